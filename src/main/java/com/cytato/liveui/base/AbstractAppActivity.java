/*
 * Adds logging, delayed posting and intent handling on top of BaseActivity. Log messages are
 * prefixed with the subclass's simple class name and routed to LiveRoomManager's logger. Because
 * super.onCreate already runs initData and setViewsValue, handleIntent sees fully set-up views.
 */
package com.cytato.liveui.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.livecore.LiveRoomManager;

public abstract class AbstractAppActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
    }

    protected void log(String message, Object... params) {
        // Prefixes the class name, e.g. TAG "PlayerActivity" and message "start" give
        // "PlayerActivity: start".
        message = String.format("%s: %s", TAG, message);
        LiveRoomManager.logger().log(message, params);
    }

    protected void logTag(String tag, String message) {
        LiveRoomManager.logger().logTag(tag, message);
    }

    protected void logTagE(String tag, String message) {
        LiveRoomManager.logger().logTagE(tag, message);
    }

    protected void loge(String message, Object... params) {
        message = String.format("%s: %s", TAG, message);
        LiveRoomManager.logger().e(message, params);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when there is no launching intent, so handleIntent never receives null.
        if (getIntent() != null) {
            handleIntent(getIntent());
        }
    }

    protected void postDelay(Runnable runnable, long delay) {
        MainThreadExecutor.getInstance().executeDelay(runnable, delay);
    }

    /**
     * Empty, so subclasses need not override it.
     */
    @Override
    public void setViewsValue() {

    }

    protected void handleIntent(Intent intent) {

    }

}
