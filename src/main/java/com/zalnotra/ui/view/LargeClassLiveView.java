/*
 * A RelativeLayout that plays a live stream through IjkMediaPlayer into a SurfaceView, and sizes a
 * 16:9 video area, a quarter-width side panel (rlIm) and a teacher background box from the screen
 * size and the layout state passed to setActivity. setActivity has to run first: it stores the
 * state and inflates the layout, and until then every child view field is null. onPlayLive builds
 * a new player for each attempt. The player's prepared, info and error callbacks then switch the
 * view between the loading indicator, the status text and the live video. For error -10000 during
 * class, a retry is posted after a delay that cycles through 1, 2 and 4 seconds.
 */
package com.zalnotra.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.classroomsdk.tools.ScreenScale;
import com.zalnotra.R;
import com.zalnotra.room.RoomControler;
import com.zalnotra.room.RoomInfo;
import com.zalnotra.room.RoomSession;
import com.zalnotra.tools.NavigationBarHeightUtil;
import com.zalnotra.tools.SkinTool;
import com.zalnotra.tools.Tools;
import com.zalnotra.ui.activity.LargeClassRoomActivity;
import com.zalnotra.ui.live.TKLiveChatQAContainer;
import com.velmeren.room.TKRoomManager;

import java.io.IOException;

import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LargeClassLiveView extends RelativeLayout implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnErrorListener {
    private LargeClassRoomActivity largeClassRoomActivity;
    private Context mContext;
    private IjkMediaPlayer mMediaPlayer;
    private SurfaceView surfaceView;
    private RelativeLayout rl_loadding;
    private TextView tv_load;

    /**
     * Screen height and width used for sizing. Height may be adjusted on one device model, and
     * width may be replaced by the measured content width.
     */
    private int hid;
    private int wid;
    private RelativeLayout rlIm;
    private boolean isPlay;

    private View contentView;
    private LinearLayout llLiveStatus;
    private TextView tvLiveStatus;
    private ImageView loadingImageView;
    private TKLiveChatQAContainer container;

    private int xmHei;
    private int toolBarHeight;
    /**
     * Width of the 16:9 video area and its left offset when it is centred horizontally. Both are
     * set by initView(int) and read by the posted centring code and setUpStageChatQaView.
     */
    private int mVideoWid;
    private int mVideoLeft;
    private int mLayoutState;
    /**
     * Delay before the next automatic reconnect after error -10000. It cycles 1000, 2000, 4000,
     * then back to 1000.
     */
    private int delayMillis = 1000;
    private ImageView ivTeaBg;
    private RelativeLayout rlLiveTeabg;
    private boolean isTeaClassBegin;
    /**
     * Latched true by onStatus(false). Later onStatus calls are ignored until onPlayLive resets
     * it.
     */
    private boolean isDelClassBegin;
    private boolean isPause;
    private boolean isClickClassbegin;
    private int connectionCount;
    private View v_bg;
    private RelativeLayout.LayoutParams rlImParams;
    private SurfaceHolder.Callback surfaceCallback;

    public LargeClassLiveView(Context context) {
        this(context, null);
    }

    public LargeClassLiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only sets MATCH_PARENT params. The layout is not inflated here, so setActivity must run
     * before any method that touches child views.
     */
    public LargeClassLiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        mContext = context;

    }

    /**
     * Inflates the layout directly into this view. It then shows the start-up state: the status
     * text from onStatus(true), and the backgrounds and status visible with the video hidden.
     */
    private void initView(Context context) {
        //加载视图并设置控件参数
        contentView = LayoutInflater.from(context).inflate(R.layout.tk_layout_large_class_live, this);
        surfaceView = contentView.findViewById(R.id.sv_live);
        v_bg = contentView.findViewById(R.id.v_bg);
        ivTeaBg = contentView.findViewById(R.id.iv_live_teabg);
        rlLiveTeabg = contentView.findViewById(R.id.rl_live_teabg);
        llLiveStatus = contentView.findViewById(R.id.ll_live_status);
        tvLiveStatus = contentView.findViewById(R.id.tv_live_status);
        loadingImageView = contentView.findViewById(R.id.loadingImageView);
        SkinTool.getmInstance().setLoadingSkin(mContext, loadingImageView);
        tv_load = contentView.findViewById(R.id.tv_load);
        rlIm = contentView.findViewById(R.id.rl_im);
        rl_loadding = contentView.findViewById(R.id.rl_loadding);
        // Sizing is posted so it runs after the inflated views are attached. The posted check at
        // the end of initView(int) can then compare against a real measured width.
        rl_loadding.post(new Runnable() {
            @Override
            public void run() {
                initView(ScreenScale.getScreenWidth());
            }
        });
        //设置SurfaceView背景透明
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceView.setZOrderMediaOverlay(true);

        onStatus(true);
        onLiveViewState(false);
    }

    /**
     * Worked example: wid 1920 and hid 1080 give toolBarHeight 102 and a fitted width of 978*16/9
     * = 1738. That is not wider than the screen, so mVideoWid = 1738, mVideoLeft = 91, the video
     * is 977 high, topMargin is 0 and rlIm is 434 wide. Each step uses integer division and
     * truncates.
     */
    private void initView(final int wid) {
        this.wid = wid;
        hid = ScreenScale.getScreenHeight();
        //底部有虚拟按键的时候
        if ("MI PAD 4".equals(Build.MODEL)) {
            xmHei = NavigationBarHeightUtil.getCurrentNavigationBarHeight((Activity) mContext);
            hid = hid + 96 - xmHei;
        }
        toolBarHeight = (int) (wid / 7 * 3 / 4 * 0.5);
        // When the 16:9 width for the available height exceeds the screen width, the video fills
        // the width with no left offset and is centred vertically instead.
        mVideoLeft = ((hid - toolBarHeight) * 16 / 9) > wid ? 0
                : (wid - ((hid - toolBarHeight) * 16 / 9)) / 2;
        mVideoWid = ((hid - toolBarHeight) * 16 / 9) <= wid
                ? ((hid - toolBarHeight) * 16 / 9) : wid;

        // Height of the teacher box above the panel. It is a quarter of the video width scaled by
        // the room's height/width ratio, divided left to right in integers, so the ratio values
        // must not make the divisor zero.
        int bg_topMargin = mVideoWid / 4 * RoomInfo.getInstance().getHid_ratio() / RoomInfo.getInstance().getWid_ratio();
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) surfaceView.getLayoutParams();
        layoutParams.width = mVideoWid;
        layoutParams.height = layoutParams.width * 9 / 16;
        surfaceView.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams bgParams = (LayoutParams) v_bg.getLayoutParams();
        bgParams.width = mVideoWid;
        bgParams.height = bgParams.width * 9 / 16;
        v_bg.setLayoutParams(bgParams);

        int topMargin = ((hid - toolBarHeight) * 16 / 9) > wid ? (hid - toolBarHeight - layoutParams.height) / 2 : 0;

        RelativeLayout.LayoutParams imParams = (LayoutParams) rlIm.getLayoutParams();
        rlImParams = imParams;

        imParams.width = mVideoWid / 4;
        imParams.height = layoutParams.height - bg_topMargin;
        imParams.topMargin = bg_topMargin + topMargin;

        // States 4 and 2 put the panel on the left with no background and hide the teacher box.
        // State 1 puts it on the left inset by mVideoLeft, and any other state puts it on the
        // right. rlImParams is kept so setUpStageChatQaView can adjust the same params later.
        if (mLayoutState == 4 || mLayoutState == 2) {
            rlIm.setBackground(null);
            rlLiveTeabg.setVisibility(GONE);
            rlImParams.addRule(ALIGN_PARENT_LEFT);
        } else if (mLayoutState == 1) {
            rlImParams.addRule(ALIGN_PARENT_LEFT);
            rlImParams.leftMargin = mVideoLeft;
        } else {
            rlImParams.rightMargin = mVideoLeft;
            rlImParams.addRule(ALIGN_PARENT_RIGHT);
        }
        rlIm.setLayoutParams(rlImParams);

        RelativeLayout.LayoutParams teaBgParams = (LayoutParams) rlLiveTeabg.getLayoutParams();
        teaBgParams.width = rlImParams.width;
        teaBgParams.height = bg_topMargin;
        if (mLayoutState == 1) {
            teaBgParams.removeRule(ALIGN_PARENT_RIGHT);
            teaBgParams.addRule(ALIGN_PARENT_LEFT);
            teaBgParams.leftMargin = mVideoLeft;
        } else {
            teaBgParams.removeRule(ALIGN_PARENT_LEFT);
            teaBgParams.addRule(ALIGN_PARENT_RIGHT);
            teaBgParams.rightMargin = mVideoLeft;
            // In the right-aligned case the left margin is pushed past three panel widths. With
            // the example numbers that is 91 + 3*434 = 1393.
            teaBgParams.leftMargin = teaBgParams.rightMargin + rlImParams.width * 3;
        }
        teaBgParams.topMargin = topMargin;

        RelativeLayout.LayoutParams teaBgImageParams = (LayoutParams) ivTeaBg.getLayoutParams();
        teaBgImageParams.width = rlImParams.width;
        teaBgImageParams.height = bg_topMargin * 3 / 5;
        // Posted so the measured widths of the loading and status views are known. Each is centred
        // on a point of the video: 5/8 of its width in state 1 (the middle of the area right of a
        // left panel), 3/8 otherwise, and 1/2 in states 4 and 2. Example: 91 + 217*3 = 742 minus
        // half the view width.
        llLiveStatus.post(new Runnable() {
            @Override
            public void run() {
                LayoutParams liveStatusParams = (LayoutParams) llLiveStatus.getLayoutParams();
                LayoutParams loadParams = (LayoutParams) rl_loadding.getLayoutParams();

                if (mLayoutState != 4 && mLayoutState != 2) {
                    if (mLayoutState == 1) {
                        loadParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 5) - rl_loadding.getMeasuredWidth() / 2;
                        liveStatusParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 5) - llLiveStatus.getMeasuredWidth() / 2;
                    } else {
                        loadParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 3) - rl_loadding.getMeasuredWidth() / 2;
                        liveStatusParams.leftMargin = mVideoLeft + (mVideoWid / 8 * 3) - llLiveStatus.getMeasuredWidth() / 2;
                    }
                } else {
                    liveStatusParams.leftMargin = mVideoLeft + (mVideoWid / 2) - llLiveStatus.getMeasuredWidth() / 2;
                    loadParams.leftMargin = mVideoLeft + (mVideoWid / 2) - rl_loadding.getMeasuredWidth() / 2;
                }
                llLiveStatus.setLayoutParams(liveStatusParams);
                rl_loadding.setLayoutParams(loadParams);

                // If the real content width differs from the width used by more than 10 px, sizing
                // reruns with the real width. Each pass posts another check, so it repeats until
                // the two agree.
                if (contentView.getWidth() > 100 && Math.abs(wid - contentView.getWidth()) > 10) {
                    initView(contentView.getWidth());
                }
            }
        });
    }

    //设置是否显示loading
    public void isVideoLoadding(boolean isShow) {
        // The status text is hidden while loading and shown otherwise. The status container itself
        // is controlled separately by liveStatus and onLiveViewState.
        rl_loadding.setVisibility(isShow ? VISIBLE : GONE);
        // The teacher background follows the loading view, except in states 4 and 2.
        rlLiveTeabg.setVisibility(isShow && mLayoutState != 4 && mLayoutState != 2 ? VISIBLE : GONE);
        tvLiveStatus.setVisibility(isShow ? GONE : VISIBLE);
    }

    public void liveStatus(boolean isShow) {
        llLiveStatus.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * true shows live_statue1. false hides the video surface, shows live_statue2 and blocks
     * further calls until onPlayLive clears the latch.
     */
    public void onStatus(boolean isClassStart) {
        if (isDelClassBegin) return;

        isDelClassBegin = !isClassStart;
        if (isDelClassBegin) {
            surfaceView.setVisibility(GONE);
        }
        tvLiveStatus.setText(mContext.getString(isClassStart ? R.string.live_statue1 : R.string.live_statue2));
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Every error clears isPlay so a new onPlayLive can start, and swaps the video for the
        // placeholder views.
        isPlay = false;
        isVideoLoadding(false);
        onLiveViewState(false);
        // A pending class-begin click gets one immediate reconnect, and the flag is cleared so
        // later errors do not repeat it.
        if (isClickClassbegin) {
            onPlayLive(RoomInfo.getInstance().getLiveRtmp(), false);
            isClickClassbegin = false;
        }
        if (what == -10000) {
            if (Tools.isNetworkAvailable(mContext)) {
                onStatus(!isTeaClassBegin);
                onLiveViewState(false);

                // The automatic retry happens only while the room reports the class as begun.
                // Otherwise the view stays on the status text.
                if (RoomSession.isClassBegin) {
                    rl_loadding.setVisibility(VISIBLE);
                    llLiveStatus.setVisibility(GONE);

                    rl_loadding.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry is skipped once the host Activity is finishing. mContext
                            // is cast, so it must be an Activity.
                            if(mContext != null && !((Activity) mContext).isFinishing())
                            {
                                onPlayLive(RoomInfo.getInstance().getLiveRtmp(), false);
                                // Only the next error uses the advanced delay, because this
                                // runnable was already posted with the previous value.
                                delayMillis = delayMillis == 1000 ? 2000 : (delayMillis == 2000 ? 4000 : 1000);
                            }
                        }
                    }, delayMillis);
                }
            } else {
                onLiveViewState(false);
                tvLiveStatus.setText(mContext.getString(R.string.live_statue3));
            }
        }
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Only the first rendered frame switches to the video. isPlay is cleared here, so it marks
        // only a connection still in progress, not an active stream.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            isVideoLoadding(false);
            onLiveViewState(true);
            isPlay = false;
            connectionCount = 0;
        }
        return false;
    }

    public void onLiveViewState(boolean isShow) {
        // The teacher box stays hidden in states 4 and 2 even when the placeholder views are
        // shown.
        surfaceView.setVisibility(isShow ? VISIBLE : GONE);
        rlLiveTeabg.setVisibility((isShow || mLayoutState == 4 || mLayoutState == 2) ? GONE : VISIBLE);
        ivTeaBg.setVisibility(isShow ? GONE : VISIBLE);
        v_bg.setVisibility(isShow ? GONE : VISIBLE);
        llLiveStatus.setVisibility(isShow ? GONE : VISIBLE);
    }

    /**
     * isPause makes onResumeLive reconnect. The surface is taken out of the media overlay layer
     * while paused.
     */
    public void onPauseLive() {
        isPause = true;
        isPlay = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        surfaceView.setZOrderMediaOverlay(false);
        surfaceView.setVisibility(GONE);
    }

    /**
     * An empty URL is ignored, and a call while a connection is in progress returns early.
     * Otherwise any previous player is released and a new one is configured.
     */
    public void onPlayLive(String url, boolean isPublisher) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (isPlay) {
                return;
            }
            isDelClassBegin = false;
            isPlay = true;
            tv_load.setText(mContext.getResources().getString(isPublisher ? R.string.help_loading : R.string.please_be_patient));
            isVideoLoadding(true);
            llLiveStatus.setVisibility(GONE);
            if (mMediaPlayer != null) {
                mMediaPlayer.release();
            }
            mMediaPlayer = new IjkMediaPlayer();

            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
            // Hardware decoding is off and start-on-prepared is 0, so playback begins only when
            // onPrepared calls start.
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 8);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
            // probesize: 设置探测读取的字节大小
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 10 * 1024L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
            //设置为0可降低延迟
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setDisplay(surfaceView.getHolder());
            // The surface callback is registered once, on the first play. Because it reads the
            // mMediaPlayer field when it fires, it rebinds whichever player is current to a
            // recreated surface.
            if (surfaceCallback == null) surfaceView.getHolder().addCallback(surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder surfaceHolder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.setDisplay(surfaceHolder);
                    }
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

                }
            });
            mMediaPlayer.setDataSource(mContext, Uri.parse(url), null);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            isPlay = false;
            isVideoLoadding(false);
            onLiveViewState(false);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }

        rl_loadding.setVisibility(GONE);
    }

    /**
     * Clears isPlay and the loading view. The player field keeps the released instance.
     */
    public void onRelease() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        isPlay = false;
        isVideoLoadding(false);
    }

    /**
     * Reconnects to the room's RTMP URL only after a previous onPauseLive, then restores the
     * surface to the media overlay layer.
     */
    public void onResumeLive() {
        if (isPause) {
            onPlayLive(RoomInfo.getInstance().getLiveRtmp(), false);
        }
        surfaceView.setVisibility(VISIBLE);
        surfaceView.setZOrderMediaOverlay(true);
        isPause = false;
    }

    /**
     * mLayoutState must be stored before inflation, because the sizing code reads it to place the
     * panel and teacher box.
     */
    public void setActivity(LargeClassRoomActivity largeClassRoomActivity, int mLayoutState) {
        this.largeClassRoomActivity = largeClassRoomActivity;
        this.mLayoutState = mLayoutState;
        initView(mContext);
    }

    public void setImView(RelativeLayout relativeLayout) {
        setUpStageChatQaView(rlIm, relativeLayout);
    }

    /**
     * Read by onError, which uses it for one immediate reconnect and then clears it.
     */
    public void setOnClickClassBegin(boolean isClickClassbegin) {
        this.isClickClassbegin = isClickClassbegin;
    }

    /**
     * Does nothing when the IM list is disabled. relChatTopInner is first detached from any parent
     * so it can be added under stageChatQAView.
     */
    public void setUpStageChatQaView(RelativeLayout stageChatQAView, RelativeLayout relChatTopInner) {
        if (!RoomControler.isShowImList()) {
            return;
        }
        ViewParent parent = relChatTopInner.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(relChatTopInner);
        }
        JSONObject object = TKRoomManager.getInstance().getRoomProperties();
        // In room layouts 3 and 12 the chat view is wrapped in a container that is created once
        // and reused. Its old parent is removed before it is added again.
        if (object != null && (3 == object.optInt("roomlayout") || 12 == object.optInt("roomlayout"))) {
            if (container == null)
                container = new TKLiveChatQAContainer(mContext);
            container.setChatView(relChatTopInner);
            if (container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            if (rlImParams != null) {
                // A publishing user's panel has no left margin, and others are inset by
                // mVideoLeft. This applies only after initView(int) has stored rlImParams.
                rlImParams.leftMargin = TKRoomManager.getInstance().getMySelf().publishState > 0 ? 0 : mVideoLeft;
                stageChatQAView.setLayoutParams(rlImParams);
            }
            stageChatQAView.addView(container);
        } else {
            stageChatQAView.addView(relChatTopInner);
        }
    }
}
