/*
 * Small replacement for the ijkplayer library (tv.danmaku.ijk.media.player), which can't be had
 * from a registry here. Written from the project's callers, not from the library's code.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

/**
 * Plays through android.media.MediaPlayer, so it plays what the platform player supports. The
 * FFmpeg options of the original player have no meaning here and are accepted and ignored. A
 * stream the platform cannot open (RTMP, for one) ends in the OnErrorListener with the platform's
 * error codes; a source the platform refuses at once is reported there too, after prepareAsync.
 */
public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int IJK_LOG_ERROR = 6;

    private final MediaPlayer mMediaPlayer = new MediaPlayer();
    private boolean mReleased;
    private boolean mDataSourceFailed;
    private OnErrorListener mOnErrorListener;

    public IjkMediaPlayer() {
    }

    /**
     * The platform player has no log level of its own; kept for the callers.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // A surface callback may still hand over a holder after release.
        if (!mReleased) {
            mMediaPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        try {
            mMediaPlayer.setDataSource(context, uri, headers);
            mDataSourceFailed = false;
        } catch (IOException e) {
            mDataSourceFailed = true;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        if (!mDataSourceFailed) {
            mMediaPlayer.prepareAsync();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mReleased && mOnErrorListener != null) {
                    mOnErrorListener.onError(IjkMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        });
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    @Override
    public void release() {
        if (mReleased) {
            return;
        }
        mReleased = true;
        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.release();
    }

    @Override
    public void setOnPreparedListener(final OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    @Override
    public void setOnInfoListener(final OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    @Override
    public void setOnErrorListener(final OnErrorListener listener) {
        mOnErrorListener = listener;
        mMediaPlayer.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }
}
