package com.cytato.liveui.smallclass;

import com.cytato.livecore.model.SmallClassGroup;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;
import com.cytato.model.DocHandWriterCommand;
import com.cytato.model.DocHandWriterOperateCommand;
import com.cytato.msgchannel.model.StreamMessage;

/**
 * Pairs the small class screen with its presenter. The presenter owns the room and its view
 * models and reports their events to the screen through IView.
 */
public interface SmallClassContract {

    /**
     * Implemented by the screen. The presenter calls these methods to update the UI.
     */
    interface IView extends BaseView {

        /**
         * 进入房间的结果
         *
         * @param channelId 频道地址
         * @param result    true 进入成功
         */
        void onEnterResult(String channelId, boolean result);

        /**
         * 上课
         */
        void onStartClass(long timestamp);

        /**
         * 下课
         */
        void onEndClass(long timestamp);

        /**
         * 掷骰子
         */
        void onDiceCommand(String body, String cmd, int number);

        /**
         * 抢答
         */
        void onResponder(String body, String cmd, String winUserId, String winUserName);

        /**
         * 计时器
         */
        void onTimerCommand(String body, String cmd, String cause, String state, int seconds);

        /**
         * 老师进出教室
         */
        void onTeacherLeft();

        /**
         * 电子笔书写
         */
        void onHandWriter(DocHandWriterCommand command);

        /**
         * 电子笔操作
         */
        void onHandWriterOperated(DocHandWriterOperateCommand command);

        /**
         * 被踢出教室
         */
        void onKickOut();

        /**
         * 开始切换线路
         */
        void beginChangeStream();

        /**
         * 线路切换完成
         */
        void onChangedStream();

        /**
         * 举手状态改变
         */
        void onHandUp(String body, String uid, boolean isHandUp);

        /**
         * 未定义的消息
         */
        void onUndefined(String message);

        /**
         * 点名
         */
        void onRollcall(String body);

        /**
         * 红包
         */
        void onRedEnvelope(String body);

        /**
         * 在线客观作答
         */
        void onOnlineTestCmd(String body, long id, String cmd, String url, String args);

        /**
         * 网络质量
         */
        void onNetworkQuality(int quality);

        /**
         * 刷新成功
         */
        void refreshSuccess();

        /**
         * 刷新失败
         */
        void refreshFailed();

        /**
         * 进入房间后设置摄像头状态
         */
        void setCameraStatus(WcrLiveRoom room);

        /**
         * 分组情况
         */
        void onSmallClassGroup(SmallClassGroup group, boolean isFirst);
    }

    /**
     * Implemented by the presenter. It holds the room work behind the view.
     */
    interface IPresenter extends BasePresenter {

        /**
         * 创建房间
         */
        Room createRoom();

        /**
         * 进入房间
         */
        WcrLiveRoom enterRoom();

        /**
         * 离开房间
         */
        void leaveRoom();

        /**
         * 刷新教室
         */
        void refreshRoom();

        /**
         * 举手
         */
        void sendHandUp(String userId, boolean status, StreamMessage.Callback callback);

        /**
         * 提交在线作答
         */
        void sendTestAnswer(long id, String answer, StreamMessage.Callback callback);

        /**
         * 抢答
         */
        void sendResponder();

        /**
         * 同步计时器等消息
         */
        void requestTimerSync();

        /**
         * 发送图片消息
         */
        void sendPicture(String picPath);

        void onDestroy();
    }
}
