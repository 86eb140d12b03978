/*
 * Pairs the view and presenter interfaces for the top window of a group class. The fragment or
 * view calls initData to hand the presenter a Room and itself. It then drives the presenter with
 * user, media and lifecycle calls. The presenter reports room events back through IView callbacks
 * such as joins, leaves, volume, layout and awards.
 */
package com.cytato.liveui.groupclass.presenter;

import android.widget.FrameLayout;

import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.base.BasePresenter;
import com.cytato.liveui.base.BaseView;

import java.util.List;

public interface GroupTopWindowContract {
    /**
     * Callbacks the presenter invokes; several pass a WcrUser while others identify the user only
     * by a string id.
     */
    interface IView extends BaseView{

        void userJoin(WcrUser user);

        void stopOtherPlaying();

        void setUserVolume(WcrUser mRoomUser, int volume);

        void teacherLeave(WcrUser mRoomUser);

        void setOtherStudentAudio(String mUserId,boolean open);

        void setOtherStudentVideo(WcrUser mRoomUser,boolean open);

        void onDoodleAuthorize(String mUserId,boolean isAuthorize);

        /**
         * Passes the layout mode together with the list of seat ids for the floating preview.
         */
        void onFloatPreviewLayoutMode(int mCurrentLayoutMode,  List<String> seats);

        /**
         * Carries the new size, position and an animate flag for one user's floating video.
         */
        void onFloatVideoPosChanged(String mUserId, float width, float height, float x, float y, boolean animate);

        void onFullScreenChange(boolean isFullScreen, String streamId);

        /**
         * Unlike the presenter's setOpenCamera, this variant also takes isChangeOperate, between
         * open and notify.
         */
        void setOpenCamera(boolean open, boolean isChangeOperate, boolean notify);

        void startPreview();

        void onFloatToPreview(String mUserId);

        /**
         * Unlike the presenter's setOpenAudio, this variant also takes isFromSetting, between
         * isTeacherControl and notify.
         */
        void setOpenAudio(boolean open, boolean isTeacherControl, boolean isFromSetting, boolean notify);

        void onAward(List<MessageAward.Award> awardlist, boolean isMore, String selfUserId);

        void studentLeave(WcrUser user);

        void userStatusChanged(WcrUser user, boolean isOnline);
    }

    interface IPresenter extends BasePresenter{
        /**
         * Supplies the room and the view that later presenter calls report back to.
         */
        void initData(Room mRoom,IView iView);

        void setAudioStatus(WcrUser user,boolean audioEnable);

        void setVideoStatus(WcrUser user, boolean videoEnable);

        void startPlayingAudio(WcrUser mRoomUser);

        /**
         * Unlike startPlayingAudio, this takes a layout that hosts the user's video.
         */
        void startPlaying(WcrUser mRoomUser, FrameLayout layout);

        void stopPlaying(WcrUser mRoomUser);

        /**
         * startPreview and startPublish both take the local frame for the user's own camera
         * output.
         */
        void startPreview(FrameLayout mLocalFrame);

        void startPublish(FrameLayout mLocalFrame);

        void setOpenCamera(boolean open, boolean needToast);

        void setOpenAudio(boolean open, boolean isTeacherControl, boolean needToast);

        /**
         * onBackground and onForeGround report the host's visibility changes; onDestroy is the
         * final teardown call.
         */
        void onBackground();

        void onForeGround();

        void onDestroy();

    }
}
