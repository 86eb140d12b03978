package com.cytato.mediaplayerlib.baseplayer;

import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;
import com.cytato.mediaplayerlib.interfaces.IPlayerEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared part of the players: the listener list, the progress-update switch and the media name.
 */
public abstract class AbstractAndroidMediaPlayer implements INiceMediaPlayer {

    /**
     * Copy-on-write, so a listener may remove itself while events are delivered.
     */
    protected List<IPlayerEventListener> mListPlayerEventListener = new CopyOnWriteArrayList<>();

    /**
     * Whether onUpdatePlayTime progress ticks are sent while playing.
     */
    protected boolean isCanUpdateTime = true;

    private String mMediaName;

    @Override
    public void addPlayerEventListener(IPlayerEventListener listener) {
        if (listener == null) {
            return;
        }
        if (mListPlayerEventListener == null) {
            mListPlayerEventListener = new CopyOnWriteArrayList<>();
        }
        if (!mListPlayerEventListener.contains(listener)) {
            mListPlayerEventListener.add(listener);
        }
    }

    @Override
    public void removePlayerEventListener(IPlayerEventListener listener) {
        if (mListPlayerEventListener != null) {
            mListPlayerEventListener.remove(listener);
        }
    }

    @Override
    public void removeAllPlayerEventListener() {
        if (mListPlayerEventListener != null) {
            mListPlayerEventListener.clear();
        }
    }

    @Override
    public void setMediaName(String mediaName) {
        this.mMediaName = mediaName;
    }

    @Override
    public String getMediaName() {
        return mMediaName;
    }

    /**
     * IPlayerEventListener with empty methods; override only the events needed.
     */
    public static class SimplePlayerEventListener implements IPlayerEventListener {

        @Override
        public void onPlayerInitial() {
        }

        @Override
        public void onPlayerBuffering() {
        }

        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onPlayerStart() {
        }

        @Override
        public void onPlayerPause() {
        }

        @Override
        public void onPlayerEnded() {
        }

        @Override
        public void onPlayerError(int code, String error) {
        }

        @Override
        public void onUpdatePlayTime(long position, long duration) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }
    }
}
