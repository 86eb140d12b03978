/*
 * Shows each joined student of a group class as a video tile in a horizontal strip and keeps that
 * strip in step with audio, video, award and doodle state. studentJoin creates tiles and
 * studentLeave removes them, and both index them by user id in two maps: one for the tile root and
 * one for the inner video window. The inner window can be detached into separate maps while it is
 * shown full screen, on the platform or in a call, then reattached later, with a Listener hosting
 * it meanwhile. init must bind the container before tiles are added, and most state changes are
 * forwarded to the Listener after the tile is updated.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.media.MediaManager;
import com.cytato.livecore.model.WcrUser;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.smallclass.entity.UserState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupCustomScrollView extends HorizontalScrollView {

    /**
     * Tag passed with every log line this view writes through logTag.
     */
    private final String TAG = GroupCustomScrollView.class.getSimpleName();

    /**
     * Container the tiles are added to, in join order. It stays null until init binds it, so any
     * method that touches it must run after init.
     */
    @BindView(R2.id.group_student_video_container)
    public LinearLayout mLLOtherStudent;

    /**
     * 保存其他学生的视频
     */
    private Map<String, GroupStudentVideoWindow> mOtherStudentOrderMap = new HashMap<>();
    /**
     * Inner video window of each tile, keyed by user id. This is the view that moves out to the
     * full-screen, platform and call hosts and is added back, while the tile root in
     * mOtherStudentOrderMap stays in the strip.
     */
    private Map<String, GroupStudentVideoWindow> mOtherStudentChildViewMap = new HashMap<>();
    /**
     * User ids and user objects in join order. Join guards against duplicates with contains and
     * leave prunes them. The getters return these lists themselves, so callers see the live state
     * and can change it.
     */
    private List<String> mStudentIds = new ArrayList<>();
    private List<WcrUser> mStudentUsers = new ArrayList<>();
    /**
     * 流数据的缓存集合
     */
    private Map<String, UserState> mUserStateCache = new HashMap<>();
    /**
     * 群课  监听控制面板
     */
    private List<String> mBanMaiStudent = new ArrayList<>();
    /**
     * While a student's inner window is detached for the platform view it is held here until
     * onFloatToPreview puts it back. Full-screen and call windows follow the same pattern in the
     * next two maps.
     */
    private Map<String, GroupStudentVideoWindow> mGoPlatformStudents = new HashMap<>();//飞台学生数据
    private Map<String, GroupStudentVideoWindow> mFullScreenStudents = new HashMap<>();//全屏学生数据
    private Map<String, GroupStudentVideoWindow> mLianMaiStudents = new HashMap<>();//连麦学生数据
    /**
     * Holds the last value passed to updateAllAudio by a pass that found at least one joined tile.
     * While it is false, updateStudentAudio reports every single student as muted to the listener.
     */
    private boolean isOpenAllStudent = true;
    /**
     * Receiver of all callbacks. With no listener several methods return early and change nothing,
     * studentLeave among them.
     */
    private Listener mListener;

    public void onHandUp(String userId, boolean isOpen) {
    }

    /**
     * All constructors chain to the four-argument super constructor, which the platform offers
     * from API level 21 on.
     */
    public GroupCustomScrollView(Context context) {
        this(context, null);
    }

    public GroupCustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GroupCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置 SurfaceView 是否设置在上层
     */
    private void setSurfaceViewOverlay(ViewGroup parent, boolean mediaOverlay) {
        // Acts only when the first child is a SurfaceView. With mediaOverlay true its surface is
        // ordered above other media surfaces in the window, though still behind the window itself.
        if (parent != null && parent.getChildCount() > 0 && parent.getChildAt(0) instanceof SurfaceView) {
            SurfaceView surfaceView = (SurfaceView) parent.getChildAt(0);
            surfaceView.setZOrderMediaOverlay(mediaOverlay);
        }
    }

    /**
     * Replays cached award and doodle values onto a freshly created tile, so state received before
     * the student joined is shown. awardStudent and setDoodleAuthorize write the same values back
     * into the cache, which leaves it unchanged.
     */
    private void syncUserState(String userId) {
        UserState state = mUserStateCache.get(userId);
        if (state == null) return;
        //同步点赞
        awardStudent(userId, state.getStartNum());
        //同步手绘
        setDoodleAuthorize(userId, state.isDoodleAuthorize());
    }

    /**
     * 点赞
     *
     * @param userId   用户id
     * @param startNum 多少颗星
     */
    public void awardStudent(String userId, int startNum) {
        // The cache is updated before the tile checks, so a count for a student who has no tile
        // yet is kept and later applied by syncUserState.
        GroupStudentVideoWindow remoteView = mOtherStudentOrderMap.get(userId);
        UserState state = mUserStateCache.get(userId);
        if (state == null) {
            state = new UserState();
            mUserStateCache.put(userId, state);
        }
        state.setStartNum(startNum);
        if (remoteView == null) return;
        if (mOtherStudentChildViewMap.get(userId) == null) return;
        View dianzanLayout = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_layout);
        TextView tvDianzan = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_num_tv);
        // A count of zero or less leaves the badge as it is rather than hiding it. Larger counts
        // are capped in the text, so 5 shows as 5 and 1000 shows as 999+.
        if (startNum > 0) {
            if (dianzanLayout != null) {
                dianzanLayout.setVisibility(VISIBLE);
            }
            if (tvDianzan != null) {
                tvDianzan.setText(startNum > 999 ? "999+" : startNum + "");
            }
        }
    }

    /**
     * Drops only the cached award and doodle state. Tiles keep what they currently show, and
     * students who join afterwards start with nothing to replay.
     */
    public void changeStreamService() {
        /**
         * 缓存清理
         */
        mUserStateCache.clear();
        logTag(TAG, "changeStreamService clear playingStreamsCache");
    }


    /**
     * Removes every tile and empties both user id maps. The id and user lists, the state cache,
     * the ban list and any windows parked in the platform, full-screen and call maps are left as
     * they are.
     */
    public void clearCache() {
        mOtherStudentOrderMap.clear();
        mOtherStudentChildViewMap.clear();
        mLLOtherStudent.removeAllViews();
    }

    /**
     * The given streamId is matched by its user id part, so only the stored id equal to it is
     * handled, and the listener receives the original string, not the key. Any return below ends
     * the whole loop, not just the current key.
     */
    public void fullScreenListener(String streamId, boolean isFull) {
        if (TextUtils.isEmpty(streamId)) return;
        for (String key : mStudentIds) {
            if (MediaManager.getUserIdByStreamId(streamId).equals(key)) {
                if (mListener == null) continue;
                GroupStudentVideoWindow recLayout = mOtherStudentOrderMap.get(key);
                if (recLayout == null) return;
                if (mOtherStudentChildViewMap.get(key) == null) return;
                // Entering full screen detaches the inner window from its tile and parks it in
                // mFullScreenStudents so the exit branch can find it again. The listener receives
                // the window to place elsewhere.
                if (isFull) {
                    //全屏 view容器交换
                    GroupStudentVideoWindow fullVideoView = mOtherStudentChildViewMap.get(key);
                    if (fullVideoView == null) continue;
                    recLayout.removeView(fullVideoView);
                    mFullScreenStudents.put(key, fullVideoView);
                    mListener.onFullScreenListener(streamId, fullVideoView, true);
                } else {
                    //退出全屏 view容器交换
                    GroupStudentVideoWindow studentVideoFullView = mFullScreenStudents.get(key);
                    if (studentVideoFullView == null) return;
                    // Restores match-parent sizing before reattaching, since the container that
                    // hosted the window may have given it other layout params. It is then removed
                    // from that container, because a view can only have one parent.
                    studentVideoFullView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    if (studentVideoFullView.getParent() != null) {
                        ((ViewGroup) studentVideoFullView.getParent()).removeView(studentVideoFullView);
                    }
                    recLayout.addView(studentVideoFullView);
                    //取消对其的引用
                    mFullScreenStudents.remove(key);
                    mListener.onFullScreenListener(streamId, studentVideoFullView, false);
                }
            }
        }
    }

    /**
     * Returns null when the student has no tile or the inner window lacks the animation view.
     * getLLDianZan and getTvDianZan use the same lookup.
     */
    public ImageView getAwardAnimation(String userId) {
        if (mOtherStudentChildViewMap.get(userId) != null) {
            ImageView mAward1ImageView = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_award_1_animation);
            if (mAward1ImageView != null) return mAward1ImageView;
        }
        return null;
    }

    /**
     * Returns the live map of detached full-screen windows, not a copy. The raw Map type leaves
     * the caller to cast values to GroupStudentVideoWindow, and the same holds for the platform
     * and call getters.
     */
    public Map getFullScreenStudents() {
        return mFullScreenStudents;
    }

    public Map getGoPlatformStudents() {
        return mGoPlatformStudents;
    }

    public View getLLDianZan(String userId) {
        if (mOtherStudentChildViewMap.get(userId) != null) {
            View llDianZan = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_layout);
            if (llDianZan != null) return llDianZan;
        }
        return null;
    }

    public Map getLianMaiStudents() {
        return mLianMaiStudents;
    }

    public List<String> getOtherStudentIds() {
        return mStudentIds;
    }

    public List<WcrUser> getOtherStudentUsers() {
        return mStudentUsers;
    }

    public TextView getTvDianZan(String userId) {
        if (mOtherStudentChildViewMap.get(userId) != null) {
            TextView tvDianzan = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_dianzan_num_tv);
            if (tvDianzan != null) return tvDianzan;
        }
        return null;
    }

    /**
     * Returns the tile root, not the inner video window, or null when the student has no tile.
     */
    public GroupStudentVideoWindow getVideoWindowByUserId(String userId) {
        return mOtherStudentOrderMap.get(userId);
    }

    /**
     * Binds mLLOtherStudent by searching from the root of the current view hierarchy. It must
     * therefore run after this view sits in a hierarchy that contains the container, and before
     * any tile is added.
     */
    public void init() {
        ButterKnife.bind(this, getRootView());
    }

    /**
     * 连麦
     */
    public void lianMai(WcrUser user, boolean isLianMai) {
        // Joining a call detaches the inner window into mLianMaiStudents and shows the hang-up
        // icon. Leaving it hides the icon and moves the window back into the tile with
        // match-parent params. Nothing happens without a listener or a tile.
        if (user == null) return;
        if (mListener != null) {
            GroupStudentVideoWindow recLayout = mOtherStudentOrderMap.get(user.getUserId());
            if (recLayout == null) return;
            if (mOtherStudentChildViewMap.get(user.getUserId()) == null) return;
            ImageView tvLianMai = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_image_video_call_student_hang_up);

            if (isLianMai) {
                //连麦 view容器交换
                if (mOtherStudentChildViewMap.get(user.getUserId()) != null) {
                    GroupStudentVideoWindow lianMaiView = mOtherStudentChildViewMap.get(user.getUserId());
                    recLayout.removeView(lianMaiView);
                    mLianMaiStudents.put(user.getUserId(), lianMaiView);
                    mListener.onLianMaiListener(user, lianMaiView, true);
                    if (tvLianMai != null)
                        tvLianMai.setVisibility(VISIBLE);
                }
            } else {
                //退出连麦 view容器交换
                GroupStudentVideoWindow studentVideoLianMaiView = mLianMaiStudents.get(user.getUserId());
                // Leaving a call that was never joined finds no parked window and returns before
                // the hang-up icon is touched.
                if (studentVideoLianMaiView == null) return;
                if (tvLianMai != null)
                    tvLianMai.setVisibility(GONE);
                studentVideoLianMaiView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (studentVideoLianMaiView.getParent() != null) {
                    ((ViewGroup) studentVideoLianMaiView.getParent()).removeView(studentVideoLianMaiView);
                }
                recLayout.addView(studentVideoLianMaiView);

                //取消对其的引用
                mLianMaiStudents.remove(user.getUserId());
                mListener.onLianMaiListener(user, studentVideoLianMaiView, false);
            }
        }
    }


    /**
     * Both log helpers forward to the logger held by LiveRoomManager, and logTagE is the
     * error-level variant.
     */
    protected void logTag(String tag, String message) {
        LiveRoomManager.logger().logTag(tag, message);
    }

    protected void logTagE(String tag, String message) {
        LiveRoomManager.logger().logTagE(tag, message);
    }

    /**
     * 浮动窗口更新预览模式
     */
    public void onFloatToPreview(String userId) {
        // Undoes onPlatformListener. The parked window is resized to match-parent, removed from
        // whatever hosts it and added back to the tile root, then dropped from mGoPlatformStudents
        // before the listener is told.
        if (mListener != null) {
            GroupStudentVideoWindow movedWindow = mOtherStudentOrderMap.get(userId);
            if (movedWindow == null) return;
            GroupStudentVideoWindow floatStudentVideoWindow = mGoPlatformStudents.get(userId);
            if (floatStudentVideoWindow == null) return;

            floatStudentVideoWindow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (floatStudentVideoWindow.getParent() != null) {
                ((ViewGroup) floatStudentVideoWindow.getParent()).removeView(floatStudentVideoWindow);
            }

            movedWindow.addView(floatStudentVideoWindow);
            mGoPlatformStudents.remove(userId);
            mListener.onFloatToPreview(userId, floatStudentVideoWindow);
        }
    }

    /**
     * 飞台
     *
     * @param userId 用户id
     */
    public void onPlatformListener(String userId, float width, float height, float x, float y, boolean animate) {
        // Detaches the inner window from the tile and parks it in mGoPlatformStudents, passing
        // size, position and the animation flag to the listener unchanged so it can place the
        // window. A second call parks the same window again.
        if (mListener == null) return;
        GroupStudentVideoWindow recLayout = mOtherStudentOrderMap.get(userId);
        if (recLayout == null) return;
        if (mOtherStudentChildViewMap.get(userId) == null) return;
        if (mOtherStudentChildViewMap.get(userId) != null) {
            GroupStudentVideoWindow floatVideoView = mOtherStudentChildViewMap.get(userId);
            recLayout.removeView(floatVideoView);
            mGoPlatformStudents.put(userId, floatVideoView);
            mListener.onFloatVideoPosChanged(userId, floatVideoView, width, height, x, y, animate);
        }
    }

    /**
     * 刷新所有音视频状态
     */
    public void refreshAllVideoAndAudio() {
        // Re-applies each joined tile's video and audio look from the flags on its tag user and
        // reports both to the listener. Tiles are visited in strip order, and a tile whose inner
        // window is missing ends the pass.
        if (mListener != null) {
            for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
                WcrUser user = (WcrUser) ((GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i)).getTag();
                if (user != null && user.isJoined()) {
                    if (mOtherStudentChildViewMap.get(user.getUserId()) == null) return;
                    ImageView mLLLeaveRoomImg = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_leave_room_img);
                    ImageView mIvForbidVideoImg = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_forbid_video_img);
                    TextView mTvStudentName = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv);
                    TextView mTvStudentNameCenter = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv_center);
                    if (user.isVideoOpen()) {
                        if (mLLLeaveRoomImg != null) {
                            mLLLeaveRoomImg.setVisibility(GONE);
                            mLLLeaveRoomImg.setImageResource(R.drawable.liveui_avatar_placeholder);
                            mTvStudentName.setVisibility(View.VISIBLE);
                            mTvStudentNameCenter.setVisibility(View.GONE);
                        }
                        if (mIvForbidVideoImg != null) {
                            mIvForbidVideoImg.setVisibility(GONE);
                        }
                    } else {
                        if (mLLLeaveRoomImg != null) {
                            mLLLeaveRoomImg.setVisibility(View.VISIBLE);
                            // Image resource 0 clears the drawable, so a closed camera shows the
                            // image view without a picture, with the centered name instead of the
                            // corner name.
                            mLLLeaveRoomImg.setImageResource(0);
                            mTvStudentName.setVisibility(View.GONE);
                            mTvStudentNameCenter.setVisibility(View.VISIBLE);
                        }
                        if (mIvForbidVideoImg != null) {
                            mIvForbidVideoImg.setVisibility(View.VISIBLE);
                        }
                    }
                    mListener.onVideoListener(user, user.isVideoOpen());
                    ImageView mAudioImg = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_audio_img);

                    // Open audio sets image level 1 and closed audio sets 100, the same level
                    // setUserVolume uses for banned students.
                    if (user.isAudioOpen()) {
                        if (mAudioImg != null) {
                            mAudioImg.setImageLevel(1);
                        }
                    } else {
                        if (mAudioImg != null) {
                            mAudioImg.setImageLevel(100);
                        }
                    }
                    mListener.onAudioListener(user, user.isAudioOpen());
                }
            }
        }
    }

    /**
     * 涂鸦授权
     *
     * @param userId   用户id
     * @param authorize 是否授权
     */
    public void setDoodleAuthorize(String userId, boolean authorize) {
        // Like awardStudent, the flag is cached first so it lasts until the tile exists. The icon
        // is shown for true and removed from layout for false.
        GroupStudentVideoWindow window = mOtherStudentOrderMap.get(userId);
        UserState state = mUserStateCache.get(userId);
        if (state == null) {
            state = new UserState();
            mUserStateCache.put(userId, state);
        }
        state.setDoodleAuthorize(authorize);
        if (window == null) return;
        if (mOtherStudentChildViewMap.get(userId) == null) return;
        ImageView ivDoodle = mOtherStudentChildViewMap.get(userId).findViewById(R.id.group_student_scribble_authorize_img);

        if (ivDoodle != null) {
            ivDoodle.setVisibility(authorize ? VISIBLE : GONE);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * 设置音量
     */
    public void setSoundLevel(ImageView audioImg, int volume) {
        // Passes the volume straight through as the drawable level, so the caller must pass a
        // non-null view.
        audioImg.setImageLevel(volume);
    }

    /**
     * 学生设置音频的状态，全量更新
     */
    public void setStudentAudioStatus(WcrUser model) {
        // Refreshes the audio icon from the model's own flag, then reports that flag, without
        // touching the ban list or the tile's tag. Nothing happens when no listener is set.
        if (mListener != null) {
            GroupStudentVideoWindow video_root = mOtherStudentOrderMap.get(model.getUserId());
            if (video_root == null) return;
            if (mOtherStudentChildViewMap.get(model.getUserId()) == null) return;
            ImageView mAudioImg = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_audio_img);

            if (model.isAudioOpen()) {
                if (mAudioImg != null) {
                    mAudioImg.setImageLevel(1);
                }
            } else {
                if (mAudioImg != null) {
                    mAudioImg.setImageLevel(100);
                }
            }
            mListener.onAudioListener(model, model.isAudioOpen());
        }
    }

    /**
     * 学生设置视频的状态， 全量更新
     */
    public void setStudentVideoStatus(WcrUser model) {
        // Gives one student the same video look as refreshAllVideoAndAudio, taken from the model
        // rather than from the tile's tag. Unlike updateStudentVideo, it ignores device status and
        // the background panels.
        if (mListener != null) {
            GroupStudentVideoWindow video_root = mOtherStudentOrderMap.get(model.getUserId());
            if (video_root == null) return;
            if (mOtherStudentChildViewMap.get(model.getUserId()) == null) return;

            ImageView mLLLeaveRoomImg = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_leave_room_img);
            ImageView mIvForbidVideoImg = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_forbid_video_img);
            TextView mTvStudentName = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_name_tv);
            TextView mTvStudentNameCenter = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_name_tv_center);

            if (model.isVideoOpen()) {
                if (mLLLeaveRoomImg != null) {
                    mLLLeaveRoomImg.setVisibility(GONE);
                    mLLLeaveRoomImg.setImageResource(R.drawable.liveui_avatar_placeholder);
                    mTvStudentName.setVisibility(VISIBLE);
                    mTvStudentNameCenter.setVisibility(GONE);
                }
                if (mIvForbidVideoImg != null) {
                    mIvForbidVideoImg.setVisibility(GONE);
                }
            } else {
                if (mLLLeaveRoomImg != null) {
                    mLLLeaveRoomImg.setVisibility(VISIBLE);
                    mLLLeaveRoomImg.setImageResource(0);
                    mTvStudentName.setVisibility(GONE);
                    mTvStudentNameCenter.setVisibility(VISIBLE);
                }
                if (mIvForbidVideoImg != null) {
                    mIvForbidVideoImg.setVisibility(VISIBLE);
                }
            }
            mListener.onVideoListener(model, model.isVideoOpen());
        }
    }

    /**
     * 这里主要是更新学生的声量大小.
     *
     * @param model  学生的module数据类
     * @param volume 学生的音频大小
     */
    public void setUserVolume(WcrUser model, int volume) {
        // Runs without a listener and sends no callback. Banned students stay at level 100
        // whatever volume arrives, and everyone else gets the volume as the level.
        GroupStudentVideoWindow video_root = mOtherStudentOrderMap.get(model.getUserId());
        if (video_root == null) return;
        if (mOtherStudentChildViewMap.get(model.getUserId()) == null) return;
        ImageView mAudioImg = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_audio_img);

        //群课的控制面板
        if (mBanMaiStudent.contains(model.getUserId())) {//被禁麦的学生不显示声音
            mAudioImg.setImageLevel(100);
        } else {
            if (mAudioImg != null) {
                setSoundLevel(mAudioImg, volume);
            }
        }
    }

    /**
     * Creates a tile only for an unknown user id; a known id reuses its tile and just refreshes
     * the tag and user id. Both paths end by applying the model's video and audio flags. The audio
     * step also adds the student to the ban list or removes them when the tag user is joined.
     */
    public void studentJoin(WcrUser model) {
        if (model == null) return;
        String userId = model.getUserId();
        GroupStudentVideoWindow recLayout = mOtherStudentOrderMap.get(userId);
        if (recLayout == null) {
            // Inflated with this view as parent only so layout params resolve, without attaching;
            // the tile is added to mLLOtherStudent below.
            recLayout = (GroupStudentVideoWindow) (LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_top_group_student, GroupCustomScrollView.this, false));
            recLayout.setTag(model);
            recLayout.setUserId(model.getUserId());
            FrameLayout video_content = recLayout.findViewById(R.id.group_student_video);
            // Raises a SurfaceView that is already the first child of the video frame above other
            // media surfaces.
            setSurfaceViewOverlay(video_content, true);
            mLLOtherStudent.addView(recLayout);
            //姓名
            TextView tvStudentLeaveRoomName = recLayout.findViewById(R.id.group_student_name_tv);
            TextView tvStudentLeaveRoomNameCenter = recLayout.findViewById(R.id.group_student_name_tv_center);
            TextView tvStudentLeaveRoomStatus = recLayout.findViewById(R.id.group_student_bg_tv_name);
            TextView tv_student_center_name = recLayout.findViewById(R.id.tv_student_center_name);

            tvStudentLeaveRoomName.setText(model.getUserName());
            tvStudentLeaveRoomNameCenter.setText(model.getUserName());
            tvStudentLeaveRoomStatus.setText(model.getUserName());
            tv_student_center_name.setText(model.getUserName());
            recLayout.findViewById(R.id.rl_student_default).setVisibility(GONE);
            // The inner window must be stored before syncUserState runs, because the award and
            // doodle methods find their views through this map.
            mOtherStudentChildViewMap.put(userId, recLayout.findViewById(R.id.group_student_video_window_view));
            mOtherStudentOrderMap.put(userId, recLayout);

            if (!mStudentIds.contains(userId)) {
                mStudentIds.add(userId);
            }
            if (!mStudentUsers.contains(model)) {
                mStudentUsers.add(model);
            }
            syncUserState(model.getUserId());
            if (mListener != null) {
                mListener.onStudentJoin(model, video_content);
            }
        } else {
            //复用 view
            recLayout.setTag(model);
            recLayout.setUserId(model.getUserId());
        }
        // These calls match the tile by the tag set above, and they act only when that tag user
        // reports joined.
        updateStudentVideo(model, model.isVideoOpen());
        updateStudentAudio(model.getUserId(), model.isAudioOpen());
    }

    /**
     * Removal happens only when a listener is set, and the listener is told first, while the tile
     * is still in the strip. The state cache, the ban list and any detached window parked for this
     * user are kept.
     */
    public void studentLeave(WcrUser model) {
        if (mListener != null) {
            GroupStudentVideoWindow recLayout = mOtherStudentOrderMap.get(model.getUserId());
            if (recLayout == null) return;
            mListener.onStudentLeave(model);
            mLLOtherStudent.removeView(recLayout);
            mOtherStudentChildViewMap.remove(model.getUserId());
            mOtherStudentOrderMap.remove(model.getUserId());
            mStudentIds.remove(model.getUserId());
            mStudentUsers.remove(model);
        }
    }

    /**
     * 全量更新 其他人声音
     */
    public void updateAllAudio(boolean isAllOpen) {
        // Tells the listener the target audio state of every joined student without changing their
        // tags or icons. Example: with A in the ban list, calling this with true sends false for A
        // and true for the others, so a ban set before a close-all still holds after the open-all.
        logTag(TAG, "updateAllAudio ---> " + isAllOpen);
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            WcrUser user = (WcrUser) ((GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i)).getTag();
            if (user != null && user.isJoined()) {
                // Set inside the loop, so a strip with no joined tiles keeps the previous value.
                isOpenAllStudent = isAllOpen;
                boolean targetAudioOpen = isAllOpen;
                //点了一个人独白->关闭所有人声音->打开所有人声音 此时要筛选出被点了独白的人不被打开声音
                if (isAllOpen && mBanMaiStudent != null && mBanMaiStudent.size() > 0 && mBanMaiStudent.contains(user.getUserId())) {
                    targetAudioOpen = false;
                }
                mListener.onAudioListener(user, targetAudioOpen);
            }
        }
    }

    /**
     * 视频全量更新
     *
     * @param isAllOpen 是否打开全部视频
     */
    public void updateAllVideo(boolean isAllOpen) {
        // Writes the new video flag onto each joined tile's user object before redrawing, so later
        // refreshes and single updates see it. A missing inner window ends the pass.
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            GroupStudentVideoWindow user_root = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);
            WcrUser user = (WcrUser) user_root.getTag();
            if (user != null && user.isJoined()) {
                user.setVideoOpen(isAllOpen);
                user_root.setTag(user);
                if (mOtherStudentChildViewMap.get(user.getUserId()) == null) return;
                ImageView mLLLeaveRoomImg = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_leave_room_img);
                ImageView mIvForbidVideoImg = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_forbid_video_img);
                TextView mTvStudentName = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv);
                TextView mTvStudentNameCenter = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_name_tv_center);

                if (user.isVideoOpen()) {
                    if (mLLLeaveRoomImg != null) {
                        mLLLeaveRoomImg.setVisibility(GONE);
                        mLLLeaveRoomImg.setImageResource(R.drawable.liveui_avatar_placeholder);
                        mTvStudentName.setVisibility(View.VISIBLE);
                        mTvStudentNameCenter.setVisibility(View.GONE);
                    }
                    if (mIvForbidVideoImg != null) {
                        mIvForbidVideoImg.setVisibility(GONE);
                    }
                } else {
                    if (mLLLeaveRoomImg != null) {
                        mLLLeaveRoomImg.setVisibility(View.VISIBLE);
                        mLLLeaveRoomImg.setImageResource(0);
                        mTvStudentName.setVisibility(View.GONE);
                        mTvStudentNameCenter.setVisibility(View.VISIBLE);
                    }
                    if (mIvForbidVideoImg != null) {
                        mIvForbidVideoImg.setVisibility(View.VISIBLE);
                    }
                }
                mListener.onVideoListener(user, user.isVideoOpen());
            }
        }
    }

    /**
     * 更新单个学生的音频权限
     *
     * @param isOpen 要更改的音频状态
     * @param userId 要改变的学生的id
     */
    public void updateStudentAudio(String userId, boolean isOpen) {
        // Changes only the matching joined tile. Closing adds the id to the ban list and opening
        // removes it, and the tag user's flag and the icon follow isOpen directly.
        logTag(TAG, "updateStudentAudio ---> " + userId + " -- " + isOpen);
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            GroupStudentVideoWindow user_root = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);
            WcrUser user = (WcrUser) user_root.getTag();
            if (user != null && user.isJoined()) {
                if (user.getUserId().equals(userId)) {
                    if (isOpen) {
                        mBanMaiStudent.remove(userId);
                    } else {
                        if (!mBanMaiStudent.contains(userId)) {
                            mBanMaiStudent.add(userId);
                        }
                    }
                    user.setAudioOpen(isOpen);
                    user_root.setTag(user);
                    if (mOtherStudentChildViewMap.get(userId) == null) return;
                    ImageView mAudioImg = mOtherStudentChildViewMap.get(user.getUserId()).findViewById(R.id.group_student_audio_img);

                    if (user.isAudioOpen()) {
                        if (mAudioImg != null) {
                            mAudioImg.setImageLevel(1);
                        }
                    } else {
                        if (mAudioImg != null) {
                            mAudioImg.setImageLevel(100);
                        }
                    }
                    // The icon shows the requested state, but while all students are closed the
                    // listener always gets false. Example: after updateAllAudio(false),
                    // updateStudentAudio(id, true) sets the icon to level 1 and removes the ban,
                    // yet reports false.
                    if (mListener == null) {
                        // 未设置监听时只更新界面
                    } else if (isOpenAllStudent) {
                        mListener.onAudioListener(user, user.isAudioOpen());
                    } else {
                        mListener.onAudioListener(user, false);
                    }
                }
            }

        }
    }

    /**
     * 刷新学生在线状态 不会触发回调，只是UI更新
     */
    public void updateStudentStatus(WcrUser userData) {
        // Changes only the offline marker, which shows for any status other than STATUS_ONLINE.
        // Students without a tile are ignored.
        View recLayout = mOtherStudentOrderMap.get(userData.getUserId());
        if (recLayout != null) {
            boolean isOffline = userData.getStatus() == WcrUser.STATUS_ONLINE ? false : true;
            recLayout.findViewById(R.id.img_user_offline).setVisibility(isOffline ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 更新单个学生的视频权限
     *
     * @param model  要改变的学生
     * @param isOpen 要更改的视频状态
     */
    public void updateStudentVideo(WcrUser model, boolean isOpen) {
        // Unlike refreshAllVideoAndAudio, the closed-camera case here also picks a panel by the
        // model's device status.
        logTag(TAG, "updateStudentVideo ---> " + model.getUserId() + " -- " + isOpen);
        for (int i = 0; i < mLLOtherStudent.getChildCount(); i++) {
            GroupStudentVideoWindow user_root = (GroupStudentVideoWindow) mLLOtherStudent.getChildAt(i);
            WcrUser user = (WcrUser) user_root.getTag();
            if (user != null && user.isJoined()) {
                if (user.getUserId().equals(model.getUserId())) {
                    user.setVideoOpen(isOpen);
                    user_root.setTag(user);
                    if (mOtherStudentChildViewMap.get(model.getUserId()) == null) return;
                    ImageView mLLLeaveRoomImg = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_leave_room_img);
                    ImageView mIvForbidVideoImg = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_forbid_video_img);
                    TextView mTvStudentName = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_name_tv);
                    TextView mTvStudentNameCenter = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.group_student_name_tv_center);

                    RelativeLayout mRlCenter = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.rl_student_default);
                    RelativeLayout mRlCenter2 = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.rl_student_center);
                    TextView mTvLeftName = mOtherStudentChildViewMap.get(model.getUserId()).findViewById(R.id.tv_student_center_name);

                    if (user.isVideoOpen()) {
                        if (mLLLeaveRoomImg != null) {
                            mLLLeaveRoomImg.setVisibility(GONE);
                            mLLLeaveRoomImg.setImageResource(R.drawable.liveui_avatar_placeholder);
                            mTvStudentName.setVisibility(View.VISIBLE);
                            mTvStudentNameCenter.setVisibility(View.GONE);
                        }
                        if (mIvForbidVideoImg != null) {
                            mIvForbidVideoImg.setVisibility(GONE);
                        }
                        // Open video hides the rl_student_default panel, which studentJoin also
                        // hides on creation; the closed branch shows it again.
                        if (mRlCenter != null) {
                            mRlCenter.setVisibility(GONE); //背景板隐藏
                        }

                    } else {
                        if (mRlCenter != null) {
                            mRlCenter.setVisibility(View.VISIBLE); //背景板显示
                        }
                        if (mLLLeaveRoomImg != null) {
                            // Statuses 6 and 5 and the fallback each show rl_student_center with
                            // an image and a message in the centered name. Status 2 instead hides
                            // that panel and shows tv_student_center_name, leaving the image as it
                            // was. The whole chain runs only when mLLLeaveRoomImg was found.
                            if (model.getDeviceStatus() == 6) {//应用后台运行中
                                mLLLeaveRoomImg.setVisibility(View.VISIBLE);
                                mLLLeaveRoomImg.setImageResource(R.drawable.liveui_app_background);
                                mRlCenter2.setVisibility(View.VISIBLE);
                                mTvLeftName.setVisibility(View.GONE);
                                mTvStudentName.setVisibility(View.VISIBLE);
                                mTvStudentNameCenter.setVisibility(View.VISIBLE);
                                mTvStudentNameCenter.setText("应用后台运行中");

                            } else if (model.getDeviceStatus() == 2) {
                                mRlCenter2.setVisibility(View.GONE);
                                mTvLeftName.setVisibility(View.VISIBLE);
                                mTvStudentName.setVisibility(View.GONE);

                            } else if (model.getDeviceStatus() == 5) {  //未授权摄像头
                                mRlCenter2.setVisibility(View.VISIBLE);
                                mTvLeftName.setVisibility(View.GONE);
                                mTvStudentName.setVisibility(View.VISIBLE);
                                mLLLeaveRoomImg.setVisibility(View.VISIBLE);
                                mLLLeaveRoomImg.setImageResource(R.drawable.liveui_camera_uncheked);
                                mTvStudentNameCenter.setVisibility(View.VISIBLE);
                                mTvStudentNameCenter.setText("未授权摄像头");

                            } else {//未检测到摄像头
                                mRlCenter2.setVisibility(View.VISIBLE);
                                mTvLeftName.setVisibility(View.GONE);
                                mTvStudentName.setVisibility(View.VISIBLE);
                                mLLLeaveRoomImg.setVisibility(View.VISIBLE);
                                mLLLeaveRoomImg.setImageResource(R.drawable.liveui_camera_uncheked);
                                mTvStudentNameCenter.setVisibility(View.VISIBLE);
                                mTvStudentNameCenter.setText("未检测到摄像头");

                            }

                        }
                        if (mIvForbidVideoImg != null) {
                            mIvForbidVideoImg.setVisibility(View.VISIBLE);
                        }
                    }
                    if (mListener != null) {
                        mListener.onVideoListener(user, user.isVideoOpen());
                    }
                }
            }
        }
    }

    /**
     * Callbacks that hand detached windows and state changes to the host, while this view itself
     * only moves views between its tiles and its maps.
     */
    public interface Listener {
        void onAudioListener(WcrUser user, boolean isOpen);

        void onFloatToPreview(String userId, GroupStudentVideoWindow floatWindow);

        /**
         * Receives the window that onPlatformListener just detached, together with the size,
         * position and animation flag given to it.
         */
        void onFloatVideoPosChanged(String userId, GroupStudentVideoWindow floatWindow, float width, float height, float x, float y, boolean needAnimation);

        /**
         * streamId is the string passed to fullScreenListener, and isFull tells whether the window
         * was just detached or just put back.
         */
        void onFullScreenListener(String streamId, GroupStudentVideoWindow fullVideoContent, boolean isFull);

        void onLianMaiListener(WcrUser user, GroupStudentVideoWindow lianMaiWindow, boolean isLianMai);

        /**
         * videoRenderer is the tile's video frame, the same frame setSurfaceViewOverlay was
         * applied to on join.
         */
        void onStudentJoin(WcrUser user, FrameLayout videoRenderer);

        void onStudentLeave(WcrUser user);

        void onVideoListener(WcrUser user, boolean isOpen);
    }
}
