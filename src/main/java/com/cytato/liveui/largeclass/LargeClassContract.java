/*
 * Declares the contract between the large-class live room screen and its presenter as two nested
 * interfaces. IPresenter takes the requests and the UI surfaces: join info, TextureView and
 * SurfaceView targets for playback, the question WebView and the chat view. IView takes state back
 * for display: sound levels, member count, class start and end, hand-up and mic-link state, line
 * choices, loading and toasts. Both declare onStart, onStop and onDestroy. Both also declare
 * createTMPlayer; the view's form takes only the line list, and the presenter's forms add a render
 * target.
 */
package com.cytato.liveui.largeclass;

import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.StringRes;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.media.LineInfo;
import com.cytato.livecore.media.TalLivePlayer;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

/**
 * Holds no members of its own; it only groups IView and IPresenter under one name.
 */
public interface LargeClassContract {

    /**
     * Display side of the contract. Most methods take a value to show or take nothing. The ones
     * that return something either report screen state (isHasLianMaiPermissions,
     * isTeacherOnPlatform, prePareLocalVideo) or build a player (createTMPlayer).
     */
    interface IView extends BaseView {

        /**
         * Takes a sound level that is shown as the student's sound indicator.
         */
        void setStudentSoundIcon(int level);

        /**
         * Takes a sound level that is shown as the teacher's sound indicator.
         */
        void setTeacherSoundIcon(int level);

        /**
         * 播放老师的视频流
         */
        void playTeacherSDKVideo();

        /**
         * 停止播放老师的视频流
         */
        void stopTeacherSdkVideo();

        /**
         * 播放文档的视频流
         */
        void playDocumentViewVideo();

        /**
         * 跟新课堂成员数量
         */
        void setMemberCount(int memberCount);

        /**
         * 停止播放文档的视频流
         */
        void stopDocumentViewVideo();

        /**
         * 加入房间成功
         */
        void joinRoomSuccess(Room room);

        /**
         * 加入房间失败
         */
        void joinRoomFail();

        /**
         * 隐藏连麦相关View
         */
        void hideLianMaiRelatedVideoView();

        /**
         * 设置talkView的大小和位置
         */
        void talkViewChanged(int cw, int ch, int x, int y, int w, int h);

        /**
         * 初始化问答Webview
         */
        void initQuestionViewWrapper();

        /**
         * 开始连麦
         */
        void startLianMai();

        /**
         * 显示取消举手动画
         */
        void cancelHandUpAnimator();

        /**
         * 设置连麦的状态处于连麦状态
         */
        void setIsLianMaiState(boolean isLianMai);

        /**
         * 是否可以举手连麦
         */
        boolean isHasLianMaiPermissions();

        /**
         * 结束连麦
         */
        void endLianMai();

        /**
         * 关闭水印
         */
        void closeWaterMark();

        /**
         * talkView用于r显示老师上下台功能
         */
        boolean isTeacherOnPlatform();

        /**
         * 设置是否是上台状态
         */
        void setTeacherOnPlatformState(boolean isTeacherOnPlatForm);

        /**
         * 更新连麦老师上台的View
         */
        void updateTeacherOnPlatformView();

        /**
         * 下课
         */
        void endClass(String endTime);

        /**
         * 请求权限
         */
        void requestPermissions();

        /**
         * 上课
         */
        void startClass(String startTime);

        /**
         * 显示连麦倒计时
         */
        void setPrepareHint(String message);

        /**
         * 隐藏talkView 上面的连麦倒计时
         */
        void hideTipPop();

        /**
         * 设置是否能举手
         */
        void setHandUpCanClick(boolean isCanHandUp);

        /**
         * 显示举手状态
         */
        void showHandUpImg(boolean isAble);

        /**
         * 弱网提示界面显示
         *
         * @param autoChangeLineCount automatic line switches so far
         * @param lineCount           number of lines, 3 when none are known
         */
        void showWeakNetWorkPop(int autoChangeLineCount, int lineCount);

        /**
         * 弹出消息
         */
        void showToastContent(String msg);

        /**
         * 不能聊天的状态
         */
        void isCanChat(boolean canChat);

        /**
         * 显示WebSDK的视频View
         */
        void showVideoCallView();

        /**
         * 隐藏播放直播的SurfaceView
         */
        void goneMainSurfaceView();

        /**
         * 播放直播的大屏SurfaceView
         */
        void showMainSurfaceView();

        /**
         * 初始化TM的视频流Player
         *
         * @return player
         */
        TalLivePlayer createTMPlayer(List<LineInfo> mThiredLines);

        /**
         * 设置视频线路的的信息
         */
        void setVideoLinesInfo(List<RoomLevelConfigInfo.NewPullListBean> newPullList);

        /**
         * 准备本地视频
         */
        boolean prePareLocalVideo();

        /**
         * 显示TipView添加一个未知消息
         */
        void onUndefined(String contentMessage);


        /**
         * 禁言状态的通知
         */
        void unspeakState(boolean isUnspeak);

        /**
         * 设置学生的Name
         */
        void setStudentName(String name);

        /**
         * 显示老系统消息
         */
        void noticeNotify(String notice);

        /**
         * 设置水印信息
         */
        void setWaterMarkInfo(String waterMarkText, int randomTime);

        /**
         * 强制返回
         */
        void forceExit();

        /**
         * 刷新失败
         */
        void refreshFailed();

        /**
         * 刷新成功
         */
        void refreshSuccess();

        /**
         * 显示普通Toast
         */
        void showToastContent(@StringRes int msg);

        /**
         * 显示网络卡顿弹出
         */
        void showNetWorkPoorToast(String noticeContent);

        /**
         * 隐藏网络卡顿弹出
         */
        void dismissNetWorkPoorToast();

        /**
         * 显示或隐藏加载中
         */
        void showOrHideLoading(boolean show);

        /**
         * 问答全屏Loading
         */
        void fullScreenLoadingShow(boolean show);


        /**
         * Video and audio status changes come through separate methods, each given the affected
         * WcrUser.
         */
        void onPlayUserVideoStatusChanged(WcrUser streamUser);

        void onPlayUserAudioStatusChanged(WcrUser wcrUser);

        /**
         * Passes a timer command along with its cause, state and seconds.
         */
        void onTimerCommand(String cmd, String cause, String state, int seconds);

        /**
         * Lifecycle hooks with the same names as IPresenter's onStart, onStop and onDestroy, each
         * without arguments.
         */
        void onStart();

        void onStop();

        void onDestroy();

        /**
         * 显示获取配置信息失败
         */
        void showConfigInfoFail();

        /**
         * 隐藏或显示问答布局
         */
        void setQuestionLayoutHideOrVisible(boolean show);

        /**
         * 设置选中的选线方式
         */
        void setSelectedLinePosition(int selectedPos);

        /**
         * 设置选线按钮是否可点击
         */
        void selectLineBtnEnable(boolean isEnable);

    }

    /**
     * Request side of the contract. Its methods take the concrete views to render into
     * (TextureView, SurfaceView, WcrWebView, ChatView) and the user's actions. The two int getters
     * return the hand-up keep time and the mic-link prompt time.
     */
    interface IPresenter extends BasePresenter {

        /**
         * 获取连麦举手持续时间
         */
        int getLianMaiHandupKeepTime();


        /**
         * 获取连麦持续时间
         */
        int getlianMaiPromptTime();

        /**
         * 举手
         */
        void sendHandUp(boolean isHandUp);

        /**
         * 挂断连麦时调用
         */
        void hangUpVideoCall();

        /**
         * 初始化课堂问答WebView,只初始化一次
         */
        void initQuestionViewWrapper(WcrWebView questionViewWrapper);


        /**
         * 播放老师的视频流
         */
        void playTeacherSdkVideo(TextureView textureView);

        /**
         * 停止播放老师的视频流
         */
        void stopTeacherSdkVideo();

        /**
         * 播放文档的视频流
         */
        void playDocumentViewVideo(TextureView textureView);

        /**
         * 停止播放文档的视频流
         */
        void stopDocumentViewVideo();

        /**
         * 图文直播初始化
         */
        void joinRoom(WcrClassJoinInfo wcrClassJoinInfo);

        /**
         * 设置跟聊天界面相关的监听
         */
        void setChatViewListener(ChatView chatView);

        /**
         * Lifecycle hooks without arguments, named the same as those on IView.
         */
        void onStart();

        void onStop();

        void onDestroy();

        /**
         * 是否为拉流模式
         */
        boolean isPullFlow();

        /**
         * 老师是否在线
         */
        boolean isTeacherOnline();

        /**
         * 创建用于拉流im服务器获取拉流地址成功后获取的code使用
         */
        TalLivePlayer createTMPlayer(List<LineInfo> mThiredLines, TextureView textureView);

        /**
         * Same as the TextureView overload above but for a SurfaceView target. Both take the line
         * list that IView.createTMPlayer also receives.
         */
        TalLivePlayer createTMPlayer(List<LineInfo> mThiredLines, SurfaceView remoteView);

        /**
         * 拉流方式设置拉流地址
         */
        void setTMURL();

        /**
         * 用于拉流模式使用
         */
        void playTMPlayer();

        /**
         * 停止TM拉流Player
         */
        void stopTMPlayer();

        /**
         * 设置是否是视频全屏状态
         */
        void setIsVideoFullScreen(boolean isFullScreen);

        /**
         * 准备本地视频
         */
        boolean prePareLocalVideo(TextureView mLocalView);

        /**
         * 用户登录状态发送改变
         */
        void loginStateChanged(int chatState);

        /**
         * 切换网络线路
         */
        void switchLine(final int mSelectTypePosition);

        /**
         * 刷新
         */
        void refresh();
    }
}
