/*
 * Hosts one VideoWindow per joined student in a horizontal row where each window is one step wide
 * (a sixth of the screen width less 1dp), and only four slots minus the number of platform head
 * images count as on screen. studentJoin creates a window, tags it with its WcrUser, caches it by
 * user id and asks the Listener to start playback; studentLeave stops playback and removes it.
 * Touch scrolling snaps to whole steps, and every scroll or membership change posts updateView,
 * which refreshes the arrows and, through the Listener, plays video for windows in the visible
 * range and reports the rest as off. Stars, doodle permission and highlight are stored per user in
 * UserState records even before a window exists and are replayed when it appears. The @BindView
 * fields are filled only after the posted setupArrowButtons binds against the root view, so the
 * other methods depend on that having run.
 */
package com.cytato.liveui.smallclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytato.commonutils.Utils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.model.WcrUser;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.smallclass.entity.UserState;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 横向滚动的学生视频窗口容器
 */
public class CustomScrollView extends HorizontalScrollView {

    private static final String TAG = "CustomScrollView-->>";
    /**
     * Slots across the visible row; each platform head image takes one, so with 1 head image only
     * 3 student windows count as visible, and with 4 or more none do.
     */
    private static final int MAX_SHOW_STUDENT = 4;
    /**
     * Message codes that mHandler switches on: 200 runs the video window refresh, 100 the arrow
     * refresh.
     */
    public static final int UPDATE_VIDEO_WINDOW_MSG_WHAT = 200;
    /**
     * 异步更新渲染窗口区域（延时处理）(ms)
     */
    public static final int UPDATE_VIDEO_WINDOW_DELAY = 500;
    public static final int UPDATE_ARROW_SEND_DELAY = 300;
    public static final int UPDATE_ARROW_MSG_WHAT = 100;

    @BindView(R2.id.student_video_container)
    public ViewGroup mScrollStudentViewContainer;

    @BindView(R2.id.platform_head_image_container)
    public ViewGroup mPlatformHeadImageContainer;

    /**
     * Student windows keyed by user id, each tagged with its WcrUser; filled in studentJoin and
     * emptied by studentLeave, studentLeaveWithoutUpdateUi and clearStreamCache.
     */
    private Map<String, VideoWindow> mStreamViewCache = new HashMap<>();
    /**
     * Entries are created on demand by awardStudent, setDoodleAuthorize and setHighLightState and
     * are kept by studentLeave, so a rejoining user gets the old state back; only
     * changeStreamService and clearStreamCache drop them.
     */
    private Map<String, UserState> mUserStateCache = new HashMap<>();//用于消息的保存，没有真正的ui播放流的用户也能同步用户的点赞、划词等数据
    /**
     * Values come from enterIndex at first join; studentLeave removes a user's entry,
     * clearStreamCache keeps them all.
     */
    private Map<String, Integer> mUserPositionMap = new HashMap<>();//用于重新加入教室后的窗口顺序排列存储
    /**
     * Pixel width of one window slot and the unit of all scroll arithmetic; set once in init and
     * left at 0 when no display metrics are returned.
     */
    private int mStepWidth;
    /**
     * Scroll target chosen by scrollToStudent; the highlight refresh reads it instead of
     * getScrollX because the smooth scroll may still be running when that refresh happens.
     */
    int hightLightDx;
    private Listener mListener;
    /**
     * Next join-order number; it only grows, so a user who leaves and rejoins sorts after everyone
     * already present.
     */
    private int enterIndex = 0;

    //课堂模式
    private String mClassMode = "";

    /**
     * Created with the no-argument constructor, so it runs on the constructing thread's looper;
     * codes other than the two constants are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ARROW_MSG_WHAT:
                    updateArrowStatus();
                    break;
                case UPDATE_VIDEO_WINDOW_MSG_WHAT:
                    updateVideoWindowArea();
                    break;
            }
        }
    };

    @BindView(R2.id.slide_left_iv)
    public ImageView mSlideLeftIv;

    @BindView(R2.id.slide_right_iv)
    public ImageView mSlideRightIv;

    public CustomScrollView(Context context) {
        this(context, null);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains here, so init runs exactly once per instance.
     */
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Move keeps the arrows in step with the finger; on release the offset is rounded to the
        // nearest window boundary.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updateArrowStatus();
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                // Example: mStepWidth 300 and scrollX 470 give 1.57, segment 1, remainder 0.57 >
                // 0.5, so it scrolls to 600; at scrollX 430 the remainder 0.43 keeps it at 300.
                float dx = getScrollX();
                float precentage = dx / mStepWidth;
                int segment = (int) precentage;
                if (precentage - segment > 0.5F) {
                    smoothScrollTo(mStepWidth * (++segment), 0);
                } else {
                    smoothScrollTo(mStepWidth * segment, 0);
                }
                updateView();
                break;
        }
        // Every action is reported as consumed, but only ACTION_MOVE reaches the superclass;
        // ACTION_UP and the rest never call super.
        return true;
    }

    /**
     * 初始化
     */
    private void init() {
        DisplayMetrics diaplayMetrics = Utils.getDiaplayMetrics(getContext());
        if (diaplayMetrics != null) {
            // Example: a 1080 px wide screen with 1dp = 3 px gives (1080 - 3) / 6 = 179 px per
            // slot.
            mStepWidth = (diaplayMetrics.widthPixels - Utils.dp2px(getContext(), 1.0F)) / 6;
        }
        // Posted so binding happens once the view is attached and getRootView contains the bound
        // ids.
        post(() -> setupArrowButtons());
    }

    /**
     * 设置箭头大小和点击事件
     */
    private void setupArrowButtons() {
        // Fills the @BindView fields from the whole view tree, not only this view's children;
        // until this runs those fields are null.
        ButterKnife.bind(this, getRootView());

        ViewGroup.LayoutParams leftParams = mSlideLeftIv.getLayoutParams();
        // Arrows are sized from the slot width: with mStepWidth 300 the width is 27 and the height
        // is (2700 / 16) / 3 = 168 / 3 = 56.
        leftParams.width = mStepWidth / 11;
        leftParams.height = (mStepWidth * 9 / 16) / 3; // 16:9比例
        mSlideLeftIv.setLayoutParams(leftParams);
        mSlideLeftIv.setOnClickListener(v -> scrollPageLeft(v));

        ViewGroup.LayoutParams rightParams = mSlideRightIv.getLayoutParams();
        rightParams.width = mStepWidth / 11;
        rightParams.height = (mStepWidth * 9 / 16) / 3; // 16:9比例
        mSlideRightIv.setLayoutParams(rightParams);
        mSlideRightIv.setOnClickListener(v -> scrollPageRight(v));
    }

    /**
     * Scrolls back one page of MAX_SHOW_STUDENT slots, or to offset 0 when less than a full page
     * remains; e.g. step 300 gives a 1200 px page, so scrollX 1500 moves to 300 and scrollX 900
     * moves to 0.
     */
    private void scrollPageLeft(View v) {
        int scrollX = getScrollX(); // 当前滚动偏移量
        if (scrollX > mStepWidth * MAX_SHOW_STUDENT) { // 向左滑动一页
            smoothScrollBy(-mStepWidth * MAX_SHOW_STUDENT, 0);
        } else {
            smoothScrollBy(-getScrollX(), 0); // 滚动到最左边
        }
        updateView();
    }

    /**
     * Scrolls forward one page while a full page still fits inside childCount * mStepWidth;
     * otherwise it asks to scroll to that total width, and HorizontalScrollView limits the request
     * to its maximum offset.
     */
    private void scrollPageRight(View v) {
        int scrollX = getScrollX();
        int viewWidth = mStepWidth * mScrollStudentViewContainer.getChildCount(); // item 总宽度
        if (scrollX + mStepWidth * MAX_SHOW_STUDENT < viewWidth) { // 滚动一页也不会到底
            smoothScrollBy(mStepWidth * MAX_SHOW_STUDENT, 0);
        } else {
            // Example: step 300, 6 windows, scrollX 900: 900 + 1200 is not below 1800, so it
            // scrolls by 1800 - 900 = 900.
            smoothScrollBy(mScrollStudentViewContainer.getChildCount() * mStepWidth - getScrollX(), 0); // 滚动到最右边
        }
        updateView();
    }

    /**
     * Arrows follow the live scroll offset while the windows follow hightLightDx.
     */
    private void refreshHighLightState() {
        updateArrowStatus();
        updateHighLightVideoWindowArea();
    }

    /**
     * Same rounding as the ACTION_UP branch of onTouchEvent, callable through
     * updateScrollPosition.
     */
    private void snapToNearestStep() {
        float dx = getScrollX();
        float percentage = dx / mStepWidth;
        int segment = (int) percentage; // 当前偏移对应的窗口索引（整数）
        if (percentage - segment > 0.5F) { // 超过一半
            smoothScrollTo(mStepWidth * (++segment), 0); // 吸附到下一个位置
        } else {
            smoothScrollTo(mStepWidth * segment, 0); // 吸附到当前位置
        }
        updateView();
    }

    private boolean isVisible(String userId) {
        // Adding half a step rounds to the nearest slot: step 300 and scrollX 400 give (400 + 150)
        // / 300 = 1.
        int smallIndex = (getScrollX() + mStepWidth / 2) / mStepWidth; // 当前显示的区域中的最小索引号
        boolean visible = true; // 未找到该用户时视为可见

        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i); // 第i个VideoWindow
            WcrUser wcrUser = ((WcrUser) (videoWindow.getTag())); // 第i个VideoWindow的用户信息
            // An untagged or unjoined window is skipped, but it still counts toward the window
            // index.
            if (wcrUser == null || !wcrUser.isJoined()) {
                continue;
            }
            if (wcrUser.getUserId().equals(userId)) { // 我们要查找的用户
                // With smallIndex 1 and one platform head image, indices 1 to 3 count as visible.
                visible = (i >= smallIndex) && (i < smallIndex + (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount())); // 当前索引是否在显示区域中
                break;
            }

        }
        return visible;
    }

    private void refreshArrowsAndWindows() {
        updateArrowStatus(); // 更新箭头显示状态
        updateVideoWindowArea(); // 更新视图窗口区域
    }

    private void setSurfaceViewOverlay(ViewGroup videoContainer, boolean setZOrderMediaOverlay) {
        // Only a SurfaceView as the container's first child is changed; a missing container, an
        // empty one or another view type is left alone.
        if (videoContainer == null || videoContainer.getChildCount() <= 0 || !(videoContainer.getChildAt(0) instanceof SurfaceView)) {
            return;
        }
        SurfaceView surfaceView = (SurfaceView) videoContainer.getChildAt(0);
        surfaceView.setZOrderMediaOverlay(setZOrderMediaOverlay);
    }

    /**
     * Replays a cached UserState through the public setters; those look the window up in
     * mStreamViewCache, so this has to run after the window is put there, and a stored highlight
     * can trigger scrollToStudent.
     */
    private void syncUserState(String identity) {
        UserState userState = mUserStateCache.get(identity);
        if (userState == null) {
            return;
        }
        // 同步点赞数量和划词权限
        awardStudent(identity, userState.getStartNum());
        setDoodleAuthorize(identity, userState.isDoodleAuthorize());
        // 同步高亮状态
        setHighLightState(identity, userState.isHighLight());
    }

    /**
     * 更新箭头状态的逻辑
     */
    private void updateArrowStatus() {
        // Left arrow shows once more than a third of a slot is scrolled past; with step 300 that
        // means scrollX above 100.
        int childCount = mScrollStudentViewContainer.getChildCount(); // 获取子 View 数量
        int scrollX = getScrollX(); // 当前滚动偏移量

        // 控制左箭头
        if (scrollX > mStepWidth / 3) {
            mSlideLeftIv.setVisibility(View.VISIBLE); // 可向左滑动
        } else {
            mSlideLeftIv.setVisibility(View.GONE); // 最左边，隐藏左箭头
        }

        // 控制右箭头
        if (MAX_SHOW_STUDENT <= mPlatformHeadImageContainer.getChildCount()
                || scrollX + (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount()) * mStepWidth > childCount * mStepWidth - (mStepWidth / 3)) {
            // Hidden when head images fill every slot or the visible span reaches within a third
            // of a slot of the end; e.g. step 300, 6 windows, no head images: scrollX 600 gives
            // 600 + 1200 = 1800 > 1700, so it hides, while 500 gives exactly 1700 and it stays.
            mSlideRightIv.setVisibility(View.GONE); // 最右边，隐藏右箭头
        } else {
            mSlideRightIv.setVisibility(View.VISIBLE); // 可向右滑动
        }
    }

    /**
     * 按高亮滚动位置更新各窗口的视频和音频状态
     */
    private void updateHighLightVideoWindowArea() {
        // Without a listener no window is touched, not even the audio icons or masks below.
        if (mListener == null) {
            return;
        }
        // Same nearest-slot rounding as isVisible, applied to the target offset: hightLightDx 600
        // with step 300 gives (600 + 150) / 300 = 2.
        int smallIndex = (hightLightDx + mStepWidth / 2) / mStepWidth; // 高亮位置对应的最小可见索引
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i);
            WcrUser wcrUser = (WcrUser) videoWindow.getTag();
            // Untagged or unjoined windows are skipped but still occupy their index, so the
            // visible range is counted in view positions.
            if (wcrUser == null || !wcrUser.isJoined()) {
                continue;
            }
            if (i >= smallIndex && i < smallIndex + (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount())) {
                // 在显示区域内
                if (wcrUser.isVideoOpen()) {
                    mListener.setVideoStatus(wcrUser, true);
                }
                if (mListener.isSuperUserMode()) {
                    ImageView superAudioIv = videoWindow.findViewById(R.id.student_audio_img);
                    superAudioIv.setImageLevel(100);
                }
            } else {
                // 在显示区域外
                if (wcrUser.isVideoOpen()) {
                    videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(VISIBLE);
                }
                // Windows outside the visible range are reported with video false through the
                // not-change-state call, whatever their own video flag is.
                mListener.setVideoStatusNotChangeState(wcrUser, false);
            }
            ImageView studentAudioIv = videoWindow.findViewById(R.id.student_audio_img);
            // Level 1 is used for open audio and 100 for closed, the same pair
            // setStudentAudioStatus uses.
            studentAudioIv.setImageLevel(wcrUser.isAudioOpen() ? 1 : 100);
            // The masks follow only the user's video flag, so they are reset here for windows both
            // inside and outside the range.
            if (!wcrUser.isVideoOpen()) {
                videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(VISIBLE);
                videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(VISIBLE);
            } else {
                videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(GONE);
                videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(GONE);
            }
        }
    }

    /**
     * 按当前滚动位置更新各窗口的视频和音频状态
     */
    private void updateVideoWindowArea() {
        // Identical pass to updateHighLightVideoWindowArea, except the first visible index comes
        // from the live getScrollX.
        if (mListener == null) {
            return;
        }
        int smallIndex = (getScrollX() + mStepWidth / 2) / mStepWidth; // 当前显示的区域中的最小索引号
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i);
            WcrUser wcrUser = (WcrUser) videoWindow.getTag();
            if (wcrUser == null || !wcrUser.isJoined()) {
                continue;
            }
            if (i >= smallIndex && i < smallIndex + (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount())) {
                // 在显示区域内
                if (wcrUser.isVideoOpen()) {
                    mListener.setVideoStatus(wcrUser, true);
                }
                if (mListener.isSuperUserMode()) {
                    ImageView superAudioIv = videoWindow.findViewById(R.id.student_audio_img);
                    superAudioIv.setImageLevel(100);
                }
            } else {
                // 在显示区域外
                if (wcrUser.isVideoOpen()) {
                    videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(VISIBLE);
                }
                mListener.setVideoStatusNotChangeState(wcrUser, false);
            }
            ImageView studentAudioIv = videoWindow.findViewById(R.id.student_audio_img);
            studentAudioIv.setImageLevel(wcrUser.isAudioOpen() ? 1 : 100);
            if (!wcrUser.isVideoOpen()) {
                videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(VISIBLE);
                videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(VISIBLE);
            } else {
                videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(GONE);
                videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(GONE);
            }
        }
    }

    /**
     * 设置点赞数量
     */
    public void awardStudent(String userId, int starNum) {
        // The count is stored before the window lookup, so a user without a window yet keeps it
        // for syncUserState.
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        userState.setStartNum(starNum);
        if (videoWindow == null) {
            return;
        }
        // A count of zero or less leaves the star layout and its number as they were.
        if (starNum > 0) {
            videoWindow.findViewById(R.id.student_dianzan_layout).setVisibility(VISIBLE);
            TextView starNumTv = videoWindow.findViewById(R.id.student_dianzan_num_tv);
            // Counts above 999 are capped in the text, e.g. 1200 shows "999+".
            starNumTv.setText(starNum > 999 ? "999+" : "" + starNum);
        }
    }

    /**
     * 切换流播放服务时调用
     */
    public void changeStreamService() {
        // Only the per-user states go; windows, the window cache and join order stay.
        mUserStateCache.clear();
        LiveRoomManager.logger().log(TAG + "changeStreamService clear playingStreamsCache");
    }

    /**
     * Clears views, windows and user states, but keeps mUserPositionMap and enterIndex so join
     * order survives.
     */
    public void clearStreamCache() {
        mUserStateCache.clear();
        mScrollStudentViewContainer.removeAllViews();
        mStreamViewCache.clear();
    }

    /**
     * Returns -1 when the user has no window and 0 when no join order is recorded; otherwise the
     * index of the first window whose user joined later, or the child count if none did.
     */
    public int getDownPlatformPosition(String userId) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        if (videoWindow == null) {
            return -1;
        }
        Integer userPosition = mUserPositionMap.get(userId);
        if (userPosition == null) {
            return 0;
        }
        int size = mScrollStudentViewContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            WcrUser childUser = (WcrUser) mScrollStudentViewContainer.getChildAt(i).getTag();
            if (childUser == null) {
                continue;
            }
            Integer childPosition = mUserPositionMap.get(childUser.getUserId());
            // Example: children with join orders 0, 2, 3 and a user with order 1 give index 1, the
            // window with order 2.
            if (childPosition != null && childPosition > userPosition) {
                return i;
            }
        }
        return size;
    }

    /**
     * Returns the live map, so changes made by the caller change this view's lookups.
     */
    public Map<String, VideoWindow> getStreamViewCache() {
        return mStreamViewCache;
    }

    public int getStudentCount() {
        return mStreamViewCache.size();
    }

    /**
     * Null when there is no window or its tag is not a WcrUser.
     */
    public WcrUser getUserById(String userId) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        return videoWindow != null && videoWindow.getTag() instanceof WcrUser ? ((WcrUser) videoWindow.getTag()) : null;
    }

    /**
     * Linear scan over cached windows; each tag is cast and its stream id read without a null
     * check.
     */
    public VideoWindow getVideoWindowByStreamId(String streamId) {
        for (VideoWindow videoWindow : mStreamViewCache.values()) {
            WcrUser user = (WcrUser) (videoWindow.getTag());
            if (user.getStreamId().equals(streamId)) {
                return videoWindow;
            }
        }
        return null;
    }

    public VideoWindow getVideoWindowByUserId(String userId) {
        return mStreamViewCache.get(userId);
    }

    /**
     * Shows the hand-raise mask while raised and hides it on lowering; unknown users are ignored.
     */
    public void onHandUp(String uid, boolean raise) {
        VideoWindow videoWindow = mStreamViewCache.get(uid);
        if (videoWindow == null) {
            return;
        }
        videoWindow.findViewById(R.id.handup_mask_ll).setVisibility(raise ? VISIBLE : GONE);
    }

    public void onPlayVideoStream(WcrUser user, boolean isStartSuccess) {
        // isVisible also returns true for a user with no joined window, so only users known to be
        // outside the range stop here.
        if (!isVisible(user.getUserId())) {
            return;
        }
        LiveRoomManager.logger().log(TAG + " %s play success %s ", isStartSuccess ? "start" : "stop", user.getUserId());
        VideoWindow videoWindow = mStreamViewCache.get(user.getUserId());
        if (videoWindow == null) {
            return;
        }
        // A failed start leaves the masks unchanged.
        if (isStartSuccess) {
            // 渲染成功，隐藏 学生头像遮罩，去遮罩
            videoWindow.findViewById(R.id.student_leave_room_img).setVisibility(GONE);
            videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(GONE);
        }
    }

    /**
     * Scrolls so the user's window becomes the first slot; an unknown id falls back to index 0.
     */
    public void scrollToStudent(String identity) {
        int index = 0; // 找到该用户的索引
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i);
            WcrUser wcrUser = (WcrUser) videoWindow.getTag();
            // Each child's tag is read without a null check, unlike the loops that skip untagged
            // windows.
            if (identity.equals(wcrUser.getUserId())) {
                index = i;
                break;
            }
        }
        // Example: the user at index 3 with step 300 gives hightLightDx 900.
        hightLightDx = mStepWidth * index; // 计算滚动的 dx
        smoothScrollTo(hightLightDx, 0); // 使用 smoothScrollTo 实现平滑滚动
        updateHighLightView(); // 更新 UI
    }

    public void setAllStudentsFlag() {
        for (int i = 0; i < mScrollStudentViewContainer.getChildCount(); i++) {
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(i);
            WcrUser wcrUser = ((WcrUser) (videoWindow.getTag()));
            if (wcrUser == null || !wcrUser.isJoined()) {
                continue;
            }
            // Needs mListener to be set; it is called for each joined window without a null check.
            setGroupFlag(videoWindow, mListener.getGroupId(wcrUser));
        }
    }

    public void setClassMode(String classMode) {
        mClassMode = classMode;
    }

    /**
     * Hides the document icon on every cached window first, then shows it only for listed ids, so
     * null or an empty array clears all of them.
     */
    public void setDocAuthorize(String[] student) {
        Iterator<VideoWindow> iterator = mStreamViewCache.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().findViewById(R.id.student_doc_authorize_img).setVisibility(GONE);
        }
        if (student == null) {
            return;
        }
        for (String userId : student) {
            VideoWindow videoWindow = mStreamViewCache.get(userId);
            if (videoWindow == null) {
                continue;
            }
            videoWindow.findViewById(R.id.student_doc_authorize_img).setVisibility(VISIBLE);
        }
    }

    /**
     * Stores the permission even without a window, so syncUserState can apply it later.
     */
    public void setDoodleAuthorize(String userId, boolean authorize) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        userState.setDoodleAuthorize(authorize);
        if (videoWindow == null) {
            return;
        }
        videoWindow.findViewById(R.id.student_scribble_authorize_img).setVisibility(authorize ? VISIBLE : GONE);
    }

    /**
     * 设置某个用户旗帜状态，是否显示以及显示哪种旗帜
     *
     * @param videoWindow 用户的小窗口
     * @param flag        分组编号，小于 0 时不处理
     */
    public void setGroupFlag(VideoWindow videoWindow, int flag) {
        // Negative group ids leave the flag as it is, visible or not.
        if (flag < 0) {
            return;
        }
        ImageView groupIv = videoWindow.findViewById(R.id.student_group_iv);
        // Ids 1 to 4 pick a drawable; 0 or above 4 keeps whatever image was there but still makes
        // the flag visible.
        switch (flag) {
            case 4:
                groupIv.setImageResource(R.drawable.liveui_flag_4);
                break;
            case 3:
                groupIv.setImageResource(R.drawable.liveui_flag_3);
                break;
            case 2:
                groupIv.setImageResource(R.drawable.liveui_flag_2);
                break;
            case 1:
                groupIv.setImageResource(R.drawable.liveui_flag_1);
                break;
        }
        groupIv.setVisibility(VISIBLE);
    }

    public void setHighLightState(String userId, boolean highLight) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        UserState userState = mUserStateCache.get(userId);
        if (userState == null) {
            userState = new UserState();
            mUserStateCache.put(userId, userState);
        }
        // The state is stored first so a window created later still gets the highlight via
        // syncUserState.
        userState.setHighLight(highLight);
        if (videoWindow == null) {
            return;
        }
        videoWindow.setHighLight(highLight);
        // Scrolls only when turning highlight on for a window outside the visible range; turning
        // it off never scrolls.
        if (highLight && !shouldChangeVideoStatus(userId)) {
            scrollToStudent(userId);
        }
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void setSoundLevel(ImageView imageView, int level) { // 更新音量标志
        imageView.setImageLevel(level);
    }

    public void setStudentAudioStatus(WcrUser wcrUser) {
        // The user id is passed through String.valueOf before the lookup, as in the other status
        // setters.
        VideoWindow videoWindow = mStreamViewCache.get(String.valueOf(wcrUser.getUserId()));
        if (videoWindow == null) {
            return;
        }
        ImageView studentAudioIv = videoWindow.findViewById(R.id.student_audio_img);
        if (wcrUser.isAudioOpen()) { // 音频在打开状态，小喇叭打开
            studentAudioIv.setImageLevel(1);
        } else { // 音频在关闭状态，小喇叭关闭
            studentAudioIv.setImageLevel(100);
        }
    }

    public void setStudentStatus(WcrUser wcrUser) {
        VideoWindow videoWindow = mStreamViewCache.get(String.valueOf(wcrUser.getUserId()));
        if (videoWindow == null) {
            return;
        }
        // Any status other than STATUS_ONLINE shows the offline icon.
        boolean isOnline = wcrUser.getStatus() == WcrUser.STATUS_ONLINE;
        videoWindow.findViewById(R.id.img_user_offline).setVisibility(isOnline ? GONE : VISIBLE);
    }

    public void setStudentVideoStatus(WcrUser wcrUser) {
        VideoWindow videoWindow = mStreamViewCache.get(String.valueOf(wcrUser.getUserId()));
        if (videoWindow == null) {
            return;
        }
        TextView tvTip = videoWindow.findViewById(R.id.tv_student_video_center_tip);
        ImageView studentLeaveIv = videoWindow.findViewById(R.id.student_leave_room_img);
        TextView tvStudentName = videoWindow.findViewById(R.id.student_name_tv);
        RelativeLayout rlStudentDefault = videoWindow.findViewById(R.id.rl_student_default);
        RelativeLayout rlStudentCenter = videoWindow.findViewById(R.id.rl_student_center);
        TextView tvStudentCenterName = videoWindow.findViewById(R.id.tv_student_center_name);

        // Open video clears every mask and the centred layout is left untouched.
        if (wcrUser.isVideoOpen()) { // 视频在打开状态，隐藏遮挡布+禁用摄像头遮罩Icon+离开教室图标
            rlStudentDefault.setVisibility(View.GONE);
            videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(View.GONE);
            studentLeaveIv.setVisibility(View.GONE);
            studentLeaveIv.setImageResource(R.drawable.liveui_avatar_placeholder);
            tvTip.setVisibility(View.GONE);
            tvStudentName.setVisibility(View.VISIBLE); // 学生姓名
            // Queues the visible-range refresh so playback starts if the window is on screen.
            updateView();
        } else { // 视频在关闭状态
            rlStudentDefault.setVisibility(View.VISIBLE);
            studentLeaveIv.setVisibility(View.VISIBLE);
            videoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(View.VISIBLE);
            tvTip.setVisibility(View.VISIBLE);
            // Status 6, status 5 and any other value each set their own tip text and image and
            // show the centred block with the regular name; status 2 hides that block and shows
            // the centred name without changing the tip text.
            if (wcrUser.getDeviceStatus() == 6) {
                tvTip.setText("应用后台运行中");
                studentLeaveIv.setImageResource(R.drawable.liveui_app_background);
                rlStudentCenter.setVisibility(View.VISIBLE);
                tvStudentName.setVisibility(View.VISIBLE); // 学生姓名
                tvStudentCenterName.setVisibility(View.GONE);
            } else if (wcrUser.getDeviceStatus() == 2) {
                // 隐藏遮罩 露出学生名
                rlStudentCenter.setVisibility(View.GONE);
                tvStudentName.setVisibility(View.GONE); // 学生姓名
                tvStudentCenterName.setVisibility(View.VISIBLE); // 居中学生姓名
            } else if (wcrUser.getDeviceStatus() == 5) {
                tvTip.setText("未授权摄像头");
                studentLeaveIv.setImageResource(R.drawable.liveui_camera_uncheked);
                rlStudentCenter.setVisibility(View.VISIBLE);
                tvStudentName.setVisibility(View.VISIBLE); // 学生姓名
                tvStudentCenterName.setVisibility(View.GONE);
            } else {
                tvTip.setText("未检测到摄像头");
                studentLeaveIv.setImageResource(R.drawable.liveui_camera_uncheked);
                rlStudentCenter.setVisibility(View.VISIBLE);
                tvStudentName.setVisibility(View.VISIBLE); // 学生姓名
                tvStudentCenterName.setVisibility(View.GONE);
            }
        }
    }

    public void setUserVolume(WcrUser wcrUser, int volume) {
        VideoWindow videoWindow = mStreamViewCache.get(wcrUser.getUserId());
        if (videoWindow == null) {
            return;
        }
        ImageView studentAudioIv = videoWindow.findViewById(R.id.student_audio_img);
        setSoundLevel(studentAudioIv, volume); // 更新音量图标
    }

    /**
     * Same visible-range test as isVisible, but windows are not skipped when untagged or unjoined,
     * and each tag must be non-null.
     */
    public boolean shouldChangeVideoStatus(String userId) {
        int firstVisibleIndex = (getScrollX() + mStepWidth / 2) / mStepWidth; // 表示滚动到第几个摄像头的偏移（假设最左边是第0个）
        int childCount = mScrollStudentViewContainer.getChildCount();
        // 未找到目标用户时按第0个窗口计算
        boolean shouldChangeVideoStatus = firstVisibleIndex <= 0 && 0 < firstVisibleIndex + (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount());
        for (int k = 0; k < childCount; k++) { // 学生摄像头容器下的所有摄像头View数量
            VideoWindow videoWindow = (VideoWindow) mScrollStudentViewContainer.getChildAt(k); // 第k个VideoWindow
            WcrUser userInfo = ((WcrUser) (videoWindow.getTag())); // 第k个VideoWindow的用户信息
            if (userId.equals(userInfo.getUserId())) { // 找到目标用户的索引
                shouldChangeVideoStatus = firstVisibleIndex <= k && k < firstVisibleIndex + (MAX_SHOW_STUDENT - mPlatformHeadImageContainer.getChildCount());
                break;
            }
        }
        return shouldChangeVideoStatus;
    }

    /**
     * A new user gets a window, a cached entry and restored state; a known user only has its tag
     * replaced, and either way playback is started.
     */
    public void studentJoin(WcrUser user) {
        if (user == null) {
            return;
        }
        VideoWindow videoWindow = mStreamViewCache.get(user.getUserId());
        if (videoWindow == null) {
            // The join order is recorded only on first creation; a window that still exists keeps
            // its old order.
            mUserPositionMap.put(user.getUserId(), enterIndex++); // 记录进入教室的顺序
            // Inflated with this as parent only for layout params and attachToRoot false, then
            // added to the container below.
            videoWindow = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, this, false);
            videoWindow.setTag(user);
            // 初始化surfaceview
            setSurfaceViewOverlay((ViewGroup) videoWindow.findViewById(R.id.student_video), true);

            // Always appended at the end; getDownPlatformPosition is not consulted here.
            mScrollStudentViewContainer.addView(videoWindow);
            TextView studentNameTv = videoWindow.findViewById(R.id.student_name_tv);
            studentNameTv.setText(user.getUserName());
            TextView studentCenterNameTv = videoWindow.findViewById(R.id.tv_student_center_name);
            studentCenterNameTv.setText(user.getUserName());

            // Must happen before syncUserState, whose setters find the window through this map.
            mStreamViewCache.put(user.getUserId(), videoWindow);
            ImageView audioImg = videoWindow.findViewById(R.id.student_audio_img);
            audioImg.setVisibility(VISIBLE);

            // mListener has to be set before any join; it is used here and below without a null
            // check.
            setGroupFlag(videoWindow, mListener.getGroupId(user));

            syncUserState(user.getUserId());
            videoWindow.findViewById(R.id.rl_student_default).setVisibility(View.GONE);
        } else {
            videoWindow.findViewById(R.id.student_audio_img).setVisibility(VISIBLE); // 窗口已存在
            // The new WcrUser replaces the old tag so later loops see the current join and media
            // flags.
            videoWindow.setTag(user); // 更新用户
            videoWindow.findViewById(R.id.rl_student_default).setVisibility(View.GONE);
        }

        // 给该用户开始渲染视频流
        FrameLayout videoContainer = videoWindow.findViewById(R.id.student_video);
        // Playback is requested for both new and existing windows, inside the visible range or
        // not.
        mListener.startPlaying(user, videoContainer);

        updateView(); // 有用户进入摄像头列表
    }

    /**
     * The user's UserState stays cached, so a rejoin restores stars, doodle permission and
     * highlight.
     */
    public void studentLeave(WcrUser wcrUser) {
        VideoWindow videoWindow = mStreamViewCache.get(wcrUser.getUserId());
        if (videoWindow == null) {
            return;
        }

        // 停止渲染流
        if (mListener != null) {
            mListener.stopPlaying(wcrUser);
        }

        // The container loses the child before the caches, and later windows shift down one index,
        // which moves the visible range.
        mScrollStudentViewContainer.removeView(videoWindow);
        mStreamViewCache.remove(wcrUser.getUserId());
        mUserPositionMap.remove(wcrUser.getUserId());

        invalidate();

        updateView(); // 有用户离开
    }

    /**
     * The view stays in the container with its tag, so index-based loops still see it while
     * lookups by id do not.
     */
    public void studentLeaveWithoutUpdateUi(String userId) {
        VideoWindow videoWindow = mStreamViewCache.get(userId);
        if (videoWindow == null) {
            return;
        }
        // 只移除缓存，不停止渲染也不更新界面
        mStreamViewCache.remove(userId);
        mUserPositionMap.remove(userId);
    }

    /**
     * Left empty so releasing a fast swipe ends where the finger stops, which the ACTION_UP snap
     * then rounds.
     */
    @Override
    public void fling(int velocityX) { // 禁用快速滑动
    }

    /**
     * Posted so it runs on the UI thread after the current scroll or layout pass.
     */
    public void updateHighLightView() {
        post(() -> refreshHighLightState());
    }

    public void updateScrollPosition() {
        post(() -> snapToNearestStep());
    }

    /**
     * 异步刷新箭头状态和视频窗口区域
     */
    public void updateView() {
        // Called after every scroll or membership change; it posts instead of running directly, so
        // several calls in a row each queue a refresh.
        post(() -> refreshArrowsAndWindows());
    }

    /**
     * This class calls getGroupId, isSuperUserMode, setVideoStatus, setVideoStatusNotChangeState,
     * startPlaying and stopPlaying.
     */
    public interface Listener {
        int getGroupId(WcrUser user);

        boolean isSuperUserMode();

        void setAudioStatus(WcrUser user, boolean isAudioOpen);

        void setAudioStatusNotChangeState(WcrUser user, boolean isAudioOpen);

        void setVideoStatus(WcrUser user, boolean isVideoOpen);

        void setVideoStatusNotChangeState(WcrUser user, boolean isVideoOpen);

        void startPlaying(WcrUser user, FrameLayout videoContainer);

        void startPlayingAudio(WcrUser user);

        void stopPlaying(WcrUser user);

    }

}
