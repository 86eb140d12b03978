package com.solsavio.paintboard.env;

import com.solsavio.paintboard.AppDriver;
import com.solsavio.paintboard.AppTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The server-clock sync App starts (ServerClock.sync): the app's server time follows the time
 * server, here an hour ahead of the device.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServerClockTest extends AppTest {

    private static final long HOUR = 60 * 60 * 1000L;

    @BeforeClass
    public static void setClock() {
        // set before the app starts: App.onCreate syncs the clock
        server.set("server_clock", "offset_ms", HOUR);
    }

    @Test
    public void theAppsServerTimeFollowsTheTimeServer() throws Exception {
        AppDriver app = AppDriver.launch();
        app.runUntil(() -> Math.abs(ServerClock.INSTANCE.getOffsetMillis() - HOUR) < 60_000);

        assertTrue(server.count("GET /rest/api3.do") > 0);
        assertEquals(HOUR, ServerClock.INSTANCE.getOffsetMillis(), 60_000);
    }
}
