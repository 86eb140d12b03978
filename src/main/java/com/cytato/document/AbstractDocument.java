/*
 * Gives every Document operation an empty default so that subclasses override only what they
 * handle. It also holds the state that all documents share: the listener list, the authorization
 * flag and the id taken from the last openDoc. The listener list is created only on the first
 * registration, so code that notifies listeners must null-check eventListeners first. The
 * runOnUiThread helpers hand work to MainThreadExecutor. SimpleDocumentListener is an empty
 * adapter for callers that need only a few callbacks.
 */
package com.cytato.document;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.listener.DocumentEventListener;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocControlMsg;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDocument implements Document {
    /**
     * Stays null until the first registerDocumentListener. Duplicates are kept, so a listener
     * registered twice is notified twice.
     */
    protected List<DocumentEventListener> eventListeners;
    /**
     * Only stored and returned here; it starts as false.
     */
    protected boolean authorized;
    /**
     * Stays null until openDoc runs. removeDoc and minDoc leave it set.
     */
    private String docId;

    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {

    }

    /**
     * The list is emptied but kept, so it stays non-null afterwards.
     */
    @Override
    public void clearListeners() {
        if (eventListeners != null) {
            eventListeners.clear();
        }
    }

    @Override
    public boolean getDocAuthorized() {
        return authorized;
    }

    @Override
    public String getDocumentId() {
        return docId;
    }

    /**
     * Subclasses call this before their own work, so the id is set even if that work later fails.
     */
    @Override
    public void openDoc(DocCommand cmd) {
        docId = cmd.getDocId();
    }

    @Override
    public void activeDoc(String docId) {

    }

    @Override
    public void minDoc(String docId) {

    }

    @Override
    public void removeDoc(String docId) {

    }

    @Override
    public void play(DocPlayControlCommand cmd) {

    }

    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {

    }

    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {

    }

    @Override
    public void penetrateMessage(DocControlMsg cmd) {

    }

    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        // The list is created lazily, so a document with no listeners never allocates one.
        if (eventListeners == null) {
            eventListeners = new ArrayList<>();
        }
        eventListeners.add(listener);
    }

    @Override
    public void scrollDoc(DocScrollCommand cmd) {
    }

    @Override
    public void unRegisterDocumentListener(DocumentEventListener listener) {
        // Removes one matching entry. If the listener was never registered, this does nothing.
        if (eventListeners != null && !eventListeners.isEmpty()) {
            eventListeners.remove(listener);
        }
    }

    @Override
    public void setWhiteBoardColor(String color) {

    }

    @Override
    public void setDocAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    @Override
    public void getDocPageCount(PageCountCallback pageCountCallback) {

    }

    @Override
    public void getCurrentPage(PageCurrentCallback pageCurrentCallback) {

    }

    @Override
    public void getPageInfo(PageInfoCallback pageInfoCallback) {

    }

    @Override
    public void sendMessageToDoc(DocSendCommand docSendCommand) {

    }

    /**
     * Hands the runnable to the shared MainThreadExecutor instead of running it on the calling
     * thread.
     */
    protected void runOnUiThread(Runnable runnable) {
        MainThreadExecutor.getInstance().execute(runnable);
    }

    protected void runOnUiThread(Runnable runnable, long timeDelay) {
        MainThreadExecutor.getInstance().executeDelay(runnable, timeDelay);
    }

    /**
     * Every callback has an empty body, so a subclass overrides only the events it cares about.
     */
    public static class SimpleDocumentListener implements DocumentEventListener {

        @Override
        public void docOpened(DocCommand cmd, boolean success, String msg) {
        }

        @Override
        public void docPlay(DocPlayControlCommand cmd, boolean success) {
        }

        @Override
        public void docRemoved(String docId, boolean success) {
        }

        @Override
        public void doMined(String docId, boolean success) {
        }

        @Override
        public void docGotoPage(GotoDocPageCommand cmd, boolean success) {
        }

        @Override
        public void docGesture(MouseEventCommand cmd, boolean success) {
        }

        @Override
        public void docAdjust(AdjustDocGeometryCommand cmd, boolean success) {
        }

        @Override
        public void docScrollResult(int result) {

        }

        @Override
        public void docScrolled(DocScrollCommand cmd, boolean success) {

        }

        @Override
        public void docMessageSend(DocSendCommand cmd) {

        }

        @Override
        public void docAutoGotoPage(GotoDocPageCommand cmd) {

        }

        @Override
        public void docSendMessageByChannel(String msg, String target) {

        }

        @Override
        public void docHeight(int height) {

        }
    }
}
