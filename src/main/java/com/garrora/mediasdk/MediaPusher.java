/*
 * Describes a capture-and-publish session: preview, pushing, camera, encoder and mirror settings,
 * audio silencing, and a CaptureEventListener for event reports. Several query methods are
 * deprecated. SdkFacade.getPusher hands out instances and returns null while the SDK is not
 * initialized.
 */
package com.garrora.mediasdk;

public interface MediaPusher {
    void startPreview();

    void clearCaptureListeners();

    void stopPush();

    void startPush();

    boolean isAudioSilenced();

    @Deprecated
    boolean isStreaming();

    @Deprecated
    void muteAudio(boolean mute);

    @Deprecated
    MediaStats[] getMediaStats();

    @Deprecated
    int getRealTimeVolumeLevel();

    boolean setDisplayTarget(Object target);

    boolean setAudioOnly(boolean audioOnly);

    boolean setCameraResolution(int width, int height, int fps);

    boolean setAudioSilence(boolean silence);

    void stopPreview(boolean clearWindow);

    void enableOrientation(boolean enable);

    void switchCamera();

    boolean setEncoderParams(int width, int height, int fps, int bitrateInKb);

    /**
     * @see VideoMirrorMode
     */
    void setMirrorMode(VideoMirrorMode mirrorMode);

    void setCaptureListener(CaptureEventListener listener);

    void setPublishStreamId(String publishStreamId);

    void setContentMode(int contentMode);

}
