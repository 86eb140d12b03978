/*
 * Connects a preview view to a native publisher that captures, previews and publishes a stream.
 * The constructor creates the native object and selects default audio and camera devices.
 * setPreviewView attaches surface listeners, and their callbacks reach native SetPreviewWindow
 * through applySurface. Each call stores the returned handle, which later gates invalidateWindow
 * and setCaptureContentMode. Wrapper methods turn native return codes into booleans, and release
 * clears the handle before destroying the native object.
 */
package com.garrora.mediasdk;

import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

class UIPublisher {
    interface IPublisherCallback {
        /**
         * What the native publisher reports, as MediaPusherImpl's handler reads it: what 1 a
         * capture event (obj), 2 MediaStats (obj), 3 progress (arg).
         */
        void onMessage(int what, int arg, Object obj);
    }

    static String TAG = "CloudSDK";
    /**
     * Starts at 1 and becomes 0 when only one camera exists; 0 maps to device "0" and anything
     * else to "1".
     */
    private int cameraIndex = 1;
    private boolean streaming = false;
    /**
     * Changed only after the native call accepts it, so it mirrors the last accepted value.
     */
    private boolean audioSilence = false;

    class TsStatistics {
        public int sendBitrate;
        public int recvBitrate;
        public float sendLossRate;
        public float recvLossRate;
        public float sendJitter;
        public float recvJitter;
        public int sendFrameRate;
        public int sendWidth;
        public int sendHeight;
        public int recvFrameRate;
        public int encodedFrames;
        public int captureFps;
        public int bufferedMs;
        public int cachedBytes;
        public short volume;
        public int networkState;
        public int droppedFrames;
        public float cpuUsage;
    }

    /**
     * Returned by SetPreviewWindow and overwritten on every bind, including a null one. 0 makes
     * invalidateWindow and setCaptureContentMode do nothing.
     */
    private long handle = 0L;

    private View view = null;

    private int contentMode = 0;

    /**
     * Registered only for a SurfaceView; each layout change asks native to redraw via
     * invalidateWindow.
     */
    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Configuration cfg = v.getResources().getConfiguration();
            TALLog.debug("[UIPublisher] onLayoutChange orientation=" + cfg.orientation + " left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
            invalidateWindow();
        }
    };

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceCreated(SurfaceHolder holder) {
            TALLog.debug("[UIPublisher] surfaceCreated()");
            applySurface(holder.getSurface());
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            TALLog.debug("[UIPublisher] surfaceDestroyed()");
            // Once removed here, the layout listener comes back only through setPreviewView.
            view.removeOnLayoutChangeListener(layoutListener);
            applySurface(null);
        }
    };

    private TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            TALLog.debug("[UIPublisher] onSurfaceTextureSizeChanged() with:" + width + " height:" + height);
            // Detaches first, then binds a fresh wrapper for the resized texture.
            applySurface(null);
            applyTextureSurface(surfaceTexture);
        }

        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        }

        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            TALLog.debug("[UIPublisher] onSurfaceTextureAvailable()");
            applyTextureSurface(surfaceTexture);
        }

        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            TALLog.debug("[UIPublisher] onSurfaceTextureDestroyed()");
            // Binds null and releases the previous wrapper.
            applyTextureSurface(null);
            return true;
        }
    };

    private void applySurface(Surface surface) {
        this.setPreviewWindow(surface, this.contentMode);
    }

    private Surface textureSurface = null;

    /**
     * The new Surface, or null, is bound before the old one is released, so native never points at
     * a released surface. Example: during a resize the sequence is null bound, then the new
     * wrapper bound, then the old wrapper released.
     */
    private void applyTextureSurface(SurfaceTexture surfaceTexture) {
        Surface old = this.textureSurface;
        this.textureSurface = surfaceTexture == null ? null : new Surface(surfaceTexture);
        applySurface(this.textureSurface);
        if (old != null) {
            old.release();
        }
    }

    public native int Create(int method, IPublisherCallback callback);

    private native int destory();

    public native int SetMirrorMode(int mode);

    public native int SetVideoDevice(String dev);

    public native int SetAudioDevice(String dev);

    public native int SetCameraParam(UIMediaData param);

    public native int SetAudioCompressAlgo(UIMediaData param);

    public native int SetVideoCompressAlgo(UIMediaData param);

    public native int SetPublishStreamId(String id);

    public native int StartPreview();

    public native int StopPreview(boolean clearWindow);

    public native int StartPublish();

    public native int StopPublish();

    public native int getRealTimeVolumeLevel();

    public native int SetAudioSilence(boolean isSilence);

    public native int ControlPushAudioOnly(boolean isAudioOnly);

    private native void GetStatistics(TsStatistics st, TsStatistics lt);

    private native long SetPreviewWindow(Surface surface, int view_mode);

    private native int InvalidWindow(long capturer);

    public native void SetCaptureViewContentMode(long capturer, int view_mode);

    public native int UpdateEncoderParam(UIMediaData param);

    public native UIMediaData getOverlayFile(int overlayFileType);

    /**
     * Audio device "0" is always selected. The camera defaults to index 1 (device "1") and falls
     * back to device "0" when CloudVideoCapture reports exactly one camera.
     */
    public UIPublisher(int method, IPublisherCallback callback) {
        // Native Create receives the owner's callback, through which it reports.
        Create(method, callback);
        String defaultDev = "0";
        SetAudioDevice(defaultDev);
        if (CloudVideoCapture.getNumberOfCameras() == 1) {

            TALLog.debug("[UIPublisher] camera num:1");
            this.cameraIndex = 0;
        }

        SetVideoDevice(this.cameraIndex == 0 ? defaultDev : "1");
    }

    public void invalidateWindow() {
        if (this.handle != 0L) {
            this.InvalidWindow(this.handle);
        }
    }

    /**
     * The same two-struct scheme as the player: ts1 feeds audio and ts2 feeds video, paired
     * regardless of name. For example, ts2.sendBitrate goes to video.width, ts1.networkState to
     * audio.keyFrameInterval, and cpuUsage to scale. The result always has one element.
     */
    public MediaStats[] getStatistics() {
        TsStatistics ts1 = new TsStatistics();
        TsStatistics ts2 = new TsStatistics();
        GetStatistics(ts1, ts2);
        MediaStats[] stats = new MediaStats[1];
        stats[0] = new MediaStats();
        stats[0].video.frameInfo.frameWidth = ts2.sendWidth;
        stats[0].video.frameInfo.frameHeight = ts2.sendHeight;
        stats[0].video.frameInfo.frameRate = ts2.encodedFrames;
        stats[0].video.frameInfo.codecId = ts2.volume;
        stats[0].video.cropLeft = ts2.sendLossRate;
        stats[0].video.cropRight = ts2.sendJitter;
        stats[0].video.cropBottom = ts2.recvJitter;
        stats[0].video.cropTop = ts2.recvLossRate;
        stats[0].audio.region.width = ts1.captureFps;
        stats[0].audio.region.height = ts1.droppedFrames;
        stats[0].audio.region.left = ts1.bufferedMs;
        stats[0].audio.region.top = ts1.cachedBytes;
        stats[0].audio.cropLeft = ts1.sendLossRate;
        stats[0].audio.cropRight = ts1.sendJitter;
        stats[0].audio.cropBottom = ts1.recvJitter;
        stats[0].audio.cropTop = ts1.recvLossRate;
        stats[0].video.width = ts2.sendBitrate;
        stats[0].video.height = ts2.recvBitrate;
        stats[0].video.bitrate = ts2.sendFrameRate;
        stats[0].video.fps = ts2.recvFrameRate;
        stats[0].video.scale = ts2.cpuUsage;
        stats[0].audio.width = ts1.sendBitrate;
        stats[0].audio.height = ts1.recvBitrate;
        stats[0].audio.bitrate = ts1.sendFrameRate;
        stats[0].audio.fps = ts1.recvFrameRate;
        stats[0].audio.keyFrameInterval = ts1.networkState;
        stats[0].audio.scale = ts1.cpuUsage;

        return stats;
    }

    public boolean isStreaming() {
        return this.streaming;
    }

    public boolean isAudioSilenced() {
        return this.audioSilence;
    }

    public boolean setAudioEnabled(boolean enable) {
        // Success means the native call returned 0; no Java field records the chosen state.
        int errcode = enable ? this.SetAudioDevice("") : this.SetAudioDevice("0");
        return errcode == 0;
    }

    public boolean setAudioSilence(boolean isSilence) {
        if (this.SetAudioSilence(isSilence) == 0) {
            this.audioSilence = isSilence;
            return true;
        }
        return false;
    }

    public boolean setAudioOnly(boolean isAudioOnly) {
        int ret;
        // Only the native result is reported; no Java field tracks audio-only mode.
        ret = this.ControlPushAudioOnly(isAudioOnly);
        return ret == 0;
    }

    public void release() {
        if (this.view != null) {
            if (this.view.getClass().getName().equals("android.view.SurfaceView")) {
                SurfaceView sv = (SurfaceView)this.view;
                sv.getHolder().removeCallback(this.surfaceCallback);
                this.view.removeOnLayoutChangeListener(this.layoutListener);
            } else if (this.view.getClass().getName().equals("android.view.TextureView")) {
                TextureView tv = (TextureView)this.view;
                tv.setSurfaceTextureListener(null);
            }
        }
        // The handle is cleared before destory so that invalidateWindow and setCaptureContentMode
        // become no-ops from this point on.
        this.handle = 0L;
        destory();
    }

    public void setCaptureContentMode(int view_mode) {
        if (this.handle != 0L) {
            this.SetCaptureViewContentMode(this.handle, view_mode);
        }
    }

    public void setPreviewWindow(Surface surface, int view_mode) {
        // The handle is replaced even when surface is null, which is how detaching makes the
        // capturer calls stop.
        this.handle = SetPreviewWindow(surface, view_mode);
    }

    /**
     * Follows the same rules as UIPlayer.setPreviewView: main thread only, exact platform classes
     * only, and the old view is unhooked before the type check. A SurfaceView additionally gets
     * the layout listener.
     */
    public boolean setPreviewView(Object obj) {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            TALLog.debug("[UIPublisher] setPreviewView() not in UI thread\n");
            return false;
        }
        if (obj == null) {
            Log.e(TAG, "[UIPublisher] setPreviewView invalid SurfaceView");
            return false;
        } else {
            if (this.view != null) {
                if (this.view.getClass().getName().equals("android.view.SurfaceView")) {
                    this.view.removeOnLayoutChangeListener(this.layoutListener);
                    SurfaceView sv = (SurfaceView)this.view;
                    sv.getHolder().removeCallback(this.surfaceCallback);
                } else if (this.view.getClass().getName().equals("android.view.TextureView")) {
                    TextureView tv = (TextureView)this.view;
                    tv.setSurfaceTextureListener(null);
                }
            }

            if (!obj.getClass().getName().equals("android.view.SurfaceView") && !obj.getClass().getName().equals("android.view.TextureView")) {
                return false;
            }
            this.view = (View)obj;
            // The view stays INVISIBLE while listeners are attached and becomes VISIBLE
            // afterwards, so a SurfaceView creates its surface only once the callback is in place.
            this.view.setVisibility(View.INVISIBLE);
            if (obj.getClass().getName().equals("android.view.SurfaceView")) {
                SurfaceView sv = (SurfaceView)obj;
                sv.getHolder().addCallback(this.surfaceCallback);
                this.view.addOnLayoutChangeListener(this.layoutListener);
            } else if (obj.getClass().getName().equals("android.view.TextureView")) {
                TextureView tv = (TextureView)obj;
                tv.setSurfaceTextureListener(this.textureListener);
                // An existing texture will not report availability again, so it is bound
                // immediately.
                if (tv.getSurfaceTexture() != null) {
                    this.applyTextureSurface(tv.getSurfaceTexture());
                }
            }
            this.view.refreshDrawableState();
            this.view.setVisibility(View.VISIBLE);
            return true;
        }
    }

    /**
     * The stored mode applies to the next surface bound. The current capturer is updated only if a
     * handle exists.
     */
    public void setContentMode(int contentMode){
        this.contentMode = contentMode;
        setCaptureContentMode(contentMode);
    }

    public void switchCamera() {
        int numberOfCamera = CloudVideoCapture.getNumberOfCameras();
        // Toggles only when more than one camera exists; for example, index 1 becomes 0 and device
        // "0" is selected. The native result is not checked.
        if (numberOfCamera > 1) {
            this.cameraIndex = this.cameraIndex == 0 ? 1 : 0;
            SetVideoDevice(this.cameraIndex == 0 ? "0" : "1");
        }
    }
}
