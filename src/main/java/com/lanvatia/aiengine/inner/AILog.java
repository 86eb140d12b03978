/*
 * Static logger that sends each message to android.util.Log and, when a log file is set, appends
 * it there as well. A level threshold (INFO by default) makes lower-level calls return before any
 * work, and each kept message has the calling file and line appended. setLogFile chooses and
 * empties the file, and each later write reopens it in append mode.
 */
package com.lanvatia.aiengine.inner;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDK 日志管理器。
 */
public final class AILog {
    private final static String SELF_TAG = "AILog";

    /**
     * Null means file output is off; only setLogFile changes it.
     */
    private static File _logFile = null;

    private static int _level = AILog.LEVEL_INFO;

    /**
     * Levels outside the range are clamped: setLevel(9) becomes LEVEL_ERROR (4) and setLevel(-3)
     * becomes LEVEL_DEBUG (0).
     */
    static void setLevel(int level) {
        if (level < LEVEL_DEBUG) {
            level = LEVEL_DEBUG;
        }
        if (level > LEVEL_ERROR) {
            level = LEVEL_ERROR;
        }
        _level = level;
    }

    @NonNull
    private static String _appendCallerInfo(@NonNull String msg) {
        // Frame 0 is this method, 1 is the public d/i/n/w/e method and 2 is its caller, whose file
        // and line are appended; a shorter stack leaves the message unchanged.
        StackTraceElement[] caller = new Throwable().getStackTrace();
        if (caller.length > 2) {
            return msg
                    + " (" + caller[2].getFileName()
                    + ":" + caller[2].getLineNumber() + ")";
        } else {
            return msg;
        }
    }

    /**
     * 详情可查看 {@link AILog#setLogFile(File)} 接口注释.
     */
    @Nullable
    public static File getLogFile() {
        return _logFile;
    }

    /**
     * 设置日志文件. 默认没有文件.
     * <p>
     * 若设置了日志文件，则日志会写入到文件中. 每条日志格式为:
     * <pre>
     *     [LOG-LEVEL] <TAG> Log-Message
     * </pre>
     *
     * @param file 日志文件. 若为 null，表示取消日志输出到文件中.
     * @return 日志文件设置是否成功.
     */
    public static boolean setLogFile(@Nullable File file) {
        // Null turns file output off and always succeeds; earlier lines stay in the old file.
        if (null == file) {
            _logFile = null;
            return true;
        } else {
            if (null != _logFile) {
                // Setting the current file again returns before the truncation below, so its
                // contents are kept.
                if (_logFile.getAbsolutePath().equals(file.getAbsolutePath())) {
                    // 设置的文件与当前文件相同，认为设置成功.
                    return true;
                } else {
                    // 判断两个绝对路径是否相同. 例如目录中可能含有符号链接.
                    boolean same;
                    try {
                        same = _logFile.getCanonicalPath()
                                .equals(file.getCanonicalPath());
                    } catch (IOException e) {
                        // If the canonical paths cannot be resolved, the call fails and the
                        // current file stays set.
                        Log.e(SELF_TAG, "setLogFile() fail: " + e.getMessage());
                        return false;
                    }
                    if (same) {
                        return true;
                    }
                }
            }

            // A failure here returns before _logFile is touched.
            if (!file.exists()) {
                try {
                    if (!file.createNewFile()) {
                        Log.e(SELF_TAG, "setLogFile() fail: createNewFile() fail: " + file.getAbsolutePath());
                        return false;
                    }
                } catch (IOException e) {
                    Log.e(SELF_TAG, "setLogFile() fail: " + e.getMessage());
                    return false;
                }
            }

            if (!file.isFile()) {
                Log.e(SELF_TAG, "setLogFile() fail: already has a directory with the same name: " + file.getAbsolutePath());
                return false;
            }

            FileWriter fw = null;
            try {
                // A non-append FileWriter truncates the file, so a newly chosen file starts empty.
                fw = new FileWriter(file);
                fw.write("");
                fw.flush();
            } catch (IOException e) {
                Log.e(SELF_TAG, "setLogFile() fail: failed to clear file content: " + e.getMessage());
                return false;
            } finally {
                if (null != fw) {
                    try {
                        fw.close();
                    } catch (IOException e) {
                        Log.e(SELF_TAG, e.getMessage());
                    }
                }
            }

            // Assigned only after every check has passed, so any failure keeps the previous file.
            _logFile = file;
            return true;
        }
    }

    private static void _logToFile(int level, @NonNull String tag, @NonNull String msg) {
        // Repeats the public methods' level check so this method also filters on its own.
        if (level < _level) return; // 过滤不满足的日志

        if (null == _logFile) {
            return;
        }
        // Checked on every write: if the file is later deleted or made read-only, lines are
        // dropped and the file is not recreated.
        if (!_logFile.exists() || !_logFile.isFile() || !_logFile.canWrite()) {
            return;
        }

        // For example: "[INFO ] <lanvatia> Eval.start() (EvalSession.java:305)".
        String logline = _levelName(level) + " <" + tag + "> " + msg;

        FileWriter fw = null;
        try {
            // Opened in append mode and closed after each line, so no writer stays open between
            // calls.
            fw = new FileWriter(_logFile, true);
            fw.write(logline);
            fw.write("\n");
            fw.flush();
        } catch (IOException e) {
            // Write errors are printed and never reach the caller.
            e.printStackTrace();
        } finally {
            if (null != fw) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Ordered by severity; a call is kept when its level is at least _level.
     */
    static final int LEVEL_DEBUG = 0;
    static final int LEVEL_INFO = 1;
    static final int LEVEL_NOTIC = 2;
    static final int LEVEL_WARN = 3;
    static final int LEVEL_ERROR = 4;

    @NonNull
    private static String _levelName(int level) {
        // Values above ERROR are labelled ERROR, and any value below INFO, negatives included, is
        // labelled DEBUG.
        if (level >= LEVEL_ERROR)
            return "[ERROR]";
        if (level == LEVEL_WARN)
            return "[WARN ]";
        if (level == LEVEL_NOTIC)
            return "[NOTIC]";
        if (level == LEVEL_INFO)
            return "[INFO ]";
        return "[DEBUG]";
    }

    /**
     * 打印 DEBUG 级日志. 相当于 {@link Log#d(String, String)}.
     */
    public static void d(@Nullable String tag, @Nullable String msg) {
        // With the default level INFO (1) this returns at once, since 0 < 1. A null tag or message
        // becomes an empty string before logging.
        if (LEVEL_DEBUG < _level) return;
        if (null == tag) {
            tag = "";
        }
        if (null == msg) {
            msg = "";
        }

        msg = _appendCallerInfo(msg);
        Log.d(tag, msg);
        _logToFile(LEVEL_DEBUG, tag, msg);
    }

    /**
     * 打印 INFO 级日志. 相当于 {@link Log#i(String, String)}.
     */
    public static void i(@Nullable String tag, @Nullable String msg) {
        if (LEVEL_INFO < _level) return;
        if (null == tag) {
            tag = "";
        }
        if (null == msg) {
            msg = "";
        }

        msg = _appendCallerInfo(msg);
        Log.i(tag, msg);
        _logToFile(LEVEL_INFO, tag, msg);
    }

    /**
     * 打印 NOTIC 级日志. 相当于 {@link Log#i(String, String)}.
     */
    public static void n(@Nullable String tag, @Nullable String msg) {
        // Android has no notice level, so this prints through Log.i while the file line is
        // labelled [NOTIC].
        if (LEVEL_NOTIC < _level) return;
        if (null == tag) {
            tag = "";
        }
        if (null == msg) {
            msg = "";
        }

        msg = _appendCallerInfo(msg);
        Log.i(tag, msg);
        _logToFile(LEVEL_NOTIC, tag, msg);
    }

    /**
     * 打印 WARN 级日志. 相当于 {@link Log#w(String, String)}.
     */
    public static void w(@Nullable String tag, @Nullable String msg) {
        if (LEVEL_WARN < _level) return;
        if (null == tag) {
            tag = "";
        }
        if (null == msg) {
            msg = "";
        }

        msg = _appendCallerInfo(msg);
        Log.w(tag, msg);
        _logToFile(LEVEL_WARN, tag, msg);
    }

    /**
     * 打印 ERROR 级日志. 相当于 {@link Log#e(String, String)}.
     */
    public static void e(@Nullable String tag, @Nullable String msg) {
        // setLevel never sets a level above LEVEL_ERROR, so this check never filters.
        if (LEVEL_ERROR < _level) return;
        if (null == tag) {
            tag = "";
        }
        if (null == msg) {
            msg = "";
        }

        msg = _appendCallerInfo(msg);
        Log.e(tag, msg);
        _logToFile(LEVEL_ERROR, tag, msg);
    }
}
