/*
 * Plays one audio source at a time through a single shared MediaPlayer and reports start,
 * completion and errors to a Listener via SharedExecutor.callbackExecutor. play resets the player,
 * installs callbacks bound to the given listener, checks local paths and starts asynchronous
 * preparation. The prepared callback then starts playback, and the completion callback stops it.
 * cancel sets _cancelFlag under the same lock the callbacks take, so after cancel no new start,
 * stop or error callback is dispatched until the next play clears the flag.
 */
package com.lanvatia.media;

import android.media.MediaPlayer;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.lanvatia.aiengine.inner.AILog;
import com.lanvatia.aiengine.inner.SharedExecutor;

import java.io.File;
import java.io.IOException;

public class AudioPlayer {
    private static final String LOG_TAG = "lanvatia_audio_player";
    public interface Listener {
        void onStarted(AudioPlayer player);
        void onStopped(AudioPlayer player);
        void onError(AudioPlayer player, String msg);
    }

    /**
     * Created lazily by the first sharedInstance call, after which callers share one MediaPlayer.
     */
    private static AudioPlayer instance = null;
    public static AudioPlayer sharedInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {instance = new AudioPlayer();}
            }
        }
        return instance;
    }

    private final MediaPlayer _player;

    /**
     * Set by cancel and cleared by play. It is checked under the instance lock before any player
     * action or listener dispatch.
     */
    private boolean _cancelFlag;
    private AudioPlayer() {
        _player = new MediaPlayer();
        _cancelFlag = false;
    }
    /**
     * Only local paths are checked. A scheme-less path that is empty or absolute, or a file: URI,
     * must name an existing file, so "" or "/missing.mp3" throws. Relative paths and other schemes
     * such as http pass unchecked and are left to setDataSource.
     */
    private void _checkPath(@NonNull String path) throws IOException {
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        boolean isLocal = false;
        if (scheme == null) {
            isLocal = true;
            path = path.trim();
            if (path.isEmpty() || path.startsWith(File.separator)) {}
            else {isLocal = false;}
        } else if ("file".equals(scheme)) {
            isLocal = true;
            path = uri.getPath();
        }
        if (isLocal) {
            File file = new File(path);
            if (!file.exists()) {
                throw new IOException("path not exists: " + path);
            }
        }
    }
    /**
     * Does nothing after cancel or when there is no listener; otherwise onError is submitted to
     * the callback executor.
     */
    private void _dealError(Listener listener, final String msg) {
        synchronized (this) {if (_cancelFlag)  {return;}}
        if (listener == null) {return;}
        final AudioPlayer player = this;
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                listener.onError(player, msg);
                AILog.i(LOG_TAG, "fire AudioPlayer.onError() cost time: " + (System.currentTimeMillis() - start));
            }
        });
    }
    /**
     * start() runs inside the lock so it cannot interleave with cancel's reset. The listener is
     * notified afterwards, outside the lock.
     */
    private void _doStart(Listener listener) {
        synchronized (this) {
            if (_cancelFlag) {return;}
            _player.start();
        }

        if (listener == null)  {return;}
        final AudioPlayer player = this;
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                listener.onStarted(player);
                AILog.i(LOG_TAG, "fire AudioPlayer.onStarted() cost: " + (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * Mirrors _doStart: the player is stopped under the lock unless cancelled, then onStopped is
     * dispatched.
     */
    private void _doStop(Listener listener) {
        synchronized (this) {
            if (_cancelFlag) {return;}
            _player.stop();
        }
        if (listener == null) {return;}
        final AudioPlayer player = this;
        SharedExecutor.callbackExecutor.submit(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                listener.onStopped(player);
                AILog.i(LOG_TAG, "fire AudioPlayer.onStopped() cost: " + (System.currentTimeMillis() - start));
            }
        });
    }

    public void play(String path, Listener listener) {
        synchronized (this) {
            _cancelFlag = false;
            // reset returns the shared player to its idle state so a previous source or an
            // unfinished preparation does not carry over. The callbacks are registered anew on
            // each call so they capture this call's listener.
            _player.reset();
            _player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    _dealError(listener, "what: " + what + ", extra:" + extra);
                    // Returning true marks the error as handled, so MediaPlayer does not go on to
                    // call the completion listener.
                    return true;
                }
            });
            _player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    _doStart(listener);
                }
            });
            _player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    _doStop(listener);
                }
            });

            // Validation failures are reported through onError and leave the player reset and
            // idle.
            if (path == null) {
                this._dealError(listener, "the argument 'path' is null");
                return;
            }

            try {
                this._checkPath(path);
            } catch (IOException e) {
                this._dealError(listener, e.getMessage());
                return;
            }

            try {
                _player.setDataSource(path);
            } catch (IOException e) {
                this._dealError(listener, e.getMessage());
                return;
            }

            // Preparation continues in the background, and onPrepared then calls _doStart.
            _player.prepareAsync();
        }
    }

    /**
     * Stops any playback or pending preparation without notifying the listener.
     */
    public void cancel() {
        synchronized (this) {
            _cancelFlag = true;
            _player.reset();
        }
    }
    @Override
    protected void finalize() throws Throwable {
        // Releases the MediaPlayer's native resources when this object is finalized.
        _player.release();
        super.finalize();
    }
}
