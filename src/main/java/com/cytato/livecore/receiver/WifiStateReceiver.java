/*
 * Listens for connectivity-change broadcasts and, on each one, reports the device and media-device
 * details for the class held by the WcrContext.
 */
package com.cytato.livecore.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;

/**
 * description: 网络状态监听 receiver
 */
public class WifiStateReceiver extends BroadcastReceiver {
    private WcrContext wcrContext;

    /**
     * A receiver built this way has no WcrContext, so onReceive ignores every broadcast.
     */
    public WifiStateReceiver() {

    }

    public WifiStateReceiver(WcrContext appContext) {
        this.wcrContext = appContext;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            if (wcrContext == null) {
                return;
            }

            // Once a context is set, it must already hold join info with a user and class info,
            // plus a room config, or these calls throw.
            WcrClassJoinInfo wcrJoinInfo = wcrContext.getClassJoinInfo();
            Reporter.getInstance().reportDevices(context, wcrJoinInfo.getUser().getUserId(), wcrJoinInfo.getClassInfo().getInstitutionID());
            Reporter.getInstance().reportMediaDevice(context, wcrContext.getRoomConfigInfo().getStreamService());
        }
    }
}
