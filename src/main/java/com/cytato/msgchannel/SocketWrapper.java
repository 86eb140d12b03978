/*
 * Wraps a socket.io client socket that uses only the websocket transport, forwards its lifecycle
 * events to one optional Listener, and sends events with optional acknowledgement callbacks. The
 * constructor builds the options and the socket and registers the forwarding emitters. If the URL
 * cannot be parsed, the socket stays null and every public method quietly does nothing. The
 * Listener is read each time an event fires, so setListener may be called before or after
 * connect(). Reconnect errors and attempts are only logged through ChannelManager.logger(), which
 * needs ChannelManager.initLog to have run.
 */
package com.cytato.msgchannel;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;

import org.json.JSONObject;

public class SocketWrapper {
    private Socket mSocket;

    /**
     * Config values of zero or below leave the library default in place. The 180000 ms timeout is
     * applied only when no Config is given at all, so a Config with timeout 0 gets the library
     * default, not 180000.
     */
    private SocketWrapper(String url, Config config) {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        if (config != null) {
            if (config.reconnectionAttempts > 0) {
                options.reconnectionAttempts = config.reconnectionAttempts;
            }
            if (config.timeout > 0) {
                options.timeout = config.timeout;
            }
        } else {
            options.timeout = 180000;
        }
        try {
            mSocket = IO.socket(url, options);
        } catch (URISyntaxException e) {
            // On a bad URL the error is only printed and mSocket stays null.
            e.printStackTrace();
        }
        if (mSocket != null) {
            initListener();
        }
    }

    public static SocketWrapper getInstance(String url) {
        return getInstance(url, null);
    }

    /**
     * Builds a new wrapper, and a new socket, on every call; nothing is cached here.
     */
    public static SocketWrapper getInstance(String url, Config config) {
        return new SocketWrapper(url, config);
    }

    /**
     * The error and reconnect_failed events share handlers with connect_error and reconnect_error,
     * so a Listener cannot tell them apart.
     */
    private void initListener() {
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectTimeout);
        mSocket.on("error", onConnectError);
        mSocket.on("pong", onPong);
        mSocket.on("ping", onPing);
        mSocket.on("reconnect", onReconnect);
        mSocket.on("reconnect_error", onReconnectError);
        mSocket.on("reconnect_failed", onReconnectError);
        mSocket.on("reconnect_attempt", onReconnectAttampt);
        mSocket.on("reconnecting", onReconnecting);
    }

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
     * Only logs; the Listener has no callback for reconnect errors or failures.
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

    /**
     * Only logs, including the attempt number when the library supplies one.
     */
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
     * The library's arguments are dropped because onReconnecting takes none.
     */
    private Emitter.Listener onReconnecting = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            if (mListener != null) {
                mListener.onReconnecting();
            }
        }
    };

    private void log(String message, Object... objects) {
        ChannelManager.logger().log(message, objects);
    }

    private void logE(String message, Object... objects) {
        ChannelManager.logger().e(message, objects);
    }

    /**
     * Returns early when already connected or when no socket was built.
     */
    public void connect() {
        if (mSocket == null || connected()) {
            return;
        }
        mSocket.connect();
    }

    public boolean connected() {
        return mSocket != null && mSocket.connected();
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * Removes every listener on the socket, including the forwarding ones from initListener, after
     * which the Listener receives nothing from this socket.
     */
    public void offListener() {
        if (mSocket != null) {
            mSocket.off();
        }
    }

    public void offListener(String event) {
        offListener(event, null);
    }

    /**
     * A null listener removes all handlers for the event, including the internal forwarding one
     * for lifecycle events such as "connect".
     */
    public void offListener(String event, Emitter.Listener listener) {
        if (mSocket != null) {
            if (listener != null) {
                mSocket.off(event, listener);
            } else {
                mSocket.off(event);
            }
        }
    }

    public void onListener(String event, Emitter.Listener listener) {
        if (mSocket != null) {
            mSocket.on(event, listener);
        }
    }

    /**
     * Disconnects first, then drops all listeners; nothing re-registers them, so connecting again
     * afterwards brings no Listener callbacks.
     */
    public void release() {
        disconnect();
        offListener();
    }

    public void sendMessage(String event, JSONObject data) {
        sendMessage(event, data, null);
    }

    /**
     * Sends data as the single argument of the event.
     */
    public void sendMessage(String event, JSONObject data, Callback callback) {
        sendOriginalMessage(event, new Object[]{data}, callback);
    }

    public void sendOriginalMessage(String event, Object... datas) {
        sendOriginalMessage(event, datas, null);
    }

    /**
     * Emits only while connected; when disconnected, the message is dropped without queuing and
     * the callback is never called. The Ack passes the server's acknowledgement arguments to the
     * callback unchanged.
     */
    public void sendOriginalMessage(String event, Object[] datas, final Callback callback) {
        if (connected() && mSocket != null) {
            mSocket.emit(event, datas, new Ack() {
                @Override
                public void call(Object... args) {
                    if (callback != null) {
                        callback.call(args);
                    }
                }
            });
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    private Listener mListener;

    /**
     * Called straight from the socket's emitter callbacks, not posted to any other thread.
     */
    public interface Listener {
        void onConnect(Object... args);
        void onConnectError(Object... args);
        void onConnectTimeout(Object... args);
        void onDisconnect(Object... args);
        void onReconnect(Object... args);
        void onReconnecting();
        void onPong(Object... args);
        void onPing(Object... args);
    }

    /**
     * No-op implementation so callers can override only the events they need.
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
        public void onReconnect(Object... args) {

        }

        @Override
        public void onReconnecting() {

        }

        @Override
        public void onPong(Object... args) {

        }

        @Override
        public void onPing(Object... args) {

        }
    }

    /**
     * Receives the raw acknowledgement arguments from the server.
     */
    public interface Callback {
        void call(Object... args);
    }
}
