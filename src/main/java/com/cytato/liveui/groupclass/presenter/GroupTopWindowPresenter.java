/*
 * Presenter for the group-class top window: it connects one room's recording, playing, room and
 * online-user view models to the view passed into initData, which must run before anything else.
 * Listener callbacks from the view models mostly keep only "student" actors and push audio, video,
 * volume, award and layout state to the view. Calls from the view travel the other way, to the
 * same view models. The shared mSelf record holds the local user's id and audio and video flags;
 * it gates volume display and separates the user's own status changes from other students'. After
 * onDestroy the view models are gone, so calls that need them only log an error.
 */
package com.cytato.liveui.groupclass.presenter;

import android.view.View;
import android.widget.FrameLayout;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.media.MediaManager;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.util.List;

public class GroupTopWindowPresenter implements GroupTopWindowContract.IPresenter {


    private WcrClassJoinInfo.User mUserInfo;
    private PlayingViewModel mPlayingViewModel;
    private RecordingViewModel mRecordingViewModel;
    private RoomViewModel mRoomViewModel;
    private OnlineUserViewModel mOnlineUserViewModel;
    /**
     * Null until initData runs, so every callback checks it first. The toast code casts it to
     * android.view.View, so the view implementation must also be a View or those calls throw
     * ClassCastException.
     */
    private GroupTopWindowContract.IView mViewInterface;


    /**
     * The same mode value goes to both remote playback (startPlaying) and local preview
     * (startPreview).
     */
    private final int PLAY_MODE = 1;

    /**
     * The local user's record, created here and filled by initData with id and name. setOpenAudio
     * and setOpenCamera update its flags, and onPublishSuccess stores its stream id.
     */
    private WcrUser mSelf = new WcrUser();
    /**
     * Filled in initData from the class info; onFullScreenChanged uses it to ignore the teacher's
     * stream.
     */
    private String teacherId;//老师id


    private final String TAG = GroupTopWindowPresenter.class.getSimpleName();

    private void logTag(String tag, String msg) {
        LiveRoomManager.logger().logTag(tag, msg);
    }

    private void logTagE(String tag, String msg) {
        LiveRoomManager.logger().logTagE(tag, msg);
    }

    private WcrContext mWcrContext;
    private WcrClassJoinInfo mWcrClassJoinInfo;
    private WcrClassJoinInfo.ClassInfo mClassInfo;


    public GroupTopWindowPresenter() {

    }

    /**
     * Called only from onDestroy, before the view models are cleared, so stopPublish still reaches
     * the recording view model. The view is then told to stop its other playback.
     */
    private void destroyPlayer() {
        stopPublish();

        if (mViewInterface != null) {
            mViewInterface.stopOtherPlaying();
        }
    }


    /**
     * Receives events about the local capture and publishing.
     */
    private RecordingViewModel.Listener recordingListener = new RecordingViewModel.SimpleListener() {

        @Override
        public void onMirrorChanged(boolean status) {
            super.onMirrorChanged(status);
            // Mirroring reported by the view model is applied back to that same view model.
            mRecordingViewModel.enableMirror(status);
        }

        @Override
        public void onPublishSuccess(String streamId) {
            // Stores the stream id returned by a successful startPublish on mSelf.
            mSelf.setStreamId(streamId);
        }

        @Override
        public void onUpdateVideoStatus(boolean open, boolean isBackForeground) {
            if (mViewInterface != null) {
                logTag(TAG, "onUpdateVideoStatus ---> " + open + " -- isBackForeground = " + isBackForeground);
                // Only the second view flag depends on isBackForeground. For example, open=true
                // with isBackForeground=true gives setOpenCamera(true, false, true), and with
                // false it gives setOpenCamera(true, true, true).
                if (isBackForeground) {
                    mViewInterface.setOpenCamera(open, false, true);
                } else {
                    mViewInterface.setOpenCamera(open, true, true);
                }
            }
        }

        @Override
        public void onUpdateAudioStatus(boolean open, boolean isTeacherControl, boolean isBackForeground) {
            if (mViewInterface != null) {
                logTag(TAG, "onUpdateAudioStatus ---> " + open + " -- isBackForeground = " + isBackForeground);
                if (isBackForeground) {
                    mViewInterface.setOpenAudio(open, isTeacherControl, false, true);
                } else {
                    mViewInterface.setOpenAudio(open, isTeacherControl, true, true);
                }
            }
        }

        @Override
        public void onAudioVolumeChange(int volume) {
            if (mViewInterface == null) {
                return;
            }
            // 只在自己的麦克风打开时显示音量
            if (mSelf.isAudioOpen()) {
                mViewInterface.setUserVolume(mSelf, volume);
            }

        }
    };

    /**
     * Receives events about remote streams. Putting the "student" literal first means a null actor
     * type simply fails the check instead of throwing.
     */
    private PlayingViewModel.Listener playingListener = new PlayingViewModel.SimpleListener() {

        @Override
        public void onPlayStop(WcrUser user) {
            // When a student's playback stops, their current audio and video flags are sent to the
            // view again, exactly as onPlaying does below.
            if ("student".equals(user.getActorType()) && mViewInterface != null) {
                mViewInterface.setOtherStudentAudio(user.getUserId(), user.isAudioOpen());
                mViewInterface.setOtherStudentVideo(user, user.isVideoOpen());
            }
        }

        @Override
        public void onPlayUserAdd(WcrUser user) {
            if ("student".equals(user.getActorType()) && mViewInterface != null) {
                mViewInterface.userJoin(user);
            }
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser user, boolean isBackForeground) {
            if ("student".equals(user.getActorType())) {
                String userId = user.getUserId();
                logTag(TAG, "onPlayUserAudioStatusChanged is " + userId + " -- " + user.isAudioOpen() + " -- isBackForeground = " + isBackForeground);

                //自己的音频状态变化，同步到自己的控件
                if (userId.equals(mSelf.getUserId())) {
                    if (isBackForeground) {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenAudio(user.isAudioOpen(), false, false, true);
                        }
                    } else {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenAudio(user.isAudioOpen(), false, true, true);
                        }
                    }

                } else {
                    if (mViewInterface != null) {//这里只管别的用户，不管自己
                        mViewInterface.setOtherStudentAudio(userId, user.isAudioOpen());
                    }
                }
            }
        }


        @Override
        public void onPlayUserRemove(WcrUser user) {
            super.onPlayUserRemove(user);
            // This only stops the stream. View removal for a departing student happens in
            // onUserLeft.
            if ("student".equals(user.getActorType())) {
                stopPlaying(user);
            }

        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser user, boolean isBackForeground) {
            if ("student".equals(user.getActorType())) {
                String userId = user.getUserId();
                logTag(TAG, "onPlayUserVideoStatusChanged is " + userId + " -- " + user.isVideoOpen() + " -- isBackForeground = " + isBackForeground);
                //自己的视频状态变化，同步到自己的控件
                if (userId.equals(mSelf.getUserId())) {
                    if (isBackForeground) {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenCamera(user.isVideoOpen(), false, true);
                        }
                    } else {
                        if (mViewInterface != null) {
                            mViewInterface.setOpenCamera(user.isVideoOpen(), true, true);
                        }
                    }

                } else {
                    if (mViewInterface != null) {
                        mViewInterface.setOtherStudentVideo(user, user.isVideoOpen());
                    }
                }
            }
        }


        @Override
        public void onPlayUserVolume(WcrUser user, int volume) {
            // Unlike the other playing callbacks, this one has no actor-type filter, so any played
            // user's volume reaches the view while that user's audio is open.
            if (user.isAudioOpen() && mViewInterface != null) {
                mViewInterface.setUserVolume(user, volume);
            }
        }

        @Override
        public void onPlaying(WcrUser user) {
            if ("student".equals(user.getActorType()) && mViewInterface != null) {
                mViewInterface.setOtherStudentAudio(user.getUserId(), user.isAudioOpen());
                mViewInterface.setOtherStudentVideo(user, user.isVideoOpen());
            }
        }


    };

    /**
     * Receives room-wide events: awards, doodle permission, floating-window layout and full-screen
     * changes. Most are forwarded to the view unchanged.
     */
    private RoomViewModel.Listener roomListener = new RoomViewModel.SimpleListener() {


        @Override
        public void onAward(List<MessageAward.Award> awardList, int type) {
            if (mViewInterface != null) {
                // The view receives true only when type is exactly 0. Every other value gives
                // false.
                mViewInterface.onAward(awardList, type == 0, mSelf.getUserId());
            }
        }

        @Override
        public void onDoodleAuthorize(String toUserId, boolean isAuthorized) {
            super.onDoodleAuthorize(toUserId, isAuthorized);
            if (mViewInterface != null) {
                mViewInterface.onDoodleAuthorize(toUserId, isAuthorized);
            }
        }

        @Override
        public void onFloatPreviewLayoutMode(int type, List<String> userIds) {
            super.onFloatPreviewLayoutMode(type, userIds);
            if (mViewInterface != null) {
                mViewInterface.onFloatPreviewLayoutMode(type, userIds);
            }
        }

        @Override
        public void onFloatVideoPosChanged(String targetUserId, float width, float height, float x, float y, boolean animate) {
            if (mViewInterface != null) {
                mViewInterface.onFloatVideoPosChanged(targetUserId, width, height, x, y, animate);
            }
        }

        @Override
        public void onFloatToPreview(String targetUserId) {
            if (mViewInterface != null) {
                mViewInterface.onFloatToPreview(targetUserId);//切正式区
            }
        }

        @Override
        public void onFullScreenChanged(boolean fullScreen, String streamId) {
            //这里只管学生的，跳过老师
            // The id is a stream id; its user id part is compared.
            if (!MediaManager.getUserIdByStreamId(streamId).equals(teacherId) && mViewInterface != null) {
                mViewInterface.onFullScreenChange(fullScreen, streamId);
            }
        }

    };


    /**
     * Receives presence events. Students and teachers go to separate view methods, and any other
     * actor type is ignored.
     */
    private OnlineUserViewModel.Listener onlineUserListener = new OnlineUserViewModel.SimpleListener() {

        @Override
        public void onUserLeft(WcrUser user) {
            super.onUserLeft(user);
            String actorType = user.getActorType();
            if ("student".equals(actorType)) {
                // The departing student's stream is stopped before the view is told the student
                // left.
                stopPlaying(user);

                if (mViewInterface != null) {
                    mViewInterface.studentLeave(user);
                }
            } else if ("teacher".equals(actorType)) {
                if (mViewInterface != null) {
                    mViewInterface.teacherLeave(user);
                }
            }
        }

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {
            super.onUserStatusChanged(user, status);
            if (mViewInterface != null) {
                // Only STATUS_ONLINE maps to true; any other status value is passed as false.
                mViewInterface.userStatusChanged(user, status == WcrUser.STATUS_ONLINE);
            }
        }
    };

    @Override
    public void initData(Room room, GroupTopWindowContract.IView iView) {
        this.mViewInterface = iView;
        mWcrContext = room.getWcrContext();
        mWcrClassJoinInfo = mWcrContext.getClassJoinInfo();
        mUserInfo = mWcrClassJoinInfo.getUser();
        mClassInfo = mWcrClassJoinInfo.getClassInfo();
        teacherId = mClassInfo.getTeacherID();
        mSelf.setUserId(mUserInfo.getUserId());
        mSelf.setUserName(mUserInfo.getUserName());


        mPlayingViewModel = room.getViewModel(PlayingViewModel.class);
        mRecordingViewModel = room.getViewModel(RecordingViewModel.class);
        mRoomViewModel = room.getViewModel(RoomViewModel.class);
        mOnlineUserViewModel = room.getViewModel(OnlineUserViewModel.class);

        mRecordingViewModel.addListener(recordingListener);
        mPlayingViewModel.addListener(playingListener);
        mRoomViewModel.addListener(roomListener);
        mOnlineUserViewModel.addListener(onlineUserListener);


    }

    @Override
    public void onBackground() {
        // The recording side goes to background first. If it throws, the playing side is skipped
        // and the exception is only printed.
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
    public void onDestroy() {
        destroyPlayer();
        if (mPlayingViewModel != null) {
            mPlayingViewModel.removeListener(playingListener);
            playingListener = null;
            mPlayingViewModel = null;
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.removeListener(recordingListener);
            recordingListener = null;
            mRecordingViewModel = null;
        }
        if (mOnlineUserViewModel != null) {
            mOnlineUserViewModel.removeListener(onlineUserListener);
            onlineUserListener = null;
            mOnlineUserViewModel = null;
        }
        if (mRoomViewModel != null) {
            mRoomViewModel.removeListener(roomListener);
            roomListener = null;
            mRoomViewModel = null;
        }
    }

    @Override
    public void onForeGround() {
        // Same order and exception handling as onBackground, but each view model is returned to
        // the foreground.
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

    @Override
    public void setAudioStatus(WcrUser user, boolean open) {
        logTag(TAG, "setAudioStatus ---> " + user.getUserId() + " -- " + open);
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserAudio(user, open);
        } else {
            logTagE(TAG, "setAudioStatus() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void setOpenAudio(boolean open, boolean isTeacherControl, boolean needToast) {
        logTag(TAG, "setOpenAudio ---> " + open + " -- " + needToast);
        if (mSelf != null) {
            mSelf.setAudioOpen(open);
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.setRecordAudio(open);
        }
        if (needToast) {
            if (open) {
                if (mViewInterface != null) {
                    ToastUtils.show(((View) mViewInterface).getContext(), isTeacherControl ? "老师已取消全体禁麦" : "麦克风已打开");
                }

            } else {
                if (mViewInterface != null) {
                    ToastUtils.show(((View) mViewInterface).getContext(), isTeacherControl ? "老师已开启全体禁麦" : "麦克风已关闭");
                }
            }
        }

    }

    @Override
    public void setOpenCamera(boolean open, boolean needToast) {
        logTag(TAG, "setOpenCamera ---> " + open + " -- " + needToast);
        if (mSelf != null) {
            mSelf.setVideoOpen(open);
        }
        if (mRecordingViewModel != null) {
            mRecordingViewModel.setRecordVideo(open);
        }
        if (open) {
            if (mViewInterface != null) {
                mViewInterface.startPreview();
            }
        } else {
            stopPreview();
        }

        if (needToast) {
            if (open) {
                if (mViewInterface != null) {
                    ToastUtils.show(((View) mViewInterface).getContext(), "摄像头已打开");
                }
            } else {
                if (mViewInterface != null) {
                    ToastUtils.show(((View) mViewInterface).getContext(), "摄像头已关闭");
                }

            }
        }

    }

    @Override
    public void setVideoStatus(WcrUser user, boolean open) {
        logTag(TAG, "setVideoStatus ---> " + user.getUserId() + " -- " + open);
        if (mPlayingViewModel != null) {
            mPlayingViewModel.setPlayUserVideo(user, open);
        } else {
            logTagE(TAG, "setVideoStatus() ---> PlayingViewModel is null");
        }


    }


    @Override
    public void startPlaying(WcrUser user, FrameLayout videoFrameLayout) {
        logTag(TAG, "startPlaying ---> " + user.getUserId());
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlaying(videoFrameLayout, PLAY_MODE, user);
        } else {
            logTagE(TAG, "startPlaying() ---> PlayingViewModel is null");
        }
    }


    @Override
    public void startPlayingAudio(WcrUser user) {
        logTag(TAG, "startPlayingAudio ---> " + user.getUserId());
        if (mPlayingViewModel != null) {
            mPlayingViewModel.startPlayingAudio(user);
        } else {
            logTagE(TAG, "startPlayingAudio() ---> PlayingViewModel is null");
        }
    }

    @Override
    public void startPreview(FrameLayout videoFrameLayout) {
        logTag(TAG, "startPreview()");
        if (mRecordingViewModel != null) {
            mRecordingViewModel.startPreview(videoFrameLayout, PLAY_MODE);
        } else {
            logTagE(TAG, "startPreview() ---> RecordingViewModel is null");
        }
    }

    @Override
    public void startPublish(FrameLayout videoFrameLayout) {
        logTag(TAG, "startPublish()");
        if (mRecordingViewModel != null) {
            startPreview(videoFrameLayout);
            mRecordingViewModel.startPublish();
        } else {
            logTagE(TAG, "startPublish() ---> RecordingViewModel is null");
        }
    }

    @Override
    public void stopPlaying(WcrUser user) {
        logTag(TAG, "stopPlaying ---> " + user.getUserId());
        if (mPlayingViewModel != null) {
            mPlayingViewModel.stopPlaying(user);
        } else {
            logTagE(TAG, "stopPlaying() ---> PlayingViewModel is null");
        }
    }

    /**
     * Called from setOpenCamera when the camera closes, and from stopPublish.
     */
    public void stopPreview() {
        logTag(TAG, "stopPreview()");
        if (mRecordingViewModel != null) {
            mRecordingViewModel.stopPreview();
        } else {
            logTagE(TAG, "stopPreview() ---> RecordingViewModel is null");
        }
    }

    /**
     * The reverse of startPublish: the preview stops before publishing stops.
     */
    public void stopPublish() {
        logTag(TAG, "stopPublish()");
        if (mRecordingViewModel != null) {
            stopPreview();
            mRecordingViewModel.stopPublish();
        } else {
            logTagE(TAG, "stopPublish() ---> RecordingViewModel is null");
        }
    }



}
