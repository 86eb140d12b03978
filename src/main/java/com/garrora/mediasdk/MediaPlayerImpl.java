/*
 * Wraps a UIPlayer that pulls and plays a stream. The constructor gives the player a callback that
 * turns each event into a Message on the main looper, and the handler there passes status, error,
 * frame, position and side data events to the registered callbacks. Status and error callbacks are
 * kept in sets, so there can be several of each, while frame, position and data callbacks hold at
 * most one each. The handler also records the last message code in state, and play() reads it to
 * decide whether to stop before starting. After destroy() the player reference is null, and the
 * methods that check for it log and return early.
 */
package com.garrora.mediasdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Calls from the app and events from the player meet only through the fields below; event delivery
 * runs on the main thread, since the handler is bound to the main looper.
 */
class MediaPlayerImpl implements MediaPlayer2 {
    private UIPlayer player;

    /**
     * Each AtomicBoolean serves as the monitor for synchronized blocks around the callback field
     * that follows it; the clear methods also set it to false.
     */
    private final AtomicBoolean frameLock = new AtomicBoolean(false);
    private FrameCallback frameCallback = null;
    private final AtomicBoolean positionLock = new AtomicBoolean(false);
    private PositionCallback positionCallback = null;
    private final AtomicBoolean errorLock = new AtomicBoolean(false);
    private HashSet<PlayerErrorCallback> errorCallbacks;
    private final AtomicBoolean statusLock = new AtomicBoolean(false);
    private HashSet<PlayerStatusCallback> statusCallbacks;
    private final AtomicBoolean dataLock = new AtomicBoolean(false);
    private PlayerDataCallback dataCallback = null;

    /**
     * Holds the what code of the most recent message handled, whatever its kind, so a frame or
     * position event (6 or 7) replaces a status code; 0 means no message has arrived yet.
     */
    private int state = 0;

    private boolean audioMuted = false;
    private boolean videoMuted = false;
    /**
     * Volume that muteAudio restores on unmute; it changes only through setVolume.
     */
    private int volume = 99;

    /**
     * Codes 1 to 5 and 10 are status events, 6 is frame stats, 7 is a position in arg1, 8 is an
     * error and 9 is side data; other codes only update state. Returning false lets Handler go on
     * to its own handleMessage, which a plain Handler leaves empty.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(final Message msg) {
            // Set before the switch for every code, unknown ones included, so play() sees the
            // latest event of any kind.
            state = msg.what;

            switch (msg.what) {
                case 1:
                    synchronized (statusLock) {
                        // The lock is re-entrant, so iteration runs over a copy and a callback may
                        // register or clear status callbacks from inside onStatus.
                        for (PlayerStatusCallback callback : new HashSet<PlayerStatusCallback>(statusCallbacks))
                            callback.onStatus(PlayerStatus.TALPlayerStatusStarted);
                    }
                    break;
                case 2:
                    synchronized (statusLock) {
                        for (PlayerStatusCallback callback : new HashSet<PlayerStatusCallback>(statusCallbacks))
                            callback.onStatus(PlayerStatus.TALPlayerStatusStopped);
                    }
                    break;
                case 3:
                    synchronized (statusLock) {
                        for (PlayerStatusCallback callback : new HashSet<PlayerStatusCallback>(statusCallbacks))
                            callback.onStatus(PlayerStatus.TALPlayerStatusEndOfStream);
                    }
                    break;
                case 4:
                    synchronized (statusLock) {
                        for (PlayerStatusCallback callback : new HashSet<PlayerStatusCallback>(statusCallbacks))
                            callback.onStatus(PlayerStatus.TALPlayerStatusStreamReady);
                    }
                    break;
                case 5:
                    synchronized (statusLock) {
                        for (PlayerStatusCallback callback : new HashSet<PlayerStatusCallback>(statusCallbacks))
                            callback.onStatus(PlayerStatus.TALPlayerStatusStreamNotReady);
                    }
                    break;
                case 10:
                    synchronized (statusLock) {
                        for (PlayerStatusCallback callback : new HashSet<PlayerStatusCallback>(statusCallbacks))
                            callback.onStatus(PlayerStatus.TALPlayerStatusFirstRemoteAudioFrame);
                    }
                    break;
                case 6:
                    // Reading under frameLock means a concurrent clearFrameCallback takes effect
                    // either before this check or after onFrame returns.
                    synchronized (frameLock) {
                        if (null != frameCallback) {
                            frameCallback.onFrame((PlayerStats) msg.obj);
                        }
                    }
                    break;
                case 7:
                    synchronized (positionLock) {
                        if (null != positionCallback) {
                            positionCallback.onPosition(msg.arg1);
                        }
                    }
                    break;
                case 8:
                    synchronized (errorLock) {
                        for (PlayerErrorCallback callback : new HashSet<PlayerErrorCallback>(errorCallbacks)) {
                            callback.onError((PlayerError) msg.obj);
                        }
                    }
                    break;
                case 9:
                    // A Bundle in obj is used directly; otherwise the Message's own data Bundle is
                    // used, which Message.getData creates empty if none was set.
                    Bundle data = msg.obj instanceof Bundle ? (Bundle) msg.obj : msg.getData();
                    // A byte array in obj takes priority; otherwise the bytes come from the Bundle
                    // under the key shown, and onData receives null if that key is absent.
                    byte[] buffer = msg.obj instanceof byte[] ? (byte[]) msg.obj : data.getByteArray("sideoinfo");
                    synchronized (dataLock) {
                        if (dataCallback != null) {
                            dataCallback.onData(buffer);
                        }
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public MediaPlayerImpl() {
        UIPlayer.IPlayerCallback myCallback = new UIPlayer.IPlayerCallback() {
            @Override
            public void onMessage(int what, int arg, Object obj) {
                // arg becomes arg1 and arg2 is always 0; sendToTarget queues the message to the
                // main looper handler, so the player may call this from any thread.
                handler.obtainMessage(what, arg, 0, obj).sendToTarget();
            }
        };
        player = new UIPlayer(0, myCallback);

        statusCallbacks = new HashSet<PlayerStatusCallback>();
        errorCallbacks = new HashSet<PlayerErrorCallback>();
        state = 0;
        audioMuted = false;
    }

    /**
     * Callbacks are dropped before release, so messages still queued on the handler run but reach
     * no app code; a second call only logs.
     */
    public void destroy() {
        if (null == player) {
            TALLog.error("destroy(), invalid player.");
            return;
        }
        clearErrorCallbacks();
        clearStatusCallbacks();
        clearPositionCallback();
        clearFrameCallback();
        setDataCallback(null);
        player.release();
        player = null;
    }

    public void clearPositionCallback() {
        synchronized (positionLock) {
            positionCallback = null;
            positionLock.set(false);
        }
    }

    public void clearFrameCallback() {
        synchronized (frameLock) {
            frameCallback = null;
            frameLock.set(false);
        }
    }

    public void setDataCallback(PlayerDataCallback callback) {
        synchronized (dataLock) {
            dataCallback = callback;
        }
    }

    @Override
    public void setContentMode(int contentMode) {
        player.setContentMode(contentMode);
    }

    @Override
    public boolean muteAudio(boolean mute) {
        if (null == player) {
            TALLog.error("muteAudio(), invalid player.");
            return false;
        }
        // Returns false both when the state is already as wanted and when the player reports a
        // non-zero result. Unmuting restores the last value set through setVolume, 99 by default.
        if (audioMuted != mute) {
            int result = mute ? player.setVolume(0) : player.setVolume(volume);
            if (result == 0) {
                // The flag changes only when the player returns 0, so a failed call can be retried
                // with the same argument.
                audioMuted = mute;
                return true;
            } else {
                return false;
            }
        }
        // if already in wanted state
        return false;
    }

    @Override
    public boolean muteVideo(boolean mute) {
        if (null == player) {
            TALLog.error("muteVideo(), invalid player.");
            return false;
        }
        // Video is muted by asking the player to pull audio only; unlike muteAudio, this calls the
        // player even when the state already matches, and it returns true on any zero result.
        int result = player.controlPullAudioOnly(mute);
        if (0 == result) {
            videoMuted = mute;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getRealTimeVolumeLevel() {
        return player.getRealTimeVolumeLevel();
    }

    @Override
    public void clearStatusCallbacks() {
        synchronized (statusLock) {
            // Removing the set from itself empties it, the same as clear().
            statusCallbacks.removeAll(statusCallbacks);
        }
    }

    @Override
    public PlayerStats[] getStreamStats() {
        // Returns null rather than an empty array once the player has been destroyed.
        if (null == player) {
            TALLog.error("PlayMediaStatistics(), invalid player.");
            return null;
        }
        return player.getStatistics();
    }

    @Override
    public void setStatusCallback(PlayerStatusCallback callback) {
        synchronized (statusLock) {
            // A HashSet keeps a single entry, so adding the same callback twice still calls it
            // once per event.
            statusCallbacks.add(callback);
        }
    }

    @Override
    public void setClearWhenStop(boolean clearWhenStop) {
        player.setClearWhenStop(clearWhenStop);
    }

    @Override
    public void setStreamId(String streamId) {
        if (null == player) {
            TALLog.error("setStreamId(), invalid player.");
        } else {
            // TextUtils.isEmpty treats null and the empty string alike, so both are rejected with
            // a log.
            if (TextUtils.isEmpty(streamId)) {
                TALLog.error("setStreamId() is empty or null");
            } else {
                player.setPullStreamId(streamId);
            }
        }

    }

    @Override
    public void setErrorCallback(PlayerErrorCallback callback) {
        synchronized (errorLock) {
            errorCallbacks.add(callback);
        }
    }

    @Override
    public boolean isAudioMuted() {
        return this.audioMuted;
    }

    @Override
    public boolean isVideoMuted() {
        return this.videoMuted;
    }

    @Override
    public void clearErrorCallbacks() {
        synchronized (errorLock) {
            errorCallbacks.removeAll(errorCallbacks);
        }
    }

    @Override
    public boolean setSurface(Object surface) {
        return player.setPreviewView(surface);
    }

    @Override
    public void setVolume(int volume) {
        // The value is stored so that a later unmute in muteAudio restores it.
        this.volume = volume;
        // The player's result is ignored here, unlike in muteAudio.
        player.setVolume(volume);
    }

    @Override
    public void play() {
        if (null == player) {
            TALLog.error("play(), invalid player.");
            return;
        }
        // 0 means no event has arrived yet and 2 is the stopped event; in every other case,
        // including a last event that was frame or position data, the player is stopped first.
        if (state == 2 || state == 0) {
            // do nothing
        } else {
            TALLog.error("play current state is invalid:" + state);
            player.stop();
        }

        // Reached in every case once the player exists.
        player.play();
    }

    @Override
    public void stop() {
        if (null == player) {
            TALLog.error("stop(), invalid player.");
            return;
        }
        // state does not change here; it changes only when the player reports the stopped event,
        // code 2.
        player.stop();
    }
}
