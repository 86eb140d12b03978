/*
 * Plays one RTMP line at a time through a stream engine obtained asynchronously in the
 * constructor, and switches lines when playback stalls. Each start arms a play timeout. Engine
 * callbacks for the current line clear it on the first packet, arm a buffer timeout on a stall, or
 * arm an error timeout on failure; any timeout that fires stops and restarts playback, moving to
 * the next line if auto change is on. All three timeouts share the main thread executor and are
 * cancelled together. setLineInfoList must run before play, and the engine must exist by then.
 */
package com.cytato.livecore.media;

import android.view.TextureView;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.StreamCallback;
import com.cytato.livestream.manager.StreamManager;

import java.util.List;

public class TalRtmpPlayer extends AbsTalPlayer {
    public static final String TAG = "TalRtmpPlayer";

    /**
     * Delays in milliseconds passed to executeDelay for the play, error and buffer timeouts.
     */
    private static final int PLAY_TIMEOUT = 5000;
    // error to change
    private static final int PLAY_ERROR_TIMEOUT = 3000;
    private static final int BUFFER_TIMEOUT = 5000;
    /**
     * After this many consecutive auto changes without a successful play, an over-times event is
     * sent and counting restarts; switching itself goes on.
     */
    private static final int MAX_CHANGE_COUNT = 3;

    private TextureView playView;
    private LiveStreamEngine engine;
    // 线路列表
    private List<LineInfo> lineList;
    private LineInfo currentLineInfo;
    private int currentLineIndex;
    /**
     * Counts auto changes since the last successful play; it is reset on play success and on a new
     * line list.
     */
    private int changeCount;
    private boolean autoChangeLine;
    /**
     * autoChangeLine is the caller's setting, while these two flags mark a change in progress so
     * the next success reports it exactly once.
     */
    private boolean isAutoChangeLine;
    private boolean isManualChangeLine;

    private TalLivePlayerListener listener;


    /**
     * Kept as fixed instances so removePendingTask can cancel the same object that executeDelay
     * scheduled.
     */
    private Runnable playTimeout = () -> handlePlayTimeout();
    private Runnable bufferTimeOut = () -> handleBufferTimeout();
    private Runnable playErrorTimeout = () -> handlePlayErrorTimeout();

    private void handlePlayTimeout() {
        log("%s change line by play timeout", TAG);
        changeLine();
    }

    private void handleBufferTimeout() {
        log("%s change line by buffer timeout", TAG);
        changeLine();
    }

    private void handlePlayErrorTimeout() {
        log("%s change line by play error timeout", TAG);
        changeLine();
    }

    private void changeLine() {
        // Needs setLineInfoList to have run first; with an empty list there is nothing to switch
        // to.
        if(lineList.isEmpty()) {
            return;
        }
        // Stops the current line and cancels every pending timeout before the next line is chosen.
        stop();
        if(autoChangeLine) {
            // Wraps around, so with 3 lines index 2 goes back to 0.
            currentLineIndex += 1;
            if(currentLineIndex >= lineList.size()) {
                currentLineIndex = 0;
            }

            // Trace: changes one to three raise changeCount to 3; the fourth sees 3, sends
            // over-times, resets to 0, then counts itself as 1.
            if(changeCount >= MAX_CHANGE_COUNT) {
                if(listener != null) {
                    listener.onPlayerEvent(TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventAutoChangeLineOverTimes);
                }
                changeCount = 0;
            }
            changeCount++;
            currentLineInfo = lineList.get(currentLineIndex);
            isAutoChangeLine = true;
            if(listener != null) {
                listener.onPlayerEvent(TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventAutoChangeLineStart);
            }
        }
        // With auto change off, this restarts the same line.
        innerPlay();
    }


    private LiveStreamCallback callback = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {
        @Override
        public void onPlaySuccess(String lineId) {
            super.onPlaySuccess(lineId);
            // Callbacks for any other line id, such as a line just stopped, are ignored.
            if(isCurrentStream(lineId)) {
                changeCount = 0;
                // Cancels the play timeout so a working line is not switched away from.
                removePendingChangeLine();
                if(listener != null) {
                    listener.onStatusChanged(TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusFirstPacket);
                    if(isAutoChangeLine) {
                        listener.onPlayerEvent(TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventAutoChangeLineSuccess);
                        isAutoChangeLine = false;
                    }
                    if(isManualChangeLine) {
                        listener.onPlayerEvent(TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventManualChangeLineSuccess);
                        isManualChangeLine = false;
                    }
                }
            }
        }

        @Override
        public void onPlayStop(String lineId) {
            super.onPlayStop(lineId);
            if(isCurrentStream(lineId)) {
                removePendingChangeLine();
                if(listener != null) {
                    listener.onStatusChanged(TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusStopped);
                }
            }
        }

        @Override
        public void onPlayError(int retryCount, int errorCode, String lineId) {
            super.onPlayError(retryCount, errorCode, lineId);
            if(isCurrentStream(lineId)) {
                // The switch is not immediate: if a first packet arrives within PLAY_ERROR_TIMEOUT
                // ms, onPlaySuccess cancels it.
                MainThreadExecutor.getInstance().executeDelay(playErrorTimeout, PLAY_ERROR_TIMEOUT);
                if(listener != null) {
                    listener.onPlayError(TalLivePlayer.TalLivePlayerError.TALLivePlayerErrorUnknown);
                }
            }
        }

        @Override
        public void onVideoCatonStart(String streamService, String streamId) {
            // The engine's streamId is compared with the line id, so stalls are noticed only when
            // the two match.
            if(isCurrentStream(streamId)) {
                MainThreadExecutor.getInstance().executeDelay(bufferTimeOut, BUFFER_TIMEOUT);
                if(listener != null) {
                    listener.onStatusChanged(TalLivePlayerStatus.TALLivePlayerStatusStartBuffering);
                }
            }
        }

        @Override
        public void onVideoCatonEnd(String streamService, String streamId) {
            if(isCurrentStream(streamId)) {
                // The stall ended in time, so only the pending buffer switch is dropped and the
                // other timeouts stay armed.
                MainThreadExecutor.getInstance().removePendingTask(bufferTimeOut);
                if(listener != null) {
                    listener.onStatusChanged(TalLivePlayerStatus.TALLivePlayerStatusStopBuffering);
                }
            }
        }
    };

    public TalRtmpPlayer(TextureView view) {
        this.playView = view;
        // This sets a static engine config flag before the engine is requested, so it applies to
        // every player created afterwards.
        SDKConfig.ZegoSDKConfig.clearLastFrame = true;
        StreamManager.getStreamEngine(view.getContext(), "ZEGO", new StreamCallback() {
            @Override
            public void onCreate(final LiveStreamEngine streamEngine) {
                // engine stays null until this runs, and play, stop and destroy all dereference
                // it.
                engine = streamEngine;
                engine.addLiveStreamCallback(TalRtmpPlayer.this.callback);
            }

            @Override
            public void onCreateFail(String error) {
                loge("%s create stream engine fail: %s", TAG, error);
            }
        });
    }

    /**
     * Returns the last index with a matching line id, or 0 when none matches, so for an unlisted
     * line the next auto change starts at index 1.
     */
    private int findLineIndexInList(LineInfo currentLineInfo) {
        int lineIndex = 0;
        for (int i = 0; i < lineList.size(); i++) {
            if (lineList.get(i).getLineId().equals(currentLineInfo.getLineId())) {
                lineIndex = i;
            }
        }
        return lineIndex;
    }

    private void innerPlay() {
        // The line id serves as the engine's stream key, which isCurrentStream and stop both rely
        // on.
        engine.startPlay(currentLineInfo.getLineId(), playView, LiveStreamEngine.MODE_ASPECT_FILL, new String[]{currentLineInfo.getPlayUrl()});
        // Cancels older timeouts after starting so only the new play timeout below stays armed.
        removePendingChangeLine();
        MainThreadExecutor.getInstance().executeDelay(playTimeout, PLAY_TIMEOUT);        // 如果5s内没收到firstPacket，换线
    }

    private boolean isCurrentStream(String lineId) {
        return currentLineInfo != null && currentLineInfo.getLineId().equals(lineId);
    }

    private void log(String format, Object ... args) {
        LiveRoomManager.logger().log(format, args);
    }

    private void loge(String format, Object ... args) {
        LiveRoomManager.logger().e(format, args);
    }

    private void removePendingChangeLine() {
        MainThreadExecutor.getInstance().removePendingTask(playTimeout);
        MainThreadExecutor.getInstance().removePendingTask(playErrorTimeout);
        MainThreadExecutor.getInstance().removePendingTask(bufferTimeOut);
    }

    @Override
    public void destroy() {
        super.destroy();
        playView = null;
        // Detaches the callback and cancels timeouts but does not call stopPlay on the engine.
        engine.removeLiveStreamCallback(callback);
        removePendingChangeLine();
    }

    @Override
    public LineInfo getCurrentLineInfo() {
        return currentLineInfo;
    }

    @Override
    public void manualChangeLine(LineInfo currentLineInfo) {
        super.manualChangeLine(currentLineInfo);
        stop();
        this.currentLineInfo = currentLineInfo;
        // Syncing the index lets a later auto change continue from the chosen line instead of the
        // old one.
        currentLineIndex = findLineIndexInList(currentLineInfo);
        // Lets the next play success report a manual change success.
        isManualChangeLine = true;
        innerPlay();
    }

    @Override
    public void play() {
        super.play();
        innerPlay();
    }

    @Override
    public void setAutoChangeLineEnable(boolean autoChangeEnable) {
        super.setAutoChangeLineEnable(autoChangeEnable);
        this.autoChangeLine = autoChangeEnable;
    }

    @Override
    public void setLineInfoList(List<LineInfo> lineList) {
        super.setLineInfoList(lineList);
        this.lineList = lineList;

        // Restarts from the first line with a zero change count; get(0) throws on an empty list.
        this.currentLineInfo = lineList.get(0);
        currentLineIndex = 0;
        changeCount = 0;
    }

    @Override
    public void setPlayerLisenter(TalLivePlayerListener listener) {
        super.setPlayerLisenter(listener);
        this.listener = listener;
    }

    @Override
    public void stop() {
        super.stop();
        // Before any line is chosen there is nothing to stop, so the engine is not called.
        if (currentLineInfo != null) {
            engine.stopPlay(currentLineInfo.getLineId());
            removePendingChangeLine();
        }
    }
}
