/*
 * Supplies Glide with a connectivity monitor that ignores its lifecycle callbacks, so Glide gets
 * no connectivity-change notices through it. needDisableNetCheck decides when that applies: only
 * on devices whose lowercase brand contains one of two fixed substrings and that run below API 23.
 */
package com.cytato.liveui.util;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.ConnectivityMonitor;
import com.bumptech.glide.manager.ConnectivityMonitorFactory;

public class NoConnectivityMonitorFactory implements ConnectivityMonitorFactory {
    static boolean isHuawei() {
        final String brand = Build.BRAND.toLowerCase();
        return brand.contains("huawei") || brand.contains("honor");
    }

    /**
     * Both conditions must hold; a matching brand on API 23 or later gives false.
     */
    public static boolean needDisableNetCheck() {
        return isHuawei() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    @NonNull
    @Override
    public ConnectivityMonitor build(@NonNull Context context, @NonNull ConnectivityMonitor.ConnectivityListener listener) {
        // The context and listener are not kept, and the three callbacks do nothing.
        return new ConnectivityMonitor() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {

            }
        };
    }
}
