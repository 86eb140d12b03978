/*
 * Drives the chat web page by building javascript: strings and evaluating them in a WcrWebView,
 * escaping each text argument first. init must run before any method that touches the page,
 * because it sets webView. init then registers a JS listener that sends page events back to
 * ChatView and ChatListener, and loads the page. One second after the page finishes loading,
 * config and room data are sent, once for each loadChatPage. Two pieces of state are kept from
 * page events: the unread count while the chat is closed, and the in-room flag, which sendChatMsg
 * checks before sending.
 */
package com.cytato.chat.ui;

import android.text.TextUtils;

import com.cytato.chat.entity.ChatConfigData;
import com.cytato.chat.entity.ChatConfigInfo;
import com.cytato.chat.entity.ChatRoomInfo;
import com.cytato.chat.listener.ChatListener;
import com.cytato.chat.listener.ChatPageJsListener;
import com.cytato.chat.listener.ChatPageNotifyInterface;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.commonutils.webview.WcrWebView;

import java.util.Locale;

public class ChatViewWrapper {
    private ChatView mChatView;

    private ChatConfigData mChatConfigData;

    private WcrWebView webView;

    private ChatPageJsListener chatPageJsListener;

    private ChatListener mChatListener;

    private final int chatOnline = 1;///< 1为聊天界面在线

    /**
     * Incremented for each received message while the page is closed; setOpened sends it to the
     * page and resets it to zero.
     */
    private int unreadMessageCount = 0;

    /**
     * Reset by loadChatPage, so that the first delayed page-finish after each load runs
     * enterRoomInner exactly once.
     */
    private boolean isLoadFinish = false;

    private boolean isChatPageOpend;

    /**
     * Set only by loginStateChanged: true for state 1, false for any other state. It starts false,
     * so messages are refused until the page reports login.
     */
    private boolean mIsInRoom;

    public ChatViewWrapper(ChatView view, ChatConfigData configData) {
        mChatView = view;
        mChatConfigData = configData;
    }

    /**
     * 通知js 进入房间
     */
    private void enterRoomToJS(String roomJson) {
        // The window.ENTRY guard keeps the call harmless when the page has not defined ENTRY.
        String jsStr = String.format("javascript:if (window.ENTRY){ window.ENTRY.enterRoom('%s');}", escapeJsString(roomJson));
        webView.evaluateJavascript(jsStr, null);
    }

    /**
     * js页面上声明confogInfo
     *
     * @param info json字符串
     */
    private void setChatConfigToJS(String info) {
        // Newlines are removed before escaping, so the config JSON reaches the page as a single
        // line.
        String singleLineInfo = info.replace("\n", "");
        String js = String.format("javascript:if (window.ENTRY){ window.ENTRY.setConfigInfo('%s');}", escapeJsString(singleLineInfo));
        webView.evaluateJavascript(js, null);
    }

    /**
     * 转义后再嵌入js单引号字符串
     *
     * @param s 原始文本
     * @return 转义后的文本
     */
    private static String escapeJsString(String s) {
        // Backslashes are escaped first, so the backslashes added later are not doubled; for
        // example, a'b becomes a\'b. U+2028 and U+2029 are escaped because older JavaScript
        // engines end a string literal at them. A null input stays null, and String.format then
        // writes the text null inside the quotes.
        if (s == null) {
            return null;
        }
        return s.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 向js发送消息
     *
     * @param message 消息内容
     */
    private void sendChatMsgInner(String message) {
        // 转义后再嵌入单引号字符串，避免消息内容破坏或注入js
        String escaped = escapeJsString(message);
        String jsStr = String.format("javascript:if (window.CHAT){ window.CHAT.sendChatMsg('%s');}", escaped);
        webView.evaluateJavascript(jsStr, null);
    }

    /**
     * 当上课与下课的时候向js发送消息
     *
     * @param operate 操作动作
     * @param topStr  显示文本
     */
    public void classStateChangedTip(String operate, String topStr) {
        // Both arguments are escaped; operate is "start" or "end" when called from ChatView.
        String js = String.format("javascript:if (window.CHAT){ window.CHAT.displayClassOperateFromClient('%s','%s');}",
                escapeJsString(operate), escapeJsString(topStr));
        webView.evaluateJavascript(js, null);
    }

    /**
     * webView相关初始化操作
     *
     * @param view 初始化webView
     */
    public void init(WcrWebView view) {
        // webView is kept even when the config is null, but then no listener is registered and no
        // page is loaded.
        webView = view;
        if (mChatConfigData == null) {
            return;
        }
        chatPageJsListener = new ChatPageJsListener(view);
        chatPageJsListener.setCallBack(new ChatPageNotifyInterface() {
            @Override
            public void unspeakState(boolean unspeak) {

                if (mChatView != null) {
                    mChatView.unspeakState(unspeak);
                }

            }

            @Override
            public void addDanmuMessage(int isTeacher, int isSelf, String msg) {
                if (mChatListener != null) {
                    mChatListener.addDanmuMessage(isTeacher, isSelf, msg);
                }
            }

            @Override
            public void addDanmuMessageList(String danmus) {

                if (mChatListener != null) {
                    mChatListener.addDanmuMessageList(danmus);
                }
            }

            /**
             * 收到消息通知
             *
             * @param message
             */
            @Override
            public void onReceiveMessage(String message) {


                // Counts only while the page is closed, so three messages arriving while closed
                // report 1, 2 and then 3.
                if (!isChatPageOpend) {
                    unreadMessageCount += 1;

                    if (mChatListener != null) {
                        mChatListener.updateMessageCount(unreadMessageCount);
                    }

                }


            }

            /**
             * 7、重发图片
             *
             * @param checkpath 用来作为判断是否为同一张图片作为uid->url的web显示
             */
            @Override
            public void onReSendPic(String checkpath, int width, int height) {
                //本地通知 webview 重新发送图片
                if (mChatView != null) {
                    mChatView.resendPicture(checkpath);
                }
            }

            /**
             * 6、双击放大图片
             * @param url
             * @param checkpath 用来作为判断是否为同一张图片作为uid->url的web显示
             */
            @Override
            public void onDoubleclickpic(String url, String checkpath, int width, int height) {
                //本地通知 显示图片
                if (!TextUtils.isEmpty(url)) {

                    if (mChatView != null) {
                        mChatView.showChatImage(url);
                    }
                }
            }

            /**
             * 5、单击放大图片
             * @param url 图片地址
             */
            @Override
            public void onClickPicture(String url) {
                if (!TextUtils.isEmpty(url)) {

                    if (mChatView != null) {
                        mChatView.showChatImage(url);
                    }
                }
            }

            @Override
            public void loginStateChanged(int state) {
                // Only state 1 counts as in the room; the raw state is still passed on to
                // ChatView.
                if (state == 1) {

                    mIsInRoom = true;

                } else {
                    mIsInRoom = false;
                }
                if (mChatView != null) {
                    mChatView.loginStateChanged(state);
                }
            }


            @Override
            public void noticeNotify(String data) {

                if (mChatView != null) {
                    mChatView.noticeNotify(data);
                }
            }


        });

        view.addWebViewListener(new WcrWebView.SimpleListener() {
            @Override
            public void onPageFinished(String url) {

                // Waits 1000 ms after each page finish. The isLoadFinish check stops repeated
                // finish events for the same load from entering the room more than once.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!isLoadFinish) {

                            isLoadFinish = true;
                            enterRoomInner();
                        }

                    }
                }, 1000);
            }
        });
        loadChatPage();
    }

    /**
     * Builds the config JSON and room JSON from mChatConfigData and sends them to the page, config
     * first. If the user or class info is null, an empty user and default room info are still
     * sent.
     */
    private void enterRoomInner() {
        String server = mChatConfigData.getServerAddress();
        ChatConfigInfo configInfo = new ChatConfigInfo();
        configInfo.setAddress(server);
        configInfo.setChanneltype(2);
        configInfo.setLogmode(0);
        configInfo.setLanguage(0);
        ChatConfigInfo.UserInfo chatUserInfo = new ChatConfigInfo.UserInfo();
        ChatConfigData.User user = mChatConfigData.getUser();
        ChatRoomInfo roomInfo = new ChatRoomInfo();
        ChatConfigData.ClassInfo classInfo = mChatConfigData.getClassInfo();
        if (user != null && classInfo != null) {
            int institutionId;
            int class_type = classInfo.getClassType();

            // Group data is added only for class type 9, checked before the type is remapped
            // below.
            if (classInfo.getClassType() == 9){
                configInfo.setGroupId(user.getGroup_id());
                configInfo.setGroupName(user.getGroup_name());
            }
            chatUserInfo.setUserid(user.getUserId());
            chatUserInfo.setUsername(user.getUserName());
            chatUserInfo.setRole(user.getUserRole());
            chatUserInfo.setAvatar(user.getUserAvatar());
            chatUserInfo.setCode(user.getUserCode());
            roomInfo.setRoomid(classInfo.getClassId());
            // Types 1, 2, 5 and 6 are sent as 3; for example, type 5 gives classmode 3. Any other
            // type is sent unchanged.
            if (class_type == 1
                    || class_type == 2
                    || class_type == 5
                    || class_type == 6) {
                class_type = 3;
            }
            roomInfo.setClassmode(class_type);
            roomInfo.setPlaymode(classInfo.getClassStatus());
            String token = user.getToken();

            // In this branch the institution id is 0, and the token is given a "Bearer " prefix,
            // or becomes "" when empty. Otherwise the raw token and the class's institution id are
            // used.
            if (classInfo.isZhiboyun()) {
                institutionId = 0;
                if (!TextUtils.isEmpty(token)) {
                    token = "Bearer " + token;
                } else {
                    token = "";
                }
            } else {
                institutionId = classInfo.getInstitutionId();
            }
            roomInfo.setInstitutionid(institutionId);
            chatUserInfo.setToken(token);
        }
        //为ChatConfigInfo 添加 userInfo
        configInfo.setUser(chatUserInfo);
        setChatConfigToJS(Json.get().toJson(configInfo));

        //上课模式
        if (classInfo != null){
            // Class types 7 and 9 close the chat view. setOpened also sends the current unread
            // count and resets it.
            if (classInfo.getClassType() == 7 || classInfo.getClassType() == 9){
                setOpened(false);
            }
        }

        enterRoomToJS(Json.get().toJson(roomInfo));
    }


    /**
     * Requires a non-null page url. A trailing slash is added when the last slash is not the final
     * character, so "a/chat" becomes "a/chat/?pcnewarch=true". A url with no slash only gets the
     * query appended.
     */
    public void loadChatPage() {

        isLoadFinish = false;

        String weburl = mChatConfigData.getPageUrl();
        if (weburl.contains("/")) {
            int lastSlashIndex = weburl.lastIndexOf("/");
            int weburl_Len = weburl.length();

            if (lastSlashIndex < (weburl_Len - 1)) {
                weburl += "/";
            }
        }
        String pageUrl = weburl + "?pcnewarch=true";
        webView.loadUrl(pageUrl);

    }

    /**
     * 设置聊天消息回调
     *
     * @param listener 回调接口
     */
    public void setMessageCountListener(ChatListener listener) {
        this.mChatListener = listener;
    }

    /**
     * 设置聊天界面打开状态，为true时收到的消息将直接显示在聊天界面
     *
     * @param opened 是否打开
     */
    public void setOpened(boolean opened) {
        // The unread count is sent together with the new state before being cleared, so the page
        // receives the count collected while it was closed.
        isChatPageOpend = opened;
        String jsStr = String.format(Locale.getDefault(),
                "javascript:if (window.CHAT){ window.CHAT.sendChatView('%d', '%d');}",
                opened ? 1 : 0, unreadMessageCount);
        webView.evaluateJavascript(jsStr, null);
        unreadMessageCount = 0;
    }


    /**
     * 向js发送消息前检测是否在房间里
     *
     * @param message 发送的信息内容
     */
    public void sendChatMsg(String message) {
        // When not in the room the message is dropped, not queued, and only a toast is shown.
        if (mIsInRoom) {
            sendChatMsgInner(message);
        } else {

            if (mChatView.getContext() != null) {
                ToastUtils.show(mChatView.getContext(), "掉线了，请稍侯再发消息！");
            }

        }
    }

    /**
     * 用于控制显示图片发送成功与否
     *
     * @param checkpath 用来作为判断是否为同一张图片作为uid->url的web显示
     * @param url       webServer返回的上传图片地址，上传失败时为空
     * @param width     图片宽度
     * @param height    图片高度
     */
    public void sendpicfinished(String checkpath, String url, int width, int height) {

        // Width and height are formatted with %s, so they reach the page as quoted strings.
        String js = String.format("javascript:if (window.CHAT){ window.CHAT.sendpicfinished('%s','%s','%s','%s');}",
                escapeJsString(checkpath), escapeJsString(url), width, height);
        webView.evaluateJavascript(js, null);
    }

    /**
     * 上传本地图片成功之后通知js告级web来来显示
     *
     * @param checkpath 用来作为判断是否为同一张图片作为uid->url的web显示
     * @param width     图片宽度
     * @param height    图片高度
     * @param base64    图片的Base64内容，作为该图片的本地预览显示
     */
    public void sendpicstart(String checkpath, int width, int height, String base64) {
        // Arguments go in the order path, width, height, base64 preview; the preview text is
        // escaped like any other string.
        String js = String.format("javascript:if (window.CHAT){ window.CHAT.sendpicstart('%s','%s','%s','%s');}",
                escapeJsString(checkpath), width, height, escapeJsString(base64));
        webView.evaluateJavascript(js, null);
    }

    /**
     * 上传本地图片时候动态反馈进度 处理下拉显示时候更新进度用
     *
     * @param checkpath 用来作为判断是否为同一张图片作为uid->url的web显示
     * @param progress  图片上传进度（百分比）
     */
    public void updateuploadprocess(final String checkpath, final int progress) {
        final String js = String.format("javascript:if (window.CHAT){ window.CHAT.updateuploadprocess('%s','%s');}",
                escapeJsString(checkpath), progress);

        // Runs through the view's post, so evaluateJavascript happens on the UI thread whichever
        // thread reports progress.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });

    }

}
