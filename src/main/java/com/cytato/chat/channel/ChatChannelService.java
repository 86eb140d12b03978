/*
 * Runs a client for a socket-based chat room. It authenticates and joins a room over a
 * SocketWrapper, relays server events to registered listeners as named strings, and sends chat
 * messages with acknowledgement tracking. Control goes from joinRoom to connect, then
 * authenticate, then the authenticated event, then the join request and its ack in doJoinRoom,
 * which marks the channel in room and starts a periodic loop on a main-looper Handler. Outgoing
 * messages wait in postQueue until loopMessage settles their ack or timeout. After a reconnect or
 * a repeated join ack, pending messages with retries left are resent, and messages missed
 * meanwhile are fetched while live ones are buffered. Incoming messages are de-duplicated by uuid
 * before listeners see them.
 */
package com.cytato.chat.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cytato.chat.channel.model.ChatListener;
import com.cytato.chat.channel.model.ChatUserInfo;
import com.cytato.chat.channel.model.MessageAck;
import com.cytato.chat.channel.model.MessageContent;
import com.cytato.chat.channel.model.MessageResp;
import com.cytato.chat.channel.model.MessageResult;
import com.cytato.chat.channel.model.RoomMsg;
import com.cytato.chat.channel.model.StreamMessage;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.logger.log.LogManager;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Socket callbacks are handed to MainThreadExecutor through runOnUiThread before they change any
 * field, and the send loop runs on a main-looper Handler; apart from postQueue, the collections
 * and flags here have no locking of their own.
 */
public class ChatChannelService {
    /**
     * The only category this class ever notifies, so listeners registered under any other key are
     * never called from here.
     */
    public static final String EVENT_CUSTOM = "custom_event";

    public static final int RETRY_COUNT = 5;
    /**
     * 30 000 ms between passes of loopMessage; a positive opts.loopInterval replaces it.
     */
    public static final long LOOP_INTERVAL = 1000 * 30;
    /**
     * 180 000 ms; a positive opts.timeout replaces it in connectTimeout.
     */
    public static final long CONNECTION_TIMEOUT = 1000 * 60 * 3;
    /**
     * Window for uuid de-duplication in doOnStream, compared against the difference of message
     * unixTime values, so its unit is whatever unit those values use.
     */
    public static final long MESSAGE_TIMEOUT = 1000 * 60 * 3;
    private static final int MSG_CONNECT_TIMEOUT = 1;
    /**
     * The what code of the Handler message that drives loopMessage; removeMessages on it cancels
     * pending passes.
     */
    private static final int MSG_LOOP_QUEUE = 2;

    public interface EventListener {
        void onEvent(String eventCategory, String message);
    }

    /**
     * channelState starts as null, not NONE, until one of the state changes assigns it; only
     * IN_ROOM allows sending.
     */
    public enum ChannelStateEnum {
        NONE,
        IN_ROOM,
        DISCONNECT,
        LEAVE_ROOM
    }

    private String TAG = "Chat Message Channel > ";

    private MyHandler mainHandler;

    /**
     * Sent messages waiting for their ack or timeout, in send order; loopMessage completes them
     * from the head.
     */
    private ConcurrentLinkedQueue<StreamMessage> postQueue; //消息发送的队列
    /**
     * Live messages held back while caching is true, replayed by dealMessageQueue once the cache
     * request is answered.
     */
    private LinkedList<MessageResp> messageQueue;
    /**
     * Maps the uuid to the unixTime string of each delivered message, used to drop repeats;
     * entries too far in time from a new message are pruned.
     */
    private Map<String, String> cachedUUID = new HashMap<>();

    private ChannelStateEnum channelState;
    private Map<String, LinkedList<EventListener>> callbacksMap = new HashMap<>();

    /**
     * True from a cache request until its reply; doOnStream buffers non-cache messages meanwhile.
     */
    private boolean caching = false;
    /**
     * Becomes true after the first successful join ack and stays true across disconnects; only a
     * successful leave ack or destroy resets it. doJoinRoom and doOnReconnect use it to tell a
     * rejoin from a first join.
     */
    private boolean joined = false;
    private boolean destroyed = false;
    /**
     * Incremented for each message and never reset, so two sends in the same millisecond still get
     * different uuids.
     */
    private long msgIndex;

    private long loopInterval = LOOP_INTERVAL;
    private long connectTimeout = CONNECTION_TIMEOUT;
    private int retryCount = RETRY_COUNT;

    /**
     * uuid of the last delivered message, sent as the uuid parameter of the cache request made on
     * rejoin or reconnect.
     */
    private String lastMsgUUID;
    private ChatUserInfo userInfo;
    private String originalURL; //原始地址
    private SocketWrapper socketWrapper;
    /**
     * Long values from pong events accumulate here until clearChannelDelayList; getChanelDelayList
     * returns this same list, not a copy.
     */
    private List<Long> chanelDelayList = new ArrayList<>();

    public ChatChannelService(String chatServer, SocketConfig opts) {
        postQueue = new ConcurrentLinkedQueue<>();
        messageQueue = new LinkedList<>();

        socketWrapper = SocketWrapper.getInstance(chatServer, opts);
        mainHandler = new MyHandler(this);

        // Only positive option values override the defaults; zero or negative keeps them.
        if (opts != null) {
            if (opts.timeout > 0) {
                this.connectTimeout = opts.timeout;
            }

            if (opts.loopInterval > 0) {
                this.loopInterval = opts.loopInterval;
            }
        }

        // Handlers are attached once, here; joinRoom relies on them for the connect and
        // authenticated events.
        registerListener();
    }

    public void clearChannelDelayList() {
        chanelDelayList.clear();
    }

    public void setOriginalURL(String originalURL) {
        this.originalURL = originalURL;
    }

    public boolean connected() {
        if (socketWrapper == null) {
            return false;
        }

        return socketWrapper.connected();
    }

    /**
     * destroyed is set before the socket is released, so a disconnect callback that follows
     * reports "distroy" instead of "disconnected". The socket drops its handlers before its
     * disconnect event comes, so listeners hear "distroy" here, then are released.
     */
    protected void destroy() {
        caching = false;
        joined = false;
        // Only pending loop passes are cancelled; postQueue keeps its entries, with no callback,
        // until the next joinRoom clears it.
        mainHandler.removeMessages(MSG_LOOP_QUEUE);
        channelState = ChannelStateEnum.NONE;
        lastMsgUUID = "";
        userInfo = null;
        destroyed = true;
        socketWrapper.release();
        notifyEventListener(EVENT_CUSTOM, "distroy", "destroy");
        callbacksMap.clear();
    }

    public List<Long> getChanelDelayList() {
        return chanelDelayList;
    }

    public String getOriginalURL() {
        return originalURL;
    }

    public void joinRoom(@NonNull ChatUserInfo userInfo) {
        // The queues and the de-duplication map are emptied before the in-room check, so they are
        // cleared even when the call returns early, and pending sends are dropped without their
        // callbacks.
        clearCache();
        boolean isInRoom = channelState == ChannelStateEnum.IN_ROOM;
        if (isInRoom) {
            log(TAG, "chat already in room");
            return;
        }

        // Must be set before connecting, since doOnConnect and doOnAuthenticate read it.
        this.userInfo = userInfo;

        if (socketWrapper != null) {
            // A connected socket skips straight to authentication; otherwise the connect event
            // from socketListener calls doOnConnect.
            if (!socketWrapper.connected()) {
                socketWrapper.connect();
            } else {
                doOnConnect();
            }
        } else {
            notifyJionRoomResult(false, "not init");
        }
    }

    public void leaveRoom() {
        // Without a joined room or a live socket nothing is sent and the state is left as it is.
        if (!joined) {
            return;
        }

        if (!socketWrapper.connected()) {
            return;
        }

        log(TAG, "begin leaveRoom");

        JSONObject message = new JSONObject();
        socketWrapper.sendMessage(ChatConstants.ChatEvent.EVENT_LEAVE_ROOM.eventName, message, new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                log(TAG, "leave room ack -> " + argsToString(args));

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                            String result = args[0].toString();
                            MessageAck ack = MessageAck.toMessageACK(result, RoomMsg.class);
                            // A non-zero code leaves channelState and joined unchanged and sends
                            // no event.
                            if (ack.getCode() == 0) {
                                channelState = ChannelStateEnum.LEAVE_ROOM;
                                joined = false;
                                notifyEventListener(EVENT_CUSTOM, "self_leave_room", "self_leave_room");
                            }
                        }
                    }
                });
            }
        });
    }

    public void quitChannel() {
        // Disconnects only; joined is untouched, so onDisconnect reports disconnected, and a later
        // reconnect event would put the channel back in room.
        socketWrapper.disconnect();
    }

    public void registerEventListener(String key, EventListener listener) {
        // The same listener may be added more than once, and it is then called once per
        // registration.
        LinkedList<EventListener>list = callbacksMap.get(key);
        if (list == null) {
            list = new LinkedList<>();
            callbacksMap.put(key, list);
        }

        list.add(listener);
    }

    public void removeEventListener(String key) {
        // Drops every listener under the key at once.
        callbacksMap.remove(key);
    }

    public void unregisterEventListener(String key, EventListener listener) {
        LinkedList<EventListener>list = callbacksMap.get(key);
        if (list != null) {
            // removes only the first registration of this listener
            Iterator<EventListener> iterator = list.iterator();
            while (iterator.hasNext()) {
                if (iterator.next() == listener) {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public void sendChatMessage(String message, StreamMessage.Callback callback) {
        // Retry and timeout of zero keep the StreamMessage defaults, since only positive values
        // are applied; the type is the message event name and "1" is passed as the save flag.
        sendStreamMessage(ChatConstants.ChatEvent.EVENT_MESSAGE.eventName, message,
                "1", 0, 0, callback);
    }

    public void sendPictureMsg(String content, StreamMessage.Callback callback) {
        String messageType = "picture";
        // Same path as sendChatMessage but with type "picture".
        sendStreamMessage(messageType, content, "1", 0,
                0, callback);
    }

    private String argsToString(Object... args) {
        // A first argument that is not a JSONObject, or no argument, gives an empty string.
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            return args[0].toString();
        } else {
            return "";
        }
    }

    private void clearCache() {
        postQueue.clear();
        cachedUUID.clear();
        messageQueue.clear();
    }

    private void dealMessageQueue() {
        if (messageQueue.isEmpty()) {
            return;
        }

        // Runs after caching is switched off, so each buffered message goes through the
        // de-duplication path in arrival order instead of being buffered again.
        Iterator<MessageResp>iterator = messageQueue.iterator();
        while (iterator.hasNext()) {
            MessageResp resp = iterator.next();
            doOnStream(resp.getMessage());
            iterator.remove();
        }
    }

    private void dispatchState(ChatConstants.ChatEvent chatEvent, Object... args) {
        String message = "";
        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
            message = args[0].toString();
        }

        // Event constants without a case here are ignored. An EVENT_JOIN_ROOM pushed by the server
        // is only forwarded as join_room; the ack of this client's own join request goes through
        // doJoinRoom instead.
        switch (chatEvent) {
            case EVENT_JOIN_ROOM:
                notifyEventListener(EVENT_CUSTOM, "join_room", message);
                break;
            case EVENT_AUTHENTICATED:
                doOnAuthenticate(message);
                break;
            case EVENT_MESSAGE:
                doOnStream(message);
                break;
            case EVENT_LEAVE_ROOM:
                notifyEventListener(EVENT_CUSTOM, "leave_room", message);
                break;
            case EVENT_UNSPEAK:
                notifyEventListener(EVENT_CUSTOM, "unspeak", message);
                break;
            case EVENT_UNAUTHENTICATED:
                // Failed authentication is reported through the same join-result event as a failed
                // connect.
                notifyJionRoomResult(false, "unAuthenticated");
                break;
            case EVENT_NOTICE:
                notifyEventListener(EVENT_CUSTOM, "notice", message);
                break;
        }
    }

    private void doJoinRoom(String message) {
        log(TAG, "join room ack: " + message);

        // ack.getData() is cast to RoomMsg below, so a successful ack must carry that type.
        MessageAck ack = MessageAck.toMessageACK(message, RoomMsg.class);
        // A rejected join is only logged; no join-result event is sent.
        if (ack.getCode() != 0) {
            log(TAG, "join room ack code is not ok");
            return;
        }

        channelState = ChannelStateEnum.IN_ROOM;
        // joined still holds its previous value here. True means a rejoin, which fetches missed
        // messages and resends pending ones; a first join reports success and loads history and
        // notices.
        if (joined) {
            getCacheMessages();
            resendMessages();
        } else {
            notifyJionRoomResult(true, "join success");
            getHistoryMessages();
            getNotice();
        }

        // The server time in the ack is passed to TimeUtils on every successful join, first or
        // repeated.
        TimeUtils.updateTimeError(((RoomMsg) ack.getData()).getUnixTime());

        // Set after the branch above so the first ack still takes the first-join path.
        joined = true;

        // Starts the periodic pass over postQueue that fails messages which time out.
        tickNextLoop();
    }

    private void doOnAuthenticate(final String message) {
        log(TAG, message);
        final JSONObject joinParam = new JSONObject();
        // If a put fails, the exception is logged and the partly filled object is still sent.
        try {
            joinParam.put("username", userInfo.getUserName());
            joinParam.put("room", userInfo.getClassInfo().getClassUUID());
            joinParam.put("userid", userInfo.getUserId());
            joinParam.put("role", userInfo.getUserRole());
            joinParam.put("avatar", userInfo.getAvatar());
            joinParam.put("playmode", 1);
            joinParam.put("device", 5);
            joinParam.put("classmode", userInfo.getClassInfo().getClassType());
            // room and room_id both carry the class UUID.
            joinParam.put("room_id", userInfo.getClassInfo().getClassUUID());

            if (userInfo.isIs51plan()) {
                joinParam.put("conn_origin", "51plan");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }

        log(TAG, joinParam.toString());
        socketWrapper.sendMessage(ChatConstants.ChatEvent.EVENT_JOIN_ROOM.eventName, joinParam, new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any ack without a JSONObject first argument is reported as a failed
                        // join.
                        if (args.length > 0 && args[0] instanceof JSONObject) {
                            JSONObject jo = (JSONObject) args[0];
                            String message = jo.toString();
                            doJoinRoom(message);
                        } else {
                            notifyJionRoomResult(false, "test message send fail");
                        }
                    }
                });
            }
        });
    }

    private void doOnConnect() {
        JSONObject params = new JSONObject();
        try {
            String token = userInfo.getUserToken();
            String code = userInfo.getUserCode();

            // The Bearer prefix is added only when isZhiboyun is true and a token exists.
            if (userInfo.getClassInfo().isZhiboyun() && !TextUtils.isEmpty(token)) {
                token = "Bearer " + token;
            }

            // A token wins over a code; with neither, authentication is still sent without
            // credentials.
            if (!TextUtils.isEmpty(token)) {
                params.put("token", token);
            } else if (!TextUtils.isEmpty(code)) {
                params.put("code", code);
            } else {
                log(TAG, "user info token and code is null");
            }

            params.put("room", userInfo.getClassInfo().getClassUUID());
            params.put("instid", userInfo.getClassInfo().getInstitutionID());
            params.put("userid", userInfo.getUserId());
            params.put("room_id", userInfo.getClassInfo().getClassUUID());

            // credentials are kept out of the log
            JSONObject logParams = new JSONObject(params.toString());
            logParams.remove("token");
            logParams.remove("code");
            log(TAG, logParams.toString());
            socketWrapper.sendMessage(ChatConstants.ChatEvent.EVENT_AUTHENTICATE.eventName, params);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, "param error");
            log(TAG, LogManager.getErrorInfo(e));
        }
    }

    private void doOnReconnect(Object[] args) {
        // Only a channel that has joined before is put back in room, without a new join request;
        // missed messages are then fetched, pending sends resent and the loop restarted. The
        // reconnect event is sent either way.
        if (joined) {
            channelState = ChannelStateEnum.IN_ROOM;
            getCacheMessages();
            resendMessages();
            tickNextLoop();
        }

        notifyEventListener(EVENT_CUSTOM, "reconnect", "reconnect");
    }

    private void doOnStream(final String message) {
        MessageResp ack = JSONUtils.toObject(message, MessageResp.class);
        // While a cache request is open, live messages wait in messageQueue, and messages flagged
        // as cache are delivered at once.
        if (caching && !ack.isCache()) {
            messageQueue.add(ack);
        } else {
            // Messages with an empty uuid skip de-duplication and do not move lastMsgUUID.
            if (!TextUtils.isEmpty(ack.getUuid())) {
                long now = Long.parseLong(ack.getUnixTime());
                // A repeat is dropped before pruning and before listeners hear of it.
                if (cachedUUID.containsKey(ack.getUuid())) {
                    return;
                }

                // Prunes by distance from this message's time. For example, with now at 500000, an
                // entry at 300000 differs by 200000, which is above 180000, so it is removed; one
                // at 400000 stays. A repeat arriving after its entry was pruned is delivered
                // again.
                Iterator<Map.Entry<String, String>> it = cachedUUID.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> info = it.next();
                    long cachedTime = Long.parseLong(info.getValue());
                    if (Math.abs(now - cachedTime) > MESSAGE_TIMEOUT) {
                        it.remove();
                    }
                }

                cachedUUID.put(ack.getUuid(), ack.getUnixTime());
                lastMsgUUID = ack.getUuid();
            }

            log(TAG, "stream msg received -> " + message);
            notifyEventListener(EVENT_CUSTOM, "message", message);

            if ("stream".equalsIgnoreCase(ack.getType())) {

            } else {

            }
        }
    }

    private String generateUUID(String userId) {
        msgIndex++;
        // For example, user "u1" with role 2 sending its fourth message at 5000 ms gives
        // "u1_2_4_5000".
        return String.format(Locale.ENGLISH, "%s_%s_%s_%s", userId, userInfo.getUserRole(), msgIndex, System.currentTimeMillis());
    }

    private void getCacheMessages() {
        // Without a connected socket the request is skipped and caching stays off.
        if (!socketWrapper.connected()) {
            return;
        }

        log(TAG, "get cached msg: " + lastMsgUUID);
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", lastMsgUUID);
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
        // Set before sending, so live messages that arrive before the reply are buffered.
        caching = true;
        socketWrapper.sendMessage("history_message", params, new SocketWrapper.Callback() {
            @Override
            public void call(Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log(TAG, "chat request cache call back");
                        // The reply payload is not read; clearing the flag and draining the buffer
                        // is all the reply does.
                        caching = false;
                        dealMessageQueue();
                    }
                });
            }
        });
    }

    /**
     * Sends an empty request; the reply's first JSONObject is forwarded as history_message, and
     * anything else is only logged.
     */
    public void getHistoryMessages() {
        if (!socketWrapper.connected()) {
            return;
        }
        JSONObject message = new JSONObject();
        socketWrapper.sendMessage("history_message", message, new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                            String result = args[0].toString();
                            notifyEventListener(EVENT_CUSTOM, "history_message", result);
                        } else {
                            log(TAG, "chat get history message error");
                        }
                    }
                });
            }
        });
    }

    /**
     * Same pattern as getHistoryMessages, using the get_notice event.
     */
    public void getNotice() {
        if (!socketWrapper.connected()) {
            return;
        }
        JSONObject message = new JSONObject();
        socketWrapper.sendMessage("get_notice", message, new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (args != null && args.length > 0 && args[0] instanceof JSONObject) {
                            String result = args[0].toString();
                            notifyEventListener(EVENT_CUSTOM, "get_notice", result);
                        } else {
                            log(TAG, "chat get notice message error");
                        }
                    }
                });
            }
        });
    }

    private void log(String tag, String msg) {
        LogManager logger = LogManager.getLogger();
        // With no logger the message is dropped.
        if (logger != null) {
            logger.logTag(tag, msg);
        }
    }

    private void loopMessage() {
        // An empty queue returns without rescheduling, so the loop stops until a join, a reconnect
        // or an ack restarts it.
        if (postQueue.isEmpty()) {
            return;
        }

        Iterator<StreamMessage>iterator = postQueue.iterator();
        // One result object is shared by every callback in this pass; it starts at code 0 and
        // becomes 1 at the first timeout.
        MessageResult result = new MessageResult();
        result.setCode(0);
        int count = 0;
        while (iterator.hasNext()) {
            StreamMessage msg = iterator.next();
            // Only an acked message at the head completes, and an acked one further back stops the
            // scan, so acks are reported in send order. For example, with [A unacked, B acked], B
            // waits until A is gone.
            if (msg.isAck()) {
                if (count != 0) {
                    break;
                } else {
                    if (msg.getCallback() != null) {
                        msg.getCallback().call(result);
                    }

                    iterator.remove();
                }
            } else {
                // A message fails only when its timeout has passed and no retries remain; one with
                // retries left waits for resendMessages.
                if (System.currentTimeMillis() - msg.getPostTime() > msg.getTimeout()
                        && msg.getRetryCount() <= 0) {
                    result.setCode(1);
                    if (msg.getCallback() != null) {
                        msg.getCallback().call(result);
                    }

                    iterator.remove();
                }
            }

            count++;
        }

        // Re-arms the next pass, since the queue may still hold messages.
        tickNextLoop();
    }

    private void notifyEventListener(String eventCategory, String eventName, String message) {
        // A listener must not register or unregister on the same key from inside onEvent, because
        // this list is iterated directly.
        LinkedList<EventListener>list = callbacksMap.get(eventCategory);
        if (list != null) {
            for (EventListener listener : list) {
                listener.onEvent(eventName, message);
            }
        }
    }

    private void notifyJionRoomResult(boolean success, String msg) {
        // Serializes a result whose data is msg and whose resultCode is 0 on success or -1 on
        // failure, sent as event slef_join_room.
        ChatListener.Result result = new ChatListener.Result<>();
        result.data = msg;
        result.resultCode = success ? 0 : -1;
        notifyEventListener(EVENT_CUSTOM, "slef_join_room", Json.get().toJson(result));
    }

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

        @Override
        public void onConnectError(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyJionRoomResult(false, "connect_error");
                }
            });
        }

        @Override
        public void onConnectTimeout(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(TAG, "chat connect timeout -> " + argsToString(args));
                    notifyJionRoomResult(false, "connect_timeout");
                }
            });
        }

        @Override
        public void onDisconnect(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(TAG, "chat disconnect -> " + argsToString(args));
                    // joined is left as is, so a reconnect can restore the room; destroyed only
                    // changes which event name listeners get.
                    channelState = ChannelStateEnum.DISCONNECT;
                    if (destroyed) {
                        notifyEventListener(EVENT_CUSTOM, "distroy", "destroy");
                    } else {
                        notifyEventListener(EVENT_CUSTOM, "disconnected", "disconnected");
                    }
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

        @Override
        public void onPong(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only Long first arguments are recorded.
                    if (args != null && args.length > 0 && args[0] instanceof Long) {
                        chanelDelayList.add((Long)args[0]);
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
    };

    private void registerListener() {
        socketWrapper.setListener(socketListener);

        // Each event name gets its own StateListener, so dispatchState knows which event arrived.
        for (ChatConstants.ChatEvent eventEnum : ChatConstants.ChatEvent.values()) {
            socketWrapper.onListener(eventEnum.eventName, new StateListener(eventEnum));
        }
    }

    private void resendMessages() {
        if (!socketWrapper.connected()) {
            return;
        }

        if (postQueue.isEmpty()) {
            return;
        }

        // Iterates over a copy because sendStreamMessage adds the message back to postQueue. Each
        // resent message goes to the tail with a fresh postTime and one retry fewer; messages
        // without retries stay in place for loopMessage to time out.
        for (StreamMessage message : new ArrayList<>(postQueue)) {
            try {
                if (message.getRetryCount() > 0) {
                    message.setRetryCount(message.getRetryCount() - 1);
                    message.setPostTime(System.currentTimeMillis());
                    postQueue.remove(message);
                    sendStreamMessage(message);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                log(TAG, LogManager.getErrorInfo(e));
            }
        }
    }

    private void runOnUiThread(Runnable runnable) {
        MainThreadExecutor.getInstance().execute(runnable);
    }

    private void sendStreamMessage(String type, String content, String isSave, int retry,
                                   long timeout, StreamMessage.Callback callback) {
        MessageContent messageContent = new MessageContent();
        // userInfo must be set. msgIndex is stored after generateUUID has incremented it, so the
        // index matches the one in the uuid.
        String uuid = generateUUID(userInfo.getUserId());

        messageContent.setUuid(uuid);
        messageContent.setIndex(msgIndex);
        messageContent.setMessage(content);
        messageContent.setSave(isSave);
        messageContent.setTargetId("");
        messageContent.setTraceId(TimeUtils.getRandomNumber());
        messageContent.setType(type);

        StreamMessage streamMessage = new StreamMessage();
        JSONObject messageContentJson = null;
        try {
            messageContentJson = new JSONObject(JSONUtils.getString(messageContent));
        } catch (JSONException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
        }
        streamMessage.setData(messageContentJson);
        streamMessage.setCallback(callback);
        streamMessage.setMsgId(uuid);
        // Only positive values replace the StreamMessage defaults.
        if (retry > 0) {
            streamMessage.setRetryCount(retry);
        }
        if (timeout > 0) {
            streamMessage.setTimeout(timeout);
        }

        try {
            sendStreamMessage(streamMessage);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            log(TAG, LogManager.getErrorInfo(e));
            log(TAG, "send stream error: " + content);
        }
    }

    private void sendStreamMessage(final StreamMessage message) throws IllegalAccessException {
        // Both checks throw before anything is queued, so a message sent outside the room is only
        // logged by the caller and its callback is never called.
        if (!socketWrapper.connected()) {
            throw new IllegalAccessException("channel not connected");
        }

        if (channelState != ChannelStateEnum.IN_ROOM) {
            throw new IllegalAccessException("channel not in room");
        }

        log(TAG, "stream send " + message.getData().toString());
        // postTime marks the start of the timeout that loopMessage checks.
        message.setPostTime(System.currentTimeMillis());
        postQueue.add(message);

        socketWrapper.sendMessage(ChatConstants.ChatEvent.EVENT_MESSAGE.eventName, message.getData(), new SocketWrapper.Callback() {
            @Override
            public void call(final Object... args) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log(TAG, "stream ack" + argsToString(args));
                        // Marks the message and runs a pass at once instead of waiting for the
                        // next tick; pending ticks are removed first because loopMessage re-arms
                        // one.
                        message.setAck(true);
                        mainHandler.removeMessages(MSG_LOOP_QUEUE);
                        loopMessage();
                    }
                });
            }
        });
    }

    private boolean tickNextLoop() {
        // Each call queues another delayed message; nothing here removes earlier ones.
        return mainHandler.sendEmptyMessageDelayed(MSG_LOOP_QUEUE, loopInterval);
    }

    private class StateListener implements Emitter.Listener {
        private ChatConstants.ChatEvent eventType;

        public StateListener(ChatConstants.ChatEvent event) {
            this.eventType = event;
        }

        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatchState(eventType, args);
                }
            });
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Weak, so a delayed loop message does not keep the service alive; once the service is
         * collected the message is ignored.
         */
        private WeakReference<ChatChannelService> host;

        public MyHandler(ChatChannelService host) {
            // Bound to the main looper, so loopMessage runs on the main thread.
            super(Looper.getMainLooper());
            this.host = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            ChatChannelService channel = this.host.get();
            if (channel == null) {
                return;
            }

            switch (msg.what) {
                case MSG_LOOP_QUEUE:
                    channel.loopMessage();
                    break;
                default:
                    break;
            }
        }
    }
}
