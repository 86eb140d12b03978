package com.cytato.liveui.playback;

import android.content.Intent;
import android.os.Bundle;

import com.cytato.commonutils.network.netstatelistener.PublicEnum;
import com.cytato.commonutils.network.netstatelistener.StateControlWrapper;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

/**
 * Pairs the playback screen with its presenter. The presenter builds the room and follows the
 * replay status; the screen shows the player, hints and dialogs.
 */
public interface VideoPlayBackContract {

    /**
     * Implemented by the screen. The presenter calls these methods to update the UI.
     */
    interface IView extends BaseView {

        /**
         * 用进入信息初始化界面
         */
        void initView(WcrClassJoinInfo info);

        /**
         * 没有进入信息时关闭界面
         */
        void finishActivity();

        /**
         * 网络状态改变
         */
        void netStateChanged(StateControlWrapper stateWrapper, PublicEnum.NetState connect);

        /**
         * 移动网络下的流量提示
         */
        void displayNetworkFlowTip();

        /**
         * 在线人数改变
         */
        void onlineCountChanged(int count);

        /**
         * 强制退出
         */
        void forceExit();

        /**
         * 显示准备中的提示文字
         */
        void setPrepareHintText(String hint);

        /**
         * 回放出错
         */
        void showReplayError();

        /**
         * 回放已过期
         */
        void showReplayTimeOut();

        /**
         * 初始化聊天页面
         */
        void initChatPage(Room room);

        /**
         * 显示回放线路
         */
        void showVideoPlayLines(List<String> playList);

        /**
         * 初始化播放器
         *
         * @param isNew          true 新的播放方式
         * @param videoUrl       回放地址
         * @param watermark      水印文字
         * @param watermarkTimer 水印时间
         */
        void initPlayer(boolean isNew, String videoUrl, String watermark, int watermarkTimer);
    }

    /**
     * Implemented by the presenter. It holds the room work behind the view.
     */
    interface IPresenter extends BasePresenter {

        /**
         * 从保存的状态或 intent 中读取进入信息
         */
        void initData(Bundle savedInstanceState, Intent intent);

        /**
         * 创建并进入房间
         */
        void initCloudConfigManagerNotify();

        void onDestroy();
    }
}
