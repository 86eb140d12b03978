/*
 * Static log helpers that forward to LiveRoomManager.logger(): d goes to logTag with its tag,
 * while e and w go to the logger's e and w.
 */
package com.cytato.livecore.interaction

import com.cytato.livecore.LiveRoomManager

class InteractionLog {
    companion object {
        @JvmStatic
        fun d(tag: String, msg: String) {
            LiveRoomManager.logger().logTag(tag, msg)
        }

        @JvmStatic
        fun e(tag: String, msg: String) {
            LiveRoomManager.logger().e(tag, msg)
        }

        @JvmStatic
        fun w(tag: String, msg: String) {
            LiveRoomManager.logger().w(tag, msg)
        }
    }
}
