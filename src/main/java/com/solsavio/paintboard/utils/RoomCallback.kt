package com.solsavio.paintboard.utils

import com.zalnotra.room.RoomJoinCallback
import com.zalnotra.room.RoomNotify

/**
 * Both receivers RoomClient.regiestInterface takes, in one: the join result (callBack) and the
 * room events.
 */
interface RoomCallback : RoomJoinCallback, RoomNotify
