/*
 * Tracks the device's connectivity as a PublicEnum.NetState of WIFI, DATA or OFF and reports
 * changes to a StateChangedNotify callback. init must come first: it stores the context and
 * callback, takes a silent first reading, seeds the snapshot behind getNetStateFore and only then
 * registers a receiver for connectivity-change broadcasts. Each broadcast reruns updateNetState
 * with notification on. uninit unregisters that receiver and drops the context and callback.
 */
package com.cytato.commonutils.network.netstatelistener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cytato.commonutils.log.LogMgr;

public class StateControlWrapper {
    private final String TAG = "StateControlWrapper";
    private BroadcastReceiver myNetReceiver;
    private Context mContext;
    /**
     * Null until init takes the first reading; each later reading overwrites it.
     */
    PublicEnum.NetState netState;
    /**
     * Snapshot of netState that getNetStateFore hands back and then refreshes.
     */
    PublicEnum.NetState netStateFore;
    private StateChangedNotify notifyBackToMain;

    public StateControlWrapper() {
    }

    private void startNetMonitor() {
        this.myNetReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    StateControlWrapper.this.updateNetState(true);
                }

            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.mContext.registerReceiver(this.myNetReceiver, filter);
    }

    /**
     * The callback fires only when notify is true, a callback is set and the mapped state differs
     * from the stored one. The comparison must run before netState is overwritten, or no change
     * would ever be seen. Example: with DATA stored and Wi-Fi now active, netStateChanged(WIFI)
     * fires and netState becomes WIFI; a repeat broadcast finds WIFI stored and stays silent.
     */
    private void updateNetState(boolean notify) {
        // Any active type other than TYPE_WIFI, TYPE_ETHERNET and TYPE_MOBILE leaves netState
        // unchanged and fires no callback.
        ConnectivityManager connectivityManager = (ConnectivityManager)this.mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network, or one that is not available, counts as OFF.
        if (networkInfo != null && networkInfo.isAvailable()) {
            networkInfo.getTypeName();
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (this.netState != PublicEnum.NetState.WIFI && notify && this.notifyBackToMain != null) {
                    this.notifyBackToMain.netStateChanged(PublicEnum.NetState.WIFI);
                }

                this.netState = PublicEnum.NetState.WIFI;
            } else if(networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
                // Ethernet is reported as WIFI
                LogMgr.d("special","net state is TYPE_ETHERNET" );
                if (this.netState != PublicEnum.NetState.WIFI && notify && this.notifyBackToMain != null) {
                    this.notifyBackToMain.netStateChanged(PublicEnum.NetState.WIFI);
                }
                this.netState = PublicEnum.NetState.WIFI;
            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (this.netState != PublicEnum.NetState.DATA && notify && this.notifyBackToMain != null) {
                    this.notifyBackToMain.netStateChanged(PublicEnum.NetState.DATA);
                }

                this.netState = PublicEnum.NetState.DATA;
            }
        } else {
            if (this.netState != PublicEnum.NetState.OFF && notify && this.notifyBackToMain != null) {
                this.notifyBackToMain.netStateChanged(PublicEnum.NetState.OFF);
            }

            this.netState = PublicEnum.NetState.OFF;
        }

    }

    public PublicEnum.NetState getNetState() {
        return this.netState;
    }

    /**
     * Returns the snapshot from the previous call (or from init) and replaces it with the current
     * state. Example: init reads WIFI and the network moves to DATA; the first call returns WIFI,
     * the next returns DATA.
     */
    public PublicEnum.NetState getNetStateFore() {
        PublicEnum.NetState previous = this.netStateFore;
        this.netStateFore = this.netState;
        return previous;
    }

    public void init(Context mContext, StateChangedNotify notifyBackToMain) {
        this.mContext = mContext;
        this.notifyBackToMain = notifyBackToMain;
        // notify is false so the starting state is recorded without a callback.
        this.updateNetState(false);
        this.netStateFore = this.netState;
        this.startNetMonitor();
    }

    public void uninit() {
        // Because mContext is cleared below, a second uninit skips unregistering.
        if (this.myNetReceiver != null && this.mContext != null) {
            this.mContext.unregisterReceiver(this.myNetReceiver);
        }

        this.notifyBackToMain = null;
        this.mContext = null;
    }
}
