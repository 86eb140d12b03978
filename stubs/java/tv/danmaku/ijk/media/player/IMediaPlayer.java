/*
 * Small replacement for the ijkplayer library (tv.danmaku.ijk.media.player), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * A media player and its listeners.
 */
public interface IMediaPlayer {

    /**
     * Info code: the first video frame has been drawn.
     */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void setDisplay(SurfaceHolder sh);

    void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    void prepareAsync() throws IllegalStateException;

    void start() throws IllegalStateException;

    void release();

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnErrorListener(OnErrorListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }
}
