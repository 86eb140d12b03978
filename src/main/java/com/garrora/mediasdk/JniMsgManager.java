/*
 * Lazily created singleton that relays messages to native code. The private constructor gets a
 * native handle from initJni. sendMessage unpacks a JniMsg into that handle, its code, arg and
 * payload, and returns the JniMsg that native code builds as a reply. registerListener keeps one
 * listener per code in a map locked on itself.
 */
package com.garrora.mediasdk;

import java.util.HashMap;

public class JniMsgManager {
    public interface JniListener {
    }

    private static JniMsgManager instance;

    public static JniMsgManager getInstance()
    {
        if (instance == null) {
            instance = new JniMsgManager();
        }

        return instance;
    }

    public static class JniMsg {
        public final int what;
        public final int arg;
        public final Object obj;

        public JniMsg(int what, int arg, Object obj) {
            this.what = what;
            this.arg = arg;
            this.obj = obj;
        }
    };

    public JniMsg sendMessage(JniMsg msg) {
        return msgToJni(nativeHandle, msg.what, msg.arg, msg.obj);
    }

    private long nativeHandle = 0;

    private final HashMap<Integer, JniListener> listeners = new HashMap<>();

    private JniMsgManager() {
        nativeHandle = initJni();
    }

    public void registerListener(int code, JniListener listener) {
        synchronized(listeners) {
            // Registering the same code again replaces its earlier listener.
            listeners.put(code, listener);
        }
    }

    private native JniMsg msgToJni(long handle, int code, int arg, Object obj);

    public native long initJni();
}
