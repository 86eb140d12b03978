package com.solsavio.paintboard.env

import java.util.Date

/**
 * A date shifted by the offset between server time and the local clock.
 */
class ServerDate : Date {

    /**
     * Creating a ServerDate with the default argument initializes ServerClock. Example: offset
     * 2000 with local time 1000 gives 3000.
     */
    internal constructor(offsetMillis: Long = ServerClock.offsetMillis) : super(System.currentTimeMillis() + offsetMillis)

    internal constructor(offsetMillis: Long, timestamp: Long) : super(timestamp + offsetMillis)
}
