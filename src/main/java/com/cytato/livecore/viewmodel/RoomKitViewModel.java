/*
 * Turns JSON text arriving on the classroom message channel into calls on registered Listener
 * objects, and builds the student-side replies sent back through that channel or through ApiManger
 * requests. The inner eventListener reads the "api" field of each message, parses the body into a
 * model class and passes the result to every listener in registration order. Three incoming
 * messages are kept in fields because later outgoing calls reuse their ids: sign-in for signIn and
 * reportUnSign, responder for sendResponder, and online test for the two submitAnswer methods.
 * setWcrContext, setApp and setChannelService must run before the send and report methods, which
 * read these fields directly.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.ApiResult;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.Command;
import com.cytato.livecore.model.DiceMsg;
import com.cytato.livecore.model.Exercise;
import com.cytato.livecore.model.OnlineReadCmd;
import com.cytato.livecore.model.OnlineTestMsg;
import com.cytato.livecore.model.OnlineTestResultMsg;
import com.cytato.livecore.model.RedPacketCmd;
import com.cytato.livecore.model.RedPacketMsg;
import com.cytato.livecore.model.ResponderCmd;
import com.cytato.livecore.model.SignInMsg;
import com.cytato.livecore.model.SmallClassHandUpCmd;
import com.cytato.livecore.model.SmallClassOnlineTestCmd;
import com.cytato.livecore.model.SubmitAnswerResult;
import com.cytato.livecore.model.SyncRequest;
import com.cytato.livecore.model.TimerMsg;
import com.cytato.livecore.model.UserRedPacketInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.StreamMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomKitViewModel extends AbstractViewModel {

    /**
     * Last sign-in message received. It stays null until a "signIn" message arrives, and while it
     * is null both signIn and reportUnSign do nothing.
     */
    private SignInMsg signInMsg;
    /**
     * Last "responder" message. sendResponder copies its command id into the answer and sends
     * nothing while this is null.
     */
    private ResponderCmd mResponderCmd;
    /**
     * Last online test message for classes that are neither small nor group. Only that branch of
     * the "onlineTest" case sets it, and submitAnswerToApi and submitAnswerToTeacher read their
     * ids from it.
     */
    private OnlineTestMsg mOnlineTestMsg;
    /**
     * Stream engine whose message callback is eventListener. It is kept so setStreamEngine can
     * detach the handler before switching engines.
     */
    private LiveStreamEngine streamEngine;
    /**
     * Channel used both to receive messages, with eventListener registered under "channel_notify",
     * and to send direct or broadcast replies.
     */
    private ChannelService channelService;
    /**
     * Source of the join data read here: user id and name, class UUID, real class id, class type
     * and teacher id. The class type decides how "onlineTest" messages are parsed.
     */
    private WcrContext wcrContext;
    /**
     * Passed to every BaseSubscriber created by signIn, reportUnSign and submitAnswerToApi.
     */
    private Application app;

    /**
     * Callback targets, notified in insertion order; addListener keeps each one at most once. The
     * handlers iterate this ArrayList directly, so a listener must not add or remove listeners
     * from inside a callback, which would throw ConcurrentModificationException.
     */
    private List<Listener> listeners = new ArrayList<>();
    /**
     * One handler serves the channel service and, through the cast in setStreamEngine, the stream
     * engine. A body that is not valid JSON is printed and dropped, and an "api" without a case
     * falls to the default branch.
     */
    private ChannelService.EventListener eventListener = new DoubleChannelEventListener() {

        @Override
        public void onMessageRecv(String body) {
            logTag("RoomKitViewModel", "onMessageRecv:" + body);
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(body);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // optString returns an empty string for a missing field, so a message without "api"
            // still reaches the switch and lands in the default case.
            String api = jsonObject.optString("api");
            String version = jsonObject.optString("version");
            switch (api) {
                // Messages with api "onlineRead" are consumed here: no listener is called and they
                // never reach onUndefined.
                case "onlineRead":
                    break;
                // handleExercise parses the body again and dispatches on the "cmd" of its
                // "command" object.
                case "exercises":
                    handleExercise(body);
                    break;
                case "randomrollcall":
                    for (Listener listener : listeners) {
                        listener.onRollcall(body);
                    }
                    break;
                case "redPacket":
                    logTag("RoomKitViewModel", "RedPacket===> " + body);
                    // Only version "1.0" red packets are parsed and forwarded; any other version
                    // is dropped silently. Each listener gets the raw body, the api name and the
                    // parsed command.
                    if ("1.0".equals(version)) {
                        RedPacketCmd redPacketCmd = JSONUtils.toObject(body, RedPacketCmd.class);
                        RedPacketCmd.CommandBean commandBean = redPacketCmd.getCommand();
                        for (Listener listener : listeners) {
                            listener.redPacket(body, api, commandBean);
                        }
                    }
                    break;
                case "signIn":
                    // Stored before listeners are notified, so a listener that calls signIn or
                    // reportUnSign from onNoticeSignIn already uses this message's id.
                    signInMsg = JSONUtils.toObject(body, SignInMsg.class);
                    for (Listener listener : listeners) {
                        logTag("RoomKitViewModel", "Receive roll call");
                        listener.onNoticeSignIn(signInMsg.getCommand().getDuration());
                    }
                    break;

                // The timer command is parsed once, and its cmd, cause, state and seconds go
                // unchanged to each listener.
                case "timer":
                    TimerMsg timerMsg = JSONUtils.toObject(body, TimerMsg.class);
                    for (Listener listener : listeners) {
                        listener.onTimer(body, timerMsg.getCommand().getCmd(), timerMsg.getCommand().getCause(), timerMsg.getCommand().getState(), timerMsg.getCommand().getSeconds());
                    }
                    break;
                case "dice":
                    DiceMsg diceMsg = JSONUtils.toObject(body, DiceMsg.class);
                    for (Listener listener : listeners) {
                        listener.onDice(body, diceMsg.getCommand().getCmd(), diceMsg.getCommand().getNumber());
                    }
                    break;
                case "redEnvelope":
                    for (Listener listener : listeners) {
                        listener.onRedEnvelope(body);
                    }
                    break;
                case "responder":
                    // Kept for sendResponder, which answers with this command's id. Listeners get
                    // the command plus the winning user's id and name.
                    mResponderCmd = JSONUtils.toObject(body, ResponderCmd.class);
                    for (Listener listener : listeners) {
                        ResponderCmd.Command command = mResponderCmd.getCommand();
                        listener.onResponder(body, command.getCmd(), command.getWinuserid(), command.getWinusername());
                    }
                    break;
                case "signOut":
                    for (Listener listener : listeners) {
                        listener.onReceiveFinishSign();
                    }
                    break;
                case "onlineTest":
                    // Small and group classes both parse the message as SmallClassOnlineTestCmd and
                    // report through onOnlineTestCmd. Every other type goes through the start/stop
                    // question callbacks further down.
                    int classtype = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
                    // The class type is read when the message arrives, so wcrContext must be set
                    // before any onlineTest message comes in.
                    if (classtype == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS) {
                        SmallClassOnlineTestCmd onlineTesmMsg = JSONUtils.toObject(body, SmallClassOnlineTestCmd.class);
                        SmallClassOnlineTestCmd.Command command = onlineTesmMsg.getCommand();
                        // args is forwarded as a JSON string, or as an empty string when the
                        // message has no "command" object or that object has no "args".
                        JSONObject args = null;
                        JSONObject jsonObj = jsonObject.optJSONObject("command");
                        if (jsonObj != null) {
                            args = jsonObj.optJSONObject("args");
                        }
                        for (Listener listener : listeners) {
                            listener.onOnlineTestCmd(body, command.getId(), command.getCmd(), command.getUrl(),
                                    args == null ? "" : args.toString());
                        }
                    } else if (wcrContext.getClassJoinInfo().getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
                        SmallClassOnlineTestCmd onlineTesmMsg = JSONUtils.toObject(body, SmallClassOnlineTestCmd.class);
                        SmallClassOnlineTestCmd.Command command = onlineTesmMsg.getCommand();

                        // The group branch adds four command-level fields to args before
                        // forwarding. Missing ones take defaults: mode 1, timestamp 0 and both
                        // teacher ids 0. Example: command {"mode":2,"args":{"q":1}} forwards args
                        // holding q 1, mode 2, timestamp 0, ms_teacher_id 0 and we_teacher_id 0.
                        JSONObject jsonObj = jsonObject.optJSONObject("command");
                        int mode = jsonObj.optInt("mode", 1);
                        long timestamp = jsonObj.optLong("timestamp", 0);
                        int ms_teacher_id = jsonObj.optInt("ms_teacher_id", 0);
                        int we_teacher_id = jsonObj.optInt("we_teacher_id", 0);

                        JSONObject args = null;
                        if (jsonObj != null) {
                            args = jsonObj.optJSONObject("args");
                            if (args != null) {
                                try {
                                    // copy the command-level fields into args
                                    args.put("mode", mode);
                                    args.put("timestamp", timestamp);
                                    args.put("ms_teacher_id", ms_teacher_id);
                                    args.put("we_teacher_id", we_teacher_id);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        for (Listener listener : listeners) {
                            listener.onOnlineTestCmd(body, command.getId(), command.getCmd(), command.getUrl(),
                                    args == null ? "" : args.toString());
                        }
                    } else {
                        // Only this branch updates mOnlineTestMsg. Small and group class tests
                        // leave the stored message unchanged, so the submitAnswer methods keep
                        // using an earlier one.
                        mOnlineTestMsg = JSONUtils.toObject(body, OnlineTestMsg.class);

                        OnlineTestMsg.Command command = mOnlineTestMsg.getCommand();
                        String cmd = command.getCmd();
                        for (Listener listener : listeners) {
                            // "start" passes the question URL, the type from args and the message
                            // id; "stop" passes only the id; any other cmd notifies nobody.
                            if ("start".equals(cmd)) {
                                if (listener != null) {
                                    listener.onStartQuestionAndAnswer(body, command.getUrl(),
                                            command.getArgs().getType(), command.getId(), cmd);
                                }
                            } else if ("stop".equals(cmd)) {
                                if (listener != null) {
                                    listener.onStopQuestionAndAnswer(body, command.getId());
                                }
                            }
                        }
                    }
                    break;
                case "userState":
                    // Hand-up state sits under "states", not "command". A message without a
                    // "states" object returns from the handler without notifying anyone.
                    JSONObject states = jsonObject.optJSONObject("states");
                    if (states == null) {
                        return;
                    }

                    String cmd = states.optString("cmd");
                    if (cmd == null) {
                        return;
                    }

                    // Only "handup" is handled. A result of 1 means the hand is raised and any
                    // other value means lowered, the same encoding sendHandUp writes.
                    if (cmd.equals("handup")) {
                        SmallClassHandUpCmd handUpCmd = JSONUtils.toObject(body, SmallClassHandUpCmd.class);
                        for (Listener listener : listeners) {
                            listener.onHandUp(body, handUpCmd.getActorId(), handUpCmd.getStates().getResult() == 1);
                        }
                    }
                    break;
                default:
                    // Reaches onUndefined only when the body's api is absent from
                    // Command.SUPPORT_APIS. A supported api with no case above is dropped without
                    // any callback.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            JSONObject bodyJson = new JSONObject(body);
                            String bodyApi = bodyJson.optString("api");
                            if (!Command.SUPPORT_APIS.contains(bodyApi)) {
                                for (Listener listener : listeners) {
                                    listener.onUndefined(body);
                                }
                            }
                        } catch (JSONException e) {
                            loge(e + "");
                        }
                    }
                    break;
            }
        }

    };

    /**
     * Result callback for requestMessageSync; the sync result is only logged.
     */
    private void handleTimeSyncResult(MessageResult result) {
        log("request time sync result ->%s", result);
    }

    /**
     * Logs a failed responder send, meaning any result code other than zero; success is silent.
     */
    private void handleResponderResult(MessageResult result) {
        if (result.getCode() != 0) {
            logTagE("sendResponder", result.toString());
        }
    }

    /**
     * Parses the body's "command" field as an Exercise and maps its cmd to a callback: "start" to
     * onExercise, "close" to onExerciseClose, "answerend" to onExerciseEnd and "teaching" to
     * onTeaching. Any other cmd notifies no one, and a body that is not JSON is only printed.
     */
    private void handleExercise(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);
            Exercise exercise = JSONUtils.toObject(jsonObject.optString("command"), Exercise.class);
            switch (exercise.getCmd()) {
                case "start":
                    for (Listener listener : listeners) {
                        listener.onExercise(exercise);
                    }
                    break;

                case "close":
                    for (Listener listener : listeners) {
                        listener.onExerciseClose();
                    }
                    break;
                case "answerend":
                    for (Listener listener : listeners) {
                        listener.onExerciseEnd(exercise);
                    }
                    break;
                case "teaching":
                    for (Listener listener : listeners) {
                        listener.onTeaching(exercise);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates are found with List.contains, which uses equals, so adding the same listener
     * twice leaves one entry and one callback per message.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sends tagged logs to the LiveRoomManager logger. The event handler and the result callbacks
     * log through this method or logTagE.
     */
    protected void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }

    protected void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    /**
     * Removing a listener that was never added leaves the list unchanged.
     */
    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Reports to the server that the student did not sign in for the stored sign-in message id. It
     * does nothing before a "signIn" message has arrived, and on a successful ApiResult every
     * listener gets onUnSign.
     */
    public void reportUnSign() {
        logTag("RoomKitViewModel", "reportUnSign()");
        if (signInMsg != null) {
            ApiManger.getInstance()
                    .reportUnSign(wcrContext.getClassJoinInfo(), signInMsg.getCommand().getId())
                    .compose(RxUtils.io_main())
                    .subscribe(new BaseSubscriber<ApiResult>(app) {
                        @Override
                        public void onSuccess(ApiResult apiResult) {
                            logTag("RoomKitViewModel", "reportUnSign is onSuccess");
                            for (Listener listener : listeners) {
                                listener.onUnSign();
                            }
                        }
                    });
        }
    }

    /**
     * request sync
     */
    public void requestMessageSync() {
        // Without a channel service the request is skipped silently.
        if (channelService == null) {
            return;
        }

        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        // Builds a "sync" command, version "1.0", with this user's id, the fixed role "student"
        // and the class UUID as room id, and sends it straight to the class teacher. The reply is
        // only logged by handleTimeSyncResult.
        SyncRequest request = new SyncRequest();
        SyncRequest.CommandBean bean = new SyncRequest.CommandBean();
        bean.setCmd("sync");
        bean.setUserid(classJoinInfo.getUser().getUserId());
        bean.setUserrole("student");
        bean.setRoomid(classJoinInfo.getClassInfo().getClassUUID());
        request.setCommand(bean);
        request.setVersion("1.0");
        String content = JSONUtils.getString(request);
        channelService.sendDirectMessage(content, classJoinInfo.getClassInfo().getTeacherID(), result -> handleTimeSyncResult(result));
    }

    /**
     * Broadcasts a "userState" message with states cmd "handup" and needAck "0" for actor uid. The
     * result is 1 when up is true and 0 otherwise, which the "userState" case reads back as raised
     * or lowered. The channel service must already be set.
     */
    public void sendHandUp(String uid, boolean up, final StreamMessage.Callback callback) {
        SmallClassHandUpCmd handUpCmd = new SmallClassHandUpCmd();
        handUpCmd.setApi("userState");
        handUpCmd.setVersion("1.0");
        handUpCmd.setActorId(uid);

        SmallClassHandUpCmd.States states = new SmallClassHandUpCmd.States();
        states.setCmd("handup");
        states.setNeedAck("0");
        if (up) {
            states.setResult(1);
        } else {
            states.setResult(0);
        }

        handUpCmd.setStates(states);
        String content = JSONUtils.getString(handUpCmd);
        channelService.sendBroadcast(content, callback);
    }

    /**
     * Copies cmd, targetid and every args field of redPacketInfo into a version "1.0" RedPacketMsg
     * under the given api and sends it directly to the teacher; callback gets the send result.
     * redPacketInfo and its args must be non-null.
     */
    public void sendRedPacketToService(String api, UserRedPacketInfo redPacketInfo, final StreamMessage.Callback callback) {
        RedPacketMsg redPacketMsg = new RedPacketMsg();
        redPacketMsg.setApi(api);
        redPacketMsg.setVersion("1.0");
        RedPacketMsg.CommandBean commonBean = new RedPacketMsg.CommandBean();
        commonBean.setCmd(redPacketInfo.getCmd());
        commonBean.setTargetid(redPacketInfo.getTargetid());
        redPacketMsg.setCommand(commonBean);

        RedPacketMsg.CommandBean.ArgsBean argsBean = new RedPacketMsg.CommandBean.ArgsBean();
        argsBean.setInteractionId(redPacketInfo.getArgs().getInteractionId());
        argsBean.setScore(redPacketInfo.getArgs().getScore());
        argsBean.setStudentId(redPacketInfo.getArgs().getStudentId());
        argsBean.setUserImg(redPacketInfo.getArgs().getUserImg());
        argsBean.setUserName(redPacketInfo.getArgs().getUserName());
        argsBean.setUserTime(redPacketInfo.getArgs().getUserTime());
        argsBean.setType(redPacketInfo.getArgs().getType());

        commonBean.setArgs(argsBean);
        redPacketMsg.setCommand(commonBean);

        String content = JSONUtils.getString(redPacketMsg);
        String teacherId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        channelService.sendDirectMessage(content, teacherId, callback);
    }

    /**
     * Answers the last "responder" message with cmd "answer", that message's id, this user's id
     * and name, and the real class id as room id, sent to the teacher. Nothing is sent before a
     * responder message has arrived, and a failure is logged by handleResponderResult.
     */
    public void sendResponder() {
        if (mResponderCmd != null) {
            ResponderCmd cmd = new ResponderCmd();
            ResponderCmd.Command command = new ResponderCmd.Command();
            cmd.setApi("responder");
            cmd.setVersion("1.0");
            cmd.setCommand(command);
            command.setCmd("answer");
            command.setId(mResponderCmd.getCommand().getId());
            command.setUserid(wcrContext.getClassJoinInfo().getUser().getUserId());
            command.setUsername(wcrContext.getClassJoinInfo().getUser().getUserName());
            command.setRoomid(wcrContext.getClassJoinInfo().getClassInfo().getRealClassID());
            channelService.sendDirectMessage(JSONUtils.getString(cmd),
                    wcrContext.getClassJoinInfo().getClassInfo().getTeacherID(),
                    result -> handleResponderResult(result));
        }
    }

    /**
     * Sends a version "1.0" "onlineTest" report to the teacher carrying the given id and the
     * answer as qoption. Unlike submitAnswerToTeacher, it needs no stored online test message and
     * sets no question id.
     */
    public void sendTestAnswer(long id, String answer, final StreamMessage.Callback callback) {
        OnlineTestResultMsg resultMsg = new OnlineTestResultMsg();
        resultMsg.setApi("onlineTest");
        resultMsg.setVersion("1.0");

        OnlineTestResultMsg.Command command = new OnlineTestResultMsg.Command();
        command.setCmd("report");

        OnlineTestResultMsg.Command.Question question = new OnlineTestResultMsg.Command.Question();
        question.setQoption(answer);

        command.setId(id);
        command.setArgs(question);
        resultMsg.setCommand(command);

        String content = JSONUtils.getString(resultMsg);
        String teacherId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        channelService.sendDirectMessage(content, teacherId, callback);
    }

    public void setApp(Application app) {
        this.app = app;
    }

    /**
     * Moves eventListener from the previous channel service, if any, to the new one under
     * "channel_notify", so the handler stays registered once across switches. The argument must be
     * non-null because it is registered right away.
     */
    public void setChannelService(ChannelService channelService) {
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        this.channelService.registerEventListener("channel_notify", eventListener);
    }

    /**
     * Same swap for the stream engine. The cast requires eventListener to also implement
     * LiveStreamMessageCallback, so one handler serves both message sources; a null engine fails
     * on the add.
     */
    public void setStreamEngine(LiveStreamEngine streamEngine) {
        if (this.streamEngine != null) {
            this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
        }
        this.streamEngine = streamEngine;
        this.streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    /**
     * Signs the student in for the stored sign-in message id through ApiManger, and on success
     * every listener gets onSign. Nothing happens before a "signIn" message has been received.
     */
    public void signIn() {
        logTag("RoomKitViewModel", "signIn");
        if (signInMsg != null) {
            ApiManger.getInstance()
                    .signStudent(wcrContext.getClassJoinInfo(), signInMsg.getCommand().getId())
                    .compose(RxUtils.io_main())
                    .subscribe(new BaseSubscriber<ApiResult>(app) {
                        @Override
                        public void onSuccess(ApiResult apiResult) {
                            logTag("RoomKitViewModel", "signIn is onSuccess");
                            for (Listener listener : listeners) {
                                listener.onSign();
                            }
                        }
                    });
        }
    }

    /**
     * 报告结果给API
     */
    public void submitAnswerToApi(String qoption) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo classJoinInfo = wcrContext.getClassJoinInfo();
        // Submits only after an online test message has been stored. The success result is
        // ignored; a failure goes first to BaseSubscriber.onError and is then logged.
        if (mOnlineTestMsg != null) {
            ApiManger.getInstance().submitAnswerResult(classJoinInfo, mOnlineTestMsg, qoption)
                    .compose(RxUtils.io_main())
                    .subscribe(new BaseSubscriber<ApiResult>(app) {
                        @Override
                        public void onError(ApiException e) {
                            super.onError(e);
                            logTagE("error", "QuestionViewWrapper api send report result failed");
                        }

                        @Override
                        public void onSuccess(ApiResult apiResult) {
                        }
                    });
        }
    }

    /**
     * 报告结果给老师
     */
    public void submitAnswerToTeacher(String qoption) {
        // Reports the answer to the teacher as "report", taking the question id from the stored
        // message's args tid and the message id from its command. mOnlineTestMsg must already be
        // set by an onlineTest message for a class that is neither small nor group, because its
        // command is read directly. A nonzero result code is logged.
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);
        String teacherId = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        SubmitAnswerResult answerResult = new SubmitAnswerResult();
        answerResult.setApi("onlineTest");
        answerResult.setVersion("1.0");

        SubmitAnswerResult.Command.Question question = new SubmitAnswerResult.Command.Question();
        question.setQid(mOnlineTestMsg.getCommand().getArgs().getTid());
        question.setQoption(qoption);

        SubmitAnswerResult.Command command = new SubmitAnswerResult.Command();
        command.setCmd("report");
        command.setId(mOnlineTestMsg.getCommand().getId());
        command.setArgs(question);
        answerResult.setCommand(command);
        String content = JSONUtils.getString(answerResult);
        channelService.sendDirectMessage(content, teacherId, new StreamMessage.Callback() {
            @Override
            public void call(MessageResult result) {
                if (result.getCode() != 0) {
                    logTagE("error", "QuestionViewWrapper send msg failed");
                }
            }
        });
    }

    /**
     * Every registered listener receives each callback. Most message callbacks get the raw JSON
     * body first, so a listener can read fields the view model does not extract.
     */
    public interface Listener {
        void onNoticeSignIn(int duration);

        void onSign();

        void onOnlineTestCmd(String body, long id, String cmd, String url, String args);

        void redPacket(String body, String api, RedPacketCmd.CommandBean commandBean);

        /**
         * 开始答题
         *
         * @param body   body
         * @param url    题目的URL
         * @param type   题目的类型
         * @param id     消息的ID
         * @param cmd    消息的类型
         */
        void onStartQuestionAndAnswer(String body, String url, String type, int id, String cmd);

        /**
         * 结束答题
         *
         * @param body body
         * @param id   消息的ID
         */
        void onStopQuestionAndAnswer(String body, int id);

        void onExercise(Exercise exercise);

        void onExerciseClose();

        void onExerciseEnd(Exercise exercise);

        void onTeaching(Exercise exercise);

        void onUndefined(String body);

        void onlineRead(String body, String id, String url, OnlineReadCmd.CommandBean.ArgsBean argsBean);

        void onTimer(String body, String cmd, String cause, String state, int seconds);

        void onDice(String body, String cmd, int number);

        void onRedEnvelope(String body);

        void onResponder(String body, String cmd, String winUserId, String winUserName);

        void onHandUp(String body, String uid, boolean handUp);

        void onUnSign();

        void onReceiveFinishSign();

        void onRollcall(String body);
    }

    /**
     * No-op implementation of every callback, so a caller can extend it and override only the
     * events it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onNoticeSignIn(int duration) {

        }

        @Override
        public void onSign() {

        }

        @Override
        public void onOnlineTestCmd(String body, long id, String cmd, String url, String args) {

        }

        @Override
        public void redPacket(String body, String api, RedPacketCmd.CommandBean commandBean) {

        }

        /**
         * 开始答题
         *
         * @param body   body
         * @param url    题目的URL
         * @param type   题目的类型
         * @param id     消息的ID
         * @param cmd    消息的类型
         */
        @Override
        public void onStartQuestionAndAnswer(String body, String url, String type, int id, String cmd) {

        }

        /**
         * 结束答题
         *
         * @param body body
         * @param id   消息的ID
         */
        @Override
        public void onStopQuestionAndAnswer(String body, int id) {

        }

        @Override
        public void onExercise(Exercise exercise) {

        }

        @Override
        public void onExerciseClose() {

        }

        @Override
        public void onExerciseEnd(Exercise exercise) {

        }

        @Override
        public void onTeaching(Exercise exercise) {

        }

        @Override
        public void onUndefined(String body) {

        }

        @Override
        public void onlineRead(String body, String id, String url, OnlineReadCmd.CommandBean.ArgsBean argsBean) {

        }

        @Override
        public void onTimer(String body, String cmd, String cause, String state, int seconds) {

        }

        @Override
        public void onDice(String body, String cmd, int number) {

        }

        @Override
        public void onRedEnvelope(String body) {

        }

        @Override
        public void onResponder(String body, String cmd, String winUserId, String winUserName) {

        }

        @Override
        public void onHandUp(String body, String uid, boolean handUp) {

        }

        @Override
        public void onUnSign() {

        }

        @Override
        public void onReceiveFinishSign() {

        }

        @Override
        public void onRollcall(String body) {

        }
    }
}
