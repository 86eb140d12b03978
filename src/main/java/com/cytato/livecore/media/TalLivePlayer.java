/*
 * Defines the control surface of a live stream player and the enums it reports through
 * TalLivePlayerListener. A caller configures it with setters (line list, identity and session
 * fields, listener, auto line change), then drives it with play, stop, manualChangeLine and
 * destroy. It can also query the current line, the playing state and the mute state. Status values
 * track loading progress, events mark stalls and line changes, errors mark failures, and
 * auto-change reasons carry fixed integer codes.
 */
package com.cytato.livecore.media;

import java.util.List;

public interface TalLivePlayer {
    /**
     * Each reason carries an explicit code from 1 to 8 through getValue, so reordering the
     * constants leaves the codes unchanged; codes 1 to 4 are timeouts and 5 to 8 are error cases.
     */
    enum PlayerAutoChangeLineReason {
        PlayerAutoChangeLineReasonConnectTimeout        (1),
        PlayerAutoChangeLineReasonFirstVideoSizeTimeout (2),
        PlayerAutoChangeLineReasonUpdateTimeout         (3),
        PlayerAutoChangeLineReasonBufferTimeout         (4),
        // ZEGO_ERROR
        PlayerAutoChangeLineReasonConnectStreamFailedError(5),
        PlayerAutoChangeLineReasonBadStreamError(6),
        PlayerAutoChangeLineReasonEndOfStreamError(7),
        PlayerAutoChangeLineReasonInternalError(8);
        private final int value;

        PlayerAutoChangeLineReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }
    }

    /**
     * TalRtmpPlayer only ever reports TALLivePlayerErrorUnknown from this set.
     */
    enum TalLivePlayerError {
        TALLivePlayerErrorUnknown,
        TALLivePlayerErrorNoError,              // 正常
        TALLivePlayerErrorInternalError,        // 内部错误
        TALLivePlayerErrorConnectStreamFailed,  // 拉流失败
        TALLivePlayerErrorBadStream,            // 需要切换链路
        TALLivePlayerErrorEndOfStream,          // 正常结束
    }

    enum TalLivePlayerStatus {
        /* 播放开始 */
        TALLivePlayerStatusStarted,
        /* 开始缓冲 */
        TALLivePlayerStatusStartBuffering,
        /* 结束缓冲 */
        TALLivePlayerStatusStopBuffering,
        /* 播放结束 */
        TALLivePlayerStatusStopped,
        /* 返回视频宽高 */
        TALLivePlayerStatusVideoSize,
        /* 返回服务器地址 */
        TALLivePlayerStatusNetworkConnected,
        /* 收到第一帧数据 */
        TALLivePlayerStatusFirstPacket,
    }

    enum TalLivePlayerEvent {
        TALLivePlayerEventUnknown,
        /* 严重卡顿 */
        TALLivePlayerEventSeriousBuffer,
        /* 手动切线成功 */
        TALLivePlayerEventManualChangeLineSuccess,
        /* 手动切线超时 */
        TALLivePlayerEventManualChangeLineTimeout,
        /* 回放超时 */
        TALivePlayerEventReplayTimeout,
        /* 开始自动切线 */
        TALLivePlayerEventAutoChangeLineStart,
        /* 自动切成功 */
        TALLivePlayerEventAutoChangeLineSuccess,
        /* 连续自动切线次数超限 */
        TALLivePlayerEventAutoChangeLineOverTimes,
    }

    enum CurrentConnectType {
        /* 默认 */
        ConnectTypeDefault,
        /* 手动切线 */
        ConnectTypeManual,
        /* 自动切线 */
        ConnectTypeAuto,
    }

    /**
     * TalRtmpPlayer takes the first entry as the starting line, so it needs a non-empty list.
     */
    void setLineInfoList(List<LineInfo> lineList);

    void setResolutionList(List<LineInfo> resolutionList);    //资源 ID 和分辨率对照表

    void setUserId(String userId);

    void setTeacherId(String teacherId);

    void setRoomId(String roomId);

    void setEntryMode(String entryMode);    //进房模式

    void setResolution(String resolution);  //当前分辨率

    void setVersion(String version);    //直播间版本号

    void setProjectId(String projectId);

    void setInstId(String instId);  //用户身份标识

    void setUpload(boolean isUpload);

    /**
     * One listener receives every error, event and status callback; setting a new one replaces the
     * old.
     */
    void setPlayerLisenter(TalLivePlayerListener listener);

    /**
     * When enabled, a stalled or failed line is replaced by the next one in the list; when
     * disabled, TalRtmpPlayer restarts the same line.
     */
    void setAutoChangeLineEnable(boolean autoChangeLineEnable);

    /* 手动切线 */
    void manualChangeLine(LineInfo lineInfo);

    void setBufferReportEnable(boolean needReportBuffer);

    void play();

    void stop();

    void destroy();

    /**
     * May be null before a line list has been set.
     */
    LineInfo getCurrentLineInfo();

    boolean isPlaying();

    void mute(boolean isMute);

    boolean isMuted();
}
