/*
 * Maps connectivity broadcasts onto three MediaSdkCore flags. On connected Wi-Fi, reserved is
 * cleared while background and push are set. On connected mobile data, reserved is set, background
 * is cleared and push is set. With no active network, or a disconnected one, all three are
 * cleared. A connected network of any other type leaves the flags as they were, and every non-null
 * network has its details logged.
 */
package com.garrora.mediasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检测是否连接可用
 *
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            TALLog.debug("ConnectReceiver:CONNECTIVITY_ACTION");

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            // A null active network means no connection at all and takes the same path as a
            // disconnected one.
            if (info != null) {
                /*
                 *检测当前网络的可用性
                 * */
                if (info.isConnected()) {
                    /*
                     * 检测当前连接网络的类型
                     * */
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        MediaSdkCore.getInstance().setReserved(false);
                        MediaSdkCore.getInstance().setInBackground(true);
                        MediaSdkCore.getInstance().setPushEnabled(true);
                        TALLog.debug("ConnectReceiver:当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                        // Mobile data swaps reserved and background relative to Wi-Fi, while push
                        // stays on in both cases.
                        MediaSdkCore.getInstance().setReserved(true);
                        MediaSdkCore.getInstance().setInBackground(false);
                        MediaSdkCore.getInstance().setPushEnabled(true);
                        TALLog.debug("ConnectReceiver:当前移动网络连接可用 ");
                    }
                } else {
                    TALLog.debug("ConnectReceiver:当前没有网络连接，请确保你已经打开网络 ");
                    MediaSdkCore.getInstance().setInBackground(false);
                    MediaSdkCore.getInstance().setReserved(false);
                    MediaSdkCore.getInstance().setPushEnabled(false);
                }
                // Logged whether or not the network is connected.
                TALLog.debug("ConnectReceiver:info.getTypeName()" + info.getTypeName());
                TALLog.debug("ConnectReceiver:getSubtypeName()" + info.getSubtypeName());
                TALLog.debug("ConnectReceiver:getState()" + info.getState());
                TALLog.debug("ConnectReceiver:getDetailedState()" + info.getDetailedState().name());
                TALLog.debug("ConnectReceiver:getDetailedState()" + info.getExtraInfo());
                TALLog.debug("ConnectReceiver:getType()" + info.getType());
            } else {
                TALLog.debug("ConnectReceiver:当前没有网络连接，请确保你已经打开网络 ");
                MediaSdkCore.getInstance().setInBackground(false);
                MediaSdkCore.getInstance().setReserved(false);
                MediaSdkCore.getInstance().setPushEnabled(false);
            }
        }
    }
}
