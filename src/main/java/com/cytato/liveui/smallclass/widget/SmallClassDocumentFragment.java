/*
 * Hosts the classroom document area. It binds web, video, audio, AI-video and whiteboard views,
 * registers one Document per type code in documentMap, and routes each DocumentView command
 * through docCmdMap, which maps every opened docId to the command that opened it. setRoom pulls
 * the room's view models and attaches listeners that switch doodle authorization, courseware
 * control, practice dialogs and the watermark script; init runs from onCreateView once ButterKnife
 * has bound the views. A scribble layer (doodleView, plus the hand-writer board sized from
 * DocHandWriterCommand) follows the open document's id and page through ScribbleManager. When the
 * class supports a robot pen, a Handler-driven scan/connect loop stores the pen address in
 * activity preferences, and destroy undoes timers, requests, the Bluetooth receiver and both maps.
 */
package com.cytato.liveui.smallclass.widget;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.robotpen.model.DevicePoint;
import cn.robotpen.pen.scan.RobotScanCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cytato.DocumentView;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.HttpManager;
import com.cytato.commonutils.network.NetworkMonitor;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.commonutils.time.TimeUtils;
import com.cytato.commonutils.webview.WcrWebView;
import com.cytato.document.AIDocument;
import com.cytato.document.AbstractDocument;
import com.cytato.document.AudioDocument;
import com.cytato.document.Document;
import com.cytato.document.VideoDocument;
import com.cytato.document.WebDocument;
import com.cytato.document.WhiteBoardDocument;
import com.cytato.listener.DocumentEventListener;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.URL;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.Exercise;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.utils.ImageUtils;
import com.cytato.livecore.viewmodel.DocumentViewModel;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.MessageViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
import com.cytato.liveui.api.ApiService;
import com.cytato.liveui.bean.PracticeDetail;
import com.cytato.liveui.smallclass.callbacks.SimplePracticeCallback;
import com.cytato.liveui.ui.dialog.PopOkCancelFragmentDialog;
import com.cytato.liveui.ui.dialog.PracticeDialogFragment;
import com.cytato.liveui.ui.photo.PhotoManager;
import com.cytato.liveui.view.PracticeMinWindow;
import com.cytato.media.AudioPlayer;
import com.cytato.media.VideoPlayer;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocControlMsg;
import com.cytato.model.DocHandWriterCommand;
import com.cytato.model.DocHandWriterOperateCommand;
import com.cytato.model.DocMessage;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MouseEventCommand;
import com.cytato.scribble.ScribbleView;
import com.cytato.scribble.newservice.RobotPenService;
import com.cytato.scribble.newservice.ScribbleManager;
import com.cytato.scribble.view.ScribbleBarLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements DocumentView so the document view model (given this fragment in setRoom) can push
 * open, page, scroll, play and remove commands here, and OnRobotPenListener so the pen service
 * reports connection changes back to the same instance.
 */
public class SmallClassDocumentFragment extends Fragment implements DocumentView, RobotPenService.OnRobotPenListener {
    @BindView(R2.id.rl_watermark)
    RelativeLayout rlWatermark;

    @BindView(R2.id.video_player)
    VideoPlayer playerVideo;
    @BindView(R2.id.video_player_ai)
    VideoPlayer playerVideoAI;
    @BindView(R2.id.audio_player)
    AudioPlayer playerAudio;

    @BindView(R2.id.webview)
    WcrWebView webview;

    @BindView(R2.id.iv_title_icon)
    ImageView ivTitleIcon;
    @BindView(R2.id.tv_page)
    TextView tvPage;
    @BindView(R2.id.layout_hand_writer)
    View layoutHandWriter;
    @BindView(R2.id.viewHandWriter)
    ScribbleView viewHandWriter;

    @BindView(R2.id.laser_pen)
    ImageView laserPen;

    @BindView(R2.id.doodleView)
    ScribbleView doodleView;
    @BindView(R2.id.doodle_control_bar)
    ScribbleBarLayout doodleControlBar;
    @BindView(R2.id.cfl_fragment)
    FrameLayout cflFragment;

    @BindView(R2.id.iv_pre_page)
    ImageView ivPrePage;
    @BindView(R2.id.iv_next_page)
    ImageView ivNextPage;


    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.layout_lost_connection)
    TextView tvLostConnection;

    @BindView(R2.id.white_board)
    View whiteBoardView;

    /**
     * Last command passed to openDoc, stored even when no document is registered for its type; the
     * screen-share listener checks its type and URL to decide whether to hide or show the web
     * page.
     */
    private DocCommand lastOpenCmd;

    /**
     * Pen size that setDoodleAuthorize restores on the control bar each time drawing is granted;
     * onBushClick replaces it, so the user's last choice survives a revoke and re-grant.
     */
    private ScribbleBarLayout.PenSize penSize = ScribbleBarLayout.PenSize.MIDDLE;

    private DocumentViewModel documentViewModel;
    private DoodleViewModel doodleViewModel;
    private OnlineUserViewModel userViewModel;
    private RoomViewModel roomViewModel;
    private MessageViewModel messageViewModel;
    private RoomKitViewModel roomKitViewModel;
    View rootView;

    private Activity hostActivity; // 当前Activity
    /**
     * Hand-writer board width in pixels as last computed by handleBoardSize from the teacher's
     * geometry.
     */
    private int boardWidth;

    private AlertDialog mAlertDialog;

    private RobotPenService robotPenService;

    public static final String MAC_ADDRESS_KEY = "macAddressKey";

    BluetoothStateReceiver bluetoothStateReceiver;
    private Handler mHandler;

    /**
     * Scan attempts since the last successful connection; startScan gives up once it is above 3,
     * and onConnected resets it to 0 so a later drop can scan again.
     */
    private int retryConnectCount = 0;
    /**
     * True from onConnected until onDisconnected, disconnect or Bluetooth turning off; it gates
     * the delayed rescan after a drop, the rescan when Bluetooth turns on, and the success toast
     * in onResumeTips.
     */
    private boolean connected = false;

    private Dialog dialog;

    /**
     * Pen address found by the last scan or read back from preferences; handler message 4 and the
     * pairing dialog's positive button both connect to whatever value it holds at that moment.
     */
    private String penMacAddress;

    /**
     * Activity preferences, set in init only when the class supports a robot pen; while it is null
     * the three connect-info helpers do nothing, and getConnectInfo returns an empty string, which
     * sends initBleRobotPenService into a scan.
     */
    private SharedPreferences sp;

    private Callback callback;
    /**
     * Board width divided by the teacher's parent-area width, from the last DocHandWriterCommand;
     * it stays -1 until one arrives, and resetBoardWidthAndScroll does nothing while it is not
     * positive.
     */
    private float boardParentWhRatio = -1;
    /**
     * Current DOC_PPT page as last set by openDoc (reset to 1), a page-info answer or a successful
     * docGotoPage; the next/previous buttons compute their target from it.
     */
    private int docCurrentPage;
    /**
     * Total DOC_PPT pages; openDoc sets 0 to mean unknown until the web document's page info
     * arrives, and 0 disables the page buttons through setPageBtnState.
     */
    private int totalPage;
    /**
     * Id from the last openDoc call; getDocumentId returns it, the page buttons address their
     * commands to it, and switchFullScreen requests a sync for it.
     */
    private String docId;
    /**
     * Set when a DOC_PPT document is opened so the web listener's docOpened can log and report the
     * load duration.
     */
    private long openTime;
    /**
     * Last hand-writer scroll command, kept so resetBoardWidthAndScroll can re-apply the teacher's
     * scroll at the new board width after a full-screen switch.
     */
    private DocHandWriterOperateCommand scrollCmd;
    /**
     * Room configuration captured in the entered listener; watermark text and every practice URL
     * come from it, so practice requests arriving while it is null set showPracticeFailed and are
     * replayed on entry.
     */
    private RoomLevelConfigInfo configInfo;

    private PracticeDialogFragment practiceDialogFragment;

    /**
     * Countdown started by a practice window's notifyRemainTime; each new call disposes the
     * previous one, and onExerciseEnd and destroy dispose it too.
     */
    private Disposable disposable;
    /**
     * Latest homework-detail request, from onExercise or the practice dialog's onClose; destroy
     * disposes it so no answer lands after the view is gone.
     */
    private Disposable networkDispose;
    /**
     * Most recent exercise from onExercise, onExerciseEnd or onTeaching;
     * showPracticeWithoutContent and the dialog's onClose return early while it is null.
     */
    private Exercise practiceCmd;
    /**
     * Whether the pending exercise has content, choosing between the full practice dialog and the
     * mini window when the practice is shown, including the replay in the entered listener.
     */
    private boolean exerciseWithContent;
    /**
     * Raw command JSON of the exercise from onExercise; the dialog's onClose parses it again to
     * rebuild the homework-detail query.
     */
    private String strCmd;
    /**
     * Set when a homework-detail answer or onTeaching arrives before configInfo, so the entered
     * listener shows the practice once the configuration exists.
     */
    private boolean showPracticeFailed;
    @BindView(R2.id.practice_min_window)
    PracticeMinWindow practiceMinWindow;

    /**
     * Read from the fragment arguments in init; most handlers below dereference it without a null
     * check.
     */
    private WcrClassJoinInfo joinInfo;

    /**
     * Static, so whichever factory ran last decides it for every instance created afterwards; the
     * one-argument newInstance puts it back to true. init applies it only while the class is still
     * in the prepare state.
     */
    private static boolean initDoodleAuthorize = true;

    /**
     * Lets the host react to taps on the document area; onWebClick calls it only while courseware
     * control is not granted, onDoodleClick calls it regardless.
     */
    public interface Callback {
        void onDocClick();
    }

    /**
     * Stores joinInfo under the "joinInfo" argument key that init reads back, and resets the
     * shared initial-doodle flag to true.
     */
    public static SmallClassDocumentFragment newInstance(WcrClassJoinInfo joinInfo) {
        initDoodleAuthorize = true;
        Bundle bundle = new Bundle();
        SmallClassDocumentFragment fragment = new SmallClassDocumentFragment();
        // 设置参数列表
        bundle.putParcelable("joinInfo", joinInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Same as the one-argument factory, but sets the static initial-doodle flag to the given value
     * before creating the fragment.
     */
    public static SmallClassDocumentFragment newInstance(WcrClassJoinInfo joinInfo, boolean initDoodleAuthorize) {
        SmallClassDocumentFragment.initDoodleAuthorize = initDoodleAuthorize;
        Bundle bundle = new Bundle();
        SmallClassDocumentFragment fragment = new SmallClassDocumentFragment();
        // 设置参数列表
        bundle.putParcelable("joinInfo", joinInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Whether the room has granted this user control of the courseware, from onDocAuthorize;
     * toasts fire only when it flips, and it also changes how doodle grants affect web touches.
     */
    private boolean docAuthorized;

    /**
     * Keyed by docId; every id-based command (activate, adjust, play, scroll, page, minimize,
     * remove) looks up the document type here, so commands for ids never opened, or already
     * minimized or removed, are ignored.
     */
    private ConcurrentHashMap<String, DocCommand> docCmdMap = new ConcurrentHashMap<>();
    /**
     * One Document per type code, filled by initDocument; registering a second document for the
     * same type replaces the first.
     */
    private ConcurrentHashMap<Integer, Document> documentMap = new ConcurrentHashMap<>();


    /**
     * Called from onCreateView after ButterKnife binding, and after onAttach has set hostActivity,
     * which the network monitor and toasts need.
     */
    private void init() {
        // The web view starts with move reporting off and page touches blocked; openDoc,
        // authorization changes and the finger tool turn them on later.
        webview.enableMoveEvent(false);
        webview.disableLongClickable();
        webview.setCanTouchWeb(false);
        // 播放器添加生命周期监听
        getLifecycle().addObserver(playerAudio);
        getLifecycle().addObserver(playerVideo);
        getLifecycle().addObserver(playerVideoAI);
        // Must carry the joinInfo stored by newInstance; every step below reads class or user data
        // from it.
        joinInfo = getArguments().getParcelable("joinInfo");
        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        }

        // Before any courseware arrives, the web view shows the waiting page and doodle is opened
        // on document "0", page 0.
        loadWaitingUrl();

        doodleControlBar.setListener(controlListener);
        // Courseware control starts off; onDocAuthorize and the doodle onAuthorize listener enable
        // it later.
        doodleControlBar.setDocAuthorize(false);
        // Ongoing classes of type 7 or 9 start with no scribble colour selected, and every other
        // case starts with blue; a colour from onDoodleColor overrides this later.
        if (joinInfo.getClassInfo().getClasstype() == 7
                && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            doodleControlBar.setScribbleColor(null);
        } else if (joinInfo.getClassInfo().getClasstype() == 9
                && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            doodleControlBar.setScribbleColor(null);
        } else {
            doodleControlBar.setScribbleColor(ScribbleBarLayout.Colors.BLUE);
        }
        // Keeps the bar's undo and redo buttons enabled in step with ScribbleManager's stroke
        // history.
        ScribbleManager.getsInstance().setBackForwardListener(new ScribbleView.ScribbleListener() {
            @Override
            public void isBackEnable(boolean back) {
                doodleControlBar.setBackEnable(back);
            }

            @Override
            public void isForwardEnable(boolean forward) {
                doodleControlBar.setForwardEnable(forward);
            }
        });

        // 监听网络连接
        networkMonitor = new NetworkMonitor(networkType -> onNetworkStateChanged(networkType));
        // Started with the host activity here and stopped with the same activity in onDestroyView;
        // state changes go to onNetworkStateChanged.
        networkMonitor.startMonitor(hostActivity);

        // The initial doodle grant applies only before the class starts; lastAuthorize mirrors it
        // so onResume and the doodle onConnect can restore it.
        if (ClassStatus.CLASS_PREPARE == joinInfo.getClassInfo().getClassState()) {
            setDoodleAuthorize(initDoodleAuthorize);
            lastAuthorize = initDoodleAuthorize;
        }
        initDocument();
        // Preferences are needed only for remembering the pen address, so they are fetched only
        // when the class supports a robot pen.
        if (supportRobotPen()) {
            sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        }
        initPracticeWindow();

        // One shared listener on the doodle view, the hand-writer view and the web view hides the
        // control bar while a finger is down; it returns false, so each view still handles the
        // touch itself.
        doodleView.setOnTouchListener(touchListener);
        viewHandWriter.setOnTouchListener(touchListener);
        webview.setOnTouchListener(touchListener);
    }

    /**
     * Wires the mini practice window: it shares joinInfo, can open the full dialog when its
     * countdown ends or a result arrives, and can start the camera-based photo picker.
     */
    private void initPracticeWindow() {
        //练习小窗口配置信息
        practiceMinWindow.setClassJoinInfo(joinInfo);
        practiceMinWindow.setCallback(new SimplePracticeCallback() {
            @Override
            public void notifyRemainTime(int remainSeconds) {
                // Each call cancels the earlier countdown, so only the latest remaining time
                // counts.
                if (disposable != null) {
                    disposable.dispose();
                }
                // Negative times start no countdown; with 0, take(0) completes at once and the
                // full dialog opens immediately, and with 5 it opens after five one-second ticks.
                if (remainSeconds < 0) {
                    return;
                }
                // The mapped remaining values are never observed; only completion matters, which
                // opens the full practice dialog with no image.
                disposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(remainSeconds)
                        .map(elapsed -> remainSeconds - elapsed)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(() -> showPracticeDelayed())
                        .subscribe();
            }

            private void showPracticeDelayed() throws Exception {
                showPractice(null);
            }

            @Override
            public void onChoosePhoto() {
                choosePhoto();
            }

            @Override
            public void onShowResult(String message) {
                super.onShowResult(message);
                // The result message is passed on as the image URL, so it ends up as the imgUrl
                // query value of the practice page.
                showPractice(message);
            }

            @Override
            public void showToast(String message) {
                super.showToast(message);
                ToastUtils.show(getContext(), message);
            }
        });
    }

    /**
     * Builds one Document for each media view, registers each under its own type code, and
     * attaches listeners that turn web-courseware events into page labels, doodle scrolling,
     * watermark script and channel messages.
     */
    private void initDocument() {

        WebDocument webDocument = new WebDocument(webview);
        VideoDocument videoDocument = new VideoDocument(playerVideo.getPlayer(), playerVideo);
        AudioDocument audioDocument = new AudioDocument(playerAudio.getPlayer(), playerAudio);
        WhiteBoardDocument whiteBoardDocument = new WhiteBoardDocument(whiteBoardView,
                new WhiteBoardDocument.Listener() {
                    @Override
                    public void openDoc() {
                        setRlWatermarkUI(false);
                    }

                    @Override
                    public void removeDoc() {
                        rlWatermark.setVisibility(View.GONE);
                    }
                });
        AIDocument aiDocument = new AIDocument(playerVideoAI.getPlayer(), playerVideoAI);

        // Each document is keyed by the type it reports, which is what openDoc and the id-based
        // commands look up later.
        registerDocument(audioDocument.getDocumentType(), audioDocument);
        registerDocument(videoDocument.getDocumentType(), videoDocument);
        registerDocument(webDocument.getDocumentType(), webDocument);
        //添加对webview传递数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InstitutionId", joinInfo.getClassInfo().getInstitutionID());
            jsonObject.put("classId", joinInfo.getClassInfo().getRealClassID());
            jsonObject.put("classTitle", joinInfo.getClassInfo().getClassTitle());
            jsonObject.put("classType", joinInfo.getClassInfo().getClasstype());
            jsonObject.put("userAvatar", joinInfo.getUser().getAvatar());
            jsonObject.put("userId", joinInfo.getUser().getUserId());
            jsonObject.put("userName", joinInfo.getUser().getUserName());
            jsonObject.put("teacherId", joinInfo.getClassInfo().getTeacherID());
            jsonObject.put("token", joinInfo.getUser().getUserToken());
            jsonObject.put("phone", joinInfo.getUser().getPhoneNumber());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        webDocument.setExternalInfo(jsonObject);
        registerDocument(whiteBoardDocument.getDocumentType(), whiteBoardDocument);
        registerDocument(aiDocument.getDocumentType(), aiDocument);
        // The video listener only logs the open result.
        videoDocument.registerDocumentListener(new AbstractDocument.SimpleDocumentListener() {
            @Override
            public void docOpened(DocCommand mDocCommand, boolean success, String errorMessage) {
                super.docOpened(mDocCommand, success, errorMessage);
                log("课件打开成功[%s] errorMessage[%s]", success, errorMessage);
                log("课件打开回调结果 -> %s", mDocCommand);

            }
        });
        // Web courseware listener: it times the open, pushes the watermark, refreshes page info,
        // resizes and scrolls the doodle layer, and forwards courseware messages to the room.
        webDocument.registerDocumentListener(new AbstractDocument.SimpleDocumentListener() {
            @Override
            public void docOpened(DocCommand mDocCommand, boolean success, String errorMessage) {
                super.docOpened(mDocCommand, success, errorMessage);
                // openTime is stamped in openDoc for DOC_PPT. A 1500 ms gap logs as "[1500 ms],
                // [1.5 s]".
                long currentTimeMillis = System.currentTimeMillis();
                long doopTime = currentTimeMillis - openTime;
                log("课件打开成功[%s] errorMessage[%s]", success, errorMessage);
                log("课件打开回调结果 -> %s", mDocCommand);
                log("课件打开用时 -> [%s ms], [%s s]", doopTime, doopTime * 1f / 1000);


                // 打开成功 打开课件的时候-->更新学号姓名图层
                if (null != configInfo) {
                    // Watermark types: 2 uses name and phone, 3 the user id, 4 name and user id,
                    // and any other value the custom text; the room-entry listener in setRoom
                    // applies the same choice.
                    if (configInfo.getWatermark_status() == 1) {
                        String watermarkInfo;
                        if (configInfo.getWatermark_type() == 2) {
                            watermarkInfo = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getPhoneNumber();
                        } else if (configInfo.getWatermark_type() == 3) {
                            watermarkInfo = joinInfo.getUser().getUserId();
                        } else if (configInfo.getWatermark_type() == 4) {
                            watermarkInfo = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getUserId();
                        } else { // 自定义文本，将新增一栏填入自定义水印文字。
                            watermarkInfo = configInfo.getWatermark_text();
                        }
                        // 水印文字作为转义后的字符串字面量传入脚本
                        String param = "javascript:window.sendWatermarkInfo("
                                + JSONObject.quote(watermarkInfo)
                                + ","
                                + configInfo.getWatermark_time() + ")";
                        webview.evaluateJavascript(param, null);
                    }
                }

                //获取页码数
                webDocument.getPageInfo((total, current) -> updatePageInfo(total, current));

                // The open result is reported only while the fragment is attached to an activity.
                if (null != hostActivity) {
                    Reporter.getInstance().reportDocOpenRet(hostActivity,
                            mDocCommand.getDocId(),
                            mDocCommand.getDocType() + "",
                            mDocCommand.getDocUrl(),
                            doopTime + "");
                }
            }

            // Ignores a total of 0 or less, so an unknown count keeps the previous label; with
            // total 10 and current 3 the label becomes "3/10" and both page buttons are enabled.
            private void updatePageInfo(int totalNum, int currentIndex) {
                if (totalNum <= 0) {
                    return;
                }
                String pageInfo = String.format("%s/%s", currentIndex, totalNum);
                totalPage = totalNum;
                docCurrentPage = currentIndex;
                tvPage.setText(pageInfo);
                setPageBtnState(currentIndex, totalNum);
            }

            @Override
            public void docGotoPage(GotoDocPageCommand mGotoDocPageCommand, boolean success) {
                super.docGotoPage(mGotoDocPageCommand, success);
                if (success) {
                    // Only a successful page change moves docCurrentPage, so a failed goto leaves
                    // the next/previous base unchanged.
                    docCurrentPage = mGotoDocPageCommand.getPageIndex();
                }
            }


            @Override
            public void docScrollResult(int scroll) {
                super.docScrollResult(scroll);
                log("课件滚动 -> %s", scroll);

                // The courseware reports its scroll in dp; converting to pixels and scrolling the
                // doodle view by that amount keeps strokes aligned with the page content.
                int layoutTopMargin = (int) DisplayUtils.dpToPixel(scroll);
                doodleView.scrollY(layoutTopMargin);
            }


            @Override
            public void docHeight(int height) {
                super.docHeight(height);
                log("课件高度 -> %s", height);
                // H5课件调整高度由在这里拿到传入的dp值进行计算
                ViewGroup.LayoutParams layoutParams = doodleView.getLayoutParams();
                // The doodle view takes the courseware's reported height, converted from dp, so
                // drawing covers the whole scrollable page.
                layoutParams.height = (int) DisplayUtils.dpToPixel(height);
                doodleView.setLayoutParams(layoutParams);
            }

            @Override
            public void docSendMessageByChannel(String msg, String channelKey) {
                super.docSendMessageByChannel(msg, channelKey);
                log("课件发送信道消息 -> %s to [%s]", msg, channelKey);
                // An empty channel key means broadcast to the room; otherwise the message goes to
                // that channel only.
                if (TextUtils.isEmpty(channelKey)) {
                    messageViewModel.broadcastMessage(msg);
                } else {
                    messageViewModel.sendMessage(msg, channelKey);
                }
            }

            @Override
            public void docMessageSend(DocSendCommand cmd) {
                super.docMessageSend(cmd);
                log("课件执行命令回调 -> %s", cmd);
            }
        });
        // Players accept clicks only in full screen; switchFullScreen updates this later.
        playerVideo.setVideoPlayerCanClick(isFullScreen);
        playerVideoAI.setVideoPlayerCanClick(isFullScreen);
    }

    /**
     * Visibility follows only the class's watermark flag: shown when it equals 1, hidden
     * otherwise.
     */
    private void setRlWatermarkUI(boolean isWaiting) {

        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        } else {
            rlWatermark.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True when the courseware URL contains either of two host markers; openDoc turns web move
     * reporting on only for these.
     */
    private boolean docNeedMoveEvent(DocCommand cmd) {
        return cmd.getDocUrl().contains("i.lessonhost.example")
                || cmd.getDocUrl().contains("h5.courseware.example");
    }

    /**
     * Re-opening a docId replaces its earlier command, so later commands use the newest type for
     * that id.
     */
    private void addDocCmd(DocCommand cmd) {
        if (null == docCmdMap) {
            docCmdMap = new ConcurrentHashMap<>();
        }
        docCmdMap.put(cmd.getDocId(), cmd);
    }

    private RxPermissions mRxPermissions;

    // 1 弹出配对框，2 连接成功，3 连接失败，4 重新连接，5 重新扫描
    private boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            showPenConnectDialog();
        } else if (msg.what == 2) {
            showConnectSuccessToast();
        } else if (msg.what == 3) {
            showConnectFailToast();
        } else if (msg.what == 4) {
            connect(penMacAddress);
        } else if (msg.what == 5) {
            // 开始下次扫描
            startScan();
        }
        return true;
    }

    @SuppressLint("CheckResult")
    private void choosePhoto() {
        String[] permission = new String[]{Manifest.permission.CAMERA};
        mRxPermissions.requestEach(permission)
                .subscribe(result -> onPermissionResult(result));
    }

    /**
     * Granted starts the photo picker with REQ_PHOTO, whose result returns through
     * onActivityResult and the image upload; a refusal offers the settings page.
     */
    private void onPermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            // 用户已经同意该权限
            PhotoManager.getInstance().selectPhoto(SmallClassDocumentFragment.this, PhotoManager.REQ_PHOTO);
        } else {
            // 用户拒绝了该权限，提示前往设置授权
            checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
            if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                log("no camera permission");
            }
        }
    }

    /**
     * Opens this app's system details page; onActivityResult acts only on REQ_PHOTO, so the 10001
     * result gets no handling there.
     */
    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        startActivityForResult(intent, 10001);
    }

    /**
     * The dialog is built once and reused, with its message replaced on every call; nothing is
     * shown while the activity is finishing, and a dialog already on screen is not shown twice.
     */
    public void checkDeniedPermissionsNeverAskAgain(String permissionString) {
        if (getActivity().isFinishing()) {
            return;
        }
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(permissionString)
                    .setPositiveButton(R.string.liveui_setting, (dialog, which) -> {
                        onSettingsClick(dialog, which);
                    })
                    .setNegativeButton(R.string.liveui_cancel, null)
                    .create();
        }
        mAlertDialog.setMessage(permissionString);
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    private void onSettingsClick(DialogInterface dialog, int which) {
        startAppSettings();
    }

    /**
     * Called from setRoom after the view models are fetched; the listeners below turn doodle,
     * user, room and exercise events into UI changes.
     */
    private void initViewModel() {

        doodleViewModel.addListener(new DoodleViewModel.SimpleListener() {
            @Override
            public void onAuthorize(boolean authorize) {
                super.onAuthorize(authorize);
                // With courseware control granted, doodle and web touches become exclusive:
                // drawing blocks page touches and the bar shows the courseware switch.
                if (docAuthorized) {
                    webview.setCanTouchWeb(!authorize);
                    doodleControlBar.setDocAuthorize(true);
                }
                // Skips the update when both the view's and the fragment's flags already match, so
                // repeated grants cause no repeated toasts.
                if (authorize == doodleView.isAuthorize() && authorize == isAuthorize) {
                    return;
                }
                // While offline a grant is only remembered; onConnect applies it once the
                // connection returns.
                if (isNetDisconnect && authorize) {
                    lastAuthorize = authorize;
                    return;
                }
                setDoodleAuthorize(authorize);
                setAutoDraw(authorize);
                lastAuthorize = authorize;
                if (authorize) {
                    Toast.makeText(hostActivity, "你可以使用涂鸦工具了!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hostActivity, "你暂时不可使用涂鸦工具了!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConnect() {
                super.onConnect();
                // Restores a grant that arrived or was held before the disconnect, then clears the
                // offline flag so later grants apply at once.
                if (lastAuthorize) {
                    setDoodleAuthorize(true);
                }
                isNetDisconnect = false;
            }

            @Override
            public void onDoodleColor(String colour) {
                super.onDoodleColor(colour);
                // Unknown colour strings parse to null and leave the current selection unchanged.
                ScribbleBarLayout.Colors colors = ScribbleBarLayout.Colors.parseColor(colour);
                if (null != colors) {
                    doodleControlBar.setScribbleColor(colors);
                }
            }
        });

        userViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);
                // A teacher joining shows the doodle layer, hides the hand-writer board and closes
                // media documents; doodle is revoked unless the class is still preparing.
                if ("teacher".equals(user.getActorType())) {
                    doodleView.setVisibility(View.VISIBLE);
                    layoutHandWriter.setVisibility(View.GONE);
                    if (joinInfo.getClassInfo().getClassState() != ClassStatus.CLASS_PREPARE) {
                        setDoodleAuthorize(false);
                    }
                    closeMediaDoc();
                }
            }

            @Override
            public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);
                if ("teacher".equals(user.getActorType())) {
                    layoutHandWriter.setVisibility(View.GONE);
                    tvPage.setVisibility(View.GONE);
                    ivNextPage.setVisibility(View.GONE);
                    ivPrePage.setVisibility(View.GONE);
                    // 教师离开直播间
                    if (joinInfo != null && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
                        // 老师离开，此时暂时不能使用涂鸦工具
                        if (doodleControlBar.getVisibility() == View.VISIBLE) {
                            setDoodleAuthorize(false);
                            lastAuthorize = false;
                            doodleControlBar.setVisibility(View.GONE);
                            Toast.makeText(hostActivity, "您暂时不能使用涂鸦工具", Toast.LENGTH_SHORT).show();
                        }
                        setAutoDraw(false);
                        loadWaitingUrl();
                    }
                    if (documentMap != null) {
                        // The DOC_WHITE_BOARD document is removed too, and the watermark
                        // visibility is applied again.
                        Document document = documentMap.get(Document.DOC_WHITE_BOARD);
                        if (document != null) {
                            document.removeDoc("");
                            setRlWatermarkUI(true);
                        }
                    }
                }
            }

            @Override
            public void onUserStatusChanged(WcrUser user, int status) {
                super.onUserStatusChanged(user, status);
                if ("teacher".equals(user.getActorType())) {
                    // A teacher coming back online also closes any media documents still open.
                    if (status == WcrUser.STATUS_ONLINE) {
                        closeMediaDoc();
                    }
                }
            }
        });

        roomViewModel.addListener(new RoomViewModel.SimpleListener() {
            @Override
            public void onDocAuthorize(boolean docAuth, String[] authorizedIds) {
                super.onDocAuthorize(docAuth, authorizedIds);
                // Toasts only when the grant actually changes, then the new state drives web
                // touch.
                if (!docAuthorized && docAuth) {
                    Toast.makeText(hostActivity, "你现在可以操作课件了!", Toast.LENGTH_SHORT).show();
                } else if (docAuthorized && !docAuth) {
                    Toast.makeText(hostActivity, "你暂时不可操作课件了!", Toast.LENGTH_SHORT).show();
                }
                docAuthorized = docAuth;
                webview.setCanTouchWeb(docAuth);

                // With the doodle bar visible, courseware control and scribbling exclude each
                // other: a courseware grant switches scribble authorization off.
                if (doodleControlBar.getVisibility() == View.VISIBLE) {
                    doodleControlBar.setDocAuthorize(docAuth);
                    ScribbleManager.getsInstance().setAuthorize(!docAuth);
                }
                //添加课程授权后更新一下页码信息
                WebDocument webDocument = (WebDocument)documentMap.get(Document.DOC_PPT);
                if(null != webDocument) {
                    webDocument.getPageInfo((total, current) -> updatePageInfo(total, current));
                }
            }

            // Unlike the web listener's version, this one also accepts a total of 0 (disabling
            // both buttons) and leaves totalPage unchanged.
            private void updatePageInfo(int totalNum, int currentIndex) {
                docCurrentPage = currentIndex;
                setPageBtnState(docCurrentPage, totalNum);
                String pageInfo = String.format("%s/%s", docCurrentPage, totalNum);
                tvPage.setText(pageInfo);
            }

            @Override
            public void onGatherMode(boolean isGather) {
                super.onGatherMode(isGather);
                String param;
                // Gather mode hides the web page and closes media; leaving it shows the page
                // again.
                if (isGather) {
                    closeMediaDoc();
                    param = "window.webAdapter.WebPageHide()";
                } else {
                    param = "window.webAdapter.WebPageShow()";
                }
                webview.evaluateJavascript(param, null);
            }

            @Override
            public void onClassStatusUpdate(int state, String room, long serverTime) {
                super.onClassStatusUpdate(state, room, serverTime);
                // Class state 0 revokes doodle, clears the doodle drawn before class and forgets
                // the grant, so onResume and reconnects do not restore it.
                if (state == 0) {
                    setDoodleAuthorize(false);
                    ScribbleManager.getsInstance().clearPreClassDoodle();
                    lastAuthorize = false;
                }
            }
        });

        roomKitViewModel.addListener(new RoomKitViewModel.SimpleListener() {
            @Override
            public void onExercise(Exercise exercise) {
                super.onExercise(exercise);
                practiceCmd = exercise;
                exerciseWithContent = exercise.isHasContent();
                strCmd = practiceCmd.getStrCmd();
                Map<String, String> query = new HashMap<>();
                try {
                    // Query fields come from the exercise command JSON plus the user's ids and
                    // token; if the JSON does not parse, the query is sent with only the fields
                    // added before the failure.
                    JSONObject jsonObject = new JSONObject(practiceCmd.getStrCmd());
                    query.put("org_class_id", jsonObject.optString("class_id"));
                    query.put("org_lesson_id", jsonObject.optString("org_lesson_id"));
                    query.put("assignment_id", jsonObject.optString("assignment_id"));
                    query.put("student_id", joinInfo.getUser().getSaasUserId());
                    query.put("token", joinInfo.getUser().getUserToken());
                    query.put("type", "6");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                networkDispose = apiService.getHomeworkDetail(query)
                        .compose(RxUtils.io_main())
                        .subscribeWith(new BaseSubscriber<PracticeDetail>(getContext()) {
                            @Override
                            public void onError(ApiException e) {
                                log("practice api custom_homework/detailWithAnswer error => %s", e);
                            }

                            @Override
                            public void onSuccess(PracticeDetail detail) {
                                // Configuration not yet known: remember the failure so the entered
                                // listener shows the practice later.
                                if (configInfo == null) {
                                    showPracticeFailed = true;
                                    return;
                                }
                                showPracticeFailed = false;
                                JsonElement deadline = detail.data.get("deadline");
                                JsonArray answerUrls = detail.getAnswerHistory();

                                // For example, with no deadline field and an empty answer history
                                // the practice opens; any earlier answer, or a passed deadline,
                                // keeps it closed.
                                if ((deadline == null || !isEnd(deadline.getAsString())) && (answerUrls == null || answerUrls.isJsonNull() || answerUrls.size() == 0)) {
                                    if (exerciseWithContent) {
                                        showPractice(null);
                                    } else {
                                        showPracticeWithoutContent();
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onExerciseEnd(Exercise exercise) {
                super.onExerciseEnd(exercise);
                practiceCmd = exercise;
                if (disposable != null) {
                    disposable.dispose();
                }
                if (practiceCmd.isHasContent()) {
                    showPractice(null);
                } else {
                    practiceMinWindow.setVisibility(View.VISIBLE);
                    practiceMinWindow.reload();
                }
            }

            @Override
            public void onTeaching(Exercise exercise) {
                super.onTeaching(exercise);
                practiceCmd = exercise;
                exerciseWithContent = true;
                if (configInfo == null) {
                    showPracticeFailed = true;
                    return;
                }
                showPractice(null);
            }
        });
    }

    /**
     * Parses the deadline in the default time zone as "yyyy-MM-dd HH:mm:ss"; a deadline one second
     * ago gives -1000 and true, while an unparseable string is printed and treated as not ended.
     */
    private boolean isEnd(String deadline) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time;
        try {
            Date date = simpleDateFormat.parse(deadline);
            time = date.getTime() - System.currentTimeMillis();
            return time < 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The uploaded image goes to the full practice dialog when it is showing, otherwise to the
     * mini window.
     */
    private void onImageUploaded(String fileName, String url, int width, int height) {
        if (practiceDialogFragment != null && practiceDialogFragment.isVisible()) {
            practiceDialogFragment.uploadImage(fileName, url);
        } else {
            practiceMinWindow.uploadImage(fileName, url);
        }
    }

    /**
     * Removes the DOC_MP3, DOC_MP4 and DOC_AI documents, whichever are registered.
     */
    private void closeMediaDoc() {
        if (documentMap != null) {
            Document audioDocument = documentMap.get(Document.DOC_MP3);
            if(audioDocument != null){
                audioDocument.removeDoc("");
            }

            Document videoDocument = documentMap.get(Document.DOC_MP4);
            if(videoDocument != null){
                videoDocument.removeDoc("");
            }

            Document aiDocument = documentMap.get(Document.DOC_AI);
            if(aiDocument != null){
                aiDocument.removeDoc("");
            }

        }
    }

    private NetworkMonitor networkMonitor;

    /**
     * Loads the class's waiting page and resets doodle to the placeholder document "0", page 0.
     */
    private void loadWaitingUrl() {
        WcrClassJoinInfo.ClassInfo classInfo = joinInfo.getClassInfo();
        String schedualStartTime = classInfo.getSchedualStartTime();
        String schedualEndTime = classInfo.getSchedualEndTime();
        // Prepare state sends beforeclass=1; ongoing, ended and any other state send 0.
        int beforeClass = classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE) ? 1 : 0;

        if (classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE)
                || classInfo.getClassState().equals(ClassStatus.CLASS_ONGOING)) {
            setRlWatermarkUI(true);
        }
        // The time shows the full start (year to minute) and only the end's hour and minute,
        // joined by "-".
        String time = TimeUtils.getTimebyFormat(schedualStartTime, "yyyy年MM月dd日 HH:mm")
                + "-" + TimeUtils.getTimebyFormat(schedualEndTime, "HH:mm");
        // Locale.ENGLISH keeps %d in ASCII digits. Title and time go into the query URL encoded.
        String url = String.format(Locale.ENGLISH, "%s?beforeclass=%d&name=%s&time=%s",
                classInfo.getWaitingDocument(), beforeClass, Uri.encode(classInfo.getClassTitle()), Uri.encode(time));
        log("加载课前url -> %s", url);
        webview.loadUrl(url);

        // The placeholder doodle page keeps drawing independent of any courseware id until a real
        // document opens.
        ScribbleManager.getsInstance().openDoc(doodleView, "0");
        ScribbleManager.getsInstance().showPage("0", 0);
    }

    /**
     * 网络状态变更
     *
     * @param networkType 0 - 没有网络
     *                    其他 - 有网络
     */
    private void onNetworkStateChanged(int networkType) {
        if (networkType == 0) {
            // Going offline revokes drawing at once; the grant itself survives in lastAuthorize
            // for onConnect.
            setDoodleAuthorize(false);
            // 网络断开
            isNetDisconnect = true;
            showLostConnectionDialog();
        } else {
            // 网络连接
            dismissLostConnDialog();

            // 拉取答题数据
            if (null != practiceDialogFragment && practiceDialogFragment.isVisible()) {
                practiceDialogFragment.refresh();
            }
        }
    }

    /**
     * Fragment-side drawing flag; the shared touch listener reads it to decide whether to toggle
     * the control bar.
     */
    private boolean isAuthorize = false;

    /**
     * Applies a grant or revoke to ScribbleManager and the control bar; a grant also restores the
     * remembered pen size.
     */
    private void setDoodleAuthorize(boolean authorize) {
        isAuthorize = authorize;
        ScribbleManager.getsInstance().setAuthorize(authorize);
        if (authorize) {
            doodleControlBar.setPenSize(penSize);
            doodleControlBar.setVisibility(View.VISIBLE);
        } else {
            doodleControlBar.setVisibility(View.GONE);
        }
        webview.setClickable(!authorize);
        webview.setCanTouchWeb(authorize);
        log("涂鸦授权 %s", authorize);
    }

    /**
     * Handles the doodle toolbar: colour, width, undo and redo pass to ScribbleManager and are
     * reported as doodle events.
     */
    private ScribbleBarLayout.ScribbleClickListener controlListener = new ScribbleBarLayout.ScribbleClickListener() {
        @Override
        public void setAuthorize() {
            // 设置为画的模式
            isAuthorize = true;
            ScribbleManager.getsInstance().setAuthorize(true);
        }

        @Override
        public void onColorClick(String ColorStr) {
            ScribbleManager.getsInstance().setPaintColor(ColorStr);
            Reporter.getInstance().reportDoodleEvent(getContext(), "color_tap");
        }

        @Override
        /**
         size是工具栏传过来的笔法
         MAX 是大笔法
         MIDDLE 是中等笔法
         MIN 是小笔法
         */
        public void onBushClick(ScribbleBarLayout.PenSize size) {
            // Widths sent to ScribbleManager: MAX 8, MIDDLE 5, MIN 3; the choice is also kept for
            // the next grant.
            penSize = size;
            if (size == ScribbleBarLayout.PenSize.MAX) {
                ScribbleManager.getsInstance().setPaintSize(8);
            } else if (size == ScribbleBarLayout.PenSize.MIDDLE) {
                ScribbleManager.getsInstance().setPaintSize(5);
            } else if (size == ScribbleBarLayout.PenSize.MIN) {
                ScribbleManager.getsInstance().setPaintSize(3);
            }
            Reporter.getInstance().reportDoodleEvent(getContext(), "width_tap");
        }

        @Override
        public void back() {
            ScribbleManager.getsInstance().back();
            Reporter.getInstance().reportDoodleEvent(getContext(), "cancel_tap");
        }

        @Override
        public void forward() {
            ScribbleManager.getsInstance().forward();
            Reporter.getInstance().reportDoodleEvent(getContext(), "uncancel_tap");
        }

        @Override
        public void refresh() {
            doodleView.offsetTopAndBottom(0);
        }

        @Override
        public void onFingerClick(boolean isFinger) {
            // Finger mode turns scribbling off and lets touches reach the web page; leaving it
            // does the reverse.
            ScribbleManager.getsInstance().setAuthorize(!isFinger);
            webview.setCanTouchWeb(isFinger);
            Reporter.getInstance().reportDoodleEvent(getContext(), "drag_tap");

        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Without a grant the bar is hidden and the touch passes through untouched.
            if (!isAuthorize) {
                if (doodleControlBar.getVisibility() == View.VISIBLE) {
                    doodleControlBar.setVisibility(View.GONE);
                }
                return false;
            }
            // While drawing, the bar hides on each finger down and returns on each lift or cancel.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    doodleControlBar.setVisibility(View.GONE);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    doodleControlBar.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    };

    @Override
    public String getDocumentId() {
        return docId;
    }

    @Override
    public int getDocumentType() {
        // The fragment is a container of documents, so it reports -1 rather than any registered
        // type code.
        return -1;
    }

    @Override
    public void openDoc(DocCommand cmd) {
        Document document = documentMap.get(cmd.getDocType());
        if (null != document) {
            document.openDoc(cmd);
            log("打开文档 -> %s", cmd);

            // A whiteboard covers the web page, so the page is hidden through the web adapter
            // script.
            if (cmd.getDocType() == Document.DOC_WHITE_BOARD) {
                String param = "window.webAdapter.WebPageHide()";
                webview.evaluateJavascript(param, null);
            }
            // h5课件需要移动上报
            if (cmd.getDocType() == Document.DOC_PPT) {
                // Only the two recognised courseware hosts get move reporting; any other URL turns
                // it off again.
                if (docNeedMoveEvent(cmd)) {
                    webview.enableMoveEvent(true);
                } else {
                    webview.enableMoveEvent(false);
                }
                // A new DOC_PPT document starts at page 1 with an unknown total until
                // getPageInfo answers.
                totalPage = 0;
                docCurrentPage = 1;
                // Courseware from the H5 host marker is left as is; any other PPT URL has its page
                // shown through the web adapter.
                if (!cmd.getDocUrl().contains("h5.courseware.example")) {
                    String param = "window.webAdapter.WebPageShow()";
                    webview.evaluateJavascript(param, null);
                }
                // Assumes a DOC_WHITE_BOARD document is registered. Its removal is unconditional
                // on every DOC_PPT open.
                documentMap.get(Document.DOC_WHITE_BOARD).removeDoc("");
                openTime = System.currentTimeMillis();
            }
            addDocCmd(cmd);
            // DOC_MP3 and DOC_MP4 get no doodle page. Every other type opens doodle for its docId,
            // with the top margin reset.
            if (Document.DOC_MP3 != cmd.getDocType()
                    && Document.DOC_MP4 != cmd.getDocType()) {
                ScribbleManager.getsInstance().openDoc(doodleView, cmd.getDocId());
                setDoodleViewTopMargin(0);
            }
            if (null != hostActivity) {
                Reporter.getInstance().reportDocOpen(hostActivity,
                        cmd.getDocId(),
                        cmd.getDocType() + "",
                        cmd.getDocUrl());
            }
        }
        //缓存上一次课件信息
        lastOpenCmd = cmd;
        // docId follows every open, so the page buttons and full-screen sync address the last
        // opened document.
        docId = lastOpenCmd.getDocId();
    }

    @Override
    public void activeDoc(String docId) {
        DocCommand mDocCommand = docCmdMap.get(docId);
        if (null != mDocCommand) {
            log("激活文档 -> %s", mDocCommand);
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                document.activeDoc(docId);
            }

            // DOC_AI, DOC_MP4 and DOC_MP3 leave layering as it is. Others raise the doodle control
            // bar above the document.
            if (mDocCommand.getDocType() != Document.DOC_AI
                    && mDocCommand.getDocType() != Document.DOC_MP4
                    && mDocCommand.getDocType() != Document.DOC_MP3
                    ) {
                doodleControlBar.bringToFront();
            }
        }
    }

    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        DocCommand mDocCommand = docCmdMap.get(cmd.getDocId());
        if (null != mDocCommand) {
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                log("重新布局文档 -> %s", cmd);
                document.adjustDocPosition(cmd);
            }
        }
    }

    @Override
    public void play(DocPlayControlCommand cmd) {
        DocCommand mDocCommand = docCmdMap.get(cmd.getDocId());
        if (null != mDocCommand) {
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                log("播放控制文档 -> %s", cmd);
                document.play(cmd);
            }
        }
    }

    @Override
    public void scrollDoc(DocScrollCommand scrollCmd) {
        DocCommand mDocCommand = docCmdMap.get(scrollCmd.getDocId());
        if (null != mDocCommand) {
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                log("滚动文档 -> %s", scrollCmd);
                document.scrollDoc(scrollCmd);
            }
        }
    }

    @Override
    public void getCurrentPage(Document.PageCurrentCallback callback) {

    }

    @Override
    public void getDocPageCount(Document.PageCountCallback callback) {

    }

    @Override
    public void getPageInfo(Document.PageInfoCallback callback) {

    }

    /**
     * These three always go to the DOC_PPT document, whatever docId the command carries.
     */
    @Override
    public void sendMessageToDoc(DocSendCommand cmd) {
        Document document = documentMap.get(Document.DOC_PPT);
        if (null != document) {
            log("执行课件命令 -> %s", cmd);
            document.sendMessageToDoc(cmd);
        }
    }

    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {
        Document document = documentMap.get(Document.DOC_PPT);
        if (null != document) {
            log("手势文档 -> %s", cmd);
            document.gestureOnDoc(cmd);
        }
    }

    @Override
    public void penetrateMessage(DocControlMsg msg) {
        Document document = documentMap.get(Document.DOC_PPT);
        if (null != document) {
            document.penetrateMessage(msg);
        }
    }

    @Override
    public void minDoc(String docId) {
        DocCommand mDocCommand = docCmdMap.get(docId);
        if (null != mDocCommand) {
            log("最小化文档 -> %s", mDocCommand);
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                document.minDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    @Override
    public void removeDoc(String docId) {
        DocCommand mDocCommand = docCmdMap.get(docId);
        if (null != mDocCommand) {
            log("关闭文档 -> %s", mDocCommand);
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                document.removeDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    @Override
    public void clearListeners() {
        if (documentMap != null) {
            for (Document document : documentMap.values()) {
                document.clearListeners();
            }
        }
    }

    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document document : documentMap.values()) {
                document.registerDocumentListener(listener);
            }
        }
    }

    @Override
    public void unRegisterDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document document : documentMap.values()) {
                document.unRegisterDocumentListener(listener);
            }
        }
    }

    @Override
    public void registerDocument(int type, Document doc) {
        if (null == documentMap) {
            documentMap = new ConcurrentHashMap<>();
        }
        documentMap.put(type, doc);
    }

    @Override
    public void unRegisterDocument(int type) {
        if (null != documentMap && !documentMap.isEmpty()) {
            documentMap.remove(type);
        }
    }

    @Override
    public void unRegisterDocument(Document document) {
        if (null != documentMap && !documentMap.isEmpty()) {
            documentMap.remove(document.getDocumentType());
        }
    }

    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {
        DocCommand mDocCommand = docCmdMap.get(cmd.getDocId());
        if (tvPage.getVisibility() == View.VISIBLE) {
            String pageInfo = String.format("%s/%s", cmd.getPageIndex(), totalPage);
            tvPage.setText(pageInfo);
            setPageBtnState(cmd.getPageIndex(), totalPage);
        }
        if (null != mDocCommand) {
            Document document = documentMap.get(mDocCommand.getDocType());
            if (null != document) {
                log("跳转文档 -> %s", cmd);
                document.gotoDocPage(cmd);
                // Doodle switches to the same document page so strokes stay tied to the slide
                // shown.
                ScribbleManager.getsInstance().showPage(cmd.getDocId(), cmd.getPageIndex());
            }
        }
    }

    @Override
    public void setWhiteBoardColor(String color) {
        if (documentMap == null) {
            return;
        }
        Collection<Document> documents = documentMap.values();
        for (Document document : documents) {
            if (document instanceof WhiteBoardDocument) {
                document.setWhiteBoardColor(color);
            }
        }
    }

    @Override
    public void onReceiveDot(final DevicePoint point) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroy();

        networkMonitor.stopMonitor(hostActivity);
    }

    @Override
    public void destroy() {
        if (null != disposable) {
            disposable.dispose();
        }
        if (null != networkDispose) {
            networkDispose.dispose();
        }
        dismissLostConnDialog();
        disconnect();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bluetoothStateReceiver != null) {
            // The receiver exists only if the robot-pen service was initialised, hence the null
            // check.
            getContext().unregisterReceiver(bluetoothStateReceiver);
        }
        if (mPenConnectDialog != null) {
            mPenConnectDialog.dismiss();
        }
        webview.destroy();
        if (null != documentMap) {
            // Both maps are emptied, so any command arriving after destroy finds no document.
            documentMap.clear();
        }
        if (null != docCmdMap) {
            docCmdMap.clear();
        }

        // Releases the shared ScribbleManager state used by the doodle and hand-writer views.
        ScribbleManager.getsInstance().release();
    }

    /**
     * Initialises both scribble surfaces; public, for the host to call.
     */
    public void initScribbleView() {
        doodleView.initScribble();
        viewHandWriter.initScribble();
    }

    /**
     * Binds the shared pen service to the doodle view and laser pointer, then reconnects to a
     * saved address after 3 s (message 4) or scans when none is saved; a receiver watches
     * Bluetooth on/off.
     */
    public void initBleRobotPenService() {
        robotPenService = ScribbleManager.getsInstance().getRobotPenService();
        robotPenService.init(getContext());
        robotPenService.setScribbleView(doodleView, true, true, true);
        robotPenService.setOnRobotPenListener(this);
        robotPenService.setLaserPen(laserPen);

        penMacAddress = getConnectInfo();
        if (TextUtils.isEmpty(penMacAddress)) {
            startScan();
        } else {
            mHandler.sendEmptyMessageDelayed(4, 3000L);
        }
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // At most four scans run before a reset: counts 0 to 3 pass and are incremented, and a
        // count of 4 returns here until onConnected sets it to 0.
        if (null == robotPenService || retryConnectCount > 3) {
            return;
        }
        if (!robotPenService.isBluetoothEnable()) {
            return;
        }
        retryConnectCount++;
        robotPenService.setScanCallback(new RobotScanCallback() {
            @Override
            public void onResult(BluetoothDevice device, int rssi, boolean connectable) {
                // The first result stops scanning, keeps its address and posts message 1 to offer
                // the pairing dialog.
                stopScan();
                LiveRoomManager.logger().log("扫描到设备 address:%s", (penMacAddress = device.getAddress()));
                mHandler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(int cause) {
                // A failed scan posts message 5 to try again in 3 s, still bounded by
                // retryConnectCount.
                mHandler.sendEmptyMessageDelayed(5, 3000L);
                LiveRoomManager.logger().log("扫描失败:%d", cause);
            }
        });
        robotPenService.startScan();
        LiveRoomManager.logger().log("开始扫描 retryConnectCount:%d", retryConnectCount);
    }

    public void stopScan() {
        if (null != robotPenService) {
            robotPenService.stopScan();
        }
    }

    /**
     * Forgetting the saved address makes the next initBleRobotPenService scan instead of
     * reconnecting.
     */
    private void removeConnectInfo() {
        if (null == sp) {
            return;
        }
        sp.edit().remove(MAC_ADDRESS_KEY).apply();
    }

    private void saveConnectInfo(String macAddress) {
        if (null == sp) {
            return;
        }
        sp.edit().putString(MAC_ADDRESS_KEY, macAddress).apply();
    }

    private String getConnectInfo() {
        if (null == sp) {
            return "";
        }
        return sp.getString(MAC_ADDRESS_KEY, "");
    }

    public void connect(String address) {
        // Connecting needs the service, a non-empty address and Bluetooth enabled; otherwise only
        // a debug line is logged.
        if (null != robotPenService && !TextUtils.isEmpty(address) && robotPenService.isBluetoothEnable()) {
            LiveRoomManager.logger().log("开始连接设备 address:%s", address);
            robotPenService.connect(address);
        } else {
            Logger.d("未初始化或蓝牙未开启");
        }
    }

    public void disconnect() {
        // Clears connected before disconnecting, so the onDisconnected that follows schedules no
        // rescan.
        if (robotPenService != null) {
            connected = false;
            robotPenService.disconnect();
        }
    }

    // 显示连接成功toast
    private void showConnectSuccessToast() {
        ToastUtils.show(getContext(), "已匹配到智能笔TB8");
    }

    // 显示连接失败toast
    private void showConnectFailToast() {
        ToastUtils.show(getContext(), "匹配失败");
    }

    // 显示连接智能笔弹出框
    private android.app.AlertDialog mPenConnectDialog;

    /**
     * Does nothing without an address; the positive button reads penMacAddress at click time, so
     * it connects to the newest scanned address.
     */
    private void showPenConnectDialog() {
        if (TextUtils.isEmpty(penMacAddress)) {
            return;
        }
        if (mPenConnectDialog == null) {
            mPenConnectDialog = new android.app.AlertDialog.Builder(getContext())
                    .setTitle("配对智能笔")
                    .setMessage("检测到智能笔TB8，是否匹配")
                    .setCancelable(false)
                    .setNegativeButton("取消", (dialog, which) -> {

                    })
                    .setPositiveButton("匹配", (dialog, which) -> {
                        connect(penMacAddress);
                    })
                    .create();
        }
        mPenConnectDialog.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity; toasts, reporting and the network monitor use it.
        hostActivity = (Activity) context;
    }

    @Override
    public void onPause() {
        // Pausing the web view and its timers stops page scripts while the fragment is hidden.
        webview.onPause();
        webview.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        webview.onResume();
        webview.resumeTimers();
        super.onResume();

        doodleView.post(() -> enableDrawAction());
        stopped = false;
        onResumeTips();

        if (lastAuthorize) {
            setAutoDraw(true);
        }
    }

    @OnClick({R2.id.layout_lost_connection})
    void onLostConnClick() {
        dismissLostConnDialog();
    }

    @OnClick({R2.id.webview})
    void onWebClick() {
        if (null != callback && !docAuthorized) {
            callback.onDocClick();
        }
    }

    @OnClick({R2.id.doodleView})
    void onDoodleClick() {
        if (null != callback) {
            callback.onDocClick();
        }
    }


    /**
     * 下一页
     */
    @OnClick({R2.id.iv_next_page})
    void gotoNextPage() {
        GotoDocPageCommand docNextCommand = new GotoDocPageCommand();
        int index = docCurrentPage + 1;
        docNextCommand.setDocId(docId);
        docNextCommand.setPageIndex(index);
        docNextCommand.setActorId(joinInfo.getUser().getUserId());

        //ws通信
        DocMessage docMessage = new DocMessage<>();
        docNextCommand.setCmd("gotoDocPage");
        docMessage.setCommand(docNextCommand);
        String nextCmd = JSONUtils.getString(docMessage);
        messageViewModel.sendMessage(nextCmd, null);

        gotoDocPage(docNextCommand);
    }

    /**
     * 上一页
     */
    @OnClick({R2.id.iv_pre_page})
    void gotoPrePage() {
        int index = docCurrentPage - 1;
        GotoDocPageCommand mGotoDocPageCommand = new GotoDocPageCommand();
        mGotoDocPageCommand.setDocId(docId);
        mGotoDocPageCommand.setPageIndex(index);
        mGotoDocPageCommand.setActorId(joinInfo.getUser().getUserId());
        mGotoDocPageCommand.setCmd("gotoDocPage");
        //ws通信
        DocMessage docMessage = new DocMessage<>();
        docMessage.setCommand(mGotoDocPageCommand);
        String preCmd = JSONUtils.getString(docMessage);
        messageViewModel.sendMessage(preCmd, null);

        gotoDocPage(mGotoDocPageCommand);
    }

    //控制上下页按钮是否有效
    private void setPageBtnState(int index, int totalCount) {
        // Both buttons share one state: a page index of 0 or a total of 0 disables both, and any
        // other pair enables both.
        boolean enabled = !(index == 0 || totalCount == 0);
        ivPrePage.setEnabled(enabled);
        ivNextPage.setEnabled(enabled);
    }

    /**
     * Run after a full-screen switch; for example a 2000 px wide root with ratio 0.5 gives a 1000
     * px board, and a teacher scroll of 400 on an 800 px board becomes 500 px here.
     */
    private void resetBoardWidthAndScroll() {
        if (boardParentWhRatio > 0) {
            int width = (int) (rootView.getWidth() * boardParentWhRatio);
            ViewGroup.LayoutParams layoutParams = layoutHandWriter.getLayoutParams();
            layoutParams.width = width;
            layoutHandWriter.setLayoutParams(layoutParams);

            if (scrollCmd != null) {
                float widthScale = width * 1f / scrollCmd.getBoardWidth();
                int viewScrollY = (int) (scrollCmd.getBoardScrollY() * widthScale);
                viewHandWriter.scrollY(viewScrollY);
            }
        }
    }

    /**
     * Fits the teacher's display area to this screen and takes the board's share of it; a
     * 1920x1080 root with parent 1600x900 and board 800 gives ratio 0.5 and width 1920, so the
     * board is 960 px.
     */
    private void handleBoardSize(DocHandWriterCommand cmd) {
        int h = rootView.getHeight();
        int w = rootView.getWidth();
        float parentWh = cmd.getParentWidth() * 1f / cmd.getParentHeight();
        boardParentWhRatio = cmd.getBoardWidth() * 1f / cmd.getParentWidth();// 画板宽 : 课件展示区域宽
        float fittedWidth = h * parentWh; // 适应屏幕高度对应的宽
        if (fittedWidth * 1f > w) {// 适应屏幕高度的宽度已经大于屏幕
            fittedWidth = w;
        }
        int _boardWidth = (int) (((int) fittedWidth) * boardParentWhRatio);
        boardWidth = _boardWidth;

        ViewGroup.LayoutParams layoutParams = layoutHandWriter.getLayoutParams();
        layoutParams.width = _boardWidth;
        layoutHandWriter.setLayoutParams(layoutParams);

        // An open board is shown and its doodle opened on page 1 of the board's id; otherwise the
        // board is hidden.
        if (cmd.isBoardOpen()) {
            layoutHandWriter.setVisibility(View.VISIBLE);
            ScribbleManager.getsInstance().openDoc(viewHandWriter, cmd.getDocId());
            ScribbleManager.getsInstance().showPage(cmd.getDocId(), 1);
        } else {
            layoutHandWriter.setVisibility(View.GONE);
        }
    }

    /**
     * Scales the teacher's scroll by the width ratio: board 800 px shown 960 px wide gives 1.2, so
     * scroll 400 becomes 480 px.
     */
    private void handleBoardScroll(DocHandWriterOperateCommand cmd) {
        scrollCmd = cmd;
        float widthScale = layoutHandWriter.getWidth() * 1f / cmd.getBoardWidth();
        int viewScrollY = (int) (cmd.getBoardScrollY() * widthScale);
        viewHandWriter.scrollY(viewScrollY);
    }

    /**
     * 是否支持智能笔
     */
    private boolean supportRobotPen() {
        if (null != joinInfo) {
            return joinInfo.getClassInfo().isSupportRobotPen();
        } else {
            return false;
        }
    }

    /**
     * After a resume while a pen is connected, the success toast shows again after 800 ms.
     */
    public void onResumeTips() {
        if (connected) {
            mHandler.sendEmptyMessageDelayed(2, 800);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (supportRobotPen()) {
            initBleRobotPenService();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoManager.REQ_PHOTO && data != null) {
            List selectPhotoResult = PhotoManager.getInstance().getSelectPhotoResult(data);
            if (selectPhotoResult != null && !selectPhotoResult.isEmpty()) {
                ImageUtils.uploadImage(getContext(), joinInfo, (String) selectPhotoResult.get(0),
                        (fileName, url, width, height) -> onImageUploaded(fileName, url, width, height));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        setAutoDraw(false);
    }

    @Override
    public void setDocAuthorized(boolean authorized) {

    }

    @Override
    public boolean getDocAuthorized() {
        return false;
    }

    /**
     * Posted from onResume so drawing is enabled after doodleView is laid out.
     */
    private void enableDrawAction() {
        if (doodleView != null) {
            doodleView.drawAction(true);
        }
    }

    /**
     * openDoc resets this to 0 each time a doodle-bearing document opens.
     */
    private void setDoodleViewTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) doodleView.getLayoutParams();
        lp.topMargin = topMargin;
        doodleView.setLayoutParams(lp);
    }

    /**
     * Set when the network drops and cleared by the doodle onConnect; grants arriving in between
     * are only remembered.
     */
    private boolean isNetDisconnect;

    private void dismissLostConnDialog() {
        tvLostConnection.setVisibility(View.GONE);
    }

    private void showLostConnectionDialog() {
        tvLostConnection.setVisibility(View.VISIBLE);
    }

    /**
     * Bluetooth turning on triggers a rescan after 2 s unless already connected; turning off marks
     * the pen disconnected.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (!connected) {
                        mHandler.sendEmptyMessageDelayed(5, 2000);
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    connected = false;
                }
            }
        }
    }

    /**
     * Routes every log line of this fragment through the live room logger with format arguments.
     */
    protected void log(String msg, Object... args) {
        LiveRoomManager.logger().log(msg, args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
        apiService = HttpManager.getInstance().getNetworkApi(URL.MS_BASEURL, ApiService.class);

        mHandler = new Handler(message -> handleMessage(message));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.liveui_smallclass_fragment_document, container, false);
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    @Override
    public void onConnected(int penType) {
        connected = true;
        mHandler.sendEmptyMessage(2);
        saveConnectInfo(penMacAddress);
        retryConnectCount = 0;
        LiveRoomManager.logger().log("连接成功，penType：%d", penType);
    }

    @Override
    public void onDisconnected() {
        // Only a drop of a live connection schedules a rescan.
        if (connected) {
            mHandler.sendEmptyMessageDelayed(5, 3000L);
        }
        this.connected = false;
        LiveRoomManager.logger().log("断开连接");
    }

    @Override
    public void onConnectFailed(int reasonCode) {
        mHandler.sendEmptyMessage(3);
        removeConnectInfo();
        mHandler.sendEmptyMessageDelayed(5, 3000L);
        LiveRoomManager.logger().log("连接失败，reasonCode：%d", reasonCode);
    }

    @Override
    public void onRemainBattery(int remainBattery) {
        LiveRoomManager.logger().log("剩余电量：%d", remainBattery);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setColorGone() {
        if (doodleControlBar != null && doodleControlBar.getVisibility() == View.VISIBLE) {
            doodleControlBar.setColorGone();
        }
    }

    /**
     * Takes the room's view models, hands itself to the document view model as its document view,
     * ties that model to this fragment's lifecycle and registers every room-level listener.
     */
    public void setRoom(Room room) {
        documentViewModel = room.getViewModel(DocumentViewModel.class);
        doodleViewModel = room.getViewModel(DoodleViewModel.class);
        userViewModel = room.getViewModel(OnlineUserViewModel.class);
        roomViewModel = room.getViewModel(RoomViewModel.class);
        messageViewModel = room.getViewModel(MessageViewModel.class);
        roomKitViewModel = room.getViewModel(RoomKitViewModel.class);
        documentViewModel.setDocument(this);
        getLifecycle().addObserver(documentViewModel);
        initViewModel();
        room.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int reason) {
                super.beforeLeave(reason);
                // On leave reason 1 the media documents close and the waiting page loads again.
                if (reason == 1) {
                    closeMediaDoc();
                    loadWaitingUrl();
                }
            }
        });
        room.registerListener(new Room.SimpleListener() {
            @Override
            public void entered() {
                // Room configuration becomes known here; watermark script and any deferred
                // practice depend on it.
                configInfo = room.getWcrContext().getRoomConfigInfo();
                if (configInfo != null && configInfo.getWatermark_status() == 1) {
                    String watermarkInfo;
                    if (configInfo.getWatermark_type() == 2) {
                        watermarkInfo = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getPhoneNumber();
                    } else if (configInfo.getWatermark_type() == 3) {
                        watermarkInfo = joinInfo.getUser().getUserId();
                    } else if (configInfo.getWatermark_type() == 4) {
                        watermarkInfo = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getUserId();
                    } else {
                        watermarkInfo = configInfo.getWatermark_text();
                    }
                    // 水印文字作为转义后的字符串字面量传入脚本
                    String param = "javascript:window.sendWatermarkInfo("
                            + JSONObject.quote(watermarkInfo)
                            + ","
                            + configInfo.getWatermark_time() + ")";
                    webview.evaluateJavascript(param, null);
                } else {
                    // Without a watermark config the page gets an empty text and 0, so no
                    // watermark is drawn.
                    webview.evaluateJavascript("javascript:window.sendWatermarkInfo('',0)", null);
                }
                // 配置信息到达前未能显示的练习，此时补充显示
                if (configInfo != null && showPracticeFailed) {
                    if (exerciseWithContent) {
                        showPractice(null);
                    } else {
                        showPracticeWithoutContent();
                    }
                }
            }
        });
        room.getViewModel(PlayingViewModel.class).addListener(new PlayingViewModel.SimpleListener() {
            @Override
            public void onScreenShare(WcrUser user) {
                super.onScreenShare(user);
                // Screen sharing hides a non-H5 PPT page and its end shows it again; whiteboards,
                // media and H5 courseware are left as they are.
                if (lastOpenCmd != null
                        && lastOpenCmd.getDocType() == Document.DOC_PPT
                        && !lastOpenCmd.getDocUrl().contains("h5.courseware.example")) {
                    webview.evaluateJavascript("window.webAdapter.WebPageHide()", null);
                }
            }

            @Override
            public void onStopScreenShare(WcrUser user) {
                super.onStopScreenShare(user);
                if (lastOpenCmd != null
                        && lastOpenCmd.getDocType() == Document.DOC_PPT
                        && !lastOpenCmd.getDocUrl().contains("h5.courseware.example")) {
                    webview.evaluateJavascript("window.webAdapter.WebPageShow()", null);
                }
            }
        });
        documentViewModel.addListener(new DocumentViewModel.SimpleListener() {
            @Override
            public void onHandWriter(DocHandWriterCommand cmd) {
                super.onHandWriter(cmd);
                // 布局尚未完成时等待布局后再计算画板尺寸
                if (rootView.getWidth() == 0) {
                    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            handleBoardSize(cmd);
                        }
                    });
                } else {
                    handleBoardSize(cmd);
                }
            }

            @Override
            public void onHandWriterOperated(DocHandWriterOperateCommand cmd) {
                super.onHandWriterOperated(cmd);
                // The scroll scale needs the board's real width, so a board not yet laid out waits
                // for one layout pass.
                if (layoutHandWriter.getWidth() == 0) {
                    layoutHandWriter.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            layoutHandWriter.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            handleBoardScroll(cmd);
                        }
                    });
                } else {
                    handleBoardScroll(cmd);
                }
            }
        });
    }

    /**
     * Last doodle grant received, kept through offline periods and pause/resume so it can be
     * restored.
     */
    private boolean lastAuthorize;
    /**
     * Read by initDocument to set whether the players accept clicks; switchFullScreen updates it.
     */
    private boolean isFullScreen = false;

    /**
     * Records the mode, updates player clickability, asks the room to resync the current document,
     * and resizes the hand-writer board after the next layout.
     */
    public void switchFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        if (null != playerVideo) {
            playerVideo.setVideoPlayerCanClick(fullScreen);
        }
        if (null != playerVideo) {
            playerVideoAI.setVideoPlayerCanClick(fullScreen);
        }
        if (!TextUtils.isEmpty(docId)) {
            documentViewModel.sendDocSyncRequest(docId);
        }

        // Posted so the board is resized once the root has its new full-screen width.
        rootView.post(() -> resetBoardWidthAndScroll());
    }

    /**
     * No-op when no pen service was initialised.
     */
    public void setAutoDraw(boolean isAutoDraw) {
        if (null != robotPenService) {
            robotPenService.setAutoDraw(isAutoDraw);
        }
    }

    private boolean stopped;

    private ApiService apiService;

    /**
     * Dismisses any visible full dialog and shows the exercise page in the mini window, marked by
     * miniWindow=true.
     */
    private void showPracticeWithoutContent() {
        if (practiceCmd == null) {
            return;
        }
        if (practiceDialogFragment != null && practiceDialogFragment.isVisible()) {
            practiceDialogFragment.dismissAllowingStateLoss();
        }
        practiceMinWindow.setVisibility(View.VISIBLE);
        practiceMinWindow.loadUrl(configInfo.getStudentExercisesUrl() + "?miniWindow=true");
    }

    /**
     * Opens or refreshes the full practice dialog, adding imgUrl when an image URL is given; an
     * empty value or "undefined" keeps the plain exercise URL. configInfo must be set, which
     * callers check first.
     */
    private void showPractice(String imgUrl) {
        String practiceUrl = configInfo.getStudentExercisesUrl();
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equals("undefined")) {
            practiceUrl = String.format("%s?imgUrl=%s", practiceUrl, imgUrl);
        }
        practiceMinWindow.setVisibility(View.GONE);
        // The dialog and its callbacks are built once; later calls only change its URL and show or
        // refresh it.
        if (practiceDialogFragment == null) {
            practiceDialogFragment = PracticeDialogFragment.newInstance(practiceUrl);
            practiceDialogFragment.setClassJoinInfo(joinInfo);
            practiceDialogFragment.setCallback(new SimplePracticeCallback() {
                @Override
                public void notifyRemainTime(int remainSeconds) {
                    // Same countdown rule as the mini window: a new time replaces the old one, and
                    // 0 reopens the dialog at once.
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    if (remainSeconds < 0) {
                        return;
                    }
                    disposable = Observable.interval(1, TimeUnit.SECONDS)
                            .take(remainSeconds)
                            .map(elapsed -> remainSeconds - elapsed)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(() -> showPracticeDelayed())
                            .subscribe();
                }

                private void showPracticeDelayed() throws Exception {
                    showPractice(null);
                }

                @Override
                public void onChoosePhoto() {
                    choosePhoto();
                }

                @Override
                public void showToast(String message) {
                    super.showToast(message);
                    ToastUtils.show(getContext(), message);
                }

                @Override
                public void onClose() {
                    super.onClose();
                    if (practiceCmd == null) {
                        return;
                    }
                    Map<String, String> query = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(strCmd);
                        query.put("org_class_id", jsonObject.optString("class_id"));
                        query.put("org_lesson_id", jsonObject.optString("org_lesson_id"));
                        query.put("assignment_id", jsonObject.optString("assignment_id"));
                        query.put("student_id", joinInfo.getUser().getSaasUserId());
                        query.put("token", joinInfo.getUser().getUserToken());
                        query.put("type", "6");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    networkDispose = apiService.getHomeworkDetail(query)
                            .compose(RxUtils.io_main())
                            .subscribeWith(new BaseSubscriber<PracticeDetail>(getContext()) {
                                private void onCloseConfirmed(boolean confirmed) {
                                    if (confirmed) {
                                        practiceDialogFragment.dismissAllowingStateLoss();
                                    }
                                }

                                @Override
                                public void onError(ApiException e) {
                                    log("practice api custom_homework/detailWithAnswer error => %s", e);
                                    practiceDialogFragment.dismissAllowingStateLoss();
                                }

                                @Override
                                public void onSuccess(PracticeDetail detail) {
                                    JsonElement deadline = detail.data.get("deadline");
                                    JsonArray answerUrls = detail.getAnswerHistory();
                                    if (deadline != null) {
                                        // For example, an empty answer history with a future
                                        // deadline asks "close without submitting?"; an answer or
                                        // a passed deadline closes right away.
                                        if ((answerUrls == null || answerUrls.isJsonNull() || answerUrls.size() == 0) && !isEnd(deadline.getAsString())) {
                                            PopOkCancelFragmentDialog popOkCancelFragmentDialog = new PopOkCancelFragmentDialog();
                                            popOkCancelFragmentDialog.setResultLister(confirmed -> onCloseConfirmed(confirmed));
                                            popOkCancelFragmentDialog.setHitText("未提交答案，是否关闭？");
                                            popOkCancelFragmentDialog.setModelDialog(true);
                                            popOkCancelFragmentDialog.show(getActivity(), "ConfirmDialog");
                                        } else {
                                            practiceDialogFragment.dismissAllowingStateLoss();
                                        }
                                    }
                                }
                            });
                }
            });
        }
        practiceDialogFragment.changeUrl(practiceUrl);
        showPracticeDialog();
    }

    /**
     * A dialog already showing is refreshed in place; otherwise it is shown with
     * PracticeDialogFragment.TAG.
     */
    private void showPracticeDialog() {
        if (practiceDialogFragment.isVisible()) {
            practiceDialogFragment.refresh();
        } else {
            practiceDialogFragment.show(getActivity(), PracticeDialogFragment.TAG);
        }
    }
}
