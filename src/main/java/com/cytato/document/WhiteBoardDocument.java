/*
 * Shows and hides a plain View as a whiteboard document. Opening makes the view visible and
 * removing hides it; each time the optional Listener is notified first, then every
 * DocumentEventListener, which always receives success. The background colour is parsed from the
 * given string.
 */
package com.cytato.document;

import android.graphics.Color;
import android.view.View;

import com.cytato.listener.DocumentEventListener;
import com.cytato.model.DocCommand;

public class WhiteBoardDocument extends AbstractDocument {
    private View view;
    private Listener listener;

    public WhiteBoardDocument(View view, Listener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void openDoc(DocCommand cmd) {
        super.openDoc(cmd);
        view.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.openDoc();
        }
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : eventListeners) {
                eventListener.docOpened(cmd, true, "");
            }
        }
    }

    @Override
    public void removeDoc(String docId) {
        super.removeDoc(docId);
        // GONE rather than INVISIBLE, so the view stops taking layout space while removed.
        view.setVisibility(View.GONE);
        if (listener != null) {
            listener.removeDoc();
        }
        if (eventListeners != null) {
            for (DocumentEventListener eventListener : eventListeners) {
                eventListener.docRemoved(docId, true);
            }
        }
    }

    /**
     * Host callback so the surrounding UI can react to the whiteboard opening or being removed.
     */
    public interface Listener {
        void openDoc();
        void removeDoc();
    }

    @Override
    public int getDocumentType() {
        return DOC_WHITE_BOARD;
    }


    @Override
    public void setWhiteBoardColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for an unknown colour string, after the superclass call has
        // already run.
        super.setWhiteBoardColor(color);
        //根据color设置白板背景
        view.setBackgroundColor(Color.parseColor(color));
    }

}
