/*
 * Shows a live class's teaching material and handles the student's drawing, exercises and smart
 * pen around it. Web courseware, video, audio, whiteboard and AI video are each wrapped in a
 * Document stored by type, and the room's DocumentViewModel drives them by calling this fragment's
 * DocumentView methods; each command is looked up by docId in docCmdMap to find its type. A
 * scribble view sits over the web page and follows its height and scroll, and room, user and
 * doodle events decide whether the student may draw on it. Exercise events fetch homework detail
 * and open either a full practice dialog or a mini window, and Bluetooth pen callbacks post
 * numbered messages to a main-thread Handler. The required order is onCreate, then onCreateView
 * (binding and init), then setRoom to attach the view models; onDestroyView tears everything down
 * through destroy.
 */
package com.cytato.liveui.one2one.document;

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
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档显示fragment
 */
public class DocumentFragment extends Fragment implements DocumentView, RobotPenService.OnRobotPenListener {

    /**
     * Preference key under which the address of the last connected pen is kept: onConnected writes
     * it, onConnectFailed removes it, and initBleRobotPenService reads it to decide between
     * reconnecting and scanning.
     */
    public static final String MAC_ADDRESS_KEY = "macAddressKey";
    // 蓝牙绘制
    @BindView(R2.id.doodleView)
    ScribbleView doodleView;
    @BindView(R2.id.controlbar)
    ScribbleBarLayout doodleControlBar;

    /**
     * Stays null unless the class supports the pen and onActivityCreated has run
     * initBleRobotPenService, so every pen method checks it for null first.
     */
    private RobotPenService robotPenService;

    /**
     * Set true only by onConnected; set false by onDisconnected, disconnect and the Bluetooth-off
     * broadcast. It gates the success toast on resume and whether a disconnect or Bluetooth-on
     * event schedules a new scan.
     */
    private boolean connected = false;
    @BindView(R2.id.iv_laser_pen)
    ImageView laserPen;

    /**
     * Counts scan attempts. startScan refuses once the count is above 3, so with counts 0, 1, 2
     * and 3 passing, at most four scans run until onConnected resets it to 0.
     */
    private int retryConnectCount = 0;


    /**
     * 题目剩余时间倒计时
     */
    private Disposable disposable;
    /**
     * Holds only the latest homework-detail request; each new request overwrites it, and destroy
     * disposes whichever one is current.
     */
    private Disposable networkDispose;

    private boolean stopped;
    /**
     * Latest exercise from the room kit; while it is null, showPracticeWithoutContent and the
     * dialog's close handler do nothing.
     */
    private Exercise practiceCmd;
    private PracticeDialogFragment practiceDialogFragment;

    /**
     * Chooses how a pending exercise is shown: true opens the full dialog through showPractice,
     * false opens the mini window through showPracticeWithoutContent, including the deferred case
     * in the entered callback.
     */
    private boolean exerciseWithContent;
    /**
     * Raw JSON command of the current exercise; the close handler parses class_id, org_lesson_id
     * and assignment_id from it to query the homework detail again.
     */
    private String strCmd;
    private ApiService apiService;
    /**
     * Set when an exercise arrives before the room config is known, so that entered can show it
     * once configInfo is filled; cleared after a successful show decision.
     */
    private boolean showPracticeFailed;
    /**
     * Null until the room's entered callback runs. showPractice and showPracticeWithoutContent
     * read exercise URLs from it without a check, so their callers test it first.
     */
    private RoomLevelConfigInfo configInfo;
    /**
     * Created in onCreate on the current thread's looper. Pen callbacks post message codes 1 to 5
     * here instead of touching the UI themselves, and destroy removes every pending message.
     */
    private Handler mHandler;
    /**
     * Registered only inside initBleRobotPenService; destroy unregisters it only when it was
     * created.
     */
    BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * 手写笔mac地址
     */
    private String penMacAddress;
    /**
     * 用于存储配对信息
     */
    private SharedPreferences sp;
    /**
     * 配对智能笔提示
     */
    private android.app.AlertDialog mPenConnectDialog;
    private Dialog dialog;
    /**
     * 小窗口控件
     */
    @BindView(R2.id.practice_min_window)
    PracticeMinWindow practiceMinWindow;


    /**
     * 视频播放控件
     */
    @BindView(R2.id.player_video)
    VideoPlayer playerVideo;
    /**
     * ai课件的视频控件
     */
    @BindView(R2.id.player_video_ai)
    VideoPlayer playerVideoAI;
    /**
     * 音频播放控件
     */
    @BindView(R2.id.player_audio)
    AudioPlayer playerAudio;
    /**
     * Hosts both the waiting page and web courseware. init turns its own touch handling off, and
     * setDoodleAuthorize and onFingerClick switch it back on and off.
     */
    @BindView(R2.id.web_view)
    WcrWebView webview;
    @BindView(R2.id.root)
    FrameLayout cflFragment;
    /**
     * Watermark overlay. setRlWatermarkUI shows it only when the class info flag equals 1, and
     * then shows either the title (a document is open) or the icon (waiting).
     */
    @BindView(R2.id.rl_watermark)
    RelativeLayout rlWatermark;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_title_icon)
    ImageView ivTitleIcon;
    /**
     * Placeholder view that the whiteboard document draws into.
     */
    @BindView(R2.id.q_board_doc_place_view)
    View whiteBoardView;
    /**
     * Banner shown while the network is down; tapping it or a reconnect hides it.
     */
    @BindView(R2.id.tv_lost_connection)
    TextView tvLostConnection;
    //当前笔
    private ScribbleBarLayout.PenSize penSize = ScribbleBarLayout.PenSize.MIDDLE;
    /**
     * 网络监听
     */
    private NetworkMonitor networkMonitor;

    /**
     * Taken from the room in setRoom; it delivers document commands by calling this fragment's
     * DocumentView methods.
     */
    private DocumentViewModel documentViewModel;

    /**
     * True between a network loss and the doodle channel's onConnect. While set, a grant of
     * drawing rights is only remembered in lastAuthorize, not applied.
     */
    private boolean isNetDisconnect;
    private DoodleViewModel doodleViewModel;
    private RoomViewModel roomViewModel;
    private MessageViewModel messageViewModel;
    private RoomKitViewModel roomKitViewModel;

    /**
     * 课前装的初始授权状态
     */
    private static boolean initDoodleAuthorize = true;
    /**
     * Last drawing authorization the fragment accepted. onConnect re-grants drawing from it, and
     * onResume re-enables pen auto-draw from it.
     */
    private boolean lastAuthorize;

    private OnlineUserViewModel userViewModel;

    private AlertDialog mAlertDialog;

    private RxPermissions mRxPermissions;

    /**
     * Read from the arguments in init; most methods use it without a null check, so the fragment
     * must be created through newInstance.
     */
    private WcrClassJoinInfo joinInfo;

    /**
     * Start time of the last DOC_PPT open; docOpened subtracts it from the current time to report
     * how long opening took.
     */
    private long openTime;
    /**
     * Stored in onAttach and used for toasts, reports and the network monitor, so it stays valid
     * outside the view lifecycle.
     */
    private Activity hostActivity;


    /**
     * Sends a formatted line to the room's shared logger.
     */
    protected void log(String format, Object... args) {
        LiveRoomManager.logger().log(format, args);
    }


    /**
     * Notified when the doodle or web view is clicked; null means clicks are ignored.
     */
    private Callback callback;

    public interface Callback {
        void onDocClick();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Latest open command for each docId. Every per-document command finds the document type
     * through this map, so a command for an id that was never opened, or was removed or minimised,
     * is dropped.
     */
    private ConcurrentHashMap<String, DocCommand> docCmdMap = new ConcurrentHashMap<>();
    /**
     * One Document per type. Registering a second document of the same type replaces the first,
     * and the commands routed by type reach only that last one.
     */
    private ConcurrentHashMap<Integer, Document> documentMap = new ConcurrentHashMap<>();

    //是否全屏
    private boolean isFullScreen = false;
    //是否已经授权.
    private boolean isAuthorize = false;

    /**
     * Re-creates the map if it is missing, then stores the command under its docId, replacing an
     * earlier open of the same id.
     */
    private void addDocCmd(DocCommand cmd) {
        if (docCmdMap == null) {
            docCmdMap = new ConcurrentHashMap<>();
        }
        docCmdMap.put(cmd.getDocId(), cmd);
    }

    /**
     * The initial doodle authorization is static, so it is shared by every instance; this variant
     * resets it to true and the most recent newInstance call wins.
     */
    public static DocumentFragment newInstance(WcrClassJoinInfo joinInfo) {
        initDoodleAuthorize = true;
        Bundle bundle = new Bundle();
        bundle.putParcelable("joinInfo", joinInfo);
        DocumentFragment documentFragment = new DocumentFragment();
        documentFragment.setArguments(bundle);
        return documentFragment;
    }

    /**
     * Same as the one-argument factory, but sets the shared initial authorization that init
     * applies when the class is still in the prepare state.
     */
    public static DocumentFragment newInstance(WcrClassJoinInfo joinInfo, boolean doodleAuthorize) {
        initDoodleAuthorize = doodleAuthorize;
        Bundle bundle = new Bundle();
        bundle.putParcelable("joinInfo", joinInfo);
        DocumentFragment documentFragment = new DocumentFragment();
        documentFragment.setArguments(bundle);
        return documentFragment;
    }

    /**
     * Builds the permission helper, the API client and the Handler before any view exists; the
     * Handler sends each pen message to handlePenMessage.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRxPermissions = new RxPermissions(this);
        apiService =
                HttpManager.getInstance().getNetworkApi(URL.MS_BASEURL, ApiService.class);
        mHandler = new Handler(this::handlePenMessage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity; any other Context throws ClassCastException
        // here.
        hostActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.liveui_fragment_document, container, false);
        // Views must be bound before init runs, because init touches them right away.
        ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    /**
     * Order matters here: joinInfo must be read before loadWaitingUrl and the watermark check use
     * it, and initDocument must run before any document command can arrive.
     */
    private void init() {
        //关闭课件内部默认的触摸行为
        webview.enableMoveEvent(false);
        webview.disableLongClickable();
        webview.setCanTouchWeb(false);

        // The players follow this fragment's lifecycle, so they pause and release along with it.
        getLifecycle().addObserver(playerAudio);
        getLifecycle().addObserver(playerVideo);
        getLifecycle().addObserver(playerVideoAI);

        joinInfo = getArguments().getParcelable("joinInfo");
        // Only the value 1 shows the watermark; any other value hides it for good, because
        // setRlWatermarkUI checks the same flag.
        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        }
        // Loads the waiting page and binds the scribble layer to page 0 of the docId "0" until
        // real courseware opens.
        loadWaitingUrl();

        doodleControlBar.setListener(controlListener);

        // For ongoing classes of type 7 or 9 the bar starts with no colour selected; every other
        // class starts with blue.
        if (joinInfo.getClassInfo().getClasstype() == 7 && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            doodleControlBar.setScribbleColor(null);
        } else if (joinInfo.getClassInfo().getClasstype() == 9 && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
            doodleControlBar.setScribbleColor(null);
        } else {
            doodleControlBar.setScribbleColor(ScribbleBarLayout.Colors.BLUE);
        }
        doodleView.setBackForwardListener(new ScribbleView.ScribbleListener() {
            @Override
            public void isBackEnable(boolean enable) {
                doodleControlBar.setBackEnable(enable);
            }

            @Override
            public void isForwardEnable(boolean enable) {
                doodleControlBar.setForwardEnable(enable);
            }
        });
        // State 0 from the monitor is treated as offline in onNetworkStateChanged; monitoring
        // stops in onDestroyView.
        networkMonitor = new NetworkMonitor(this::onNetworkStateChanged);
        networkMonitor.startMonitor(hostActivity);

        // The initial authorization applies only before class starts; once class is ongoing,
        // drawing stays off until the teacher grants it.
        if (ClassStatus.CLASS_PREPARE == joinInfo.getClassInfo().getClassState()) {
            setDoodleAuthorize(initDoodleAuthorize);
            lastAuthorize = initDoodleAuthorize;
        }

        initDocument();
        // Preferences are opened only for pen classes; without them the connect-info helpers
        // return "" or do nothing.
        if (supportRobotPen()) {
            sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        }
        // Both listeners return false, so they only toggle the toolbar and never consume the
        // touch.
        doodleView.setOnTouchListener(this::onDoodleTouch);
        webview.setOnTouchListener(this::onWebTouch);
        initPracticeWindow();
    }

    //监听各种事件
    private ScribbleBarLayout.ScribbleClickListener controlListener = new ScribbleBarLayout.ScribbleClickListener() {
        // Undo on the scribble layer, then reports the tap.
        @Override
        public void back() {
            doodleView.back();
            Reporter.getInstance().reportDoodleEvent(getContext(), "cancel_tap");
        }

        @Override
        public void forward() {
            doodleView.forward();
            Reporter.getInstance().reportDoodleEvent(getContext(), "uncancel_tap");
        }

        @Override
        public void refresh() {
            doodleView.offsetTopAndBottom(0);
        }

        @Override
        public void onColorClick(String colorHex) {
            doodleView.setPaintColor(colorHex);
            Reporter.getInstance().reportDoodleEvent(getContext(), "color_tap");
        }

        // Maps the chosen size to stroke widths 8, 5 and 3, and remembers it so setDoodleAuthorize
        // can restore the toolbar's size selection.
        @Override
        public void onBushClick(ScribbleBarLayout.PenSize penSize) {
            DocumentFragment.this.penSize = penSize;
            if (penSize == ScribbleBarLayout.PenSize.MAX) {
                doodleView.setPaintSize(8);
            } else if (penSize == ScribbleBarLayout.PenSize.MIDDLE) {
                doodleView.setPaintSize(5);
            } else if (penSize == ScribbleBarLayout.PenSize.MIN) {
                doodleView.setPaintSize(3);
            }
            Reporter.getInstance().reportDoodleEvent(getContext(), "width_tap");
        }

        // Unlike setDoodleAuthorize, this sets only the flag and the scribble view; the web view's
        // touch state and the toolbar are left as they are.
        @Override
        public void setAuthorize() {
            isAuthorize = true;
            doodleView.setAuthorize(true);
        }

        // The argument is inverted for drawing: true stops drawing and lets touches reach the web
        // page, false turns drawing on and blocks the page.
        @Override
        public void onFingerClick(boolean authorize) {
            doodleView.setAuthorize(!authorize);
            webview.setCanTouchWeb(authorize);
            Reporter.getInstance().reportDoodleEvent(getContext(), "drag_tap");
        }
    };


    /**
     * 初始化各种文档
     */
    private void initDocument() {
        // Each document is registered under the type it reports, so openDoc can find it from a
        // command's type. The whiteboard listener switches the watermark to title mode when a
        // board opens and hides the watermark when it is removed.
        final WebDocument webDocument = new WebDocument(webview);
        final VideoDocument videoDocument = new VideoDocument(playerVideo.getPlayer(), playerVideo);
        final AudioDocument audioDocument = new AudioDocument(playerAudio.getPlayer(), playerAudio);
        final WhiteBoardDocument whiteBoardDocument = new WhiteBoardDocument(whiteBoardView, new WhiteBoardDocument.Listener() {
            @Override
            public void openDoc() {
                setRlWatermarkUI(false);
            }

            @Override
            public void removeDoc() {
                rlWatermark.setVisibility(View.GONE);
            }
        });
        final AIDocument aiDocument = new AIDocument(playerVideoAI.getPlayer(), playerVideoAI);
        registerDocument(audioDocument.getDocumentType(), audioDocument);
        registerDocument(videoDocument.getDocumentType(), videoDocument);
        registerDocument(webDocument.getDocumentType(), webDocument);
        // Class and user details are passed to the web document as one JSON object; a
        // JSONException leaves only the fields put before it.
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
        // Only the web document gets this listener, so doodle geometry follows web courseware
        // alone.
        webDocument.registerDocumentListener(new AbstractDocument.SimpleDocumentListener() {
            @Override
            public void docHeight(int docHeight) {
                super.docHeight(docHeight);
                log("课件高度 -> %s", docHeight);
                // Keeps the scribble layer as tall as the courseware: the reported height is in dp
                // and is converted to pixels for the layout.
                ViewGroup.LayoutParams layoutParams = doodleView.getLayoutParams();
                layoutParams.height = (int) DisplayUtils.dpToPixel(docHeight);
                doodleView.setLayoutParams(layoutParams);
            }

            @Override
            public void docScrollResult(int scrollTop) {
                super.docScrollResult(scrollTop);
                log("课件滚动 -> %s", scrollTop);
                // The scroll offset is negated into a top margin, so scrolling the page down by
                // 100 dp moves the scribble layer up by 100 dp worth of pixels and strokes stay on
                // their content.
                int pixel = (int) -DisplayUtils.dpToPixel(scrollTop);
                setDoodleViewTopMargin(pixel);
            }

            @Override
            public void docMessageSend(DocSendCommand sendCommand) {
                super.docMessageSend(sendCommand);
                log("课件执行命令回调 -> %s", sendCommand);
            }

            @Override
            public void docSendMessageByChannel(String msg, String channelKey) {
                super.docSendMessageByChannel(msg, channelKey);
                log("课件发送信道消息 -> %s to [%s]", msg, channelKey);
                // An empty channel key broadcasts the courseware message to the room; otherwise it
                // goes only to that channel.
                if (TextUtils.isEmpty(channelKey)) {
                    messageViewModel.broadcastMessage(msg);
                } else {
                    messageViewModel.sendMessage(msg, channelKey);
                }
            }

            @Override
            public void docOpened(DocCommand cmd, boolean success, String
                    errorMessage) {
                super.docOpened(cmd, success, errorMessage);
                // openTime is set only when a DOC_PPT opens, so this duration is measured from the
                // latest PPT open.
                long time = System.currentTimeMillis() - openTime;
                log("课件打开成功[%s] errorMessage[%s]", success, errorMessage);
                log("课件打开回调结果 -> %s", cmd);
                log("课件打开用时 -> [%s ms], [%s s]", time, (time * 1.0f / 1000));
                // Watermark status 1 enables it. Type 2 shows name and phone, 3 shows user id, 4
                // shows name and id, and any other type shows the configured text.
                // JSONObject.quote escapes it into a quoted JS string literal.
                if (configInfo != null && configInfo.getWatermark_status() == 1) {
                    String watermark_text;
                    if (configInfo.getWatermark_type() == 2) {
                        watermark_text = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getPhoneNumber();
                    } else if (configInfo.getWatermark_type() == 3) {
                        watermark_text = joinInfo.getUser().getUserId();

                    } else if (configInfo.getWatermark_type() == 4) {
                        watermark_text = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getUserId();

                    } else {
                        watermark_text = configInfo.getWatermark_text();
                    }
                    // 水印文字转义后作为字符串参数传入
                    String script = "javascript:window.sendWatermarkInfo(" + JSONObject.quote(watermark_text) + "," + configInfo.getWatermark_time() + ")";
                    webview.evaluateJavascript(script, null);
                }
                // The report needs the activity, so it is skipped once the fragment is detached.
                if (null != hostActivity) {
                    Reporter.getInstance().reportDocOpenRet(hostActivity, cmd.getDocId(), cmd.getDocType() + "",
                            cmd.getDocUrl(), time + "");
                }
            }
        });

        // Players start not clickable, because isFullScreen is false here; switchFullScreen
        // changes this later.
        playerVideo.setVideoPlayerCanClick(isFullScreen);
        playerVideoAI.setVideoPlayerCanClick(isFullScreen);
    }

    /**
     * Re-creates the map if needed; a later registration of the same type replaces the earlier
     * document.
     */
    @Override
    public void registerDocument(int docType, Document document) {
        if (documentMap == null) {
            documentMap = new ConcurrentHashMap<>();
        }
        documentMap.put(docType, document);
    }

    /**
     * Removes the document of that type, if the map holds any.
     */
    @Override
    public void unRegisterDocument(int docType) {
        if (documentMap != null && !documentMap.isEmpty()) {
            documentMap.remove(docType);
        }
    }

    @Override
    public void unRegisterDocument(Document document) {
        if (documentMap != null && !documentMap.isEmpty()) {
            documentMap.remove(document.getDocumentType());
        }
    }

    /**
     * Looks up the handler by the command's type. If none is registered the command is neither
     * opened nor recorded, but docId still moves to it.
     */
    @Override
    public void openDoc(DocCommand cmd) {
        Document document = documentMap.get(cmd.getDocType());
        if (document != null) {
            document.openDoc(cmd);
            log("打开文档 -> %s", cmd);
            // DOC_PPT is also the only type that gesture, send and penetrate commands are routed
            // to. Opening it sets move-event handling from the document URL, removes whatever is
            // registered under DOC_WHITE_BOARD, and starts the timer that docOpened reports.
            if (cmd.getDocType() == Document.DOC_PPT) {
                // Whether the web view forwards move events depends only on the courseware URL,
                // checked by docNeedMoveEvent.
                if (docNeedMoveEvent(cmd)) {
                    webview.enableMoveEvent(true);
                } else {
                    webview.enableMoveEvent(false);
                }
                // A PPT open closes the whiteboard. The whiteboard is assumed registered, which
                // initDocument always does.
                Document whiteBoardDocument = documentMap.get(Document.DOC_WHITE_BOARD);
                whiteBoardDocument.removeDoc("");
                // The timer starts only after openDoc returns, and only for DOC_PPT, so docOpened
                // measures from here.
                openTime = System.currentTimeMillis();
            }
            addDocCmd(cmd);
            // DOC_MP4 and DOC_MP3 get no doodle page. Every other type binds the scribble layer to
            // this docId and resets the scroll offset to 0.
            if (Document.DOC_MP3 != cmd.getDocType() && Document.DOC_MP4 != cmd.getDocType()) {
                ScribbleManager.getsInstance().openDoc(doodleView, cmd.getDocId());
                setDoodleViewTopMargin(0);
            }
            // The open report needs the activity, so it is skipped once the fragment is detached.
            if (null != hostActivity) {
                Reporter.getInstance().reportDocOpen(hostActivity, cmd.getDocId(), cmd.getDocType() + "",
                        cmd.getDocUrl());
            }
        }
        docId = cmd.getDocId();
    }

    /**
     * The id must have been opened before; the stored command gives the type used to find the
     * document.
     */
    @Override
    public void activeDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            log("激活文档 -> %s", cmd);
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.activeDoc(docId);
            }
            // For DOC_MP4, DOC_MP3 and DOC_AI the bar is left where it is in the z-order.
            if (cmd.getDocType() != Document.DOC_AI && cmd.getDocType() != Document.DOC_MP4 && cmd.getDocType() != Document.DOC_MP3) {
                doodleControlBar.bringToFront();
            }

        }
    }

    /**
     * The id is dropped from docCmdMap, so later page, scroll or play commands for it are ignored
     * until it is opened again.
     */
    @Override
    public void removeDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            log("关闭文档 -> %s", cmd);
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.removeDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    /**
     * Same routing as removeDoc; minimising also forgets the id, so the document must be reopened
     * to receive commands again.
     */
    @Override
    public void minDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            log("最小化文档 -> %s", cmd);
            Document document = documentMap.get(cmd.getDocType());
            if (document != null) {
                document.minDoc(docId);
            }
            docCmdMap.remove(docId);
        }
    }

    @Override
    public void setDocAuthorized(boolean authorized) {

    }

    @Override
    public boolean getDocAuthorized() {
        return false;
    }

    @Override
    public void getDocPageCount(Document.PageCountCallback callback) {

    }

    @Override
    public void getCurrentPage(Document.PageCurrentCallback callback) {

    }

    @Override
    public void getPageInfo(Document.PageInfoCallback callback) {

    }

    /**
     * The scribble page is switched after the document moves, so drawing follows the page index of
     * the courseware.
     */
    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {
        DocCommand oriCmd = docCmdMap.get(cmd.getDocId());
        if (oriCmd != null) {
            Document document = documentMap.get(oriCmd.getDocType());
            if (document != null) {
                log("跳转文档 -> %s", cmd);
                document.gotoDocPage(cmd);
                // 课件翻页结束，更新handler view
                ScribbleManager.getsInstance().showPage(cmd.getDocId(), cmd.getPageIndex());
            }
        }
    }

    /**
     * Routed through docCmdMap like gotoDocPage, but the scribble layer is not moved here; it
     * follows the docScrollResult callback instead.
     */
    @Override
    public void scrollDoc(DocScrollCommand cmd) {
        DocCommand oriCmd = docCmdMap.get(cmd.getDocId());
        if (oriCmd != null) {
            Document document = documentMap.get(oriCmd.getDocType());
            if (document != null) {
                log("滚动文档 -> %s", cmd);
                document.scrollDoc(cmd);
            }
        }
    }

    /**
     * Playback commands reach the document registered for the original command's type, such as the
     * video or audio player.
     */
    @Override
    public void play(DocPlayControlCommand cmd) {
        DocCommand oriCmd = docCmdMap.get(cmd.getDocId());
        if (oriCmd != null) {
            Document document = documentMap.get(oriCmd.getDocType());
            if (document != null) {
                log("播放控制文档 -> %s", cmd);
                document.play(cmd);
            }
        }
    }

    /**
     * Ignores the command's docId: gestures always go to the DOC_PPT document if one is
     * registered.
     */
    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {
        Document document = documentMap.get(Document.DOC_PPT);
        if (document != null) {
            log("手势文档 -> %s", cmd);
            document.gestureOnDoc(cmd);
        }
    }

    /**
     * Like gestureOnDoc, always routed to the DOC_PPT document.
     */
    @Override
    public void sendMessageToDoc(DocSendCommand cmd) {
        Document document = documentMap.get(Document.DOC_PPT);
        if (document != null) {
            log("执行课件命令 -> %s", cmd);
            document.sendMessageToDoc(cmd);
        }
    }

    @Override
    public void penetrateMessage(DocControlMsg cmd) {
        Document document = documentMap.get(Document.DOC_PPT);
        if (document != null) {
            document.penetrateMessage(cmd);
        }
    }

    /**
     * Routed through the original command's type, like the other per-document commands.
     */
    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document document = documentMap.get(docCommand.getDocType());
            if (document != null) {
                log("重新布局文档 -> %s", cmd);
                document.adjustDocPosition(cmd);
            }
        }
    }

    /**
     * Id of the most recent openDoc call, whether or not it opened; switchFullScreen uses it to
     * ask for a sync.
     */
    private String docId;

    @Override
    public String getDocumentId() {
        return docId;
    }

    /**
     * The fragment is a container, not a document of its own, so it reports -1 as its type.
     */
    @Override
    public int getDocumentType() {
        return -1;
    }

    /**
     * Spreads to every registered document, so listeners on the web document, including the one
     * initDocument adds, are cleared too.
     */
    @Override
    public void clearListeners() {
        if (documentMap != null) {
            for (Document document : documentMap.values()) {
                document.clearListeners();
            }
        }
    }

    /**
     * The listener is added to every registered document, so one listener hears events from all
     * types.
     */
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

    /**
     * Only whiteboard documents receive the colour; other types are skipped.
     */
    @Override
    public void setWhiteBoardColor(String color) {
        if (documentMap == null) {
            return;
        }
        for (Document document : documentMap.values()) {
            if (document instanceof WhiteBoardDocument) {
                document.setWhiteBoardColor(color);
            }
        }
    }


    /**
     * Assumes the scribble view's parent uses margin layout params; the cast fails otherwise.
     */
    private void setDoodleViewTopMargin(int topMargin) {
        ViewGroup.MarginLayoutParams marginLp = (ViewGroup.MarginLayoutParams) doodleView.getLayoutParams();
        marginLp.topMargin = topMargin;
        doodleView.setLayoutParams(marginLp);
    }


    /**
     * 选择照片
     */
    @SuppressLint("CheckResult")
    private void choosePhoto() {
        // Only the camera permission is requested; each result goes to onPhotoPermissionResult.
        String[] perms = new String[]{Manifest.permission.CAMERA};
        mRxPermissions.requestEach(perms).subscribe(this::onPhotoPermissionResult);
    }


    /**
     * Must run after onCreateView, because the listeners added here and in initViewModel use bound
     * views and joinInfo. It also makes this fragment the document target of the room's
     * DocumentViewModel.
     */
    public void setRoom(Room room) {
        documentViewModel = room.getViewModel(DocumentViewModel.class);
        doodleViewModel = room.getViewModel(DoodleViewModel.class);
        userViewModel = room.getViewModel(OnlineUserViewModel.class);
        roomViewModel = room.getViewModel(RoomViewModel.class);
        messageViewModel = room.getViewModel(MessageViewModel.class);
        roomKitViewModel = room.getViewModel(RoomKitViewModel.class);
        documentViewModel.setDocument(this);
        // Room config is known only from here on. It drives the watermark script, and it retries
        // an exercise that arrived too early.
        room.registerListener(new Room.SimpleListener() {
            @Override
            public void entered() {
                configInfo = room.getWcrContext().getRoomConfigInfo();
                if (configInfo != null && configInfo.getWatermark_status() == 1) {
                    String watermark_text;
                    if (configInfo.getWatermark_type() == 2) {
                        watermark_text = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getPhoneNumber();
                    } else if (configInfo.getWatermark_type() == 3) {
                        watermark_text = joinInfo.getUser().getUserId();

                    } else if (configInfo.getWatermark_type() == 4) {
                        watermark_text = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getUserId();

                    } else {
                        watermark_text = configInfo.getWatermark_text();
                    }
                    // 水印文字转义后作为字符串参数传入
                    String script = "javascript:window.sendWatermarkInfo(" + JSONObject.quote(watermark_text) + "," + configInfo.getWatermark_time() + ")";
                    webview.evaluateJavascript(script, null);
                } else {
                    // Without an enabled watermark, the page gets an empty text and time 0.
                    webview.evaluateJavascript("javascript:window.sendWatermarkInfo('',0)", null);
                }
                if (configInfo != null && showPracticeFailed) {
                    if (exerciseWithContent) {
                        showPractice(null);
                    } else {
                        showPracticeWithoutContent();
                    }
                }

            }
        });
        // The document view model follows this fragment's lifecycle.
        getLifecycle().addObserver(documentViewModel);
        initViewModel();
        // Only leave reason 1 closes the media documents and returns to the waiting page; other
        // reasons leave the view as it is.
        room.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int reason) {
                super.beforeLeave(reason);
                // Only when the reason is 1, media documents are closed and the page returns to
                // the waiting screen.
                if (reason == 1) {
                    closeMediaDoc();
                    loadWaitingUrl();
                }
            }
        });
    }

    /**
     * Closes whatever is registered under DOC_MP3, DOC_MP4 and DOC_AI. An empty id is passed
     * because the documents are looked up by type, not by id.
     */
    private void closeMediaDoc() {
        if (documentMap != null) {
            Document document = documentMap.get(Document.DOC_MP3);
            if (document != null) {
                document.removeDoc("");
            }
            document = documentMap.get(Document.DOC_MP4);
            if (document != null) {
                document.removeDoc("");
            }
            document = documentMap.get(Document.DOC_AI);
            if (document != null) {
                document.removeDoc("");
            }
        }
    }


    /**
     * Needs the view models fetched in setRoom; calling it first would fail on null listeners.
     */
    private void initViewModel() {
        doodleViewModel.addListener(new DoodleViewModel.SimpleListener() {
            @Override
            public void onAuthorize(boolean authorize) {
                super.onAuthorize(authorize);
                // A repeat of the current state is ignored, so the toast does not show twice.
                if (authorize == doodleView.isAuthorize() && authorize == isAuthorize) {
                    return;
                }
                // While offline, a grant is only remembered; onConnect applies it after the
                // channel returns. A revoke still applies at once.
                if (isNetDisconnect && authorize) {
                    lastAuthorize = authorize;
                    return;
                }
                setDoodleAuthorize(authorize);
                setAutoDraw(authorize);
                lastAuthorize = authorize;
                if (authorize) {
                    Toast.makeText(hostActivity, "你可以使用黑板工具了!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hostActivity, "老师收回黑板工具了!", Toast.LENGTH_SHORT).show();
                }
            }

            // After reconnecting, drawing is re-granted if the last accepted state was granted,
            // and the offline flag is cleared.
            @Override
            public void onConnect() {
                super.onConnect();
                if (lastAuthorize) {
                    setDoodleAuthorize(true);
                }
                isNetDisconnect = false;
            }

            // A colour the toolbar cannot parse gives null and is ignored.
            @Override
            public void onDoodleColor(String color) {
                super.onDoodleColor(color);
                ScribbleBarLayout.Colors colors = ScribbleBarLayout.Colors.parseColor(color);
                if (colors != null) {
                    doodleControlBar.setScribbleColor(colors);
                }
            }
        });
        userViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);
                // When the teacher joins, the scribble layer becomes visible. Drawing is revoked
                // unless class is still in prepare, and media documents are closed.
                if ("teacher".equals(user.getActorType())) {
                    //已开课,老师进入房间就显示
                    doodleView.setVisibility(View.VISIBLE);
                    if (joinInfo.getClassInfo().getClassState() != ClassStatus.CLASS_PREPARE) {
                        setDoodleAuthorize(false);
                    }

                    closeMediaDoc();
                }

            }

            @Override
            public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);
                // In an ongoing class the teacher leaving revokes drawing, turns off pen auto-draw
                // and reloads the waiting page. The toast shows only if the toolbar was visible.
                if ("teacher".equals(user.getActorType())) {
                    if (joinInfo != null && joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING) {
                        if (doodleControlBar.getVisibility() == View.VISIBLE) {
                            setDoodleAuthorize(false);
                            lastAuthorize = false;
                            doodleControlBar.setVisibility(View.GONE);
                            Toast.makeText(hostActivity, "您暂时不能使用涂鸦工具", Toast.LENGTH_SHORT).show();
                        }
                        setAutoDraw(false);
                        loadWaitingUrl();
                    }

                    // In every class state, the teacher leaving removes the whiteboard and
                    // switches the watermark to waiting mode.
                    if (documentMap != null) {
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
                    // The teacher coming online closes the media documents, as on join.
                    if (status == WcrUser.STATUS_ONLINE) {
                        closeMediaDoc();
                    }
                }
            }
        });

        roomViewModel.addListener(new RoomViewModel.SimpleListener() {
            @Override
            public void onClassStatusUpdate(int status, String roomId, long unixtime) {
                super.onClassStatusUpdate(status, roomId, unixtime);
                // Status 0 revokes drawing, clears the pre-class doodle and forgets the last
                // grant, so a reconnect does not restore it.
                if (status == 0) {
                    setDoodleAuthorize(false);
                    ScribbleManager.getsInstance().clearPreClassDoodle();
                    lastAuthorize = false;
                }
            }

            @Override
            public void onGatherMode(boolean enable) {
                super.onGatherMode(enable);
                // Entering gather mode closes media documents; leaving it does nothing here.
                if (enable) {
                    closeMediaDoc();
                }
            }
        });

        roomKitViewModel.addListener(new RoomKitViewModel.SimpleListener() {
            @Override
            public void onExercise(Exercise exercise) {
                super.onExercise(exercise);
                practiceCmd = exercise;
                strCmd = exercise.getStrCmd();
                exerciseWithContent = exercise.isHasContent();
                Map<String, String> map = new HashMap<>();
                try {
                    JSONObject jsonObject = new JSONObject(practiceCmd.getStrCmd());
                    map.put("org_class_id", jsonObject.optString("class_id"));
                    map.put("org_lesson_id", jsonObject.optString("org_lesson_id"));
                    map.put("assignment_id", jsonObject.optString("assignment_id"));
                    map.put("student_id", joinInfo.getUser().getSaasUserId());
                    map.put("token", joinInfo.getUser().getUserToken());
                    map.put("type", "6");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                networkDispose = apiService.getHomeworkDetail(map)
                        .compose(RxUtils.io_main())
                        .subscribeWith(new BaseSubscriber<PracticeDetail>(getContext()) {

                            @Override
                            public void onError(ApiException e) {
                                log("practice api custom_homework/detailWithAnswer error => %s", e);
                            }

                            @Override
                            public void onSuccess(PracticeDetail practiceDetail) {
                                // Room config is needed for the exercise URLs; without it the show
                                // is deferred to the entered callback.
                                if (configInfo == null) {
                                    showPracticeFailed = true;
                                    return;
                                }
                                showPracticeFailed = false;
                                JsonElement elementEndTime = practiceDetail.data.get("deadline");
                                JsonArray history = practiceDetail.getAnswerHistory();
                                // The practice is shown only while the deadline, if any, is in the
                                // future and there is no answer history, whether the history is
                                // missing, JSON null or empty.
                                if ((elementEndTime == null || !isEnd(elementEndTime.getAsString()))
                                        && (history == null || history.isJsonNull() || history.size() == 0)) {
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
                // Time is up: the countdown stops, and the full dialog opens for content exercises
                // while the mini window is reloaded for the others. showPractice assumes
                // configInfo is already set.
                super.onExerciseEnd(exercise);
                //时间到了处理
                practiceCmd = exercise;

                if (disposable != null) {
                    disposable.dispose();
                }
                if (exercise.isHasContent()) {
                    showPractice(null);
                } else {
                    practiceMinWindow.setVisibility(View.VISIBLE);
                    practiceMinWindow.reload();
                }
            }

            @Override
            public void onTeaching(Exercise exercise) {
                // Teaching mode always uses the full dialog; without room config it is deferred
                // like onExercise.
                super.onTeaching(exercise);

                practiceCmd = exercise;
                strCmd = exercise.getStrCmd();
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
     * Parses with the device's default time zone. A deadline before now gives a negative
     * difference and true; a string that cannot be parsed counts as not ended.
     */
    private boolean isEnd(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return formatter.parse(time).getTime() - System.currentTimeMillis() < 0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Granted opens the photo picker. Denied shows the dialog that leads to app settings, and the
     * log line is written only while the camera permission is still missing.
     */
    private void onPhotoPermissionResult(Permission result) throws Exception {
        if (result.granted) {
            PhotoManager.getInstance().selectPhoto(this, PhotoManager.REQ_PHOTO);
        } else {
            checkDeniedPermissionsNeverAskAgain("摄像头权限未开启，立即前往授权");
            if (!mRxPermissions.isGranted(Manifest.permission.CAMERA)) {
                log("no camera permission");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected photo is uploaded; an empty or missing result does nothing, and
        // onImageUploaded routes the uploaded file.
        if (requestCode == PhotoManager.REQ_PHOTO) {
            if (data != null) {
                List<String> list = PhotoManager.getInstance().getSelectPhotoResult(data);
                if (list != null && !list.isEmpty()) {
                    ImageUtils.uploadImage(getContext(), joinInfo, list.get(0), (name, url, width, height) -> onImageUploaded(name, url, width, height));
                }
            }
        }
    }

    /**
     * Builds the waiting-page URL from the class schedule and title. beforeclass is 1 only in the
     * prepare state, and title and time are URI-encoded so spaces and CJK characters survive.
     */
    private void loadWaitingUrl() {
        WcrClassJoinInfo.ClassInfo classInfo = joinInfo.getClassInfo();
        String beginTime = classInfo.getSchedualStartTime();
        String endTime = classInfo.getSchedualEndTime();

        int beforeClass = classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE) ? 1 : 0;
        if (classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE)
                || classInfo.getClassState().equals(ClassStatus.CLASS_ONGOING)) {
            setRlWatermarkUI(true);
        }

        String time = TimeUtils.getTimebyFormat(beginTime, "yyyy年MM月dd日 HH:mm") + "-" + TimeUtils.getTimebyFormat(endTime, "HH:mm");

        String url = String.format(Locale.ENGLISH, "%s?beforeclass=%d&name=%s&time=%s", classInfo.getWaitingDocument(),
                beforeClass, Uri.encode(classInfo.getClassTitle()), Uri.encode(time));
        log("加载课前url -> %s", url);
        webview.loadUrl(url);
        // The scribble layer is bound to docId "0" page 0, so waiting-page doodles stay apart from
        // courseware pages.
        ScribbleManager.getsInstance().openDoc(doodleView, "0");
        ScribbleManager.getsInstance().showPage("0", 0);


    }

    private void onNetworkStateChanged(int state) {
        // State 0 means offline: drawing is revoked at once and the banner shown. Any other state
        // hides the banner and refreshes a visible practice dialog.
        if (state == 0) {
            // 关闭手写
            setDoodleAuthorize(false);
            isNetDisconnect = true;
            showLostConnectionDialog();
        } else {
            dismissLostConnDialog();
            if (practiceDialogFragment != null && practiceDialogFragment.isVisible()) {
                practiceDialogFragment.refresh();
            }
        }
    }


    /**
     * Without authorization the toolbar is hidden and the touch passes through. While a finger is
     * down the toolbar hides, and it returns on lift or cancel.
     */
    private boolean onDoodleTouch(View v, MotionEvent event) {
        if (!isAuthorize) {
            if (doodleControlBar.getVisibility() == View.VISIBLE) {
                doodleControlBar.setVisibility(View.GONE);
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                doodleControlBar.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                doodleControlBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }


    /**
     * Same toolbar rules as onDoodleTouch, applied to touches on the web view.
     */
    private boolean onWebTouch(View v, MotionEvent event) {
        if (!isAuthorize) {
            if (doodleControlBar.getVisibility() == View.VISIBLE) {
                doodleControlBar.setVisibility(View.GONE);
            }
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                doodleControlBar.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                doodleControlBar.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }


    private void initPracticeWindow() {
        practiceMinWindow.setClassJoinInfo(joinInfo);
        practiceMinWindow.setCallback(new SimplePracticeCallback() {

            // Restarts the countdown. For example, second = 30 emits 30 ticks one second apart and
            // then opens the full dialog. 0 completes at once and opens it immediately, and a
            // negative value only cancels the old timer.
            @Override
            public void notifyRemainTime(int second) {
                if (disposable != null) {
                    disposable.dispose();
                }
                if (second < 0) return;
                disposable = Observable.interval(1, TimeUnit.SECONDS)
                        .take(second)
                        .map(elapsed -> second - elapsed)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(this::showPracticeDefault)
                        .subscribe();
            }

            private void showPracticeDefault() throws Exception {
                showPractice(null);
            }

            // A result image URL opens the dialog with that image attached.
            @Override
            public void onShowResult(String imgUrl) {
                super.onShowResult(imgUrl);
                showPractice(imgUrl);
            }

            @Override
            public void onChoosePhoto() {
                choosePhoto();
            }

            @Override
            public void showToast(String msg) {
                super.showToast(msg);
                ToastUtils.show(getContext(), msg);
            }
        });
    }

    /**
     * Requires configInfo. imgUrl is appended as given, without encoding, unless it is empty or
     * the literal "undefined".
     */
    private void showPractice(String imgUrl) {
        String url = configInfo.getStudentExercisesUrl();
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equals("undefined")) {
            url = String.format("%s?imgUrl=%s", url, imgUrl);
        }
        practiceMinWindow.setVisibility(View.GONE);
        // The dialog fragment is created once and reused, so its callback and the first URL are
        // fixed at creation; later calls only change the URL.
        if (practiceDialogFragment == null) {
            practiceDialogFragment = PracticeDialogFragment.newInstance(url);
            practiceDialogFragment.setClassJoinInfo(joinInfo);
            practiceDialogFragment.setCallback(new SimplePracticeCallback() {
                @Override
                public void notifyRemainTime(int second) {
                    if (disposable != null) {
                        disposable.dispose();
                    }
                    if (second < 0) return;
                    disposable = Observable.interval(1, TimeUnit.SECONDS)
                            .take(second)
                            .map(elapsed -> second - elapsed)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(this::showPracticeDefault)
                            .subscribe();
                }

                private void showPracticeDefault() throws Exception {
                    showPractice(null);
                }

                @Override
                public void onChoosePhoto() {
                    choosePhoto();
                }

                @Override
                public void showToast(String msg) {
                    super.showToast(msg);
                    ToastUtils.show(getContext(), msg);
                }

                // Before closing, checks the server for an answer. If the deadline has not passed
                // and nothing was submitted, a confirm dialog decides. A passed deadline, an
                // existing answer or a request error closes the dialog directly.
                @Override
                public void onClose() {
                    super.onClose();
                    if (practiceCmd == null) return;
                    Map<String, String> map = new HashMap<>();
                    try {
                        JSONObject jsonObject = new JSONObject(strCmd);
                        map.put("org_class_id", jsonObject.optString("class_id"));
                        map.put("org_lesson_id", jsonObject.optString("org_lesson_id"));
                        map.put("assignment_id", jsonObject.optString("assignment_id"));
                        map.put("student_id", joinInfo.getUser().getSaasUserId());
                        map.put("token", joinInfo.getUser().getUserToken());
                        map.put("type", "6");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    networkDispose = apiService.getHomeworkDetail(map)
                            .compose(RxUtils.io_main())
                            .subscribeWith(new BaseSubscriber<PracticeDetail>(getContext()) {

                                @Override
                                public void onError(ApiException e) {
                                    practiceDialogFragment.dismissAllowingStateLoss();
                                    log("practice api custom_homework/detailWithAnswer error => %s", e);
                                }

                                @Override
                                public void onSuccess(PracticeDetail practiceDetail) {
                                    JsonElement elementEndTime = practiceDetail.data.get("deadline");
                                    JsonArray history = practiceDetail.getAnswerHistory();
                                    if (null != elementEndTime) {
                                        if (history == null || history.size() == 0) {
                                            if (!isEnd(elementEndTime.getAsString())) {
                                                //未交卷，显示提示
                                                PopOkCancelFragmentDialog fragmentDialog = new PopOkCancelFragmentDialog();
                                                fragmentDialog.setResultLister(confirmed -> {
                                                    if (confirmed) {
                                                        practiceDialogFragment.dismissAllowingStateLoss();
                                                    }
                                                });
                                                fragmentDialog.setHitText("未提交答案，是否关闭？");
                                                fragmentDialog.setModelDialog(true);
                                                fragmentDialog.show(getActivity(), "ConfirmDialog");
                                            } else {
                                                practiceDialogFragment.dismissAllowingStateLoss();
                                            }
                                        } else {
                                            practiceDialogFragment.dismissAllowingStateLoss();
                                        }
                                    }
                                }
                            });
                }
            });
        }
        // Applies the current URL even when the fragment is reused, then shows it or refreshes it.
        practiceDialogFragment.changeUrl(url);
        showPracticeDialog();
    }


    /**
     * Does nothing without a pen service, so it is a no-op for classes without the pen.
     */
    public void setAutoDraw(boolean isAutoDraw) {
        if (robotPenService != null) {
            robotPenService.setAutoDraw(isAutoDraw);
        }
    }

    /**
     * true shows the waiting icon, false shows the title; the whole overlay stays hidden unless
     * the class flag is 1.
     */
    private void setRlWatermarkUI(boolean isWaiting) {
        int val = joinInfo.getClassInfo().isWatermarkShow();
        if (val != 1) {
            rlWatermark.setVisibility(View.GONE);
        } else {
            rlWatermark.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(isWaiting ? View.GONE : View.VISIBLE);
            ivTitleIcon.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The single place that keeps the flag, the scribble view, the toolbar and the web view's
     * touch state in step. A grant also restores the remembered pen size.
     */
    private void setDoodleAuthorize(boolean authorize) {
        isAuthorize = authorize;
        doodleView.setAuthorize(authorize);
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
     * Move events are enabled only for courseware whose URL contains one of two known host
     * fragments.
     */
    private boolean docNeedMoveEvent(DocCommand cmd) {
        if (cmd.getDocUrl().contains("i.courseware.example") || cmd.getDocUrl().contains("h5.lessons.example")) {
            return true;
        }
        return false;
    }

    private void dismissLostConnDialog() {
        tvLostConnection.setVisibility(View.GONE);
    }


    private void showLostConnectionDialog() {
        tvLostConnection.setVisibility(View.VISIBLE);
    }

    /**
     * A visible dialog is refreshed in place instead of being shown a second time.
     */
    private void showPracticeDialog() {
        if (practiceDialogFragment.isVisible()) {
            practiceDialogFragment.refresh();
        } else {
            practiceDialogFragment.show(getActivity(), PracticeDialogFragment.TAG);
        }
    }


    /**
     * Closes a visible full dialog and loads the mini-window version of the exercise page; needs
     * configInfo.
     */
    private void showPracticeWithoutContent() {
        if (practiceCmd == null) return;
        if (practiceDialogFragment != null && practiceDialogFragment.isVisible()) {
            practiceDialogFragment.dismissAllowingStateLoss();
        }
        practiceMinWindow.setVisibility(View.VISIBLE);
        String url = configInfo.getStudentExercisesUrl() + "?miniWindow=true";
        practiceMinWindow.loadUrl(url);


    }

    /**
     * Codes: 1 asks to pair a found pen, 2 shows the success toast, 3 the failure toast, 4
     * reconnects to the saved address and 5 scans again. Unknown codes are consumed silently.
     */
    private boolean handlePenMessage(Message msg) {
        if (msg.what == 1) {
            showPenConnectDialog();
        } else if (msg.what == 2) {
            showConnectSuccessToast();
        } else if (msg.what == 3) {
            showConnectFailToast();
        } else if (msg.what == 4) {
            connect(penMacAddress);
        } else if (msg.what == 5) {
            startScan();
        }
        return true;
    }

    private void showConnectSuccessToast() {
        ToastUtils.show(getContext(), "已匹配到智能笔TB8");
    }

    private void showConnectFailToast() {
        ToastUtils.show(getContext(), "匹配失败");
    }

    /**
     * False when joinInfo has not been read yet, as before init.
     */
    private boolean supportRobotPen() {
        return joinInfo != null && joinInfo.getClassInfo().isSupportRobotPen();
    }

    /**
     * The pen service starts here only for pen classes; init has already opened the preferences it
     * reads.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (supportRobotPen()) {
            initBleRobotPenService();
        }
    }

    @Override
    public void onPause() {
        webview.onPause();
        webview.pauseTimers();
        super.onPause();
    }

    /**
     * The doodle is redrawn after layout through post. Auto-draw returns only if drawing was
     * granted, and a connected pen gets its toast again after 800 ms.
     */
    @Override
    public void onResume() {
        webview.onResume();
        webview.resumeTimers();
        super.onResume();
        doodleView.post(() -> refreshDoodleDraw());
        stopped = false;

        onResumeTips();
        if (lastAuthorize) {
            setAutoDraw(true);
        }
    }


    /**
     * Posts the success toast with a delay only while a pen is connected.
     */
    public void onResumeTips() {
        // show pen tips
        if (connected) {
            mHandler.sendEmptyMessageDelayed(2, 800L);
        }
    }

    private void refreshDoodleDraw() {
        if (doodleView != null) {
            doodleView.drawAction(true);
        }
    }


    /**
     * 关闭断网提示
     */
    @OnClick(R2.id.tv_lost_connection)
    void onLostConnClick() {
        dismissLostConnDialog();
    }


    /**
     * 初始化涂鸦
     */
    public void initScribbleView() {
        doodleView.initScribble();
    }

    /**
     * A saved address is retried after 3 s through message 4; without one a scan starts at once.
     * The receiver then restarts scanning when Bluetooth turns back on.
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
            mHandler.sendEmptyMessageDelayed(4, 3000);
        }
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    public void onConnected(int penType) {
        // The address found by scan or loaded from preferences is saved as the new default, and
        // the retry budget is reset.
        connected = true;
        mHandler.sendEmptyMessage(2);
        saveConnectInfo(penMacAddress);
        retryConnectCount = 0;
        LiveRoomManager.logger().log("连接成功，penType：%d", penType);
    }

    @Override
    public void onConnectFailed(int reasonCode) {
        // A failed connection forgets the saved address and schedules a scan after 3 s, which
        // counts against the retry budget.
        mHandler.sendEmptyMessage(3);
        removeConnectInfo();
        mHandler.sendEmptyMessageDelayed(5, 3000);
        LiveRoomManager.logger().log("连接失败，reasonCode：%d", reasonCode);
    }

    @Override
    public void onRemainBattery(int remainBattery) {
        LiveRoomManager.logger().log("剩余电量：%d", remainBattery);
    }

    @Override
    public void onDisconnected() {
        // A rescan is scheduled only if a connection was up, so repeated disconnect callbacks do
        // not stack scans.
        if (connected) {
            mHandler.sendEmptyMessageDelayed(5, 3000);
        }
        this.connected = false;
        LiveRoomManager.logger().log("断开连接");
    }

    @Override
    public void onReceiveDot(DevicePoint point) {

    }

    /**
     * Clears the flag before disconnecting, so the following onDisconnected schedules no rescan.
     */
    public void disconnect() {
        if (robotPenService != null) {
            connected = false;
            robotPenService.disconnect();
        }
    }

    protected void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        // Opens this app's system settings page, where the user can grant the denied permission.
        startActivityForResult(intent, 10001);
    }

    public void checkDeniedPermissionsNeverAskAgain(String msg) {
        if (getActivity().isFinishing()) {
            return;
        }
        // The dialog is built once; later calls only swap the message and avoid showing it twice.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(getContext())
                    .setMessage(msg)
                    .setPositiveButton(R.string.liveui_setting, this::onSettingsButtonClick)
                    .setNegativeButton(R.string.liveui_cancel, null)
                    .create();
        }
        mAlertDialog.setMessage(msg);
        if (!mAlertDialog.isShowing()) {
            mAlertDialog.show();
        }
    }

    private void onSettingsButtonClick(DialogInterface dialog, int which) {
        startAppSettings();
    }

    public void connect(String address) {
        // Requires the service, a non-empty address and Bluetooth on; otherwise it only logs.
        if (robotPenService == null || TextUtils.isEmpty(address) || !robotPenService.isBluetoothEnable()) {
            Logger.d("未初始化或蓝牙未开启");
            return;
        }
        LiveRoomManager.logger().log("开始连接设备 address:%s", address);
        robotPenService.connect(address);
    }


    /**
     * 配对智能笔
     */
    private void showPenConnectDialog() {
        // Without an address found by scan there is nothing to pair. The dialog is built once, and
        // only the positive button connects.
        if (TextUtils.isEmpty(penMacAddress)) return;
        if (mPenConnectDialog == null) {
            mPenConnectDialog = new android.app.AlertDialog.Builder(getContext())
                    .setTitle("配对智能笔")
                    .setMessage("检测到智能笔TB8，是否匹配")
                    .setCancelable(false)
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton("匹配", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            connect(penMacAddress);
                        }
                    }).create();
        }
        mPenConnectDialog.show();
    }

    /**
     * Bluetooth turning on schedules a scan after 2 s if no pen is connected; turning off only
     * clears the flag.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    if (!connected) {
                        mHandler.sendEmptyMessageDelayed(5, 2000L);
                    }
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    connected = false;
                }
            }
        }
    }


    /**
     * An empty string means no saved pen; preferences are null outside pen classes.
     */
    private String getConnectInfo() {
        if (sp == null) return "";
        return sp.getString(MAC_ADDRESS_KEY, "");
    }

    private void saveConnectInfo(String connectInfo) {
        if (sp == null) return;
        sp.edit().putString(MAC_ADDRESS_KEY, connectInfo).apply();
    }

    private void removeConnectInfo() {
        if (sp == null) return;
        sp.edit().remove(MAC_ADDRESS_KEY).apply();
    }


    /**
     * The upload goes to whichever practice view is active: the dialog if it is visible, otherwise
     * the mini window.
     */
    private void onImageUploaded(String fileName, String url, int imageWidth, int imageHeight) {
        if (practiceDialogFragment != null && practiceDialogFragment.isVisible()) {
            practiceDialogFragment.uploadImage(fileName, url);
        } else {
            practiceMinWindow.uploadImage(fileName, url);
        }
    }

    public void stopScan() {
        if (robotPenService != null) {
            robotPenService.stopScan();
        }
    }

    /**
     * Stops after four attempts or when Bluetooth is off. The first device found ends the scan and
     * prompts to pair it, and a failure retries after 3 s.
     */
    public void startScan() {
        if (robotPenService == null || retryConnectCount > 3) return;
        if (!robotPenService.isBluetoothEnable()) {
            return;
        }
        retryConnectCount++;
        robotPenService.setScanCallback(new RobotScanCallback() {
            @Override
            public void onResult(BluetoothDevice device, int rssi, boolean connectable) {
                stopScan();
                penMacAddress = device.getAddress();
                LiveRoomManager.logger().log("扫描到设备 address:%s", penMacAddress);
                mHandler.sendEmptyMessage(1);

            }

            @Override
            public void onFailed(int errorCode) {
                mHandler.sendEmptyMessageDelayed(5, 3000);
                LiveRoomManager.logger().log("扫描失败:%d", errorCode);

            }
        });
        robotPenService.startScan();
        LiveRoomManager.logger().log("开始扫描 retryConnectCount:%d", retryConnectCount);
    }

    /**
     * Both surface clicks forward to the host callback, if one is set.
     */
    @OnClick(R2.id.doodleView)
    void onDoodleClick() {
        if (null != callback)
            callback.onDocClick();
    }

    @OnClick(R2.id.web_view)
    void onWebClick() {
        if (null != callback)
            callback.onDocClick();
    }

    /**
     * Only acts while the toolbar is visible.
     */
    public void setColorGone() {
        if (null != doodleControlBar && doodleControlBar.getVisibility() == View.VISIBLE) {
            doodleControlBar.setColorGone();
        }
    }

    /**
     * Changes whether the players take clicks, and asks for a document sync for the last docId so
     * the display matches after the layout change.
     */
    public void switchFullScreen(boolean isFull) {
        isFullScreen = isFull;
        if (null != playerVideo) {
            playerVideo.setVideoPlayerCanClick(isFull);
        }
        if (null != playerVideo) {
            playerVideoAI.setVideoPlayerCanClick(isFull);
        }
        //切换的时候同步下
        if (!TextUtils.isEmpty(docId)) {
            documentViewModel.sendDocSyncRequest(docId);
        }
    }

    /**
     * Pen auto-draw stops while the fragment is stopped; onResume turns it back on if drawing is
     * granted.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        setAutoDraw(false);
    }

    @Override
    public void onDestroyView() {
        // destroy runs with the view already torn down, then network monitoring stops on the
        // stored activity.
        super.onDestroyView();
        destroy();
        networkMonitor.stopMonitor(hostActivity);
    }

    /**
     * Cancels timers and requests, drops pen state and pending messages, and unregisters the
     * receiver. It then destroys the web view, clears both maps and releases the shared scribble
     * manager, so nothing routes commands afterwards.
     */
    @Override
    public void destroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        if (networkDispose != null) {
            networkDispose.dispose();
        }
        dismissLostConnDialog();
        disconnect();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bluetoothStateReceiver != null) {
            getContext().unregisterReceiver(bluetoothStateReceiver);
        }
        if (mPenConnectDialog != null) {
            mPenConnectDialog.dismiss();
        }
        webview.destroy();
        if (documentMap != null) {
            documentMap.clear();
        }
        if (docCmdMap != null) {
            docCmdMap.clear();
        }
        ScribbleManager.getsInstance().release();
    }

}
