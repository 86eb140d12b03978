/*
 * Manages one client's session on a socket-based message channel: it connects, authenticates,
 * joins a room, relays room traffic to listeners, and sends stream messages that wait for an
 * acknowledgement. joinRoom starts a chain of steps. The connect callback sends the credentials,
 * the server's authenticated event triggers the join request, and the join acknowledgement marks
 * the room as entered and starts the periodic queue loop. Incoming socket events are posted
 * through runOnUiThread into dispatchState, which turns them into JSON envelopes delivered under
 * EVENT_CHANNEL through notifyEventListener. Outgoing messages sit in postQueue until
 * acknowledged, failed by loopMessage, or resent after a reconnect.
 */
package com.cytato.msgchannel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cytato.commonutils.channel.MessageInterceptor;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.model.MessageAck;
import com.cytato.msgchannel.model.MessageContent;
import com.cytato.msgchannel.model.MessageResp;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.RoomMsg;
import com.cytato.msgchannel.model.StreamMessage;
import com.cytato.msgchannel.model.UserInfo;
import com.cytato.msgchannel.report.ChannelReporter;

import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelService {

    /**
     * Millisecond defaults: the queue loop reruns every 30000 ms, and CONNECTION_TIMEOUT is both
     * the default connectTimeout and the age window used to prune remembered stream uuids in
     * doOnStream.
     */
    public final static long LOOP_INTERVAL = 30 * 1000L;
    public final static long MESSAGE_TIMEOUT = 3 * 60 * 1000L;
    public final static long CONNECTION_TIMEOUT = 3 * 60 * 1000L;
    public final static int RETRY_COUNT = 5;

    public final static String EVENT_AUTHENTICATE = "authenticate";
    public final static String EVENT_AUTHENTICATE_FAIL = "unauthenticated";
    public final static String EVENT_AUTHENTICATED = "authenticated";
    public final static String EVENT_UNAUTHENTICATED = "unauthenticated";
    public final static String EVENT_JOIN_ROOM = "join_room";
    public final static String EVENT_LEAVE_ROOM = "leave_room";
    public final static String EVENT_CACHE_MESSAGE = "cache_message";
    public final static String EVENT_HISTORY_MESSAGE = "history_message";
    public final static String EVENT_OFFLINE = "offline";
    public final static String EVENT_STREAM = "stream";
    public final static String EVENT_NET_STATE = "netstate";
    public final static String EVENT_ONLINE_COUNTS = "online_counts";
    public final static String EVENT_FORCE_EXIT = "force_exit";

    public final static String EVENT_STREAMSERVICE_TYPE = "streamservicetype";

    public final static String EVENT_AWARD = "award";
    /**
     * Event name under which every translated envelope (award, startclass, endclass, connectstate,
     * onlinecount, teacherstate, forceexit and forwarded stream payloads) is delivered to
     * registered EventListeners, after MessageInterceptor accepts it.
     */
    public final static String EVENT_CHANNEL = "channel_notify";
    public final static String EVENT_ROOM_EXPIRED = "room_expired";

    /**
     * Values placed in the "type" field of a teacherstate envelope when the teacher's own join,
     * leave or offline event arrives.
     */
    public final static String STATE_JOIN = "join";
    public final static String STATE_LEAVE = "leave";
    public final static String STATE_OFFLINE = "offline";

    private final static int MSG_CONNECT_TIMEOUT = 1;
    private final static int MSG_LOOP_QUEUE = 2;

    /**
     * Values of the "mtype" field in netstate events; only TYPE_STREAM_TALKER payloads are
     * forwarded, and TYPE_NET_QUALITY ones are dropped.
     */
    public final static String TYPE_STREAM_TALKER = "streamtalker";
    public final static String TYPE_NET_QUALITY = "netquality";

    private SocketWrapper socketWrapper;
    private UserInfo userInfo;
    /**
     * Running counter embedded in generated message uuids and stored as the message index; it is
     * pre-incremented by generateUUID, so the first message uses 1.
     */
    private long msgIndex;
    private String TAG = "Message Channel";
    /**
     * Becomes true after the first successful join acknowledgement and stays true until leave or
     * destroy; it tells doJoinRoom and doOnReconnect whether this is a first join (notify and load
     * history) or a rejoin (fetch cached messages and resend).
     */
    private boolean joined;
    /**
     * Starts out null, not NONE, until the first state change; sends are allowed only while it is
     * IN_ROOM.
     */
    private ChannelStateEnum channelState;
    /**
     * uuid of the last stream message accepted by doOnStream; getCacheMessages sends it so the
     * server can supply what came after it.
     */
    private String lastMsgUUID;
    /**
     * True while a cache_message request is outstanding; during that time live, non-cache stream
     * messages are parked in messageQueue instead of being handled, so they are not delivered
     * ahead of the cached ones.
     */
    private boolean caching;
    private List<Callback> channelListeners;
    /**
     * Snapshot of the channel listeners taken by destroy, so the disconnect that follows the
     * release can still call onDestroyed on them exactly once.
     */
    private List<Callback> destroyedListeners;
    private Map<String, LinkedList<EventListener>> callbacksMap = new HashMap<>();
    private boolean destroyed;
    private MyHandler mainHandler;
    private long loopInterval = LOOP_INTERVAL;
    private long connectTimeout = CONNECTION_TIMEOUT;
    private int retryCount = RETRY_COUNT;
    /**
     * Outgoing stream messages in send order, kept until acknowledged and completed by loopMessage
     * or failed by it after timeout; entries stay here even when the immediate send throws, so a
     * reconnect can resend them.
     */
    private ConcurrentLinkedQueue<StreamMessage> postQueue = new ConcurrentLinkedQueue<>();
    /**
     * Live stream messages held back while caching is true, replayed in arrival order by
     * dealMessageQueue once the cache request answers.
     */
    private LinkedList<MessageResp> messageQueue = new LinkedList<>();
    /**
     * Maps each seen stream uuid to the server unixtime string it arrived with; used to drop
     * duplicates delivered by both live, cache and history paths.
     */
    private Map<String, String> cachedUUID = new HashMap<>();


    /**
     * Values passed to onPong as a Long are appended here and kept until clearChannelDelayList is
     * called.
     */
    private List<Long> chanelDelayList = new ArrayList<>();

    private String originalURL;

    /**
     * Runs the delayed queue loop on the main looper. The service is held weakly, so a pending
     * delayed message does not keep it reachable; once it has been collected, messages are
     * ignored. Only MSG_LOOP_QUEUE is acted on.
     */
    private static class MyHandler extends Handler {
        private WeakReference<ChannelService> host;

        MyHandler(ChannelService host) {
            super(Looper.getMainLooper());
            this.host = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelService service = host.get();
            if (service == null)
                return;
            switch (msg.what) {
                case MSG_LOOP_QUEUE:
                    service.loopMessage();
                    break;
            }
        }
    }

    /**
     * Config values override the defaults only when positive; for example, a loopInterval of 0
     * keeps the 30000 ms default. Socket listeners are registered once here, so every later
     * connect reuses them.
     */
    public ChannelService(String url, Config config) {
        socketWrapper = SocketWrapper.getInstance(url, config);
        mainHandler = new MyHandler(this);

        if (config != null) {
            if (config.timeout > 0)
                connectTimeout = config.timeout;
            if (config.loopInterval > 0)
                loopInterval = config.loopInterval;
        }
        registerListener();
    }

    /**
     * NONE after destroy, IN_ROOM after a join acknowledgement or a reconnect of a joined session,
     * DISCONNECT on socket disconnect, and LEAVE_ROOM after a leave acknowledgement.
     */
    public enum ChannelStateEnum {
        NONE, IN_ROOM, DISCONNECT, LEAVE_ROOM
    }


    public void quitChannel() {
        socketWrapper.disconnect();
    }

    /**
     * Starts the join chain: if the socket is already connected, the credentials are sent at once
     * through doOnConnect; otherwise connect() is called and the onConnect callback continues the
     * chain. The result arrives later through onJoinRoom, or through onConnectError or
     * onAuthenticate on failure.
     */
    public void joinRoom(@NonNull UserInfo info) {

        // Pending outgoing messages, held incoming messages and remembered uuids are cleared
        // before the IN_ROOM check, so a call made while already in the room still discards them.
        clearCache();

        if (channelState == ChannelStateEnum.IN_ROOM) {
            log(TAG, "already in room");
            return;
        }
        userInfo = info;

        ChannelReporter.getInstance().setUserInfo(userInfo);
        ChannelReporter.getInstance().reportChannelJoinRoom(userInfo, 1);
        if (socketWrapper != null) {
            if (!socketWrapper.connected()) {
                socketWrapper.connect();
            } else {
                doOnConnect();
            }
        } else {
            MessageResult result = new MessageResult();
            result.setMsg("没有初始化");
            if (channelListeners != null) {
                for (Callback listener : channelListeners) {
                    listener.onJoinRoom(result);
                }
            }
        }
    }

    private void clearCache() {
        postQueue.clear();
        cachedUUID.clear();
        messageQueue.clear();
    }

    /**
     * Returns silently unless a join has succeeded and the socket is connected; listeners hear
     * nothing in those cases.
     */
    public void leaveRoom() {
        if (!joined)
            return;
        if (!socketWrapper.connected())
            return;
        log(TAG, "begin leaveRoom");

        socketWrapper.sendMessage(EVENT_LEAVE_ROOM, new JSONObject(), new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                log(TAG, "leave room ack -> " + argsToString(args));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only a JSON acknowledgement changes state; then the session counts as
                        // left whatever the ack code is, and code 0 is copied into the result only
                        // when the server reported 0.
                        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                            JSONObject json = (JSONObject) args[0];
                            MessageAck ack = MessageAck.toMessageACK(json.toString(), RoomMsg.class);
                            MessageResult result = new MessageResult();
                            channelState = ChannelStateEnum.LEAVE_ROOM;
                            joined = false;
                            if (ack.getCode() == 0) {
                                result.setCode(0);
                            }
                            if (channelListeners != null) {
                                for (Callback listener : channelListeners) {
                                    listener.onLeaveRoom(result);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    public void registerChannelListener(Callback listener) {
        if (channelListeners == null) {
            channelListeners = new ArrayList<>();
        }
        channelListeners.add(listener);
    }

    public void unRegisterChannelListener(Callback listener) {
        if (channelListeners != null) {
            channelListeners.remove(listener);
        }
    }

    public String getOriginalURL() {
        return originalURL;
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }


    /**
     * Returns the live list itself, so callers see later pong values and are affected by
     * clearChannelDelayList.
     */
    public List<Long> getChanelDelayList() {
        return chanelDelayList;
    }

    public void clearChannelDelayList() {
        chanelDelayList.clear();
    }

    public boolean connected() {
        return socketWrapper == null ? false : socketWrapper.connected();
    }

    /**
     * Order matters: destroyed and the destroyedListeners snapshot are set before
     * socketWrapper.release(), because the disconnect callback that the release may trigger checks
     * them to choose onDestroyed over onDisconnected.
     */
    protected void destroy() {

        caching = false;
        joined = false;
        callbacksMap.clear();
        if (channelListeners != null) {
            destroyedListeners = new ArrayList<>(channelListeners);
            channelListeners.clear();
        }
        mainHandler.removeMessages(MSG_LOOP_QUEUE);
        channelState = ChannelStateEnum.NONE;
        lastMsgUUID = "";
        userInfo = null;
        destroyed = true;
        socketWrapper.release();
    }

    /**
     * Each server event is bound to its own StateListener, which carries the event name into
     * dispatchState and notifyEventListener.
     */
    private void registerListener() {
        socketWrapper.setListener(socketListener);

        socketWrapper.onListener(EVENT_AUTHENTICATED, newStateListener(EVENT_AUTHENTICATED));
        socketWrapper.onListener(EVENT_UNAUTHENTICATED, newStateListener(EVENT_UNAUTHENTICATED));
        socketWrapper.onListener(EVENT_JOIN_ROOM, newStateListener(EVENT_JOIN_ROOM));
        socketWrapper.onListener(EVENT_LEAVE_ROOM, newStateListener(EVENT_LEAVE_ROOM));
        socketWrapper.onListener(EVENT_OFFLINE, newStateListener(EVENT_OFFLINE));
        socketWrapper.onListener(EVENT_STREAM, newStateListener(EVENT_STREAM));
        socketWrapper.onListener(EVENT_NET_STATE, newStateListener(EVENT_NET_STATE));
        socketWrapper.onListener(EVENT_ONLINE_COUNTS, newStateListener(EVENT_ONLINE_COUNTS));
        socketWrapper.onListener(EVENT_FORCE_EXIT, newStateListener(EVENT_FORCE_EXIT));
        socketWrapper.onListener(EVENT_STREAMSERVICE_TYPE, newStateListener(EVENT_STREAMSERVICE_TYPE));
        socketWrapper.onListener(EVENT_AWARD, newStateListener(EVENT_AWARD));
        socketWrapper.onListener(EVENT_ROOM_EXPIRED, newStateListener(EVENT_ROOM_EXPIRED));

    }

    private StateListener newStateListener(String event) {
        return new StateListener(event);
    }

    /**
     * For every bound event, first runs the internal handling in dispatchState and then passes the
     * raw payload to listeners registered under the event's own name, with an empty string when
     * the first argument is not a JSONObject.
     */
    private class StateListener implements Emitter.Listener {

        private String eventType;

        StateListener(String event) {
            eventType = event;
        }

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchState(eventType, args);

                    if (args != null && args.length > 0) {
                        if (args[0] instanceof JSONObject) {

                            notifyEventListener(eventType, ((JSONObject) args[0]).toString());
                            log(TAG, "message received => [" + eventType + "] [" + ((JSONObject) args[0]).toString() + "]");
                        } else {

                            log(TAG, "message received => [" + eventType + "] []");
                            notifyEventListener(eventType, "");
                        }
                    } else {
                        log(TAG, "message received => [" + eventType + "] []");
                        notifyEventListener(eventType, "");
                    }
                }
            });
        }
    }

    /**
     * Turns a server event into the matching internal step. Only the first argument is read, and
     * it must be a JSONObject; otherwise content is empty, and the handlers that parse it fail
     * with JSONException and only log.
     */
    private void dispatchState(String eventType, Object... args) {
        String content = "";
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            content = ((JSONObject) args[0]).toString();
        }

        switch (eventType) {
            case EVENT_UNAUTHENTICATED:
                doOnAuthenticateFail(content);
                break;
            case EVENT_AUTHENTICATED:
                doOnAuthenticate(content);
                break;
            case EVENT_STREAM:
                doOnStream(content);
                break;
            case EVENT_JOIN_ROOM:
                doOnOtherJoinRoom(content);
                break;
            case EVENT_LEAVE_ROOM:
                doOnOtherLeaveRoom(content);
                break;
            case EVENT_OFFLINE:
                doOnOffline(content);
                break;
            case EVENT_ONLINE_COUNTS:
                doOnOnlineCounts(content);
                break;
            case EVENT_FORCE_EXIT:

                doOnForceExit(content);
                break;
            case EVENT_NET_STATE:
                doOnLowQualityMsg(content);
                break;
            case EVENT_AWARD:
                // The "message" value is placed unquoted as the data field, so it must itself be
                // JSON; for example, message {"n":1} becomes {"api":"award","data": {"n":1}}.
                try {
                    JSONObject json = new JSONObject(content);
                    String msg = json.getString("message");
                    notifyEventListener(EVENT_CHANNEL, String.format(Locale.ENGLISH, "{\"api\":\"award\",\"data\": %s}", msg));
                } catch (JSONException e) {
                    log(TAG, e.getMessage());
                }
                break;
            case EVENT_ROOM_EXPIRED:
                // Emits an endclass envelope for the current room; if the payload has no parsable
                // unixtime, the envelope is still sent with an empty unixtime. For example, room
                // c1 with unixtime 1700 gives {"api":"endclass","room":"c1","unixtime":"1700"}.
                String roomId = userInfo.getClassInfo().getClassUUID();
                String unixtime = "";
                try {
                    JSONObject json = new JSONObject(content);
                    unixtime = json.optString("unixtime");
                } catch (JSONException e) {
                    log(TAG, e.getMessage());
                }
                notifyEventListener(EVENT_CHANNEL, String.format(Locale.ENGLISH, "{\"api\":\"endclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, unixtime));
                break;
        }

    }

    /**
     * Sent to listeners through onAuthenticate with code 1; no retry or state change follows.
     */
    private void doOnAuthenticateFail(String args) {
        log(TAG, "authenticate failed! " + args);
        MessageResult result = new MessageResult();
        result.setCode(1);
        if (channelListeners != null) {
            for (Callback listener : channelListeners) {
                listener.onAuthenticate(result);
            }
        }
    }

    /**
     * Runs when the server confirms the credentials sent by doOnConnect and answers by requesting
     * the room join with the user's profile; the join acknowledgement decides between doJoinRoom
     * and doJoinRoomFailed.
     */
    private void doOnAuthenticate(final String args) {

        log(TAG, args);

        JSONObject json = new JSONObject();
        try {
            // Without a user there is nothing to join; this happens after destroy or before
            // joinRoom.
            if (userInfo == null) {
                return;
            }
            UserInfo.ClassInfo classInfo = userInfo.getClassInfo();
            json.put("username", userInfo.getUserName());
            json.put("room", classInfo.getClassUUID());
            json.put("userid", userInfo.getUserId());
            json.put("role", userInfo.getUserRole());
            json.put("avatar", userInfo.getAvatar());
            // playmode is 1 for a living user and 2 otherwise.
            if (!userInfo.isLiving()) {
                json.put("playmode", 2);
            } else {
                json.put("playmode", 1);
            }
            json.put("device", 5);
            json.put("classmode", classInfo.getClassType());
            json.put("room_id", classInfo.getClassUUID());

            if (userInfo.isIs51plan()) {
                json.put("conn_origin", "51plan");
            }
            // A group class also sends a group. For example, class "c1" with group id 3 sends
            // groupId "c1_3".
            if (classInfo.getClassType() == UserInfo.ClassInfo.TYPE_GROUP_CLASS) {
                json.put("groupId", classInfo.getClassUUID() + "_" + userInfo.getGroup_id());
                json.put("groupName", userInfo.getGroup_name());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
        log(TAG, "doOnAuthenticate -> " + json.toString());
        // The join request is sent even if building the JSON failed partway, carrying whatever
        // fields were added before the exception.
        socketWrapper.sendMessage(EVENT_JOIN_ROOM, json, new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args.length > 0) {
                            if (args[0] instanceof JSONObject) {
                                JSONObject ack = (JSONObject) args[0];
                                doJoinRoom(ack.toString());
                                return;
                            }
                        }
                        doJoinRoomFailed();
                    }
                });
            }
        });
    }

    /**
     * Handles a join acknowledgement; a non-zero ack code returns before any state change, leaving
     * the channel state as it was and listeners uninformed.
     */
    private void doJoinRoom(String content) {
        ChannelReporter.getInstance().reportChannelJoinRoomRet(userInfo, joined ? 2 : 1, 0);
        log(TAG, "join room ack: " + content);
        MessageAck<RoomMsg> ack = MessageAck.toMessageACK(content, RoomMsg.class);
        if (ack.getCode() != 0) {
            log(TAG, "join room ack code is not ok");
            return;
        }
        channelState = ChannelStateEnum.IN_ROOM;
        // A rejoin after a socket reconnect fetches messages cached since lastMsgUUID and resends
        // pending ones; a first join instead tells listeners and loads the room history.
        if (joined) {
            getCacheMessages();

            resendMessages();
        } else {
            MessageResult result = new MessageResult();
            result.setCode(0);
            if (channelListeners != null) {
                for (Callback listener : channelListeners) {
                    listener.onJoinRoom(result);
                }
            }
            getHistoryMessages();
        }

        // The server's unixtime from the ack is given to TimeUtils to adjust the local clock
        // offset.
        TimeUtils.updateTimeError(ack.getData().getUnixTime());
        notifyEventListener(EVENT_CHANNEL, "{\"api\":\"connectstate\",\"type\":\"connect\"}");
        notifyMemberCountChanged(ack.getData().getOnlineCounts());
        // Set only after the branch above, so the branch still sees whether this was the first
        // join.
        joined = true;
        tickNextLoop();
    }

    private void doJoinRoomFailed() {
        ChannelReporter.getInstance().reportChannelJoinRoomRet(userInfo, joined ? 2 : 1, 1);
        MessageResult result = new MessageResult();
        result.setCode(1);
        if (channelListeners != null) {
            for (Callback listener : channelListeners) {
                listener.onJoinRoom(result);
            }
        }
    }

    /**
     * Accepts one stream message from the live, cache or history path. Parked messages wait while
     * caching, duplicates are dropped by uuid, and new uuids are remembered. Then either the
     * payload is forwarded as a channel event, or, for other types, a class start or end command
     * is turned into an envelope.
     */
    private void doOnStream(String content) {

        MessageResp resp = JSONUtils.toObject(content, MessageResp.class);
        // Messages flagged as cache replies pass through even while caching, so the cache response
        // is handled before the parked live ones.
        if (caching && !resp.isCache()) {
            messageQueue.add(resp);
            return;
        }

        if (!TextUtils.isEmpty(resp.getUuid())) {

            // A uuid seen before is dropped; for example, a message delivered live and again in
            // the history list is delivered to listeners only once.
            if (cachedUUID.containsKey(resp.getUuid())) {
                return;
            }

            // Pruning happens only when the new message carries a time: entries whose stored time
            // differs from it by more than CONNECTION_TIMEOUT (180000) are removed; for example, a
            // stored 1000 is removed when 181001 arrives, but not when 180999 arrives.
            String serverTime = resp.getUnixTime();
            if (!TextUtils.isEmpty(serverTime)) {
                long newTime = Long.parseLong(serverTime);
                Iterator<Map.Entry<String, String>> iterator = cachedUUID.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = iterator.next();
                    // The scan stops at the first entry stored without a time, leaving that entry
                    // and any entries after it in the map.
                    if (TextUtils.isEmpty(entry.getValue())) {
                        break;
                    }
                    long oldTime = Long.parseLong(entry.getValue());
                    if (Math.abs(newTime - oldTime) > CONNECTION_TIMEOUT) {
                        iterator.remove();
                    }
                }
            }

            // A uuid is remembered even with an empty time; such entries are kept by the pruning
            // loop above.
            cachedUUID.put(resp.getUuid(), serverTime);

            lastMsgUUID = resp.getUuid();
        }
        // Type "stream" (any case) forwards the payload as is; any other type is read as a class
        // command, where cmdtype start or end becomes a startclass or endclass envelope with the
        // roomId and server time, and other commands are ignored.
        if (EVENT_STREAM.equalsIgnoreCase(resp.getType())) {
            notifyEventListener(EVENT_CHANNEL, resp.getMessage());
        } else {
            try {
                JSONObject json = new JSONObject(resp.getMessage());

                String roomId = json.optString("roomId");
                String cmdType = json.optString("cmdtype");

                String classEvent = "";
                if ("start".equalsIgnoreCase(cmdType)) {
                    classEvent = String.format(Locale.ENGLISH, "{\"api\":\"startclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, resp.getUnixTime());
                } else if ("end".equalsIgnoreCase(cmdType)) {
                    classEvent = String.format(Locale.ENGLISH, "{\"api\":\"endclass\",\"room\":\"%s\",\"unixtime\":\"%s\"}", roomId, resp.getUnixTime());
                }

                if (!TextUtils.isEmpty(classEvent)) {
                    notifyEventListener(EVENT_CHANNEL, classEvent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                log(TAG, LogManager.getErrorInfo(e));
                log(TAG, "parse class message error : " + resp.getMessage());
            }

        }
    }

    /**
     * Only streamtalker payloads from netstate events reach channel listeners, and they are passed
     * on as the raw "message" string.
     */
    private void doOnLowQualityMsg(String content) {
        try {

            JSONObject json = new JSONObject(content);
            String uuid = json.optString("uuid");
            String index = json.optString("index");
            String message = json.optString("message");
            String msgType = json.optString("mtype");
            if (TYPE_STREAM_TALKER.equalsIgnoreCase(msgType)) {
                notifyEventListener(EVENT_CHANNEL, message);
            } else if (TYPE_NET_QUALITY.equalsIgnoreCase(msgType)) {
                // network quality messages are not forwarded
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
    }

    /**
     * Join, leave and offline events of other members share memberCountChanged and differ only in
     * the state word passed to it.
     */
    private void doOnOtherJoinRoom(String args) {
        try {
            JSONObject json = new JSONObject(args);
            memberCountChanged(json, STATE_JOIN);
            log(TAG, "notify join room: " + args);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
    }

    private void doOnOtherLeaveRoom(String args) {
        try {
            JSONObject json = new JSONObject(args);
            memberCountChanged(json, STATE_LEAVE);
            log(TAG, "notify leave room: " + args);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
    }

    private void doOnOffline(String args) {
        try {
            JSONObject json = new JSONObject(args);
            memberCountChanged(json, STATE_OFFLINE);
            log(TAG, "notify offline: " + args);
        } catch (JSONException e) {
            log(TAG, LogManager.getErrorInfo(e));
            e.printStackTrace();
        }
    }

    /**
     * A missing or non-positive onlinecounts is suppressed by notifyMemberCountChanged.
     */
    private void doOnOnlineCounts(String args) {
        try {
            JSONObject json = new JSONObject(args);
            int count = json.optInt("onlinecounts");
            notifyMemberCountChanged(count);
            log(TAG, "online counts changed");
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
    }

    /**
     * The payload is ignored; listeners always receive the same forceexit envelope with type
     * exitnow.
     */
    private void doOnForceExit(String args) {
        notifyEventListener(EVENT_CHANNEL, String.format(Locale.ENGLISH, "{\"api\":\"forceexit\",\"type\":\"%s\"}", "exitnow"));
        log(TAG, "force exit");
    }

    /**
     * Sends one queued message and throws when not connected or not in the room, leaving the
     * message in postQueue. The acknowledgement marks it and runs the queue loop at once instead
     * of waiting for the next tick.
     */
    private void sendStreamMessage(StreamMessage obj) throws IllegalAccessException {
        log(TAG, "message send " + obj.getData().toString());
        if (!socketWrapper.connected()) {
            throw new IllegalAccessException("channel not connected");
        }

        if (channelState != ChannelStateEnum.IN_ROOM) {
            throw new IllegalAccessException("channel not in room");
        }

        socketWrapper.sendMessage(EVENT_STREAM, obj.getData(), new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log(TAG, "stream ack" + argsToString(args));
                        // Removing the pending tick before calling loopMessage avoids having two
                        // scheduled loops, since loopMessage schedules the next one itself.
                        obj.setAck(true);
                        mainHandler.removeMessages(MSG_LOOP_QUEUE);
                        loopMessage();
                    }
                });
            }
        });
    }

    /**
     * Returns whether the delayed message was queued; callers ignore the result.
     */
    private boolean tickNextLoop() {
        return mainHandler.sendEmptyMessageDelayed(MSG_LOOP_QUEUE, loopInterval);
    }

    /**
     * Completes and expires pending messages, then schedules itself again. An acknowledged message
     * is completed only when it is the first entry scanned; the scan stops at any acknowledged
     * entry behind it. An empty queue returns without rescheduling, so the loop restarts only from
     * a join, a reconnect or an acknowledgement.
     */
    private void loopMessage() {
        if (postQueue.isEmpty())
            return;
        Iterator<StreamMessage> iterator = postQueue.iterator();
        MessageResult result = new MessageResult();
        result.setCode(0);
        int count = 0;
        while (iterator.hasNext()) {
            StreamMessage message = iterator.next();
            if (message.isAck()) {
                if (count != 0)
                    break;
                if (message.getCallback() != null) {
                    message.getCallback().call(result);
                }
                iterator.remove();
            } else {
                long diff = System.currentTimeMillis() - message.getPostTime();
                // A message fails only when its timeout has passed and its retries are used up;
                // for example, with a 180000 ms timeout and no retries, it fails on the first pass
                // after 180 s. Messages with retries left wait for resendMessages.
                if (diff > message.getTimeout() && message.getRetryCount() <= 0) {
                    result.setCode(1);
                    if (message.getCallback() != null) {
                        message.getCallback().call(result);
                    }
                    iterator.remove();
                }
            }
            count++;
        }
        // Reached only with a non-empty queue, which keeps the loop running while anything is
        // pending.
        tickNextLoop();
    }

    /**
     * First step after the socket connects: builds the authenticate request from the stored user.
     * The server's reply arrives as the authenticated or unauthenticated event handled in
     * dispatchState.
     */
    private void doOnConnect() {

        if (joined) {
            ChannelReporter.getInstance().reportChannelJoinRoom(userInfo, 2);
        }

        if (userInfo == null) {
            return;
        }

        try {

            JSONObject json = new JSONObject();

            String token = userInfo.getUserToken();
            String code = userInfo.getUserCode();
            // When the class reports isZhiboyun, the token is sent with a "Bearer " prefix.
            if (userInfo.getClassInfo().isZhiboyun() && !TextUtils.isEmpty(token)) {
                token = "Bearer " + token;
            }


            // A token takes precedence over a code; with neither, the request is still sent
            // without credentials and only a log line marks it.
            if (!TextUtils.isEmpty(token)) {
                json.put("token", token);
            } else if (!TextUtils.isEmpty(code)) {
                json.put("code", code);
            } else {
                log(TAG, "user info token and code is null");
            }

            json.put("room", userInfo.getClassInfo().getClassUUID());
            json.put("instid", userInfo.getClassInfo().getInstitutionID());
            json.put("userid", userInfo.getUserId());
            json.put("room_id", userInfo.getClassInfo().getClassUUID());
            log(TAG, json.toString());
            socketWrapper.sendMessage(EVENT_AUTHENTICATE, json);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, "param error");
            log(TAG, LogManager.getErrorInfo(e));
        }
    }


    /**
     * Gives the first argument's JSON text, or an empty string for no arguments or a non-JSON
     * first argument; used for logging and error descriptions.
     */
    private String argsToString(Object... args) {
        if (args != null && args.length > 0) {
            if (args[0] instanceof JSONObject) {
                JSONObject json = (JSONObject) args[0];
                return json.toString();
            }
        }

        return "";
    }

    /**
     * Each parked message is serialized back to JSON and fed through doOnStream, so it gets the
     * same duplicate check as a live one; this runs after caching is cleared, so nothing is parked
     * again.
     */
    private void dealMessageQueue() {

        if (messageQueue.isEmpty()) {
            return;
        }
        Iterator<MessageResp> iterator = messageQueue.iterator();
        while (iterator.hasNext()) {
            MessageResp obj = iterator.next();
            doOnStream(JSONUtils.getString(obj));
            iterator.remove();
        }

    }

    /**
     * Asks the server for messages it cached for this session, starting from lastMsgUUID, which is
     * an empty string after destroy and null before any message has arrived.
     */
    private void getCacheMessages() {
        if (!socketWrapper.connected()) {
            return;
        }
        log(TAG, "get cached msg: " + lastMsgUUID);
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", lastMsgUUID);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
        // Set before sending so any live message that arrives while the request is in flight is
        // parked.
        caching = true;
        socketWrapper.sendMessage(EVENT_CACHE_MESSAGE, json, new SocketWrapper.Callback() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log(TAG, "request cache call back");
                        // Any reply, even an error, ends caching and releases the parked messages.
                        caching = false;
                        dealMessageQueue();
                    }
                });
            }
        });
    }

    /**
     * Loads the room's stored messages after a first join or a reconnect; each entry of
     * data.history_list is fed through doOnStream, so entries already seen live are dropped by
     * uuid.
     */
    private void getHistoryMessages() {

        if (!socketWrapper.connected()) {
            return;
        }

        socketWrapper.sendMessage(EVENT_HISTORY_MESSAGE, new JSONObject(), new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {

                            String reply = args[0].toString();
                            try {
                                JSONObject json = new JSONObject(reply);
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    JSONArray array = data.optJSONArray("history_list");
                                    // If data has no history_list array, array is null and this
                                    // call throws a NullPointerException, which the JSONException
                                    // handler does not catch.
                                    int cnt = array.length();
                                    for (int i = 0; i < cnt; i++) {
                                        log(TAG, "history message received => " + array.getString(i));
                                        doOnStream(array.getString(i));
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                log(TAG, LogManager.getErrorInfo(e));
                            }
                        } else {
                            log(TAG, "get history message error");
                        }
                    }
                });
            }
        });
    }

    /**
     * Socket lifecycle callbacks; each one moves its work onto runOnUiThread before touching
     * service fields.
     */
    private final SocketWrapper.Listener socketListener = new SocketWrapper.Listener() {
        @Override
        public void onConnect(Object... args) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doOnConnect();
                }
            });
        }

        // Timeouts report code 2 to onConnectError, and other connect errors report code 1.
        @Override
        public void onConnectTimeout(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(TAG, "connect timeout -> " + argsToString(args));
                    if (channelListeners != null) {
                        MessageResult result = new MessageResult();
                        result.setCode(2);
                        result.setMsg("连接超时");
                        for (Callback listener : channelListeners) {
                            listener.onConnectError(result);
                        }
                    }
                }
            });
        }

        @Override
        public void onConnectError(Object... args) {
            final String content = argsToString(args);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doOnConnectError(content);
                }
            });
        }

        // Informs channel listeners of the disconnect; after destroy, the saved snapshot receives
        // onDestroyed instead, and only once, because the snapshot is then nulled.
        @Override
        public void onDisconnect(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(TAG, "disconnect -> " + argsToString(args));
                    // The disconnect is reported only when it interrupts a joined room; userInfo
                    // must still be set, which holds while IN_ROOM.
                    if (channelState == ChannelStateEnum.IN_ROOM) {
                        ChannelReporter.getInstance().reportChannelDisconnect(userInfo.getUserId(), userInfo.getClassInfo().getClassUUID(), userInfo.getClassInfo().getInstitutionID());
                    }
                    channelState = ChannelStateEnum.DISCONNECT;
                    notifyEventListener(EVENT_CHANNEL, "{\"api\":\"connectstate\",\"type\":\"disconnect\"}");
                    if (destroyed) {
                        if (destroyedListeners != null) {
                            for (Callback listener : destroyedListeners) {
                                listener.onDestroyed();
                            }
                            destroyedListeners = null;
                        }
                    } else {
                        if (channelListeners != null) {
                            for (Callback listener : channelListeners) {
                                listener.onDisconnected();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public void onReconnecting() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (channelListeners != null) {
                        for (Callback listener : channelListeners) {
                            listener.onReconnecting();
                        }
                    }
                }
            });
        }

        @Override
        public void onReconnect(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doOnReconnect(args);
                }
            });

        }

        @Override
        public void onPing(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // Only Long values are recorded; other argument types are ignored.
        @Override
        public void onPong(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (args != null && args.length > 0) {
                        if (args[0] instanceof Long) {
                            chanelDelayList.add((Long) args[0]);
                        }
                    }
                }
            });
        }
    };

    /**
     * Reported to the channel reporter with code 1001 alongside the listener notification.
     */
    private void doOnConnectError(String description) {

        log(TAG, "connect error -> " + description);


        ChannelReporter.getInstance().reportChannelJoinRoomRet(userInfo, 1, 1001);

        if (channelListeners != null) {
            MessageResult result = new MessageResult();
            result.setCode(1);
            result.setMsg("连接失败");
            for (Callback listener : channelListeners) {
                listener.onConnectError(result);
            }
        }
    }

    /**
     * On reconnect, a session that had joined is treated as in the room again without waiting for
     * a new join ack. Cached and history messages are fetched, pending messages are resent and the
     * queue loop is restarted. Listeners are told the attempt count in every case.
     */
    private void doOnReconnect(Object[] args) {
        ChannelReporter.getInstance().reportChannelJoinRoom(userInfo, 2);
        if (joined) {
            channelState = ChannelStateEnum.IN_ROOM;
            getCacheMessages();

            getHistoryMessages();

            resendMessages();

            notifyEventListener(EVENT_CHANNEL, "{\"api\":\"connectstate\",\"type\":\"connect\"}");
            tickNextLoop();
        }

        if (channelListeners != null) {
            int attempts = 0;
            if (args != null && args.length > 0) {
                // Assumes the first argument is an Integer count; any other type throws
                // ClassCastException.
                attempts = (int) args[0];
            }
            for (Callback listener : channelListeners) {
                listener.onReconnect(attempts);
            }
        }
    }

    /**
     * Resends every queued message that still has retries, decrementing its count and restarting
     * its timeout clock; for example, a message created with retryCount 5 can be resent at most 5
     * times across reconnects. Messages without retries are left for loopMessage to fail.
     */
    private void resendMessages() {
        if (!socketWrapper.connected()) {
            return;
        }
        if (postQueue.isEmpty())
            return;
        ChannelReporter.getInstance().reportResendCacheMessage(userInfo.getUserId(), userInfo.getClassInfo().getClassUUID(), userInfo.getClassInfo().getInstitutionID(), postQueue.size());
        for (StreamMessage msg : postQueue) {
            try {
                // A send that throws here still consumed one retry.
                if (msg.getRetryCount() > 0) {
                    msg.setRetryCount(msg.getRetryCount() - 1);
                    msg.setPostTime(System.currentTimeMillis());
                    sendStreamMessage(msg);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                log(TAG, LogManager.getErrorInfo(e));
            }
        }
    }

    /**
     * For another member's event, only the online count is forwarded. For this user's own event, a
     * teacherstate envelope is emitted only when this user is the class teacher; otherwise nothing
     * is sent.
     */
    private void memberCountChanged(JSONObject json, String type) {

        String userId = json.optString("userid");
        if (userInfo == null) {
            log(TAG, "UserInfo is null");
            return;
        }
        if (!userInfo.getUserId().equals(userId)) {
            notifyMemberCountChanged(json.optInt("onlinecounts"));
        } else {

            if (userInfo.getClassInfo().getTeacherID().equals(userId)) {
                notifyEventListener(EVENT_CHANNEL, String.format("{\"api\":\"teacherstate\",\"type\":\"%s\"}", type));
            }
        }
    }

    /**
     * Zero and negative counts, including a missing field read as 0, produce no envelope.
     */
    private void notifyMemberCountChanged(int count) {
        if (count > 0) {
            notifyEventListener(EVENT_CHANNEL, String.format(Locale.ENGLISH, "{\"api\":\"onlinecount\",\"count\":%d}", count));
        }
    }

    /**
     * Builds id_role_index_millis; for example, user u7 with role 2 sending its fifth message
     * gives u7_2_5_ followed by the current epoch milliseconds.
     */
    private String generateUUID(String id) {
        msgIndex++;
        return String.format(Locale.ENGLISH, "%s_%s_%s_%s", id, userInfo.getUserRole(), msgIndex, System.currentTimeMillis());
    }

    /**
     * A broadcast is a direct message with an empty target, with no retry and no timeout override.
     */
    public void sendBroadcast(String message, StreamMessage.Callback callback) {
        sendDirectMessage(message, "", callback);
    }

    public void sendDirectMessage(String message, String targetId, StreamMessage.Callback callback) {
        sendStreamMessage(EVENT_STREAM, targetId, message, "0", 0, 0, callback);
    }

    public void sendDirectMessage(String message, String targetId, int retryCount, long timeOut, StreamMessage.Callback callback) {

        sendStreamMessage(EVENT_STREAM, targetId, message, "0", retryCount, timeOut, callback);
    }

    /**
     * Sends a netstate message without queueing, acknowledgement or retry; it is skipped unless
     * the channel is IN_ROOM, and a disconnected socket is only logged.
     */
    public void sendLowQualityMessage(String type, String message, String targetId) {
        if (channelState != ChannelStateEnum.IN_ROOM) {
            log(TAG, "send low quality msg: channel not in room");
            return;
        }
        if (!socketWrapper.connected()) {
            log(TAG, "send low quality msg: channel not connected");
        }
        MessageContent content = new MessageContent();
        String uuid = generateUUID(userInfo.getUserId());
        content.setType(type);
        content.setUuid(uuid);
        content.setIndex(msgIndex++);
        content.setTargetId(targetId);
        content.setMessage(message);
        try {
            JSONObject json = new JSONObject(JSONUtils.getString(content));
            socketWrapper.sendMessage(EVENT_NET_STATE, json);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
    }

    /**
     * @param type       消息类型
     * @param targetId   接收消息的用户
     * @param message    发送的消息
     * @param save       save 标记
     * @param retryCount 消息重试的次数，大于 0 时生效
     * @param timeOut    发送消息超时的时长，大于 0 时生效
     * @param callback   消息结果的回调
     */
    public void sendStreamMessage(String type, String targetId, String message, String save, int retryCount, long timeOut, StreamMessage.Callback callback) {
        // Without a user the message is dropped and the callback is never called. Otherwise the
        // message is queued before the send is attempted, so a send that fails because the channel
        // is down still leaves it for resend or for a timeout failure through the callback.
        if (userInfo == null) {
            return;
        }
        MessageContent content = new MessageContent();
        String uuid = generateUUID(userInfo.getUserId());
        content.setUuid(uuid);
        content.setIndex(msgIndex);
        content.setMessage(message);
        content.setSave(save);
        content.setTargetId(targetId);
        content.setTraceId(TimeUtils.getRandomNumber());
        content.setType(type);
        StreamMessage obj = new StreamMessage();
        JSONObject json = null;
        try {
            json = new JSONObject(JSONUtils.getString(content));
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
        obj.setData(json);
        obj.setCallback(callback);
        obj.setMsgId(uuid);

        // Non-positive retry and timeout arguments leave StreamMessage's own values in place.
        if (retryCount > 0) {
            obj.setRetryCount(retryCount);
        }
        if (timeOut > 0) {
            obj.setTimeout(timeOut);
        }
        try {
            obj.setPostTime(System.currentTimeMillis());

            // Queued before sending, so an acknowledgement arriving from the send always finds the
            // message in postQueue.
            postQueue.add(obj);
            sendStreamMessage(obj);
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            log(TAG, LogManager.getErrorInfo(ex));
            log(TAG, "send stream error: " + message);
        }
    }

    private void log(String tag, String msg) {
        ChannelManager.logger().logTag(tag, msg);
    }


    /**
     * Every socket callback goes through here, so handlers run on MainThreadExecutor rather than
     * on the thread that delivered the socket event.
     */
    private void runOnUiThread(Runnable runnable) {
        MainThreadExecutor.getInstance().execute(runnable);
    }

    /**
     * Listeners are kept per event name in registration order; adding the same listener twice
     * delivers each event to it twice.
     */
    public void registerEventListener(String event, EventListener callback) {
        LinkedList<EventListener> list = callbacksMap.get(event);
        if (list == null) {
            list = new LinkedList<>();
            callbacksMap.put(event, list);
        }
        list.add(callback);
    }

    /**
     * Removes only the first entry that is the same instance (compared with ==), not an equal one.
     */
    public void unregisterEventListener(String event, EventListener callback) {
        LinkedList<EventListener> list = callbacksMap.get(event);
        if (list == null) {
            return;
        }
        Iterator<EventListener> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (callback == iterator.next()) {
                iterator.remove();
                break;
            }
        }
    }

    public void removeEventListener(String event) {
        callbacksMap.remove(event);
    }

    /**
     * Channel envelopes must pass MessageInterceptor.handleMessage; a false return drops the
     * envelope for all listeners. Other event names skip the interceptor and go straight to their
     * listeners.
     */
    private void notifyEventListener(String event, String content) {

        if (EVENT_CHANNEL.equals(event)) {
            if (!MessageInterceptor.getInstance().handleMessage(content))
                return;
        }
        if (EVENT_CHANNEL.equals(event)) {
            log(TAG, "accept message from channel => [" + content + "]");
        }
        LinkedList<EventListener> list = callbacksMap.get(event);
        if (list != null) {
            for (EventListener call : list) {
                call.onEvent(content);
            }
        }
    }

    /**
     * Receives a raw JSON string, or an empty string when the event had no JSON payload.
     */
    public interface EventListener {
        void onEvent(String content);
    }

    /**
     * Lifecycle notifications for the channel; all of them are invoked from runOnUiThread tasks.
     */
    public interface Callback {

        void onDestroyed();

        void onConnectError(MessageResult result);
        void onJoinRoom(MessageResult result);
        void onLeaveRoom(MessageResult result);
        void onDisconnected();
        void onReconnecting();
        void onReconnect(int attempts);

        void onAuthenticate(MessageResult result);
    }

    /**
     * No-op implementation, so callers can override only the notifications they need.
     */
    public static class SimpleChannelListener implements Callback {

        @Override
        public void onConnectError(MessageResult result) {

        }


        @Override
        public void onDestroyed() {

        }

        @Override
        public void onAuthenticate(MessageResult result) {

        }

        @Override
        public void onJoinRoom(MessageResult result) {

        }

        @Override
        public void onLeaveRoom(MessageResult result) {

        }


        @Override
        public void onDisconnected() {

        }

        @Override
        public void onReconnecting() {

        }

        @Override
        public void onReconnect(int attempts) {

        }
    }

}
