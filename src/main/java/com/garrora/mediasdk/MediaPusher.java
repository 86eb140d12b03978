package com.garrora.mediasdk;

/**
 * Obtained through SdkFacade.getPusher, which returns null before initialize or after destroy.
 */
public interface MediaPusher {
    void startPreview();

    void startPush();

    void stopPush();

    void release();

    boolean isPushing();

    @Deprecated
    boolean isPreviewing();

    @Deprecated
    void setFlashOn(boolean on);

    @Deprecated
    MediaStats[] getMediaStats();

    @Deprecated
    int getVideoState();

    boolean setDisplayTarget(Object target);

    boolean setVideoEnabled(boolean enabled);

    boolean setEncoderParams(int width, int height, int bitrateInKb);

    boolean setAudioEnabled(boolean enabled);

    void setMirror(boolean mirror);

    void setMuted(boolean muted);

    void switchCamera();

    boolean setOverlayRegion(int x, int y, int width, int height);

    /**
     * @see VideoMirrorMode
     */
    void setMirrorMode(VideoMirrorMode mirrorMode);

    void setCaptureListener(CaptureEventListener listener);

    void setOutputUrl(String url);

    void setFrameRate(int fps);

}
