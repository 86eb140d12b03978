package com.cytato.liveui.playback.view;

import android.view.View;
import android.widget.FrameLayout;

import com.cytato.liveui.playback.interfaces.ReplayerNotify;

import java.util.List;

/**
 * The replay player view: video, replay bar, line switching and the teacher-and-chat panel.
 */
public interface IPlaybackPlayer {

    /**
     * Replay progress plus the clicks on the player.
     */
    interface Listener extends ReplayerNotify {

        /**
         * 点击播放器主体
         */
        void playerBodyClick();

        /**
         * 选择了线路，position 从 0 开始
         */
        void onLineSelected(int position);
    }

    /**
     * 添加老师与聊天面板
     */
    void addTeacherAndChatView(ITeacherAndChatView view);

    /**
     * 隐藏线路选择弹框
     */
    void goneLinesPopup();

    /**
     * 初始化播放器
     *
     * @param isNew          true 新的播放方式
     * @param replayUrl      回放地址
     * @param isBigClassRoom 是否大班
     * @param watermark      水印文字
     * @param randTime       水印时间
     * @param mBgLayout      准备中的背景布局
     */
    void initPlayer(boolean isNew, String replayUrl, boolean isBigClassRoom, String watermark, int randTime, FrameLayout mBgLayout);

    /**
     * 回放控制条是否显示
     */
    boolean isShowReplayBarLayout();

    /**
     * 网络连接状态改变
     */
    void netStateChanged(boolean connected);

    void pausePlay();

    void recoverPlay();

    void release();

    void setPlayerVisibility(int visibility);

    /**
     * 是否显示线路按钮
     */
    void setShowTvLine(boolean show);

    /**
     * 线路按钮的文字
     */
    void setTvLineContent(String text);

    void setmListener(Listener listener);

    /**
     * 显示线路选择弹框
     */
    void showLinesPopup(View parentView);

    /**
     * 显示或隐藏回放控制条
     */
    void showReplayBarLayout(boolean show);

    /**
     * 设置回放线路
     */
    void showVideoPlayLines(List<String> replayLinesList);

    /**
     * 从外部开始播放
     */
    void startPlayFromOut();
}
