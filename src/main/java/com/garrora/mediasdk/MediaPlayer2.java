package com.garrora.mediasdk;

/**
 * Obtained through SdkFacade.getPlayer, which returns null before initialize or after destroy.
 */
public interface MediaPlayer2 {
    /**
     * PlayerStatus indicates the MediaPlayer status.
     */
    enum PlayerStatus {
        /**
         * Player is started.
         */
        TALPlayerStatusStarted,

        /**
         * Player is stopped.
         */
        TALPlayerStatusStopped,

        /**
         * Player reaches the end of stream.
         */
        TALPlayerStatusEndOfStream,

        /**
         * Stream is not ready yet.
         */
        TALPlayerStatusStreamNotReady,

        /**
         * Stream is ready.
         */
        TALPlayerStatusStreamReady,

        /**
         * First audio frame is received.
         */
        TALPlayerStatusFirstRemoteAudioFrame,

        /**
         * Video breaks.
         */
        TALPlayerStatuVideoBreak,

        /**
         * Video resumed from break.
         */
        TALPlayerStatuVideoBreakEnd,

        /**
         * Audio breaks.
         */
        TALPlayerStatuAudioBreak,

        /**
         * Audio resumed from break.
         */
        TALPlayerStatuAudioBreakEnd
    }

    /**
     * The playback status callback method prototype, used in setPlayerStatusCallback.
     */
    interface PlayerStatusCallback {
        /**
         * @see PlayerStatus
         */
        void onStatus(PlayerStatus status);
    }

    /**
     * PlayerError list the MediaPlayer errors.
     */
    enum PlayerError {
        /**
         * Unknown error
         */
        TALMediaErrorUnknown,

        /**
         * No error
         */
        TALMediaErrorNoError,

        /**
         * Internal error
         */
        TALMediaErrorInternalError,

        /**
         * Bad network
         */
        TALMediaErrorBadNetwork,

        /**
         * Error on schedule server.
         */
        TALMediaErrorScheduleServer,

        /**
         * Error on relay server.
         */
        TALMediaErrorRelayServer,

        /**
         * No available relay server.
         */
        TALMediaErrorNoAvailableRelayServer,
    }

    /**
     * The playback error callback method prototype, used in setErrorCallback.
     */
    interface PlayerErrorCallback {
        /**
         * @see PlayerError
         */
        void onError(PlayerError error);
    }

    /**
     * Receives audio as a byte array. Nothing in this interface installs this callback.
     */
    interface PlayerDataCallback {
        void onData(byte[] audioData);
    }

    interface PositionCallback {
        void onPosition(int position);
    }

    /**
     * Receives a PlayerStats snapshot, built the same way as MediaStats.
     */
    interface FrameCallback {
        void onFrame(PlayerStats stats);
    }

    void setStreamId(String streamId);

    void setClearWhenStop(boolean clearWhenStop);

    void setContentMode(int contentMode);

    boolean muteAudio(boolean mute);

    boolean muteVideo(boolean mute);

    boolean setSurface(Object target);

    void setStatusCallback(PlayerStatusCallback callback);

    void setErrorCallback(PlayerErrorCallback errorCallback);

    @Deprecated
    PlayerStats[] getStreamStats();

    void play();

    void setVolume(int volume);

    void stop();

    void clearStatusCallbacks();

    void clearErrorCallbacks();

    @Deprecated
    int getRealTimeVolumeLevel();

    @Deprecated
    boolean isVideoMuted();

    @Deprecated
    boolean isAudioMuted();
}
