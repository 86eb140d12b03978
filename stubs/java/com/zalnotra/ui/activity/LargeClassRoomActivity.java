/*
 * Stand-in for the outside classroom SDK (its UI layer, com.zalnotra), which no registry serves.
 * Written from the project's callers, not from the vendor's code.
 */
package com.zalnotra.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.classroomsdk.bean.ShareDoc;
import com.classroomsdk.manage.WhiteBoradConfig;
import com.velmeren.room.RoomUser;
import com.velmeren.room.TKRoomManager;
import com.zalnotra.R;
import com.zalnotra.adapter.CourseAdapter;
import com.zalnotra.adapter.LiveUserListAdapter;
import com.zalnotra.adapter.PlaybackListAdapter;
import com.zalnotra.adapter.SearchCourseAdapter;
import com.zalnotra.adapter.TeacherRaseHandAdapter;
import com.zalnotra.entity.PlayBackListBean;
import com.zalnotra.entity.SearchCourseBean;
import com.zalnotra.room.RoomClient;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.toolcase.RaseHandTipPopWindow;
import com.zalnotra.tools.ScreenScale;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.holder.VideoItemToMany;
import com.zalnotra.ui.view.LargeClassLiveView;
import com.zalnotra.ui.view.videoViewPage.VideoViewPagerManager;
import com.zalnotra.utils.TKJsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.tkwebrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * The plain stand-in room screen: the room's name and the local user, a button to leave, and the
 * SDK's own room parts, fed from the room's state (TKRoomManager.getRoomState): a live class's
 * LargeClassLiveView (its stream once the room says the class began), the video seats of the users
 * on stage (VideoViewPagerManager), the students (LiveUserListAdapter), a student's hand raising
 * (RaseHandTipPopWindow) or, for the other roles, the raised hands (TeacherRaseHandAdapter), a
 * playback's recordings (PlaybackListAdapter; a pick plays that one) and the documents
 * (CourseAdapter) with their search (SearchCourseAdapter). No media is shown. RoomClient opens it
 * after a join when the manifest declares it.
 */
public class LargeClassRoomActivity extends TKBaseActivity implements TKRoomManager.RoomObserver {

    private final TKRoomManager manager = TKRoomManager.getInstance();
    private final List<RoomUser> students = new ArrayList<>();
    private final List<RoomUser> raisedHands = new ArrayList<>();
    private final ArrayList<VideoItemToMany> seats = new ArrayList<>();
    private final ArrayList<PlayBackListBean.RecordlistBean> recordings = new ArrayList<>();
    private final List<ShareDoc> docs = WhiteBoradConfig.getsInstance().getDocList();
    private final List<SearchCourseBean> found = new ArrayList<>();
    private LargeClassLiveView liveView;
    private Button hand;
    private RecyclerView.Adapter<?> userAdapter;
    private RecyclerView.Adapter<?> handAdapter;
    private PlaybackListAdapter playbackAdapter;
    private CourseAdapter courseAdapter;
    private SearchCourseAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tk_activity_large_class_room);
        JSONObject room = manager.getRoomProperties();
        RoomUser me = manager.getMySelf();
        boolean playback = manager.isPlayback();
        String name = room == null ? "" : room.optString("roomname", room.optString("serial", ""));
        ((TextView) findViewById(R.id.tk_tv_room_name)).setText(playback ? name + " (回放)" : name);
        ((TextView) findViewById(R.id.tk_tv_room_user)).setText(me == null ? "" : me.nickName + " · " + me.role);
        findViewById(R.id.tk_btn_leave_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        allMargin = ScreenScale.getScaleValueByWidth(10);
        toolBarHeight = ScreenScale.getScaleValueByWidth(60);

        LinearLayout column = (LinearLayout) findViewById(R.id.tk_tv_room_name).getParent();
        if (!playback && !RoomInfo.getInstance().getLiveRtmp().isEmpty()) {
            liveView = new LargeClassLiveView(this);
            column.addView(liveView, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenScale.getScreenWidth() * 9 / 16));
            liveView.setActivity(this, mLayoutState);
            liveView.onStatus(false);
        }
        ViewPager pager = findViewById(R.id.tk_vp_videolist);
        VideoViewPagerManager.getInstance().setOpenViewPager(true);
        VideoViewPagerManager.getInstance().initVideoViewPager(this, pager, (LinearLayout) findViewById(R.id.rl_banner_dian),
                seats, RoomInfo.getInstance().getWid_ratio(), RoomInfo.getInstance().getHid_ratio(), toolBarHeight);
        pager.getLayoutParams().height = VideoViewPagerManager.getInstance().getStuWidth() * RoomInfo.getInstance().getHid_ratio()
                / RoomInfo.getInstance().getWid_ratio() * 2 + 2 * allMargin;
        pager.setVisibility(playback ? View.GONE : View.VISIBLE);

        userAdapter = new LiveUserListAdapter(this, students, R.layout.tk_item_user_list);
        list(R.id.tk_rv_user_list, userAdapter).setVisibility(playback ? View.GONE : View.VISIBLE);
        hand = findViewById(R.id.txt_hand_up);
        if (!playback && me != null && me.role == 2) {
            hand.setVisibility(View.VISIBLE);
            hand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RoomUser self = manager.getMySelf();
                    boolean raise = !Tools.isTure(self.properties.get("raisehand"));
                    manager.changeUserProperty(self.peerId, "__all", "raisehand", raise);
                    hand.setText(raise ? "取消举手" : "举手");
                    if (raise) {
                        RaseHandTipPopWindow.getInstance().showPopupWindow(LargeClassRoomActivity.this, hand);
                    } else {
                        RaseHandTipPopWindow.getInstance().dismiss();
                    }
                }
            });
        } else if (!playback) {
            handAdapter = new TeacherRaseHandAdapter(this, raisedHands, R.layout.tk_item_rase_hand);
            list(R.id.teacher_rase_hand_pop_rv, handAdapter).setVisibility(View.VISIBLE);
        }
        if (playback) {
            playbackAdapter = new PlaybackListAdapter(this, recordings) {
                @Override
                protected void itemClick(int file) {
                    JSONArray list = manager.getRoomState().optJSONArray("recordlist");
                    RoomClient.getInstance().playRecording(LargeClassRoomActivity.this, list.optJSONObject(file).optString("path"));
                }
            };
            list(R.id.playback_list_rv, playbackAdapter).setVisibility(View.VISIBLE);
        }

        docs.clear();
        WhiteBoradConfig.getsInstance().localChangeDoc(new ShareDoc());
        courseAdapter = new CourseAdapter(this, docs, R.layout.tk_item_course);
        list(R.id.tk_rv_course_list, courseAdapter);
        searchAdapter = new SearchCourseAdapter(this, found, R.layout.tk_item_search_course);
        list(R.id.lv_course_data, searchAdapter);
        findViewById(R.id.tv_course_search_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(((EditText) findViewById(R.id.tk_et_course)).getText().toString().trim());
            }
        });
        manager.setRoomObserver(this);
    }

    private RecyclerView list(int id, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Takes in the room's state: the class's start, its users, documents and recordings.
     */
    @Override
    public void onRoomChanged() {
        JSONObject state = manager.getRoomState();
        JSONObject msgs = state.optJSONObject("msgs");
        boolean begun = msgs != null && msgs.has("ClassBegin");
        if (begun != RoomSession.isClassBegin) {
            RoomSession.isClassBegin = begun;
            if (liveView != null && begun) {
                liveView.onPlayLive(RoomInfo.getInstance().getLiveRtmp(), false);
            } else if (liveView != null) {
                liveView.onRelease();
                liveView.onLiveViewState(false);
                liveView.onStatus(false);
            }
        }

        students.clear();
        raisedHands.clear();
        List<RoomUser> onStage = new ArrayList<>();
        for (RoomUser user : manager.getUsers()) {
            if (user.role == 1 || user.role == 2) {
                students.add(user);
            }
            if (user.role == 2 && Tools.isTure(user.properties.get("raisehand"))) {
                raisedHands.add(user);
            }
            if (user.getPublishState() > 0) {
                onStage.add(user);
            }
        }
        userAdapter.notifyDataSetChanged();
        if (handAdapter != null) {
            handAdapter.notifyDataSetChanged();
        }
        if (hand.getVisibility() == View.VISIBLE) {
            hand.setText(Tools.isTure(manager.getMySelf().properties.get("raisehand")) ? "取消举手" : "举手");
        }
        if (!manager.isPlayback()) {
            seat(onStage);
        }

        JSONArray files = state.optJSONArray("files");
        if (docs.isEmpty() && files != null) {
            docs.add(new ShareDoc());
            for (int i = 0; i < files.length(); i++) {
                docs.add(TKJsonUtil.jsonToBean(files.optJSONObject(i).toString(), ShareDoc.class));
            }
            courseAdapter.notifyDataSetChanged();
        }
        if (playbackAdapter != null) {
            recordings.clear();
            recordings.addAll(TKJsonUtil.jsonToBean(state.toString(), PlayBackListBean.class).getRecordlist());
            JSONArray list = state.optJSONArray("recordlist");
            for (int i = 0; i < recordings.size(); i++) {
                recordings.get(i).setPlayState(list.optJSONObject(i).optString("path").equals(manager.getRecordFilePath()) ? 1 : 0);
            }
            playbackAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Gives each user on stage a video seat in the pager, and frees the seats of the others.
     */
    private void seat(List<RoomUser> onStage) {
        VideoViewPagerManager pager = VideoViewPagerManager.getInstance();
        for (VideoItemToMany item : new ArrayList<>(seats)) {
            RoomUser user = manager.getUser(item.peerid);
            if (user == null || !onStage.contains(user)) {
                pager.removeVideo(item);
                for (RoomUser played : new ArrayList<>(RoomSession.playingList)) {
                    if (played.peerId.equals(item.peerid)) {
                        RoomSession.playingList.remove(played);
                    }
                }
            }
        }
        for (RoomUser user : onStage) {
            if (RoomSession.playingList.contains(user)) {
                continue;
            }
            VideoItemToMany item = new VideoItemToMany();
            item.peerid = user.peerId;
            item.parent = new RelativeLayout(this);
            item.sf_video = new SurfaceViewRenderer(this);
            item.parent.addView(item.sf_video);
            TextView name = new TextView(this);
            name.setText(user.nickName);
            item.parent.addView(name);
            pager.notifyViewPagerAdapter(seats.size() + 1);
            seats.add(item);
            RoomSession.playingList.add(user);
            pager.addView(item);
        }
    }

    /**
     * Lists the room's documents whose name holds the key, as files of the search.
     */
    private void search(String key) {
        found.clear();
        JSONArray files = manager.getRoomState().optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.optJSONObject(i);
            if (!key.isEmpty() && file.optString("filename").contains(key)) {
                try {
                    JSONObject bean = new JSONObject(file.toString()).put("type", SearchCourseAdapter.FILETYPE)
                            .put("name", file.optString("filename"));
                    found.add(TKJsonUtil.jsonToBean(bean.toString(), SearchCourseBean.class));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        searchAdapter.setSearchKey(key);
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        manager.setRoomObserver(null);
        RaseHandTipPopWindow.getInstance().dismiss();
        VideoViewPagerManager.getInstance().onDestory();
        if (liveView != null) {
            liveView.onRelease();
        }
        if (isFinishing()) {
            RoomClient.getInstance().leaveRoom();
        }
    }
}
