package com.cytato.listener;

import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;

/**
 * Results and events a Document reports back to its host.
 */
public interface DocumentEventListener {

    /**
     * A document finished opening; msg describes a failure.
     */
    void docOpened(DocCommand cmd, boolean success, String msg);

    void docPlay(DocPlayControlCommand cmd, boolean success);

    void docRemoved(String docId, boolean success);

    void doMined(String docId, boolean success);

    void docGotoPage(GotoDocPageCommand cmd, boolean success);

    void docGesture(MouseEventCommand cmd, boolean success);

    void docAdjust(AdjustDocGeometryCommand cmd, boolean success);

    /**
     * Result of a scroll made by the page itself.
     */
    void docScrollResult(int result);

    void docScrolled(DocScrollCommand cmd, boolean success);

    void docMessageSend(DocSendCommand cmd);

    /**
     * The page moved to another page or step by itself (not by a teacher command).
     */
    void docAutoGotoPage(GotoDocPageCommand cmd);

    /**
     * The document asks the host to send msg over the message channel (target may be null for
     * the default).
     */
    void docSendMessageByChannel(String msg, String target);

    /**
     * Content height of the document page.
     */
    void docHeight(int height);
}
