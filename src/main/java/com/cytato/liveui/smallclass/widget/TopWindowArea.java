/*
 * Drives the video strip of a small-class live room. It holds the local student's window, the
 * teacher's window, a scrolling list of other students, a platform container where windows are
 * placed by size and offset fractions, and a full-screen container. Presenter events such as
 * joins, leaves, stream arrivals, status, volume, awards and screen sharing arrive through the
 * IView methods and move or restyle these windows, while media actions go back to the presenter.
 * Platform state lives in three fields that must change together: mGoPlatformCache,
 * mVirtualPlatformUser and mFullScreenGoPlatformUser. Views are bound in a call posted from the
 * constructor, and initRoom posts initClassState after it, so the bound views exist before
 * initClassState runs.
 */
package com.cytato.liveui.smallclass.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytato.commonutils.Utils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.utils.StringUtil;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.interaction.RedPacketActionKt;
import com.cytato.liveui.smallclass.SmallClassActivity;
import com.cytato.liveui.smallclass.presenter.TopWindowContract;
import com.cytato.liveui.smallclass.presenter.TopWindowPresenter;
import com.cytato.scribble.newservice.ScribbleManager;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上层窗口区，包括所有窗口的创建及回调之类的
 */

public class TopWindowArea extends RelativeLayout implements TopWindowContract.IView {
    private static final String TAG = "TopWindowArea->> ";
    @BindView(R2.id.view_container)
    public FrameLayout mSelfContainerFl;
    @BindView(R2.id.teacher_container)
    public FrameLayout mTeacherContainerFl;
    @BindView(R2.id.go_platform_container)
    public FrameLayout mGoPlatformContainerRl;
    @BindView(R2.id.fullscreen_container)
    public FrameLayout mFullScreenContainerFl;
    @BindView(R2.id.student_platform_head_image_container)
    public LinearLayout mPlatformHeadImageContainer;
    @BindView(R2.id.self_video_window)
    public VideoWindow mSelfVideoWindow;
    @BindView(R2.id.teacher_video_window)
    public VideoWindow mTeacherVideoWindow;
    @BindView(R2.id.hand_up_mask)
    public LinearLayout mHandUpMask;
    @BindView(R2.id.scroll_student_view_container)
    public LinearLayout mScrollStudentViewContainer;
    @BindView(R2.id.office_mode_scroll_view)
    public CustomScrollView mStudentScrollView;
    @BindView(R2.id.teacher_audio_img)
    public ImageView mTeacherAudioIv;
    @BindView(R2.id.teacher_forbid_video)
    public ImageView mTeacherForbidVideoIv;
    @BindView(R2.id.teacher_leave_room_img)
    public ImageView mTeacherLeaveRoomIv;
    @BindView(R2.id.teacher_name_tv)
    public TextView mTeacherNameTv;
    @BindView(R2.id.tv_share_screen_tip)
    public TextView mShareScreenTipTv;
    @BindView(R2.id.rl_teacher_default)
    public RelativeLayout mRlTeacherDefault;
    @BindView(R2.id.rl_student_default)
    public RelativeLayout mRlStudentDefault;
    @BindView(R2.id.rl_teacher_center)
    public RelativeLayout mRlTeacherCenter;
    @BindView(R2.id.rl_student_center)
    public RelativeLayout mRlStudentCenter;
    @BindView(R2.id.tv_student_center_name)
    public TextView mTvStudentCenterName;
    @BindView(R2.id.tv_teacher_center_name)
    public TextView mTvTeacherCenterName;
    @BindView(R2.id.student_audio_img)
    public ImageView mStudentAudioIv;
    @BindView(R2.id.student_forbid_video)
    public ImageView mStudentForbidVideoIv;
    @BindView(R2.id.student_leave_room_img)
    public ImageView mStudentLeaveRoomIv;
    @BindView(R2.id.student_name_tv)
    public TextView mNameTv;
    @BindView(R2.id.scribble_authorize)
    public ImageView mScribbleAuthorizeIv;
    @BindView(R2.id.self_video_wrapper)
    public FrameLayout mStudentPlayView;
    @BindView(R2.id.teacher_video_wrapper)
    public FrameLayout mTeacherPlayView;
    @BindView(R2.id.teacher_screen_share_video)
    FrameLayout teacherScreenShareVideo;
    @BindView(R2.id.img_doc_authorize)
    ImageView imgDocAuth;
    @BindView(R2.id.img_teacher_offline)
    ImageView imgTeacherOffline;
    @BindView(R2.id.ppt_container)
    public FrameLayout mPPTContainer;
    @BindView(R2.id.tv_student_v_center)
    TextView tvStudentCenter;
    @BindView(R2.id.tv_teacher_v_center)
    TextView tvTeacherCenter;
    @BindView(R2.id.big_anim_bg)
    public View mBigAnimBg;
    @BindView(R2.id.big_award_anim_iv)
    public ImageView mBigAwardAnimIv;
    /**
     * Frame animation of the big award image. onAward creates and starts it when the current user
     * gets stars. While it is running, onAward queues further non-count-only batches, and
     * showAwardAnimation stops it before the small animations play.
     */
    private AnimationDrawable bigAnim;

    /**
     * Set by onBackGround and onForeGround; userLeave only adjusts the local camera when this is
     * false.
     */
    private boolean isBackground = false;
    /**
     * Whether a screen share is active. onShareScreen sets it, and setVideoStatus reads it to keep
     * the teacher's default background visible while sharing without an avatar.
     */
    private boolean isShare = false;
    private TopWindowContract.IPresenter mTopWindowPresenter = new TopWindowPresenter();
    private WcrClassJoinInfo mWcrClassJoinInfo;
    private WcrContext mWcrContext;
    private boolean isTeacherJoin;
    /**
     * Also fed back into onShareScreen by userJoin, so a teacher rejoin tears the share down with
     * the same avatar choice it was started with.
     */
    private boolean shareWithAvatar; //标记共享时，老师是否在讲台
    /**
     * Last teacher status seen by userStatusChanged. It starts at 0, and userJoin resets it to -1
     * after it has used it to decide whether to end a share.
     */
    private int teacherLastStatus;
    /**
     * Layout mode from onFloatPreviewLayoutMode. In mode 1, onFloatVideoPosChanged accepts only
     * layout-driven updates and creates virtual placeholders for users with no window. A teacher
     * join resets the mode to 0.
     */
    private int mGoPlatformMode = 0;
    //上讲台窗口宽，高，左边距，上边距
    private Map<String, Float> widthPercentMap = new HashMap<>();
    private Map<String, Float> heightPercentMap = new HashMap<>();
    private Map<String, Float> leftMarinPercentMap = new HashMap<>();
    private Map<String, Float> topMarginPercentMap = new HashMap<>();
    //用于缓存在根据边界矩形动态上下移动列表
    private Map<String, VideoWindow> mGoPlatformCache = new HashMap<>();
    /**
     * Stream id and placeholder of the single full-screen platform user, or null when nobody is in
     * full screen; onFullScreenChange brings the previous holder down before setting a new one.
     */
    private Pair<String, VideoWindow> mFullScreenGoPlatformUser;

    /**
     * Placeholder windows made by makeVirtualVideoWindow for users placed in layout mode 1 before
     * they had a window. updatePlatformPosition removes one when the real window arrives, and
     * virtualUserDownPlatform removes one when the user leaves the platform.
     */
    private Map<String, VideoWindow> mVirtualPlatformUser = new HashMap<>();

    /**
     * Local copy set by setOpenAudio. setUserVolume shows the live level for the local user only
     * while this is true, and otherwise pins the icon to level 100.
     */
    private boolean isOpenAudio = true;

    /**
     * When false, moving the local user onto the platform shows a microphone-opened toast, because
     * that move turns the microphone on.
     */
    private boolean isOpenSettingAudio = true;
    /**
     * Read by enterRoomSuccess and setVideoStatus to choose between camera-off styling and normal
     * video styling for the local window.
     */
    private boolean isOpenCamera = true;

    /**
     * Award image views currently playing a small animation, collected by showAwardAnimation so
     * playNextSmallAward can stop and hide them all.
     */
    private List<ImageView> smallAnimIvs = new ArrayList<>();
    /**
     * FIFO of award batches that arrived while the big animation was running. playNextSmallAward
     * plays them one at a time from index 0.
     */
    private List<List<MessageAward.Award>> awardListCache = new ArrayList<>();

    public TopWindowArea(Context context) {
        this(context, null);
    }

    public TopWindowArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so initView always runs once per instance.
     */
    public TopWindowArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Posting defers binding and sizing until the view is attached and the UI thread is free,
        // so getRootView in adjustLayoutSize sees the full window hierarchy.
        post(() -> adjustLayoutSize());
    }

    /**
     * Needs mWcrClassJoinInfo from initRoom and the bound views. The scroll view listener it
     * installs forwards every media call to the presenter and reads groups from mWcrContext, which
     * initData sets.
     */
    private void initClassState() {
        mStudentScrollView.setListener(new CustomScrollView.Listener() {
            @Override
            public boolean isSuperUserMode() {
                return TopWindowArea.this.isSuperUserMode();
            }

            @Override
            public int getGroupId(WcrUser wcrUser) {
                // Returns -1 when there is no group map or the user has no group. User ids must be
                // numeric here, since they are parsed with Integer.parseInt.
                if (mWcrContext.getSmallClassGroupsMap() == null)
                    return -1;
                Integer group = mWcrContext.getSmallClassGroupsMap().get(Integer.parseInt(wcrUser.getUserId()));
                if (group == null)
                    return -1;

                return group;
            }

            @Override
            public void setAudioStatus(WcrUser user, boolean audioStatus) {
                mTopWindowPresenter.setAudioStatus(user, audioStatus);
            }

            @Override
            public void setVideoStatus(WcrUser wcrUser, boolean videoStatus) {
                mTopWindowPresenter.setVideoStatus(wcrUser, videoStatus);
            }

            @Override
            public void startPlaying(WcrUser wcrUser, FrameLayout frameParent) {
                mTopWindowPresenter.startPlaying(wcrUser, frameParent);
            }

            @Override
            public void startPlayingAudio(WcrUser wcrUser) {
                mTopWindowPresenter.startPlayingAudio(wcrUser);
            }

            @Override
            public void stopPlaying(WcrUser wcrUser) {
                mTopWindowPresenter.stopPlaying(wcrUser);
            }

            @Override
            public void setAudioStatusNotChangeState(WcrUser user, boolean audioStatus) {
                mTopWindowPresenter.setAudioStatusNotChangeState(user, audioStatus);
            }

            @Override
            public void setVideoStatusNotChangeState(WcrUser wcrUser, boolean videoStatus) {
                mTopWindowPresenter.setVideoStatusNotChangeState(wcrUser, videoStatus);
            }
        });
        mNameTv.setText(mWcrClassJoinInfo.getUser().getUserName());
        mTvStudentCenterName.setText(mWcrClassJoinInfo.getUser().getUserName());
        mTeacherNameTv.setText(mWcrClassJoinInfo.getClassInfo().getTeacherName());
        mTvTeacherCenterName.setText(mWcrClassJoinInfo.getClassInfo().getTeacherName());

        // 控制老师视图显示
        if (mWcrClassJoinInfo.getClassInfo().getClassState().equals(ClassStatus.CLASS_ONGOING)) {
            mRlTeacherDefault.setVisibility(VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder);
            tvTeacherCenter.setVisibility(VISIBLE);
            tvTeacherCenter.setText("老师暂时离开");
            mRlTeacherCenter.setVisibility(VISIBLE);
            mTvTeacherCenterName.setVisibility(GONE);

        } else {
            mRlTeacherDefault.setVisibility(VISIBLE);

            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder_default);
            tvTeacherCenter.setVisibility(GONE);
            mRlTeacherCenter.setVisibility(VISIBLE);
            mTvTeacherCenterName.setVisibility(GONE);
        }

    }

    /**
     * Returns a constant false, so none of the super-user branches in this class run as the code
     * stands.
     */
    private boolean isSuperUserMode() {
        return false;
    }

    /**
     * Sizes this view's height to one sixth of the screen width less 1dp, at a 16:9 ratio. For
     * example, 1920 px wide at 3 px per dp gives (1920-3)/6 = 319 and a height of 319*9/16 = 179.
     * The width is left to wrap its content.
     */
    private void adjustLayoutSize() {
        // Binding against the root view resolves the ids across the whole window, not only this
        // view's children, so some of the bound views can sit outside this layout.
        ButterKnife.bind(this, getRootView());

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int w = (metrics.widthPixels - Utils.dp2px(getContext(), 1)) / 6;
        int h = w * 9 / 16;

        ViewGroup.LayoutParams layoutP = getLayoutParams();
        layoutP.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutP.height = h;
        setLayoutParams(layoutP);
    }

    /**
     * 切换用户的全屏上讲台状态
     *
     * @param isFullScreen true 全屏上讲台，false 下讲台
     * @param user         切换的用户
     */

    private void changeFullScreenPlatform(WcrUser user, boolean isFullScreen, ViewGroup removeView, VideoWindow fullScreenView, int index) {
        if (user == null) {
            return;
        }
        // A user already on the normal platform is sent back to preview first, so the same window
        // is never both floated and full screen.
        if (mGoPlatformCache.get(user.getUserId()) != null) {
            onFloatToPreview(user.getUserId());
        }

        if (isFullScreen) {
            // The layout is inflated with this view as its parent so it gets layout params, but it
            // is not attached; it is added to the home container a few steps below.
            final VideoWindow fullScreenTip = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, this, false);
            TextView fullPlatformTip = fullScreenTip.findViewById(R.id.tv_student_video_center_tip);
            TextView nameText = fullScreenTip.findViewById(R.id.student_name_tv);
            ImageView center = fullScreenTip.findViewById(R.id.student_leave_room_img);
            if (this.isTeacher(user.getUserId())) {
                fullPlatformTip.setText("老师已上讲台");
            } else {
                fullPlatformTip.setText("学生已上讲台");
            }
            fullPlatformTip.setVisibility(View.VISIBLE);
            nameText.setVisibility(VISIBLE);
            nameText.setText(user.getUserName());
            center.setVisibility(VISIBLE);
            center.setImageResource(R.drawable.liveui_up_platform);
            fullScreenTip.findViewById(R.id.img_video_mask).setVisibility(GONE);
            removeView.addView(fullScreenTip);

            FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.MATCH_PARENT);
            fullScreenView.setPadding(0, 0, 0, 0);
            if (fullScreenView.getParent() != null) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            final View view = fullScreenView.findViewById(R.id.handup_mask_ll);
            if (view != null) {
                view.setVisibility(GONE);
            }
            mFullScreenContainerFl.addView(fullScreenView, layoutP);
            mFullScreenContainerFl.setVisibility(View.VISIBLE);
            // The stream id recorded here is what isGoFullScreenPlatform later matches against to
            // recognise the full-screen user.
            this.mFullScreenGoPlatformUser = new Pair<>(user.getStreamId(), fullScreenTip);
        } else {
            // Coming down with no recorded full-screen user, or no tip, leaves everything in
            // place.
            if (mFullScreenGoPlatformUser == null) {
                return;
            }
            final FrameLayout fullScreenTip = mFullScreenGoPlatformUser.second;
            if (fullScreenTip == null) {
                return;
            }
            if (fullScreenTip.getParent() != null) {
                ((ViewGroup) fullScreenTip.getParent()).removeView(fullScreenTip);
            }
            // The window gets back its standard size and 1dp left padding, which the full-screen
            // branch had cleared to zero.
            ViewGroup.LayoutParams layoutP = new ViewGroup.LayoutParams(fullScreenView.getStandardWidth(), fullScreenView.getStatndardHeight());
            fullScreenView.setPadding(Utils.dp2px(getContext(), 1), 0, 0, 0);
            if (fullScreenView.getParent() != null) {
                ((ViewGroup) fullScreenView.getParent()).removeView(fullScreenView);
            }
            removeView.addView(fullScreenView, index, layoutP);
            mFullScreenGoPlatformUser = null;
        }

        // Because isLower is always true, the overlay flag equals !isFullScreen. The surface is
        // put on the media overlay only when the window returns to its home container.
        boolean isLower = true;
        setSurfaceViewOverlay(user.getUserId(), fullScreenView, !isFullScreen && isLower);
        mStudentScrollView.updateView();
    }

    /**
     * Drops all platform bookkeeping without moving any view back. refresh therefore calls
     * allDownPlatform before calling this.
     */
    public void clearCache() {
        mStudentScrollView.clearStreamCache();
        mGoPlatformCache.clear();
        mVirtualPlatformUser.clear();
        mFullScreenGoPlatformUser = null;
        mFullScreenGoPlatformUser = null;
    }

    @Override
    public void userLeave(WcrUser wcrUser) {
        if (wcrUser == null) {
            return;
        }
        if (isGatherMode()) {
            return;
        }
        if (isTeacher(wcrUser.getUserId())) {
            if (!isBackground) {
                if (!isSuperUserMode()) {
                    // 默认清除音视频问题 普通房间下 在前台时 有音视频时 应该主动关闭音视频
                    mTopWindowPresenter.isTeacherCloseMyAudio();
                    boolean isTeacherCloseMyVideo = mTopWindowPresenter.isTeacherCloseMyVideo();
                    if (isTeacherCloseMyVideo) {
                        mTopWindowPresenter.isOpenCamera(true);
                    }
                }
            }

            onDocAuthorize(false, null);
            allDownPlatform();
            onShareScreen(false, true);
            mRlTeacherDefault.setVisibility(VISIBLE);
            mTeacherLeaveRoomIv.setImageResource(R.drawable.liveui_placeholder);
            tvTeacherCenter.setVisibility(VISIBLE);
            tvTeacherCenter.setText("老师暂时离开");
            mRlTeacherCenter.setVisibility(VISIBLE);
            mTvTeacherCenterName.setVisibility(GONE);
            isTeacherJoin = false;

            mTeacherAudioIv.setVisibility(GONE);
        } else {
            WcrUser userById = mStudentScrollView.getUserById(wcrUser.getUserId());
            if (userById != null) {
                downPlatform(userById);
                mStudentScrollView.studentLeave(userById);
            }
            updateView();
        }
    }

    /**
     * Because && binds tighter than ||, this is true either when the user id is in
     * mGoPlatformCache or when the non-empty stream id matches the full-screen stream. The user
     * must be non-null.
     */
    public boolean isUserInPlatform(WcrUser user) {
        return (mGoPlatformCache.get(user.getUserId()) != null
                || mFullScreenGoPlatformUser != null
                && !TextUtils.isEmpty(user.getStreamId())
                && user.getStreamId().equals(mFullScreenGoPlatformUser.first));
    }

    /**
     * Unlike isUserInPlatform, a null user or an empty stream id yields false here, even if the
     * user id is in mGoPlatformCache.
     */
    private boolean isOnPlatform(WcrUser user) {
        if (user == null || TextUtils.isEmpty(user.getStreamId())) {
            return false;
        }
        boolean isOnGoPlatform = mGoPlatformCache.get(user.getUserId()) != null;
        boolean isOnFullScreenPlatform = mFullScreenGoPlatformUser != null && user.getStreamId().equals(mFullScreenGoPlatformUser.first);
        return isOnGoPlatform || isOnFullScreenPlatform;
    }

    /**
     * Handles both platform kinds. Virtual or floated windows go back to preview first, and then
     * the full-screen state is cleared if this user's stream holds it.
     */
    private void downPlatform(WcrUser user) {
        if (mGoPlatformCache.get(user.getUserId()) != null || mVirtualPlatformUser.get(user.getUserId()) != null) {
            onFloatToPreview(user.getUserId());
        }

        if (isGoFullScreenPlatform(user.getStreamId())) {
            onFullScreenChange(false, user.getStreamId());
        }
    }

    @Override
    public void userStreamAdd(WcrUser wcrUser) {
        if (wcrUser == null) {
            return;
        }
        ScribbleManager.getsInstance().addUser(wcrUser.getUserId(), wcrUser.getUserName());
        //wcrUser为自己时无需处理
        if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
            return;
        }
        if ("teacher".equals(wcrUser.getActorType())) {
            mRlTeacherDefault.setVisibility(GONE);
            mTeacherForbidVideoIv.setVisibility(GONE);
            mTeacherAudioIv.setVisibility(VISIBLE);
            isTeacherJoin = true;
            allDownPlatform();
            // An empty user name falls back to the teacher name from the class info.
            if (TextUtils.isEmpty(wcrUser.getUserName())) {
                ((TextView) mTeacherVideoWindow.findViewById(R.id.teacher_name_tv)).setText(mWcrClassJoinInfo.getClassInfo().getTeacherName());
            } else {
                ((TextView) mTeacherVideoWindow.findViewById(R.id.teacher_name_tv)).setText(wcrUser.getUserName());
            }
        } else if ("assistant".equals(wcrUser.getActorType())) {
            Toast.makeText(getContext(), "监课老师进入语音...", Toast.LENGTH_SHORT).show();
        } else {
            mStudentScrollView.studentJoin(wcrUser);
            updateView();
        }

        // A stream that arrives in full-screen play mode is put straight back into full screen.
        if (WcrUser.FULL_SCREEN_PLAY.equals(wcrUser.getStreamPlayMode())) {
            onFullScreenChange(true, wcrUser.getStreamId());
        } else {
            // If layout mode 1 had already placed a virtual placeholder for this user, the real
            // window takes over its layout params, and playback starts in the window's
            // student_video frame.
            FrameLayout layout = mVirtualPlatformUser.get(wcrUser.getUserId());
            if (layout != null && layout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutP = (FrameLayout.LayoutParams) layout.getLayoutParams();
                if (layoutP != null) {
                    VideoWindow window = mStudentScrollView.getVideoWindowByUserId(wcrUser.getUserId());
                    updatePlatformPosition(wcrUser, mPlatformHeadImageContainer, window, layoutP);
                    mTopWindowPresenter.startPlaying(wcrUser, (FrameLayout) window.findViewById(R.id.student_video));
                }
            }
        }
    }

    public void onBackGround() {
        isBackground = true;
        mTopWindowPresenter.onBackground();
    }

    public void onForeGround() {
        isBackground = false;
        mTopWindowPresenter.onForeGround();
    }

    //判断该流是否为全屏上讲台的流
    private boolean isGoFullScreenPlatform(String streamId) {
        // Null or empty stream ids always give false.
        return !TextUtils.isEmpty(streamId) && mFullScreenGoPlatformUser != null && streamId.equals(mFullScreenGoPlatformUser.first);
    }

    /**
     * Returns false when there is no presenter.
     */
    public boolean isTeacherCloseMyAudio() {
        if (mTopWindowPresenter != null) {
            return mTopWindowPresenter.isTeacherCloseMyAudio();
        }
        return false;
    }

    /**
     * Only updates the local flag used by setUserVolume. It does not tell the presenter, unlike
     * isOpenAudio(boolean).
     */
    public void setOpenAudio(boolean openAudio) {
        this.isOpenAudio = openAudio;
    }

    public void isOpenAudio(boolean open) {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.isOpenAudio(open);
        }
    }

    public void setOpenSettingAudio(boolean openAudio) {
        this.isOpenSettingAudio = openAudio;
    }

    public void setOpenCamera(boolean openCamera) {
        this.isOpenCamera = openCamera;
    }

    //切换自己的视频
    public void selfSwitchVideo(boolean isOpen) {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.selfSwitchVideo(isOpen);
        }
    }

    public void isOpenCamera(boolean open) {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.isOpenCamera(open);
        }
    }

    /**
     * Tags the local window with the group, and additionally marks the all-students state in the
     * scroll view when allStudents is true.
     */
    public void setStudentGroup(int group, boolean allStudents) {
        mStudentScrollView.setGroupFlag(mSelfVideoWindow, group);
        if (allStudents) {
            mStudentScrollView.setAllStudentsFlag();
        }
    }

    /**
     * Runs when a batch of small animations has finished. It stops and hides every running small
     * animation, then takes the oldest queued batch and plays it through onAward with isAnim
     * false, which queues it again if a big animation is running by then.
     */
    private void playNextSmallAward(String userId) {
        for (ImageView iv : smallAnimIvs) {
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
            animationDrawable.stop();
            iv.clearAnimation();
            iv.setVisibility(GONE);
        }
        smallAnimIvs.clear();
        if (awardListCache.size() > 0) {
            List<MessageAward.Award> awardList = awardListCache.get(0);
            awardListCache.remove(0);
            onAward(awardList, false, userId);
        }
    }

    /**
     * Runs after the big animation's delay. The first award's curStar picks the small animation
     * for every window; for example, curStar 3 selects upvote animation 3. The first window found
     * sets the wait before playNextSmallAward as frame-0 duration times frame count, for example
     * 100 ms × 12 = 1200 ms. With no window found the wait is 0.
     */
    private void showAwardAnimation(boolean big, List awardList, String userId) {
        if (big) {
            bigAnim.stop();
            mBigAwardAnimIv.clearAnimation();
            mBigAwardAnimIv.setVisibility(GONE);
            mBigAnimBg.setVisibility(GONE);
        }

        int maxAward = ((MessageAward.Award) awardList.get(0)).getCurStar();

        int animationTime = 0;
        for (MessageAward.Award a : (List<MessageAward.Award>) awardList) {
            VideoWindow window = getVideoWindowById(a.getUserId());
            if (window == null) continue;
            ImageView iv = window.findViewById(R.id.student_award_1_animation);
            setSmallAnimIvsSrc(iv, maxAward);
            iv.setVisibility(VISIBLE);
            smallAnimIvs.add(iv);
            AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
            if (animationTime == 0) {
                animationTime = anim.getDuration(0) * anim.getNumberOfFrames();
            }
            anim.start();

            if (a.getTotalStar() > 0) {
                window.findViewById(R.id.student_dianzan_layout).setVisibility(VISIBLE);
                TextView mStudentDzNumTv = window.findViewById(R.id.student_dianzan_num_tv);
                // Totals above 999 display as "999+"; for example, 1000 shows "999+" and 42 shows
                // "42".
                mStudentDzNumTv.setText(a.getTotalStar() > 999 ? "999+" : a.getTotalStar() + "");
            }
        }

        // mBigAwardAnimIv only serves as the handler for this delay; the callback does not depend
        // on that view's state.
        mBigAwardAnimIv.postDelayed(() -> playNextSmallAward(userId), animationTime);
    }

    @Override
    public void onAward(List<MessageAward.Award> awardList, boolean isAnim, String userId) {
        if (awardList == null || awardList.size() == 0) {
            return;
        }
        // New batches wait in awardListCache while the big animation runs, and playNextSmallAward
        // drains them.
        if (!isAnim && bigAnim != null && bigAnim.isRunning()) {
            awardListCache.add(awardList);
            return;
        }

        boolean hasMax = false;
        if (isAnim) {
            for (MessageAward.Award a : awardList) {
                VideoWindow window = getVideoWindowById(a.getUserId());

                // Other users' totals go to the scroll list even when they have no window here.
                if (!mWcrClassJoinInfo.getUser().getUserId().equals(a.getUserId())) {
                    mStudentScrollView.awardStudent(a.getUserId(), a.getTotalStar());
                }
                if (window == null) {
                    continue;
                }
                if (a.getTotalStar() > 0) {
                    window.findViewById(R.id.student_dianzan_layout).setVisibility(VISIBLE);
                    TextView mStudentDzNumTv = window.findViewById(R.id.student_dianzan_num_tv);
                    mStudentDzNumTv.setText(a.getTotalStar() > 999 ? "999+" : a.getTotalStar() + "");
                }
            }
            return;
        }

        // For example, with the list [A: 0, B: 2] and userId B, B's curStar of 2 sets hasMax. With
        // userId A the flag stays false and no big animation plays.
        for (int i = 0; i < awardList.size(); ++i) {
            if (userId.equals(awardList.get(i).getUserId()) && awardList.get(i).getCurStar() > 0) {
                hasMax = true;
                break;
            }
        }
        int bigAnimDuration = 0;
        if (hasMax) {
            // Types "1", "2" and "0" pick their own animation, and any other value uses type 0's.
            // A null type skips the switch and keeps the image's current drawable.
            String awardType = awardList.get(0).getAwardType();
            if (awardType != null) {
                switch (awardType) {
                    case "1":
                        mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_1);
                        break;
                    case "2":
                        mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_2);
                        break;
                    case "0":
                        mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_0);
                        break;
                    default:
                        mBigAwardAnimIv.setImageResource(R.drawable.liveui_award_star_animation_0);
                }
            }
            mBigAnimBg.setVisibility(VISIBLE);
            mBigAwardAnimIv.setVisibility(VISIBLE);
            bigAnim = (AnimationDrawable) mBigAwardAnimIv.getDrawable();
            bigAnimDuration = bigAnim.getDuration(0) * bigAnim.getNumberOfFrames();
            bigAnim.start();
            // Each reward sound uses a new player that releases itself on completion.
            MediaPlayer player = MediaPlayer.create(getContext(), R.raw.liveui_sound_reward);
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();

        }
        // Copied into an effectively final local so the lambda can capture it.
        boolean finalHasMax = hasMax;
        mBigAwardAnimIv.postDelayed(() -> showAwardAnimation(finalHasMax, awardList, userId), bigAnimDuration);
    }

    /**
     * Empty ids are ignored. The local user's own hand-up mask is toggled when it is bound;
     * otherwise, and for every other student, the scroll list handles it.
     */
    public void onHandUp(String studentId, boolean handUp) {
        if (TextUtils.isEmpty(studentId)) {
            return;
        }
        if (studentId.equals(mWcrClassJoinInfo.getUser().getUserId())) {
            if (mHandUpMask != null) {
                mHandUpMask.setVisibility(handUp ? VISIBLE : GONE);
                return;
            }
        }
        mStudentScrollView.onHandUp(studentId, handUp);
    }

    @Override
    public void onShareScreen(boolean startShare, boolean isUseAvatar) {
        shareWithAvatar = isUseAvatar;
        if (startShare) {
            if (mTeacherPlayView != null) {
                allDownPlatform();
                isShare = startShare;
                Toast.makeText(getContext(), "正在共享屏幕", Toast.LENGTH_SHORT).show();
                if (!isUseAvatar) {
                    mShareScreenTipTv.setVisibility(VISIBLE);
                    mRlTeacherDefault.setVisibility(VISIBLE);
                    mRlTeacherCenter.setVisibility(VISIBLE);
                    mTvTeacherCenterName.setVisibility(GONE);
                    // The play view is detached from the teacher window here, and the parent check
                    // below detaches it from any other parent before the add.
                    mTeacherVideoWindow.removeView(mTeacherPlayView);
                    ViewGroup.LayoutParams layoutP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mTeacherPlayView.setLayoutParams(layoutP);
                    if (mTeacherPlayView.getParent() != null) {
                        ((ViewGroup) mTeacherPlayView.getParent()).removeView(mTeacherPlayView);
                    }
                    teacherScreenShareVideo.addView(mTeacherPlayView);
                }
                teacherScreenShareVideo.setVisibility(VISIBLE);
            }
        } else {
            if (mTeacherPlayView != null) {
                isShare = startShare;
                if (mTeacherPlayView.getParent() == teacherScreenShareVideo) {
                    ViewGroup.LayoutParams layoutP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mTeacherPlayView.setLayoutParams(layoutP);
                    if (mTeacherPlayView.getParent() != null) {
                        ((ViewGroup) mTeacherPlayView.getParent()).removeView(mTeacherPlayView);
                    }
                    // Reinserted at index 0 so it sits beneath the teacher window's name, icons
                    // and placeholders.
                    mTeacherVideoWindow.addView(mTeacherPlayView, 0);
                    mShareScreenTipTv.setVisibility(GONE);
                    mRlTeacherDefault.setVisibility(GONE);
                }
                teacherScreenShareVideo.setVisibility(GONE);
            }
        }
    }

    /**
     * Starts publishing into mStudentPlayView. The camera-off styling is hidden only if the camera
     * flag is set. The local and teacher surfaces go on the media overlay unless that user is
     * already on the platform.
     */
    public void enterRoomSuccess() {
        mTopWindowPresenter.startPush(mStudentPlayView);
        if (isOpenCamera) {
            mRlStudentDefault.setVisibility(GONE);
            mStudentForbidVideoIv.setVisibility(GONE);
        }
        boolean isSelfOnPlatform = isUserInPlatform(mTopWindowPresenter.getUser("student"));
        setSurfaceViewOverlay(mWcrClassJoinInfo.getUser().getUserId(), mSelfVideoWindow, !isSelfOnPlatform);
        boolean isTeacherOnPlatform = isUserInPlatform(mTopWindowPresenter.getUser("teacher"));
        setSurfaceViewOverlay(mWcrClassJoinInfo.getClassInfo().getTeacherID(), mTeacherVideoWindow, !isTeacherOnPlatform);

        if (isSuperUserMode()) {
            mTopWindowPresenter.setSelfAudioStatus(false);
            WcrUser user = mTopWindowPresenter.getUser("student");
            user.setAudioOpen(false);
            setAudioStatusImg(user);
        }
    }

    /**
     * Must run before any scroll view group lookup, onDoodleAuthorize or refresh can use
     * mWcrContext.
     */
    public void initData(Room room) {

        mWcrContext = room.getWcrContext();
        mStudentScrollView.setClassMode(mWcrContext.getRoomConfigInfo().getSmallClassMode());
    }

    /**
     * Posting initClassState puts it behind the binding runnable queued in the constructor, so the
     * views it touches are bound when it runs.
     */
    public void initRoom(Room room) {
        mWcrClassJoinInfo = room.getWcrContext().getClassJoinInfo();
        mTopWindowPresenter.initData(room, this);

        post(() -> {
            initClassState();
        });
    }

    @Override
    public void userStatusChanged(WcrUser wcrUser) {
        if (wcrUser.getActorType().equals("teacher")) {
            imgTeacherOffline.setVisibility(wcrUser.getStatus() == WcrUser.STATUS_ONLINE ? GONE : VISIBLE);
            teacherLastStatus = wcrUser.getStatus();
        } else {
            mStudentScrollView.setStudentStatus(wcrUser);
        }
    }

    @Override
    public void setUserVolume(WcrUser user, int vol) {
        if (user == null) {
            return;
        }

        if (user.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
            if (isOpenAudio && mStudentScrollView != null) {
                mStudentScrollView.setSoundLevel(mStudentAudioIv, vol);
            } else {
                mStudentAudioIv.setImageLevel(100);
            }
        } else {
            if (isTeacher(user.getUserId())) {
                mStudentScrollView.setSoundLevel(mTeacherAudioIv, vol);
            } else {
                mStudentScrollView.setUserVolume(user, vol);
            }
        }
    }

    /**
     * Sets the local microphone icon to level 100, the closed state.
     */
    public void audioPermissionNotGrand() {
        mStudentAudioIv.setImageLevel(100);
    }

    /**
     * Shows the camera-off placeholder with the user's name in the center text.
     */
    public void cameraPermissionNorGrand() {
        mStudentForbidVideoIv.setVisibility(VISIBLE);
        mRlStudentDefault.setVisibility(VISIBLE);

        mRlStudentCenter.setVisibility(VISIBLE);
        mTvStudentCenterName.setVisibility(GONE);
        mStudentLeaveRoomIv.setImageResource(R.drawable.liveui_camera_uncheked);
        tvStudentCenter.setVisibility(VISIBLE);
        tvStudentCenter.setText(mWcrClassJoinInfo.getUser().getUserName());
        mNameTv.setVisibility(VISIBLE);
    }

    /**
     * Fewer than four students keeps the strip centred; for example, 3 students centre and 4
     * start-align.
     */
    private void updateView() {
        if (mStudentScrollView.getStudentCount() < 4) {
            setGravity(Gravity.CENTER);
        } else {
            setGravity(Gravity.START);
        }
    }

    //判断用户是否是老师
    private boolean isTeacher(String userId) {
        boolean flag = false;
        try {
            flag = mWcrClassJoinInfo.getClassInfo().isTeacher(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Highlights the user's strip window and, if the user is floated, the placeholder left in
     * mGoPlatformCache as well.
     */
    public void lightUserWindow(String userId) {
        if (mWcrClassJoinInfo.getUser().getUserId().equals(userId)) {
            mSelfVideoWindow.setHighLight(true);
        } else {
            mStudentScrollView.setHighLightState(userId, true);
        }
        VideoWindow videoWindow = mGoPlatformCache.get(userId);
        if (videoWindow != null) {
            videoWindow.setHighLight(true);
        }
    }

    /**
     * Mirror of lightUserWindow: clears the highlight on the strip window and on any platform
     * placeholder.
     */
    public void unlightUserWindow(String userId) {
        if (mWcrClassJoinInfo.getUser().getUserId().equals(userId)) {
            mSelfVideoWindow.setHighLight(false);
        } else {
            mStudentScrollView.setHighLightState(userId, false);
        }
        VideoWindow videoWindow = mGoPlatformCache.get(userId);
        if (videoWindow != null) {
            videoWindow.setHighLight(false);
        }
    }

    @Override
    public void allDownPlatform() {
        if (mFullScreenGoPlatformUser != null) {
            onFullScreenChange(false, mFullScreenGoPlatformUser.first);
        }
        List<String> toDowns = new ArrayList<>(mGoPlatformCache.keySet());
        for (String userId : toDowns) {
            onFloatToPreview(userId);
        }
    }

    // 渲染坐标处理
    @Override
    public void onFloatVideoPosChanged(String userId, float widthPercent, float heightPercent, float leftPercent, float topPercent, boolean isLayoutRefreshed) {
        if (isGatherMode()) {
            return;
        }
        if (mGoPlatformMode == 1 && !isLayoutRefreshed) {
            return;
        }
        widthPercentMap.put(userId, widthPercent);
        heightPercentMap.put(userId, heightPercent);
        leftMarinPercentMap.put(userId, leftPercent);
        topMarginPercentMap.put(userId, topPercent);
        //比例转化为绝对像素
        int width = (int) (widthPercent * mGoPlatformContainerRl.getWidth() + 4);
        int height = (int) (heightPercent * mGoPlatformContainerRl.getHeight() + 0.5);
        FrameLayout.LayoutParams platformParams = new FrameLayout.LayoutParams(width, height);
        //设定初始空间
        platformParams.leftMargin = (int) (mGoPlatformContainerRl.getWidth() * leftPercent - 3);
        platformParams.topMargin = (int) (topPercent * mGoPlatformContainerRl.getHeight() + 0.5);
        ViewGroup viewGroup;
        VideoWindow videoWindow;
        WcrUser wcrUser;
        // The local user, the teacher and other students each have their own home container and
        // window. A student is looked up in the scroll list.
        if (userId.equals(mWcrClassJoinInfo.getUser().getUserId())) {
            viewGroup = mSelfContainerFl;
            videoWindow = mSelfVideoWindow;
            wcrUser = mTopWindowPresenter.getUser("student");
        } else if (userId.equals(mWcrClassJoinInfo.getClassInfo().getTeacherID())) {
            viewGroup = mTeacherContainerFl;
            videoWindow = mTeacherVideoWindow;
            wcrUser = mTopWindowPresenter.getUser("teacher");
        } else {
            viewGroup = mPlatformHeadImageContainer;
            videoWindow = mStudentScrollView.getVideoWindowByUserId(userId);
            // A student without a window is ignored, except in mode 1, where a virtual placeholder
            // is created on the first call and repositioned on later calls.
            if (videoWindow == null) {
                if (mGoPlatformMode == 1) {
                    FrameLayout virtualWindow = mVirtualPlatformUser.get(userId);
                    if (virtualWindow == null) {
                        VideoWindow physicesPlatform = makeVirtualVideoWindow();
                        physicesPlatform.setUserId(userId);
                        mGoPlatformContainerRl.addView(physicesPlatform, platformParams);
                        mVirtualPlatformUser.put(userId, physicesPlatform);
                        return;
                    } else {
                        virtualWindow.setLayoutParams(platformParams);
                        return;
                    }
                }
                return;
            }
            // The window's tag must hold its WcrUser; otherwise nothing moves.
            Object tag = videoWindow.getTag();
            if (!(tag instanceof WcrUser)) {
                return;
            }
            wcrUser = (WcrUser) tag;
        }

        updatePlatformPosition(wcrUser, viewGroup, videoWindow, platformParams);
    }

    /**
     * Builds an empty platform placeholder with a blank name and no audio icon. It is inflated
     * with no parent, so it gets its layout params when it is added.
     */
    private VideoWindow makeVirtualVideoWindow() {
        @SuppressLint("InflateParams") VideoWindow view = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, null);
        view.setShouldSetSize(false);
        TextView nameText = view.findViewById(R.id.student_name_tv);
        nameText.setText("");
        ImageView audioIcon = view.findViewById(R.id.student_audio_img);
        audioIcon.setVisibility(GONE);
        return view;
    }

    @Override
    public void onFloatPreviewLayoutMode(int mode, List<String> users) {
        mGoPlatformMode = mode;
        if (mode == 0 || users.size() == 0) {
            return;
        }
        // Users from both maps are collected into a copy, since onFloatToPreview removes entries
        // from both during the loop.
        List<String> duplecateSet = new ArrayList<>(mGoPlatformCache.keySet());
        duplecateSet.addAll(mVirtualPlatformUser.keySet());
        for (String userId : duplecateSet) {
            if (!users.contains(userId)) {
                onFloatToPreview(userId);
            }
        }

        if (users.size() == 1 && TextUtils.isEmpty(users.get(0))) {
            return;
        }

        switch (users.size()) {
            case 1: { // 1*1
                onFloatVideoPosChanged(users.get(0), 1, 1, 0, 0, true);
                break;
            }
            case 2: { // 1*2
                for (int i = 0; i < 2; ++i) {
                    onFloatVideoPosChanged(users.get(i), 0.5f, 1, (float) i / 2, 0, true);
                }
                break;
            }
            case 3: { // 1*3
                for (int i = 0; i < 3; ++i) {
                    onFloatVideoPosChanged(users.get(i), 1.0f / 3.0f, 1, (float) i / 3, 0, true);
                }
                break;
            }
            case 4: { // 2*2
                // The column comes from i/2 and the row from i%2, so the order fills each column
                // top to bottom: i=1 lands at left 0, top 0.5, and i=2 at left 0.5, top 0.
                for (int i = 0; i < 4; ++i) {
                    // 垂直滚动view: 0 0; 0 0.5; 0.5 0; 0.5 0.5; 0.5 0.5
                    onFloatVideoPosChanged(users.get(i), 0.5f, 0.5f,
                            (i / 2 == 0) ? 0 : 0.5f, (i % 2 == 0) ? 0 : 0.5f, true);

                }
                break;
            }
            // The first four fill two rows of a three-column grid, and the fifth takes the full
            // height of the right third, at left 2/3.
            case 5: { // (1, 1~2), (2, 1~2), (3, 1)
                for (int i = 0; i < 5; ++i) {
                    if (i == 4) {
                        onFloatVideoPosChanged(users.get(i), 1.0f / 3.0f, 1,
                                2 * 1.0f / 3.0f, 0, true);
                        break;
                    }
                    int x = i / 2;
                    int y = i % 2;
                    onFloatVideoPosChanged(users.get(i), 1.0f / 3.0f, 0.5f, (float) x / 3,
                            (float) y / 2, true);
                }
                break;
            }
            case 6: { // (1, 1~2), (2, 1~2), (3, 1~2)
                for (int i = 0; i < 6; ++i) {
                    int x = i / 2;
                    int y = i % 2;
                    onFloatVideoPosChanged(users.get(i), 1.0f / 3.0f, 0.5f, (float) x / 3,
                            (float) y / 2, true);
                }
                break;
            }
            // The first six fill three of four columns in two rows, and the seventh takes the full
            // height of the last quarter, at left 0.75.
            case 7: {// (1, 1~2), (2, 1~2), (3, 1~2), (4, 1)
                for (int i = 0; i < 7; ++i) {
                    if (i == 6) {
                        onFloatVideoPosChanged(users.get(i), 0.25f, 1,
                                0.75f, 0, true);
                        break;
                    }
                    int x = i / 2;
                    int y = i % 2;
                    onFloatVideoPosChanged(users.get(i), 0.25f, 0.5f, (float) x / 4,
                            (float) y / 2, true);
                }
                break;
            }
            case 8: {// (1, 1~2), (2, 1~2), (3, 1~2), (4, 1~2)
                for (int i = 0; i < 8; ++i) {
                    int x = i / 2;
                    int y = i % 2;
                    onFloatVideoPosChanged(users.get(i), 0.25f, 0.5f, (float) x / 4,
                            (float) y / 2, true);
                }
                break;
            }
            case 9: {// 3 * 3
                // Here x = i/3 is the column and y = i%3 the row, so i=4 lands at left 1/3, top
                // 1/3.
                for (int i = 0; i < 9; ++i) {
                    int x = i / 3;
                    int y = i % 3;
                    onFloatVideoPosChanged(users.get(i), 1.0f / 3.0f, 1.0f / 3.0f, (float) x / 3,
                            (float) y / 3, true);
                }
            }
        }
    }

    /**
     * Moves a real window onto the platform. A window that is already floated only gets the new
     * params. Otherwise a placeholder tip goes into the home container, the window moves into
     * mGoPlatformContainerRl, and the tip is cached as the on-platform marker. The local user's
     * microphone is turned on, and another student's video is reopened if it was open.
     */
    private void updatePlatformPosition(WcrUser wcrUser, ViewGroup container, VideoWindow window, FrameLayout.LayoutParams platformParams) {
        if (wcrUser == null || window == null) {
            return;
        }
        window.setShouldSetSize(false);
        // The real window replaces any virtual window for this user. The user's percent entries
        // are kept, since the real window takes over that position.
        if (mVirtualPlatformUser.get(wcrUser.getUserId()) != null) {
            mGoPlatformContainerRl.removeView(mVirtualPlatformUser.remove(wcrUser.getUserId()));
        }
        final View view = window.findViewById(R.id.handup_mask_ll);
        if (view != null) {
            view.setVisibility(GONE);
        }
        // A user coming onto the normal platform first leaves full screen, so the two states never
        // overlap.
        if (isGoFullScreenPlatform(wcrUser.getStreamId())) {
            onFullScreenChange(false, wcrUser.getStreamId());
        }
        if (mGoPlatformCache.get(wcrUser.getUserId()) != null) {
            window.setLayoutParams(platformParams);
        } else {
            VideoWindow platformTip = (VideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_video_stream_student, this, false);
            TextView text = platformTip.findViewById(R.id.tv_student_video_center_tip);
            TextView nameText = platformTip.findViewById(R.id.student_name_tv);
            ImageView center = platformTip.findViewById(R.id.student_leave_room_img);
            center.setImageResource(R.drawable.liveui_up_platform);
            text.setVisibility(VISIBLE);
            nameText.setText(wcrUser.getUserName());
            nameText.setVisibility(VISIBLE);
            center.setVisibility(VISIBLE);
            if (isTeacher(wcrUser.getUserId())) {
                text.setText("老师已上讲台");
            } else {
                text.setText("学生已上讲台");
            }

            container.addView(platformTip);
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }

            // The user id on the window is what updatePlatformChildLayouts uses later to find its
            // stored fractions.
            window.setUserId(wcrUser.getUserId());
            mGoPlatformContainerRl.addView(window, platformParams);

            boolean isLower = true;
            setSurfaceViewOverlay(wcrUser.getUserId(), window, isLower);

            mGoPlatformCache.put(wcrUser.getUserId(), platformTip);

            if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
                if (!isOpenSettingAudio)
                    ToastUtils.show(getContext(), "麦克风已打开");
                mTopWindowPresenter.setSelfAudioStatus(true);
                setAudioStatusImg(wcrUser);
                // Only the local user's own moves onto the platform are reported.
                Reporter.getInstance().reportGoPlatform(getContext(), wcrUser.getUserId(), true);
            } else if (!isTeacher(wcrUser.getUserId())) {
                if (wcrUser.isVideoOpen()) {
                    mTopWindowPresenter.setVideoStatus(wcrUser, true);
                }
                setAudioStatusImg(wcrUser);
                mStudentScrollView.updateScrollPosition();
            }
        }
    }

    /**
     * Recomputes each platform child's pixels from the stored fractions, using +4 on the size and
     * -2 on the margins. For example, width 0.5 and left 0.5 in a 1000 px container give a width
     * of 504 and a left margin of 498. Every child must be a VideoWindow.
     */
    private void updatePlatformChildLayouts() {
        int childCount = mGoPlatformContainerRl.getChildCount();
        for (int i = 0; i < childCount; i++) {
            VideoWindow window = (VideoWindow) mGoPlatformContainerRl.getChildAt(i);
            String userId = window.getUserId();

            int width = (int) (mGoPlatformContainerRl.getWidth() * widthPercentMap.get(userId) + 4);
            int height = (int) (mGoPlatformContainerRl.getHeight() * heightPercentMap.get(userId) + 4);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            lp.leftMargin = (int) (mGoPlatformContainerRl.getWidth() * leftMarinPercentMap.get(userId) - 2);
            lp.topMargin = (int) (mGoPlatformContainerRl.getHeight() * topMarginPercentMap.get(userId) - 2);

            window.setLayoutParams(lp);
        }
    }

    /**
     * Clears the user's stored fractions together with the virtual view, so
     * updatePlatformChildLayouts no longer looks for them.
     */
    private void virtualUserDownPlatform(String userId) {
        if (mVirtualPlatformUser.get(userId) != null) {
            widthPercentMap.remove(userId);
            heightPercentMap.remove(userId);
            leftMarinPercentMap.remove(userId);
            topMarginPercentMap.remove(userId);
            mGoPlatformContainerRl.removeView(mVirtualPlatformUser.get(userId));
            mVirtualPlatformUser.remove(userId);
        }
    }

    @Override
    public void onFloatToPreview(String userId) {
        if (isGatherMode()) {
            return;
        }
        virtualUserDownPlatform(userId);
        VideoWindow removeView = mGoPlatformCache.get(userId);
        if (removeView == null) {
            return;
        }
        if (userId.equals(mWcrClassJoinInfo.getUser().getUserId())) {
            mSelfContainerFl.removeView(removeView);
            FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(mSelfVideoWindow.getStandardWidth(), mSelfVideoWindow.getStatndardHeight());

            if (mSelfVideoWindow.getParent() != null) {
                ((ViewGroup) mSelfVideoWindow.getParent()).removeView(mSelfVideoWindow);
            }

            mSelfContainerFl.addView(mSelfVideoWindow, layoutP);
            if (isSuperUserMode()) {
                mTopWindowPresenter.setSelfAudioStatus(false);
                WcrUser user = mTopWindowPresenter.getUser("student");
                user.setAudioOpen(false);
                setAudioStatusImg(user);
            }
            // Reports every move of the local user off the platform.
            Reporter.getInstance().reportGoPlatform(getContext(), mWcrClassJoinInfo.getUser().getUserId(), false);
        } else if (userId.equals(mWcrClassJoinInfo.getClassInfo().getTeacherID())) {
            mTeacherContainerFl.removeView(removeView);
            FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(mTeacherVideoWindow.getStandardWidth(), mTeacherVideoWindow.getStatndardHeight());
            if (mTeacherVideoWindow.getParent() != null) {
                ((ViewGroup) mTeacherVideoWindow.getParent()).removeView(mTeacherVideoWindow);
            }

            mTeacherContainerFl.addView(mTeacherVideoWindow, layoutP);
        } else {
            mPlatformHeadImageContainer.removeView(removeView);
            final VideoWindow window = mStudentScrollView.getVideoWindowByUserId(userId);
            if (window == null) {
                return;
            }
            Object o = window.getTag();
            if (!(o instanceof WcrUser)) {
                return;
            }

            // The insert position is taken before the window is detached, so it refers to the list
            // as it stood with the window still elsewhere.
            int toPosition = mStudentScrollView.getDownPlatformPosition(userId);
            final ViewGroup.LayoutParams platformParams = new ViewGroup.LayoutParams(window.getStandardWidth(), window.getStatndardHeight());
            if (window.getParent() != null) {
                ((ViewGroup) window.getParent()).removeView(window);
            }

            mScrollStudentViewContainer.addView(window, toPosition, platformParams);

            Object tag = window.getTag();
            if (tag instanceof WcrUser && isSuperUserMode()) {
                WcrUser wcrUser = (WcrUser) tag;
                wcrUser.setAudioOpen(false);
                setAudioStatusImg(wcrUser);
                mTopWindowPresenter.setAudioStatus(wcrUser, false);
            }
            mStudentScrollView.updateScrollPosition();
        }
        mGoPlatformCache.remove(userId);
    }

    @Override
    public void userJoin(WcrUser wcrUser) {
        if (wcrUser.getActorType().equals("teacher")) {
            if (teacherLastStatus != WcrUser.STATUS_OFFLINE) {
                onShareScreen(false, shareWithAvatar);
                teacherLastStatus = -1;
            }
            mGoPlatformMode = 0;
        }
    }

    @Override
    public void refresh() {
        allDownPlatform();
        clearCache();
        onShareScreen(false, true);
        if (mWcrContext != null) {
            unlightUserWindow(mWcrContext.getClassJoinInfo().getUser().getUserId());
        }

        mTopWindowPresenter.refreshToRestoreEncodeResolution();
    }

    //控制台控制全屏上讲台
    @Override
    public void onFullScreenChange(boolean isFullPlatform, String streamId) {
        if (isFullPlatform) {
            if (isGoFullScreenPlatform(streamId)) {
                return;
            } else if (mFullScreenGoPlatformUser != null) {
                onFullScreenChange(false, mFullScreenGoPlatformUser.first);
            }
        }
        if (!isFullPlatform && !isGoFullScreenPlatform(streamId)) {
            return;
        }

        ViewGroup contariner;
        VideoWindow window;
        WcrUser wcrUser;
        WcrUser teacherUser = mTopWindowPresenter.getUser("teacher");
        String teacherPubStream = teacherUser.getStreamId();
        // A teacher stream ending in _4 is compared with its _1 form; for example, "abc_4" becomes
        // "abc_1".
        if (!TextUtils.isEmpty(teacherPubStream) && teacherPubStream.endsWith("_4")) {
            teacherPubStream = teacherPubStream.substring(0, teacherPubStream.length() - 2) + "_1";
        }
        int childAtTagetIndex = 0;
        if (streamId.equals(mTopWindowPresenter.getUser("student").getStreamId())) {
            contariner = mSelfContainerFl;
            window = mSelfVideoWindow;
            wcrUser = mTopWindowPresenter.getUser("student");
            // The local user's play mode follows the full-screen state, so a later stream arrival
            // in that mode restores it.
            mTopWindowPresenter.setPlayMode(isFullPlatform ? WcrUser.FULL_SCREEN_PLAY : WcrUser.NORMAL_PLAY);
            if (isFullPlatform) {
                if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
                    if (!isOpenSettingAudio)
                        ToastUtils.show(getContext(), "麦克风已打开");
                }
                mTopWindowPresenter.setSelfAudioStatus(true);
                mTopWindowPresenter.getUser("student").setAudioOpen(true);
                setAudioStatusImg(wcrUser);
            } else if (isSuperUserMode()) {
                mTopWindowPresenter.setSelfAudioStatus(false);
                mTopWindowPresenter.getUser("student").setAudioOpen(false);
                setAudioStatusImg(wcrUser);
            }
        } else if (streamId.equals(teacherPubStream)) {
            contariner = mTeacherContainerFl;
            window = mTeacherVideoWindow;
            wcrUser = mTopWindowPresenter.getUser("teacher");
        } else {
            // A student leaves from the head-image container when going full screen and returns to
            // the scroll container when coming down, at the index the scroll view gives.
            contariner = isFullPlatform ? mPlatformHeadImageContainer : mScrollStudentViewContainer;
            window = mStudentScrollView.getVideoWindowByStreamId(streamId);
            if (window == null) {
                return;
            }
            window.setShouldSetSize(false);
            if (window.getTag() == null) return;
            wcrUser = (WcrUser) window.getTag();
            childAtTagetIndex = mStudentScrollView.getDownPlatformPosition(wcrUser.getUserId());
            if (isFullPlatform) {
                if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
                    if (!isOpenSettingAudio)
                        ToastUtils.show(getContext(), "麦克风已打开");
                }
                // Going full screen reopens the student's video if it was open, and otherwise
                // opens audio. The local icon is then forced to open.
                if (wcrUser.isVideoOpen()) {
                    mTopWindowPresenter.setVideoStatus(wcrUser, true);
                } else {
                    mTopWindowPresenter.setAudioStatus(wcrUser, true);
                }

                if (wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId())) {
                    AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
                    if (appCompatActivity instanceof SmallClassActivity) {
                        ((SmallClassActivity) appCompatActivity).setDialogSettingAudio(wcrUser.isAudioOpen());
                    }
                }
                wcrUser.setAudioOpen(true);
                setAudioStatusImg(wcrUser);
            } else if (isSuperUserMode()) {
                mTopWindowPresenter.setAudioStatus(wcrUser, false);
                wcrUser.setAudioOpen(false);
                setAudioStatusImg(wcrUser);
            }
        }
        changeFullScreenPlatform(wcrUser, isFullPlatform, contariner, window, childAtTagetIndex);
    }

    /**
     * Level 1 draws the open microphone and level 100 the closed one. For the local user, the
     * settings dialog of a SmallClassActivity host is kept in step.
     */
    public void setAudioStatusImg(WcrUser user) {
        boolean isSelf = user.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId());
        int level = user.isAudioOpen() ? 1 : 100;
        if (isSelf) {
            mStudentAudioIv.setImageLevel(level);
            AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
            if (appCompatActivity instanceof SmallClassActivity) {
                ((SmallClassActivity) appCompatActivity).setDialogSettingAudio(user.isAudioOpen());
            }
        } else if (isTeacher(user.getUserId())) {
            mTeacherAudioIv.setImageLevel(level);
        } else {
            mStudentScrollView.setStudentAudioStatus(user);
        }
    }

    @Override
    public void setAudioStatus(WcrUser wcrUser) {
        if (wcrUser == null) {
            return;
        }
        boolean isTeacher = isTeacher(wcrUser.getUserId());
        if (!isTeacher && isSuperUserMode()) {
            if (!isOnPlatform(wcrUser)) {
                wcrUser.setAudioOpen(false);
            }
            return;
        }
        setAudioStatusImg(wcrUser);
    }

    @Override
    public void setVideoStatus(WcrUser wcrUser) {
        if (wcrUser == null) {
            return;
        }
        boolean isSelf = wcrUser.getUserId().equals(mWcrClassJoinInfo.getUser().getUserId());
        if (isSelf) {
            if (!isOpenCamera) {
                mStudentForbidVideoIv.setVisibility(VISIBLE);
                mRlStudentDefault.setVisibility(VISIBLE);

                // Resource 0 clears the center image while video is open.
                mStudentLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? 0 : (R.drawable.liveui_camera_uncheked));
                tvStudentCenter.setVisibility(VISIBLE);
                tvStudentCenter.setText("未检测到摄像头");

                mRlStudentCenter.setVisibility(VISIBLE);
                mTvStudentCenterName.setVisibility(GONE);
                mNameTv.setVisibility(VISIBLE);
            } else {
                mStudentForbidVideoIv.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);
                mRlStudentDefault.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);

                AppCompatActivity appCompatActivity = (AppCompatActivity) getContext();
                if (appCompatActivity instanceof SmallClassActivity) {
                    ((SmallClassActivity) appCompatActivity).setDialogSettingCamera(wcrUser.isVideoOpen());
                }
                int deviceStatus = wcrUser.getDeviceStatus();
                // Device status 2 shows the centered name instead of the placeholder block, and
                // any other value shows the no-camera-detected text while video is off.
                if (deviceStatus == 2) {
                    mRlStudentCenter.setVisibility(GONE);
                    mTvStudentCenterName.setVisibility(VISIBLE);
                    mNameTv.setVisibility(GONE);
                } else {
                    tvStudentCenter.setText("未检测到摄像头");
                    tvStudentCenter.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);
                    mNameTv.setVisibility(VISIBLE);

                    mStudentLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? 0 : (R.drawable.liveui_camera_uncheked));
                }
            }
            if (!wcrUser.isVideoOpen() && mGoPlatformCache.get(mWcrClassJoinInfo.getUser().getUserId()) != null) {
                Reporter.getInstance().reportCloseCameraOnPlatform(getContext());
            }
        } else if (isTeacher(wcrUser.getUserId())) {
            //共享屏幕自己上讲台 不能去掉老师顶部默认背景
            if (!isShare || shareWithAvatar) {
                mRlTeacherDefault.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);
            }
            mTeacherForbidVideoIv.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);
            int deviceStatus = wcrUser.getDeviceStatus();
            // Status 6 shows the app-in-background text and image, 2 shows the centered name, 5
            // shows the camera-not-authorized text, and any other value shows the
            // no-camera-detected text.
            if (deviceStatus == 6) {
                mRlTeacherCenter.setVisibility(VISIBLE);
                mTeacherNameTv.setVisibility(VISIBLE);
                mTvTeacherCenterName.setVisibility(GONE);
                tvTeacherCenter.setText("应用后台进行中");

                mTeacherLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? 0 : R.drawable.liveui_app_background);
            } else if (deviceStatus == 2) {
                mRlTeacherCenter.setVisibility(GONE);
                mTeacherNameTv.setVisibility(GONE);
                mTvTeacherCenterName.setVisibility(VISIBLE);
            } else if (deviceStatus == 5) {
                mRlTeacherDefault.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);
                mRlTeacherCenter.setVisibility(VISIBLE);
                mTeacherNameTv.setVisibility(VISIBLE);
                mTvTeacherCenterName.setVisibility(GONE);
                tvTeacherCenter.setText("未授权摄像头");

                mTeacherLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? 0 : (R.drawable.liveui_camera_uncheked));

            } else {
                mRlTeacherDefault.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);
                mRlTeacherCenter.setVisibility(VISIBLE);
                mTeacherNameTv.setVisibility(VISIBLE);
                mTvTeacherCenterName.setVisibility(GONE);
                tvTeacherCenter.setText("未检测到摄像头");

                mTeacherLeaveRoomIv.setImageResource(wcrUser.isVideoOpen() ? 0 : (R.drawable.liveui_camera_uncheked));
            }

            // Whatever text a branch set, it only shows while the teacher's video is off.
            tvTeacherCenter.setVisibility(wcrUser.isVideoOpen() ? GONE : VISIBLE);

        } else {
            mStudentScrollView.setStudentVideoStatus(wcrUser);
        }
    }

    @Override
    public void onPlayVideoStream(WcrUser user, boolean play) {
        mStudentScrollView.onPlayVideoStream(user, play);
    }

    @Override
    public void onDoodleAuthorize(String userId, boolean authorize) {
        // Without mWcrContext, every user, the local one included, is routed to the scroll list.
        if (mWcrContext != null && userId.equals(mWcrContext.getClassJoinInfo().getUser().getUserId())) {
            mScribbleAuthorizeIv.setVisibility(authorize ? VISIBLE : GONE);
        } else {
            mStudentScrollView.setDoodleAuthorize(userId, authorize);
        }
    }

    /**
     * The frame the presenter publishes the local camera into.
     */
    @Override
    public FrameLayout getMyPlayView() {
        return mStudentPlayView;
    }

    /**
     * The container that onShareScreen fills with the teacher's play view when sharing without an
     * avatar.
     */
    @Override
    public FrameLayout getScreenPlayView() {
        return teacherScreenShareVideo;
    }

    @Override
    public FrameLayout getTeacherAvatarPlayView() {
        return mTeacherPlayView;
    }

    @Override
    public void onDocAuthorize(boolean authorize, String[] authorizedIds) {
        imgDocAuth.setVisibility(authorize ? VISIBLE : GONE);
        mStudentScrollView.setDocAuthorize(authorizedIds);
    }

    @Override
    public boolean shouldChangeVideoStatus(String userId) {
        return mStudentScrollView.shouldChangeVideoStatus(userId);
    }

    /**
     * Stars 1 to 5 each pick their own small animation; any other value, such as 0 or 7, keeps the
     * first one.
     */
    private void setSmallAnimIvsSrc(ImageView iv, int star) {
        int src = R.drawable.liveui_award_upvote_animation;
        switch (star) {
            case 1:
                src = R.drawable.liveui_award_upvote_animation;
                break;
            case 2:
                src = R.drawable.liveui_award_upvote_animation_2;
                break;
            case 3:
                src = R.drawable.liveui_award_upvote_animation_3;
                break;
            case 4:
                src = R.drawable.liveui_award_upvote_animation_4;
                break;
            case 5:
                src = R.drawable.liveui_award_upvote_animation_5;
                break;
            default:
                break;
        }
        iv.setImageResource(src);
    }

    // 设置窗口中视频SurfaceView是否置于媒体层之上
    private void setSurfaceViewOverlay(String userId, VideoWindow window, boolean onOff) {
        // The teacher's window keeps its video frame under teacher_video and everyone else under
        // student_video. Only a SurfaceView at child 0 is changed, so a frame with no video yet is
        // left alone.
        ViewGroup videoView;
        boolean isTeacherWindow = userId.equals(mWcrClassJoinInfo.getClassInfo().getTeacherID());
        if (isTeacherWindow) {
            videoView = window.findViewById(R.id.teacher_video);
        } else {
            videoView = window.findViewById(R.id.student_video);
        }
        if (videoView == null) {
            return;
        }
        if (videoView.getChildCount() > 0 && videoView.getChildAt(0) instanceof SurfaceView) {
            ((SurfaceView) videoView.getChildAt(0)).setZOrderMediaOverlay(onOff);
        }
    }

    /**
     * Returns the local window for the local user and otherwise the scroll-list window, which can
     * be null.
     */
    private VideoWindow getVideoWindowById(String userId) {
        return mWcrClassJoinInfo.getUser().getUserId().equals(userId)
                ? mSelfVideoWindow
                : mStudentScrollView.getVideoWindowByUserId(userId);
    }

    /**
     * The context must be a SmallClassActivity for this cast to succeed. A null controller counts
     * as not gathering.
     */
    private boolean isGatherMode() {
        GatherModeController gatherMode = ((SmallClassActivity) getContext()).getGatherModeController();
        if (gatherMode == null) {
            return false;
        } else {
            return gatherMode.isGatherMode();
        }
    }

    /**
     * Posting waits for the container's next layout, so the width and height used for the pixel
     * values are current.
     */
    public void resetPlatformVideoLayout() {
        mGoPlatformContainerRl.post(() -> updatePlatformChildLayouts());
    }

    /**
     * 改变流媒体提供商
     */
    public void changeStreamService() {
        mStudentScrollView.changeStreamService();
    }

    /**
     * Returns Unit so Kotlin callers can use it as a function value. For the add type, the shown
     * count plus count becomes the total; for example, "5" with count 2 gives a total of 7 and
     * curStar 2, which lets onAward play the big animation for this user. Other types set the
     * total to count and curStar to 0. onAward receives !isAnim, so isAnim true here animates.
     */
    public Unit updateAward(int awardType, int count, int id, boolean isAnim) {
        String userId = String.valueOf(id);
        int total = 0;
        // ONAWARD_TYPE_ADD adds count to the number shown on the window. If the text is not
        // numeric, such as "999+", the total stays 0.
        if (awardType == RedPacketActionKt.ONAWARD_TYPE_ADD) {
            // The add type requires a window for this user, because the current total is read from
            // its star-count text.
            String shownCount = ((TextView) getVideoWindowById(userId).findViewById(R.id.student_dianzan_num_tv)).getText().toString();
            if (StringUtil.isNumeric(shownCount)) {
                total = Integer.decode(shownCount) + count;
            }
        } else {
            total = count;
            count = 0;
        }

        MessageAward.Award a = new MessageAward.Award();
        a.setUserId(userId);
        a.setCurStar(count);
        a.setTotalStar(total);

        onAward(Collections.singletonList(a), !isAnim, userId);

        return null;
    }

    /**
     * Empties the award queue and clears view animations on the big and small award images.
     */
    public void onDestroy() {
        if (awardListCache.size() > 0) {
            awardListCache.clear();
        }
        if (mBigAwardAnimIv != null)
            mBigAwardAnimIv.clearAnimation();
        if (!smallAnimIvs.isEmpty()) {
            for (ImageView iv : smallAnimIvs) {
                iv.clearAnimation();
            }
        }
    }
}
