package com.solsavio.paintboard;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * What the tests of the app's jobs share: the replacement server for the test class, and the app
 * forgotten after each test (see {@link AppDriver#forgetApp}).
 */
public abstract class AppTest {

    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        server = ReplacementServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void forgetApp() {
        AppDriver.forgetApp();
    }
}
