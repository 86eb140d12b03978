/*
 * Declares the two sides of the one-to-one class screen. Presenter holds the commands that drive
 * the room: setup, stream push, play and preview, camera and audio switches, pause and resume, and
 * leaving or destroying. View holds the callbacks that report results and room events back, such
 * as entry and refresh outcome, volumes, class start and end, doodle permission, floating video
 * moves, dice, timer, awards and kick-out. Both sides extend the shared base interfaces.
 */
package com.cytato.liveui.one2one;

import android.content.Context;
import android.widget.FrameLayout;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

public interface One2OneContract {
    interface Presenter extends BasePresenter {
        void selfSwitchVideo(boolean isOpen);

        void isOpenCamera(boolean isOpen);

        void isOpenAudio(boolean isOpen);

        void leaveRoom();

        void stopPlay(WcrUser userInfo);

        void refreshRoom();

        void requestOnPlatform(WcrUser wcrUser);

        void destroyRoom();

        /**
         * Each play call takes the container to render into, an int display type and the user
         * whose stream is shown; screen share uses its own entry point.
         */
        void startPlayScreenShare(FrameLayout renderView, int roomDisplayType, WcrUser wcrUser);

        void startPlay(FrameLayout renderView, int roomDisplayType, WcrUser wcrUser);

        /**
         * Push and preview take no user because they work on the local stream; stopPush and
         * stopPreview end them.
         */
        void startPush(FrameLayout renderView, int roomDisplayType);

        void startPreview(FrameLayout renderView, int roomDisplayType);

        void stopPush();

        void stopPreview();

        /**
         * Builds a Room from the given context and join info and returns it; the View's
         * setCameraStatus also takes a Room.
         */
        Room initRoom(Context context, WcrClassJoinInfo joinInfo);

        void setPlayMode(WcrUser userInfo, int streamDisplayType);

        void pause();

        void resume();

        boolean isTeacherCloseMyVideo();

        boolean isTeacherCloseMyAudio();


    }

    interface View extends BaseView {
        void onTeacherPlaying(WcrUser wcrUser);

        void onAssistantPlaying(WcrUser wcrUser);
        void onPlayingUserRemove(WcrUser wcrUser);
        void onScreenShare(WcrUser wcrRoomUser);
        void onStopScreenShare(WcrUser wcrRoomUser);
        void onTeacherVideoOpen(WcrUser wcrUser);

        void enterRoomSuccess();

        void enterRoomFailed();

        /**
         * Success and failure come as a pair here, reporting the outcome of the Presenter's
         * refreshRoom.
         */
        void refreshRoomSuccess();

        void refreshRoomFailed();

        /**
         * isMuted is true when the participant's audio is closed.
         */
        void onPlayingVolume(boolean isMuted,int volume);

        /**
         * Takes the same muted flag and volume as onPlayingVolume.
         */
        void onRecordingVolume(boolean isMuted,int volume);

        void setCameraStatus(Room room);

        void onStudentVideoOpen(boolean isOpen);

        void onPushSuccess();


        void onClassStart(String timeStamp);

        void onClassEnd(String timeStamp);

        void onTeacherState(int status);

        void onDoodleAuthorize(boolean isAuthorize);

        /**
         * The float view's size and position are given as floats, and playingOnRoot is passed
         * alongside them.
         */
        void onFloatVideoPosChanged(String userIdentity, float width, float height, float x, float y
                , boolean playingOnRoot);

        void onDiceCommand(String body, String cmd, int number);

        void onFloatToPreview(String userIdentity);

        /**
         * Carries the same size and position floats as onFloatVideoPosChanged, but without
         * playingOnRoot.
         */
        void onChangePreviewToFloat(String userIdentity, float width, float height, float x, float y);

        /**
         * The cmd, cause and state arrive as strings, and only seconds is numeric.
         */
        void onTimerCommand(String body, String cmd, String cause, String state, int seconds);

        /**
         * Takes no arguments, so the View gets no reason or user with the kick-out.
         */
        void onKickOut();

        void onAward(int awardCount, int type);

        void onUndefined(String data);
    }
}
