/*
 * Shows the local student's video tile next to a scrolling strip of the other group members, with
 * the group name and a running group reward score above them. initRoom binds the views and builds
 * the local tile, and enterRoomSuccess then loads the group member ids, starts the presenter and
 * publishing, and applies the stored camera and audio flags. Presenter callbacks arrive through
 * the IView methods and are routed by comparing a user id with mSelfUserId: the local tile is
 * handled here and everyone else goes to the scroll view. Award batches are queued while the large
 * animation runs and are played one after another. Events for the hosting screen go out through
 * TopWindowListener.
 */
package com.cytato.liveui.groupclass.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.media.MediaManager;
import com.cytato.livecore.model.DividerGroupInfo;
import com.cytato.livecore.model.MessageAward;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.groupclass.presenter.GroupTopWindowContract;
import com.cytato.liveui.groupclass.presenter.GroupTopWindowPresenter;
import com.cytato.scribble.newservice.ScribbleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本人和其他小组成员的video view
 */
public class GroupTopWindowArea extends RelativeLayout implements GroupTopWindowContract.IView {

    private final String TAG = GroupTopWindowArea.class.getSimpleName();

    /**
     * Both flags start true and are applied by enterRoomSuccess; setUserVolume reads isOpenAudio
     * to choose between showing the live level and the muted level.
     */
    private boolean isOpenAudio = true;
    private boolean isOpenCamera = true;

    /**
     * Null until enterRoomSuccess runs, so onDoodleAuthorize checks it before use.
     */
    private WcrContext mWcrContext;
    /**
     * Set in enterRoomSuccess; every routing method calls equals on it, so they all depend on that
     * call having run first.
     */
    private String mSelfUserId;
    /**
     * Created eagerly; initRoom creates it again only if it has become null.
     */
    private GroupTopWindowContract.IPresenter mTopWindowPresenter = new GroupTopWindowPresenter();
    /**
     * Receives the events this view forwards outward; set by setListener and cleared in onDestroy,
     * so each forward checks it for null first.
     */
    private TopWindowListener mListener;

    private DividerGroupInfo.GroupBean mGroupInfo;

    /*My Self Video*/
    public FrameLayout mFLVideo;
    /**
     * The public fields in this block are filled by inflateMySelfView from the inflated local
     * tile, not by ButterKnife.
     */
    public RelativeLayout mRlMyselfDefault;
    public ImageView mIvBg;
    public RelativeLayout mRlStudentCenter;
    public TextView mTvStudentCenterName;
    public TextView mTvStudentNameCenter;
    public TextView mTvStudentName;  // my_name
    public View mLLDianZan;

    public ImageView mIvAwardAnimation;
    public TextView mTvDianZanCount;  // award_count
    public ImageView mIvAudioState;
    public ImageView mIvVideoState;
    public ImageView mIvScribbleAuthorize;
    public ImageView mIvCancelLianMai;   //  hangup

    public TextView mTvBgName;
    public TextView mTvBgGoPlatform;
    /**
     * mySelfViewWindow is the whole local tile, and mySelfVideoArea is the inner video child that
     * is detached for floating or full-screen display and attached back afterwards.
     */
    public GroupStudentVideoWindow mySelfVideoArea;
    public GroupStudentVideoWindow mySelfViewWindow;

    /*Other Students*/
    private boolean isOpenOtherAudio = true;

    @BindView(R2.id.group_top_window_me)
    public FrameLayout mFLMyselfView;

    @BindView(R2.id.group_top_window_scroll)
    public GroupCustomScrollView mScrollViewOtherStudent;

    @BindView(R2.id.group_top_window_information)
    public GroupInformationWindow mLLGroupInformation;

    @BindView(R2.id.group_information_name_tv)
    public TextView mTvGroupName;

    @BindView(R2.id.group_information_score_tv)
    public TextView mTvGroupRewardCount;

    private boolean isBackground;

    public GroupTopWindowArea(Context context) {
        this(context, null);
    }

    public GroupTopWindowArea(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupTopWindowArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tile animation views started by showAwardAnimations; playNextAward stops them and
     * empties the list.
     */
    private List<ImageView> awardAnimIvs = new ArrayList<>();
    /**
     * FIFO queue of filtered award batches that arrived while the large animation was running;
     * playNextAward takes them from the front one at a time.
     */
    private List<List<MessageAward.Award>> awardListCache = new ArrayList<>();
    /**
     * Reassigned each time a large award plays; onAward checks isRunning on it to decide whether
     * to queue.
     */
    private AnimationDrawable bigAnim;
    @BindView(R2.id.live_student_top_large_award_anim_bg)
    public View mBigAnimBg;
    @BindView(R2.id.live_student_top_big_award_anim)
    public ImageView mBigAwardAnimIv;
    /**
     * The two maps use different keys: the floating map uses user ids and the full-screen map uses
     * stream ids. teacherLeave walks both maps to put every window back.
     */
    private Map<String, GroupStudentVideoWindow> mOnPlatformStudentMap = new HashMap<>();  //已经提升为视窗模式的student
    private Map<String, GroupStudentVideoWindow> mOnFullScreenStudentMap = new HashMap<>();  //已经全屏模式的student
    /**
     * Group member ids as strings; awards for users not in this list are dropped, and userJoin
     * adds ids without creating duplicates.
     */
    private ArrayList<String> mStudentUserIdList = new ArrayList<>();
    /**
     * mTotalRewardCount is kept equal to the sum of getTotalStar over the latest award stored per
     * user in mTotalRewardMap.
     */
    private int mTotalRewardCount = 0;
    private Map<String, MessageAward.Award> mTotalRewardMap = new HashMap<>();

    private WcrClassJoinInfo mWcrClassJoinInfo;
    private WcrClassJoinInfo.User mUserInfo;


    /**
     * Must run before enterRoomSuccess, because the bound views and the local tile are used there.
     * The local tile is inflated before addMySelf, which attaches mySelfViewWindow and hides
     * mRlMyselfDefault.
     */
    public void initRoom() {
        if (mTopWindowPresenter == null) {
            mTopWindowPresenter = new GroupTopWindowPresenter();
        }
        // Binding against the root view lets the annotated ids be found anywhere in the window
        // hierarchy, not only under this layout.
        ButterKnife.bind(this, getRootView());
        inflateMySelfView();
        addMySelf();
        mScrollViewOtherStudent.init();
    }

    /**
     * Returns without changing any state when either argument is null.
     */
    public void enterRoomSuccess(Room liveRoom, DividerGroupInfo.GroupBean groupBean) {
        if (null == liveRoom) {
            logTagE(TAG, "liveRoom is null");
            return;
        }

        if (null == groupBean) {
            logTagE(TAG, "groupBean is null");
            return;
        }

        mGroupInfo = groupBean;
        // Appends the member ids of groupBean to mStudentUserIdList; only onDestroy clears that
        // list.
        setGroupStudentIds();

        // Passing this as the view makes the presenter's callbacks land in the IView methods
        // below.
        mTopWindowPresenter.initData(liveRoom, this);


        mWcrContext = liveRoom.getWcrContext();
        mWcrClassJoinInfo = mWcrContext.getClassJoinInfo();
        mUserInfo = mWcrClassJoinInfo.getUser();
        mSelfUserId = mWcrClassJoinInfo.getUser().getUserId();

        // The group name label is replaced only when the name is non-empty; otherwise it keeps its
        // layout text.
        if (!TextUtils.isEmpty(mWcrClassJoinInfo.getUser().getGroup_name())) {
            mTvGroupName.setText(mWcrClassJoinInfo.getUser().getGroup_name());
        }

        // Depends on mUserInfo, which is assigned just above.
        setMySelfViewInitialState();

        // Publishing targets mFLVideo inside the local tile, so inflateMySelfView must already
        // have run.
        startPublish();

        // Applies the stored flags with isChangeOperate and isFromSetting false, so mListener is
        // not told about these initial states.
        setOpenCamera(isOpenCamera, false, false);
        setOpenAudio(isOpenAudio, false, false, false);


        // Scroll view events for other students: audio, video and playback changes go to the
        // presenter, and float and full-screen changes update the local maps before being passed
        // on to mListener.
        mScrollViewOtherStudent.setListener(new GroupCustomScrollView.Listener() {
            @Override
            public void onAudioListener(WcrUser wcrUser, boolean isAudioOn) {
                if (mTopWindowPresenter != null) {
                    logTag(TAG, "onAudioListener ---> " + wcrUser.getUserId() + " -- " + isAudioOn);
                    mTopWindowPresenter.setAudioStatus(wcrUser, isAudioOn);
                }
            }

            @Override
            public void onFloatToPreview(String wcrUserId, GroupStudentVideoWindow surfaceView) {
                if (mListener != null) {
                    mListener.onFloatToPreview(wcrUserId, surfaceView);
                }
            }

            @Override
            public void onFloatVideoPosChanged(String userId, GroupStudentVideoWindow videoWindow, float width, float height, float x, float y, boolean animate) {
                // Records the floating window before forwarding, so teacherLeave can restore it
                // later.
                mOnPlatformStudentMap.put(userId, videoWindow);
                if (mListener != null) {
                    mListener.onFloatVideoPosChanged(userId, videoWindow, width, height, x, y, animate);
                }
            }

            @Override
            public void onFullScreenListener(String streamId, GroupStudentVideoWindow videoWindow, boolean isShow) {
                // Keyed by stream id, which matches the keys that onFullScreenChange and
                // teacherLeave use.
                if (isShow) {
                    mOnFullScreenStudentMap.put(streamId, videoWindow);
                } else {
                    mOnFullScreenStudentMap.remove(streamId);
                }
                if (mListener != null) {
                    mListener.onFullScreenListener(videoWindow, isShow);
                }
            }

            @Override
            public void onLianMaiListener(WcrUser wcrUser, GroupStudentVideoWindow surfaceView, boolean isPlay) {
            }

            @Override
            public void onStudentJoin(WcrUser wcrUser, FrameLayout videoView) {
                if (mTopWindowPresenter != null) {
                    // Starts playing the joining student's remote stream into the FrameLayout
                    // supplied by the scroll view.
                    mTopWindowPresenter.startPlaying(wcrUser, videoView);
                }
            }

            @Override
            public void onStudentLeave(WcrUser wcrUser) {
                if (mTopWindowPresenter != null) {
                    mTopWindowPresenter.stopPlaying(wcrUser);
                }
            }

            @Override
            public void onVideoListener(WcrUser wcrUser, boolean isOpen) {
                if (mTopWindowPresenter != null) {
                    logTag(TAG, "onVideoListener ---> " + wcrUser.getUserId() + " -- " + isOpen);
                    mTopWindowPresenter.setVideoStatus(wcrUser, isOpen);
                }
            }
        });
    }

    public void inflateMySelfView() {
        // Inflated with a null parent, so the root layout params are not applied; addMySelf gives
        // the tile MATCH_PARENT params.
        mySelfViewWindow = (GroupStudentVideoWindow) LayoutInflater.from(getContext()).inflate(R.layout.liveui_item_top_group_student,null);
        mTvBgGoPlatform = mySelfViewWindow.findViewById(R.id.group_student_go_platform_tv);
        mTvBgName = mySelfViewWindow.findViewById(R.id.group_student_bg_tv_name);
        mySelfVideoArea = mySelfViewWindow.findViewById(R.id.group_student_video_window_view);
        mFLVideo = mySelfViewWindow.findViewById(R.id.group_student_video);
        mIvBg = mySelfViewWindow.findViewById(R.id.group_student_leave_room_img);
        mLLDianZan = mySelfViewWindow.findViewById(R.id.group_student_dianzan_layout);
        mTvDianZanCount = mySelfViewWindow.findViewById(R.id.group_student_dianzan_num_tv);
        mIvScribbleAuthorize = mySelfViewWindow.findViewById(R.id.group_student_scribble_authorize_img);
        mIvVideoState = mySelfViewWindow.findViewById(R.id.group_student_forbid_video_img);
        mIvAudioState = mySelfViewWindow.findViewById(R.id.group_student_audio_img);
        mIvAwardAnimation = mySelfViewWindow.findViewById(R.id.group_student_award_1_animation);
        mTvStudentName = mySelfViewWindow.findViewById(R.id.group_student_name_tv);
        mTvStudentNameCenter = mySelfViewWindow.findViewById(R.id.group_student_name_tv_center);
        mRlStudentCenter = mySelfViewWindow.findViewById(R.id.rl_student_center);
        mTvStudentCenterName = mySelfViewWindow.findViewById(R.id.tv_student_center_name);
        mIvCancelLianMai = mySelfViewWindow.findViewById(R.id.group_image_video_call_student_hang_up);
        mRlMyselfDefault = mySelfViewWindow.findViewById(R.id.rl_student_default);
    }

    protected void logTag(String tag, String message) {
        LiveRoomManager.logger().logTag(tag, message);
    }

    protected void logTagE(String tag, String message) {
        LiveRoomManager.logger().logTagE(tag, message);
    }

    @Override
    public void onAward(List<MessageAward.Award> awardList, boolean isMore, String selfUserId) {
        // An empty or null batch only logs and returns, without touching the reward total.
        if (awardList == null || awardList.size() == 0) {
            logTag(TAG, "awardList = null or size = 0");
            return;
        }
        // Keeps only the awards for this group's members, so awards for other groups never change
        // the score or the tiles.
        List<MessageAward.Award> awardGroupList = getGroupStudentAward(awardList);
        if (awardGroupList == null || awardGroupList.size() <= 0) {
            return;
        }

        // A single-award batch that arrives while the large animation runs is queued without
        // counting it. playNextAward feeds it back through this method later, and the total is
        // updated then. Batches with isMore set are never queued.
        if (!isMore && bigAnim != null && bigAnim.isRunning()) {
            //老师多人颁奖时
            awardListCache.add(awardGroupList);
            return;
        }

        // Updated before either branch, so both the isMore path and the animated path change the
        // group score.
        setTotalRewards(awardGroupList);

        // 播放更多奖励的动画
        if (isMore) {
            // With isMore set, no animation plays: each member's star badge is just set to the new
            // total.
            for (MessageAward.Award award : awardGroupList) {
                // Other students' tiles are also told the total through the scroll view; the local
                // tile is updated only through the badge views below.
                if (!mSelfUserId.equals(award.getUserId())) {
                    mScrollViewOtherStudent.awardStudent(award.getUserId(),award.getTotalStar());
                }
                View awardDianZan = getLLDianZan(award.getUserId());
                if (awardDianZan == null) {
                    continue;
                }

                TextView dianZanCountTv = getTvDianZan(award.getUserId());
                if (dianZanCountTv == null) {
                    continue;
                }

                // A total of zero leaves the badge untouched. Totals above 999 are capped in the
                // text, for example 1200 shows "999+" and 42 shows "42".
                if (award.getTotalStar() > 0) {
                    awardDianZan.setVisibility(View.VISIBLE);
                    dianZanCountTv.setText(award.getTotalStar() > 999 ? "999+" : award.getTotalStar() + "");
                }
            }
            return;
        }

        // 播放单个用户_大动画和发奖+1
        Boolean hasBigAward = false;
        // Stays 0 when there is no large award, so the tile animations are posted with no delay.
        int duration = 0;
        for (int i = 0; i < awardGroupList.size(); i++) {
            // The big animation plays only when the entry whose user id equals selfUserId has
            // a positive current star count. No other entry in the list can trigger it.
            if (selfUserId.equals(awardGroupList.get(i).getUserId())) {
                if (awardGroupList.get(i).getCurStar() > 0) {
                    hasBigAward = true;
                    break;
                }
            }
        }
        // Shows the full-screen award overlay and plays the reward sound together with the frame
        // animation.
        if (hasBigAward) {
            mBigAnimBg.setVisibility(View.VISIBLE);
            mBigAwardAnimIv.setVisibility(View.VISIBLE);
            bigAnim = ((AnimationDrawable) mBigAwardAnimIv.getDrawable());
            // Assumes every frame lasts as long as frame 0; for example 100 ms × 20 frames gives
            // 2000 ms, after which the tile animations start.
            duration = bigAnim.getDuration(0) * bigAnim.getNumberOfFrames();
            bigAnim.start();
            MediaPlayer rewardPlayer = MediaPlayer.create(getContext(), R.raw.liveui_sound_reward);
            // The player releases itself when playback completes, so no reference to it is kept.
            rewardPlayer.setOnCompletionListener(MediaPlayer::release);
            rewardPlayer.start();
        }

        final Boolean finalHasBigAward = hasBigAward;

        // The flag and the list are captured for the delayed call; awardGroupList is a new list
        // built by getGroupStudentAward, so later edits to the caller's list do not reach it.
        mBigAwardAnimIv.postDelayed(() -> showAwardAnimations(finalHasBigAward, awardGroupList, selfUserId), duration);
    }

    /**
     * Returns an empty list when the member list is empty, which makes onAward return early.
     */
    private List<MessageAward.Award> getGroupStudentAward(List<MessageAward.Award> awardList) {
        List<MessageAward.Award> awardGroupList = new ArrayList<>();

        if (mStudentUserIdList != null && mStudentUserIdList.size() > 0) {
            for (MessageAward.Award award : awardList) {
                if (mStudentUserIdList.contains(award.getUserId())) {
                    awardGroupList.add(award);
                }
            }
        }

        return awardGroupList;
    }

    /**
     * Hides the large overlay first when one was shown, then plays the small animation on each
     * awarded member's tile.
     */
    private void showAwardAnimations(Boolean hasBigAward, List<MessageAward.Award> awardList, String selfUserId) {
        if (hasBigAward) {
            bigAnim.stop();
            mBigAwardAnimIv.clearAnimation();
            mBigAwardAnimIv.setVisibility(View.GONE);
            mBigAnimBg.setVisibility(View.GONE);
        }

        if (awardList == null || awardList.size() == 0) {
            return;
        }

        // The star count of the first award picks the animation for every tile in the batch.
        int curStar = awardList.get(0).getCurStar();
        int duration = 0;

        for (MessageAward.Award award : awardList) {
            ImageView awardAnimation = getAwardAnimation(award.getUserId());
            // A user whose animation view, badge layout or count view cannot be found is skipped
            // entirely, so no partial update happens for that user.
            if (awardAnimation == null) {
                continue;
            }

            View awardDianZan = getLLDianZan(award.getUserId());
            if (awardDianZan == null) {
                continue;
            }

            TextView dianZanCountTv = getTvDianZan(award.getUserId());
            if (dianZanCountTv == null) {
                continue;
            }

            // The image resource is set before getDrawable is read, so the cast below sees the
            // animation chosen for curStar.
            setAwardAnimIvsSrc(awardAnimation, curStar);
            awardAnimation.setVisibility(View.VISIBLE);
            awardAnimIvs.add(awardAnimation);
            AnimationDrawable anim = ((AnimationDrawable) awardAnimation.getDrawable());
            // Only the first started animation sets the wait; the later tiles are assumed to last
            // as long as the first.
            if (duration == 0) {
                duration = anim.getDuration(0) * anim.getNumberOfFrames();
            }
            anim.start();

            if (award.getTotalStar() > 0) {
                awardDianZan.setVisibility(View.VISIBLE);
                dianZanCountTv.setText(award.getTotalStar() > 999 ? "999+" : award.getTotalStar() + "");
            }
        }

        // Schedules the cleanup and the next queued batch once the tile animations have run.
        mBigAwardAnimIv.postDelayed(() -> playNextAward(selfUserId), duration);
    }

    /**
     * The three lookups pick the local tile's views for the local user and ask the scroll view for
     * everyone else.
     */
    private ImageView getAwardAnimation(String userId) {
        if (mSelfUserId.equals(userId)) {
            return mIvAwardAnimation;
        } else {
            return mScrollViewOtherStudent.getAwardAnimation(userId);
        }
    }

    private View getLLDianZan(String userId) {
        if (mSelfUserId.equals(userId)) {
            return mLLDianZan;
        } else {
            return mScrollViewOtherStudent.getLLDianZan(userId);
        }
    }

    private TextView getTvDianZan(String userId) {
        if (mSelfUserId.equals(userId)) {
            return mTvDianZanCount;
        } else {
            return mScrollViewOtherStudent.getTvDianZan(userId);
        }
    }

    /**
     * Ends one award cycle; each cycle ends here, so queued batches play one at a time.
     */
    private void playNextAward(String selfUserId) {
        // 清空view，若有缓存则继续播放下一组
        for (ImageView anim : awardAnimIvs) {
            ((AnimationDrawable) anim.getDrawable()).stop();
            anim.clearAnimation();
            anim.setVisibility(View.GONE);
        }
        awardAnimIvs.clear();
        if (awardListCache.size() > 0) {
            List<MessageAward.Award> bigAwardList = awardListCache.get(0);
            awardListCache.remove(0);
            // Runs the oldest queued batch again with isMore false, so it passes through the same
            // filter, score update and large-animation check as a new batch.
            onAward(bigAwardList, false, selfUserId);
        }
    }

    /**
     * Maps a star count of 1 to 5 to its animation. Any other value, such as 0 or 7, falls to the
     * default and uses the single-star animation.
     */
    private void setAwardAnimIvsSrc(ImageView iv, int count) {
        int src = R.drawable.liveui_award_upvote_animation;
        switch (count) {
            case 1:
            default:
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
        }
        iv.setImageResource(src);
    }
/**
 * 获取本组学生ID
 */
    private void setGroupStudentIds() {
        if (mGroupInfo != null) {
            List<DividerGroupInfo.GroupBean.GroupUsersBean> groupUsers = mGroupInfo.getGroup_users();
            if (groupUsers != null && groupUsers.size() > 0) {
                for (DividerGroupInfo.GroupBean.GroupUsersBean groupUser : groupUsers) {
                    // Appending "" turns each id into a string, so it can be compared with the
                    // string user ids on awards and WcrUser.
                    mStudentUserIdList.add(groupUser.getUser_id() + "");
                }
            }
        }
    }

    /**
     * Treats getTotalStar as the user's cumulative count and swaps out the user's old value.
     * Example: total 12 with A stored at 5; a new award for A with total 8 gives 12 - 5 + 8 = 15,
     * and then a first award for B with total 3 gives 18.
     */
    private void setTotalRewards(List<MessageAward.Award> awards) {
        for (MessageAward.Award award : awards) {
            if (mTotalRewardMap.containsKey(award.getUserId())) {
                mTotalRewardCount -= mTotalRewardMap.get(award.getUserId()).getTotalStar();
                mTotalRewardCount += award.getTotalStar();
            } else {
                mTotalRewardCount += award.getTotalStar();
            }
            mTotalRewardMap.put(award.getUserId(), award);
        }
        // The sum is passed through "%s", which turns the int into its decimal text.
        mTvGroupRewardCount.setText(String.format("%s", mTotalRewardCount));
    }

    @Override
    public void onFullScreenChange(boolean isFullScreen, String streamId) {
        // Full-screen entries are keyed by stream id, so the own stream is recognised by its
        // user id part.
        if (MediaManager.getUserIdByStreamId(streamId).equals(mSelfUserId)) {
            onMySelfFullScreen(isFullScreen, streamId);
        } else {
            mScrollViewOtherStudent.fullScreenListener(streamId, isFullScreen);
        }
    }

   /**
    * A view can have only one parent, so the video area is removed from the tile before the
    * listener places it full screen. Closing full screen resets it to MATCH_PARENT and attaches it
    * back to the tile.
    */
   public void onMySelfFullScreen(boolean isShow,String streamId){
       if (isShow) {
           mOnFullScreenStudentMap.put(streamId, mySelfVideoArea);
            mySelfViewWindow.removeView(mySelfVideoArea);
           // The second removal covers the case where the video area sits under some parent other
           // than the tile root, including the full-screen container it was moved into.
           if (mySelfVideoArea.getParent() != null) {
               ((ViewGroup) mySelfVideoArea.getParent()).removeView(mySelfVideoArea);
           }

           if (mListener != null) {
               mListener.onFullScreenListener(mySelfVideoArea, true);
           }


       } else {
           // Removes the stream id first, so teacherLeave's loop over a copied key list does not
           // see this entry again.
           mOnFullScreenStudentMap.remove(streamId);
           ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
           mySelfVideoArea.setLayoutParams(layoutParams);
           if (mySelfVideoArea.getParent() != null) {
               ((ViewGroup) mySelfVideoArea.getParent()).removeView(mySelfVideoArea);
           }
           mySelfViewWindow.addView(mySelfVideoArea);

           if (mListener != null) {
               mListener.onFullScreenListener(mySelfVideoArea, false);
           }

       }

   }

    /**
     * Nothing happens at all without a listener, not even removing the entry from the floating
     * map.
     */
    @Override
    public void onFloatToPreview(String wcrUserId) {
        if (mListener != null) {
            mOnPlatformStudentMap.remove(wcrUserId);

            if (mSelfUserId.equals(wcrUserId)) {
                // The local video area gets MATCH_PARENT again and is moved back into its own tile
                // before the listener is told that it returned.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                mySelfVideoArea.setLayoutParams(params);
                if (mySelfVideoArea.getParent() != null) {
                    ((ViewGroup) mySelfVideoArea.getParent()).removeView(mySelfVideoArea);
                }
                mySelfViewWindow.addView(mySelfVideoArea);
                mListener.onFloatToPreview(wcrUserId, mySelfVideoArea);
            } else {
                mScrollViewOtherStudent.onFloatToPreview(wcrUserId);
            }
        }
    }

    /**
     * Like onFloatToPreview, this does nothing without a listener. For the local user the map
     * entry is recorded and the video area is detached so the listener can place it at the given
     * size and position.
     */
    @Override
    public void onFloatVideoPosChanged(String wcruserId, float width, float height, float x, float y, boolean animate) {

        if (mListener != null) {
            if (mSelfUserId.equals(wcruserId)) {
                mOnPlatformStudentMap.put(wcruserId, mySelfVideoArea);
                mySelfViewWindow.removeView(mySelfVideoArea);
                mListener.onFloatVideoPosChanged(wcruserId, mySelfVideoArea, width, height, x, y, animate);
            } else {
                mScrollViewOtherStudent.onPlatformListener(wcruserId, width, height, x, y, animate);
            }
        }
    }

    public void onHandUp(String wcrUserId, boolean isHandUp) {

    }

    @Override
    public void onDoodleAuthorize(String userId, boolean authorized) {
        // Compares against the user id read from the room context instead of mSelfUserId; while
        // mWcrContext is null, every id is passed to the scroll view.
        if(mWcrContext != null && userId.equals(mWcrContext.getClassJoinInfo().getUser().getUserId())){
            mIvScribbleAuthorize.setVisibility(authorized ? View.VISIBLE : View.GONE);
        }else{
            mScrollViewOtherStudent.setDoodleAuthorize(userId,authorized);
        }
    }

    @Override
    public void setOtherStudentVideo(WcrUser wcrUser, boolean isOpen) {
        if (mScrollViewOtherStudent != null) {
            mScrollViewOtherStudent.updateStudentVideo(wcrUser, isOpen);
        }
    }

    @Override
    public void setOtherStudentAudio(String wcrUserId, boolean isOpen) {
        if (mScrollViewOtherStudent != null) {
            mScrollViewOtherStudent.updateStudentAudio(wcrUserId, isOpen);
        }
    }

    public void setOtherAllAudio(boolean isOpen) {
        isOpenOtherAudio = isOpen;
        if (mScrollViewOtherStudent != null) {
            mScrollViewOtherStudent.updateAllAudio(isOpen);
        }
    }

    @Override
    public void userJoin(WcrUser newUser) {
        if (null == newUser) {
            return;
        }
        if ((mStudentUserIdList != null) && (!mStudentUserIdList.contains(newUser.getUserId()))) {
            mStudentUserIdList.add(newUser.getUserId());
        }
        ScribbleManager.getsInstance().addUser(newUser.getUserId(), newUser.getUserName());
        if (newUser.getUserId().equals(mSelfUserId)) {
            return;
        }
        mScrollViewOtherStudent.studentJoin(newUser);
    }

    @Override
    public void studentLeave(WcrUser user) {
        // For the local user both maps are cleared and the video area is brought back into the
        // tile. Other users are restored through the scroll view before their tile is removed.
        if (mSelfUserId.equals(user.getUserId())) {
            mOnPlatformStudentMap.remove(mSelfUserId);
            mOnFullScreenStudentMap.remove(user.getStreamId());
            onFloatToPreview(mSelfUserId);
            onMySelfFullScreen(false, user.getStreamId());
        } else {
            mOnPlatformStudentMap.remove(user.getUserId());
            mOnFullScreenStudentMap.remove(user.getStreamId());
            mScrollViewOtherStudent.onFloatToPreview(user.getUserId());
            mScrollViewOtherStudent.fullScreenListener(user.getStreamId(), false);
            mScrollViewOtherStudent.studentLeave(user);
        }
    }

    @Override
    public void teacherLeave(WcrUser user) {
        // 老师离开，将大窗口小窗口的学生全部关闭
        if (null != mOnFullScreenStudentMap && mOnFullScreenStudentMap.size() > 0) {
            List<String> idList = new ArrayList<>();
            idList.addAll(mOnFullScreenStudentMap.keySet());
            for (String streamId : idList) {
                onFullScreenChange(false, streamId);
            }
            mOnFullScreenStudentMap.clear();
        }

        if (null != mOnPlatformStudentMap && mOnPlatformStudentMap.size() > 0) {
            List<String> idList = new ArrayList<>();
            idList.addAll(mOnPlatformStudentMap.keySet());
            for (String userId : idList) {
                // onFloatToPreview does nothing without a listener, so in that case only the clear
                // below empties the floating map.
                onFloatToPreview(userId);
            }
            mOnPlatformStudentMap.clear();
        }
    }

    public void setMySelfViewInitialState() {
        // The same user name goes into all four name labels, so whichever layer is visible shows
        // it.
        mTvBgName.setText(mUserInfo.getUserName());
        mTvStudentName.setText(mUserInfo.getUserName());
        mTvStudentNameCenter.setText(mUserInfo.getUserName());
        mTvStudentCenterName.setText(mUserInfo.getUserName());
    }

    @Override
    public void userStatusChanged(WcrUser user, boolean isOnline) {
        mScrollViewOtherStudent.updateStudentStatus(user);
    }


    @Override
    public void setUserVolume(WcrUser user, int volume) {
        if (null == user) {
            return;
        }
        if (user.getUserId().equals(mSelfUserId)) {
            if (isOpenAudio) {
                setSoundLevel(mIvAudioState, volume);
            } else {
                mIvAudioState.setImageLevel(100);
            }
        } else {
            mScrollViewOtherStudent.setUserVolume(user, volume);
        }
    }

    @Override
    public void startPreview() {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.startPreview(mFLVideo);
        }
    }

    public void startPublish() {
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.startPublish(mFLVideo);
        }
    }

    /**
     * Also used when the user turns the camera off. It shows the default layer with the camera-off
     * image, the centered name text replaced by the no-camera message, and the video-off icon.
     */
    public void cameraPermissionNorGrand() {
        mRlMyselfDefault.setVisibility(View.VISIBLE);
        mIvBg.setVisibility(View.VISIBLE);
        mIvBg.setImageResource(R.drawable.liveui_camera_uncheked);
        mRlStudentCenter.setVisibility(View.VISIBLE);
        mTvStudentCenterName.setVisibility(View.GONE);
        mTvStudentName.setVisibility(View.VISIBLE);
        mTvStudentNameCenter.setVisibility(View.VISIBLE);
        mTvStudentNameCenter.setText("未检测到摄像头");
        mIvVideoState.setVisibility(View.VISIBLE);
    }

    public void audioPermissionNotGrand() {
        mIvAudioState.setImageLevel(100);
    }

    public void setSoundLevel(ImageView imageView, int level) {
        imageView.setImageLevel(level);
    }


    @Override
    public void setOpenCamera(boolean open, boolean isChangeOperate, boolean notify) {
        isOpenCamera = open;
        if (isChangeOperate && (mListener != null)) {
            mListener.onVideoOpen(isOpenCamera);
        }
        if (open) {
            mRlMyselfDefault.setVisibility(View.GONE);
            mIvBg.setVisibility(View.GONE);
            // Swaps the placeholder back in while the background image is hidden, so the
            // camera-off image does not stay on it.
            mIvBg.setImageResource(R.drawable.liveui_avatar_placeholder);
            mTvStudentName.setVisibility(View.VISIBLE);
            mTvStudentNameCenter.setVisibility(View.GONE);
            mIvVideoState.setVisibility(View.GONE);
        } else {
            cameraPermissionNorGrand();
        }

        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.setOpenCamera(isOpenCamera, notify);
        }
        logTag(TAG, "setOpenCamera is " + open + " -- " + isChangeOperate + " -- " + notify);
    }

    @Override
    public void setOpenAudio(boolean open, boolean isTeacherControl, boolean isFromSetting, boolean notify) {
        isOpenAudio = open;
        // The listener is told only when the change comes from settings. isTeacherControl is passed
        // on to the presenter instead.
        if (isFromSetting && (mListener != null)) {
            mListener.onAudioOpen(isOpenAudio);
        }
        if (open) {
            mIvAudioState.setImageLevel(1);
        } else {
            audioPermissionNotGrand();
        }

        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.setOpenAudio(isOpenAudio, isTeacherControl, notify);
        }
        logTag(TAG, "setOpenAudio is " + open + " -- " + isFromSetting + " -- " + notify);
    }

    /**
     * Removes any existing children first, so repeated calls never stack two tiles in the
     * container.
     */
    public void addMySelf() {
        if (mFLMyselfView != null) {
            if (mFLMyselfView.getChildCount() > 0) {
                mFLMyselfView.removeAllViews();
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mySelfViewWindow.setLayoutParams(params);
            mRlMyselfDefault.setVisibility(View.GONE);
            mFLMyselfView.addView(mySelfViewWindow);
        }
    }

    public void removeMySelf() {
        if (null != mFLMyselfView) {
            if (mFLMyselfView.getChildCount() > 0) {
                mFLMyselfView.removeAllViews();
            }
        }
    }

    @Override
    public void stopOtherPlaying() {
        // The result of getOtherStudentUsers is cast to ArrayList, then each remote user's
        // playback is stopped through the presenter.
        ArrayList<WcrUser> wcrUsers = (ArrayList<WcrUser>) mScrollViewOtherStudent.getOtherStudentUsers();
        if (mTopWindowPresenter != null && wcrUsers != null && wcrUsers.size() > 0) {
            for (int i = 0; i < wcrUsers.size(); i++) {
                mTopWindowPresenter.stopPlaying(wcrUsers.get(i));
            }
        }

    }

    public void onForeGround() {  //前台展示
        isBackground = false;
        mTopWindowPresenter.onForeGround();
    }

    public void onBackGround() {   //后台
        isBackground = true;
        mTopWindowPresenter.onBackground();
    }

    /**
     * Resets the reward total and the member ids, and drops the listener so later callbacks stop
     * being forwarded, before shutting down the presenter.
     */
    public void onDestroy() {
        mTotalRewardCount = 0;
        if (mStudentUserIdList != null) {
            mStudentUserIdList.clear();
        }
        if (mTotalRewardMap != null) {
            mTotalRewardMap.clear();
        }
        mListener = null;
        if (mTopWindowPresenter != null) {
            mTopWindowPresenter.onDestroy();
        }
    }

    public void setListener(TopWindowListener listener) {
        mListener = listener;
    }

    @Override
    public void onFloatPreviewLayoutMode(int layoutMode, List<String> floatPreviewModeList) {
    }


    public void refresh() {
        mScrollViewOtherStudent.clearCache();
    }

    public void changeStreamService() {
        mScrollViewOtherStudent.changeStreamService();
    }

    /**
     * Implemented by the host screen, which places the video windows that this view detaches for
     * floating and full-screen display.
     */
    public interface TopWindowListener {
        void onAudioOpen(boolean open);

        void onVideoOpen(boolean open);

        void onFloatToPreview(String wcrUserId, GroupStudentVideoWindow surfaceView);

        void onFloatVideoPosChanged(String wcrUserId, GroupStudentVideoWindow surfaceView, float width, float height, float x, float y, boolean animate);

        void onFullScreenListener(GroupStudentVideoWindow videoWindow, boolean isShow);

        void onFloatPreviewLayoutMode(int layoutMode, List<String> floatPreviewModeList);
    }
}
