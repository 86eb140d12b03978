package com.cytato.liveui.groupclass;

import android.widget.FrameLayout;

import com.cytato.livecore.interaction.InteractionWebView;
import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;
import com.cytato.msgchannel.model.StreamMessage;

/**
 * 直播房间activity 的接口协议
 */
public interface GroupClassContract {

    /**
     * Callbacks the room activity implements. The presenter drives the activity through these.
     */
    interface IView extends BaseView {

        void updateTeacherAreaView();
        void refreshSuccess();
        void refreshFailed();
        void setTeacherOnline(boolean isOnline);
        void setTeacherVideoState(boolean isOpen);
        void onChangedStream();
        void setStreamInfo(MsTeacherRtmpBean rtmpBean);
        /**
         * The view variant of startPlaying takes no container; the presenter variant below takes
         * the FrameLayout to render into.
         */
        void startPlaying(WcrUser user, int mode);

        void startPlayingScreenShare(WcrUser user, int retryNum);

        void startPlayingRtmpUrl(int retryNum);
        void stopPlayingRtmpUrl();

        void showConfigInfoFail();

        void initInteraction();
        void beginChangeStream();
        void showSignInDialog(int duration);
        void onNetworkQuality(int quality);
        void onEnterResult(boolean isSuccess);

        void isCanChat(boolean isCanChat);

        /**
         * Order is body, cmd, cause, state, seconds, as RoomKitViewModel fires onTimer. onResponder
         * below has winUserId before winUserName, so positional arguments are easy to swap.
         */
        void onTimerCommand(String body, String cmd, String cause, String state, int seconds);

        void onResponder(String body, String cmd, String winUserId, String winUserName);

        void onDiceCommand(String body, String cmd, int number);

        void onSign();

        void onUnSign();

        void onReceiveFinishSign();

        void onHandUp(String body, String uid, boolean handUp);

        /**
         * id is a long, not a boolean, matching the long id in sendTestAnswer.
         */
        void onOnlineTestCmd(String body, long id, String cmd, String url, String args);

        /**
         * time is a long. Keep it long at every call site to avoid narrowing.
         */
        void onStartClass(long time);

        void onEndClass(long time);

        void onTeacherJoin(WcrUser user);

        void onTeacherLeave(WcrUser user);

        void isTeacherPlaying(boolean isPlaying);

        void onShareScreen(boolean isShareScreen);

        void setIsShowRtmpBg(boolean is);

        void onFullScreenChange(boolean isOn, String streamId);

        void forceExit();

        void onUndefined(String body);
    }

    interface IPresenter extends BasePresenter {
        void onStart();

        void onStop();

        void onDestroy();

        Room createRoom();

        void getMsRtmp(WcrClassJoinInfo wcrClassJoinInfo);

        void refreshRoom();

        void requestTimerSync();

        void sendResponder();

        void setAudioStatus(WcrUser user, boolean audioEnabled);

        void setVideoStatus(WcrUser user, boolean videoEnabled);

        void startPlayingScreenShare(WcrUser user, int retryNum, FrameLayout teacherVideo);

        void startPlaying(WcrUser user, int mode, FrameLayout teacherVideo);

        void startPlayingAudio(WcrUser user);

        void setRtmpStreamId(String streamId);
        /**
         * The stream id overload takes an array of stream addresses. Stopping it goes through
         * stopPlaying(String), which takes the same stream id, not an address.
         */
        void startPlaying(String streamId, int retryNum, FrameLayout view, String[] addrs);
        void stopPlaying(WcrUser user);
        void stopPlaying(String streamId);
        /**
         * The outcome is reported through the StreamMessage callback rather than a return value.
         * sendHandUp follows the same pattern.
         */
        void sendTestAnswer(long id, String option, StreamMessage.Callback callback);

        void initInteractionWrapper(InteractionWebView webViewInteraction);
        int getLianMaiHandupKeepTime();
        void reportUnSign();
        void sendHandUp(String uid, boolean isHandUp, StreamMessage.Callback callback);
        void enterRoom();
        void signIn();
    }
}
