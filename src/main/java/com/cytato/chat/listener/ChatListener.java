package com.cytato.chat.listener;

/**
 * Events of the chat page that the class activity shows outside the page: the unread count and
 * danmaku.
 */
public interface ChatListener {

    /**
     * Messages received while the chat page is closed.
     */
    void updateMessageCount(int unreadMessageCount);

    /**
     * One message to show as danmaku.
     */
    void addDanmuMessage(int isTeacher, int isSelf, String msg);

    /**
     * A JSON list of messages to show as danmaku.
     */
    void addDanmuMessageList(String danmus);
}
