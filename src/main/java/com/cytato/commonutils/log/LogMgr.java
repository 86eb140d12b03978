package com.cytato.commonutils.log;

import android.util.Log;

/**
 * Wraps android.util.Log behind a single switch. When it is off, every method is a no-op and
 * returns 0 instead of the value Log returns.
 */
public class LogMgr {
    /**
     * On by default. setDebug(false) silences every level, including errors and warnings.
     */
    private static boolean mDebug = true;

    /**
     * Send a DEBUG log message
     *
     * @param tag
     * @param msg
     */
    public static int d(String tag, String msg) {
        return mDebug ? Log.d(tag, msg) : 0;
    }

    /**
     * Send an ERROR log message
     *
     * @param tag
     * @param msg
     */
    public static int e(String tag, String msg) {
        return mDebug ? Log.e(tag, msg) : 0;
    }

    /**
     * Send an INFO log message
     *
     * @param tag
     * @param msg
     */
    public static int i(String tag, String msg) {
        return mDebug ? Log.i(tag, msg) : 0;
    }

    /**
     * @return mDebug
     */
    public static boolean isDebug() {
        return mDebug;
    }

    /**
     * @param mDebug mDebug
     */
    public static void setDebug(boolean mDebug) {
        LogMgr.mDebug = mDebug;
    }

    /**
     * Send a VERBOSE log message
     *
     * @param tag
     * @param msg
     */
    public static int v(String tag, String msg) {
        return mDebug ? Log.v(tag, msg) : 0;
    }

    /**
     * Send a WARN log message
     *
     * @param tag
     * @param msg
     */
    public static int w(String tag, String msg) {
        return mDebug ? Log.w(tag, msg) : 0;
    }


    public static int d(String tag, String msg, Throwable tr) {
        return mDebug ? Log.d(tag, msg, tr) : 0;
    }

    public static int e(String tag, String msg, Throwable tr) {
        return mDebug ? Log.e(tag, msg, tr) : 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return mDebug ? Log.i(tag, msg, tr) : 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return mDebug ? Log.v(tag, msg, tr) : 0;
    }

    public static int w(String tag, String msg, Throwable tr) {
        return mDebug ? Log.w(tag, msg, tr) : 0;
    }

    /**
     * Only ex.toString() is written, so no stack trace appears. Use e(tag, msg, tr) to keep one.
     */
    public static int e(String tag, Exception ex) {
        return mDebug ? Log.e(tag, ex.toString()) : 0;
    }
}
