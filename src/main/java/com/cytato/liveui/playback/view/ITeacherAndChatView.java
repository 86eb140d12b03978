package com.cytato.liveui.playback.view;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.room.Room;

/**
 * The teacher name, online count and chat panel shown beside the replay.
 */
public interface ITeacherAndChatView {

    /**
     * 点击聊天输入按钮
     */
    interface OnClickChatBtnListener {
        void onClick();
    }

    /**
     * 显示老师信息
     */
    void init(WcrClassJoinInfo wcrClassJoinInfo);

    /**
     * 初始化聊天页面
     */
    void initChatPage(Room room);

    /**
     * 返回键，聊天页面处理了返回 true
     */
    boolean onBackForward();

    /**
     * 发送聊天消息
     */
    void sendChatMessage(String text);

    /**
     * 设置“老师不在”标记的可见性
     */
    void setImageViewNoTeacherTagVisibility(int visibility);

    void setOnClickChatBtnListener(OnClickChatBtnListener listener);

    /**
     * 显示在线人数
     */
    void showOnlineCount(int onlineNum);
}
