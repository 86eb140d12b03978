/*
 * Drives the playback screen. initData takes the join info from saved state or the launch intent,
 * then initCloudConfigManagerNotify builds a Room without doodle, attaches view-model listeners
 * and enters it. Replay status 1 computes watermark text from room config and starts the player,
 * either directly or after ApiJoinRoom decides whether the recording is new-style. Statuses 0, 3
 * and 4 show an error, a timeout or a preparing hint. A successful enter starts chat and network
 * monitoring, and onDestroy leaves and destroys the room, reports the exit and drops the activity
 * reference.
 */
package com.cytato.liveui.playback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytato.commonutils.network.netstatelistener.PublicEnum;
import com.cytato.commonutils.network.netstatelistener.StateChangedNotify;
import com.cytato.commonutils.network.netstatelistener.StateControlWrapper;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.lang.ref.SoftReference;
import java.util.List;

public class VideoPlayBackPresenter implements VideoPlayBackContract.IPresenter {
    private static final String TAG = "VideoPlayBackPresenter";
    private VideoPlayBackContract.IView mView;
    /**
     * Held softly so the presenter does not keep the activity alive; get() returns null once
     * cleared, and onDestroy also nulls the field.
     */
    private SoftReference<Activity> mActivity;
    private WcrClassJoinInfo mJoinInfo;
    private Room mRoom;
    private StateControlWrapper stateWrapper;//网络状态监听管理器入口
    private StateChangedNotify stateNotifyListener;//网络状态通知
    /**
     * Set during replay status 1 and read later by startPlayer when the asynchronous join-room
     * answer arrives; stays null while watermarking is off.
     */
    private String waterMarkText;//水印文字
    private WcrContext mWcrContext;
    private List<String> replayLinesList;

    VideoPlayBackPresenter(Activity context, VideoPlayBackContract.IView view) {
        mActivity = new SoftReference<>(context);
        this.mView = view;
    }

    /**
     * Only code 0 counts as a successful enter; any other code is just logged, and chat and
     * network monitoring are not started.
     */
    private void onEnterResult(CompleteResult completeResult) {
        if (completeResult.getCode() == 0) {
            initModules();
            logTag("join room success ");
        } else {
            logTag("join room failed --> " + completeResult.getCode());
        }

    }

    private void onNetStateChanged(PublicEnum.NetState state) {
       // Passes the wrapper along with the state so the view can query it further.
       mView.netStateChanged(stateWrapper,state);
    }

    private void exitClassRoomTip() {
        // Leaving is skipped without a room, but both leave and playend reports are still sent.
        if (mRoom != null) {
            mRoom.leave();
        }
        Reporter.getInstance().reportLeaveRoomEvent(mActivity.get());
        Reporter.getInstance().reportReplayerAction(mActivity.get(), "playend", "");

    }

    /**
     * 初始化各模块
     */
    private void initModules() {
        // Runs only after a successful enter, so chat and network monitoring never start for a
        // room that failed to join.
        mView.initChatPage(mRoom);
        initStateWrapper();
    }

    private void initPlayer(boolean isNew, String replayUrl, String watermark, int watermarktimer) {
        mView.initPlayer(isNew, replayUrl, watermark, watermarktimer);
    }

    private void initStateNotifyListener() {
        // A new listener is created on each call and replaces the previous one.
        stateNotifyListener = state -> onNetStateChanged(state);
    }

    private void initStateWrapper() {
        // The wrapper is created once and reused, while init is called again with the fresh
        // listener.
        if (stateWrapper == null) {
            stateWrapper = new StateControlWrapper();
        }
        initStateNotifyListener();
        stateWrapper.init(mActivity.get(), stateNotifyListener);
        // When the current state is DATA, the view shows its network-traffic tip immediately
        // rather than waiting for a change event.
        if (stateWrapper.getNetState() == PublicEnum.NetState.DATA) {
            mView.displayNetworkFlowTip();
        }
    }

    private void initViewModel() {
        logTag("VideoPlayBackPresenter is initViewModel");
        // initViewModel runs before mRoom.enter, so these listeners are attached before the room
        // starts reporting.
        RoomViewModel mRoomViewModel = mRoom.getViewModel(RoomViewModel.class);
        if (mRoomViewModel != null) {
            mRoomViewModel.addListener(new RoomViewModel.SimpleListener() {
                @Override
                public void onReplayStatus(int status, String replayUrl, List<String> backUrls, String replayHint) {
                    logTag("onReplayStatus is [ " + status + " ] replayUrl is [ " + replayUrl + " ]"
                            + " backUrls is [ " + backUrls + " ]");
                    // Events arriving after onDestroy has nulled the room are ignored.
                    if (null == mView || null == mRoom) {
                        return;
                    }
                    // Statuses 0, 1, 3 and 4 are handled; any other status is ignored.
                    switch (status) {
                        case 0:
                            mView.showReplayError();
                            break;
                        case 1:
                            mWcrContext = mRoom.getWcrContext();
                            RoomLevelConfigInfo roomLevelConfigInfo = mWcrContext.getRoomConfigInfo();
                            boolean isLightLevel = false;
                            if (roomLevelConfigInfo != null) {
                                isLightLevel = roomLevelConfigInfo.isLightLevel();
                            }
                            int watermark_type_user_phone = 2; //用户姓名+手机号码
                            int watermark_type_user_id = 3;  //用户id
                            int watermark_type_user_id_phone = 4;//用户姓名 + 用户id
                            // The watermark applies only when its status is 1. For example, type 2
                            // with name "A" and phone "123" yields "A 123", type 3 yields the user
                            // id, and any other type uses the configured text.
                            if (roomLevelConfigInfo != null && roomLevelConfigInfo.getWatermark_status() == 1) {
                                // 显示水印
                                if (roomLevelConfigInfo.getWatermark_type() == watermark_type_user_phone) {
                                    waterMarkText = mJoinInfo.getUser().getUserName() + " " + mJoinInfo.getUser().getPhoneNumber();
                                } else if (roomLevelConfigInfo.getWatermark_type() == watermark_type_user_id) {
                                    waterMarkText = mJoinInfo.getUser().getUserId();
                                } else if (roomLevelConfigInfo.getWatermark_type() == watermark_type_user_id_phone) {
                                    waterMarkText = mJoinInfo.getUser().getUserName() + " " + mJoinInfo.getUser().getUserId();
                                } else {
                                    waterMarkText = roomLevelConfigInfo.getWatermark_text();
                                }
                            }
                            // Display time falls back to 0 when there is no room config.
                            final int watermarktimer = roomLevelConfigInfo != null ? roomLevelConfigInfo.getWatermark_time() : 0;
                            // Light-level rooms, and users without a token, start the new-style
                            // player at once. Other rooms wait for ApiJoinRoom to report the
                            // record mode.
                            if (isLightLevel) {
                                initPlayer(true, replayUrl, waterMarkText, watermarktimer);
                            } else {
                                if (mJoinInfo != null && mJoinInfo.getUser() != null && !TextUtils.isEmpty(mJoinInfo.getUser().getUserToken())) {
                                    // A fresh request is made for each status-1 event. The player
                                    // starts only if the response carries data; on error it never
                                    // starts.
                                    ApiJoinRoom apiJoinRoom = new ApiJoinRoom();
                                    apiJoinRoom.setPlayBackNewOrOldListener(new ApiJoinRoom.PlayBackNewOrOldListener() {
                                        @Override
                                        public void isNewOrOld(boolean isNew) {
                                            startPlayer(replayUrl, watermarktimer, isNew);
                                        }
                                    });
                                    apiJoinRoom.joinRoom(mActivity.get(), mJoinInfo);
                                } else {
                                    initPlayer(true, replayUrl, waterMarkText, watermarktimer);
                                }
                            }
                            // A null list leaves the line picker unchanged, while an empty list is
                            // still passed to the view after being logged.
                            if (backUrls != null) {
                                replayLinesList = backUrls;
                                if (replayLinesList.size() == 0) {
                                    logTag("get cloud config replayLinesList  size 0");
                                }
                                mView.showVideoPlayLines(replayLinesList);
                                logTag("replayLinesList:" + String.valueOf(replayLinesList));
                            } else {
                                logTag("replayLinesList is null");
                            }
                            break;
                        case 3:
                            mView.showReplayTimeOut();
                            break;
                        case 4:
                            // 课堂准备中
                            if (!TextUtils.isEmpty(replayHint)) {
                                if (mView != null) {
                                    mView.setPrepareHintText(replayHint);
                                }
                            }
                            break;
                    }
                }

                // Reads waterMarkText when the callback fires, so it uses whatever value the field
                // holds at that moment.
                private void startPlayer(String replayUrl, int watermarktimer, boolean isNew) {
                    initPlayer(isNew, replayUrl, waterMarkText, watermarktimer);
                }

            });
        } else {
            logTagE("VideoPlayBackPresenter mRoomViewModel is null");
        }

        OnlineUserViewModel onlineUserViewModel = mRoom.getViewModel(OnlineUserViewModel.class);
        if (onlineUserViewModel != null) {
            onlineUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
                @Override
                public void onlineCountChanged(int count) {
                    // Forwards every online-count change straight to the view.
                    mView.onlineCountChanged(count);
                }
            });
        } else {
            logTagE("VideoPlayBackPresenter onlineUserViewModel is null");
        }
    }

    @Override
    public void initCloudConfigManagerNotify() {
        // A missing join info is reported, but the room is still built afterwards.
        if (mJoinInfo == null) {
            Reporter.getInstance().reportError(mActivity.get(), "common", "4",
                    "joininfo is null", "", "");
        }

        // Builds the room without the doodle module, since this screen only plays back.
        mRoom = new Room.RoomBuilder().
                setContext(mActivity.get()).
                setJoinInfo(mJoinInfo).excludeDoodle().build();
        mRoom.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int code) {
                super.beforeLeave(code);

                logTag("beforeLeave code is " + code);
                // Only leave code 1 forces the screen to exit; other codes are just logged.
                if (code == 1) {
                    if (mView != null) {
                        mView.forceExit();
                    }
                }
            }
        });
        // View-model listeners are registered before enter so that early status events reach them.
        initViewModel();
        mRoom.enter(completeResult -> onEnterResult(completeResult));
    }

    @Override
    public void initData(Bundle savedInstanceState, Intent intent) {
        logTag("VideoPlayBackPresenter is initData");

        // Saved state takes priority over the intent, so a recreated activity keeps the join info
        // it saved.
        if (savedInstanceState != null) {
            mJoinInfo = savedInstanceState.getParcelable("joinInfo");
            if (mJoinInfo != null) {
                logTag("savedInstanceState 's joinInfo is " + mJoinInfo.toString());
            } else {
                logTag("savedInstanceState 's joinInfo is null ");
            }
        } else {
            if (intent.getExtras() != null && intent.hasExtra("joinInfo")) {
                mJoinInfo = intent.getExtras().getParcelable("joinInfo");
            }
            if (mJoinInfo != null) {
                logTag("joinInfo from intent is " + mJoinInfo.toString());
            } else {
                logTag("joinInfo from intent is null ");
            }
        }
        // Without join info the screen finishes and no room is created.
        if (mJoinInfo == null) {
            logTagE("VideoPlayBackPresenter mJoinInfo is null!");
            if (mView != null) {
                mView.finishActivity();
            }
        } else {
            mView.initView(mJoinInfo);
            initCloudConfigManagerNotify();
        }
    }

    protected void logTagE(String content) {
        LiveRoomManager.logger().logTagE(TAG, content);
    }


    @Override
    public void onDestroy() {
        logTag("VideoPlayBackPresenter is onDestroy");

        // Runs before mActivity is cleared because the leave reports need the activity.
        exitClassRoomTip();
        if (mActivity != null) {
            mActivity.clear();
            mActivity = null;
        }

        mJoinInfo = null;
        if (mRoom != null) {
            mRoom.destroy();
            mRoom = null;
        }
        // The wrapper is uninitialised but kept, which matches the reuse check in
        // initStateWrapper.
        if (stateWrapper != null) {
            stateWrapper.uninit();
        }
    }


    private void logTag(String content) {
        LiveRoomManager.logger().logTag(TAG, content);
    }

}
