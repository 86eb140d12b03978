/*
 * Socket results, close events and received frames are posted to the main thread before they touch
 * any state. The first successful connect sends the login and starts the heartbeat. Frames are
 * split off on the socket thread. Login acks are handled here and every other frame goes to the
 * Callback. connect and disconnect both drop the current socket first. released decides whether a
 * close leads to another attempt.
 */
package com.cytato.scribble.newservice;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cytato.scribble.entity.Message;
import com.cytato.scribble.entity.ScribbleConfig;
import com.cytato.scribble.entity.ScribbleJsonMsg;
import com.cytato.scribble.utils.ScribbleInteractiveListener;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.Util;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.ByteBuffer;

/**
 * TCP connection to one whiteboard server. It logs in to the room after connecting, cuts the
 * byte stream into frames (by the length in each header) and hands them to ScribbleManager on
 * the main thread. A lost connection is retried every RECONNECT_DELAY_MS until disconnect().
 */
public class RoomService {

    /**
     * Receiver of the frames (ScribbleManager).
     */
    interface Callback {
        /**
         * frame holds the whole frame, header included; cmdId has already been read from its bytes
         * 4 to 7.
         */
        void onFrame(RoomService service, int cmdId, byte[] frame);

        /**
         * Called only after a login ack whose code is 0.
         */
        void onEnterRoom(RoomService service);
    }

    /**
     * A retry follows 3 s after a failed connect or a close. Heartbeats go every 30 s, the first
     * 30 s after connecting.
     */
    private static final long RECONNECT_DELAY_MS = 3000;
    private static final long HEARTBEAT_MS = 30 * 1000L;
    /** Larger frames mean a broken stream. */
    private static final int MAX_FRAME_LENGTH = 8 * 1024 * 1024;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Callback callback;
    private ScribbleInteractiveListener listener;
    private ScribbleConfig config;
    private AsyncSocket socket;
    /**
     * Received bytes not yet forming a whole frame. A new buffer is made for each socket, so
     * leftovers of an old one are never mixed in.
     */
    private ByteBufferList pending = new ByteBufferList();
    /**
     * Starts true, so nothing connects before connect(). disconnect sets it again, which stops
     * doConnect and scheduleReconnect.
     */
    private boolean released = true;
    private boolean inRoom;
    /**
     * Starts at 1 and grows with every login and heartbeat; it is not reset on reconnect.
     */
    private int reqId;
    /** Bumped on every connect / disconnect, so callbacks of an old socket are ignored. */
    private int generation;

    /**
     * One shared instance, so removeCallbacks can cancel a queued attempt.
     */
    private final Runnable reconnect = this::doConnect;
    private final Runnable heartbeat = new Runnable() {
        @Override
        public void run() {
            send(new ScribbleJsonMsg(ScribbleJsonMsg.CMD_HEARTBEAT, nextReqId(), new JSONObject()));
            // Reposts itself; only the removeCallbacks calls in onConnected, onClosed and
            // disconnectSocket end the chain.
            mainHandler.postDelayed(this, HEARTBEAT_MS);
        }
    };

    RoomService(Callback callback) {
        this.callback = callback;
    }

    public void setScribbleInteractiveListener(ScribbleInteractiveListener listener) {
        this.listener = listener;
    }

    /**
     * Connects (again) with config and enters its room.
     */
    void connect(ScribbleConfig config) {
        this.config = config;
        // The old socket is dropped and the generation bumped before released is cleared, so no
        // stale callback can act on the new config.
        disconnectSocket();
        released = false;
        doConnect();
    }

    boolean isInRoom() {
        return inRoom;
    }

    private int nextReqId() {
        return ++reqId;
    }

    private void doConnect() {
        // Cancels a queued retry so a direct call and a timed one never both connect.
        mainHandler.removeCallbacks(reconnect);
        if (released || config == null || TextUtils.isEmpty(config.getServiceUrl())) {
            return;
        }
        final int gen = ++generation;
        String host = hostOf(config.getServiceUrl());
        int port = config.getServicePort();
        AsyncServer.getDefault().connectSocket(host, port, (ex, newSocket) -> mainHandler.post(() -> {
            // A socket that opens after its attempt was superseded or released is closed and
            // ignored.
            if (gen != generation || released) {
                if (newSocket != null) {
                    newSocket.close();
                }
                return;
            }
            if (ex != null || newSocket == null) {
                notifyConnect(false, ex);
                scheduleReconnect();
                return;
            }
            onConnected(gen, newSocket);
        }));
    }

    /**
     * Accepts "host", "host:port" or a URL and returns the host name.
     */
    private static String hostOf(String url) {
        String value = url.trim();
        if (value.contains("://")) {
            String host = Uri.parse(value).getHost();
            // A URL without a host yields the whole trimmed string.
            return host == null ? value : host;
        }
        int colon = value.indexOf(':');
        int slash = value.indexOf('/');
        int end = value.length();
        if (colon >= 0) {
            end = colon;
        }
        if (slash >= 0 && slash < end) {
            end = slash;
        }
        return value.substring(0, end);
    }

    private void onConnected(final int gen, AsyncSocket newSocket) {
        socket = newSocket;
        pending = new ByteBufferList();
        newSocket.setDataCallback((emitter, bb) -> {
            // Moves the received bytes into pending before any frame is cut.
            bb.get(pending);
            readFrames(gen);
        });
        // Both close and end go to onClosed; its generation check lets only the first one act.
        newSocket.setClosedCallback(ex -> mainHandler.post(() -> onClosed(gen, ex)));
        newSocket.setEndCallback(ex -> mainHandler.post(() -> onClosed(gen, ex)));
        notifyConnect(true, null);
        login();
        // Removed first so that only one heartbeat chain runs.
        mainHandler.removeCallbacks(heartbeat);
        mainHandler.postDelayed(heartbeat, HEARTBEAT_MS);
    }

    /**
     * Runs on the socket thread: takes every complete frame off the pending bytes.
     */
    private void readFrames(final int gen) {
        // peekInt reads the length without consuming it, so a partial frame stays intact until
        // more bytes arrive.
        while (pending.remaining() >= 4) {
            int length = pending.peekInt();
            // A length outside 16 bytes to 8 MiB leaves the stream position unknown, so the
            // buffered bytes are dropped and the socket closed.
            if (length < Message.HEADER_LENGTH || length > MAX_FRAME_LENGTH) {
                pending.recycle();
                AsyncSocket broken = socket;
                if (broken != null) {
                    broken.close();
                }
                return;
            }
            if (pending.remaining() < length) {
                return;
            }
            final byte[] frame = pending.getBytes(length);
            // The command id is the second big-endian int32 of the header.
            final int cmdId = ByteBuffer.wrap(frame, 4, 4).getInt();
            mainHandler.post(() -> {
                // Frames of a socket that has since been closed or replaced are dropped.
                if (gen != generation) {
                    return;
                }
                if (cmdId == ScribbleJsonMsg.CMD_LOGIN_ACK) {
                    onLoginAck(frame);
                } else {
                    callback.onFrame(this, cmdId, frame);
                }
            });
        }
    }

    private void login() {
        JSONObject body = new JSONObject();
        try {
            body.put("roomId", config.getRoomId());
            body.put("userId", config.getUserId());
            body.put("userName", config.getUserName());
            body.put("role", config.getRole());
            body.put("roomType", config.getRoomType());
        } catch (JSONException ignored) {
        }
        send(new ScribbleJsonMsg(ScribbleJsonMsg.CMD_LOGIN, nextReqId(), body));
    }

    private void onLoginAck(byte[] frame) {
        ScribbleJsonMsg ack = new ScribbleJsonMsg();
        ack.read(new ByteBufferList(frame));
        // A missing code counts as -1, a failure; the socket stays open but inRoom stays false.
        boolean ok = ack.getBody().optInt("code", -1) == 0;
        inRoom = ok;
        if (listener != null) {
            listener.onEnterRoomStatus(ok);
        }
        if (ok) {
            callback.onEnterRoom(this);
        }
    }

    private void onClosed(int gen, Exception ex) {
        if (gen != generation) {
            return;
        }
        // Bumped so the second close event and any queued frames of this socket are ignored.
        generation++;
        socket = null;
        mainHandler.removeCallbacks(heartbeat);
        boolean wasInRoom = inRoom;
        inRoom = false;
        notifyConnect(false, ex);
        // Loss of the room is reported only if it had been entered.
        if (wasInRoom && listener != null) {
            listener.onEnterRoomStatus(false);
        }
        scheduleReconnect();
    }

    private void scheduleReconnect() {
        if (!released) {
            mainHandler.removeCallbacks(reconnect);
            mainHandler.postDelayed(reconnect, RECONNECT_DELAY_MS);
        }
    }

    private void notifyConnect(boolean connected, Exception ex) {
        if (listener != null) {
            listener.onConnectStatus(connected, ex);
        }
    }

    /**
     * Sends a frame if connected; otherwise it is dropped (the page is fetched again after the
     * next login).
     */
    void send(Message message) {
        // Captured once so the write goes to the socket current at call time. Encoding happens on
        // the caller thread, writing on the AsyncServer thread, and write errors are ignored.
        final AsyncSocket target = socket;
        if (target == null || message == null) {
            return;
        }
        final byte[] data = message.write();
        AsyncServer.getDefault().post(() -> Util.writeAll(target, data, ex -> {
        }));
    }

    /**
     * Leaves the room and closes the connection; no reconnect follows.
     */
    void disconnect() {
        boolean wasConnected = socket != null;
        // Set before the socket is closed, so the resulting close leads to no retry.
        released = true;
        disconnectSocket();
        if (wasConnected && listener != null) {
            listener.onExitRoomStatus(true);
        }
    }

    private void disconnectSocket() {
        // Invalidates any connect attempt in flight and any queued frames.
        generation++;
        mainHandler.removeCallbacks(reconnect);
        mainHandler.removeCallbacks(heartbeat);
        inRoom = false;
        AsyncSocket old = socket;
        socket = null;
        if (old != null) {
            AsyncServer.getDefault().post(old::close);
        }
    }
}
