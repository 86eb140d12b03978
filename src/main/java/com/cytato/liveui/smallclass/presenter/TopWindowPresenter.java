/*
 * Presenter for a class window's video strip that connects four room view models (playing,
 * recording, room and online users) to a view interface. initData must run first: it seeds the
 * local user and the teacher from the join info, fetches the view models and registers one
 * listener on each. From then on the listeners turn stream, device, screen-share and membership
 * events into updates of mSelf and mTeacher plus calls on the view. A separate teacher record,
 * with its status and version, decides when a user's on-platform request is sent. Users are either
 * cached and matched against the room's float list, or requested at once.
 */
package com.cytato.liveui.smallclass.presenter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopWindowPresenter implements TopWindowContract.IPresenter {
    private static final String TAG = "TopWindowPresenter";

    private PlayingViewModel mPlayingViewModel;
    private RecordingViewModel mRecordingViewModel;
    private RoomViewModel mRoomViewModel;
    private OnlineUserViewModel mOnlineUserViewModel;
    private TopWindowContract.IView mViewInterface;

    /**
     * Both start as placeholders filled in by initData. mTeacher is replaced by the teacher's
     * stream user in onPlayUserAdd, and its id is what join and leave events are matched against.
     */
    private WcrUser mSelf = new WcrUser();
    private WcrUser mTeacher = new WcrUser();

    private WcrContext mWcrContext;

    /**
     * Set by teacher-driven device callbacks. onUserJoined reads them to close the device again
     * when the teacher rejoins.
     */
    private boolean isTeacherCloseMyAudio;
    private boolean isTeacherCloseMyVideo;
    private boolean isShareScreen;
    // 摄像头和麦克风打开/关闭toast提示标记
    private boolean audioOpened;
    private boolean videoOpened;

    /**
     * Kept apart from mTeacher: set only when a teacher joins and cleared on leave or refresh.
     * teacherInRoom and isNewTeacher read only this field.
     */
    private WcrUser teacher;

    /**
     * Last screen-share stream, kept so a rejoining teacher's stale share can be stopped. Nothing
     * here ever resets it to empty.
     */
    private String shareStreamId;

    /**
     * User ids most recently listed by onFloatStreamUsers. The 9 is only an initial capacity.
     */
    private List<String> platformUsers = new ArrayList<>(9);

    /**
     * Stream users keyed by user id, held until checkUsersOnPlatform finds them in platformUsers.
     */
    private Map<String, WcrUser> cacheUsers = new HashMap<>();

    // onUserStatusChanged 中老师最近一次回调的状态，-1 表示尚未收到
    private int teacherLastStatus = -1;

    /**
     * Reacts to the teacher changing this device's camera or microphone. It mirrors the change
     * into mSelf and the recorder and shows a toast for each event.
     */
    private RecordingViewModel.Listener selfListener = new RecordingViewModel.SimpleListener() {
        @Override
        public void onUpdateVideoStatus(boolean open, boolean fromBackground) {
            mSelf.setVideoOpen(open);
            // Device status is 1 when the camera is open and 2 when it is closed.
            mSelf.setDeviceStatus(open ? 1 : 2);
            // Remembered so that the camera is forced closed again if the teacher rejoins.
            isTeacherCloseMyVideo = !open;
            mRecordingViewModel.setRecordVideo(mSelf.isVideoOpen());
            if (open) {
                mRecordingViewModel.startPreview(mViewInterface.getMyPlayView(), PLAY_MODE);
            } else {
                mRecordingViewModel.stopPreview();
            }
            mViewInterface.setVideoStatus(mSelf);
            if (open && mViewInterface != null) {
                ToastUtils.show(((View)mViewInterface).getContext(), "老师打开了您的摄像头");
            } else {
                ToastUtils.show(((View)mViewInterface).getContext(), "老师关闭了您的摄像头");
            }
        }

        @Override
        public void onUpdateAudioStatus(boolean isOpen, boolean forAll, boolean fromBackground) {
            // In "super" small-class mode an open request leaves the microphone as it is and only
            // refreshes the view. Close requests still go through.
            if ("super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode()) && isOpen) {
                mViewInterface.setAudioStatus(mSelf);
                return;
            }
            // Any close counts as a teacher close, including a room-wide mute when forAll is true.
            isTeacherCloseMyAudio = !isOpen;
            mSelf.setAudioOpen(isOpen);
            mRecordingViewModel.setRecordAudio(mSelf.isAudioOpen());
            mViewInterface.setAudioStatus(mSelf);

            if (isOpen && mViewInterface != null) {
                // forAll distinguishes the room-wide mute from a per-user change.
                String msg = forAll ? "老师已取消全体禁麦" : "老师打开了您的麦克风";
                ToastUtils.show(((View)mViewInterface).getContext(),
                        msg);
            } else {
                String msg = forAll ? "老师已开启全体禁麦" : "老师关闭了您的麦克风";
                ToastUtils.show(((View)mViewInterface).getContext(),
                        msg);
            }
        }

        @Override
        public void onPublishSuccess(String publishId) {
            mSelf.setStreamId(publishId);
        }

        @Override
        public void onAudioVolumeChange(int volume) {
            if (mViewInterface != null) {
                // Volume is shown only while the local microphone is open, so a muted user shows
                // no level.
                if (mSelf.isAudioOpen()) {
                    mViewInterface.setUserVolume(mSelf, volume);
                }
            }
        }
    };

    /**
     * Handles remote streams: who is playing, device state, and the teacher's screen share.
     */
    private PlayingViewModel.Listener otherListener = new PlayingViewModel.SimpleListener() {
        @Override
        public void onPlaying(WcrUser user) {
            mViewInterface.setVideoStatus(user);
            mViewInterface.onPlayVideoStream(user, true);
        }

        @Override
        public void onPlayStop(WcrUser user) {
            mViewInterface.setVideoStatus(user);
            mViewInterface.onPlayVideoStream(user, false);
        }

        @Override
        public void onPlayUserAdd(WcrUser user) {
            // Only teacher streams start video here, in the avatar view, and assistant streams are
            // audio only. Any other user is only passed to the view.
            if ("teacher".equals(user.getActorType())) {
                mTeacher = user;
                mPlayingViewModel.startPlaying(mViewInterface.getTeacherAvatarPlayView(), PLAY_MODE, user.getStreamId());
            }
            else if("assistant".equals(user.getActorType())){
                mPlayingViewModel.startPlayingAudio(user.getStreamId());
            }
            mViewInterface.userStreamAdd(user);
            // With no teacher recorded, or a teacher whose version counts as new, the user is
            // cached for matching against the float list. With an old-version teacher the request
            // goes out at once, but requestOnPlatform drops it unless the teacher is online.
            if (isNewTeacher()) {
                cacheUsers.put(user.getUserId(), user);
                if (teacherInRoom()) {
                    checkUsersOnPlatform();
                }
            } else if (!isNewTeacher()) {
                requestOnPlatform(user);
            }
        }

        @Override
        public void onPlayUserRemove(WcrUser user) {
            super.onPlayUserRemove(user);
            // Removing the id from both collections keeps a later platform check from requesting a
            // user who has gone.
            cacheUsers.remove(user.getUserId());
            platformUsers.remove(user.getUserId());
            mPlayingViewModel.stopPlaying(user);
        }

        @Override
        public void onPlayUserVolume(WcrUser user, int volume) {
            if (user.isAudioOpen()) {
                mViewInterface.setUserVolume(user, volume);
            }
        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser user, boolean isBySelf) {
            // Playback is changed only for the local user, the teacher or ids the view accepts.
            // The view's status icon is refreshed in every case.
            if (user.getUserId().equals(mSelf.getUserId())
                    || user.getUserId().equals(mTeacher.getUserId())
                    || mViewInterface.shouldChangeVideoStatus(user.getUserId())) {
                mPlayingViewModel.setPlayUserVideo(user.getStreamId(), user.isVideoOpen());
            }
            mViewInterface.setVideoStatus(user);
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser user, boolean isBySelf) {
            if ("super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode()) && user.isAudioOpen()) {
                mViewInterface.setAudioStatus(user);
                return;
            }
            mPlayingViewModel.setPlayUserAudio(user.getStreamId(), user.isAudioOpen());
            mViewInterface.setAudioStatus(user);
        }

        // 屏幕共享启动
        @Override
        public void onScreenShare(WcrUser user) {
            // The separate screen view is used only when the user flags a new screen share and the
            // stream service is not "AGORA", compared case-insensitively. Otherwise the share
            // plays in the teacher avatar view.
            boolean isNewScreenShare = user.isNewScreenShare() && !"AGORA".equalsIgnoreCase(user.getStreamService());
            isShareScreen = true;

            shareStreamId = user.getScreenShareStreamUrl();

            mViewInterface.onShareScreen(true, isNewScreenShare);
            FrameLayout layout = isNewScreenShare
                    ? mViewInterface.getScreenPlayView()
                    : mViewInterface.getTeacherAvatarPlayView();
            // Playing uses mode 0 here, whereas camera streams use PLAY_MODE.
            mPlayingViewModel.startPlaying(layout, 0, user.getScreenShareStreamUrl());
        }

        // 屏幕共享停止
        @Override
        public void onStopScreenShare(WcrUser user) {
            boolean isNewScreenShare = user.isNewScreenShare() && !"AGORA".equalsIgnoreCase(user.getStreamService());

            // The isShareScreen guard makes a repeated stop event do nothing.
            if (isShareScreen) {
                isShareScreen = false;
                mPlayingViewModel.stopPlaying(user.getScreenShareStreamUrl());
                mViewInterface.onShareScreen(false, isNewScreenShare);
            }
        }

        @Override
        public void onPlayUserScreenShareAudioStatusChanged(WcrUser user) {
            super.onPlayUserScreenShareAudioStatusChanged(user);
            // Share audio and video switches act on the share stream URL, not on the user's camera
            // stream.
            mPlayingViewModel.setPlayUserAudio(user.getScreenShareStreamUrl(), user.isShareAudioOpen());
        }

        @Override
        public void onPlayUserScreenShareVideoStatusChanged(WcrUser user) {
            super.onPlayUserScreenShareVideoStatusChanged(user);
            mPlayingViewModel.setPlayUserVideo(user.getScreenShareStreamUrl(), user.isShareVideoOpen());
        }

        @Override
        public void onPausedScreenShare() {
            super.onPausedScreenShare();
            ToastUtils.show(((View)mViewInterface).getContext(), "老师暂停了共享");
        }
    };

    private RoomViewModel.Listener roomListener = new RoomViewModel.SimpleListener() {

        @Override
        public void onFullScreenChanged(boolean isFullscreen, String streamId) {
            mViewInterface.onFullScreenChange(isFullscreen, streamId);
        }

        @Override
        public void onAward(List<MessageAward.Award> list, int type) {
            // Type 0 is passed to the view as true.
            mViewInterface.onAward(list, type == 0, mSelf.getUserId());
        }

        @Override
        public void onDocAuthorize(boolean authorize, String[] ids) {
            super.onDocAuthorize(authorize, ids);
            mViewInterface.onDocAuthorize(authorize, ids);
        }

        @Override
        public void onDoodleAuthorize(String id, boolean isAuthorized) {
            super.onDoodleAuthorize(id, isAuthorized);
            mViewInterface.onDoodleAuthorize(id, isAuthorized);
        }

        @Override
        public void onFloatToPreview(String actorId) {
            mViewInterface.onFloatToPreview(actorId);
            // The actor id is used as the key for both collections, which hold user ids.
            cacheUsers.remove(actorId);
            platformUsers.remove(actorId);
        }

        @Override
        public void onFloatStreamUsers(List<String> stream) {
            // The list is replaced with a copy, then cached users in it are requested at once if
            // the teacher allows.
            platformUsers = new ArrayList<>(stream);
            checkUsersOnPlatform();
        }

        @Override
        public void onFloatVideoPosChanged(String actorId, float width, float height, float x, float y, boolean animate) {
            mViewInterface.onFloatVideoPosChanged(actorId, width, height, x, y, animate);
        }

        @Override
        public void onFloatPreviewLayoutMode(int mode, List<String> streamIds) {
            super.onFloatPreviewLayoutMode(mode, streamIds);
            mViewInterface.onFloatPreviewLayoutMode(mode, streamIds);
        }
    };

    private OnlineUserViewModel.Listener onlineUserListener = new OnlineUserViewModel.SimpleListener() {
        @Override
        public void onUserJoined(WcrUser user) {
            super.onUserJoined(user);
            mViewInterface.userJoin(user);
            if (user != null && !TextUtils.isEmpty(user.getUserId())) {
                // A teacher rejoin reapplies any close the teacher made earlier. isOpenAudio and
                // isOpenCamera may also toast.
                if (user.getUserId().equals(mTeacher.getUserId())) {
                    if (isTeacherCloseMyAudio) {
                        isOpenAudio(false);
                    }
                    if (isTeacherCloseMyVideo) {
                        isOpenCamera(false);
                    }
                }
            }
            // When the teacher (re)joins, the old share stream is stopped unless the last status
            // change reported STATUS_OFFLINE. The platform list is reset. teacher is assigned
            // first, so isNewTeacher checks the joining teacher's version when replaying cached
            // users for old-version teachers.
            if (user.getActorType().equals("teacher")) {
                if (!TextUtils.isEmpty(shareStreamId)) {
                    if (teacherLastStatus != WcrUser.STATUS_OFFLINE) {
                        mPlayingViewModel.stopPlaying(shareStreamId);
                    }
                }
                teacher = user;
                platformUsers.clear();
                // Replay happens only for old-version teachers. requestOnPlatform still needs the
                // teacher to be online, so users are dropped if the join arrives before an online
                // status.
                if (!isNewTeacher() && !cacheUsers.isEmpty()) {
                    for (WcrUser u : cacheUsers.values()) {
                        requestOnPlatform(u);
                    }
                    cacheUsers.clear();
                }
            }
        }

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {
            super.onUserStatusChanged(user, status);
            // This records status only for the teacher, and the teacher-join branch reads it.
            if (user != null && "teacher".equals(user.getActorType())) {
                teacherLastStatus = status;
            }
            mViewInterface.userStatusChanged(user);
        }

        @Override
        public void onUserLeft(WcrUser user) {
            super.onUserLeft(user);
            // The teacher is matched by mTeacher's id, not by actor type. That resets the teacher
            // record and the encoder resolution and drops all cached and platform state, while
            // other users are only removed from the two collections.
            if (user.getUserId().equals(mTeacher.getUserId())) {
                teacher = null;
                mRecordingViewModel.setEncodeToDefaultResolution();
                platformUsers.clear();
                cacheUsers.clear();
            } else {
                cacheUsers.remove(user.getUserId());
                platformUsers.remove(user.getUserId());
            }
            mViewInterface.userLeave(user);
        }
    };

    /**
     * Sends requests only when the teacher is online with a new version and both collections are
     * non-empty. It requests each listed id found in the cache, then empties the whole cache.
     * Example: platformUsers [a, b] and cache {a, c} request only a, and c is dropped too.
     */
    private void checkUsersOnPlatform() {
        if (shouldSendRequest() && !platformUsers.isEmpty() && !cacheUsers.isEmpty()) {
            for (String userId : platformUsers) {
                WcrUser user = cacheUsers.get(userId);
                if (user != null) {
                    mRoomViewModel.requestOnPlatform(user);
                }
            }
            cacheUsers.clear();
        }
    }

    @Override
    public WcrUser getUser(String userRole) {
        // Any role other than "teacher", including null, returns the local user.
        if ("teacher".equals(userRole)) {
            return mTeacher;
        }
        return mSelf;
    }

    @Override
    public void refreshToRestoreEncodeResolution() {
    }

    @Override
    public void initData(Room room, TopWindowContract.IView view) {
        // Audio starts open for the local user, while camera state is left at the WcrUser default.
        this.mWcrContext = room.getWcrContext();

        mSelf.setUserId(mWcrContext.getClassJoinInfo().getUser().getUserId());
        mSelf.setUserName(mWcrContext.getClassJoinInfo().getUser().getUserName());
        mSelf.setAudioOpen(true);
        mTeacher.setUserId(mWcrContext.getClassJoinInfo().getClassInfo().getTeacherID());
        mTeacher.setUserName(mWcrContext.getClassJoinInfo().getClassInfo().getTeacherName());

        // Every other method except onBackground and onForeGround uses these view models without a
        // null check, so initData must come first.
        mPlayingViewModel = room.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = room.getViewModel(RecordingViewModel.class);
        mRoomViewModel = room.getViewModel(RoomViewModel.class);
        mOnlineUserViewModel = room.getViewModel(OnlineUserViewModel.class);
        mPlayingViewModel.addListener(otherListener);
        mRecordingViewModel.addListener(selfListener);
        mRoomViewModel.addListener(roomListener);
        mOnlineUserViewModel.addListener(onlineUserListener);

        this.mViewInterface = view;
    }


    private static final int PLAY_MODE = 1;

    @Override
    public void setPlayMode(String mode) {
        mRecordingViewModel.setPlayMode(mode);
    }

    @Override
    public void startPush(FrameLayout myPlayView) {
        // Preview is started before publishing so the local view is already bound when the stream
        // goes out.
        startPreview(myPlayView);
        mRecordingViewModel.startPublish();
    }

    @Override
    public void startPreview(FrameLayout myPlayView) {
        mRecordingViewModel.startPreview(myPlayView, PLAY_MODE);
    }

    @Override
    public void stopPush() {
        mRecordingViewModel.stopPublish();
    }


    @Override
    public void startPlaying(WcrUser user, FrameLayout layout) {
        mPlayingViewModel.startPlaying(layout, PLAY_MODE, user);
    }

    @Override
    public void startPlayingAudio(WcrUser user) {
        mPlayingViewModel.startPlayingAudio(user);
    }

    @Override
    public void stopPlaying(WcrUser user) {
        mPlayingViewModel.stopPlaying(user);
    }

    /**
     * Local microphone toggle. In "super" mode opening is refused, as in the teacher callback.
     */
    @Override
    public void isOpenAudio(boolean openAudio) {
        if ("super".equals(mWcrContext.getRoomConfigInfo().getSmallClassMode()) && openAudio) {
            mViewInterface.setAudioStatus(mSelf);
            return;
        }
        mSelf.setAudioOpen(openAudio);
        mRecordingViewModel.setRecordAudio(mSelf.isAudioOpen());
        mViewInterface.setAudioStatus(mSelf);

        // audioOpened lets a toast show only on a real change. Opening twice toasts once, and a
        // first close before any open shows no toast.
        if (openAudio && mViewInterface != null) {
            if (!audioOpened) {
                ToastUtils.show(((View) mViewInterface).getContext(), "麦克风已打开");
                audioOpened = true;
            }
        } else {
            if (audioOpened) {
                ToastUtils.show(((View) mViewInterface).getContext(), "麦克风已关闭");
                audioOpened = false;
            }
        }
    }

    @Override
    public void isOpenCamera(boolean openCamera) {
        // Unlike isOpenAudio, there is no "super" mode check here.
        mSelf.setVideoOpen(openCamera);
        mRecordingViewModel.setRecordVideo(mSelf.isVideoOpen());
        if (openCamera) {
            mRecordingViewModel.startPreview(mViewInterface.getMyPlayView(), PLAY_MODE);
        } else {
            mRecordingViewModel.stopPreview();
        }
        mViewInterface.setVideoStatus(mSelf);

        if (openCamera && mViewInterface != null) {
            if (!videoOpened) {
                ToastUtils.show(((View) mViewInterface).getContext(), "摄像头已打开");
                videoOpened = true;
            }
        } else {
            if (videoOpened) {
                ToastUtils.show(((View) mViewInterface).getContext(), "摄像头已关闭");
                videoOpened = false;
            }
        }
    }

    /**
     * Same state change as isOpenAudio, but with no mode check and no toast.
     */
    @Override
    public void setSelfAudioStatus(boolean open) {
        mSelf.setAudioOpen(open);
        mRecordingViewModel.setRecordAudio(open);
        mViewInterface.setAudioStatus(mSelf);
    }

    @Override
    public void setSelfVideoStatus(boolean open) {
        mSelf.setVideoOpen(open);
        if (open) {
            startPreview(mViewInterface.getMyPlayView());
        } else {
            mRecordingViewModel.stopPreview();
        }
        mRecordingViewModel.setRecordVideo(open);
        mViewInterface.setVideoStatus(mSelf);
    }

    @Override
    public void setAudioStatus(WcrUser user, boolean open) {
        mPlayingViewModel.setPlayUserAudio(user, open);
    }

    @Override
    public void setVideoStatus(WcrUser user, boolean open) {
        mPlayingViewModel.setPlayUserVideo(user, open);
    }

    @Override
    public void setVideoStatusNotChangeState(WcrUser user, boolean open) {
        mPlayingViewModel.setPlayUserVideoNotChangeState(user, open);
    }

    @Override
    public void setAudioStatusNotChangeState(WcrUser user, boolean open) {
        mPlayingViewModel.setPlayUserAudioNotChangeState(user, open);
    }

    @Override
    public boolean isTeacherCloseMyAudio() {
        return isTeacherCloseMyAudio;
    }

    @Override
    public boolean isTeacherCloseMyVideo() {
        return isTeacherCloseMyVideo;
    }

    @Override
    public void onBackground() {
        // Null checks allow calls before initData. Any exception from the view models is printed
        // and swallowed.
        try {
            if (mRecordingViewModel != null) {
                mRecordingViewModel.goBackground();
            }
            if (mPlayingViewModel != null) {
                mPlayingViewModel.goBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onForeGround() {
        try {
            if (mRecordingViewModel != null) {
                mRecordingViewModel.backForeground();
            }
            if (mPlayingViewModel != null) {
                mPlayingViewModel.backForeground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean teacherInRoom() {
        // Requires a recorded teacher with status STATUS_ONLINE.
        return teacher != null && teacher.getStatus() == WcrUser.STATUS_ONLINE;
    }

    @Override
    public void refresh() {
        // Clears teacher tracking, toast flags and both collections. mSelf, mTeacher and the
        // teacher-close flags stay as they are.
        teacher = null;
        audioOpened = false;
        videoOpened = false;
        cacheUsers.clear();
        platformUsers.clear();
    }

    @Override
    public void requestOnPlatform(WcrUser user) {
        // Requests are dropped silently, not queued, when the teacher is not online.
        if (mRoomViewModel == null || !teacherInRoom()) {
            return;
        }
        mRoomViewModel.requestOnPlatform(user);
    }

    @Override
    public void selfSwitchVideo(boolean isOpen) {
        // The local user's own switch clears the teacher-close mark whatever isOpen is, so a
        // teacher rejoin will not force the camera off.
        isTeacherCloseMyVideo = false;
    }

    private boolean shouldSendRequest() {
        return teacherInRoom() && isNewTeacher();
    }

    /**
     * Only versions "1" and "1.0" count as old. A missing teacher, an empty version or any other
     * string such as "1.00" or "2" counts as new.
     */
    private boolean isNewTeacher() {
        return teacher == null
                || TextUtils.isEmpty(teacher.getVersion())
                || !(teacher.getVersion().equals("1") || teacher.getVersion().equals("1.0"));
    }
}
