package com.cytato.chat.listener;

/**
 * Calls from the chat page (through ChatPageJsListener), delivered on the UI thread.
 */
public interface ChatPageNotifyInterface {

    /**
     * true when the user is muted.
     */
    void unspeakState(boolean unspeak);

    void addDanmuMessage(int isTeacher, int isSelf, String msg);

    void addDanmuMessageList(String danmus);

    void onReceiveMessage(String message);

    /**
     * The page asks to send a picture again.
     */
    void onReSendPic(String checkpath, int width, int height);

    void onDoubleclickpic(String url, String checkpath, int width, int height);

    void onClickPicture(String url);

    /**
     * 1 when logged in to the chat room, anything else when out.
     */
    void loginStateChanged(int state);

    void noticeNotify(String data);
}
