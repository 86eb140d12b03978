/*
 * Entry point of the media SDK. Initializing the class loads CloudSDK_jni and calls InitJni on the
 * media bridge classes, so this happens before any native method here is used. initialize starts a
 * dedicated HandlerThread, sets up MediaSdkCore with its message loop on that thread, then
 * initializes native media with the app's assets and enables the encoder. release tears down
 * native media first, then stops the loop and the thread. The create and release methods pair each
 * session with its implementation class.
 */
package com.garrora.mediasdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.HandlerThread;

/**
 * Media Factory
 */
public class TALMediaFactory {

    static {
        System.loadLibrary("CloudSDK_jni");
        UIMediaData.InitJni();
        CloudAudioCapture.InitJni();
        CloudAudioRender.InitJni();
        CloudVideoCapture.InitJni();

        CloudAMediaCodec.InitJni();
        System.out.println("---------------");
    }

    /**
     * 创建媒体推流会话
     */
    public static MediaPusher createMediaSession() {
        return new MediaPusherImpl();
    }

    /**
     * 创建媒体拉流会话
     */
    public static MediaPlayer2 createMediaController() {
        return new MediaPlayerImpl();
    }

    /**
     * 释放媒体推流会话
     */
    public static void releaseMediaSession(final MediaPusher session) {
        ((MediaPusherImpl) session).destroy();
    }

    /**
     * 释放媒体拉流会话
     */
    public static void releaseMediaController(final MediaPlayer2 controller) {
        ((MediaPlayerImpl) controller).destroy();
    }

    /**
     * 设置日志输出路径
     * @param logPath 日志输出路径
     */
    public static native void setLogDirectory(final String logPath);
    /**
     * 获取SDK日志输出路径
     * @return 日志输出路径
     */
    public static native String getLogDirectory();

    /**
     * Set by initialize and read by release, so release must come after initialize.
     */
    static HandlerThread handlerThread;

    /**
     * init media sdk
     */
    public static void initialize(final Context context) {
        handlerThread = new HandlerThread("talsdk");
        handlerThread.start();
        MediaSdkCore.init(context);
        // getLooper waits until the started thread has prepared its Looper.
        MediaSdkCore.getInstance().startMessageLoop(handlerThread.getLooper());
        init(context, context.getAssets());
        CloudAMediaCodec.EncoderEnable(true);
    }

    /**
     * un init media sdk
     */
    public static void release() {
        uninitMedia();
        MediaSdkCore.getInstance().stopMessageLoop();
        // quitSafely still runs the messages already due before the thread stops.
        handlerThread.quitSafely();
    }

    private static native void init(final Context context, final AssetManager assetManager);

    private static native void uninitMedia();

    public static native String getVersion();

}
