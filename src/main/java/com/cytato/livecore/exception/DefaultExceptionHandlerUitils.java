/*
 * Installs a process-wide handler for uncaught exceptions that writes the stack trace and device
 * details to logcat and to a crash log file. It then passes the exception on to whichever default
 * handler was installed before it. registerCrash must run first, because it configures the static
 * logger the handler writes through before putting the singleton in front of the previous default
 * handler.
 */
package com.cytato.livecore.exception;

import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.logger.log.LogManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Description：捕获异常，并将异常信息输出到日志文件crash
 */
public class DefaultExceptionHandlerUitils {
    public final static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final String TAG = "DefaultExceptionHandler";
    /**
     * Assigned only in registerCrash, and dereferenced by handleException when a crash occurs.
     */
    private static LogManager logger;

    /**
     * 注册crash信息处理类
     */
    public static void registerCrash() {
        logger = LogManager.getLogger(TAG);
        logger.setFolder(LiveRoomManager.getLogFolder());
        logger.setLogFile("crash");

        // Calling registerCrash a second time leaves the chain intact. The current default is then
        // the singleton itself, which getInstance refuses to store, so the handler never delegates
        // to itself and recurses.
        Thread.setDefaultUncaughtExceptionHandler(
                MyExceptionHandler.getInstance(Thread.getDefaultUncaughtExceptionHandler()));
    }

    /**
     * 捕获异常
     */
    static class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

        private static final MyExceptionHandler INSTANCE = new MyExceptionHandler();
        private Thread.UncaughtExceptionHandler defaultExceptionHandler;

        private MyExceptionHandler() {
        }

        private String dumpPhoneInfo() {
            StringBuilder sb = new StringBuilder();
            sb.append("\n");
            sb.append("SDK Version: ").append("0.4.6-210715_1").append("\n");
            sb.append("OS Version: ").append(Build.VERSION.RELEASE).append("_").append(Build.VERSION.SDK_INT).append("\n");
            sb.append("Vendor: ").append(Build.MANUFACTURER).append("\n");
            sb.append("Model: ").append(Build.MODEL).append("\n");
            sb.append("CPU ABI: ").append(Build.CPU_ABI).append("\n");
            return sb.toString();
        }

        //得到异常详细信息
        private String getErrorInfo(Throwable throwable) {
            // printStackTrace writes the full trace, causes included, into the StringWriter.
            // Closing the PrintWriter flushes it before the text is read back.
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            throwable.printStackTrace(pw);
            pw.close();
            return writer.toString();
        }

        /**
         * The instance is shared, and each call replaces its stored delegate unless handed the
         * instance itself.
         */
        public static MyExceptionHandler getInstance(Thread.UncaughtExceptionHandler handler) {
            MyExceptionHandler mh = INSTANCE;
            if (handler != mh) {
                mh.defaultExceptionHandler = handler;
            }
            return mh;
        }

        private void handleException(final Thread thread, final Throwable ex) {
            final String err = getErrorInfo(ex);
            Log.e(TAG, "LiveClass exception: ==========>" + err);

            logger.e(dumpPhoneInfo());
            logger.e("exception: =======>\n %s", err);

        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // 处理异常逻辑
            try {
                // Logging runs inside try so that a failure while writing the crash log cannot
                // stop the exception from reaching the delegate below.
                handleException(thread, ex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (defaultExceptionHandler != null) {
                defaultExceptionHandler.uncaughtException(thread, ex);
            } else {
                // With no earlier handler to delegate to, the process is ended explicitly rather
                // than left running after an uncaught exception.
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }

    }
}
