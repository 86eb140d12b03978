/*
 * Bridges a chat channel service and a UI-facing Listener for a live class. setWcrContext must be
 * called before enterChatRoom. enterChatRoom looks up the channel service for the context's host,
 * registers handleChannelMsg for "custom_event" and joins the room with a ChatUserInfo built from
 * the class join info. It also creates the picture upload presenter. Later text, picture, notice
 * and history requests go through mChannelService, and replies and pushes come back as events that
 * handleChannelMsg parses by event name and forwards to mListener as typed objects. Picture sends
 * share mSendChatListenerMap between sendPictureMessage and the presenter callbacks.
 */
package com.cytato.livecore.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.cytato.chat.channel.ChatChannelManager;
import com.cytato.chat.channel.ChatChannelService;
import com.cytato.chat.channel.model.ChatListener;
import com.cytato.chat.channel.model.ChatUserInfo;
import com.cytato.chat.channel.model.HistoryMsg;
import com.cytato.chat.channel.model.StreamMessage;
import com.cytato.chat.presenter.ChatPresenter;
import com.cytato.commonutils.json.Json;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.ChatMessage;
import com.cytato.livecore.model.ChatNoticeCmd;
import com.cytato.livecore.model.ChatPermissionCmd;
import com.cytato.livecore.model.ChatUser;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.utils.ChatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天 viewModel
 */
public class ChatViewModel extends AbstractViewModel
{
    /**
     * Receives every parsed channel event; while it is null, events are still parsed but then
     * dropped.
     */
    private Listener mListener;
    /**
     * Set only by enterChatRoom, and only when the manager returns a service; sendTextMessage and
     * sendPictureMessage throw while it is null.
     */
    private ChatChannelService mChannelService;
    private ChatPresenter mPicUploadPresenter;
    /**
     * Per-upload callbacks keyed by the picture's bare file name. Two sends of files with the same
     * name share one key, so the later listener replaces the earlier one.
     */
    private Map<String,SendPicListener> mSendChatListenerMap = new HashMap<>();
    private WcrContext mWcrContext;

    public void setListener(Listener listener)
    {
        this.mListener = listener;
    }

    public void setWcrContext(WcrContext wcrContext)
    {
        this.mWcrContext = wcrContext;
    }

    /**
     * Throws if setWcrContext has not been called. If the manager has no service for the host, no
     * room is joined and mChannelService keeps its old value, but the upload presenter is still
     * created.
     */
    public void enterChatRoom()
    {
        if (this.mWcrContext == null)
            throw new RuntimeException("chat room not init");

        ChatChannelService channelService = ChatChannelManager.getChannelService(this.mWcrContext.getChannelHost());
        if (channelService != null)
        {
            this.mChannelService = channelService;

            // Registered before joinRoom so that the join result event already reaches
            // handleChannelMsg.
            this.mChannelService.registerEventListener("custom_event", this::handleChannelMsg);

            this.log("chat channel begin join");
            ChatUserInfo channelInfo = joinInfo2ChannelInfo(this.mWcrContext.getClassJoinInfo(),
                    this.mWcrContext.isIs51plan());
            this.mChannelService.joinRoom(channelInfo);
        }

        //对接图片图片库
        this.mPicUploadPresenter = new ChatPresenter(new ChatPresenter.SendPicListner()
        {
            @Override
            public void startSendImage(String fileName, int width, int height, String base64)
            {
                super.startSendImage(fileName, width, height, base64);

                // The presenter reports its own file name, and getOriginFileName maps it back to
                // the key that sendPictureMessage stored.
                SendPicListener picListener =
                        mSendChatListenerMap.get(mPicUploadPresenter.getOriginFileName(fileName));
                if (picListener != null)
                    picListener.startSendPic(fileName);
            }

            @Override
            public void updateSendImageProgress(String fileName, int progres)
            {
                super.updateSendImageProgress(fileName, progres);
                SendPicListener picListener =
                        mSendChatListenerMap.get(mPicUploadPresenter.getOriginFileName(fileName));
                if (picListener != null)
                    picListener.updateSendProgress(fileName,progres);
            }

            // Called once the image is uploaded; the resulting URL is then posted to the channel
            // as a picture message of the form {"name","url","width","height"}.
            @Override
            public void finishSendImage(String name, String url, int width, int height)
            {
                super.finishSendImage(name, url, width, height);

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("name", name);
                jsonObject.addProperty("url", url);
                jsonObject.addProperty("width", width);
                jsonObject.addProperty("height", height);

                // remove rather than get, so the entry is dropped when the upload ends, whether
                // the channel send then succeeds or fails.
                final SendPicListener picListener =
                        mSendChatListenerMap.remove(mPicUploadPresenter.getOriginFileName(name));
                mChannelService.sendPictureMsg(jsonObject.toString(), result ->
                {
                    // Code 0 means the channel accepted the message; any other code passes the
                    // result's message to sendFaile.
                    if (result.getCode() == 0)
                    {
                        if (picListener != null)
                            picListener.finishSendPic(name, url);
                    }
                    else
                    {
                        if (picListener != null)
                            picListener.sendFaile(result.getMsg());
                    }
                });
            }
        }, ChatUtils.makeChatConfigData(mWcrContext));
    }

    /**
     * Caller-side callbacks for one picture send; the fileName they receive is the name reported
     * by the upload presenter.
     */
    public interface SendPicListener
    {
        void startSendPic(String fileName);

        void updateSendProgress(String fileName, int progress);

        void sendFaile(String error);

        void finishSendPic(String fileName, String picUrl);
    }

    /**
     * Requires enterChatRoom to have set the channel service. An empty or null path is reported at
     * once through picListener without touching the map.
     */
    public void sendPictureMessage(Context context, String picPath, SendPicListener picListener)
    {
        if (this.mChannelService == null)
            throw new RuntimeException("chat room not enter");

        if (TextUtils.isEmpty(picPath))
        {
            picListener.sendFaile("picPath is null");
            return;
        }

        File picFile = new File(picPath);
        // Registered before the upload starts so the first presenter callback can find it; for
        // example "/sdcard/a/p.jpg" is stored under "p.jpg".
        this.mSendChatListenerMap.put(picFile.getName(), picListener);

        // When the presenter is null, no upload starts and the listener stays in the map with no
        // callback.
        if (this.mPicUploadPresenter != null)
            this.mPicUploadPresenter.sendPicture(context, picPath);
    }

    /**
     * The reply arrives later as a "get_notice" event and reaches Listener.receiveNotice.
     */
    public void getNotice()
    {
        this.mChannelService.getNotice();
    }

    /**
     * The callback gets the send result from the channel service.
     */
    public void sendTextMessage(String text, StreamMessage.Callback callback)
    {
        if (this.mChannelService == null)
            throw new RuntimeException("chat room not enter");

        this.mChannelService.sendChatMessage(text, callback);
    }

    /**
     * The list arrives later as a "history_message" event and reaches Listener.historyMessage.
     */
    public void getHistoryMessage()
    {
        this.mChannelService.getHistoryMessages();
    }


    public void leaveRoom()
    {
        if (this.mChannelService != null)
        {
            this.mChannelService.leaveRoom();
        }
    }

    /**
     * Does nothing if enterChatRoom never obtained a service; otherwise the manager disposes of
     * it.
     */
    public void destroyChannel()
    {
        if (this.mChannelService != null)
        {
            ChatChannelManager.destroy(this.mChannelService);
        }
    }


    /**
     * Each event name handled in handleChannelMsg maps to one method here, except "unspeak" and
     * "unspeak_list", which both go to setChatPermission.
     */
    public interface Listener
    {
        void selfJoinRoom(ChatListener.Result<String> result);

        void userJoinRoom(ChatUser user);

        void userLeaveRoom(ChatUser user);

        void userOffline(ChatUser user);

        void historyMessage(List<HistoryMsg> list);

        /**
         * chat server 发送的 get_notice 命令之后，收到的通知消息
         */
        void receiveNotice(ChatNoticeCmd notice);

        void receiveMessage(ChatMessage message);

        void setChatPermission(ChatPermissionCmd cmd);

        void disconnected();

        void reconneted();
    }


    /**
     * No-op implementation, so a caller can extend it and override only the callbacks it needs.
     */
    public static class SimpleListener implements Listener
    {
        @Override
        public void selfJoinRoom(ChatListener.Result<String> result)
        {

        }

        @Override
        public void userJoinRoom(ChatUser user)
        {

        }

        @Override
        public void userLeaveRoom(ChatUser user)
        {

        }

        @Override
        public void userOffline(ChatUser user)
        {

        }

        @Override
        public void historyMessage(List<HistoryMsg> list)
        {

        }

        @Override
        public void receiveNotice(ChatNoticeCmd notice)
        {

        }

        @Override
        public void receiveMessage(ChatMessage message)
        {

        }

        @Override
        public void setChatPermission(ChatPermissionCmd cmd)
        {

        }

        @Override
        public void disconnected()
        {

        }

        @Override
        public void reconneted()
        {

        }
    }

    /**
     * 处理从 channel 中接收到的消息
     * @param eventName 目前channel 中事件是 CustomEvent，表示是自定义
     *                  的一些事件，需要业务层自行分发
     */
    private void handleChannelMsg(String eventName, String message)
    {
        // An event with a null or empty body is dropped entirely; this includes "reconnect" and
        // "disconnected", which use no payload but still need a non-empty body to reach the
        // listener.
        if (!TextUtils.isEmpty(message)) //目前只处理有消息体的消息
        {
            // Event names not listed here are ignored without any callback.
            switch (eventName)
            {
                case "offline":
                    ChatUser user = Json.get().toObject(message, ChatUser.class);
                    if (this.mListener != null)
                        this.mListener.userOffline(user);
                    break;
                case "message":
                    ChatMessage chatMessage = Json.get().toObject(message, ChatMessage.class);
                    if (this.mListener != null)
                        this.mListener.receiveMessage(chatMessage);
                    break;
                case "slef_join_room":
                    ChatListener.Result sdkResult = Json.get().toObject(message, ChatListener.Result.class);
                    if (this.mListener != null)
                        this.mListener.selfJoinRoom(sdkResult);
                    break;
                case "join_room":
                    ChatUser chatUser = Json.get().toObject(message, ChatUser.class);
                    if (this.mListener != null)
                        this.mListener.userJoinRoom(chatUser);
                    break;
                case "leave_room":
                    ChatUser leaveUser = Json.get().toObject(message, ChatUser.class);
                    if (this.mListener != null)
                        this.mListener.userLeaveRoom(leaveUser);
                    break;
                case "history_message":
                    processHistoryMessage(message);
                    break;
                case "get_notice":
                    try
                    {
                        JSONObject jsonObject = new JSONObject(message);
                        // optInt gives 0 when "code" is absent, so a body with no code but a
                        // "data" object is treated as success.
                        if (jsonObject.optInt("code") == 0 && jsonObject.optJSONObject("data") != null) //code == 0 ,表示请求成功
                        {
                            ChatNoticeCmd noticeCmd = Json.get().toObject(jsonObject.optJSONObject("data").toString(), ChatNoticeCmd.class);
                            if (noticeCmd != null)
                            {
                                // Stamps the local receive time in epoch milliseconds; the
                                // "notice" push below does not set it.
                                noticeCmd.setUnixTime(System.currentTimeMillis());
                                if (this.mListener != null)
                                    this.mListener.receiveNotice(noticeCmd);
                            }
                        }
                    } catch (JSONException e)
                    {
                        // Malformed JSON is only logged, and the listener is not called.
                        e.printStackTrace();
                    }
                    break;
                case "notice":
                    // Unlike "get_notice", the push body is parsed directly rather than taken from
                    // "data", and the result is forwarded even when it is null.
                    ChatNoticeCmd noticeCmd = Json.get().toObject(message, ChatNoticeCmd.class);

                    if (this.mListener != null)
                        this.mListener.receiveNotice(noticeCmd);
                    break;
                case "unspeak_list":
                case "unspeak":
                    ChatPermissionCmd chatPermissionCmd = Json.get().toObject(message,
                            ChatPermissionCmd.class);
                    if (this.mListener != null)
                        this.mListener.setChatPermission(chatPermissionCmd);
                    break;
                case "reconnect":
                    if (this.mListener != null)
                        this.mListener.reconneted();
                    break;
                case "disconnected":
                    if(this.mListener != null)
                        mListener.disconnected();
                    break;
            }
        }
    }

    /**
     * Expects a body of the form {"data":{"history_list":[...]}}; each element is serialized again
     * and parsed as a HistoryMsg, and elements that parse to null are skipped.
     */
    private void processHistoryMessage(String message)
    {
        List<HistoryMsg> historyMsgs = new ArrayList<>();
        try
        {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null)
            {
                JSONArray jsonArray = data.optJSONArray("history_list");
                if (jsonArray != null)
                {
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++)
                    {
                        HistoryMsg msg = Json.get().toObject(jsonArray.opt
                                (i).toString(), HistoryMsg.class);
                        if (msg != null)
                            historyMsgs.add(msg);
                    }
                }
            }
        } catch (JSONException e)
        {
            // On a parse error, the messages collected before the error are still delivered below.
            e.printStackTrace();
        }

        // An empty history produces no callback at all.
        if (historyMsgs.size() > 0 && this.mListener != null)
            this.mListener.historyMessage(historyMsgs);
    }

    /**
     * Copies the user and class fields into the channel's join model; the class ID comes from
     * getRealClassID. joinInfo and its user and class info must be non-null.
     */
    private ChatUserInfo joinInfo2ChannelInfo(WcrClassJoinInfo joinInfo, boolean is51plan)
    {
        ChatUserInfo chatUserInfo = new ChatUserInfo();
        ChatUserInfo.ClassInfo chatClassInfo = new ChatUserInfo.ClassInfo();

        chatUserInfo.setUserToken(joinInfo.getUser().getUserToken());
        chatUserInfo.setUserRole(joinInfo.getUser().getOriginalRole());
        chatUserInfo.setUserId(joinInfo.getUser().getUserId());
        chatUserInfo.setUserCode(joinInfo.getUser().getUserCode());
        chatUserInfo.setUserName(joinInfo.getUser().getUserName());
        chatUserInfo.setAvatar(joinInfo.getUser().getAvatar());
        chatUserInfo.setIs51plan(is51plan);

        chatClassInfo.setTeacherID(joinInfo.getClassInfo().getTeacherID());
        chatClassInfo.setIsZhiboyun(joinInfo.getClassInfo().getIsZhiboyun());
        chatClassInfo.setClassType(joinInfo.getClassInfo().getClasstype());
        chatClassInfo.setClassID(joinInfo.getClassInfo().getRealClassID());
        chatClassInfo.setClassTitle(joinInfo.getClassInfo().getClassTitle());
        chatClassInfo.setCourseId(joinInfo.getClassInfo().getCourseId());
        chatClassInfo.setTeacherName(joinInfo.getClassInfo().getTeacherName());
        chatClassInfo.setInstitutionID(joinInfo.getClassInfo().getInstitutionID());

        chatUserInfo.setClassInfo(chatClassInfo);

        return chatUserInfo;
    }
}
