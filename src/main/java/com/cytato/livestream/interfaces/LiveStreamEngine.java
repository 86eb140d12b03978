/*
 * Defines the contract a streaming backend implements: camera preview, pushing one local stream,
 * playing remote streams by stream id, muting, server recording and side-info messaging, with
 * results reported through registered callback objects. Int constants stand for camera side, view
 * fit mode and room mode, and marker annotations tag the int parameters that take them.
 * StreamManager picks an implementation by comparing getStreamService with a key, and calls
 * destroy before switching to another service.
 */
package com.cytato.livestream.interfaces;

import android.view.TextureView;
import android.widget.FrameLayout;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface LiveStreamEngine {

    /**
     * Camera position values for setCameraPosition, taken by parameters marked CameraPosition.
     */
    int CAMERA_FRONT = 0;
    int CAMERA_BACK = 1;

    int MODE_ASPECT_FIT = 0;
    int MODE_ASPECT_FILL = 1;

    int ROOM_1V1 = 0;
    int ROOM_1VN = 1;
    
    /**
     * Kept only in source and listing no allowed values, these markers document intent; callers
     * must still pass the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface CameraPosition {
    }
    
    @Retention(RetentionPolicy.SOURCE)
    @interface RoomMode {
    }

    void enableMicrophone(boolean capture);

    void setRoomMode(@RoomMode int roomMode);

    boolean enableMirror(boolean mirror, boolean encodeMirror);

    void joinChannel(String roomId,String userId,String userName);

    String getStreamService();

    void leaveChannel();

    /**
     * StreamManager builds the replacement engine only inside the callback's destroySuccess, so an
     * implementation must invoke it once teardown completes.
     */
    void destroy(EngineDestroyCallback callback);

    void pause();

    void resume();

    boolean setCameraPosition(@CameraPosition int position);

    boolean isPreViewOpen();

    void startPreview(TextureView textureView);

    void startPreview(FrameLayout frameLayout);

    void startPreview(TextureView textureView, @ViewMode int mode);

    void startPreview(FrameLayout frameLayout, @ViewMode int mode);

    void stopPreview();

    void startPushStream(String streamKey);

    boolean isStreamId();

    void pauseVideoPush(boolean pause);

    boolean isMutePushVideo();

    void pauseAudioPush(boolean pause);

    boolean isMutePushAudio();

    void stopPush();

    /**
     * The overloads differ by target view type, an optional fit mode and an optional string array
     * of extra parameters.
     */
    void startPlay(String streamId, TextureView textureView);

    void startPlay(String streamId, TextureView textureView, @ViewMode int mode);

    void startPlay(String streamId, TextureView textureView, @ViewMode int mode, String[] params);

    void startPlay(String streamId, FrameLayout frameLayout);

    void startPlay(String streamId, FrameLayout frameLayout, @ViewMode int mode);

    void startPlay(String streamId, FrameLayout frameLayout, @ViewMode int mode, String[] params);

    void setPlayMode(String streamId, @ViewMode int mode);

    void setPreviewResolution(int width, int height);

    void restoreDefaultPreviewResolution();

    void stopPlay(String streamId);

    void pauseAllVideoPlay(boolean pause);

    void pauseVideoPlay(String streamId, boolean pause);

    void pauseAllAudioPlay(boolean pause);

    void pauseAudioPlay(String streamId, boolean pause);

    boolean isMuteAudio(String streamId);

    boolean isMuteVideo(String streamId);

    void startPlayAudio(String streamId);

    void startServerRecordWithStreamId(String recordUrl,String mixStreamId);

    void stopServerRecord();

    void setAudioVolume(String streamId, int volumeValue);

    void setEncodeConfig(int width,int height,int bitrate,int fps);

    void restoreDefaultEncodeResolution();

    void sendMediaSideInfo(String message, String mediaUser);

    void removeAllLiveStreamCallback();

    void addLiveStreamCallback(LiveStreamCallback liveStreamCallback);

    void removeLiveStreamCallback(LiveStreamCallback liveStreamCallback);

    void addLiveStreamMessageCallback(LiveStreamMessageCallback liveStreamMessageCallback);

    void removeLiveStreamMessageCallback(LiveStreamMessageCallback liveStreamMessageCallback);

    void addSoundLevelUpdateCallback(SoundLevelCallback soundLevelCallback);

    void removeSoundCallback(SoundLevelCallback soundCallback);

    void removeAllSoundCallback();

    void clearLastFrame(boolean availablePlayStream);

    /**
     * Engines that do not override these three report the mic as closed and no stream as playing,
     * whatever streamId is given.
     */
    default boolean isMicOpen() {
        return false;
    }

    default boolean isAudioPlaying(String streamId) {
        return false;
    }

    default boolean isVideoPlaying(String streamId) {
        return false;
    }
}
