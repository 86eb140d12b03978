/*
 * Drives a UIPublisher that captures from the device camera, encodes and publishes a stream. The
 * fields hold the camera, encoder and rotation settings; setters store a value and push it down
 * through applyCameraParam or applyEncoderParam, and startPush sends the codec setup before it
 * starts publishing. Publisher events arrive through a callback that posts them to a main looper
 * handler, which passes capture events to a set of listeners and stats and progress to single
 * callbacks. With orientation tracking on, a device turn between landscape and portrait swaps the
 * camera width and height and resends the encode size. destroy() turns tracking off, drops
 * callbacks and releases the publisher.
 */
package com.garrora.mediasdk;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

class MediaPusherImpl implements MediaPusher {

    private UIPublisher publisher = null;

    // default parameter for publisher
    private int encodeWidth = 640;
    private int encodeHeight = 360;
    private int encodeFps = 15;
    private int cameraWidth = 640;
    private int cameraHeight = 360;
    private int cameraFps = 15;
    /**
     * Multiplied by 1000 before it reaches the encoder, so the default 400 is sent as 400000.
     */
    private int bitrate = 400;
    /**
     * keyInterval is sent as gopFactor × encodeFps, which is 4 × 15 = 60 frames with the defaults.
     */
    private int gopFactor = 4;
    /**
     * rotateBase comes from setRotate and rotateOffset from the device rotation; applyCameraParam
     * sends their sum.
     */
    private int rotateBase = 0;
    private int rotateOffset = 0;
    private int orientation = -1; // unknown until the first orientation update
    private boolean audioOnly = false;
    /**
     * startPush sets a stream id and audio-only mode only when this is non-empty;
     * setPublishStreamId talks to the publisher directly and leaves this field unchanged.
     */
    private String streamId = "";
    private String videoAlgorithm = "SVC1"; // default video algorithm
    private boolean videoFilter = false;

    private boolean orientationEnabled = false;
    private VideoMirrorMode mirrorMode = VideoMirrorMode.Video_Mirror_None;

    private HashSet<CaptureEventListener> captureListeners = new HashSet<>();
    private final AtomicBoolean infoLock = new AtomicBoolean(false);
    private InfoCallback infoCallback = null;
    private final AtomicBoolean progressLock = new AtomicBoolean(false);
    private ProgressCallback progressCallback = null;
    private final AtomicBoolean captureLock = new AtomicBoolean(false);

    static String TAG = "CloudSDK";

    /**
     * Overrides handleMessage directly and runs on the main thread. Code 1 carries a CaptureEvent
     * in obj with an int in arg1, 2 carries MediaStats and 3 a progress value in arg1; other codes
     * are ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // send capture event
                    synchronized (captureLock) {
                        // The lock is re-entrant, so a listener may add or clear listeners from
                        // inside OnCaptureEvent; a copy of the set is iterated.
                        if (captureListeners.size() != 0) {
                            Iterator iter = new HashSet<CaptureEventListener>(captureListeners).iterator();
                            while (iter.hasNext()) {
                                CaptureEventListener listener = (CaptureEventListener) iter.next();
                                listener.OnCaptureEvent((CaptureEvent) msg.obj, msg.arg1);
                            }
                        } else {
                            Log.w(TAG, "[TalRtcCapture] the OnStatusChangedListener is not set");
                        }
                    }
                    break;
                }
                case 2: {
                    synchronized (infoLock) {
                        if (null != infoCallback) {
                            infoCallback.onInfo((MediaStats) msg.obj);
                        }
                    }
                    break;
                }
                case 3: {
                    synchronized (progressLock) {
                        if (null != progressCallback) {
                            progressCallback.onProgress(msg.arg1);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: mirror and rotation are set first, then the camera size, then the encode
     * region. setEncoderParams is what applies the encoder parameters once all camera fields hold
     * their defaults.
     */
    public MediaPusherImpl() {
        UIPublisher.IPublisherCallback myCallback = new UIPublisher.IPublisherCallback() {
            @Override
            public void onMessage(int what, int arg, Object obj) {
                handler.obtainMessage(what, arg, 0, obj).sendToTarget();
            }
        };
        // Created first, because every setter called below goes through publisher.
        publisher = new UIPublisher(0, myCallback);
        UIMediaData mediaData = publisher.getOverlayFile(0);
        parseMatrix(mediaData);
        setMirrorMode(mirrorMode);
        // Sends the first camera parameters, with rotateBase and rotateOffset both 0 at this
        // point.
        setRotate(rotateBase);

        // Also reads the device orientation and rotation from MediaSdkCore; since the size keeps
        // the default ratio, this call already sends the encoder parameters.
        setCameraResolution(cameraWidth, cameraHeight, cameraFps);// set resolution of camera
        // Rounds the encode height up, making the encode size 640 × 368, and sends the encoder
        // parameters again.
        setEncoderParams(encodeWidth, encodeHeight, encodeFps, bitrate);
        // Sends the encoder parameters once more, with keyInterval 4 × 15 = 60.
        setGopFactor(gopFactor);
    }

    /**
     * Orientation tracking is switched off before release, so the rotation listener is
     * unregistered from MediaSdkCore; a second destroy only logs.
     */
    public void destroy() {
        if (null == publisher) {
            TALLog.error("destroy(), invalid capture.");
            return;
        }
        disableOrientation();
        clearCaptureListeners();
        clearInfoCallback();
        clearProgressCallback();
        publisher.release();
        publisher = null;
    }

    /**
     * Records the device orientation every time; the camera parameters are not resent here, so
     * callers follow this with applyCameraParam.
     */
    private void applyOrientation(int _orientation, int _rotation) {
        TALLog.debug("[OrientationEvent] orientation:" + _orientation + " degrees:" + _rotation);
        orientation = _orientation;
        if (rotateOffset == _rotation) {
            return;
        }
        rotateOffset = _rotation;
    }

    private void applyCameraParam() {
        // Each call builds a fresh UIMediaData and resends the full camera set: size, frame rate,
        // rotation and filter flag.
        UIMediaData cameraParam = new UIMediaData("device://");
        cameraParam.setVideoWidth(cameraWidth);
        cameraParam.setVideoHeight(cameraHeight);
        cameraParam.setVideoFrameRate(cameraFps);
        // The sum is reduced modulo 360. For example, a base of 270 plus an offset of 180 is
        // sent as 90.
        cameraParam.setProperty("rotate", String.valueOf((rotateBase + rotateOffset) % 360));
        // videoFilter is only assigned at its declaration, so this sends "0".
        cameraParam.setProperty("video_filter", videoFilter ? "1" : "0");
        publisher.SetCameraParam(cameraParam);
    }

    /**
     * Sends nothing if any encoder or camera size, the frame rate or the bitrate is zero or
     * negative; gopFactor is not checked because setGopFactor accepts only positive values.
     */
    private void applyEncoderParam() {
        if (bitrate <= 0 || encodeFps <= 0 || encodeWidth <= 0 || encodeHeight <= 0 || cameraWidth <= 0
            || cameraHeight <= 0) {
            return;
        }
        UIMediaData param = new UIMediaData("VideoEncoder");
        // With the defaults the encoder gets 400000, 15 fps, 640 × 368 and keyInterval 60.
        param.setVideoBitrate(bitrate * 1000);
        param.setVideoFrameRate(encodeFps);
        param.setVideoWidth(encodeWidth);
        param.setVideoHeight(encodeHeight);
        param.setProperty("keyInterval", String.valueOf(gopFactor * encodeFps));
        publisher.UpdateEncoderParam(param);
    }

    // disable sensor
    public void disableOrientation() {
        enableOrientation(false);
    }

    // parse info from input matrix stream
    EmptyPayload parseMatrix(UIMediaData matrix) {
        // A missing property or a malformed number ends parsing through the catch, and the same
        // payload is returned either way.
        EmptyPayload payload = new EmptyPayload();
        try {
            String[] key = matrix.getProperty("matrix").split(";");
            if (key.length >= 4) {
                float m11 = Float.parseFloat(key[0].substring(1).split(",")[0]);
                float m22 = Float.parseFloat(key[1].split(",")[1]);
                float m33 = Float.parseFloat(key[2].split(",")[2]);

                String[] translate = key[3].split(",");
                float tx = Float.parseFloat(translate[0]);
                float ty = Float.parseFloat(translate[1]);
                float tz = Float.parseFloat(translate[2]);
            }

            key = matrix.getProperty("euler").split(",");
            if (key.length >= 3) {
                float x = Float.parseFloat(key[0]);
                float y = Float.parseFloat(key[1]);
                float z = Float.parseFloat(key[2]);
            }

            float gain = Float.parseFloat(matrix.getProperty("volume"));
            float alpha = Float.parseFloat(matrix.getProperty("alpha"));
        } catch (Exception e) {
        }
        return payload;
    }

    public boolean isStreamingNow() {
        return publisher.isStreaming();
    }

    public boolean applyAudioEnabled(boolean enable) {
        // Passes the flag to the publisher and returns its result as it is.
        return publisher.setAudioEnabled(enable);
    }

    public void clearProgressCallback() {
        synchronized (progressLock) {
            progressCallback = null;
            progressLock.set(false);
        }
    }

    public void clearInfoCallback() {
        synchronized (infoLock) {
            infoCallback = null;
            infoLock.set(false);
        }
    }

    // set i-frame ratio to fps
    public void setGopFactor(int factor) {
        // Zero or negative factors are ignored without a log.
        if (factor > 0) {
            gopFactor = factor;
            applyEncoderParam();
        }
    }

    public void setRotate(int rotate) {
        rotateBase = rotate;
        TALLog.debug("[TalRtcCapture] setRotate " + rotateBase);
        // Takes effect at once and is combined with the current rotateOffset.
        applyCameraParam();
    }

    @Override
    public void setContentMode(int contentMode) {
        publisher.setContentMode(contentMode);
    }

    @Override
    public boolean setAudioSilence(boolean silence) {
        return publisher.setAudioSilence(silence);
    }

    @Override
    public boolean setAudioOnly(boolean audioOnly) {
        return publisher.setAudioOnly(audioOnly);
    }

    @Override
    public int getRealTimeVolumeLevel() {
        return publisher.getRealTimeVolumeLevel();
    }

    @Override
    public void clearCaptureListeners() {
        synchronized (captureLock) {
            // Removing the set from itself empties it.
            this.captureListeners.removeAll(this.captureListeners);
        }
    }

    @Override
    public MediaStats[] getMediaStats() {
        return publisher.getStatistics();
    }

    @Override
    public boolean isStreaming() {
        return isStreamingNow();
    }

    @Override
    public void startPush() {
        UIMediaData videoParam = new UIMediaData("VideoEncoder");
        videoParam.setProperty("algorithm", videoAlgorithm);
        videoParam.setProperty("mb_tree", "1");
        videoParam.setProperty("temporalLayerNum", "1");
        videoParam.setProperty("spatialLayerNum", "1");
        // The fallback of 30 cannot be reached after construction, because setEncoderParams keeps
        // encodeFps positive.
        videoParam.setProperty("keyInterval", String.valueOf(encodeFps != 0 ? gopFactor * encodeFps : gopFactor * 30));
        videoParam.setVideoBitrate(bitrate * 1000);
        videoParam.setVideoFrameRate(encodeFps);
        videoParam.setVideoWidth(encodeWidth);
        videoParam.setVideoHeight(encodeHeight);
        // encodeWidth is never below 16 here, because setEncoderParams rounds it up. With the
        // defaults this is 640 × 368 / 640 = 368.
        videoParam.setPixelWidth(cameraWidth * encodeHeight / encodeWidth);
        videoParam.setPixelHeight(cameraHeight);
        publisher.SetVideoCompressAlgo(videoParam);
        UIMediaData audioParam = new UIMediaData("AudioEncoder");
        // Audio is always set to OPUS; no field or setter changes it.
        audioParam.setProperty("algorithm", "OPUS");
        publisher.SetAudioCompressAlgo(audioParam);

        if (!streamId.isEmpty()) {
            publisher.SetPublishStreamId(streamId);
            publisher.ControlPushAudioOnly(audioOnly);
        }

        // Called whether or not a stream id was set in the block above.
        publisher.StartPublish();
    }


    @Override
    public void setPublishStreamId(final String publishStreamId) {
        // Null is rejected with a log; an empty string is still passed on to the publisher.
        if (publishStreamId != null) {
            publisher.SetPublishStreamId(publishStreamId);
        } else {
            TALLog.error("[TalRtcCapture] SetPublishStreamId null");
        }
    }

    @Override
    public void stopPreview(boolean clearWindow) {
        publisher.StopPreview(clearWindow);
    }

    @Override
    public void switchCamera() {
        publisher.switchCamera();
    }

    @Override
    public void muteAudio(boolean mute) {
        TALLog.debug("[TalRtcCapture] muteAudio " + mute);
        applyAudioEnabled(mute);
        return;
    }

    @Override
    public void enableOrientation(boolean enable) {
        // MediaSdkCore is called only when the flag changes, so repeated calls with the same value
        // do nothing.
        if (orientationEnabled != enable) {
            orientationEnabled = enable;
            if (enable) {
                MediaSdkCore.getInstance().setOrientationCallback(rotationListener);
            } else {
                MediaSdkCore.getInstance().setOrientationCallback(null);
            }
        }
    }

    // swap camera width and height when the device turns between landscape (normal or reverse) and portrait (normal or reverse)
    private final TALOrientationEventListener.RotationListener rotationListener =
            new TALOrientationEventListener.RotationListener() {
                @Override
                public void onRotationChanged(int orientationCode, int surfaceRotation) {
                    // Fires only when the device moves between the landscape and portrait groups.
                    // The stored size is then swapped, e.g. 640x360 becomes 360x640 with an encode
                    // size of 368x640. setCameraResolution skips the encoder because the aspect ratio
                    // changed, so setEncoderParams applies it. setCameraResolution also refreshes
                    // orientation, so the next callback compares against the new group.
                    if ((((orientationCode == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || (orientationCode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)) && ((orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) || (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)))
                            || (((orientationCode == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) || (orientationCode == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE)) && ((orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) || (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)))) {
                        int width = cameraHeight;
                        int height = cameraWidth;
                        setCameraResolution(width, height, cameraFps);
                        setEncoderParams(width, height, encodeFps, bitrate);
                    } else {
                        // The device is still in the same group, so the size is resent unchanged;
                        // this refreshes orientation and rotateOffset and, because the ratio is
                        // equal, sends both encoder and camera parameters.
                        setCameraResolution(cameraWidth, cameraHeight, cameraFps);
                    }
                }
            };


    @Override
    public boolean isAudioSilenced() {
        return publisher.isAudioSilenced();
    }

    @Override
    public boolean setEncoderParams(int width, int height, int fps, int averageBitrate) {
        // Rejects the call without changing any field.
        if (0 >= width || 0 >= height || 0 >= fps || averageBitrate <= 0) {
            return false;
        }
        // Rounds up to the next multiple of 16: 360 gives (375 >> 4) << 4 = 23 × 16 = 368, while
        // 640 stays 640.
        encodeWidth = ((width + 15) >> 4) << 4;
        encodeHeight = ((height + 15) >> 4) << 4;
        encodeFps = fps;
        bitrate = averageBitrate;
        // The camera size is not changed, so startPush combines the new encode size with the
        // existing camera size.
        applyEncoderParam();
        return true;
    }

    @Override
    public void setMirrorMode(VideoMirrorMode mirrorMode) {
        publisher.SetMirrorMode(mirrorMode.getValue());
        this.mirrorMode = mirrorMode;
    }

    @Override
    public void setCaptureListener(CaptureEventListener listener) {
        synchronized (captureLock) {
            // A HashSet keeps one entry per listener, so adding the same one twice still calls it
            // once per event.
            captureListeners.add(listener);
        }
    }

    @Override
    public boolean setCameraResolution(int width, int height, int fps) {
        TALLog.debug("[TalRtcCapture] setCameraResolution " + width + "x" + height);
        if (0 >= width || 0 >= height || 0 >= fps) {
            return false;
        }
        // The old size is kept to compare aspect ratios by cross-multiplying: 640x360 to 1280x720
        // matches (640 × 720 = 360 × 1280) and resends the encoder, but 640x360 to 360x640 does
        // not.
        int oldWidth = cameraWidth;
        int oldHeight = cameraHeight;
        cameraWidth = width;
        cameraHeight = height;
        cameraFps = fps;
        // Refreshes orientation and rotateOffset from MediaSdkCore before the camera parameters
        // are built, so applyCameraParam uses the current rotation.
        applyOrientation(MediaSdkCore.getInstance().getDeviceOrientation(), MediaSdkCore.getInstance().getRotation());
        if (oldWidth * cameraHeight == oldHeight * cameraWidth) {
            applyEncoderParam();
        }
        // Camera parameters are sent for every accepted size, whether or not the ratio changed.
        applyCameraParam();
        return true;
    }

    @Override
    public boolean setDisplayTarget(Object window) {
        return publisher.setPreviewView(window);
    }

    @Override
    public void startPreview() {
        publisher.StartPreview();
    }

    @Override
    public void stopPush() {
        publisher.StopPublish();
    }
}
