/*
 * Joins a large live classroom, loads the room's cloud config and drives the classroom view from
 * the room's view-model callbacks. joinRoom builds a WcrLiveRoom, fetches its view models and
 * registers listeners, then enters the room; the enter callback reads the watermark, thresholds
 * and CDN pull templates. When the teacher's stream is added, initTM fills the CDN templates with
 * the teacher's stream ids to build three line lists and has the view create a player; setTMURL
 * picks which list that player uses. A teacher grant opens a prompt dialog that starts a two-way
 * video call, which teacher pings keep alive and hang-up or a timeout ends. Flags, stream ids and
 * one Handler are shared across these callbacks, and onDestroy tears all of it down.
 */
package com.cytato.liveui.largeclass;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.TextureView;

import com.cytato.chat.ui.ChatView;
import com.cytato.commonutils.PlayerManagerUtil;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.softkeyboard.InputUtil;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.media.LineInfo;
import com.cytato.livecore.media.TalLivePlayer;
import com.cytato.livecore.media.TalLivePlayerListener;
import com.cytato.livecore.media.TalRtmpPlayer;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.livecore.viewmodel.StreamTalkViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.bean.ExitRoomInfo;
import com.cytato.liveui.listener.GlobalNotifier;
import com.cytato.liveui.ui.dialog.PopLianMaiTimerDialog;
import com.cytato.liveui.ui.dialog.ToSignInFragmentDialog;
import com.cytato.liveui.wrapper.QuestionViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the contract's presenter. The constructor casts the given view to
 * LargeClassRoomActivity, so any other IView implementation throws a ClassCastException there.
 */
public class LargeClassRoomPresenter  implements LargeClassContract.IPresenter{

    private final String TAG = LargeClassRoomPresenter.class.getSimpleName();
    /**
     * Compared with WcrUser.getActorType() when a play user is added or removed, to keep
     * isTeacherOnline current.
     */
    private final String KActorType = "teacher";
    private LargeClassContract.IView mView;
    private WcrLiveRoom mRoom;//房间对象
    private WcrContext mWcrContext;
    private RoomLevelConfigInfo mRoomLevelConfigInfo;
    private PlayingViewModel mPlayingViewModel;
    private RecordingViewModel mRecordingViewModel;
    private OnlineUserViewModel mOnlineUserViewModel;
    private RoomViewModel mRoomViewModel;
    private StreamTalkViewModel mStreamTalkViewModel;
    private RoomKitViewModel mRoomKitViewModel;
    private LargeClassRoomTalLivePlayerListener mLargeClassRoomTALLivePlayerListener;
    /**
     * Keys into mStreamIdMap. playTeacherVideo stores the main, screen and teacher-camera ids
     * under them, and the player listener reads the main one back for reports.
     */
    private static final String MAIN_STREAM = "streamUrl";
    private static final String TEACHER_STREAM = "teacherStreamUrl";
    private static final String SCREEN_STREAM = "screenStreamUrl";

    /**
     * Raw URL templates copied from the config pull list. initTM only checks that this list is
     * non-empty and builds its lines from mListNewPullBean.
     */
    private List<String> mListLinesCdn = new ArrayList<>();
    //主视频流线路
    private List<LineInfo> mListLinesFullScreen = new ArrayList<>();
    /**
     * Parallel to mListLinesFullScreen. Each entry is the same CDN line filled with the screen
     * stream URL instead of the main stream id.
     */
    private List<LineInfo> mListLinesCourseware = new ArrayList<>();
    /**
     * Parallel to the other two lists, filled with the teacher camera stream URL.
     */
    private List<LineInfo> mListLinesTeacher = new ArrayList<>();

    /**
     * Refers to one of the three lists above, not a copy. setTMURL chooses it, and switchLine and
     * updateVideoLineInfoUi index into it.
     */
    private List<LineInfo> mListLinesTM= new ArrayList<>();
    /**
     * Holds the list last handed to the player. Lists are compared by reference, so the same list
     * object is not pushed twice.
     */
    private List<LineInfo> mListLastLinesTM= new ArrayList<>();

    /**
     * Position of the current line in mListLinesTM. Auto line-change reporting uses it to find the
     * current and next supplier.
     */
    private int currentLineIndex = 0;
    /**
     * Set only by a successful startVideoCall and cleared by stopVideoCall. Pings, float-view
     * changes and line switching check it.
     */
    private boolean isVideoCallStatus = false;
    /**
     * Buffering state kept by the player listener. A stall is counted only after the Started
     * status has set isPlaying.
     */
    private boolean isStartBuffer = false;
    private boolean isPlaying = false;
    private long startbufferingTime;
    private LargeClassRoomActivity mLargeClassRoomActivity;
    private List<RoomLevelConfigInfo.NewPullListBean> mListNewPullBean;
    /**
     * Connect limit read by isOverConnectLimit. Zero or less turns the check off.
     */
    private int mLargeStopConnectStudent;//举手连麦大班人数限制
    /**
     * Capacity check applied once, on the first positive online count, and only for class types 1
     * and 6.
     */
    private int mLargeCommandMaxStudent;//大班Command消息发送人数限制
    /**
     * Chat is disabled whenever mRealOnlineNumber is above this value.
     */
    private int mLargeStopTalkStudent;//大班单软禁言人数限制
    /**
     * Counts auto line-change starts over the room's life. It is taken modulo the line count to
     * decide between a retry toast and a failure report.
     */
    private int mAutoChangeLineCount = 0;
    private boolean isAddStreamAndPlaying = false;
    /**
     * Offset subtracted from each reported online count to get mRealOnlineNumber.
     */
    private int mLargeOnlineNums;
    private boolean isTeacherOnline = false;
    /**
     * Makes the capacity check and setLargeClassPeopleCount run on the first count above zero
     * only.
     */
    private boolean isFirstGetPeopleCount = true;
    /**
     * Created lazily by putStreamId and set to null in onDestroy. getStreamId copes with both
     * states.
     */
    private HashMap<String,String> mStreamIdMap;
    private TalLivePlayer mScreenTMPlayer;
    /**
     * Bound to the looper of the thread that builds the presenter. onDestroy sets it to null, and
     * the methods that post to it re-create it when needed.
     */
    private Handler mHandler = new Handler();
    private QuestionViewWrapper mQuestionWrapper;
    private WcrClassJoinInfo mJoinRoomInfo;
    private int mClasstype; //课堂类型
    private boolean isVideoFullScreen = false;//视频流是否全屏
    private boolean isPullFlow = false;//是否开始拉流
    private boolean isLianMaiState = false;//是否连麦
    private long startCallTime;//开始通话时间
    private int mRealOnlineNumber;
    /**
     * True when the teacher's screen stream URL is empty. setTMURL then plays the teacher-camera
     * lines in full screen.
     */
    private boolean isTeacherOnPlatForm = false;//老师是否开启讲台
    private String streamCoursewareUrl;//课件流
    private String streamTeacherOneselfUrl;//老师摄像机流
    private boolean enableHandup = false;
    private boolean isSignIn = false;
    private ToSignInFragmentDialog mToSignInFragmentDialog;
    private PopLianMaiTimerDialog mDialogRequestLianMai;
    /**
     * Time the prompt dialog opened. The response latency reported when the student answers is
     * measured from it.
     */
    private long teacherRequestLianMainTime;

    public LargeClassRoomPresenter(LargeClassContract.IView LargeClassContractView){
        mView = LargeClassContractView;
        mLargeClassRoomActivity = (LargeClassRoomActivity) mView;
    }

    /**
     * Stores the join info before the null check, so a null argument also clears mJoinRoomInfo.
     * initModules must run before enter, so listeners exist before room events arrive; success or
     * failure is settled later in handleRoomConfigResult.
     */
    @Override
    public void joinRoom(WcrClassJoinInfo wcrClassJoinInfo) {
        mJoinRoomInfo = wcrClassJoinInfo;
        if (null == wcrClassJoinInfo) {
            logTagE(TAG, "initModules:joinRoomInfo is null");
            if(null != mView){
                mView.joinRoomFail();
            }
            return;
        }
        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
        if (classInfo != null){
            mClasstype = classInfo.getClasstype();
            logTag(TAG, "joinRoom ---> Classtype = " + mClasstype);
            logTag(TAG, "joinRoom ---> ClassState = " + classInfo.getClassState());
        }
        if (null == mLargeClassRoomActivity) {
            logTagE(TAG, "initModules:mLargeClassRoomActivity is null");
            if(null != mView){
                mView.joinRoomFail();
            }
            return;
        }
        // Builds the room without its document and doodle modules. The cast assumes the builder
        // returns a WcrLiveRoom.
        mRoom = (WcrLiveRoom) new Room.RoomBuilder()
                .setContext(mLargeClassRoomActivity)
                .setJoinInfo(mJoinRoomInfo)
                .excludeDocument()
                .excludeDoodle().build();
        initModules();
        mRoom.enter(result -> handleRoomConfigResult(wcrClassJoinInfo, result));
    }

    /**
     * Destroys the player first, so the next teacher-stream add in initTM creates a new one. The
     * room is then left with its streams destroyed, and handleRefreshResult re-enters it.
     */
    @Override
    public void refresh() {
        if (null != mRoom) {
            destroyTMPlayer();
            mRoom.leaveWithDestroyStream(result -> handleRefreshResult(result));
        }
    }

    @Override
    public void playTMPlayer() {
        if (mScreenTMPlayer != null){
            mScreenTMPlayer.play();
        }
    }

    @Override
    public void stopTMPlayer() {
        if (mScreenTMPlayer != null){
            mScreenTMPlayer.stop();
        }
    }

    /**
     * All players created here share one lazily created listener. Each is an RTMP player drawing
     * into the given TextureView and starting with the given lines.
     */
    @Override
    public TalLivePlayer createTMPlayer(List<LineInfo> list, TextureView textureView) {
        if (null == mLargeClassRoomTALLivePlayerListener) {
            mLargeClassRoomTALLivePlayerListener = new LargeClassRoomTalLivePlayerListener();
        }
        TalLivePlayer talLivePlayer = new TalRtmpPlayer(textureView);
        talLivePlayer.setPlayerLisenter(mLargeClassRoomTALLivePlayerListener);
        talLivePlayer.setLineInfoList(list);
        return talLivePlayer;
    }

    @Override
    public TalLivePlayer createTMPlayer(List<LineInfo> list, SurfaceView surfaceView) {
        return null;
    }

    /**
     * Plays the teacher camera stream through PlayingViewModel with mode argument 1. Without a
     * view nothing happens; a missing model or URL is only logged.
     */
    @Override
    public void playTeacherSdkVideo(TextureView textureView) {
        if(null != mView) {
            if (null != mPlayingViewModel){
                if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
                    mPlayingViewModel.startPlaying(textureView, 1, streamTeacherOneselfUrl);
                } else {
                    logTagE(TAG, "streamTeacherOneselfUrl == null");
                }
            } else {
                logTagE(TAG, "mPlayingViewModel == null");
            }
        }
    }

    @Override
    public void stopTeacherSdkVideo() {
        if(null != mView) {
            if(null != mPlayingViewModel){
                if (!TextUtils.isEmpty(streamTeacherOneselfUrl)){
                    mPlayingViewModel.stopPlaying(streamTeacherOneselfUrl);
                }
            }
        }
    }

    /**
     * The same as playTeacherSdkVideo for the screen stream, except it passes mode 0 when the
     * video is full screen and 1 otherwise.
     */
    @Override
    public void playDocumentViewVideo(TextureView textureView) {
        if(null != mView) {
            if (null != mPlayingViewModel){
                if (!TextUtils.isEmpty(streamCoursewareUrl)){
                    if (isVideoFullScreen){
                        mPlayingViewModel.startPlaying(textureView, 0, streamCoursewareUrl);
                    } else {
                        mPlayingViewModel.startPlaying(textureView, 1, streamCoursewareUrl);
                    }
                } else {
                    logTagE(TAG, "streamCoursewareUrl == null");
                }
            } else {
                logTagE(TAG, "mPlayingViewModel == null");
            }
        }
    }

    @Override
    public void stopDocumentViewVideo() {
        if(null != mView) {
            if (null != mPlayingViewModel){
                if (!TextUtils.isEmpty(streamCoursewareUrl)){
                    mPlayingViewModel.stopPlaying(streamCoursewareUrl);
                }
            }
        }
    }

    /**
     * Starts the camera preview and publishing together. A false return, when the recording model
     * or view is gone, makes startVideoCall abort the call.
     */
    @Override
    public boolean prePareLocalVideo(TextureView textureView) {
        if (null != mRecordingViewModel && null != mView){
            mRecordingViewModel.startPreview(textureView, 1);
            mRecordingViewModel.startPublish();
            logTag(TAG, "prePareLocalVideo is success");
            return true;
        } else {
            logTag(TAG, "prePareLocalVideo is faild");
            return false;
        }
    }

    /**
     * Forwards chat login, notice and mute callbacks. Login changes go to the reporting in
     * loginStateChanged; the others go to the view if it still exists.
     */
    @Override
    public void setChatViewListener(ChatView chatView) {
        if (null != chatView){
            chatView.setListener(new ChatView.SimpleListener() {
                @Override
                public void loginStateChanged(int chatState) {
                    super.loginStateChanged(chatState);
                    logTag(TAG, "loginStateChanged == " + chatState);
                    LargeClassRoomPresenter.this.loginStateChanged(chatState);
                }

                @Override
                public void noticeNotify(String msg) {
                    super.noticeNotify(msg);
                    if (null != mView) {
                        mView.noticeNotify(msg);
                    }
                }

                @Override
                public void unspeakState(boolean isUnspeak) {
                    super.unspeakState(isUnspeak);
                    if (null != mView) {
                        mView.unspeakState(isUnspeak);
                    }
                }
            });
        }
    }

    /**
     * Chooses the player lines. Only full screen with no active call picks the teacher or screen
     * lines, by isTeacherOnPlatForm; every other case uses the main-stream lines. For example,
     * full screen with no call and an empty screen URL selects mListLinesTeacher.
     */
    @Override
    public void setTMURL() {
        if (isVideoFullScreen){
            if (!isLianMaiState){
                if (isTeacherOnPlatForm){
                    mListLinesTM = mListLinesTeacher;
                } else {
                    mListLinesTM = mListLinesCourseware;
                }
            } else {
                mListLinesTM = mListLinesFullScreen;
            }
        } else {
            mListLinesTM = mListLinesFullScreen;
        }
        // Reference comparison. The player's lines are replaced only when a different list object
        // is selected.
        if (mListLastLinesTM != mListLinesTM){
            if(null != mScreenTMPlayer){
                mScreenTMPlayer.setLineInfoList(mListLinesTM);
            }
            mListLastLinesTM = mListLinesTM;
        }
    }

    /**
     * Prompt time in seconds, defaulting to 10 before the config loads. Callers multiply it by
     * 1000 for Handler delays, so 10 gives 10000 ms.
     */
    @Override
    public int getlianMaiPromptTime() {
        return mRoomLevelConfigInfo != null ? mRoomLevelConfigInfo.getLianMaiPromptTime() : 10;
    }

    /**
     * Hand-up keep time from the config, defaulting to 60 when the config is not loaded yet.
     */
    @Override
    public int getLianMaiHandupKeepTime() {
        return mRoomLevelConfigInfo != null ? mRoomLevelConfigInfo.getLianMaiHandupKeepTime() : 60;
    }

    /**
     * Does nothing once the class is over. This check dereferences getClassInfo(), so the join
     * info must carry class info. The wrapper is reused across calls and init is run again each
     * time.
     */
    @Override
    public void initQuestionViewWrapper(WcrWebView wcrWebView) {
        if (mLargeClassRoomActivity == null || mJoinRoomInfo == null || mJoinRoomInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER){
            return;
        }
        if (wcrWebView != null){
            if (mQuestionWrapper == null){
                mQuestionWrapper = new QuestionViewWrapper();
            }
            mQuestionWrapper.init(mLargeClassRoomActivity.getApplicationContext(), wcrWebView, new QuestionViewWrapper.QuestionNotifyInterface() {
                @Override
                public void noticeQuestionViewIsShow(boolean isShow) {
                    // Hides the soft keyboard before the question layout appears, so it does not
                    // cover the answer card.
                    if (isShow){
                        if (mLargeClassRoomActivity != null){
                            if (mLargeClassRoomActivity.getCurrentFocus() != null){
                                InputUtil.hideKeyboard(mLargeClassRoomActivity, mLargeClassRoomActivity.getCurrentFocus());
                            }
                        }
                        mView.setQuestionLayoutHideOrVisible(true);
                    } else {
                        mView.setQuestionLayoutHideOrVisible(false);
                    }
                }

                @Override
                public void onDealAnswerResult(String selectAnswer) {
                    // An empty selection only shows a toast. A non-empty answer goes both to the
                    // teacher and to the API.
                    if (TextUtils.isEmpty(selectAnswer)){
                        mView.showToastContent("请选择答案后提交");
                    } else {//提交答案
                        if(null != mRoomKitViewModel) {
                            mRoomKitViewModel.submitAnswerToTeacher(selectAnswer);
                            mRoomKitViewModel.submitAnswerToApi(selectAnswer);
                        }
                    }
                }
            });
        }
    }

    /**
     * During a call only the index is stored; otherwise the main view and loading spinner show and
     * the player switches by hand. The position must be a valid index into mListLinesTM, or get
     * throws.
     */
    @Override
    public void switchLine(int position) {
        currentLineIndex = position;
        if (!isVideoCallStatus()){
            mView.showMainSurfaceView();
            mView.showOrHideLoading(true);
            if(null != mScreenTMPlayer){
                mScreenTMPlayer.manualChangeLine(mListLinesTM.get(position));
            }
            currentLineIndex = position;
        }
    }

    @Override
    public void sendHandUp(boolean isHandUp) {
        if(null != mStreamTalkViewModel){
            if (isHandUp){
                mStreamTalkViewModel.handup();
            } else {
                mStreamTalkViewModel.stopHandup();
            }
        } else {
            logTagE(TAG, "sendHandUp ---> mStreamTalkViewModel is null");
        }
    }

    /**
     * Cancels the ping timeout first so it cannot end the call again later. The player restarts
     * through stop then play. Call time is in whole seconds: a start at 10000 ms and an end at
     * 75500 ms reports 65.
     */
    @Override
    public void hangUpVideoCall() {
        logTag(TAG, "hangUpVideoCall");
        if (null != mHandler && null != mRunnable){
            mHandler.removeCallbacks(mRunnable);
        }
        if(null != mView){
            mView.setHandUpCanClick(true);
            mView.cancelHandUpAnimator();
            mView.showMainSurfaceView();
            stopTMPlayer();
            playTMPlayer();
            mView.selectLineBtnEnable(true);
        }
        stopVideoCall();
        if (null != mView){
            mView.endLianMai();
        }
        long endCallTime = System.currentTimeMillis();
        long callTime = (endCallTime - startCallTime) / 1000;
        if (mLargeClassRoomActivity != null){
            Reporter.getInstance().reportLianMaiRet(mLargeClassRoomActivity, callTime);
        }
    }

    /**
     * Integer division into 20-unit buckets. A volume of 87 gives 4, and 19 gives 0.
     */
    private int translateSoundLevel(int level) {
        final int LEVEL_SIZE = 20;
        return level / LEVEL_SIZE;
    }

    private boolean isVideoCallStatus() {
        return isVideoCallStatus;
    }

    @Override
    public boolean isPullFlow() {
        return isPullFlow;
    }

    @Override
    public boolean isTeacherOnline() {
        return isTeacherOnline;
    }

    @Override
    public void setIsVideoFullScreen(boolean isFullScreen) {
        isVideoFullScreen = isFullScreen;
    }

    @Override
    public void onStop() {
        logTag(TAG, "LargeClassRoomPresenter is onStop");
        stopTMPlayer();
    }

    /**
     * Resumes the player only when it has a current line and a teacher stream was added and is
     * playing. Returning to the screen also closes any visible sign-in dialog.
     */
    @Override
    public void onStart() {
        logTag(TAG, "LargeClassRoomPresenter is onStart");
        if (null != mScreenTMPlayer && mScreenTMPlayer.getCurrentLineInfo() != null && isAddStreamAndPlaying){
            playTMPlayer();
            if (null != mView){
                mView.fullScreenLoadingShow(true);
            }
        }
        if (mToSignInFragmentDialog != null && mToSignInFragmentDialog.isVisible()){
            mToSignInFragmentDialog.dismiss();
        }
    }

    /**
     * Teardown order: release the sound player, destroy the player, cancel all three runnables and
     * drop the Handler, remove the room-kit listener, clear stream ids and references, and leave
     * and destroy the room last. Callbacks arriving afterwards see null fields, and most of them
     * check for that.
     */
    @Override
    public void onDestroy() {
        logTag(TAG, "LargeClassRoomPresenter is destroy");
        if (null != mLargeClassRoomActivity){
            PlayerManagerUtil.getInstance(mLargeClassRoomActivity).release();
        }
        destroyTMPlayer();
        if (null != mLargeClassRoomTALLivePlayerListener){
            mLargeClassRoomTALLivePlayerListener = null;
        }
        if (null != mHandler){
            if (null != mRunnable){
                mHandler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            if (null != mLianMaiRunnable){
                mHandler.removeCallbacks(mLianMaiRunnable);
                mLianMaiRunnable = null;
            }
            if (null != mAutoFinishRunnable){
                mHandler.removeCallbacks(mAutoFinishRunnable);
                mAutoFinishRunnable = null;
            }
            mHandler = null;
        }
        if(null != mQuestionWrapper){
            mQuestionWrapper.uninit();
            mQuestionWrapper = null;
        }
        if (null != mRecordingViewModel){
            mRecordingViewModel = null;
        }
        if (null != mPlayingViewModel){
            mPlayingViewModel = null;
        }
        if (null != mRoomViewModel){
            mRoomViewModel = null;
        }
        if (null != mOnlineUserViewModel){
            mOnlineUserViewModel = null;
        }
        if(null != mStreamTalkViewModel){
            mStreamTalkViewModel = null;
        }
        if(null != mRoomKitViewModel){
            // Removes the same instance that setListeners added, which is why roomKitListener is
            // kept in a field.
            mRoomKitViewModel.removeListener(roomKitListener);
            mRoomKitViewModel = null;
        }
        clearAllStreamId();
        mStreamIdMap = null;
        mView = null;
        mLargeClassRoomActivity = null;
        mJoinRoomInfo = null;
        if (null != mRoom){
            mRoom.leave();
            mRoom.destroy();
        }
        mRoom = null;
    }

    /**
     * Reports the chat state under category "5" as "state-<n>"; chat state 2 becomes "state-2".
     * Nothing is reported once the activity reference is cleared.
     */
    @Override
    public void loginStateChanged(int chatState) {
        if (mLargeClassRoomActivity != null){
            String stringState = String.format(Locale.ENGLISH, "state-%d", chatState);
            Reporter.getInstance().reportTipInfo(mLargeClassRoomActivity, "5", stringState);
        }
    }

    private void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }

    private void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    /**
     * Code 0 means the config loaded. joinRoomSuccess and the line info reach the view only when
     * the pull list has at least one entry; a null or empty list returns without success or
     * failure. A failure reports code 1004 with the result info.
     */
    private void handleRoomConfigResult(WcrClassJoinInfo wcrClassJoinInfo, CompleteResult completeResult) {
        if (completeResult.getCode() == 0) {//获取云配置参数成功
            mWcrContext = mRoom.getWcrContext();
            mRoomLevelConfigInfo = mWcrContext.getRoomConfigInfo();
            if (mRoomLevelConfigInfo.getWatermark_status() == 1){
                String watermarkText;
                // Watermark type 2 uses user name and phone, 3 the user id, 4 user name and id,
                // and any other type the configured text.
                if (mRoomLevelConfigInfo.getWatermark_type() == 2){
                    watermarkText = wcrClassJoinInfo.getUser().getUserName() + " " + wcrClassJoinInfo.getUser().getPhoneNumber();
                } else if (mRoomLevelConfigInfo.getWatermark_type() == 3){
                    watermarkText = wcrClassJoinInfo.getUser().getUserId();
                } else if (mRoomLevelConfigInfo.getWatermark_type() == 4){
                    watermarkText = wcrClassJoinInfo.getUser().getUserName() + " " + wcrClassJoinInfo.getUser().getUserId();
                } else {
                    watermarkText = mRoomLevelConfigInfo.getWatermark_text();
                }
                mView.setWaterMarkInfo(watermarkText, mRoomLevelConfigInfo.getWatermark_time());
            } else {
                mView.closeWaterMark();
            }
            logTag(TAG, "mRoomLevelConfigInfo = " + mRoomLevelConfigInfo.toString());
            mListNewPullBean = mRoomLevelConfigInfo.getNew_pull_list();
            mLargeStopConnectStudent = mRoomLevelConfigInfo.getLarge_stop_connect_student();
            mLargeCommandMaxStudent = mRoomLevelConfigInfo.getLarge_command_max_student();
            mLargeStopTalkStudent = mRoomLevelConfigInfo.getLarge_stop_talk_student();
            mLargeOnlineNums = mRoomLevelConfigInfo.getLarge_online_nums();
            if (mListNewPullBean == null) {
                logTag(TAG, "get cloud config cdn list size 0");
                return;
            }
            int cdnSize = mListNewPullBean.size();
            if (cdnSize <= 0) {
                logTag(TAG, "get cloud config cdn list size 0");
                return;
            }
            // Each config entry adds its template URL, so mListLinesCdn ends the same size as the
            // pull list.
            for (int i = 0; i < cdnSize; i++) {
                mListLinesCdn.add(mListNewPullBean.get(i).getUrl());
                logTag(TAG, "cdNS:" + mListNewPullBean.get(i).getUrl());
            }
            if (null != mView) {
                mView.joinRoomSuccess(mRoom);
            }
            if (null != mView){
                mView.setVideoLinesInfo(mListNewPullBean);
            }
            logTag(TAG, "get cloud config success");
        } else {//获取云配置参数失败
            if (null != mView) {
                mView.joinRoomFail();
                mView.showConfigInfoFail();
            }
            logTagE(TAG, "get cloud config failed" + completeResult.getInfo());
            Reporter.getInstance().reportJoinRoomRet(mLargeClassRoomActivity, 1004, completeResult.getInfo());
        }
    }

    /**
     * On success the room is re-entered without a callback, so the config is not reloaded by a
     * refresh.
     */
    private void handleRefreshResult(CompleteResult completeResult){
        if (completeResult.getCode() == 0) {
            mRoom.enter();
            if (null != mView) {
                mView.refreshSuccess();
            }
        } else {//刷新失败
            if (null != mView) {
                mView.refreshFailed();
            }
        }
    }

    /**
     * View models must be fetched before setListeners, which calls addListener on each of them.
     */
    private void initModules() {
        initViewModel();
        initWrapper();
        setListeners();
    }

    private void initViewModel() {
        if (null == mRoom){
            if (null != mView){
                mView.joinRoomFail();
            }
            logTagE(TAG, "room is null");
            return;
        }
        mPlayingViewModel = mRoom.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = mRoom.getViewModel(RecordingViewModel.class);
        mOnlineUserViewModel = mRoom.getViewModel(OnlineUserViewModel.class);
        mRoomViewModel = mRoom.getViewModel(RoomViewModel.class);
        mStreamTalkViewModel = mRoom.getViewModel(StreamTalkViewModel.class);
        mRoomKitViewModel = mRoom.getViewModel(RoomKitViewModel.class);
    }

    private void initWrapper() {
        if (null != mView) {
            mView.initQuestionViewWrapper();
        }
    }

    private void setListeners() {
        if (null == mRoom){
            if (null != mView){
                mView.joinRoomFail();
            }
            logTagE(TAG, "room is null");
            return;
        }
        // Leave code 1 destroys the player and forces the view to exit. Other codes pass through.
        mRoom.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int code) {
                super.beforeLeave(code);
                if (code == 1){
                    destroyTMPlayer();
                    if (mView != null){
                        mView.forceExit();
                    }
                }
            }
        });

        //PlayingViewModel 模块回调
        mPlayingViewModel.addListener(new PlayingViewModel.SimpleListener() {
            @Override
            public void onPlaying(WcrUser user) {
                super.onPlaying(user);
                isPullFlow = true;
                if (null != mView) {
                    mView.fullScreenLoadingShow(false);
                }
            }

            @Override
            public void onPlayUserAdd(WcrUser user) {
                super.onPlayUserAdd(user);
                if (KActorType.equals(user.getActorType())){
                    isTeacherOnline = true;
                }
                initTM(user);
                playTeacherVideo(user);
            }

            // Without a call the player stops and the main view hides; during a call the call ends
            // instead. Stream ids are cleared and isAddStreamAndPlaying reset, so the next add
            // enables line selection again.
            @Override
            public void onPlayUserRemove(WcrUser user) {
                super.onPlayUserRemove(user);
                if (KActorType.equals(user.getActorType())){
                    isTeacherOnline = false;
                }
                if (!isVideoCallStatus()){//没有连麦
                    stopTMPlayer();
                    mView.goneMainSurfaceView();
                } else {
                    mView.hideLianMaiRelatedVideoView();
                    stopVideoCall();
                }
                mView.fullScreenLoadingShow(true);//老师下讲台的时候此时应该让loading框显示
                clearAllStreamId();
                mView.setQuestionLayoutHideOrVisible(false);
                mView.selectLineBtnEnable(false);
                isAddStreamAndPlaying = false;
            }

            @Override
            public void onPlayStop(WcrUser user) {
                super.onPlayStop(user);
                isPullFlow = false;
            }

            // Takes the stream id up to its last underscore and mirrors the audio state to that
            // prefix plus "_1"; "abc_7" becomes "abc_1". A stream id without an underscore makes
            // substring throw.
            @Override
            public void onPlayUserAudioStatusChanged(WcrUser user, boolean audioOpen) {
                super.onPlayUserAudioStatusChanged(user, audioOpen);
                if(null != mView) {
                    mView.onPlayUserAudioStatusChanged(user);
                    String streamId = user.getStreamId();
                    String roomId = streamId.substring(0, streamId.lastIndexOf("_"));
                    mPlayingViewModel.setPlayUserAudioNotChangeState(roomId + "_" + "1", user.isAudioOpen());
                }
            }

            // Same derivation as the audio case, for the video state.
            @Override
            public void onPlayUserVideoStatusChanged(WcrUser user, boolean videoOpen) {
                super.onPlayUserVideoStatusChanged(user, videoOpen);
                if(null != mView) {
                    mView.onPlayUserVideoStatusChanged(user);
                    String streamId = user.getStreamId();
                    String roomId = streamId.substring(0, streamId.lastIndexOf("_"));
                    mPlayingViewModel.setPlayUserVideoNotChangeState(roomId + "_" + "1", user.isVideoOpen());
                }
            }

            @Override
            public void onPlayUserVolume(WcrUser user, int volume) {
                super.onPlayUserVolume(user, volume);
                if(null != mView){
                    mView.setTeacherSoundIcon(translateSoundLevel(volume));
                }
            }

        });

        //RecordingViewModel 模块回调
        mRecordingViewModel.addListener(new RecordingViewModel.SimpleListener() {
            // Publishing success hides the full-screen loading and shows the student's name from
            // the join info in the room context.
            @Override
            public void onPublishSuccess(String streamId) {
                super.onPublishSuccess(streamId);
                if (null != mWcrContext && null != mView){
                    mView.fullScreenLoadingShow(false);
                    mView.setStudentName(mWcrContext.getClassJoinInfo().getUser().getUserName());
                }
            }

            @Override
            public void onAudioVolumeChange(int volume) {
                super.onAudioVolumeChange(volume);
                if(null != mView){
                    mView.setStudentSoundIcon(translateSoundLevel(volume));
                }
            }

            // Applies the mirror change reported by the recording model back to that model.
            @Override
            public void onMirrorChanged(boolean enable) {
                mRecordingViewModel.enableMirror(enable);
            }

        });
        //OnlineUserViewModel 模块回调
        mOnlineUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            // Online and offline status changes go through the same teacher checks as join and
            // leave.
            @Override
            public void onUserStatusChanged(WcrUser user, int status) {
                super.onUserStatusChanged(user, status);
                if (status == WcrUser.STATUS_ONLINE){
                    logTag(TAG, "onUserStatusChanged == STATUS_ONLINE");
                    judgeTeacherJoin(user);
                } else if (status == WcrUser.STATUS_OFFLINE){
                    logTag(TAG, "onUserStatusChanged == STATUS_OFFLINE");
                    judgeTeacherLeave(user);
                }
            }

            @Override
            public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);
                logTag(TAG, "onUserJoined");
                judgeTeacherJoin(user);
            }

            @Override
            public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);
                logTag(TAG, "onUserLeft");
                judgeTeacherLeave(user);
            }

            // Example: a count of 120 with an offset of 20 gives 100 real users. With a command
            // limit of 80 in class type 1 or 6, the first such count shows a toast and finishes
            // the activity. Chat is allowed only while the real count is at or below
            // mLargeStopTalkStudent, while setMemberCount gets the raw count.
            @Override
            public void onlineCountChanged(int count) {
                super.onlineCountChanged(count);
                mRealOnlineNumber = count - mLargeOnlineNums;

                if (isFirstGetPeopleCount && mRealOnlineNumber > 0 && mLargeCommandMaxStudent > 0){
                    isFirstGetPeopleCount = false;
                    if (null != mRoom){
                        mRoom.setLargeClassPeopleCount(mRealOnlineNumber);
                    }
                    if ((mClasstype == 1 || mClasstype == 6) && mRealOnlineNumber > mLargeCommandMaxStudent){
                        if (null != mView){
                            logTag(TAG, "mRealOnlineNumber = " + mRealOnlineNumber + "---- mLargeCommandMaxStudent = " + mLargeCommandMaxStudent);
                            mView.showToastContent("教室人满了，请稍后重试");
                        }
                        if (null == mHandler){
                            mHandler = new Handler();
                        }
                        // Posted rather than finished inline, so the activity finishes on a later
                        // turn of the Handler, after this callback returns.
                        mHandler.post(mAutoFinishRunnable);
                    }
                }

                boolean canChatState = true;
                if (mRealOnlineNumber > mLargeStopTalkStudent){
                    canChatState = false;
                } else {
                    canChatState = true;
                }
                if(null != mView){
                    mView.isCanChat(canChatState);
                    mView.setMemberCount(count);
                    // Above the connect limit the hand-up button stays hidden; otherwise it
                    // follows the last enableHandup value.
                    if (isOverConnectLimit()){
                        mView.showHandUpImg(false);
                    } else {
                        mView.showHandUpImg(enableHandup);
                    }
                }
            }
        });

        //RoomViewModel 模块回调
        mRoomViewModel.addListener(new RoomViewModel.SimpleListener() {

            // Status 0 starts the class and re-sends the line info; status 1 ends it, publishes
            // exit info for global listeners and finishes the activity. Updates are ignored once
            // mJoinRoomInfo is cleared.
            @Override
            public void onClassStatusUpdate(int classStatus, String roomId, long timeStamp) {
                super.onClassStatusUpdate(classStatus, roomId, timeStamp);
                if (mJoinRoomInfo != null){
                    ClassStatus oldClassState = mJoinRoomInfo.getClassInfo().getClassState();
                    String log = String.format(Locale.ENGLISH, "status-%d", oldClassState.ordinal());
                    if (classStatus == 0) {
                        if(null != mView){
                            mView.startClass(timeStamp + "");
                            mView.setVideoLinesInfo(mListNewPullBean);
                        }
                        logTag(TAG, "classStarted:" + timeStamp);
                        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_START);
                    } else if (classStatus == 1) {
                        if(null != mView)
                            mView.endClass(timeStamp + "");
                        logTag(TAG, "classEnded:" + timeStamp);
                        ExitRoomInfo exitRoomInfo = new ExitRoomInfo();
                        exitRoomInfo.setClassJoinInfo(mJoinRoomInfo);
                        // Needs mWcrContext, which is set only when the config loads successfully.
                        exitRoomInfo.setBusinessServerUrl(mWcrContext.getUserLevelConfigInfo().getBusinessServerUrl());
                        GlobalNotifier.getInstance().publish(GlobalNotifier.TNotifyType.STATE_CLASS_END, exitRoomInfo);
                        if (null != mLargeClassRoomActivity) {
                            logTag(TAG, "classEnded ---> finish()" );
                            mLargeClassRoomActivity.finish();
                        }
                    }
                }
            }
        });

        //StreamTalkViewModel 模块回调
        mStreamTalkViewModel.setListener(new StreamTalkViewModel.SimpleListener() {
            @Override
            public void onRequestStreamTalker(boolean requestGrant, int streamType) {
                super.onRequestStreamTalker(requestGrant, streamType);
                teacherAuthorizeMsgs(requestGrant, streamType);
            }

            // Pings matter only during a call, where each one re-arms the timeout in
            // processPingMsg.
            @Override
            public void recieveTeacherPing() {
                super.recieveTeacherPing();
                if (isVideoCallStatus()) {
                    processPingMsg();
                }
            }

            @Override
            public void onHandupResult(boolean result) {
                super.onHandupResult(result);
                logTag(TAG, "send doodle_hand up msg is" + result);
            }

            @Override
            public void onCancelHandupResult(boolean result) {
                super.onCancelHandupResult(result);
                logTag(TAG, "send cancel doodle_hand up msg is" + result);
            }

            // Stores the flag so later online counts can re-apply it. Disabling hand-up also
            // closes any open prompt dialog.
            @Override
            public void enableHandup(boolean enable) {
                super.enableHandup(enable);
                enableHandup = enable;
                if(null != mView) {
                    if (isOverConnectLimit()) {
                        mView.showHandUpImg(false);
                    } else {
                        mView.showHandUpImg(enable);
                    }
                }
                if (!enable){
                    dismissLianMaiDialog();
                }
            }

            @Override
            public void onFloatViewChanged(int cw, int ch, int x, int y, int w, int h) {
                super.onFloatViewChanged(cw, ch, x, y, w, h);
                if (isVideoCallStatus() && mView != null){
                    mView.talkViewChanged(cw, ch, x, y, w, h);
                }
            }

            // Re-shows the main view and restarts the player by stop then play.
            @Override
            public void onRefreshPlayer() {
                super.onRefreshPlayer();
                setMainSurfaceViewShowAndPlay();
            }
        });

        //RoomKitViewModel 模块回调
        mRoomKitViewModel.addListener(roomKitListener);
    }

    /**
     * Kept in a field so onDestroy can pass the same instance to removeListener.
     */
    private RoomKitViewModel.Listener roomKitListener = new RoomKitViewModel.SimpleListener() {

        /**
         * 打开答题卡片
         */
        @Override
        public void onStartQuestionAndAnswer(String body, String url, String type, int id, String cmd) {
            super.onStartQuestionAndAnswer(body, url, type, id, cmd);
            if (mQuestionWrapper != null){
                mQuestionWrapper.startQuestionAndAnswer(url, type, id, cmd, mJoinRoomInfo);
            }
        }

        /**
         * 关闭答题卡片
         */
        @Override
        public void onStopQuestionAndAnswer(String body, int id) {
            super.onStopQuestionAndAnswer(body, id);
            if (mQuestionWrapper != null){
                mQuestionWrapper.stopQuestionAndAnswer(id);
            }
        }

        @Override
        public void onTimer(String body, String cmd, String cause, String state, int seconds) {
            super.onTimer(body, cmd, cause, state, seconds);
            if (mView != null){
                mView.onTimerCommand(cmd, cause, state, seconds);
            }
        }

        @Override
        public void onNoticeSignIn(int signInTime) {
            super.onNoticeSignIn(signInTime);
            showSignInDialog(signInTime);
        }

        @Override
        public void onUnSign() {
            super.onUnSign();
            isSignIn = false;
        }

        // Closes the dialog with state loss allowed, since this callback can arrive while the
        // activity is saving state. Sets isSignIn, which onReceiveFinishSign checks.
        @Override
        public void onSign() {
            super.onSign();
            if (mToSignInFragmentDialog != null){
                logTag(TAG, "SignIn is success");
                mToSignInFragmentDialog.dismissAllowingStateLoss();
                if (mLargeClassRoomActivity != null){
                    ToastUtils.show(mLargeClassRoomActivity, "答到成功");
                }
            }
            isSignIn = true;
        }

        // When sign-in closes and this student never signed, an unsigned report is sent before the
        // dialog closes.
        @Override
        public void onReceiveFinishSign() {
            super.onReceiveFinishSign();
            logTag(TAG, "onReceiveFinishSign ---> isSignIn " + isSignIn);
            if (!isSignIn){
                if(null != mRoomKitViewModel) {
                    mRoomKitViewModel.reportUnSign();
                }
            }
            if (mToSignInFragmentDialog != null && mToSignInFragmentDialog.isVisible()){
                mToSignInFragmentDialog.dismiss();
            }
        }

        @Override
        public void onUndefined(String body) {
            super.onUndefined(body);
            if (mView != null){
                mView.onUndefined(body);
            }
        }
    };

    /**
     * Skipped while the activity is paused. The dialog is created once and shown only if not
     * already visible; its time and callbacks are updated on every notice.
     */
    private void showSignInDialog(int signInTime) {
        if (mLargeClassRoomActivity == null){
            return;
        }
        if (mLargeClassRoomActivity.isActivityPause()){
            return;
        }
        if (mToSignInFragmentDialog == null){
            mToSignInFragmentDialog = new ToSignInFragmentDialog();
        }
        if (!mToSignInFragmentDialog.isVisible()){
            mToSignInFragmentDialog.show(mLargeClassRoomActivity, "signin");
        }
        mToSignInFragmentDialog.updateData(signInTime);
        mToSignInFragmentDialog.setSignInInterface(new ToSignInFragmentDialog.SignInInterface() {
            @Override
            public void onClickSignIn() {
                if (null != mRoomKitViewModel){
                    mRoomKitViewModel.signIn();
                }
            }

            @Override
            public void onTimeOut() {
                isSignIn = false;
                logTag(TAG, "onTimeOut ---> ");
                if(null != mRoomKitViewModel) {
                    mRoomKitViewModel.reportUnSign();
                }
            }
        });
    }

    private void setMainSurfaceViewShowAndPlay(){
        if(null != mView){
            mView.showMainSurfaceView();
        }
        stopTMPlayer();
        playTMPlayer();
    }

    /**
     * Acts only when the user is the class teacher. The prepare hint is cleared unless the class
     * is still in preparation, loading hides only while the class is ongoing, and the player may
     * change lines automatically again. The join info must not be null here.
     */
    private void judgeTeacherJoin(WcrUser wcrUser){
        logTag(TAG, "judgeTeacherJoin");
        WcrClassJoinInfo.ClassInfo classInfo = mJoinRoomInfo.getClassInfo();
        if (null != classInfo && classInfo.getTeacherID().equals(wcrUser.getUserId())){
            isTeacherOnline = true;
            mView.setQuestionLayoutHideOrVisible(false);
            if (classInfo.getClassState() != ClassStatus.CLASS_PREPARE){
                mView.setPrepareHint("");
            }
            if (classInfo.getClassState() == ClassStatus.CLASS_ONGOING){
                mView.fullScreenLoadingShow(false);
            }
            if (null != mScreenTMPlayer){
                mScreenTMPlayer.setAutoChangeLineEnable(true);
            }
        }
    }

    /**
     * The reverse of judgeTeacherJoin. The hint and loading are shown, and auto line changes stop
     * while the teacher is away.
     */
    private void judgeTeacherLeave(WcrUser wcrUser){
        logTag(TAG, "judgeTeacherLeave");
        if (mJoinRoomInfo.getClassInfo().getTeacherID().equals(wcrUser.getUserId())){
            isTeacherOnline = false;
            mView.setPrepareHint("老师已离开教室，请稍候");
            mView.fullScreenLoadingShow(true);
            mView.hideTipPop();
            if (null != mScreenTMPlayer){
                mScreenTMPlayer.setAutoChangeLineEnable(false);
            }
        }
    }

    /**
     * Builds three parallel line lists from the config templates for the teacher only. Each entry
     * replaces every "{sid}" in its template, so a template "a/{sid}/b" and stream id "x" give
     * "a/x/b". All three entries share the template's line id and supplier.
     */
    private void initTM(WcrUser wcrUser){
        if (mListLinesCdn.isEmpty()){
            logTagE(TAG, "cdn list is empty");
            return;
        }
        if(null == mView){
            logTagE(TAG, "mView is null");
            return;
        }
        String userId = wcrUser.getUserId();
        if (!mJoinRoomInfo.getClassInfo().getTeacherID().equals(userId)){
            return;
        }
        String streamId = wcrUser.getStreamId();
        streamCoursewareUrl = wcrUser.getScreenStreamUrl();
        streamTeacherOneselfUrl = wcrUser.getTeacherStreamUrl();
        // A teacher with no main stream id counts as a failed join and leaves every list as it
        // was.
        if (TextUtils.isEmpty(streamId)){
            logTagE(TAG, "streamId is null");
            mView.joinRoomFail();
            return;
        }
        if (TextUtils.isEmpty(streamCoursewareUrl)){
            isTeacherOnPlatForm = true;
        } else {
            isTeacherOnPlatForm = false;
        }
        mListLinesFullScreen.clear();
        mListLinesCourseware.clear();
        mListLinesTeacher.clear();
        for(int i = 0; i < mListNewPullBean.size(); i++){
            String urlTemplate = mListNewPullBean.get(i).getUrl();
            String lineId = mListNewPullBean.get(i).getLineid() + "";
            String supplierId = mListNewPullBean.get(i).getSupplier() + "";
            // replaceAll takes a regex, so the braces are escaped. The replacement string is also
            // subject to Matcher rules for '$' and '\'.
            String playUrl = urlTemplate.replaceAll("\\{sid\\}", streamId);
            logTag(TAG, "initVideo:" + playUrl);
            LineInfo lineInfo = new LineInfo(playUrl, lineId, supplierId);
            mListLinesFullScreen.add(lineInfo);
            String playUrlCourseware = urlTemplate.replaceAll("\\{sid\\}", streamCoursewareUrl);
            LineInfo lineInfoCourseware = new LineInfo(playUrlCourseware, lineId, supplierId);
            mListLinesCourseware.add(lineInfoCourseware);
            String playUrlTeacher = urlTemplate.replaceAll("\\{sid\\}", streamTeacherOneselfUrl);
            LineInfo lineInfoTeacher = new LineInfo(playUrlTeacher, lineId, supplierId);
            mListLinesTeacher.add(lineInfoTeacher);
        }

        // The first call asks the view to create the player, with auto line changes on and buffer
        // reports off. Later calls only re-select lines and refresh the line UI.
        if(null == mScreenTMPlayer) {
            setTMURL();
            mScreenTMPlayer = mView.createTMPlayer(mListLinesTM);
            if (null != mScreenTMPlayer){
                mScreenTMPlayer.setAutoChangeLineEnable(true);
                mScreenTMPlayer.setBufferReportEnable(false);
            }
        } else {
            if (null != mScreenTMPlayer){
                setTMURL();
                mScreenTMPlayer.setAutoChangeLineEnable(true);
            }
            mView.setVideoLinesInfo(mListNewPullBean);
        }
    }

    /**
     * An empty stream id fails the join. Without a call, the first main stream seen outside full
     * screen enables line selection at position 0 and marks isAddStreamAndPlaying. getStreamId
     * returns null or "", and both count as empty.
     */
    private void playTeacherVideo(WcrUser user){
        String streamId = user.getStreamId();
        if (TextUtils.isEmpty(streamId)){
            logTagE(TAG, "streamId is null");
            if(null != mView){
                mView.joinRoomFail();
            }
            return;
        }
        if (!isVideoCallStatus()) {
            if (TextUtils.isEmpty(getStreamId(MAIN_STREAM)) && !isVideoFullScreen) {
                if(null != mView){
                    isAddStreamAndPlaying = true;
                    mView.selectLineBtnEnable(true);
                    mView.setSelectedLinePosition(0);
                }
            }
            putStreamId(MAIN_STREAM, streamId);//主视频流
            putStreamId(SCREEN_STREAM, streamCoursewareUrl);//课件流
            putStreamId(TEACHER_STREAM, streamTeacherOneselfUrl);//老师摄像机流
        }else {
            putStreamId(MAIN_STREAM, streamId);//主视频流
            putStreamId(SCREEN_STREAM, streamCoursewareUrl);//课件流
            putStreamId(TEACHER_STREAM, streamTeacherOneselfUrl);//老师摄像机流
            if (!isVideoFullScreen){
                processAddStreamChanged();
            }
        }
        if (null != mView){
            mView.setTeacherOnPlatformState(isTeacherOnPlatForm);
        }
    }

    /**
     * If the view reports the teacher on the platform, the teacher camera plays and the screen
     * stream stops. Otherwise both streams stop, loading shows, and playback resumes 200 ms later
     * through resumeVideoPlayback.
     */
    private void processAddStreamChanged() {
        if (null == mView){
            logTagE(TAG, "Even the wheat is faild");
            return;
        }
        mView.goneMainSurfaceView();
        if (mView.isTeacherOnPlatform()){
            if (!TextUtils.isEmpty(streamTeacherOneselfUrl)){
                mView.playTeacherSDKVideo();
                mView.updateTeacherOnPlatformView();
            }
            if (null != mPlayingViewModel){
                mPlayingViewModel.stopPlaying(streamCoursewareUrl);
            }
        } else {
            mView.fullScreenLoadingShow(true);
            mPlayingViewModel.stopPlaying(streamTeacherOneselfUrl);
            mPlayingViewModel.stopPlaying(streamCoursewareUrl);
            mView.updateTeacherOnPlatformView();
            if (null == mHandler){
                mHandler = new Handler();
            }

            mHandler.postDelayed(() -> {
                resumeVideoPlayback();
            }, 200);
        }
    }

    /**
     * Each ping cancels and reposts the timeout, so the call ends only if no ping arrives for the
     * prompt time; the default of 10 s gives 10000 ms. A reply to the teacher is sent 1 s later.
     * Without permission the call hangs up.
     */
    private void processPingMsg(){
        if (isHasLianMaiPermissions()){
            if (mHandler != null){
                if (mRunnable != null){
                    mHandler.removeCallbacks(mRunnable);
                }
            } else {
                mHandler = new Handler();
            }
            mHandler.postDelayed(mRunnable, getlianMaiPromptTime() * 1000);
            mHandler.postDelayed(() -> { sendStreamTalkerToTeacher(); }, 1000);
        } else {
            hangUpVideoCall();
            logTagE(TAG, "processPingMsg = get permission is falid");
        }
    }

    /**
     * Timeout for a call with no teacher pings. If the call is still active it ends it, restores
     * the main player and re-enables hand-up and line selection.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (isVideoCallStatus()) {
                stopVideoCall();
                mView.showMainSurfaceView();
                playTMPlayer();
                mView.setHandUpCanClick(true);
                mView.selectLineBtnEnable(true);
            }
        }
    };

    /**
     * Hand-up is locked and loading shown before the call starts. Only a successful startVideoCall
     * sets the call state, stops the player and records startCallTime, which hang-up uses for the
     * duration.
     */
    private void beginVideoCall(){
        if (isHasLianMaiPermissions()){
            logTag(TAG, "beginVideoCall = get permission is success");
            if(null != mView){
                mView.setHandUpCanClick(false);
                mView.fullScreenLoadingShow(true);
            }
            if (startVideoCall()){
                isLianMaiState = true;
                stopTMPlayer();
                if(null != mView){
                    mView.showVideoCallView();
                    mView.selectLineBtnEnable(false);
                    mView.showToastContent(R.string.liveui_video_call_started_toast);
                    mView.startLianMai();
                }
                startCallTime = System.currentTimeMillis();
            }
        } else {
            logTagE(TAG, "beginVideoCall = get permission is falid");
        }
    }

    private void resumeVideoPlayback() {
        if(null != mView){
            mView.playTeacherSDKVideo();
            mView.playDocumentViewVideo();
            mView.fullScreenLoadingShow(false);
        }

    }

    /**
     * Local preview and publishing must start first. Then the teacher and screen streams that have
     * URLs play, and the call flag is set last.
     */
    private boolean startVideoCall(){
        logTag(TAG, "startVideoCall is init");
        if (!mView.prePareLocalVideo()){
            return false;
        }
        if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
            mView.playTeacherSDKVideo();
        }
        if (!TextUtils.isEmpty(streamCoursewareUrl)) {
            mView.playDocumentViewVideo();
        }
        isVideoCallStatus = true;
        return true;
    }

    /**
     * Can run when no call is active; every step checks for null or empty. Publishing stops before
     * the preview.
     */
    private void stopVideoCall(){
        isLianMaiState = false;

        if(null != mView){
            mView.setIsLianMaiState(false);
            mView.hideLianMaiRelatedVideoView();
        }
        if (!TextUtils.isEmpty(streamTeacherOneselfUrl)) {
            if(null != mPlayingViewModel){
                mPlayingViewModel.stopPlaying(streamTeacherOneselfUrl);
            }
        }
        if (!TextUtils.isEmpty(streamCoursewareUrl)) {
            if(null != mPlayingViewModel){
                mPlayingViewModel.stopPlaying(streamCoursewareUrl);
            }
        }
        if (null != mRecordingViewModel) {
            mRecordingViewModel.stopPublish();//停止推流
            mRecordingViewModel.stopPreview();//停止预览
        }
        isVideoCallStatus = false;
    }

    private void clearAllStreamId(){
        if (null != mStreamIdMap) {
            mStreamIdMap.clear();
        }
    }

    /**
     * Returns "" when the map was never created and null when the key is absent, so callers test
     * with TextUtils.isEmpty.
     */
    private String getStreamId(String streamType){
        if (null != mStreamIdMap){
            return mStreamIdMap.get(streamType);
        } else {
            return "";
        }
    }

    private void putStreamId(String streamType, String streamUrl){
        if (mStreamIdMap == null){
            mStreamIdMap = new HashMap<>();
        }
        mStreamIdMap.put(streamType, streamUrl);
    }

    /**
     * Stops before destroying and clears the field, so play and stop become no-ops and initTM will
     * build a new player.
     */
    private void destroyTMPlayer(){
        if(null != mScreenTMPlayer){
            stopTMPlayer();
            mScreenTMPlayer.destroy();
            mScreenTMPlayer = null;
        }
    }

    /**
     * Stream type 0 ends the call and reports its duration in seconds. Type 3 starts the prompt
     * flow unless over the connect limit or permissions are missing. Other types only clear the
     * prepare hint.
     */
    private void teacherAuthorizeMsgs(boolean isAuthorize, int streamType) {
        if(null != mView) {
            mView.setPrepareHint("");
        }
        logTag(TAG, "teacherAuthorizeMsgs : requestGrant = " + isAuthorize +" --- streamType = " + streamType);
        if(streamType == 0){//连麦结束
            isLianMaiState = false;
            if (null != mHandler && null != mRunnable){
                mHandler.removeCallbacks(mRunnable);
            }
            stopVideoCall();
            dismissLianMaiDialog();
            if(null != mView){
                mView.showMainSurfaceView();
                mView.endLianMai();
                mView.cancelHandUpAnimator();
                mView.selectLineBtnEnable(true);
                mView.setHandUpCanClick(true);
            }
            long endCallTime = System.currentTimeMillis();
            long callTime = (endCallTime - startCallTime) / 1000;
            if (mLargeClassRoomActivity != null){
                Reporter.getInstance().reportLianMaiRet(mLargeClassRoomActivity, callTime);
            }
        } else if (streamType == 3){//开始连麦
            if (isOverConnectLimit()){
                return;
            }
            if (isHasLianMaiPermissions()) {
                requestVideoCallDialog(isAuthorize);
            }
        }
    }

    /**
     * More are online than the room's connect limit; a limit of 0 means none.
     */
    private boolean isOverConnectLimit() {
        // With a limit of 50, 51 real users return true and 50 return false.
        return mLargeStopConnectStudent > 0 && mRealOnlineNumber > mLargeStopConnectStudent;
    }

    /**
     * A negative answer is not passive: it also asks the view to request permissions and shows a
     * hint toast.
     */
    private boolean isHasLianMaiPermissions(){
        if(null != mView) {
            if (mView.isHasLianMaiPermissions()) {
                logTag(TAG, "isHasLianMaiPermissions = get permission is success");
                return true;
            } else {
                logTagE(TAG, "isHasLianMaiPermissions = get permission is falid");
                mView.requestPermissions();
                mView.showToastContent(R.string.liveui_authorize_toast_hint);
                return false;
            }
        } else {
            logTagE(TAG, "isHasLianMaiPermissions = mView is null");
            return false;
        }
    }

    /**
     * With requestGrant false the call starts directly. Otherwise a modal countdown dialog asks
     * the student, a notice sound plays, and mLianMaiRunnable is scheduled to close it after the
     * prompt time.
     */
    private void requestVideoCallDialog(boolean agree) {
        if (!agree){
            logTag(TAG, "requestVideoCallDialog : requestGrant is false");
            beginVideoCall();
            return;
        }
        if (mLargeClassRoomActivity == null){
            logTag(TAG, "requestVideoCallDialog : LargeClassRoomActivity is null");
            return;
        }
        if (null == mHandler){
            mHandler = new Handler();
        }
        int lianMaiPromptTime = getlianMaiPromptTime();
        mDialogRequestLianMai = new PopLianMaiTimerDialog();
        mDialogRequestLianMai.setResultLister(result -> { handleLianMaiDialogResult(result); });
        mDialogRequestLianMai.setHitText(mLargeClassRoomActivity.getString(R.string.liveui_fc_sure_authorize_stream));
        mDialogRequestLianMai.setOkTitle(mLargeClassRoomActivity.getString(R.string.liveui_agree));
        mDialogRequestLianMai.setCancelTitle(mLargeClassRoomActivity.getString(R.string.liveui_disAgree));
        mDialogRequestLianMai.setModelDialog(true);
        mDialogRequestLianMai.setCountTime(lianMaiPromptTime);
        if (!mDialogRequestLianMai.isVisible()) {
            mDialogRequestLianMai.showDialog(mLargeClassRoomActivity, "lianmai");
        }
        teacherRequestLianMainTime = System.currentTimeMillis();
        PlayerManagerUtil.getInstance(mLargeClassRoomActivity).play(R.raw.liveui_sound_message, false, null);
        logTag(TAG, "lianmaiDialog is show");
        mHandler.postDelayed(mLianMaiRunnable, lianMaiPromptTime * 1000);
    }

    /**
     * Cancels the auto-close timer, then either starts the call or rejects it. Both report the
     * elapsed time since the dialog opened, with the auto-close flag false.
     */
    private void handleLianMaiDialogResult(boolean agree) {
        if(null != mLianMaiRunnable){
            mHandler.removeCallbacks(mLianMaiRunnable);
        }
        if (agree){
            beginVideoCall();
            logTag(TAG, "lianmaiDialog is agree");
            Reporter.getInstance().reportResponseLianMain(mLargeClassRoomActivity,true,false,System.currentTimeMillis() - teacherRequestLianMainTime);
        } else {
            mView.setHandUpCanClick(true);
            if(null != mStreamTalkViewModel){
                mStreamTalkViewModel.rejectStreamTalk();
            }
            logTag(TAG, "lianmaiDialog is refuse");
            Reporter.getInstance().reportResponseLianMain(mLargeClassRoomActivity,false,false,System.currentTimeMillis() - teacherRequestLianMainTime);
        }
    }

    /**
     * Runs after the delay in showPlayingLoading, so the spinner appears only if buffering has not
     * stopped yet.
     */
    private void showBufferingLoading() {
        if (isStartBuffer){
            if (null != mView) {
                mView.showOrHideLoading(true);
            }
        }
    }

    /**
     * Posted by the capacity check in onlineCountChanged.
     */
    private Runnable mAutoFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != mLargeClassRoomActivity){
                mLargeClassRoomActivity.finish();
            }
        }
    };

    /**
     * Fires when the prompt time runs out. A still-visible dialog is closed unless the activity is
     * paused, and an automatic refusal is reported with the full prompt time in milliseconds as
     * latency.
     */
    private Runnable mLianMaiRunnable = new Runnable() {
        @Override
        public void run() {
            if(mDialogRequestLianMai.isVisible()){
                if (!mLargeClassRoomActivity.isActivityPause()){
                    mDialogRequestLianMai.dismiss();
                }
                logTag(TAG, "lianmaiDialog is auto_refuse");
                Reporter.getInstance().reportResponseLianMain(mLargeClassRoomActivity,false,true,getlianMaiPromptTime() * 1000);
            }
        }
    };

    /**
     * Closes the prompt dialog only while the activity is not paused.
     */
    private void dismissLianMaiDialog(){
        if (null == mLargeClassRoomActivity){
            return;
        }
        if(null != mDialogRequestLianMai && mDialogRequestLianMai.isVisible()) {
            if (null != mLargeClassRoomActivity && !mLargeClassRoomActivity.isActivityPause()){
                mDialogRequestLianMai.dismiss();
            }
        }
    }

    /**
     * Finds the player's current line in mListLinesTM by line id and selects the first match. If
     * none matches, the selection and currentLineIndex stay unchanged.
     */
    private void updateVideoLineInfoUi(){

        if (mScreenTMPlayer != null){
            LineInfo currentLineInfo = mScreenTMPlayer.getCurrentLineInfo();
            if (currentLineInfo != null){
                String lineId = currentLineInfo.getLineId();
                for (int i = 0 ; i< mListLinesTM.size(); i++){
                    if (mListLinesTM.get(i).getLineId().equals(lineId)){
                        mView.setSelectedLinePosition(i);
                        currentLineIndex = i;
                        break;
                    }
                }
            }
        }
    }

    private void sendStreamTalkerToTeacher() {
        if (null != mStreamTalkViewModel) {
            mStreamTalkViewModel.sendStreamTalkerToTeacher(true);
        }
    }

    /**
     * Delays the spinner by 500 ms. A stall shorter than that clears isStartBuffer first, so
     * showBufferingLoading shows nothing.
     */
    private void showPlayingLoading(){
        if (null == mHandler){
            mHandler = new Handler();
        }
        mHandler.postDelayed(()->{
            showBufferingLoading();
        }, 500);
    }

    /**
     * Turns player status and events into view updates and reports. Every handler returns early
     * once the activity is gone or destroyed.
     */
    private class LargeClassRoomTalLivePlayerListener implements TalLivePlayerListener{

        @Override
        public void onStatusChanged(TalLivePlayer.TalLivePlayerStatus status) {
            if (null == mLargeClassRoomActivity || mLargeClassRoomActivity.isDestroyed()) {
                logTagE("onStatusChanged", "mActivity is null");
                return;
            }
            // The first packet shows the main view and clears the weak-network toast and spinner.
            // Full-screen loading hides only while the teacher is online.
            if (status == TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusFirstPacket) {//收到首包
                if (null != mLargeClassRoomTALLivePlayerListener && null != mView) {
                    if (isTeacherOnline) {
                        mView.fullScreenLoadingShow(false);
                    }
                    mView.showMainSurfaceView();
                    mView.dismissNetWorkPoorToast();
                    mView.showOrHideLoading(false);
                }
            } else if (status == TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusStartBuffering) {//开始卡顿
                // A stall is timed and reported only after playback has started. The delayed
                // spinner check is scheduled either way.
                if (isPlaying) {
                    isStartBuffer = true;
                    startbufferingTime = System.currentTimeMillis();
                    String playUrl = "";
                    if (null != mScreenTMPlayer && mScreenTMPlayer.getCurrentLineInfo() != null) {
                        String url = mScreenTMPlayer.getCurrentLineInfo().getPlayUrl();
                        if (!TextUtils.isEmpty(url)) {
                            playUrl = url;
                        }
                    }
                    Reporter.getInstance().reportTMBufferBull(mLargeClassRoomActivity, playUrl);
                    logTag("onStatusChanged", "TALLivePlayerStatusStartBuffering startbufferingTime:" + startbufferingTime + " playUrl:" + playUrl);
                }
                showPlayingLoading();
            } else if (status == TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusStopBuffering) {//停止卡顿
                // Reports the stall length in ms only for a stall that was timed, then always
                // clears the flag and the spinner.
                if (isStartBuffer && isPlaying) {
                    logTag("onStatusChanged", "TALLivePlayerStatusStopBuffering time:" + (System.currentTimeMillis() - startbufferingTime));
                    Reporter.getInstance().reportTMBufferPlay(mLargeClassRoomActivity, (System.currentTimeMillis() - startbufferingTime));
                }
                isStartBuffer = false;
                if (null != mView) {
                    mView.showOrHideLoading(false);
                }
            } else if (status == TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusStarted) {//开始播放
                isPlaying = true;
                logTag("onStatusChanged", "started");
                String playUrl = getStreamId(MAIN_STREAM);
                if (!TextUtils.isEmpty(playUrl)) {
                    Reporter.getInstance().reportStartPull(mLargeClassRoomActivity, playUrl, "tm");
                }
            } else if (status == TalLivePlayer.TalLivePlayerStatus.TALLivePlayerStatusStopped) {//停止播放
                isPlaying = false;
                logTag("onStatusChanged", "stoped");
                String playUrl = getStreamId(MAIN_STREAM);
                if (!TextUtils.isEmpty(playUrl)) {
                    Reporter.getInstance().reportStopPull(mLargeClassRoomActivity, playUrl, "tm");
                }
            }
        }

        @Override
        public void onPlayError(TalLivePlayer.TalLivePlayerError error) {
            if (null != mView) {
                mView.fullScreenLoadingShow(true);
            }
        }

        @Override
        public void onPlayerEvent(TalLivePlayer.TalLivePlayerEvent event, TalLivePlayer.PlayerAutoChangeLineReason... autoChangeLineReason) {
            if (null == mLargeClassRoomActivity || mLargeClassRoomActivity.isDestroyed()) {
                logTagE("onPlayerEvent", "mActivity is null");
                return;
            }
            // While the teacher is offline an auto line change only shows loading. With 3 lines,
            // the 1st and 2nd starts show a retry toast and the 3rd shows a failure and reports
            // it; the cycle repeats at 6.
            if (event == TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventAutoChangeLineStart) {//自动切线
                if (!isTeacherOnline) {
                    if (null != mView) {
                        mView.fullScreenLoadingShow(true);
                    }
                    return;
                }
                logTag("onPlayerEvent", "TALLivePlayerEventAutoChangeLineStart");
                if (null == mLargeClassRoomTALLivePlayerListener){
                    return;
                }
                if (null == mView){
                    return;
                }
                mAutoChangeLineCount++;
                int count = 3;
                if (null != mListLinesTM && mListLinesTM.size() > 0){
                    count = mListLinesTM.size();
                }
                if (mAutoChangeLineCount % count == 0) {
                    if (null != mView) {
                        mView.showNetWorkPoorToast("视频加载失败");
                    }
                    if (getStreamId(MAIN_STREAM) != null) {
                        Reporter.getInstance().reportFailPull(mLargeClassRoomActivity, getStreamId(MAIN_STREAM), "tm");
                    }
                } else {
                    if (null != mView) {
                        mView.showNetWorkPoorToast("直播线路连接超时，正在尝试重新连接");
                    }
                }
                if (null != mView) {
                    mView.showWeakNetWorkPop(mAutoChangeLineCount, count);
                    mView.fullScreenLoadingShow(true);
                    mView.goneMainSurfaceView();
                }
                updateVideoLineInfoUi();
                // Reports the current and next supplier. For current index 2 of 3 lines the next
                // is (2+1)%3 = 0, and the report is sent only if the pull list has that many
                // entries.
                if (null != autoChangeLineReason && autoChangeLineReason.length > 0 && mListLinesTM.size() > 0) {
                    int autoChangeListReasonCode = autoChangeLineReason[0].getValue();
                    int newIndex = (currentLineIndex + 1) % mListLinesTM.size();
                    if (mListNewPullBean != null && mListNewPullBean.size() >= newIndex + 1) {
                        Reporter.getInstance().reportLiveAutoChangeLine(mLargeClassRoomActivity, mListNewPullBean.get(currentLineIndex).getSupplier(), mListNewPullBean.get(newIndex).getSupplier(), autoChangeListReasonCode);
                    }
                }
            } else if (event == TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventAutoChangeLineSuccess ||
                    event == TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventManualChangeLineSuccess) {//自动切线成功/手动切换成功
                logTag("onPlayerEvent", "TALLivePlayerEventAutoChangeLineSuccess or TALLivePlayerEventManualChangeLineSuccess");
                if (null != mLargeClassRoomActivity) {
                    ToastUtils.show(mLargeClassRoomActivity, "切换成功");
                }
                if (null == mLargeClassRoomTALLivePlayerListener){
                    return;
                }
                if (null != mView) {
                    mView.showMainSurfaceView();
                    updateVideoLineInfoUi();
                    mView.dismissNetWorkPoorToast();
                }
            } else if (event == TalLivePlayer.TalLivePlayerEvent.TALLivePlayerEventSeriousBuffer) {//严重卡顿
                logTag("onPlayerEvent", "TALLivePlayerEventSeriousBuffer");
                if (null != mView) {
                    mView.showToastContent(R.string.liveui_auto_change_line_hint);
                    mView.showOrHideLoading(true);
                }
            }
        }
    }

}
