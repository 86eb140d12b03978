/*
 * Connects a live class Room and its view models to a one-to-one classroom view. initRoom builds
 * the Room once, takes the playing, recording, online user, doodle, room kit and room view models
 * from it, registers listeners on them and enters the room. Those listeners turn room events into
 * view calls and toasts, while the public methods pass view requests on to the view models. Three
 * pieces of state are shared across callbacks: shareStreamId holds the latest screen share stream,
 * and two flags record whether the teacher closed the local microphone or camera so both can be
 * reopened when the teacher leaves. initRoom must run first, since the view model fields stay null
 * until it does.
 */
package com.cytato.liveui.one2one;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.cytato.commonutils.display.ToastUtils;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;

import java.util.List;

/**
 * The view is given once in the constructor and kept for the presenter's life, and most callbacks
 * check it for null before calling it.
 */
public class One2OnePresenter implements One2OneContract.Presenter {

    /**
     * Both fields are filled in initRoom from the Room and are null before that call.
     */
    private PlayingViewModel playingViewModel;
    private RecordingViewModel recordingViewModel;

    private Room room;
    private One2OneContract.View view;
    private RoomViewModel roomViewModel;

    /**
     * Set from the stream URL in onScreenShare and cleared to null once a joining teacher has
     * stopped that stream.
     */
    private String shareStreamId;
    /**
     * Set from the teacher's audio and video updates and read through the two getters. They are
     * cleared when the teacher leaves, after the matching device is reopened, and the video flag
     * is also cleared by selfSwitchVideo.
     */
    private boolean isTeacherCloseMyAudio, isTeacherCloseMyVideo;
    private RoomKitViewModel roomKitViewModel;

    public One2OnePresenter(One2OneContract.View view) {
        this.view = view;
    }

    /**
     * Receives remote stream events from the playing view model and is registered in initRoom
     * before the room is entered.
     */
    private PlayingViewModel.Listener playListener = new PlayingViewModel.SimpleListener() {
        @Override
        public void onPausedScreenShare() {
            super.onPausedScreenShare();
            ToastUtils.show((Context) view, "老师暂停了共享");
        }

        @Override
        public void onPlayUserAdd(WcrUser wcrUser) {
            super.onPlayUserAdd(wcrUser);
            // Only the teacher and assistant actor types reach the view; any other actor type is
            // ignored.
            if ("teacher".equals(wcrUser.getActorType())) {
                if (view != null) {
                    view.onTeacherPlaying(wcrUser);
                }
            } else if ("assistant".equals(wcrUser.getActorType())) {
                if (view != null) {
                    view.onAssistantPlaying(wcrUser);
                }
            }
        }

        @Override
        public void onPlayUserAudioStatusChanged(WcrUser wcrUser, boolean success) {
            super.onPlayUserAudioStatusChanged(wcrUser, success);
            // Applies the user's current audio flag to playback, then shows the view as muted
            // exactly when audio is closed, with volume reset to 0.
            playingViewModel.setPlayUserAudio(wcrUser, wcrUser.isAudioOpen());
            if (view != null) {
                view.onPlayingVolume(!wcrUser.isAudioOpen(), 0);
            }
        }

        @Override
        public void onPlayUserRemove(WcrUser wcrUser) {
            super.onPlayUserRemove(wcrUser);
            if (view != null) {
                view.onPlayingUserRemove(wcrUser);
            }
        }

        @Override
        public void onPlayUserScreenShareAudioStatusChanged(WcrUser wcrUser) {
            super.onPlayUserScreenShareAudioStatusChanged(wcrUser);
            // Screen share streams are addressed by their URL rather than by the user, so audio
            // and video are toggled on that URL.
            playingViewModel.setPlayUserAudio(wcrUser.getScreenShareStreamUrl(), wcrUser.isShareAudioOpen());
        }

        @Override
        public void onPlayUserScreenShareVideoStatusChanged(WcrUser wcrUser) {
            super.onPlayUserScreenShareVideoStatusChanged(wcrUser);
            playingViewModel.setPlayUserVideo(wcrUser.getScreenShareStreamUrl(), wcrUser.isShareVideoOpen());
        }

        @Override
        public void onPlayUserVideoStatusChanged(WcrUser wcrUser, boolean success) {
            super.onPlayUserVideoStatusChanged(wcrUser, success);
            playingViewModel.setPlayUserVideo(wcrUser, wcrUser.isVideoOpen());
            if (view != null) {
                view.onTeacherVideoOpen(wcrUser);
            }
        }

        @Override
        public void onPlayUserVolume(WcrUser wcrUser, int volume) {
            super.onPlayUserVolume(wcrUser, volume);
            // Volume is forwarded only while the user's audio is open, so a closed stream keeps
            // the muted state set by onPlayUserAudioStatusChanged.
            if (view != null && wcrUser.isAudioOpen()) {
                view.onPlayingVolume(false, volume);
            }
        }

        @Override
        public void onScreenShare(WcrUser wcrUser) {
            // The URL is remembered so a later teacher join can stop this stream in onUserJoined.
            shareStreamId = wcrUser.getScreenShareStreamUrl();
            if (view != null) {
                view.onScreenShare(wcrUser);
            }
        }

        @Override
        public void onStopScreenShare(WcrUser wcrUser) {
            // Playback of the share stream is stopped by URL before the view is told to remove it.
            playingViewModel.stopPlaying(wcrUser.getScreenShareStreamUrl());
            if (view != null) {
                view.onStopScreenShare(wcrUser);
            }
        }

    };

    /**
     * Receives local capture and publish events from the recording view model.
     */
    private RecordingViewModel.Listener recordListener = new RecordingViewModel.SimpleListener() {

        @Override
        public void onAudioVolumeChange(int volume) {
            super.onAudioVolumeChange(volume);
            // Recording volume is shown only while local audio is not muted, matching the playing
            // listener's rule for remote users.
            if (view != null && !recordingViewModel.isAudioMute()) {
                view.onRecordingVolume(false, volume);
            }
        }

        @Override
        public void onMirrorChanged(boolean mirror) {
            super.onMirrorChanged(mirror);
            // Mirror changes are applied back to the recording view model.
            recordingViewModel.enableMirror(mirror);
        }

        @Override
        public void onPublishStop(int errorCode) {
            super.onPublishStop(errorCode);
        }

        @Override
        public void onPublishSuccess(String userStreamId) {
            super.onPublishSuccess(userStreamId);
            if (view != null)
                view.onPushSuccess();
        }

        @Override
        public void onUpdateAudioStatus(boolean audioOpen, boolean forAll, boolean fromBackground) {
            super.onUpdateAudioStatus(audioOpen, forAll, fromBackground);
            // For example audioOpen false sets the flag true, turns recording audio off, shows the
            // view muted at volume 0 and toasts; onUserLeft later reads the flag to reopen the
            // microphone.
            isTeacherCloseMyAudio = !audioOpen;
            recordingViewModel.setRecordAudio(audioOpen);
            if (view != null) {
                view.onRecordingVolume(!audioOpen, 0);
            }
            if (audioOpen && view != null) {
                ToastUtils.show((Context) view, "老师打开了您的麦克风");
            } else {
                ToastUtils.show((Context) view, "老师关闭了您的麦克风");
            }
        }

        @Override
        public void onUpdateVideoStatus(boolean videoOpen, boolean fromBackground) {
            super.onUpdateVideoStatus(videoOpen, fromBackground);
            // Same pattern as audio: videoOpen false sets the flag, stops video recording, tells
            // the view the local video is off, and toasts.
            isTeacherCloseMyVideo = !videoOpen;
            recordingViewModel.setRecordVideo(videoOpen);
            if (view != null) {
                view.onStudentVideoOpen(videoOpen);
            }
            if (videoOpen && view != null) {
                ToastUtils.show((Context) view, "老师打开了您的摄像头");
            } else {
                ToastUtils.show((Context) view, "老师关闭了您的摄像头");
            }
        }
    };

    /**
     * A code of 0 means success; any other code is reported as a failed entry.
     */
    private void onEnterRoomResult(CompleteResult result) {
        if (result.getCode() == 0) {
            if (view != null)
                view.enterRoomSuccess();
        } else {
            if (view != null)
                view.enterRoomFailed();
        }
    }

    /**
     * On success the room is entered again without a result callback, because refreshRoom left it
     * with its streams destroyed; on failure only the view is told.
     */
    private void onRefreshRoomResult(CompleteResult result) {
        if (result.getCode() == 0) {
            room.enter();
            if (view != null)
                view.refreshRoomSuccess();
        } else {
            if (view != null)
                view.refreshRoomFailed();
        }
    }

    /**
     * The Room is built only once; later calls keep the existing room and ignore the new context
     * and join info.
     */
    private void createRoom(Context context, WcrClassJoinInfo joinInfo) {
        if (room == null) {
            room = new Room.RoomBuilder()
                    .setContext(context)
                    .setJoinInfo(joinInfo)
                    .build();
        }
    }

    @Override
    public void destroyRoom() {
        room.destroy();
    }

    @Override
    public Room initRoom(Context context, WcrClassJoinInfo joinInfo) {
        // View models are fetched first, then the playing and recording listeners are added, then
        // the room is entered and the remaining listeners are registered.
        createRoom(context, joinInfo);

        playingViewModel = room.getViewModel(PlayingViewModel.class);
        recordingViewModel = room.getViewModel(RecordingViewModel.class);
        OnlineUserViewModel onlineUserViewModel = room.getViewModel(OnlineUserViewModel.class);

        roomKitViewModel = room.getViewModel(RoomKitViewModel.class);
        roomViewModel = room.getViewModel(RoomViewModel.class);
        playingViewModel.addListener(playListener);

        recordingViewModel.addListener(recordListener);
        // The entry result is routed to onEnterRoomResult, which reports success or failure to the
        // view.
        room.enter(result -> onEnterRoomResult(result));
        room.registerListener(new Room.SimpleListener() {

            @Override
            public void beforeLeave(int code) {
                super.beforeLeave(code);
                // code 1: kicked out of the room
                if (code == 1 && view != null) {
                    view.onKickOut();
                }
            }

            @Override
            public void entered() {
                super.entered();
                // The room itself is passed so the view can read camera status once entry
                // completes.
                view.setCameraStatus(room);
            }

        });

        // Tracks who joins, leaves or changes status, acting only on users whose actor type is
        // teacher.
        onlineUserViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);

                // The teacher joining stops the last screen share stream seen, and the id is
                // then cleared.
                if ("teacher".equals(user.getActorType()) && !TextUtils.isEmpty(shareStreamId)) {
                    playingViewModel.stopPlaying(shareStreamId);
                    shareStreamId = null;
                }

                // Teacher state 0 is sent on every teacher join, whether or not a share stream was
                // stopped.
                if ("teacher".equals(user.getActorType())) {
                    if (view != null) {
                        view.onTeacherState(0);
                    }
                }

            }

            @Override
            public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);

                // Doodle permission is withdrawn and teacher state 1 is sent before any device is
                // reopened.
                if ("teacher".equals(user.getActorType())) {
                    if (view != null) {
                        view.onDoodleAuthorize(false);
                        view.onTeacherState(1);
                    }
                    // When the teacher leaves, the microphone or camera the teacher had closed is
                    // reopened, and the flags are reset after the reopen.
                    if (isTeacherCloseMyAudio) {
                        // isOpenAudio also updates the view and shows its own toast, exactly as a
                        // user-initiated toggle would.
                        isOpenAudio(true);
                        isTeacherCloseMyAudio = false;
                    }
                    if (isTeacherCloseMyVideo) {
                        isOpenCamera(true);
                        isTeacherCloseMyVideo = false;
                    }
                }

            }

            @Override
            public void onUserStatusChanged(WcrUser user, int status) {
                super.onUserStatusChanged(user, status);
                // The mapping is inverted: user status STATUS_OFFLINE becomes teacher state 1, the
                // same value sent when the teacher leaves, and any other status becomes 0, the
                // value sent when the teacher joins.
                if ("teacher".equals(user.getActorType())) {
                    if (view != null) {
                        if (status == WcrUser.STATUS_OFFLINE) {
                            view.onTeacherState(1);
                        } else {
                            view.onTeacherState(0);
                        }
                    }
                }
            }
        });

        // Doodle authorization changes are passed straight to the view; onUserLeft also withdraws
        // it when the teacher leaves.
        room.getViewModel(DoodleViewModel.class).addListener(new DoodleViewModel.SimpleListener() {
            @Override
            public void onAuthorize(boolean authorize) {
                super.onAuthorize(authorize);
                if (view != null) {
                    view.onDoodleAuthorize(authorize);
                }
            }
        });

        // Room kit commands are forwarded to the view unchanged, including unrecognised JSON
        // through onUndefined.
        roomKitViewModel.addListener(new RoomKitViewModel.SimpleListener() {

            @Override
            public void onDice(String body, String cmd, int number) {
                if (view != null)
                    view.onDiceCommand(body, cmd, number);
            }

            @Override
            public void onTimer(String body, String cmd, String cause, String state, int seconds) {
                if (view != null)
                    view.onTimerCommand(body, cmd, cause, state, seconds);
            }

            @Override
            public void onUndefined(String json) {
                if (view != null) {
                    view.onUndefined(json);
                }
            }

        });

        roomViewModel.addListener(new RoomViewModel.SimpleListener() {

            @Override
            public void onAward(List<MessageAward.Award> awards, int type) {
                super.onAward(awards, type);
                // An empty list is ignored, and only the first award's user id and total star
                // count are examined.
                if (awards.size() == 0) {
                    return;
                }
                String targetUserId = awards.get(0).getUserId();
                int totalStar = awards.get(0).getTotalStar();
                // Compares against the local user's id from the join info; for example a first
                // award for "u1" while the local id is "u1" forwards its totalStar and type, and
                // awards for other users are dropped.
                String self = room.getWcrContext().getClassJoinInfo().getUser().getUserId();
                if (view != null && targetUserId.equals(self)) {
                    view.onAward(totalStar, type);
                }
            }

            @Override
            public void onChangePreviewToFloat(String userId, float videoWidth, float videoHeight, float videoX, float videoY) {
                if (view != null) {
                    view.onChangePreviewToFloat(userId, videoWidth, videoHeight, videoX, videoY);
                }
            }

            @Override
            public void onClassStatusUpdate(int status, String roomId, long unixtime) {
                super.onClassStatusUpdate(status, roomId, unixtime);
                if (view != null) {
                    if (status == 0) {
                        // Status 0 starts the class and any other status ends it. The unixtime is
                        // passed on as text, for example 120 becomes "120".
                        view.onClassStart(unixtime + "");
                    } else {
                        view.onClassEnd(unixtime + "");
                    }
                }
            }

            @Override
            public void onFloatToPreview(String userId) {
                if (view != null) {
                    view.onFloatToPreview(userId);
                }
            }

            @Override
            public void onFloatVideoPosChanged(String userId, float videoWidth, float videoHeight, float videoX, float videoY, boolean lock) {
                if (view != null) {
                    view.onFloatVideoPosChanged(userId, videoWidth, videoHeight, videoX, videoY, lock);
                }
            }

            @Override
            public void onFullScreenChanged(boolean isShow, String streamId) {
                // Full screen is expressed through the float calls with an empty user id, a 1 by 1
                // size and position 0,0; leaving full screen sends onFloatToPreview with an empty
                // id.
                if (isShow) {
                    view.onChangePreviewToFloat("", 1, 1, 0, 0);
                } else {
                    view.onFloatToPreview("");
                }
            }

            @Override
            public void onRoomStatusUpdate(int status) {
                super.onRoomStatusUpdate(status);

                // Only status 5 triggers a message sync, and only once the room kit view model has
                // been set.
                if (status == 5 && roomKitViewModel != null) {
                    roomKitViewModel.requestMessageSync();
                }
            }

        });

        return room;
    }

    @Override
    public void isOpenAudio(boolean open) {
        recordingViewModel.setRecordAudio(open);
        if (view != null) {
            view.onRecordingVolume(!open, 0);
        }
        if (open && view != null) {
            ToastUtils.show((Context) view, "麦克风已打开");
        } else {
            ToastUtils.show((Context) view, "麦克风已关闭");
        }
    }

    @Override
    public void isOpenCamera(boolean open) {
        recordingViewModel.setRecordVideo(open);
        if (view != null) {
            view.onStudentVideoOpen(open);
        }
        if (open && view != null) {
            ToastUtils.show((Context) view, "摄像头已打开");
        } else {
            ToastUtils.show((Context) view, "摄像头已关闭");
        }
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
    public void leaveRoom() {
        // Does nothing when no room has been created.
        if (room != null)
            room.leave();
    }

    @Override
    public void pause() {
        // Both view models are sent to the background only when a room exists; resume reverses
        // this.
        if (room != null) {
            recordingViewModel.goBackground();
            playingViewModel.goBackground();
        }
    }

    @Override
    public void refreshRoom() {
        // Leaves with stream destruction, and onRefreshRoomResult re-enters the room on success.
        room.leaveWithDestroyStream(result -> onRefreshRoomResult(result));
    }

    @Override
    public void requestOnPlatform(WcrUser wcrUser) {
        // The request is dropped while roomViewModel is still null.
        if (roomViewModel != null) {
            roomViewModel.requestOnPlatform(wcrUser);
        }
    }

    @Override
    public void resume() {
        if (room != null) {
            recordingViewModel.backForeground();
            playingViewModel.backForeground();
            // Unlike pause, resume also requests a message sync after returning to the foreground.
            if (roomKitViewModel != null) {
                roomKitViewModel.requestMessageSync();
            }
        }
    }

    @Override
    public void selfSwitchVideo(boolean videoOpen) {
        isTeacherCloseMyVideo = false;
    }

    @Override
    public void setPlayMode(WcrUser user, int mode) {
        playingViewModel.setPlayMode(user, mode);
    }

    @Override
    public void startPlay(FrameLayout frameLayout, int type, WcrUser user) {
        // A null frame layout means audio-only playback for the user.
        if (frameLayout != null) {
            playingViewModel.startPlaying(frameLayout, type, user);
        } else {
            playingViewModel.startPlayingAudio(user);
        }
    }

    @Override
    public void startPlayScreenShare(FrameLayout frameLayout, int type, WcrUser user) {
        // Screen share playback is started by stream URL, the same key used to stop it.
        playingViewModel.startPlaying(frameLayout, type, user.getScreenShareStreamUrl());
    }

    @Override
    public void startPreview(FrameLayout frameLayout, int type) {
        recordingViewModel.startPreview(frameLayout, type);
    }

    @Override
    public void startPush(FrameLayout frameLayout, int type) {
        recordingViewModel.startPreview(frameLayout, type);
        recordingViewModel.startPublish();
    }

    @Override
    public void stopPlay(WcrUser user) {
        playingViewModel.stopPlaying(user);
    }

    @Override
    public void stopPreview() {
        // Stops only the local preview; stopPush stops publishing separately.
        recordingViewModel.stopPreview();
    }

    @Override
    public void stopPush() {
        recordingViewModel.stopPublish();
    }

}
