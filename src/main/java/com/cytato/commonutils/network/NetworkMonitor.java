/*
 * Registers a connectivity broadcast receiver and calls the listener with the network type
 * whenever it differs from the last one seen. startMonitor stores the current type before
 * registering; each broadcast compares against that value and then replaces it. stopMonitor
 * unregisters and clears the receiver, after which startMonitor can register again.
 */
package com.cytato.commonutils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.cytato.commonutils.device.DevicesUtils;

/**
 * Watches connectivity broadcasts and reports the network type (DevicesUtils.getNetworkState:
 * 0 = none, 1 = Wi-Fi, 2..5 = mobile) each time it changes.
 */
public class NetworkMonitor {

    public interface NetworkStateListener {
        void onNetworkStateChanged(int networkType);
    }

    private final NetworkStateListener listener;
    private BroadcastReceiver receiver;
    /**
     * -1 until startMonitor runs, where it is replaced with the type at that moment.
     */
    private int lastState = -1;

    public NetworkMonitor(NetworkStateListener listener) {
        this.listener = listener;
    }

    /**
     * Registers the receiver. The state at this moment is the baseline; only later changes are
     * reported.
     */
    public void startMonitor(Context context) {
        // A second start while a receiver is registered does nothing, so one monitor holds at most
        // one receiver.
        if (context == null || receiver != null) {
            return;
        }
        lastState = DevicesUtils.getNetworkState(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    return;
                }
                int state = DevicesUtils.getNetworkState(ctx);
                // Only real changes are reported: going from 1 to 0 notifies 0, and a following
                // broadcast that still gives 0 notifies nothing.
                if (state != lastState) {
                    lastState = state;
                    if (listener != null) {
                        listener.onNetworkStateChanged(state);
                    }
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopMonitor(Context context) {
        if (context == null || receiver == null) {
            return;
        }
        try {
            // Unregistering a receiver that the context does not hold throws
            // IllegalArgumentException; that exception is ignored so the field is still cleared.
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ignored) {
        }
        receiver = null;
    }
}
