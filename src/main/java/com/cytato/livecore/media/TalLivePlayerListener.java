/*
 * Receives a player's callbacks: errors, line-change and stall events with optional auto-change
 * reasons, and loading status changes.
 */
package com.cytato.livecore.media;

public interface TalLivePlayerListener {

    /* 播放错误回调 */
    void onPlayError(TalLivePlayer.TalLivePlayerError error);
    /* 播放事件通知 */
    void onPlayerEvent(TalLivePlayer.TalLivePlayerEvent event, TalLivePlayer.PlayerAutoChangeLineReason... reason);
    /* 播放器加载状态变化通知 */
    void onStatusChanged(TalLivePlayer.TalLivePlayerStatus status);

}
