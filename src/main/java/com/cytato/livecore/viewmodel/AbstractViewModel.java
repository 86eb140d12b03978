package com.cytato.livecore.viewmodel;

import com.cytato.livecore.LiveRoomManager;

/**
 * Base of the room's view models: logging through the SDK logger.
 */
public abstract class AbstractViewModel implements ViewModel {

    protected void log(String format, Object... args) {
        LiveRoomManager.logger().log(format, args);
    }

    protected void loge(String format, Object... args) {
        LiveRoomManager.logger().e(format, args);
    }
}
