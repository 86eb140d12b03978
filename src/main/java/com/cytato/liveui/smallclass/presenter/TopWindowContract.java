/*
 * Declares both sides of the small class top window. IView receives user, stream, award, screen
 * share, floating video and authorization events, and supplies the FrameLayouts that video is
 * drawn into. IPresenter takes commands to push, preview and play streams and to open or close
 * audio and video. The presenter is handed its Room and its IView through initData.
 */
package com.cytato.liveui.smallclass.presenter;

import android.widget.FrameLayout;

import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

/**
 * MVP contract for the small class top window, pairing the view's callbacks with the presenter's
 * commands.
 */
public interface TopWindowContract {
    /**
     * Callbacks that the presenter makes on the screen. Each user event carries the WcrUser it
     * concerns.
     */
    interface IView extends BaseView {

        void userJoin(WcrUser wcrUser);

        void userLeave(WcrUser wcrUser);

        void userStreamAdd(WcrUser wcrUser);

        void userStatusChanged(WcrUser wcrUser);

        void setUserVolume(WcrUser user, int vol);

        void setAudioStatus(WcrUser user);

        void setVideoStatus(WcrUser user);

        void onAward(List<MessageAward.Award> awardList, boolean isAnim, String userId);

        void onShareScreen(boolean startShare, boolean isUseAvatar);

        void allDownPlatform();

        void onFloatVideoPosChanged(String userId, float widthPercent, float heightPercent, float leftPercent, float topPercent, boolean isLayoutRefreshed);

        void onFloatPreviewLayoutMode(int mode, List<String> users);

        void onFloatToPreview(String userId);

        void refresh();

        void onFullScreenChange(boolean isFullPlatform, String streamId);

        void onPlayVideoStream(WcrUser user, boolean play);

        void onDoodleAuthorize(String userId, boolean authorize);

        void onDocAuthorize(boolean authorize, String[] authorizedIds);

        /**
         * The frames that show the local video, the shared screen and the teacher.
         */
        FrameLayout getMyPlayView();

        FrameLayout getScreenPlayView();

        FrameLayout getTeacherAvatarPlayView();

        boolean shouldChangeVideoStatus(String userId);
    }

    /**
     * Commands from the screen, acting on the Room passed to initData.
     */
    interface IPresenter extends BasePresenter {
        /**
         * Supplies the room and the view that this presenter reports back to.
         */
        void initData(Room room, IView view);

        WcrUser getUser(String userRole);

        void refreshToRestoreEncodeResolution();

        void setPlayMode(String mode);

        /**
         * startPush and startPreview take the frame that shows the local video, such as the one
         * from IView.getMyPlayView.
         */
        void startPush(FrameLayout myPlayView);

        void startPreview(FrameLayout myPlayView);

        void stopPush();

        /**
         * Plays a user's stream into the given layout. startPlayingAudio takes no layout, and
         * stopPlaying takes only the user.
         */
        void startPlaying(WcrUser user, FrameLayout layout);

        void startPlayingAudio(WcrUser user);

        void stopPlaying(WcrUser user);

        void isOpenAudio(boolean openAudio);

        void isOpenCamera(boolean openCamera);

        void setSelfAudioStatus(boolean open);

        void setSelfVideoStatus(boolean open);

        /**
         * Unlike setSelfAudioStatus and setSelfVideoStatus, these take the WcrUser whose audio or
         * video is changed.
         */
        void setAudioStatus(WcrUser user, boolean open);

        void setVideoStatus(WcrUser user, boolean open);

        void setVideoStatusNotChangeState(WcrUser user, boolean open);

        void setAudioStatusNotChangeState(WcrUser user, boolean open);

        boolean isTeacherCloseMyAudio();

        boolean isTeacherCloseMyVideo();

        void onBackground();

        void onForeGround();

        void refresh();

        void requestOnPlatform(WcrUser user);

        void selfSwitchVideo(boolean isOpen);
    }
}
