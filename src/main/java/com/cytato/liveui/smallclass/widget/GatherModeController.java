/*
 * Rearranges the room's video windows for gather mode and plays looping background music while it
 * lasts. setRoom must run first: it fetches the view models and registers the listeners whose
 * onGatherMode events call beginGatherMode or endGatherMode. Starting moves the teacher window
 * into teacherVideoContainer, the user's own window into cell 0 of the first grid page, and each
 * cached student window into the next free cell. userVideoMap keeps userId to window in insertion
 * order, and its size picks the next cell. Paging turns video on for users on the visible page and
 * off for the other page. Ending moves every window back to the top window area and the student
 * scroll view and restores the scribble icons saved at the start.
 */
package com.cytato.liveui.smallclass.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.ui.CustomGridLayout;
import com.cytato.commonutils.ui.adapter.AbsAdapter;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.mediaplayerlib.exoplayer.AndroidExoPlayer;
import com.cytato.mediaplayerlib.interfaces.INiceMediaPlayer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class GatherModeController {
    public static final String TAG = "GatherModeController";
    /**
     * Initial capacity of the lazily created userVideoMap.
     */
    public static final int INITIAL_CAPACITY = 30;
    /**
     * Page 0 has 20 cells and cell 0 holds the user's own window, so the first 19 students fill
     * cells 1 to 19 and later ones go to page 1.
     */
    public static final int FIRST_PAGE_COUNT = 19;

    /**
     * Width-to-height ratio the grid area is fitted to in calcItemSize.
     */
    private static final float GATHER_RATIO = 2.240876f;

    @BindView(R2.id.pager)
    ViewPager pager;
    @BindView(R2.id.teacher_video_container)
    FrameLayout teacherVideoContainer;
    @BindView(R2.id.img_pre_page)
    ImageView imgPrePage;
    @BindView(R2.id.img_next_page)
    ImageView imgNextPage;

    /**
     * Per-cell size from calcItemSize; itemHeight sets the height of page 1.
     */
    private int itemWidth;
    private int itemHeight;

    private Room room;
    private TopWindowArea topWindowArea;
    private RoomLevelConfigInfo configInfo;
    private PlayingViewModel playingViewModel;
    private RecordingViewModel recordingViewModel;
    private RoomViewModel roomViewModel;
    private ViewGroup gatherView;
    private VideoWindow teacherVideo;
    private VideoWindow studentVideo;
    /**
     * Set true only at the end of beginGatherMode and false at the end of endGatherMode(boolean).
     */
    private boolean isGatherMode;
    /**
     * Whether the own window's scribble icon was visible when gather mode began, so it can be
     * shown again on exit.
     */
    private boolean isSelfScribble;
    /**
     * Set by pause() and cleared by resume(); while set, music events from the room are ignored.
     */
    private boolean paused;
    private INiceMediaPlayer mediaPlayer;

    private CustomScrollView studentsContainer;
    /**
     * Number of entries equals the number of placed students, which fixes the page and cell of the
     * next one; cleared on exit.
     */
    private Map<String, VideoWindow> userVideoMap;
    /**
     * Grid for each pager position: index 0 is the 20-cell first page, index 1 the 10-cell second
     * page.
     */
    private CustomGridLayout[] pages = new CustomGridLayout[2];
    /**
     * UserIds whose scribble icon was visible at the start of gather mode, used to show it again
     * on exit.
     */
    private Map<String, Boolean> mScrollStudentScribble = new HashMap<>();


    public GatherModeController(View gatherView, TopWindowArea topWindowArea) {
        // Must run before any bound field is used below.
        ButterKnife.bind(this, gatherView);
        this.mediaPlayer = new AndroidExoPlayer(gatherView.getContext());
        this.gatherView = (ViewGroup) gatherView;
        this.topWindowArea = topWindowArea;
        // The pager starts on page 0, so only the next-page arrow is marked selected.
        imgNextPage.setSelected(true);
        // Must come before generatePages because page 1's height is derived from itemHeight.
        calcItemSize(gatherView.getContext());
        generatePages(gatherView.getContext());
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin((int) DisplayUtils.dpToPixel(2));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                imgPrePage.setSelected(position == 1);
                imgNextPage.setSelected(position == 0);
                // Enables video for users on the newly shown page before the other page's users
                // are switched off.
                setAllUserVideoStatus(position,true);
                //如果位于第一页则关闭下一页，否则关闭上一页
                setAllUserVideoStatus(position == 0 ? 1 : 0,false);
            }
        });

    }

    /**
     * Music is paused only in gather mode, but the flag is set either way so later music events
     * are dropped.
     */
    public void pause() {
        if (isGatherMode && null != mediaPlayer) {
            mediaPlayer.pause();
        }
        paused = true;
    }

    /**
     * Clears the flag only; music paused by pause() stays paused until a later music event.
     */
    public void resume() {
        paused = false;
    }

    /**
     * Fits a GATHER_RATIO box into the screen minus 95dp of height, then splits it into 5 columns
     * and 4 rows after subtracting spacing. At density 1 on 1920x1080: maxHeight 985, width 2207
     * exceeds 1920, so width 1920 and height 856, giving itemWidth (1920-8)/5 = 382 and itemHeight
     * (856-6)/4 = 212.
     */
    private void calcItemSize(Context context) {
        int maxWidth = DisplayUtils.getScreenWidth(context);
        int maxHeight = (int) (DisplayUtils.getScreenHeight(context) - DisplayUtils.dpToPixel(95));
        int width = (int) (maxHeight * GATHER_RATIO);
        int height;
        // Limited by width: shrink to screen width and derive the height from the ratio instead.
        if (width > maxWidth) {
            width = maxWidth;
            height = (int) (width / GATHER_RATIO);
        } else {
            height = maxHeight;
        }
        // The cast applies to the difference before integer division by the column count.
        itemWidth = (int) (width - DisplayUtils.dpToPixel(8)) / 5;
        itemHeight = (int) (height - DisplayUtils.dpToPixel(6)) / 4;
    }

    /**
     * Needs setRoom to have run (view models set) and the top window area's windows to be attached
     * to parents, since each is detached by its parent.
     */
    private void beginGatherMode() {
        teacherVideo = topWindowArea.mTeacherVideoWindow;
        studentVideo = topWindowArea.mSelfVideoWindow;
        studentsContainer = topWindowArea.mStudentScrollView;
        // Scribble state is recaptured on every entry, not carried over from a previous gather
        // session.
        isSelfScribble = false;
        mScrollStudentScribble.clear();

        // Remembers the own scribble icon's visibility before hiding it for the grid view.
        if(studentVideo.findViewById(R.id.student_scribble_authorize_img) != null && studentVideo.findViewById(R.id.student_scribble_authorize_img).getVisibility() == View.VISIBLE){
            isSelfScribble = true;
        }
        studentVideo.findViewById(R.id.student_scribble_authorize_img).setVisibility(View.GONE);
        // Only the first playing teacher is moved; the loop stops after it.
        for (WcrUser playingUser : playingViewModel.getPlayingUsers()) {

            if (playingUser.getActorType().equals("teacher") && playingUser.isPlaying()) {
                // A view can have only one parent, so it is removed from its current one before
                // being added to the container.
                if(teacherVideoContainer.indexOfChild(teacherVideo) < 0){
                    ((ViewGroup) teacherVideo.getParent()).removeView(teacherVideo);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    teacherVideoContainer.addView(teacherVideo, layoutParams);
                }
                break;
            }
        }
        // Each cached student window carries its WcrUser as the view tag.
        for (VideoWindow userVideo : studentsContainer.getStreamViewCache().values()) {
            WcrUser user = (WcrUser) userVideo.getTag();
            if(userVideo.findViewById(R.id.student_scribble_authorize_img) != null && userVideo.findViewById(R.id.student_scribble_authorize_img).getVisibility() == View.VISIBLE){
                mScrollStudentScribble.put(user.getUserId(), true);
            }
            userVideo.findViewById(R.id.student_scribble_authorize_img).setVisibility(View.GONE);

            // 已创建Map,则添加时需要判断是否包含该userId
            if(userVideoMap == null){
                userVideoMap = new LinkedHashMap<>(INITIAL_CAPACITY);
            }

            // Skips a user who is already placed so the same student is not added twice.
            if(userVideoMap.get(user.getUserId()) == null){ // 重复学生视频去重
                // Examples: map size 0 goes to page 0 cell 1; size 18 to page 0 cell 19; size 19
                // to page 1 cell 0; size 25 to page 1 cell 6.
                int page = userVideoMap.size() < FIRST_PAGE_COUNT ? 0 : 1;
                int childIndex = page == 0 ?
                        userVideoMap.size() + 1 :
                        userVideoMap.size() - FIRST_PAGE_COUNT;
                FrameLayout child = (FrameLayout) (pages[page].getChildAt(childIndex));
                ((ViewGroup) userVideo.getParent()).removeView(userVideo);
                child.addView(userVideo);
                userVideoMap.put(user.getUserId(), userVideo);
                // Students placed on the page not currently shown get their video turned off
                // without changing their stored state.
                if(page != pager.getCurrentItem()) {
                    playingViewModel.setPlayUserVideoNotChangeState(user,false);
                }
                // 调整画面的宽高
                userVideo.post(() -> {
                    // Runs after the re-parenting, resizing the window to fill its grid cell.
                    ViewGroup.LayoutParams layoutParams = userVideo.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    userVideo.setLayoutParams(layoutParams);
                });
            }
        }
        // 添加自己
        ((ViewGroup) studentVideo.getParent()).removeView(studentVideo);
        // Cell 0 of page 0 is reserved for the user's own window.
        ViewGroup child = (ViewGroup) pages[0].getChildAt(0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        child.addView(studentVideo, layoutParams);
        int targetWidth, targetHeight, captureBitrate, captureFps;
        // Fallback encode settings when no room config has arrived; configInfo is filled in by the
        // entered() listener from setRoom.
        if (configInfo == null) {
            targetWidth = 120;
            targetHeight = 60;
            captureBitrate = 60000;
            captureFps = 10;
        } else {
            String gatherEncodedResolution = configInfo.getGatherEncodedResolution();
            // The resolution is expected as "W*H"; the asterisk is escaped because split takes a
            // regex, so "160*90" gives 160 and 90.
            String[] encodedSize = gatherEncodedResolution.split("\\*");
            targetWidth = Integer.parseInt(encodedSize[0]);
            targetHeight = Integer.parseInt(encodedSize[1]);
            captureBitrate = (int)configInfo.getGatherCaptureBitrate();
            captureFps = configInfo.getGatherCaptureFps();
        }

        // Switches the own stream to the gather encode settings; endGatherMode(true) restores the
        // defaults.
        recordingViewModel.setEncodeConfig(targetWidth, targetHeight, captureBitrate, captureFps);
        isGatherMode = true;
        // Posted so the controls are raised after the view changes above are applied.
        gatherView.post(()->{
            bringControlsToFront();
        });
        // Turns on video for users on page 0, which is the page shown on entry.
        setAllUserVideoStatus(0,true);
    }
    /**
     * Each cell is a FrameLayout whose child 0 is a placeholder image, so a placed video window
     * becomes child 1, which setAllUserVideoStatus relies on. Page 0 is 4 rows by 5 columns, page
     * 1 is 2 rows by 5 columns.
     */
    private void generatePages(@NonNull Context context) {
        for (int i = 0; i < 2; i++) {
            CustomGridLayout customGridLayout = new CustomGridLayout(context);
            final int count = i == 0 ? 20 : 10;
            final int rowCount = i == 0 ? 4 : 2;
            customGridLayout.setColumnCount(5);
            customGridLayout.setRowCount(rowCount);
            customGridLayout.setHorizontalSpacing((int) DisplayUtils.dpToPixel(2));
            customGridLayout.setVerticalSpacing((int) DisplayUtils.dpToPixel(2));

            customGridLayout.setAdapter(new AbsAdapter() {
                @Override
                public int getCount() {
                    return count;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    FrameLayout frameLayout = new FrameLayout(context);
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.liveui_avatar_placeholder);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setBackground(new ColorDrawable(Color.parseColor("#CC0F0F14")));
                    frameLayout.addView(imageView);
                    return frameLayout;
                }
            });
            if (i == 1) { // second page
                // The width matches the parent; the height is two item rows minus one pixel.
                customGridLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        itemHeight * 2 - 1));
            }
            pages[i] = customGridLayout;
        }
    }

    private void handleTeacherJoin(WcrUser joinTeacher) {
        if (isGatherMode) { // 聚合模式下先结束聚合
            // A teacher joining during gather mode ends it and restores the normal layout,
            // including the own preview.
            endGatherMode();
        } else { // 非聚合模式下才重置画面
            // Outside gather mode the teacher window is reset: leave and forbid icons hidden, name
            // updated.
            TextView textView = teacherVideo.findViewById(R.id.teacher_name_tv);
            teacherVideo.findViewById(R.id.teacher_leave_room_img).setVisibility(View.GONE);
            teacherVideo.findViewById(R.id.teacher_forbid_video_img).setVisibility(View.GONE);
            textView.setText(joinTeacher.getUserName());
            if (teacherVideoContainer.indexOfChild(teacherVideo) < 0) {
                ((ViewGroup) teacherVideo.getParent()).removeView(teacherVideo);
                // Reuses the layout params of the container's first child, so the container must
                // already have a child.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) teacherVideoContainer.getChildAt(0).getLayoutParams();
                teacherVideoContainer.addView(teacherVideo, layoutParams);
            }
            FrameLayout teacherVideoStreamView = teacherVideo.findViewById(R.id.teacher_video);
            playingViewModel.startPlaying(teacherVideoStreamView, 1, joinTeacher);
        }
    }

    private void handleTeacherLeft(WcrUser leftTeacher) {
        // Does nothing unless the teacher window is currently in the gather container.
        if (teacherVideoContainer.indexOfChild(teacherVideo) < 0) {
            return;
        }
        // Stops the stream and shows the leave icon in place of the video.
        playingViewModel.stopPlaying(leftTeacher);
        teacherVideo.findViewById(R.id.teacher_leave_room_img).setVisibility(View.VISIBLE);
        teacherVideo.findViewById(R.id.teacher_forbid_video_img).setVisibility(View.GONE);
    }

    /**
     * Events outside gather mode are ignored; beginGatherMode places users on entry instead.
     */
    private void handleUserJoin(WcrUser joinUser) {
        if(!isGatherMode) {
            return;
        }
        if (joinUser.getActorType().equals("teacher")) {
            handleTeacherJoin(joinUser);
        } else {
            if(userVideoMap == null){
                userVideoMap = new LinkedHashMap<>(INITIAL_CAPACITY);
            }
            // Page is chosen from the map size before this user is added, using the same cell
            // formula as beginGatherMode.
            int page = userVideoMap.size() < FIRST_PAGE_COUNT ? 0 : 1;
            GridLayout curPage = pages[page];
            VideoWindow userVideoWindow;
            // A new user takes the next free cell; a user already in the map reuses the window
            // placed earlier.
            if (userVideoMap.get(joinUser.getUserId()) == null) {
                // The window is taken from the student scroll view and detached from it before
                // going into the grid.
                userVideoWindow = studentsContainer.getVideoWindowByUserId(joinUser.getUserId());
                ((ViewGroup) userVideoWindow.getParent()).removeView(userVideoWindow);
                int index = page == 0 ? userVideoMap.size() + 1 : userVideoMap.size() - FIRST_PAGE_COUNT;
                ((ViewGroup) curPage.getChildAt(index)).addView(userVideoWindow);
                userVideoMap.put(joinUser.getUserId(), userVideoWindow);
            } else {
                userVideoWindow = userVideoMap.get(joinUser.getUserId());
            }
            // Users placed off the visible page have video turned off without changing stored
            // state.
            if(page != pager.getCurrentItem()) {
                playingViewModel.setPlayUserVideoNotChangeState(joinUser,false);
            }
            userVideoWindow.post(() -> {
                ViewGroup.LayoutParams layoutParams = userVideoWindow.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                userVideoWindow.setLayoutParams(layoutParams);
            });
            // Reapplies video state for every user on the visible page after the change.
            setAllUserVideoStatus(pager.getCurrentItem(),true);
        }
    }

    /**
     * A leaving student keeps its cell and map entry and shows a placeholder with the user name
     * instead of its video.
     */
    private void handleUserLeft(WcrUser leftUser) {
        if(!isGatherMode) {
            return;
        }
        if ("teacher".equals(leftUser.getActorType())) {
            handleTeacherLeft(leftUser);
        } else {
            // Nothing to update when no student was placed.
            if(userVideoMap == null || userVideoMap.isEmpty()) {
                return;
            }
            VideoWindow originVideoWindow = this.userVideoMap.get(leftUser.getUserId());
            if(originVideoWindow != null) {
                // The stream is stopped before the window is switched to its leave appearance.
                playingViewModel.stopPlaying(leftUser);
                originVideoWindow.findViewById(R.id.rl_student_default).setVisibility(View.VISIBLE);
                ImageView leaveImg = originVideoWindow.findViewById(R.id.student_leave_room_img);
                TextView tipTv = originVideoWindow.findViewById(R.id.tv_student_video_center_tip);
                tipTv.setText(leftUser.getUserName());
                leaveImg.setVisibility(View.VISIBLE);
                leaveImg.setImageResource(R.drawable.liveui_placeholder);
                originVideoWindow.findViewById(R.id.student_forbid_video_img).setVisibility(View.GONE);
                originVideoWindow.findViewById(R.id.student_dianzan_layout).setVisibility(View.GONE);
                originVideoWindow.findViewById(R.id.student_audio_img).setVisibility(View.GONE);
                originVideoWindow.findViewById(R.id.student_group_iv).setVisibility(View.GONE);
                tipTv.setVisibility(View.VISIBLE);
                originVideoWindow.findViewById(R.id.student_name_tv).setVisibility(View.GONE);
            }

            // Reapplies video state for the visible page after the change.
            setAllUserVideoStatus(pager.getCurrentItem(),true);
        }



    }

    /**
     * Passes videoOpen to setPlayUserVideoNotChangeState for each user on the given page. A user
     * is found as child 1 of a cell, tagged with its WcrUser; cells holding only the placeholder
     * are skipped.
     */
    private void setAllUserVideoStatus(int page,boolean videoOpen) {
        // pages is nulled by destroy() while in gather mode, after which this does nothing.
        if(pages == null) {
            return;
        }
        GridLayout curPage = pages[page];
        for (int i = 0; i < curPage.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) curPage.getChildAt(i);
            if(child.getChildCount() > 1) {
                View optView = child.getChildAt(1);
                if(optView != null) {
                    WcrUser wcrUser = (WcrUser) optView.getTag();
                    if(wcrUser != null) {
                        if(wcrUser.isVideoOpen() && videoOpen){
                            playingViewModel.setPlayUserVideoNotChangeState(wcrUser,true);
                            continue;
                        }
                        playingViewModel.setPlayUserVideoNotChangeState(wcrUser,videoOpen);
                    }
                }
            }
        }
    }

    public boolean isGatherMode() {
        return isGatherMode;
    }

    /**
     * Ends gather mode and restarts the own preview; does nothing when not in gather mode.
     */
    private void endGatherMode() {
        if (!isGatherMode) {
            return;
        }
        endGatherMode(true);
    }
    /**
     * Ends gather mode without restarting the own preview; does nothing when not in gather mode.
     */
    public void refresh() {
        if (!isGatherMode) {
            return;
        }
        endGatherMode(false);
    }

    /**
     * Moves the teacher and own windows back to their top-area containers at their standard sizes,
     * then returns each placed student to the scroll view.
     */
    private void endGatherMode(boolean startSelfPreview) {
        ((ViewGroup) teacherVideo.getParent()).removeView(teacherVideo);
        FrameLayout.LayoutParams teacherLayoutParams = new FrameLayout.LayoutParams(
                teacherVideo.getStandardWidth(), teacherVideo.getStatndardHeight());
        topWindowArea.mTeacherContainerFl.addView(teacherVideo, teacherLayoutParams);
        ((ViewGroup) studentVideo.getParent()).removeView(studentVideo);
        FrameLayout.LayoutParams studentLayoutParams = new FrameLayout.LayoutParams(
                studentVideo.getStandardWidth(), studentVideo.getStatndardHeight());
        if(startSelfPreview) { // refresh时不重新开启自己的预览
            // Restores the default encode settings replaced in beginGatherMode before restarting
            // the preview.
            recordingViewModel.setEncodeToDefaultResolution();
            recordingViewModel.startPreview(studentVideo.getStudentVideoView(), 1);
        }
        topWindowArea.mSelfContainerFl.addView(studentVideo, studentLayoutParams);

        if(userVideoMap != null) {
            // A student still in the playing-user map goes back into the scroll view at the own
            // window's standard size, with its scribble icon restored if it had one; any other
            // student is removed from the scroll view's records.
            for (Map.Entry<String, VideoWindow> entry : userVideoMap.entrySet()) {
                ((ViewGroup)entry.getValue().getParent()).removeView(entry.getValue());
                // 重置宽高
                if( playingViewModel.getPlayingUserMap().get(entry.getKey()) != null){
                    ViewGroup.LayoutParams parentContainerParams = new ViewGroup.LayoutParams(
                            studentVideo.getStandardWidth(), studentVideo.getStatndardHeight());
                    if(mScrollStudentScribble.get(entry.getKey()) != null && mScrollStudentScribble.get(entry.getKey())){
                        entry.getValue().findViewById(R.id.student_scribble_authorize_img).setVisibility(View.VISIBLE);
                    }
                    studentsContainer.mScrollStudentViewContainer.addView(entry.getValue(), parentContainerParams);
                } else {
                    studentsContainer.studentLeaveWithoutUpdateUi(entry.getKey());
                }
            }
            // The scroll view is refreshed once after all students are handled.
            studentsContainer.updateView();
            // Clearing the map makes the next gather session start again at page 0 cell 1.
            userVideoMap.clear();
        }


        // Hides the grid, stops the music and resets the pager to page 0 so the next entry starts
        // there.
        gatherView.setVisibility(View.GONE);
        mediaPlayer.stop();
        pager.setCurrentItem(0);
        isGatherMode = false;
        // Shows the own scribble icon again if it was visible at entry.
        if(isSelfScribble){
            studentVideo.findViewById(R.id.student_scribble_authorize_img).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only releases the media player when gather mode is off.
     */
    public void destroy(){
        if(!isGatherMode) {
            mediaPlayer.destroy();
            return;
        }
        // In gather mode it also drops the pager views, grid pages and view model references
        // before releasing the player.
        pager.removeAllViews();
        userVideoMap = null;
        pages = null;
        recordingViewModel = null;
        playingViewModel = null;
        roomViewModel = null;
        mediaPlayer.destroy();
    }
    @OnClick(R2.id.img_next_page)
    void onNextPage(View view) {
        pager.setCurrentItem(1);
    }

    @OnClick(R2.id.img_pre_page)
    void onPrePage(View view) {
        pager.setCurrentItem(0);
    }

    /**
     * Must be called before gather events are handled; configInfo is read when the room is
     * entered, and until then the fallback encode settings are used.
     */
    public void setRoom(Room room){
        this.room = room;
        room.registerListener(new Room.SimpleListener() {
            @Override
            public void entered() {
                configInfo =  room.getWcrContext().getRoomConfigInfo();
            }
        });
        this.playingViewModel = room.getViewModel(PlayingViewModel.class);
        this.recordingViewModel = room.getViewModel(RecordingViewModel.class);
        this.roomViewModel = room.getViewModel(RoomViewModel.class);
        // Needs the view models set above, since the listeners are registered on them.
        setListeners();
    }

    /**
     * Shows the gather view on top of its siblings, then raises the title and animation views
     * above it so they stay visible; the parent must contain each of these ids.
     */
    private void bringControlsToFront() {
        gatherView.setVisibility(View.VISIBLE);
        gatherView.bringToFront();
        ((ViewGroup)gatherView.getParent()).findViewById(R.id.layout_title).bringToFront();
        ((ViewGroup)gatherView.getParent()).findViewById(R.id.animation_background).bringToFront();
        ((ViewGroup)gatherView.getParent()).findViewById(R.id.award_animation).bringToFront();
        ((ViewGroup)gatherView.getParent()).findViewById(R.id.change_stream_service).bringToFront();
    }
    /**
     * Two pages, each a new FrameLayout that wraps the matching grid from pages.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FrameLayout frameLayout = new FrameLayout(container.getContext());
            frameLayout.addView(pages[position]);
            container.addView(frameLayout);
            // Taps on a page are passed to gatherView so its own click handling runs.
            frameLayout.setOnClickListener(v -> clickGatherView(v));
            return frameLayout;
        }

        private void clickGatherView(View v) {
            gatherView.performClick();
        }
    };

    private void setListeners() {
        // Play add and remove events drive the join and leave handling, which acts only in gather
        // mode.
        playingViewModel.addListener(new PlayingViewModel.SimpleListener() {
            @Override
            public void onPlayUserAdd(WcrUser user) {
                handleUserJoin(user);
            }

            @Override
            public void onPlayUserRemove(WcrUser user) {
                handleUserLeft(user);
            }
        });
        roomViewModel.addListener(new RoomViewModel.SimpleListener() {
            @Override
            public void onGatherMode(boolean isGather) {
                // Repeated events with the current state are ignored.
                if (isGatherMode == isGather) {
                    return;
                }
                if (isGather) {
                    beginGatherMode();
                } else {
                    endGatherMode();
                }
                // Keeps the flag in step with the event once the switch has run.
                isGatherMode = isGather;
            }
            @Override
            public void onGatherModeOpenMusic(String name, String url, boolean pause) {
                // Ignored outside gather mode or while the host is paused.
                if(!isGatherMode || paused) {
                    return;
                }
                // Music loops. With pause set it is prepared but left paused until a play
                // control arrives.
                mediaPlayer.prepare(url);
                mediaPlayer.setRepeat(true);
                if(pause) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
            }
            @Override
            public void onGatherModeMusicControl(boolean play) {
                // Ignored outside gather mode or while the host is paused; otherwise it starts or
                // pauses the loaded music.
                if(!isGatherMode || paused) {
                    return;
                }
                if(play) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }
        });
    }
}
