/*
 * Presenter for the large-class live room screen. It builds a live room from the join info, enters
 * it, takes the room's view models and registers listeners on them. It then turns room, playback,
 * online-user and classroom-kit events into calls on the view. The order of calls matters:
 * enterRoom creates the room if needed and runs initModules before enter. Until then the
 * view-model fields are null, so most forwarding methods do nothing. Callbacks write shared state
 * (mTeacher, mTeacherId, isShareScreen, isOpenRtmp, rtmpStreamId) that later callbacks read, and
 * onDestroy detaches listeners, drops the view and leaves and destroys the room.
 */
package com.cytato.liveui.groupclass;

import android.os.Build;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cytato.commonutils.RetryWhen;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.interaction.InteractionWebView;
import com.cytato.livecore.media.MediaManager;
import com.cytato.livecore.model.MsTeacherRtmpBean;
import com.cytato.livecore.model.RedPacketCmd;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.StreamctrlBean;
import com.cytato.livecore.model.StreamsyncBean;
import com.cytato.livecore.model.UserRedPacketInfo;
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
import com.cytato.liveui.api.ApiService;
import com.cytato.liveui.wrapper.RedPacketInteractionViewWrapper;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.model.StreamMessage;
import com.cytato.scribble.newservice.ScribbleManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 大班直播的presenter
 */
public class GroupClassRoomPresenter implements GroupClassContract.IPresenter {
    private final String TAG = GroupClassRoomPresenter.class.getSimpleName();
    private GroupClassContract.IView mView;
    private GroupClassRoomActivity mGroupClassRoomActivity;
    private WcrContext mWcrContext;
    private WcrLiveRoom mWcrLiveRoom;
    private RoomLevelConfigInfo mRoomLevelConfigInfo;
    private PlayingViewModel mPlayingViewModel;
    private RecordingViewModel mRecordingViewModel;
    private OnlineUserViewModel mOnlineUserViewModel;
    private RoomViewModel mRoomViewModel;
    private RoomKitViewModel mRoomKitViewModel;
    private StreamTalkViewModel mStreamTalkViewModel;

    /**
     * Join info from the constructor. It is used to build the room, to request the RTMP address in
     * getMsRtmp and to init the red packet wrapper, and onDestroy sets it to null.
     */
    private WcrClassJoinInfo mJoinInfo;
    /**
     * Starts as an empty user whose id and name are filled by a successful enter. It is later
     * replaced by the last user that started teacher video, assistant audio or a screen share, and
     * destroyPlayer stops playback for whichever user it holds.
     */
    private WcrUser mTeacher = new WcrUser();
    private Map<String, WcrUser> mOnThePlatform = new HashMap<>();
    private Map<String, WcrUser> mInTheClassroom = new HashMap<>();
    /**
     * Null until handleEnterResult succeeds; while null, full-screen changes update the flag but
     * never reach the view.
     */
    private String mTeacherId;
    /**
     * Mode value passed to every view-model startPlaying call here and to the view from
     * onPlayUserAdd.
     */
    private static final int PLAY_MODE = 1;
    /**
     * Set by onScreenShare and cleared by onStopScreenShare or by the teacher leaving, so a stop
     * event with no prior start does nothing.
     */
    private boolean isShareScreen = false;

    private boolean isOnThePlatform = false;  // 老师是否全屏
    private RedPacketInteractionViewWrapper redPacketInteractionViewWrapper;//红包
    /**
     * Mirrors the open flag of the latest stream sync or stream control event; onRtmpPlayError
     * reads it to choose between showing and hiding the RTMP background.
     */
    private boolean isOpenRtmp;
    // rtmp的event流ID
    private String rtmpStreamId;

    /**
     * Only "teacher" and "assistant" actor types are acted on; other users reach the superclass
     * only.
     */
    private OnlineUserViewModel.SimpleListener mOnlineUserListener = new OnlineUserViewModel.SimpleListener() {
        @Override
        public void onUserJoined(WcrUser user) {
            super.onUserJoined(user);
            if ("teacher".equals(user.getActorType())) {
                // The joining teacher's id and name are registered with the scribble manager
                // before the view is told.
                ScribbleManager.getsInstance().addUser(user.getUserId(), user.getUserName());
                mView.onTeacherJoin(user);
            }
        }

        @Override
        public void onUserLeft(WcrUser user) {
            super.onUserLeft(user);
            String actorType = user.getActorType();
            if ("teacher".equals(actorType)) {
                // Playback is stopped before the view check, so it stops even with no view
                // attached; the flag resets below run only while a view exists.
                stopPlaying(user);
                if (mView != null) {
                    mView.isTeacherPlaying(false);
                    mView.updateTeacherAreaView();
                    isShareScreen = false;
                    isOnThePlatform = false;
                    mView.onTeacherLeave(user);
                }
            } else if ("assistant".equals(actorType)) {
                stopPlaying(user);
            }
        }

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {
            super.onUserStatusChanged(user, status);
            if ("teacher".equals(user.getActorType())) {
                if (mView != null) {
                    // Online state is read from user.getStatus() and not from the status argument.
                    // STATUS_ONLINE is shown as online; anything else is shown as offline.
                    mView.setTeacherOnline(user.getStatus() == WcrUser.STATUS_ONLINE);
                }
            }
        }


    };

    /**
     * Result handler for refreshRoom's leaveWithDestroyStream. Code 0 re-enters with the
     * no-argument enter, so handleEnterResult is not run again and the cached teacher and config
     * values stay as they were. Any other code only reports refreshFailed.
     */
    private void handleRefreshResult(CompleteResult result) {
        if (result.getCode() == 0) {
            mWcrLiveRoom.enter();
            if (mView != null) {
                mView.refreshSuccess();
            }
        } else {
            if (mView != null) {
                mView.refreshFailed();
            }
        }
    }

    /**
     * Result handler for enterRoom. On code 0 it caches the room context and config, which
     * getLianMaiHandupKeepTime reads, and fills mTeacherId and mTeacher from the class info. On
     * failure it tells the view that both enter and config loading failed, logs the info and
     * reports the join result with code 1004.
     */
    private void handleEnterResult(CompleteResult result) {
        if (result.getCode() == 0) {
            mWcrContext = mWcrLiveRoom.getWcrContext();
            mRoomLevelConfigInfo = mWcrContext.getRoomConfigInfo();
            mTeacherId = mWcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
            mTeacher.setUserId(mTeacherId);
            mTeacher.setUserName(mWcrContext.getClassJoinInfo().getClassInfo().getTeacherName());
            logTag(TAG, "mRoomLevelConfigInfo = " + mRoomLevelConfigInfo.toString());
            if (mView != null) {
                mView.onEnterResult(true);
            }
            logTag(TAG, "get cloud config success");
        } else {
            if (mView != null) {
                mView.onEnterResult(false);
                mView.showConfigInfoFail();
            }
            logTagE(TAG, "get cloud config failed" + result.getInfo());
            Reporter.getInstance().reportJoinRoomRet(mGroupClassRoomActivity, 1004, result.getInfo());
        }
    }

    /**
     * Forwards only the network quality level to the view.
     */
    private RecordingViewModel.SimpleListener mRecordingListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onNetworkQuality(int level) {
            super.onNetworkQuality(level);
            if (mView != null) {
                mView.onNetworkQuality(level);
            }
        }
    };

    private RoomViewModel.SimpleListener mRoomListener = new RoomViewModel.SimpleListener() {

        @Override
        public void onRoomStatusUpdate(int status) {
            super.onRoomStatusUpdate(status);
            // Only room status 5 triggers a message sync request; other values go to the
            // superclass alone.
            if (status == 5) {
                requestTimerSync();
            }
        }

        @Override
        public void onClassStatusUpdate(int status, String room, long unixtime) {
            // Class status 0 starts the class and 1 ends it, each with the server time; other
            // values are ignored.
            if (status == 0) {
                if (mView != null) {
                    mView.onStartClass(unixtime);
                }
            } else if (status == 1) {
                if (mView != null) {
                    mView.onEndClass(unixtime);
                }
            }
        }

        @Override
        public void onFullScreenChanged(boolean fullScreen, String streamId) {
            // The flag follows every full-screen change, but the view is told only when the stream
            // is the teacher's. That id is set by a successful enter. streamId is a stream id.
            isOnThePlatform = fullScreen;
            if (mTeacherId != null && MediaManager.getUserIdByStreamId(streamId).equals(mTeacherId)) {
                if (mView != null) {
                    mView.onFullScreenChange(fullScreen, streamId);
                }
            }
        }
    };

    /**
     * Forwards classroom-kit commands (sign-in, dice, responder, timer, online test, hand-up) to
     * the view unchanged, each guarded by the view check.
     */
    private RoomKitViewModel.SimpleListener mRoomKitListener = new RoomKitViewModel.SimpleListener() {
        @Override
        public void onSign() {
            if (mView != null) {
                mView.onSign();
            }
        }

        @Override
        public void onUnSign() {
            super.onUnSign();
            if (mView != null) {
                mView.onUnSign();
            }
        }

        @Override
        public void onNoticeSignIn(int duration) {
            super.onNoticeSignIn(duration);
            if (mView != null) {
                mView.showSignInDialog(duration);

            }
        }

        @Override
        public void onDice(String body, String cmd, int number) {
            if (mView != null) {
                mView.onDiceCommand(body, cmd, number);
            }
        }

        @Override
        public void onReceiveFinishSign() {
            super.onReceiveFinishSign();
            if (mView != null) {
                mView.onReceiveFinishSign();
            }
        }

        @Override
        public void onResponder(String body, String cmd, String winUserId, String winUserName) {
            if (mView != null) {
                mView.onResponder(body, cmd, winUserId, winUserName);
            }
        }

        @Override
        public void onTimer(String body, String cmd, String cause, String state, int seconds) {
            if (mView != null) {
                mView.onTimerCommand(body, cmd, cause, state, seconds);
            }
        }

        @Override
        public void onOnlineTestCmd(String body, long id, String cmd, String url, String args) {
            if (mView != null) {
                mView.onOnlineTestCmd(body, id, cmd, url, args);
            }
        }

        @Override
        public void onHandUp(String body, String uid, boolean handUp) {
            if (mView != null) {
                mView.onHandUp(body, uid, handUp);
            }
        }

        @Override
        public void onUndefined(String body) {
            super.onUndefined(body);
            if (mView != null) {
                mView.onUndefined(body);
            }
        }

        @Override
        public void redPacket(String body,String redPkgEvtApi, final RedPacketCmd.CommandBean commandBean) {
            super.redPacket(body, redPkgEvtApi,commandBean);
            switch (commandBean.getCmd()) {
                case RedPacketInteractionViewWrapper.START_RP:
                    mGroupClassRoomActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //显示红包布局
                            mGroupClassRoomActivity.showRedPacketLayout();

                            redPacketInteractionViewWrapper.preLoadRedPacketWebView(commandBean,redPkgEvtApi);
                        }
                    });
                    break;
                case RedPacketInteractionViewWrapper.CLOSE_RP:
                    mGroupClassRoomActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            redPacketInteractionViewWrapper.stopGrabRedPacket(commandBean,redPkgEvtApi);
                        }
                    });
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Hand-up results are only logged, and float-view position changes go only to the superclass.
     */
    private StreamTalkViewModel.SimpleListener mStreamTalkListener = new StreamTalkViewModel.SimpleListener() {

        @Override
        public void onHandupResult(boolean result) {
            super.onHandupResult(result);
            logTag(TAG, "onHandupResult is" + result);
        }

        @Override//悬浮窗口的位置的改变
        public void onFloatViewChanged(int cw, int ch, int x, int y, int w, int h) {
            super.onFloatViewChanged(cw, ch, x, y, w, h);

        }
    };

    // 房间回调
    private Room.SimpleListener mLiveRoomListener = new Room.SimpleListener() {

        // 被强制退出教室
        @Override
        public void beforeLeave(int reason) {
            super.beforeLeave(reason);
            // Only reason 1 makes the view force an exit; other reasons reach the superclass only.
            if (reason == 1) {
                if (mView != null) {
                    mView.forceExit();// view处理此情况
                }
            }
        }

        // 推流切换开始
        @Override
        public void beginChangeStream(String oldStreamService, String newStreamService) {
            // Both stream-service switch events reach the view without the old and new service
            // names.
            super.beginChangeStream(oldStreamService, newStreamService);
            if (mView != null) {
                mView.beginChangeStream();
            }
        }

        @Override
        public void onChangeStreamed(String oldStreamService, String newStreamService) {
            super.onChangeStreamed(oldStreamService, newStreamService);
            if (mView != null) {
                mView.onChangedStream();
            }
        }

    };
    /**
     * Maps playback events to view updates for the teacher and assistant roles and keeps mTeacher
     * pointing at the stream to stop on destroy.
     */
    private PlayingViewModel.SimpleListener mPlayingListener = new PlayingViewModel.SimpleListener() {

        @Override
        public void onPlayUserAdd(WcrUser user) {
            // A null user is dropped, and with no view attached nothing happens, not even the
            // mTeacher update.
            if (user == null) return;
            if (mView != null) {
                String actorType = user.getActorType();
                // A teacher gets video through the view, while an assistant gets audio only
                // through this presenter. Both become mTeacher, so destroyPlayer stops the
                // assistant if it arrived last.
                if ("teacher".equals(actorType)) {
                    mTeacher = user;
                    mView.startPlaying(user, PLAY_MODE);
                } else if ("assistant".equals(actorType)) {
                    startPlayingAudio(user);
                    mTeacher = user;
                }
            }
        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser user, boolean fromBackForeground) {
            // A teacher's video change is pushed to the view and the view model through
            // setVideoStatus, and then the teacher area is redrawn.
            if ("teacher".equals(user.getActorType())) {
                logTag(TAG, "onPlayUserVideoStatusChanged teacher is " + user.isVideoOpen());
                setVideoStatus(user, user.isVideoOpen());
                if (mView != null) {
                    mView.updateTeacherAreaView();
                }
            }
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser user, boolean fromBackForeground) {
            if ("teacher".equals(user.getActorType())) {
                logTag(TAG, "onPlayUserAudioStatusChanged teacher is " + user.isAudioOpen());
                setAudioStatus(user, user.isAudioOpen());
            }
        }

        @Override
        public void onPlayUserScreenShareAudioStatusChanged(WcrUser user) {
            super.onPlayUserScreenShareAudioStatusChanged(user);
            // Screen share audio and video are switched by the share stream URL, not by the user,
            // so the user's camera stream is left alone.
            mPlayingViewModel.setPlayUserAudio(user.getScreenShareStreamUrl(), user.isShareAudioOpen());
        }

        @Override
        public void onPlayUserScreenShareVideoStatusChanged(WcrUser user) {
            super.onPlayUserScreenShareVideoStatusChanged(user);
            mPlayingViewModel.setPlayUserVideo(user.getScreenShareStreamUrl(), user.isShareVideoOpen());
        }

        // Starts the share view with mode 0 and makes the sharer mTeacher.
        @Override
        public void onScreenShare(WcrUser user) {
            isShareScreen = true;
            mView.onShareScreen(true);
            mView.startPlayingScreenShare(user, 0);
            mTeacher = user;
        }

        @Override
        public void onStopScreenShare(WcrUser user) {
            if (isShareScreen) {
                isShareScreen = false;
                mView.onShareScreen(false);
                // Stops only the share stream URL; the sharer's own stream keeps playing.
                stopPlaying(user.getScreenShareStreamUrl());
            }
        }

        @Override
        public void onPlayUserRemove(WcrUser user) {
            super.onPlayUserRemove(user);
            if (mView != null) {
                String actorType = user.getActorType();
                // Stops the removed teacher and marks the teacher area as not playing; assistants
                // are only stopped.
                if ("teacher".equals(actorType)) {
                    stopPlaying(user);
                    mView.isTeacherPlaying(false);
                    mView.updateTeacherAreaView();
                } else if ("assistant".equals(actorType)) {
                    stopPlaying(user);
                }
            }
        }

        @Override
        public void onPlaying(WcrUser user) {
            // Only teacher playback start and stop change the teacher area; other users' events
            // are ignored.
            if ("teacher".equals(user.getActorType())) {
                if (mView != null) {
                    mView.isTeacherPlaying(true);
                    mView.updateTeacherAreaView();
                }
            }
        }

        @Override
        public void onPlayStop(WcrUser user) {
            if ("teacher".equals(user.getActorType())) {
                if (mView != null) {
                    mView.isTeacherPlaying(false);
                    mView.updateTeacherAreaView();
                }
            }
        }


        @Override//rtmp 流 播放中
        public void onRtmpPlaying(String rtmpStreamId) {
            super.onRtmpPlaying(rtmpStreamId);
            if (!TextUtils.isEmpty(GroupClassRoomPresenter.this.rtmpStreamId)) {
                if (GroupClassRoomPresenter.this.rtmpStreamId.equals(rtmpStreamId)) {
                    if (mView != null) {
                        mView.setIsShowRtmpBg(false);
                    }
                }
            } else {
                if (mView != null) {
                    mView.setIsShowRtmpBg(false);
                }
            }
        }

        @Override
        public void onRtmpPlayStop(String rtmpStreamId) {
            super.onRtmpPlayStop(rtmpStreamId);
            if (!TextUtils.isEmpty(GroupClassRoomPresenter.this.rtmpStreamId)) {
                if (GroupClassRoomPresenter.this.rtmpStreamId.equals(rtmpStreamId)) {
                    logTag(TAG, "onRtmpPlayStop() ---> rtmpStreamId = " + GroupClassRoomPresenter.this.rtmpStreamId);
                }
            }
        }

        @Override//rtmp 流 播放 failure
        public void onRtmpPlayError(int errorCode, String rtmpStreamId) {
            super.onRtmpPlayError(errorCode, rtmpStreamId);
            if (!TextUtils.isEmpty(GroupClassRoomPresenter.this.rtmpStreamId)) {
                if (GroupClassRoomPresenter.this.rtmpStreamId.equals(rtmpStreamId)) {
                    //正在推流并且播放失败的时候，需要显示的图片
                    if (mView != null) {
                        if (isOpenRtmp) {
                            mView.setIsShowRtmpBg(true);
                        } else {
                            //没有在推流，背景图隐藏
                            mView.setIsShowRtmpBg(false);
                        }
                    }
                }
            } else {
                if (mView != null) {
                    mView.setIsShowRtmpBg(false);
                }
            }
        }

        @Override
        public void onStreamsync(StreamsyncBean bean, boolean open) {
            super.onStreamsync(bean, open);
            isOpenRtmp = open;
            if (mView != null) {
                mView.setIsShowRtmpBg(open);
            }
            if (open) {
                getMsRtmp(mJoinInfo);
            } else {
                //关闭手动rtmp拉流播放
                if (mView != null) {
                    mView.stopPlayingRtmpUrl();
                }
            }

        }

        @Override
        public void onStreamctrl(StreamctrlBean bean, boolean open) {
            super.onStreamctrl(bean, open);
            isOpenRtmp = open;
            if (mView != null) {
                mView.setIsShowRtmpBg(open);
            }
            if (open) {
                getMsRtmp(mJoinInfo);
            } else {
                if (mView != null) {
                    mView.stopPlayingRtmpUrl();
                }
            }
        }
    };


    /**
     * @param view     GroupClassRoomActivity
     * @param joinInfo 加入房间信息
     */
    public GroupClassRoomPresenter(GroupClassContract.IView view, WcrClassJoinInfo joinInfo) {
        // The view is cast to GroupClassRoomActivity, so any other IView implementation throws
        // ClassCastException here.
        mView = view;
        mGroupClassRoomActivity = (GroupClassRoomActivity) view;
        mJoinInfo = joinInfo;
    }

    /**
     * Stops only the user held in mTeacher; other streams started through this presenter are not
     * stopped here.
     */
    private void destroyPlayer() {
        if (mTeacher != null) {
            stopPlaying(mTeacher);
        }
    }

    /**
     * User-agent header for getMsRtmp: "Android/", the device model, then a fixed client token and
     * version string.
     */
    private String getUA() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Android/").append(Build.MODEL).append(" ").append("zhiboyun").append("/").append("3.1.0.0");
        return buffer.toString();
    }


    /**
     * 初始化交互功能
     */
    private void initInteraction() {
        // Delegates to the view, which sets up its interaction UI.
        mView.initInteraction();
    }


    /**
     * 初始化ViewModel，设置监听
     */
    private void initModules() {
        // The view models must be fetched before setListeners, which dereferences every one of
        // them; interaction setup comes last.
        initViewModel();
        setListeners();
        initInteraction();
    }

    /**
     * 初始化ViewModel
     */
    private void initViewModel() {
        // With no room, enter failure is reported at once and every view-model field stays null.
        if (mWcrLiveRoom == null) {
            if (mView != null) {
                mView.onEnterResult(false);
            }
            logTagE(TAG, "room is null");
            return;
        }
        mPlayingViewModel = mWcrLiveRoom.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = mWcrLiveRoom.getViewModel(RecordingViewModel.class);
        mOnlineUserViewModel = mWcrLiveRoom.getViewModel(OnlineUserViewModel.class);
        mRoomViewModel = mWcrLiveRoom.getViewModel(RoomViewModel.class);
        mRoomKitViewModel = mWcrLiveRoom.getViewModel(RoomKitViewModel.class);
        mStreamTalkViewModel = mWcrLiveRoom.getViewModel(StreamTalkViewModel.class);
    }

    private void logDebug(String message) {
        // Every line gets the red-packet prefix, so these entries can be found together in the
        // log.
        LogManager.getLogger().log("sendRedPacketData=>" + message);
    }

    private void logTag(String tag, String message) {
        LiveRoomManager.logger().logTag(tag, message);
    }

    private void logTagE(String tag, String message) {
        LiveRoomManager.logger().logTagE(tag, message);
    }


    private void sendRedPacketData(String api, UserRedPacketInfo userRedPacketInfo) {
        // Sends only while the kit view model exists, that is after enterRoom and before
        // onDestroy; the result callback only reads the code.
        if (mRoomKitViewModel != null) {
            logDebug("send Red packet result to server" + api);
            mRoomKitViewModel.sendRedPacketToService(api, userRedPacketInfo, result -> result.getCode());
        }
    }

    /**
     * 设置ViewModel监听
     */
    private void setListeners() {
        mPlayingViewModel.addListener(mPlayingListener);
        mRecordingViewModel.addListener(mRecordingListener);
        mOnlineUserViewModel.addListener(mOnlineUserListener);
        mRoomViewModel.addListener(mRoomListener);
        mRoomKitViewModel.addListener(mRoomKitListener);
        // The stream-talk view model takes a single listener through setListener, unlike the
        // others, and the room listener is registered on the room itself.
        mStreamTalkViewModel.setListener(mStreamTalkListener);
        mWcrLiveRoom.registerListener(mLiveRoomListener);
    }


    @Override
    public void onStart() {

    }

    @Override
    public Room createRoom() {
        // Builds the room once from the activity and join info; later calls return the same
        // instance until onDestroy sets it to null.
        if (mWcrLiveRoom == null) {
            mWcrLiveRoom = (WcrLiveRoom) new Room.RoomBuilder()
                    .setContext(mGroupClassRoomActivity)
                    .setJoinInfo(mJoinInfo)
                    .build();
        }
        return mWcrLiveRoom;
    }

    @Override
    public void enterRoom() {

        // Creates the room if needed and wires the view models and listeners before enter, so
        // events raised during entry have listeners to reach.
        if (mWcrLiveRoom == null) {
            createRoom();
        }
        initModules();
        mWcrLiveRoom.enter(result -> handleEnterResult(result));

    }

    @Override
    public int getLianMaiHandupKeepTime() {
        // Before a successful enter there is no config, so the keep time falls back to 60.
        return mRoomLevelConfigInfo != null ? mRoomLevelConfigInfo.getLianMaiHandupKeepTime() : 60;
    }

    @Override
    public void getMsRtmp(WcrClassJoinInfo joinInfo) {
        // Builds a client for the MS base URL and sends the real class id under "we_lesson_id"
        // together with the user-agent header. Failures are retried through RetryWhen and results
        // are observed on the main thread. Success hands the bean to the view, and errors are only
        // logged. joinInfo and its class info must be non-null.
        ApiService service = HttpManager.getInstance().getNetworkApi(URL.MS_BASEURL, ApiService.class);
        Map<String, String> map = new HashMap<>();
        String realClassID = joinInfo.getClassInfo().getRealClassID();
        map.put("we_lesson_id", realClassID);

        service.getMsRtmp(getUA(), map)
                .retryWhen(new RetryWhen())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MsTeacherRtmpBean>(mGroupClassRoomActivity) {

                    @Override
                    public void onError(ApiException ex) {
                        logTag(TAG, "MSSream  onError --" + ex.getMessage());
                    }

                    @Override
                    public void onSuccess(MsTeacherRtmpBean bean) {
                        logTag(TAG, "MSSream is " + bean);
                        if (mView != null) {
                            mView.setStreamInfo(bean);
                        }
                    }
                });

    }

    @Override
    public void onDestroy() {
        logTag(TAG, "GroupClassRoomPresenter is destroy");
        // Runs first, while mPlayingViewModel is still set, because stopPlaying does nothing once
        // it is null.
        destroyPlayer();
        if (mPlayingViewModel != null) {
            mPlayingViewModel.removeListener(mPlayingListener);
            // Each listener is removed before its field is set to null, so removeListener gets the
            // same instance that was added.
            mPlayingListener = null;
            mPlayingViewModel = null;
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.removeListener(mRecordingListener);
            mRecordingListener = null;
            mRecordingViewModel = null;
        }
        if (mOnlineUserViewModel != null) {
            mOnlineUserViewModel.removeListener(mOnlineUserListener);
            mOnlineUserListener = null;
            mOnlineUserViewModel = null;
        }

        if (mRoomViewModel != null) {
            mRoomViewModel.removeListener(mRoomListener);
            mRoomListener = null;
            mRoomViewModel = null;
        }
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.removeListener(mRoomKitListener);
            mRoomKitListener = null;
            mRoomKitViewModel = null;
        }
        if (redPacketInteractionViewWrapper != null) {
            redPacketInteractionViewWrapper.uninit();
            redPacketInteractionViewWrapper = null;
        }
        // With the view gone, any callback still delivered becomes a no-op through the mView
        // checks.
        mView = null;
        mGroupClassRoomActivity = null;
        mJoinInfo = null;
        // The room is left and then destroyed; a later createRoom builds a new one because the
        // field is reset below.
        if (mWcrLiveRoom != null) {
            mWcrLiveRoom.leave();
            mWcrLiveRoom.destroy();
        }
        mWcrLiveRoom = null;

    }

    @Override
    public void refreshRoom() {
        // Leaves with stream teardown, and handleRefreshResult re-enters on success; without a
        // room nothing happens.
        if (mWcrLiveRoom != null) {
            mWcrLiveRoom.leaveWithDestroyStream(result -> handleRefreshResult(result));

        }
    }

    @Override
    public void reportUnSign() {
        // Forwards only when the kit view model exists; the same guard applies to
        // requestTimerSync, sendResponder, sendTestAnswer and signIn.
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.reportUnSign();
        }
    }

    @Override
    public void requestTimerSync() {
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.requestMessageSync();
        }
    }


    @Override
    public void sendHandUp(String uid, boolean handUp, StreamMessage.Callback callback) {
        if (mStreamTalkViewModel != null) {
            // True raises the hand and false lowers it through the stream-talk view model; without
            // it the request is only logged as an error.
            if (handUp) {
                mStreamTalkViewModel.handup();
            } else {
                mStreamTalkViewModel.stopHandup();
            }
        } else {
            logTagE(TAG, "sendHandUp ---> mStreamTalkViewModel is null");
        }
    }

    @Override
    public void sendResponder() {
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.sendResponder();
        }
    }

    @Override
    public void sendTestAnswer(long idKey, String answer, StreamMessage.Callback callback) {
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.sendTestAnswer(idKey, answer, callback);
        }

    }

    @Override
    public void setAudioStatus(WcrUser wcrUser, boolean open) {
        // Audio is switched for the user's main stream; screen share audio goes by URL in the
        // playing listener.
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserAudio(wcrUser, open);
        }
    }

    @Override
    public void setRtmpStreamId(String rtmpStreamId) {
        // A null or empty id makes the RTMP callbacks act on any stream id instead of one.
        this.rtmpStreamId = rtmpStreamId;
    }

    @Override
    public void setVideoStatus(WcrUser user, boolean open) {
        // The view's teacher video state is updated even when no playing view model exists.
        if (mView != null) {
            mView.setTeacherVideoState(open);
        }
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserVideo(user, open);
        }
    }

    @Override
    public void signIn() {
        if (mRoomKitViewModel != null) {
            mRoomKitViewModel.signIn();
        }
    }

    @Override
    public void startPlaying(WcrUser user, int mode, FrameLayout parent) {
        if (mPlayingViewModel != null) {
            // Plays the user's main stream into the given container with PLAY_MODE.
            mPlayingViewModel.startPlaying(parent, PLAY_MODE, user);
        }

    }

    @Override
    public void startPlayingAudio(WcrUser user) {
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlayingAudio(user);
        }
    }

    @Override
    public void startPlayingScreenShare(WcrUser user, int mode, FrameLayout parent) {


        if (mPlayingViewModel != null) {
            // Plays the user's screen share URL, not the camera stream, into the container.
            mPlayingViewModel.startPlaying(parent, PLAY_MODE, user.getScreenShareStreamUrl());
        }
    }

    @Override
    public void stopPlaying(WcrUser user) {
        if (mPlayingViewModel != null) {
            mPlayingViewModel.stopPlaying(user);
        }

    }

    @Override
    public void initInteractionWrapper(InteractionWebView interactionWebView) {
        // The wrapper is created only once, and later calls keep the first WebView. Its report
        // callback passes the api string on to sendRedPacketData.
        if (redPacketInteractionViewWrapper == null) {
            redPacketInteractionViewWrapper = new RedPacketInteractionViewWrapper();
            redPacketInteractionViewWrapper.init(mGroupClassRoomActivity, mJoinInfo, interactionWebView, new RedPacketInteractionViewWrapper.InteractionNotifyInterface() {
                @Override
                public void hideRedPacketLayout() {
                    // Hide requests from the wrapper go straight to the activity.
                    mGroupClassRoomActivity.hideRedPacketLayout();
                }

                @Override
                public void reportToService(String api, UserRedPacketInfo userRedPacketInfo) {
                    sendRedPacketData(api, userRedPacketInfo);
                }

            });
        }
    }

    @Override
    public void startPlaying(String streamId, int mode, FrameLayout parent, String[] addrs) {
        if (mPlayingViewModel != null) {
            logTag(TAG, "startPlaying() ---> streamId = " + streamId);
            // Plays a stream by id from the given address list into the container, for example the
            // manual RTMP stream.
            mPlayingViewModel.startPlaying(parent, PLAY_MODE, streamId, addrs);
        }
    }

    @Override
    public void onStop() {
        // Ends any red packet grab with the "onStop-" tag when the screen stops.
        if (redPacketInteractionViewWrapper != null) {
            redPacketInteractionViewWrapper.onStopGrabRedPacket("onStop-");
        }
    }

    @Override
    public void stopPlaying(String streamId) {
        if (mPlayingViewModel != null) {
            // Stops a stream by id or URL, as onStopScreenShare does for the share stream.
            mPlayingViewModel.stopPlaying(streamId);
        }
    }

}
