/*
 * Wraps one socket.io client socket that uses only the websocket transport and turns its raw
 * connection events into calls on a single Listener. The constructor builds the socket from the
 * URL and an optional SocketConfig, then binds a fixed set of Emitter.Listener fields to event
 * names. Each of those fields reads mListener when its event fires, so a Listener set before or
 * after connect() gets every later event. Messages go out through sendOriginalMessage, which emits
 * only while connected and hands any server acknowledgement to an optional Callback.
 */
package com.cytato.chat.channel;

import com.cytato.logger.log.LogManager;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;

/**
 * 描述:Socket管理器
 */

public class SocketWrapper {

    /**
     * Each method receives the socket.io event arguments unchanged, so their count and types
     * depend on the event.
     */
    public interface Listener {
        void onConnect(Object... args);

        void onConnectError(Object... args);

        void onConnectTimeout(Object... args);

        void onDisconnect(Object... args);

        void onPing(Object... args);

        void onPong(Object... args);

        void onReconnect(Object... args);
    }

    /**
     * A Listener whose methods do nothing, so a caller can override just the events it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onConnect(Object... args) {

        }

        @Override
        public void onConnectError(Object... args) {

        }

        @Override
        public void onConnectTimeout(Object... args) {

        }

        @Override
        public void onDisconnect(Object... args) {

        }

        @Override
        public void onPing(Object... args) {

        }

        @Override
        public void onPong(Object... args) {

        }

        @Override
        public void onReconnect(Object... args) {

        }
    }

    /**
     * 消息应答
     */
    public interface Callback {

        void call(Object... args);
    }

    /**
     * Created once in the constructor; no code here ever replaces it.
     */
    private Socket mSocket;
    /**
     * May be null, in which case connection events are dropped instead of forwarded.
     */
    private Listener mListener;

    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnect(args);
            }
        }
    };
    private Emitter.Listener onDisconnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onDisconnect(args);
            }
        }
    };
    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnectError(args);
            }
        }
    };

    private Emitter.Listener onConnectTimeout = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onConnectTimeout(args);
            }
        }
    };
    private Emitter.Listener onPong = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onPong(args);
            }
        }
    };
    private Emitter.Listener onPing = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onPing(args);
            }
        }
    };
    /**
     * Logs the reconnect before forwarding it, so the log line appears even when no Listener is
     * set.
     */
    private Emitter.Listener onReconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            log("重连成功");
            if (mListener != null) {
                mListener.onReconnect(args);
            }
        }
    };
    /**
     * Bound to both "reconnect_error" and "reconnect_failed"; it only logs, and never reaches the
     * Listener.
     */
    private Emitter.Listener onReconnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                logE("重连失败 %s", args[0]);
            } else {
                logE("重连失败");
            }
        }
    };
    private Emitter.Listener onReconnectAttampt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (args != null && args.length > 0) {
                logE("重连次数 %s", args[0]);
            } else {
                logE("重连次数");
            }
        }
    };
    /**
     * A null config gives a 180000 ms timeout. A non-null config overrides the library defaults
     * only with positive values: for example, attempts 0 and timeout 5000 leave
     * reconnectionAttempts at its default and set timeout to 5000.
     */
    private SocketWrapper(String socketUrl, SocketConfig config) {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        if (config != null) {
            int attempts = config.reconnectionAttempts;
            if (attempts > 0) {
                options.reconnectionAttempts = attempts;
            }
            long timeout = config.timeout;
            if (timeout > 0) {
                options.timeout = timeout;
            }
        } else {
            options.timeout = 180 * 1000L;//默认超时3分钟
        }
        try {
            mSocket = IO.socket(socketUrl, options);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            // Wraps the checked exception as an unchecked one, so getInstance throws
            // IllegalArgumentException on a malformed URL.
            throw new IllegalArgumentException("Invalid socket url: " + socketUrl, e);
        }
        initListener();
    }

    public static SocketWrapper getInstance(String socketUrl) {
        return getInstance(socketUrl, null);
    }

    /**
     * Builds a new wrapper, and so a new socket, on every call; nothing is cached.
     */
    public static SocketWrapper getInstance(String socketUrl, SocketConfig config) {
        return new SocketWrapper(socketUrl, config);
    }

    private void initListener() {
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectTimeout);
        // "error" shares the connect-error handler, so Listener.onConnectError covers both kinds
        // of event.
        mSocket.on("error", onConnectError);
        mSocket.on("pong", onPong);
        mSocket.on("ping", onPing);
        mSocket.on("reconnect", onReconnect);
        mSocket.on("reconnect_error", onReconnectError);
        mSocket.on("reconnect_failed", onReconnectError);
        mSocket.on("reconnect_attempt", onReconnectAttampt);
    }

    private void log(String format, Object... args) {
        LogManager logger = LogManager.getLogger();
        if (logger != null) {
            logger.log(format, args);
        }
    }

    private void logE(String format, Object... args) {
        LogManager logger = LogManager.getLogger();
        if (logger != null) {
            logger.e(format, args);
        }
    }

    /**
     * Does nothing if already connected.
     */
    public void connect() {
        if (connected()) {
            return;
        }
        mSocket.connect();
    }

    public boolean connected() {
        return mSocket.connected();
    }

    public void disconnect() {
        mSocket.disconnect();
    }

    public void offListener(String topic) {
        offListener(topic, null);
    }

    /**
     * A null listener removes every handler on the topic, including any bound in initListener.
     */
    public void offListener(String topic, Emitter.Listener listener) {
        if (mSocket != null) {
            if (listener != null) {
                mSocket.off(topic, listener);
            } else {
                mSocket.off(topic);
            }
        }
    }

    /**
     * Removes all handlers, including those from initListener. initListener runs only from the
     * constructor, so this wrapper never forwards connection events again.
     */
    public void offListener() {
        if (mSocket != null) {
            mSocket.off();
        }
    }

    public void onListener(String topic, Emitter.Listener listener) {
        if (mSocket != null) {
            mSocket.on(topic, listener);
        }
    }

    /**
     * Disconnects and then removes every handler; a fresh connection with events needs a new
     * instance from getInstance.
     */
    public void release() {
        disconnect();
        offListener();
    }

    public void sendMessage(String topic, JSONObject json, final Callback callback) {
        // The JSON object goes out as the only argument of the event.
        sendOriginalMessage(topic, new Object[]{json}, callback);
    }

    public void sendMessage(String topic, JSONObject json) {
        sendMessage(topic, json, null);
    }

    public void sendOriginalMessage(String topic, Object... args) {
        sendOriginalMessage(topic, args, null);
    }

    /**
     * When not connected the message is dropped without any error, and the callback is never
     * called. An Ack is always attached, and its arguments reach the callback unchanged.
     */
    public void sendOriginalMessage(String topic, Object[] args, final Callback callback) {
        if (connected()) {
            if (mSocket != null) {
                mSocket.emit(topic, args, new Ack() {
                    @Override
                    public void call(Object... args) {
                        if (callback != null) {
                            callback.call(args);
                        }
                    }
                });
            }
        }
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
