/*
 * Turns messages on a class channel into Listener callbacks about raising hands, stream
 * authorization, teacher pings, float-view geometry and player refreshes. It also sends the
 * current user's hand-up, rejection and talking state to the teacher. setChannelService registers
 * the shared eventListener under the "channel_notify" key. Each incoming JSON string is parsed,
 * dispatched on its "api" field and, for user-specific commands, filtered by comparing the actor
 * ID with the user in the WcrContext. The context must be set before the first event or send,
 * since both dereference it. Direct messages report their result code back through the same
 * Listener, where code 0 counts as success.
 */
package com.cytato.livecore.viewmodel;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.AuthorizeStreamMsg;
import com.cytato.livecore.model.FloatViewChangeMsg;
import com.cytato.livecore.model.HandUpCmdMsg;
import com.cytato.livecore.model.RejectTalkMsg;
import com.cytato.livecore.model.StreamTalkerMsg;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamTalkViewModel extends AbstractViewModel {

    //是否开启举手
    private boolean enableHandup;
    private ChannelService channelService;
    private WcrContext wcrContext;

    private String streamService;


    //连麦相关的业务 监听器
    private Listener listener;

    //通道回调
    ChannelService.EventListener eventListener = new DoubleChannelEventListener() {

        // Called by the channel with the raw message text. A string that is not valid JSON is
        // logged and dropped without reaching the listener.
        @Override
        public void onEvent(String message) {
            JSONObject msgObject;
            try {
                msgObject = new JSONObject(message);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // A message with no "api" field matches no case below and is ignored.
            String apiName = msgObject.optString("api");
            // This is read before the switch, so every message needs wcrContext and its class join
            // info to be set, even one whose api this method ignores.
            WcrClassJoinInfo.User user = wcrContext.getClassJoinInfo().getUser();
            switch (apiName) {
                case "onlineDoc":
                    JSONObject commandObject = msgObject.optJSONObject("command");
                    String cmd = commandObject.optString("cmd");
                    // Only the float preview geometry command is handled. Other onlineDoc commands
                    // fall through to the break.
                    if ("floatPreviewGeometryChanged".equals(cmd)) {
                        FloatViewChangeMsg msg = JSONUtils.toObject(commandObject.toString(), FloatViewChangeMsg.class);
                        String actor = msg.getActor();
                        // Geometry changes whose actor is another user are skipped, so only
                        // changes aimed at the current user reach the listener.
                        if (!actor.equals(user.getUserId())) {
                            break;
                        }
                        if (listener != null) {
                            listener.onFloatViewChanged(msg.getCw(),msg.getCh(),msg.getX(),msg.getY(),msg.getW(),msg.getH());
                        }
                    }
                    break;
                // This case has no payload and no actor check, so every repushStream message asks
                // the listener to refresh its player.
                case "repushStream":
                    if (listener != null) {
                        listener.onRefreshPlayer();
                    }
                    break;
                case "authorizeStream":
                    //是否收到自己的授权请求
                    AuthorizeStreamMsg authorizeStreamMsg = JSONUtils.toObject(message, AuthorizeStreamMsg.class);
                    String actorId = authorizeStreamMsg.getActorId();
                    if (!actorId.equals(user.getUserId())) {
                        //不是自己，忽略
                        break;
                    }
                    // Prompt 1 marks an automatic authorization, and any other value is passed on
                    // as false. For example, prompt 1 with streamType 2 becomes
                    // onRequestStreamTalker(true, 2).
                    boolean isAutoStreamTalker = authorizeStreamMsg.getPrompt() == 1;
                    int streamType = authorizeStreamMsg.getStreamType();
                    if (listener != null) {
                        listener.onRequestStreamTalker(isAutoStreamTalker, streamType);
                    }
                    break;
                case "pingStreamTalker":
                    StreamTalkerMsg pingMsg = JSONUtils.toObject(message, StreamTalkerMsg.class);
                    //是否是ping自己的消息
                    if (!pingMsg.getActorId().equals(user.getUserId())) {
                        //不是自己，忽略
                        break;
                    }
                    if (listener != null) {
                        listener.recieveTeacherPing();
                    }
                    break;
                case "enableTalk":
                    // A missing or non-numeric "enabled" reads as 0, so hand-up stays disabled
                    // unless the message explicitly sends 1.
                    int value = msgObject.optInt("enabled", 0);

                    // The flag is stored even when no listener is attached, so isEnableHandup
                    // still reports the latest setting received.
                    enableHandup = (value == 1);
                    if (listener != null) {
                        listener.enableHandup(enableHandup);
                    }
                    break;
            }

        }
    };



    /**
     * 处理取消举手的返回
     * @param result
     */
    private void handleCancelHandupResult(MessageResult result) {
        // Any non-zero result code counts as failure. The listener gets only the boolean, not the
        // result object.
        if (null != listener) {
            if (result.getCode() == 0) {
                listener.onCancelHandupResult(true);
            } else {
                listener.onCancelHandupResult(false);
            }
        }
    }

    /**
     * 处理举手发言的返回
     * @param result
     */
    private void handleHandupResult(MessageResult result) {

        if (null != listener) {
            if (result.getCode() == 0) {
                listener.onHandupResult(true);
            } else {
                listener.onHandupResult(false);
            }
        }
    }

    /**
     * The hand-up state goes to the teacher ID only. Result 1 raises the hand and 0 lowers it. The
     * reply to raising is reported through onHandupResult, the reply to lowering through
     * onCancelHandupResult.
     */
    private void sendHandUpMsg(boolean isHandUp) {
        LiveRoomManager.logger().logTag("StreamTalkViewModel", "isHandUp is " + isHandUp);
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);

        // The teacher ID is looked up from the class info on every call rather than cached.
        String teacherID = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();

        HandUpCmdMsg handupMsg = new HandUpCmdMsg();
        handupMsg.setApi("userState");
        handupMsg.setVersion("1.0");
        handupMsg.setActorId(wcrContext.getClassJoinInfo().getUser().getUserId());
        HandUpCmdMsg.Status status = new HandUpCmdMsg.Status();
        status.setCmd("handup");
        status.setNeedAck("0");
        status.setResult(isHandUp ? HandUpCmdMsg.ON_HANDUP : HandUpCmdMsg.NOT_HANDUP);
        handupMsg.setStates(status);

        // The result lambda captures isHandUp, so each reply goes to the matching handler even
        // when raise and lower requests overlap.
        channelService.sendDirectMessage(JSONUtils.getString(handupMsg),teacherID,
                result -> {
                    if (isHandUp) {
                        handleHandupResult(result);
                    } else {
                        handleCancelHandupResult(result);
                    }
                });
    }

    /**
     * 举手
     */
    public void handup() {
        sendHandUpMsg(true);
    }

    /**
     * 是否开启举手
     * @return true 开启 false 没开启
     */
    public boolean isEnableHandup() {
        return enableHandup;
    }

    /**
     * 拒绝授权连麦
     */
    public void rejectStreamTalk() {
        // Sends the current user's ID and name directly to the teacher ID taken from the class
        // info.
        RejectTalkMsg rejectTalkMsg = new RejectTalkMsg();
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        String actorId = classJoinInfo.getUser().getUserId();
        String actorName = classJoinInfo.getUser().getUserName();
        String teacherID = classJoinInfo.getClassInfo().getTeacherID();
        rejectTalkMsg.setActorId(actorId);
        rejectTalkMsg.setActorName(actorName);
        channelService.sendDirectMessage(JSONUtils.getString(rejectTalkMsg),teacherID,
                result -> handleCancelHandupResult(result));
    }

    /**
     * 发送连麦状态至老师
     * @param isStreamTalker
     */
    public void sendStreamTalkerToTeacher(boolean isStreamTalker) {
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);

        String teacherID = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();

        StreamTalkerMsg streamTalkerMsg = new StreamTalkerMsg();
        streamTalkerMsg.setActorId(wcrContext.getClassJoinInfo().getUser().getUserId());
        // Talking is encoded as 1 while streaming and as 0 otherwise.
        streamTalkerMsg.setTalking(isStreamTalker ? 1 : 0);

        // Sent through the low-quality path under the "streamtalker" key with no result callback,
        // so the caller gets no delivery confirmation.
        channelService.sendLowQualityMessage("streamtalker",
                JSONUtils.getString(streamTalkerMsg),teacherID);
    }


    /**
     * 设置通道服务
     * @param channelService
     */
    public void setChannelService(ChannelService channelService) {
        // The listener is removed from the previous service first, so replacing the service does
        // not leave the old one delivering events into this view model.
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify",eventListener);
        }
        this.channelService = channelService;
        // The same eventListener instance is reused each time, which is what lets the unregister
        // call above find it.
        this.channelService.registerEventListener("channel_notify",eventListener);
    }

    /**
     * 设置监听器
     * @param listener
     */
    public void setListener(Listener listener) {
        // Handlers read this field when they run. A replacement therefore also receives replies to
        // sends already in flight.
        this.listener = listener;
    }

    /**
     * 设置流服务
     * @param streamService
     */
    public void setStreamService(String streamService) {
        this.streamService = streamService;
    }

    /**
     * 设置上下文
     * @param wcrContext
     */
    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    /**
     * 取消举手
     */
    public void stopHandup() {
        sendHandUpMsg(false);
    }


    /**
     * Receives every outcome of this view model. Each call is skipped while no listener is set.
     */
    public interface Listener {
        void enableHandup(boolean enableHandup);

        void onFloatViewChanged(int cw,int ch,int x,int y,int w,int h);

        void onHandupResult(boolean isSuccess);

        void onCancelHandupResult(boolean isSuccess);

        void onRequestStreamTalker(boolean isAutoStreamTalker, int streamType);

        void recieveTeacherPing();

        void onRefreshPlayer();
    }

    /**
     * No-op adapter, so a caller can override only the callbacks it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void enableHandup(boolean isEnableHandup) {
        }

        @Override
        public void onFloatViewChanged(int cw, int ch, int x, int y, int w, int h) {

        }

        @Override
        public void onHandupResult(boolean isSuccess) {

        }

        @Override
        public void onCancelHandupResult(boolean isSuccess) {

        }

        @Override
        public void onRequestStreamTalker(boolean isAutoStreamTalker, int streamType) {

        }

        @Override
        public void recieveTeacherPing() {

        }

        @Override
        public void onRefreshPlayer() {

        }
    }
}
