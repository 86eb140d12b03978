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
        void setTeacherVideoState(boolean isGone);
        void onChangedStream();
        void setStreamInfo(MsTeacherRtmpBean rtmpBean);
        /**
         * The view variant of startPlaying takes no container; the presenter variant below takes
         * the FrameLayout to render into.
         */
        void startPlaying(WcrUser user, int retryNum);

        void startPlayingScreenShare(WcrUser user, int retryNum);

        void startPlayingRtmpUrl(int retryNum);
        void stopPlayingRtmpUrl();

        void showConfigInfoFail();

        void initInteraction();
        void beginChangeStream();
        void showSignInDialog(int endTime);
        void onNetworkQuality(int quality);
        void onEnterResult(boolean isSuccess);

        void isCanChat(boolean isCanChat);

        /**
         * Order is action, userId, userName, senderId. onResponder below takes userName before
         * userId, so positional arguments are easy to swap.
         */
        void onTimerCommand(String action, String userId, String userName, String senderId, int progress);

        void onResponder(String action, String userName, String userId, String senderId);

        void onDiceCommand(String action, String value, int point);

        void onSign();

        void onUnSign();

        void onReceiveFinishSign();

        void onHandUp(String action, String user, boolean result);

        /**
         * isSend is an int, not a boolean, matching the int isSend in sendTestAnswer.
         */
        void onOnlineTestCmd(String action, int isSend, String topic, String option, String topic_id);

        /**
         * lastTime is a long. Keep it long at every call site to avoid narrowing.
         */
        void onStartClass(long lastTime);

        void onEndClass(long lastTime);

        void onTeacherJoin(WcrUser user);

        void onTeacherLeave(WcrUser user);

        void isTeacherPlaying(boolean isPlaying);

        void onShareScreen(boolean isShareScreen);

        void setIsShowRtmpBg(boolean is);

        void onFullScreenChange(boolean isOn, String userId);

        void forceExit();

        void onUndefined(String cmd);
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

        void startPlaying(WcrUser user, int retryNum, FrameLayout teacherVideo);

        void startPlayingAudio(WcrUser user);

        void setRtmpStreamId(String streamId);
        /**
         * The URL overload takes a decryption key array. Stopping it goes through
         * stopPlaying(String), which takes a stream id, not this URL.
         */
        void startPlaying(String url, int retryNum, FrameLayout view, String[] decryptionkey);
        void stopPlaying(WcrUser user);
        void stopPlaying(String streamId);
        /**
         * The outcome is reported through the StreamMessage callback rather than a return value.
         * sendHandUp follows the same pattern.
         */
        void sendTestAnswer(int isSend, String option, StreamMessage.Callback callback);

        void initInteractionWrapper(InteractionWebView webViewInteraction);
        int getLianMaiHandupKeepTime();
        void reportUnSign();
        void sendHandUp(String teacherId, boolean isHandUp, StreamMessage.Callback callback);
        void enterRoom();
        void signIn();
    }
}
