/*
 * Wraps a native speech evaluation engine for Android. Static helpers ask the native layer for a
 * device id, a serial number (cached per appKey in a text file under app storage) or provisioning
 * output. Each instance drives one evaluation task at a time. An instance is built on a background
 * thread by create, which reports through CreateCallback; the caller then runs start, optional
 * feed calls, and stop or cancel, and finally destroy. The methods that touch the current task
 * lock on the engine, and _curEval holds the running task between start and stop, cancel or
 * destroy.
 */
package com.lanvatia.aiengine;

import android.content.Context;
import android.os.Environment;

import com.lanvatia.AIEngine;
import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.CommonSdk;
import com.lanvatia.aiengine.inner.ErrIdException;
import com.lanvatia.aiengine.inner.FUN;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音评测引擎的封装类，主要负责：<br/>
 * 1. 创建评测引擎对象并初始化；<br/>
 * 2. 获取机器码、序列号或授权信息；<br/>
 * 3. 将音频数据传递给引擎进行评测；<br/>
 */
public final class Engine {
    public final static String LOG_TAG = "lanvatia";
    /**
     * 获取sdk信息;
     */
    public final static SdkInfo sdkInfo = SdkInfo.singleton();
    /**
     * Handle to the native engine; the constructor fills it through aiengine_new, and destroy
     * releases it.
     */
    private final CommonSdk mInnerEgn = new CommonSdk();
    /**
     * Makes aiengine_delete run at most once, even when destroy and finalize both run.
     */
    private boolean mDestroyed = false;
    /**
     * Task started by start; while non-null, a second start fails, and feed and stop reach this
     * task.
     */
    EvalTask _curEval = null;

    /**
     * @see #create(Context, JSONObject, CreateCallback)
     */
    public interface CreateCallback {
        /**
         * 成功创建引擎时的回调
         *
         * @param engine Engine对象
         */
        void onSuccess(Engine engine);

        /**
         * 创建引擎失败时的回调
         *
         * @param retValue 错误信息
         */
        void onFail(RetValue retValue);
    }

    /**
     * 根据用户的配置信息，在后台线程中创建语音评测引擎对象
     *
     * @param context  上下文对象
     * @param cfg      JSON对象，包含了用户的配置信息
     * @param callback 回调接口，当引擎创建成功/失败后，会回调
     */
    public static void create(final Context context, final JSONObject cfg, final CreateCallback callback) {
        // cfg becomes a string on the caller's thread before the worker starts; a null cfg passes
        // through as null and makes the constructor throw.
        final String cfgStr = cfg != null ? cfg.toString() : null;
        AILog.i(LOG_TAG, "Engine.create(): " + cfgStr);
        // Construction and both callbacks run on this new thread, not the caller's; with a null
        // callback the outcome is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Engine engine = new Engine(context, cfgStr);
                    AILog.i(LOG_TAG, "create engine success <" + engine.hashCode() + ">");
                    if(callback != null)
                        callback.onSuccess(engine);
                } catch (ErrIdException e) {
                    // The ErrIdException's id, message and cause are carried into the RetValue
                    // passed to onFail.
                    RetValue retValue = RetValue.err(e.errId, e.error, e.getCause());
                    AILog.e(LOG_TAG, "create engine fail: " + retValue.toString());
                    if(callback != null)
                        callback.onFail(retValue);
                }
            }
        }).start();
    }

    /**
     * @param context 上下文对象
     * @return 机器码，一串长度在128以内的字符串；获取失败时返回null
     * @see #getProvision(Context, JSONObject)
     */
    public static String getDeviceId(Context context) {
        // The native call writes the id into this buffer, so its size caps the id at 128 bytes.
        final byte[] DEVID_MAXSIZE = new byte[128];
        Arrays.fill(DEVID_MAXSIZE, (byte) 0);

        int rc = AIEngine.aiengine_get_device_id(DEVID_MAXSIZE, context);
        // Any non-zero return code is treated as failure and yields null rather than a partial id.
        if (rc != 0) {
            AILog.e(LOG_TAG, "getDeviceId: aiengine_get_device_id() rc: " + rc);
            return null;
        }

        // Only the byte count FUN.strLen reports, bounded by the buffer length, is decoded as
        // UTF-8.
        String retval = new String(DEVID_MAXSIZE, 0, FUN.strLen(DEVID_MAXSIZE, DEVID_MAXSIZE.length), FUN.UTF8_CHARSET);
        AILog.i(LOG_TAG, "getDeviceId: " + retval);

        return retval;
    }

    /**
     * @return 获取当前设置的日志文件
     * @see #setLogFile(File)
     */
    public static File getLogFile() {
        return AILog.getLogFile();
    }

    /**
     * @param context 上下文对象
     * @param appKey  JSON对象，其中"appKey"字段为当前评价应用的appKey
     * @return 包含"serialNumber"的JSON对象；出错时包含"error"字段
     * @see #getProvision(Context, JSONObject)
     */
    public static JSONObject getSerialNumber(Context context, JSONObject appKey) {
        // Each error path below returns this object holding only an "error" key; null comes back
        // only when a put on it throws.
        JSONObject retJO = new JSONObject();
        if (appKey == null) {
            AILog.e(LOG_TAG, "getSerialNumber: error, the 'input' is null");
            try {
                retJO.put("error", "the 'input' is null");
            } catch (JSONException e) {
                return null;
            }
            return retJO;
        }

        // A missing or non-string "appKey" leaves key null: the cache file is then neither read
        // nor written, but the native layer is still asked.
        String key = null;
        try {
            key = appKey.getString("appKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-empty cached serial number short-circuits the native call; an empty or unreadable
        // file falls through to a fresh native query.
        String serialNumber = _readSavedSerialNumber(context, key);
        if (serialNumber != null && !serialNumber.isEmpty()) {
            try {
                retJO.put("serialNumber", serialNumber);
                AILog.i(LOG_TAG, "getSerialNumber: " + retJO.toString());
                return retJO;
            } catch (JSONException e) {
                AILog.e(LOG_TAG, "getSerialNumber: JSONException " + e.getMessage());
                return null;
            }
        }

        String inputStr;
        try {
            // The whole input object, pretty-printed with a two-space indent, is what the native
            // option receives, not only the appKey.
            inputStr = appKey.toString(2);
        } catch (JSONException e) {
            AILog.e(LOG_TAG, "getSerialNumber: error, encode 'input' to string fail");
            try {
                retJO.put("error", "encode 'input' to string fail");
            } catch (JSONException e1) {
                return null;
            }
            return retJO;
        }
        byte[] inputBuf = inputStr.getBytes(FUN.UTF8_CHARSET);

        // One buffer carries input in and output back, so it is at least 4 KB and never smaller
        // than the encoded input; e.g. 500 input bytes get 4096, 6000 get 6000.
        int bufMaxLen = Math.max(4 * 1024, inputBuf.length);
        byte[] inputOutputBuf = new byte[bufMaxLen];
        Arrays.fill(inputOutputBuf, (byte) 0);
        System.arraycopy(inputBuf, 0, inputOutputBuf, 0, inputBuf.length);

        // Called with engine handle 0, outside any Engine instance; zero or less is failure, and a
        // positive rc is taken as the output length.
        int rc = AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_GET_SERIAL_NUMBER, inputOutputBuf, bufMaxLen);
        if (rc <= 0) {
            AILog.e(LOG_TAG, "getSerialNumber: error, aiengine_opt() rc: " + rc);
            try {
                retJO.put("error", "aiengine_opt() rc: " + rc);
            } catch (JSONException e) {
                return null;
            }
            return retJO;
        }

        // Decodes the smaller of rc and strLen's count, then trims; e.g. rc 40 with strLen
        // reporting 35 decodes 35 bytes.
        String outputStr = new String(inputOutputBuf, 0, Math.min(rc, FUN.strLen(inputOutputBuf, bufMaxLen)), FUN.UTF8_CHARSET).trim();
        if (outputStr.isEmpty()) {
            AILog.e(LOG_TAG, "getSerialNumber: error, aiengine_opt() output empty");
            try {
                retJO.put("error", "aiengine_opt() output empty");
            } catch (JSONException e) {
                return null;
            }
            return retJO;
        }

        try {
            retJO = new JSONObject(outputStr);
        } catch (JSONException e) {
            AILog.e(LOG_TAG, "getSerialNumber: error, aiengine_opt() output invalid json: " + outputStr);
            try {
                retJO.put("error", "aiengine_opt() output invalid json");
            } catch (JSONException e1) {
                return null;
            }
            return retJO;
        }

        try {
            // Only a "serialNumber" value is cached; the full native output is returned either
            // way, and a failed save is just logged.
            if (retJO.has("serialNumber")) {
                String sn = retJO.getString("serialNumber");
                if (sn != null) {
                    File saveFile = _getSerialNumberSaveFile(context, key);
                    if (saveFile != null) {
                        try {
                            FUN.saveStringFile(saveFile, sn);
                        } catch (IOException e) {
                            AILog.e(LOG_TAG, "save serialNumber fail: " + e.getMessage());
                        }
                    } else {
                        AILog.e(LOG_TAG, "save serialNumber fail: file is null");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AILog.i(LOG_TAG, "getSerialNumber: " + retJO.toString());

        return retJO;
    }

    /**
     * 删除已保存的序列号
     *
     * @param context 上下文对象
     * @param appKey  当前评价应用的appKey
     * @return 是否删除成功
     * @see #getSerialNumber(Context, JSONObject)
     */
    public static boolean clearSavedSerialNumber(Context context, String appKey) {
        AILog.i(LOG_TAG, "clearSavedSerialNumber of appKey: " + appKey);
        File saveFile = _getSerialNumberSaveFile(context, appKey);
        // Returns true when there is no file to delete, including for a null or blank appKey;
        // false only when File.delete fails.
        if (saveFile != null && saveFile.exists()) {
            return saveFile.delete();
        }
        return true;
    }

    /**
     * Builds the per-appKey cache path, e.g. appKey " abc " becomes
     * lanvatia_serial_number_abc.txt; a null or blank appKey, or no usable directory, gives null.
     */
    private static File _getSerialNumberSaveFile(Context context, String appKey) {
        File saveFile = null;
        if (appKey != null) {
            appKey = appKey.trim();
            if (!appKey.isEmpty()) {
                File saveDir = null;

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    saveDir = context.getExternalFilesDir(null);
                }
                // getExternalFilesDir can return null even when storage is mounted, so the
                // internal files directory is the fallback in both cases.
                if (saveDir == null) {
                    saveDir = context.getFilesDir();
                }

                if (saveDir != null)
                    saveFile = new File(saveDir, "lanvatia_serial_number_" + appKey + ".txt");
            }
        }

        AILog.i(LOG_TAG, "serialNumber file: " + (saveFile != null ? saveFile.getAbsolutePath() : null));
        return saveFile;
    }

    /**
     * Returns null when no cache file exists or reading it fails; otherwise the content as
     * FUN.readStringFile returns it, untrimmed.
     */
    private static String _readSavedSerialNumber(Context context, String appKey) {
        File saveFile = _getSerialNumberSaveFile(context, appKey);
        String sn = null;
        if (saveFile != null && saveFile.exists()) {
            try {
                sn = FUN.readStringFile(saveFile);
            } catch (IOException e) {
                AILog.e(LOG_TAG, "_readSavedSerialNumber fail: " + e.getMessage());
            }
        }
        AILog.i(LOG_TAG, "saved serialNumber: " + sn);
        return sn;
    }

    /**
     * @param context 上下文对象
     * @param input   JSON对象，传给引擎的输入信息
     * @return 引擎输出的JSON对象；出错时包含"error"字段
     * @see #getDeviceId(Context)
     * @see #getSerialNumber(Context, JSONObject)
     */
    public static JSONObject getProvision(Context context, JSONObject input) {
        JSONObject retJO = new JSONObject();
        if (input == null) {
            AILog.e(LOG_TAG, "reProvision: error, the 'input' is null");
            try {
                retJO.put("error", "the 'input' is null");
            } catch (JSONException e) {
                return null;
            }
            return retJO;
        }

        String inputStr;
        try {
            inputStr = input.toString(2);
        } catch (JSONException e) {
            AILog.e(LOG_TAG, "reProvision: error, encode 'input' to string fail");
            try {
                retJO.put("error", "encode 'input' to string fail");
            } catch (JSONException e1) {
                return null;
            }
            return retJO;
        }
        byte[] inputBuf = inputStr.getBytes(FUN.UTF8_CHARSET);

        int bufMaxLen = Math.max(4 * 1024, inputBuf.length);
        byte[] inputOutputBuf = new byte[bufMaxLen];
        Arrays.fill(inputOutputBuf, (byte) 0);
        System.arraycopy(inputBuf, 0, inputOutputBuf, 0, inputBuf.length);

        // Same native option and in/out buffer as getSerialNumber, but with no file cache read or
        // written.
        int rc = AIEngine.aiengine_opt(0, AIEngine.AIENGINE_OPT_GET_SERIAL_NUMBER, inputOutputBuf, bufMaxLen);
        if (rc <= 0) {
            AILog.e(LOG_TAG, "reProvision: error, aiengine_opt() rc: " + rc);
            try {
                retJO.put("error", "aiengine_opt() rc: " + rc);
            } catch (JSONException e) {
                return null;
            }
            return retJO;
        }

        // Decodes min(rc, buffer length) bytes; trim also strips the zero padding, since
        // String.trim removes every char up to U+0020.
        String outputStr = new String(inputOutputBuf, 0, Math.min(rc, inputOutputBuf.length), FUN.UTF8_CHARSET).trim();
        if (outputStr.isEmpty()) {
            AILog.e(LOG_TAG, "reProvision: error, aiengine_opt() output empty");
            try {
                retJO.put("error", "aiengine_opt() output empty");
            } catch (JSONException e) {
                return null;
            }
            return retJO;
        }

        try {
            // The parsed output is returned as-is; unlike getSerialNumber it is not logged on
            // success.
            return new JSONObject(outputStr);
        } catch (JSONException e) {
            AILog.e(LOG_TAG, "reProvision: error, aiengine_opt() output invalid json: " + outputStr);
            try {
                retJO.put("error", "aiengine_opt() output invalid json");
            } catch (JSONException e1) {
                return null;
            }
            return retJO;
        }
    }

    /**
     * 设置输出日志文件位置
     *
     * @param logFile 输出日志文件位置
     * @return 设置是否执行成功
     */
    public static boolean setLogFile(File logFile) {
        return AILog.setLogFile(logFile);
    }

    /**
     * 取消评测会话（不会获取评测结果）
     */
    public void cancel() {
        synchronized (this) {
            AILog.i(LOG_TAG, "Engine.cancel()");

            // The task is cancelled and dropped, which frees the engine for a new start; native
            // work is cancelled even when no task was set.
            if (_curEval != null) {
                _curEval.cancel();
                _curEval = null;
            }

            mInnerEgn.aiengine_cancel_all();
        }
    }

    /**
     * 释放引擎占用的资源。
     *
     * @see #create(Context, JSONObject, CreateCallback)
     */
    public void destroy() {
        synchronized (this) {
            AILog.i(LOG_TAG, "Engine.destroy()");

            // The task reference is dropped without calling its cancel or stop, after the native
            // engine is deleted.
            if (!mDestroyed) {
                AILog.i(LOG_TAG, "destroy engine <" + this.hashCode() + ">");
                mInnerEgn.aiengine_delete();

                _curEval = null;

                mDestroyed = true;
            }
        }
    }

    /**
     * 传递待评测音频给当前评测任务。
     *
     * @param audio 音频数据
     * @param size  音频数据长度，单位为字节
     * @return 如果该方法执行成功，errId == 0；否则，执行失败。
     * @see #start(Context, AudioSrc, StringBuilder, JSONObject, EvalResultListener)
     */
    public RetValue feed(byte[] audio, int size) {
        synchronized (this) {
            AILog.i(LOG_TAG, "Engine.feed()");

            // Without an active task, feed returns an error value instead of reaching the native
            // engine.
            if (_curEval == null) {
                return RetValue.err(900005, "don't call 'feed' before start");
            }

            return _curEval.feed(audio, size);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Releases the native engine when destroy was never called; mDestroyed makes an earlier
        // destroy harmless here.
        destroy();
        super.finalize();
    }

    CommonSdk innerEgn() {
        synchronized (this) {
            return mInnerEgn;
        }
    }

    /**
     * Read under the engine lock, so a caller on another thread sees the flag that destroy set.
     */
    boolean isDestroyed() {
        synchronized (this) {
            return mDestroyed;
        }
    }

    /**
     * 将设备网络状态通知给引擎。
     *
     * @param status 网络状态信息（最多传递512字节）
     */
    public void setWifiStatus(String status) {
        // A null status is ignored; otherwise UTF-8 bytes go into a zero-filled 512-byte buffer,
        // so 600 bytes send only the first 512. The native return code is discarded.
        if (status != null) {
            byte[] buf = status.getBytes(FUN.UTF8_CHARSET);

            byte[] buffer = new byte[512];
            Arrays.fill(buffer, (byte) 0);
            System.arraycopy(buf, 0, buffer, 0, Math.min(buf.length, buffer.length));

            AIEngine.aiengine_opt(mInnerEgn.cEngine(), AIEngine.AIENGINE_OPT_SET_WIFI_STATUS, buffer, buffer.length);
        }
    }

    /**
     * 开启评测任务。
     *
     * @param context        上下文对象
     * @param audioSrc       音源；为null时使用外部feed方式
     * @param builder        传给评测任务的StringBuilder
     * @param engParams      参数JSON
     * @param evalResultLiss 评测事件回调接口
     * @return errId == 0，表示启动评测成功
     */
    public RetValue start(Context context,
                          AudioSrc audioSrc,
                          StringBuilder builder,
                          JSONObject engParams,
                          EvalResultListener evalResultLiss) {
        synchronized (this) {
            AILog.i(LOG_TAG, "Engine.start()");

            // One task at a time: another start needs a successful stop, a cancel or a destroy
            // first.
            if (_curEval != null) {
                return RetValue.err(900005, "don't call 'start' repeatedly");
            }

            EvalTask task;
            // A null source means the caller will push audio through feed.
            if (audioSrc == null) {
                audioSrc = new AudioSrc.OuterFeed();
            }

            // OuterFeed selects EngineEvalTask, InnerRecorder selects EvalSession; any other
            // AudioSrc subtype is rejected.
            if (audioSrc instanceof AudioSrc.OuterFeed) {
                task = new EngineEvalTask(this);
            } else if (audioSrc instanceof AudioSrc.InnerRecorder) {
                task = new EvalSession(this, (AudioSrc.InnerRecorder) audioSrc);
            } else {
                return RetValue.err(900002, "the argument 'audioSrc' is in invalid type");
            }

            RetValue retVal = task.start(context, builder, engParams, evalResultLiss);
            if (retVal.errId != 0) {
                return retVal;
            }

            // The task is stored only after it started, so a failed start leaves the engine free
            // for another attempt.
            _curEval = task;

            return retVal;
        }
    }

    /**
     * 停止评测过程，评测结果将通过回调给出。<br/>
     * @see #feed(byte[], int)
     * @return errId == 0，表示停止评测成功。
     */
    public RetValue stop() {
        synchronized (this) {
            AILog.i(LOG_TAG, "Engine.stop()");

            if (_curEval == null) {
                return RetValue.err(900005, "don't call 'stop' before start");
            }

            // When stop fails, _curEval is kept, so the caller can retry stop or call cancel.
            RetValue retVal = _curEval.stop();
            if (retVal.errId == 0) {
                _curEval = null;
            }

            return retVal;
        }
    }

    private Engine(Context context, String cfg)
            throws ErrIdException {
        // These ErrIdExceptions reach create, which turns them into onFail; the native engine is
        // then created from the config string.
        if (context == null)
            throw ErrIdException.e(900002, "the argument 'context' is null");
        if (cfg == null)
            throw ErrIdException.e(900002, "the argument 'cfg' is null");

        mInnerEgn.aiengine_new(cfg, context);
    }
}
