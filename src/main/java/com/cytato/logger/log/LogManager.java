/*
 * Hands out one logger per tag and sends each line to the Android log through the orhanobut Logger
 * and, when enabled, to a file writer. getLogger caches instances in a shared map; destroy and
 * destroyAll release their file writers and remove them. Each line goes through log, which picks
 * the Logger level, then adds the time, level, tag and thread name before passing the line to the
 * file writer. The static LOGGABLE flag gates console output for all instances, while file output
 * is set per instance.
 */
package com.cytato.logger.log;

import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogManager {
    public static final int DEBUG = 0;
    private static final String DEFAULT_TAG = "WCRlog";
    public static final int ERROR = 2;

    public static final String DEFAULT_FOLDER = Environment.getExternalStorageDirectory().getAbsolutePath() +
            "/futurecloud/";


    /**
     * The adapter reads this for every console line, so changing it switches console output for
     * all tags at once; file output is not affected.
     */
    public static boolean LOGGABLE = false;

    public static final int WARN = 1;
    private static Map<String, LogManager> loggerMap = new ConcurrentHashMap();
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private static ThreadLocal<DateFormat> safeDateFormat;

    static {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder().methodOffset(2).build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return LOGGABLE;
            }
        });
        safeDateFormat = new ThreadLocal<DateFormat>() {
            @Nullable
            @Override
            protected DateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
            }
        };
    }

    public String tag = DEFAULT_TAG;
    private boolean writeToFile = true;
    /**
     * The default of true is passed to the file writer in the constructor.
     */
    private boolean encrypt = true;
    private IFileLogger logger;

    public LogManager() {
        logger = new WcrLogger();
        logger.setEncrypt(encrypt);
    }

    private String createMessage(@NonNull String format, @Nullable Object... args) {
        // An empty or null format gives an empty string, which log then drops. With no args the
        // format is returned as it is, so a % in plain text is not parsed.
        if (TextUtils.isEmpty(format)) {
            return "";
        }
        return (args == null || args.length == 0) ? format : String.format(format, args);
    }

    public static void destroy(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }

        LogManager logger = loggerMap.get(tag);
        if (logger != null) {
            logger.logger.destroy();
            loggerMap.remove(tag);
        }
    }

    public static void destroyAll() {
        for (Map.Entry<String, LogManager> entry : loggerMap.entrySet()) {
            LogManager logger = entry.getValue();
            // Only instances that write to file get destroy called on their writer, while
            // destroy(tag) calls it in every case.
            if (logger.writeToFile) {
                logger.logger.destroy();
            }

        }
        // The map is cleared after the loop, so later getLogger calls create fresh instances.
        loggerMap.clear();
    }


    public static String getErrorInfo(Throwable exception) {
        if (exception == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        exception.printStackTrace(pw);
        pw.close();
        return sw.toString();
    }


    public static LogManager getLogger(String tag) {
        if (TextUtils.isEmpty(tag)) {
            // Empty tags throw here as well as null ones.
            throw new NullPointerException("tag is null");
        }
        // The lock keeps two threads from creating two loggers for the same new tag.
        synchronized (loggerMap) {
            LogManager logger = loggerMap.get(tag);
            if (logger == null) {
                logger = new LogManager();
                logger.tag = tag;
                loggerMap.put(tag, logger);
            }
            return logger;
        }
    }

    private String getTime() {
        return safeDateFormat.get().format(new Date());
    }

    private void log(int level, String tag, String text) {
        // Empty text is dropped before it reaches either the console or the file.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String prefix;
        switch (level) {
            case WARN:
                Logger.w(text);
                prefix = "WARN";
                break;
            case ERROR:
                Logger.e(text);
                prefix = "ERROR";

                break;
            // DEBUG and any unknown level land here and are labelled INFO.
            default:
                Logger.d(text);
                prefix = "INFO";
                break;
        }
        if (writeToFile) {
            String threadName = Thread.currentThread().getName();
            // Gives lines such as [<time>][WARN][WCRlog][Thread: main] text, with the time taken
            // from the per-thread format.
            text = String.format("[%s][%s][%s][Thread: %s] %s", getTime(), prefix, tag, threadName, text);
            logger.log(text);
        }
    }

    public void e(String text) {
        log(ERROR, tag, text);
    }

    public void e(@NonNull String format, @Nullable Object... args) {
        e(createMessage(format, args));
    }

    public void logTag(String tag, String text) {
        // The tag is written only into the file line; Logger.d gets the text alone.
        log(DEBUG, tag, text);
    }

    public void logTagE(String tag, String text) {
        log(ERROR, tag, text);
    }

    public void setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        logger.setEncrypt(encrypt);
    }

    public void setFolder(String path) {
        logger.setFolder(path);
    }

    public void setLogFile(String fileName) {
        logger.setLogFile(fileName);
    }

    public void setWriteToFile(boolean writeToFile) {
        // Turning this off stops file lines for this instance and makes destroyAll skip its
        // writer.
        this.writeToFile = writeToFile;
    }

    public void w(String text) {
        log(WARN, tag, text);
    }

    public void w(@NonNull String format, @Nullable Object... args) {
        w(createMessage(format, args));
    }

    public static void destroy() {
        destroy(DEFAULT_TAG);
    }

    public static LogManager getLogger() {
        return getLogger(DEFAULT_TAG);
    }

    /**
     * 进度输出log日志
     *
     * @param text
     * @param params
     */
    public void log(String text, Object... params) {
        // Formats with createMessage and logs at DEBUG under the instance tag.
        logTag(tag, createMessage(text, params));
    }


}
