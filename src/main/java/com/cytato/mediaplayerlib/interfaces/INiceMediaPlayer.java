/*
 * Declares the operations a media player wrapper must offer: preparing a source from a Uri or a
 * URI string, controlling playback, repeat, volume and speed, reporting position, buffered
 * position and duration, sending video to a SurfaceView or TextureView, and keeping a set of
 * IPlayerEventListener objects.
 */
package com.cytato.mediaplayerlib.interfaces;

import android.net.Uri;
import android.view.SurfaceView;
import android.view.TextureView;

public interface INiceMediaPlayer {
    public void prepare(Uri uri);

    /**
     * Prepare the media given as a URI string.
     *
     * @param uriSource URI source string.
     */
    public void prepare(String uriSource);

    public void start();

    public void pause();

    public boolean isPlaying();

    public boolean isLoading();

    public void stop();

    public void reset();

    public void release();

    public void destroy();

    public void setRepeat(boolean isRepeat);

    public void setCanUpdateTime(boolean isCanUpdateTime);

    /**
     * The seek target is an int, so it is limited to the int range even though the position and
     * duration getters return long.
     */
    public void seekTo(int milliSecond);

    public void setVolume(float volume);

    public void setSpeed(float speed);

    public long getCurrentPosition();

    public long getBufferedPosition();

    public long getDuration();

    public void setVideoSurfaceView(SurfaceView surfaceView);

    public void setVideoTextureView(TextureView textureView);

    /**
     * Each clear method takes the same view that was set, so an implementation can tell which
     * output to detach.
     */
    public void clearVideoSurfaceView(SurfaceView surfaceView);

    public void clearVideoTextureView(TextureView textureView);

    public void addPlayerEventListener(IPlayerEventListener listener);

    public void removePlayerEventListener(IPlayerEventListener listener);

    public void removeAllPlayerEventListener();

    public int getPlaybackState();

    public void setMediaName(String mediaName);

    public String getMediaName();
}
