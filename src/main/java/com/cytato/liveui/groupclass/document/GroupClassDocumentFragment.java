/*
 * Hosts the live class's document area, where the web page, video, audio, AI-video players,
 * whiteboard view and a doodle layer show what the teacher opens. setRoom links the room's view
 * models and registers this fragment as the document sink, and onCreateView binds the views and
 * builds one Document handler per type in documentMap. openDoc records each command in docCmdMap
 * by document id, and later commands (minimize, activate, remove, move, play, scroll, page) find
 * the handler through that command's type. The isAuthorize, lastAuthorize and isNetDisconnect
 * flags track doodle permission across doodle, user, room and network callbacks. When the class
 * supports a robot pen, mHandler drives Bluetooth scanning, connecting and retries through message
 * codes and keeps the last pen address in preferences.
 */
package com.cytato.liveui.groupclass.document;

import android.app.Activity;
import android.app.AlertDialog;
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
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.robotpen.model.DevicePoint;
import cn.robotpen.pen.scan.RobotScanCallback;

import com.orhanobut.logger.Logger;
import com.cytato.DocumentView;
import com.cytato.commonutils.display.DisplayUtils;
import com.cytato.commonutils.display.ToastUtils;
import com.cytato.commonutils.network.NetworkMonitor;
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
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.Room;
import com.cytato.livecore.viewmodel.DocumentViewModel;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.MessageViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.liveui.R;
import com.cytato.liveui.R2;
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

import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupClassDocumentFragment extends Fragment implements DocumentView, RobotPenService.OnRobotPenListener {

    @BindView(R2.id.playerAudio)
    AudioPlayer playerAudio;
    @BindView(R2.id.playerVideo)
    VideoPlayer playerVideo;
    @BindView(R2.id.fl_fragment)
    FrameLayout cflFragment;

    @BindView(R2.id.doodleControlBar)
    ScribbleBarLayout doodleControlBar;
    @BindView(R2.id.doodleView)
    ScribbleView doodleView;

    @BindView(R2.id.web_view_doc)
    WcrWebView webview;

    @BindView(R2.id.rl_watermark)
    RelativeLayout rlWatermark;

    @BindView(R2.id.tv_title)
    TextView tvTitle;

    @BindView(R2.id.iv_title_icon)
    ImageView ivTitleIcon;

    @BindView(R2.id.tvLostConnection)
    TextView tvLostConnection;

    /**
     * Filled by openDoc and emptied by minDoc and removeDoc; every later command reads its
     * document type from here, so commands for an id not in this map are dropped.
     */
    private ConcurrentHashMap<String, DocCommand> docCmdMap = new ConcurrentHashMap<>(); //课件集合, 根据课件ID作为key关联
    /**
     * Static, so it is shared by every instance and the last newInstance call wins; init reads it
     * only when the class is still in CLASS_PREPARE.
     */
    private static boolean initDoodleAuthorize = true;

    /**
     * Id of the last command passed to openDoc, set even when no handler matches its type;
     * getDocumentId returns it and switchFullScreen uses it for a sync request.
     */
    private String docId;

    @BindView(R2.id.whiteBoard)
    View whiteBoardView;

    @BindView(R2.id.player_video_ai)
    VideoPlayer playerVideoAI;

    /**
     * Stays null unless supportRobotPen was true in onActivityCreated, and every pen method checks
     * for null first.
     */
    private RobotPenService robotPenService;
    private AlertDialog mPenConnectDialog;
    /**
     * Created in onCreate, so pen callbacks and delayed retries run on the looper of the thread
     * that ran onCreate.
     */
    private Handler mHandler;

    private boolean stopped;

    /**
     * Comes from preferences or from the first scan result; connect and the pair dialog read it,
     * and onConnected saves it.
     */
    private String penMacAddress;

    private OnlineUserViewModel userViewModel;
    private RoomViewModel roomViewModel;
    private MessageViewModel messageViewModel;
    private DoodleViewModel doodleViewModel;
    private DocumentViewModel documentViewModel;

    private WcrClassJoinInfo joinInfo;
    private RoomLevelConfigInfo configInfo;

    /**
     * Restored by onConnect and onResume; updated even while offline so that a grant received then
     * can be applied after reconnecting.
     */
    private boolean lastAuthorize; //上一次状态是否具有授权
    /**
     * Set when NetworkMonitor reports status 0 and cleared only by the doodle onConnect callback;
     * while it is true, authorization grants are deferred.
     */
    private boolean isNetDisconnect;

    /**
     * One handler per document type constant; registering a second handler with the same type
     * replaces the first.
     */
    private ConcurrentHashMap<Integer, Document> documentMap = new ConcurrentHashMap<>(); //文档处理映射
    private NetworkMonitor networkMonitor; //网络监控

    private Activity hostActivity;

    public static final String MAC_ADDRESS_KEY = "macAddressKey";
    /**
     * Only assigned when the class supports the pen; while it is null, saving and removing the
     * address do nothing and getConnectInfo returns an empty string.
     */
    private SharedPreferences sp;

    @BindView(R2.id.laser_pen)
    ImageView laserPen;

    /**
     * True from onConnected until disconnect, onDisconnected or Bluetooth turning off; it decides
     * whether a rescan is scheduled.
     */
    private boolean connected = false;

    /**
     * Last size picked on the bar, reapplied to the bar each time drawing is granted.
     */
    private ScribbleBarLayout.PenSize penSize = ScribbleBarLayout.PenSize.MIDDLE;


    /**
     * Counts started scans; startScan passes at 0, 1, 2 and 3 and stops once the count reaches 4,
     * so at most four scans run until onConnected resets it.
     */
    private int retryConnectCount = 0;
    /**
     * Players accept clicks only in full screen; initDocument applies the starting false value.
     */
    private boolean isFullScreen = false;


    /**
     * Touch handlers hide the control bar whenever this is false; setDoodleAuthorize and the bar's
     * setAuthorize callback change it.
     */
    private boolean isAuthorize = false;


    private Dialog dialog;


    /**
     * Resets the shared authorization flag to true and stores joinInfo under the key that init
     * reads back.
     */
    public static GroupClassDocumentFragment newInstance(WcrClassJoinInfo joinInfo) {
        initDoodleAuthorize = true;
        Bundle args = new Bundle();
        args.putParcelable("joinInfo", joinInfo);
        GroupClassDocumentFragment fragment = new GroupClassDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as the one-argument form, but the caller chooses the starting doodle permission for the
     * pre-class phase.
     */
    public static GroupClassDocumentFragment newInstance(WcrClassJoinInfo joinInfo, boolean isAuthorize) {
        initDoodleAuthorize = isAuthorize;
        Bundle args = new Bundle();
        args.putParcelable("joinInfo", joinInfo);
        GroupClassDocumentFragment fragment = new GroupClassDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches the five view models and makes this fragment the DocumentViewModel's document. The
     * listeners read joinInfo and the bound views, which are only set in onCreateView.
     */
    public void setRoom(Room room) {
        documentViewModel = room.getViewModel(DocumentViewModel.class);
        doodleViewModel = room.getViewModel(DoodleViewModel.class);
        userViewModel = room.getViewModel(OnlineUserViewModel.class);
        roomViewModel = room.getViewModel(RoomViewModel.class);
        messageViewModel = room.getViewModel(MessageViewModel.class);
        documentViewModel.setDocument(this);
        room.registerListener(new Room.SimpleListener() {
            @Override
            public void entered() {
                // Kept in a field because docOpened reads it again to resend the watermark after
                // every document opens.
                configInfo = room.getWcrContext().getRoomConfigInfo();
                //设置水印
                if (configInfo != null && configInfo.getWatermark_status() == 1) {
                    String watermarkText = "";
                    int watermarkType = configInfo.getWatermark_type();
                    if (watermarkType == 2) { //动态显示用户名、手机号
                        watermarkText = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getPhoneNumber();
                     }else if (watermarkType == 3) { //动态显示用户id
                        watermarkText = joinInfo.getUser().getUserId();
                    } else if (watermarkType == 4) { //用户名 + UserId
                        watermarkText = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getUserId();
                    }else {
                        watermarkText = configInfo.getWatermark_text();
                    }
                    // JSONObject.quote turns the text into a quoted and escaped JavaScript string,
                    // so quotes in a user name cannot break the script; for type 4 with name Ann
                    // and id 42 the call becomes sendWatermarkInfo("Ann 42", time).
                    String url = "javascript:window.sendWatermarkInfo(" + JSONObject.quote(watermarkText) + "," + configInfo.getWatermark_time() + ")";
                    webview.evaluateJavascript(url, null);
                }else{
                    // With the watermark off, the page still receives the call, but with empty
                    // text and a time of 0.
                    webview.evaluateJavascript("javascript:window.sendWatermarkInfo('',0)", null);
                }

            }

        });
        // The document view model follows this fragment's lifecycle events.
        getLifecycle().addObserver(documentViewModel);
        initViewModel();

        room.registerListener(new Room.SimpleListener() {
            @Override
            public void beforeLeave(int reasonCode) {
                super.beforeLeave(reasonCode);
                // Only reason code 1 closes media and reloads the waiting page; any other reason
                // leaves the documents as they are.
                if (reasonCode == 1) {
                    closeMediaDoc();
                    loadWaitingUrl();
                }
            }
        });

    }


    /*
    * 加载网页前，关闭网页上所有视频
    * */
    private void closeMediaDoc() {
        // Calls removeDoc with an empty id on the MP3, MP4 and AI handlers. Unlike
        // removeDoc(String), it leaves their docCmdMap entries in place, so later commands for
        // those ids still find a handler.
        if (documentMap != null) {
            Document audioDocument = documentMap.get(Document.DOC_MP3);
            if (audioDocument != null) {
                audioDocument.removeDoc("");
            }
            Document videoDocument = documentMap.get(Document.DOC_MP4);
            if (videoDocument != null) {
                videoDocument.removeDoc("");
            }
            Document aiDocument = documentMap.get(Document.DOC_AI);
            if (aiDocument != null) {
                aiDocument.removeDoc("");
            }
        }
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, or this cast throws ClassCastException.
        hostActivity = (Activity) context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // joinInfo is set by init during onCreateView, which runs before onActivityCreated, so
        // this check sees the real class setting.
        if (supportRobotPen()) {
            initBleRobotPenService();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(message -> handlePenMessage(message));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.liveui_group_class_fragment_document, container, false);
        // Binding must come before init, because init uses every bound view.
        ButterKnife.bind(this, view);
        init();
        return view;
    }

    private void init() {
        // The web page starts with move events off, no long press and touches blocked; openDoc and
        // setDoodleAuthorize change these later.
        webview.enableMoveEvent(false);
        webview.disableLongClickable();
        webview.setCanTouchWeb(false);
        // The three players follow the fragment's lifecycle.
        getLifecycle().addObserver(playerAudio);
        getLifecycle().addObserver(playerVideo);
        getLifecycle().addObserver(playerVideoAI);
        joinInfo = getArguments().getParcelable("joinInfo");
        //是否显示水印
        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        }

        // The waiting page is loaded before any document command arrives, and it also resets the
        // doodle layer to page 0 of id "0".
        loadWaitingUrl();
        doodleControlBar.setListener(controlListener);

        // Class types 7 and 9 get no preset colour while ongoing, and every other case starts
        // blue; onDoodleColor can set a colour later.
        if ((joinInfo.getClassInfo().getClasstype() == 7) && (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING)) {
            doodleControlBar.setScribbleColor(null);
        } else if ((joinInfo.getClassInfo().getClasstype() == 9) && (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_ONGOING)) {
            doodleControlBar.setScribbleColor(null);
        } else {
            doodleControlBar.setScribbleColor(ScribbleBarLayout.Colors.BLUE);
        }


        // The scribble view reports undo and redo availability, which switches the bar's back and
        // forward buttons.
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

        // onNetworkStateChanged treats status 0 as disconnected and any other value as connected.
        networkMonitor = new NetworkMonitor(status -> onNetworkStateChanged(status));
        networkMonitor.startMonitor(hostActivity);

        // The starting permission applies only before class; in other states permission arrives
        // through onAuthorize.
        if (ClassStatus.CLASS_PREPARE == joinInfo.getClassInfo().getClassState()) {
            setDoodleAuthorize(initDoodleAuthorize);
            lastAuthorize = initDoodleAuthorize;
        }

        initDocument();

        if (supportRobotPen()) {
            sp = getActivity().getPreferences(Context.MODE_PRIVATE);
        }
        // Both listeners return false, so the views still handle each event themselves (drawing,
        // page touch, clicks).
        doodleView.setOnTouchListener((v, event) -> onDoodleTouch(v, event));
        webview.setOnTouchListener((v, event) -> onWebTouch(v, event));

    }

    //显示与隐藏操作按钮
    private boolean onDoodleTouch(View view, MotionEvent event) {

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

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                doodleControlBar.setVisibility(View.VISIBLE);
                break;

        }
        return false;
    }

    /**
     * Same bar behaviour as onDoodleTouch, for touches on the web view.
     */
    private boolean onWebTouch(View view, MotionEvent event) {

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

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                doodleControlBar.setVisibility(View.VISIBLE);
                break;
        }
        return false;
    }


    /**
     * Builds the waiting-page URL from the waiting document, a beforeclass flag (1 only in
     * CLASS_PREPARE), the encoded title and a time range, for example "Math 1" becomes "Math%201".
     * The start is formatted with the full date pattern, the end with HH:mm only, and the two are
     * joined by "-".
     */
    private void loadWaitingUrl() {
        WcrClassJoinInfo.ClassInfo classInfo = joinInfo.getClassInfo();
        String startTime = classInfo.getSchedualStartTime();
        String endTime = classInfo.getSchedualEndTime();

        boolean beforeclass = classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE);

        // In the prepare and ongoing states the watermark shows in tip form, with its title and
        // icon hidden.
        if (classInfo.getClassState().equals(ClassStatus.CLASS_PREPARE) || classInfo.getClassState().equals(ClassStatus.CLASS_ONGOING)) {
            setRlWatermarkUI(true);
        }

        String cDate = TimeUtils.getTimebyFormat(startTime, "yyyy年MM月dd日 HH:mm") + "-" + TimeUtils.getTimebyFormat(endTime, "HH:mm");

        // Locale.ENGLISH makes %d print ASCII digits whatever the device locale.
        String url = String.format(Locale.ENGLISH,
                "%s?beforeclass=%d&name=%s&time=%s",
                classInfo.getWaitingDocument(), beforeclass ? 1 : 0, Uri.encode(classInfo.getClassTitle()), Uri.encode(cDate));
        log("加载课前url -> %s", url);
        webview.loadUrl(url);

        // The doodle layer moves to id "0" page 0, so strokes from a document opened earlier are
        // not drawn over the waiting page.
        ScribbleManager.getsInstance().openDoc(doodleView, "0");
        ScribbleManager.getsInstance().showPage("0", 0);
    }


    /**
     * Written by openDoc for DOC_PPT only and read by docOpened to work out the open time.
     */
    private long openTime;

    /**
     * Builds one handler for each kind of content and registers each under the type it reports.
     * The web handler also gets class and user details, and a listener that keeps the doodle layer
     * matched to the page's scroll and height, relays channel messages and reports open timing.
     */
    private void initDocument() {
        WebDocument webDoc = new WebDocument(webview);
        VideoDocument videoDoc = new VideoDocument(playerVideo.getPlayer(), playerVideo);
        AudioDocument audioDoc = new AudioDocument(playerAudio.getPlayer(), playerAudio); //音频课件
        // Opening the whiteboard shows the watermark in full form, with title and icon; closing it
        // hides the watermark.
        WhiteBoardDocument whiteBoardDocument = new WhiteBoardDocument(whiteBoardView, new WhiteBoardDocument.Listener() {
            @Override
            public void openDoc() {
                setRlWatermarkUI(false);
            }

            @Override
            public void removeDoc() {
                rlWatermark.setVisibility(View.GONE);
            }
        }); //白板document
        AIDocument aIDocument = new AIDocument(playerVideoAI.getPlayer(), playerVideoAI); //视频ai课件
        registerDocument(audioDoc.getDocumentType(), audioDoc);
        registerDocument(videoDoc.getDocumentType(), videoDoc);
        registerDocument(webDoc.getDocumentType(), webDoc);

        // If a put throws, the values already added are still passed to setExternalInfo.
        JSONObject data = new JSONObject();
        try {
            data.put("InstitutionId", joinInfo.getClassInfo().getInstitutionID());
            data.put("classId", joinInfo.getClassInfo().getRealClassID());
            data.put("classTitle", joinInfo.getClassInfo().getClassTitle());
            data.put("classType", joinInfo.getClassInfo().getClasstype());
            data.put("userAvatar", joinInfo.getUser().getAvatar());
            data.put("userId", joinInfo.getUser().getUserId());
            data.put("userName", joinInfo.getUser().getUserName());
            data.put("teacherId", joinInfo.getClassInfo().getTeacherID());
            data.put("token", joinInfo.getUser().getUserToken());
            data.put("phone", joinInfo.getUser().getPhoneNumber());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        webDoc.setExternalInfo(data);
        registerDocument(whiteBoardDocument.getDocumentType(), whiteBoardDocument); //注册白板document
        registerDocument(aIDocument.getDocumentType(), aIDocument); //注册视频AI document

        webDoc.registerDocumentListener(new AbstractDocument.SimpleDocumentListener() {



            @Override
            public void docScrollResult(int scrollTop) {
                super.docScrollResult(scrollTop);
                log("课件滚动 -> %s", scrollTop);
                // The scroll offset in dp is converted to pixels and negated, so the doodle layer
                // moves up with the page; if dpToPixel gives 200 for 100, the top margin becomes
                // -200.
                int top = (int) -DisplayUtils.dpToPixel(scrollTop);
                setDoodleViewTopMargin(top);
            }

            @Override
            public void docHeight(int height) {
                super.docHeight(height);
                log("课件高度 -> %s", height);
                ViewGroup.LayoutParams params = doodleView.getLayoutParams();
                // The doodle layer is given the page's full content height, so strokes can cover
                // parts of the page that are scrolled out of view.
                params.height = (int) DisplayUtils.dpToPixel(height);
                doodleView.setLayoutParams(params);
            }

            @Override
            public void docSendMessageByChannel(String message, String wcrUserId) {
                super.docSendMessageByChannel(message, wcrUserId);
                log("课件发送信道消息 -> %s to [%s]", message, wcrUserId);
                // An empty target id broadcasts the message to the room; otherwise it goes to that
                // one user.
                if (TextUtils.isEmpty(wcrUserId)) {
                    messageViewModel.broadcastMessage(message);
                } else {
                    messageViewModel.sendMessage(message, wcrUserId);
                }
            }

            @Override
            public void docOpened(DocCommand command, boolean success, String errorMessage) {
                super.docOpened(command, success, errorMessage);
                // openTime is set only when a DOC_PPT document opens. For example, 1500 ms is
                // logged as 1.5 s.
                long usedTime = System.currentTimeMillis() - openTime;
                log("课件打开成功[%s] errorMessage[%s]", success, errorMessage);
                log("课件打开回调结果 -> %s", command);
                log("课件打开用时 -> [%s ms], [%s s]", usedTime, usedTime * 1.0f / 1000);
                //设置水印
                if (configInfo != null && configInfo.getWatermark_status() == 1) {
                    //水印类型: 2 用户名+手机号, 3 id, 4 用户名+id
                    //条件化显示水印文本
                    String watermarkText = "";
                    if (configInfo.getWatermark_type() == 2) {
                        watermarkText = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getPhoneNumber();
                    } else if (configInfo.getWatermark_type() == 3) {
                        watermarkText = joinInfo.getUser().getUserId();
                    }  else if (configInfo.getWatermark_type() == 4) {
                        watermarkText = joinInfo.getUser().getUserName() + " " + joinInfo.getUser().getUserId();
                    } else {  //默认自定义文本水印
                        watermarkText = configInfo.getWatermark_text();
                    }
                    String url = "javascript:window.sendWatermarkInfo(" + JSONObject.quote(watermarkText) + "," + configInfo.getWatermark_time() + ")";
                    webview.evaluateJavascript(url, null);
                }

                // The open result is reported only while the fragment is attached to an activity.
                if (hostActivity != null) {
                    Reporter.getInstance().reportDocOpenRet(hostActivity, command.getDocId(), "" + command.getDocType(), command.getDocUrl(), "" + usedTime);
                }
            }
        });
        // Both players start unclickable, since isFullScreen is false until switchFullScreen
        // changes it.
        playerVideo.setVideoPlayerCanClick(isFullScreen);
        playerVideoAI.setVideoPlayerCanClick(isFullScreen);
    }

    /**
     * Substring match on the document URL; openDoc uses it to enable web move events for matching
     * DOC_PPT pages only.
     */
    private boolean docNeedMoveEvent(DocCommand command) {
        return command.getDocUrl().contains("i.lessons.example")
                || command.getDocUrl().contains("h5.partner.example");
    }

    private void dismissLostConnDialog() {
        tvLostConnection.setVisibility(View.GONE);
    }

    /**
     * On status 0 it takes away the tools, marks the network as down and shows the banner. Any
     * other status only hides the banner; permission comes back through the doodle onConnect
     * callback.
     */
    private void onNetworkStateChanged(int status) {
        if (status == 0) {
            setDoodleAuthorize(false);
            isNetDisconnect = true;
            showLostConnectionDialog();
        } else {
            dismissLostConnDialog();
        }
    }

    private void showLostConnectionDialog() {
        tvLostConnection.setVisibility(View.VISIBLE);
    }

    /**
     * Registers the doodle, user and room callbacks that keep permission, doodle visibility and
     * media documents in step with the room.
     */
    private void initViewModel() {

        doodleViewModel.addListener(new DoodleViewModel.SimpleListener() {
            @Override
            public void onAuthorize(boolean authorize) {
                super.onAuthorize(authorize);
                // Nothing to do when both the doodle view and the flag already match the new
                // value.
                if ((authorize == doodleView.isAuthorize()) && (authorize == isAuthorize)) {
                    return;
                }
                // While offline a grant is only remembered, and onConnect applies it; a revoke is
                // still applied at once.
                if (isNetDisconnect && authorize) {
                    lastAuthorize = authorize;
                    return;
                }
                setDoodleAuthorize(authorize);
                // Pen drawing follows the same permission as finger drawing.
                setAutoDraw(authorize);
                lastAuthorize = authorize;
                if (authorize) {
                    Toast.makeText(hostActivity, "你可以使用黑板工具了!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(hostActivity, "老师收回黑板工具了!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onConnect() {
                super.onConnect();
                // Restores a grant that was remembered during the outage or held before it.
                if (lastAuthorize) {
                    setDoodleAuthorize(true);
                }
                isNetDisconnect = false;
            }

            @Override
            public void onDoodleColor(String colorStr) {
                super.onDoodleColor(colorStr);
                // When parseColor yields null, the bar keeps its current colour.
                ScribbleBarLayout.Colors colors = ScribbleBarLayout.Colors.parseColor(colorStr);
                if (colors != null) {
                    doodleControlBar.setScribbleColor(colors);
                }
            }
        });

        userViewModel.addListener(new OnlineUserViewModel.SimpleListener() {
            @Override
            public void onUserJoined(WcrUser user) {
                super.onUserJoined(user);
                // Only users whose actor type is "teacher" affect the document area.
                if ("teacher".equals(user.getActorType())) {
                    doodleView.setVisibility(View.VISIBLE);
                    // Outside the prepare phase the teacher's arrival takes the tools away; a
                    // grant comes later through onAuthorize.
                    if (joinInfo.getClassInfo().getClassState() != ClassStatus.CLASS_PREPARE) {
                        setDoodleAuthorize(false);
                    }
                    closeMediaDoc(); //讲师进入教室，关闭网页的视频
                }
            }

            @Override
            public void onUserLeft(WcrUser user) {
                super.onUserLeft(user);
                if ("teacher".equals(user.getActorType())) {
                    // During an ongoing class the teacher leaving takes away visible tools with a
                    // toast, turns off pen drawing and returns to the waiting page.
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

                    if (documentMap != null) {
                        // The DOC_WHITE_BOARD document is closed whenever the teacher leaves, and
                        // the watermark returns in tip form.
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
                // Page media is closed only when the teacher's status becomes STATUS_ONLINE.
                if ("teacher".equals(user.getActorType()) && status == WcrUser.STATUS_ONLINE) {
                    closeMediaDoc();
                }


            }
        });

        roomViewModel.addListener(new RoomViewModel.SimpleListener() {
            @Override
            public void onClassStatusUpdate(int status, String room, long serverTime) {
                super.onClassStatusUpdate(status, room, serverTime);
                // Status 0 ends drawing permission, clears strokes made before class and forgets
                // the last grant.
                if (status == 0) {
                    setDoodleAuthorize(false);
                    ScribbleManager.getsInstance().clearPreClassDoodle();
                    lastAuthorize = false;
                }
            }

            @Override
            public void onGatherMode(boolean aggregationModel) {
                super.onGatherMode(aggregationModel);
                //聚焦模式，隐藏网页文档视频
                if(aggregationModel){
                    closeMediaDoc();
                }
            }
        });

    }

    /**
     * put replaces any earlier command stored under the same document id; the map is recreated if
     * it is null.
     */
    private void addDocCmd(DocCommand cmd) {
        if (docCmdMap == null) {
            docCmdMap = new ConcurrentHashMap<>();
        }

        docCmdMap.put(cmd.getDocId(), cmd);
    }

    @Override
    public void setDocAuthorized(boolean docAuthorized) {

    }

    @Override
    public String getDocumentId() {
        return docId;
    }

    @Override
    public int getDocumentType() {
        return -1;
    }

    @Override
    public boolean getDocAuthorized() {
        return false;
    }

    /**
     * Sends the command to the handler for its type, then records it in docCmdMap. With no handler
     * for the type, nothing opens and nothing is recorded, but docId still changes.
     */
    @Override
    public void openDoc(DocCommand cmd) {
        Document doc = documentMap.get(cmd.getDocType());
        if (doc != null) {
            doc.openDoc(cmd);
            log("打开文档 -> %s", cmd);
            // Only DOC_PPT toggles web move events, drops the DOC_WHITE_BOARD document and starts
            // the timer that docOpened reads.
            if (cmd.getDocType() == Document.DOC_PPT) {

                if (docNeedMoveEvent(cmd)) {
                    webview.enableMoveEvent(true);
                } else {
                    webview.enableMoveEvent(false);
                }

                Document whDoc = documentMap.get(Document.DOC_WHITE_BOARD);
                whDoc.removeDoc("");

                openTime = System.currentTimeMillis();
            }
            addDocCmd(cmd);
            // DOC_MP3 and DOC_MP4 leave the doodle layer on the current document; every other type
            // switches it to this document and resets its scroll offset.
            if (Document.DOC_MP3 != cmd.getDocType() && Document.DOC_MP4 != cmd.getDocType()) {
                ScribbleManager.getsInstance().openDoc(doodleView, cmd.getDocId());
                setDoodleViewTopMargin(0);
            }

            if (hostActivity != null) {
                Reporter.getInstance().reportDocOpen(hostActivity, cmd.getDocId(), "" + cmd.getDocType(), cmd.getDocUrl());
            }
        }
        this.docId = cmd.getDocId();
    }

    /**
     * After minimizing, the command is removed from docCmdMap, so later commands for this id are
     * ignored until it is opened again.
     */
    @Override
    public void minDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            log("最小化文档 -> %s", cmd);
            Document doc = documentMap.get(cmd.getDocType());
            if (doc != null) {
                doc.minDoc(docId);
            }

            docCmdMap.remove(docId);
        }
    }

    /**
     * Activation keeps the command in docCmdMap, unlike minDoc and removeDoc.
     */
    @Override
    public void activeDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            log("激活文档 -> %s", cmd);
            Document doc = documentMap.get(cmd.getDocType());
            if (doc != null) {
                doc.activeDoc(docId);
            }

            // DOC_AI, DOC_MP4 and DOC_MP3 leave the z-order alone; other types lift the control bar
            // so it stays above the activated document's view.
            if (cmd.getDocType() == Document.DOC_AI || cmd.getDocType() == Document.DOC_MP4 || cmd.getDocType() == Document.DOC_MP3) {

            } else {
                doodleControlBar.bringToFront();
            }
        }

    }

    /**
     * Removes the command from docCmdMap even when no handler is registered for its type.
     */
    @Override
    public void removeDoc(String docId) {
        DocCommand cmd = docCmdMap.get(docId);
        if (cmd != null) {
            log("关闭文档 -> %s", cmd);
            Document doc = documentMap.get(cmd.getDocType());
            if (doc != null) {
                doc.removeDoc(docId);
            }

            docCmdMap.remove(docId);
        }
    }

    /**
     * Like play, scrollDoc and gotoDocPage, it finds the type through docCmdMap, so geometry for
     * an id that was never opened or was already removed is dropped.
     */
    @Override
    public void adjustDocPosition(AdjustDocGeometryCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document doc = documentMap.get(docCommand.getDocType());
            if (doc != null) {
                log("重新布局文档 -> %s", cmd);
                doc.adjustDocPosition(cmd);
            }
        }

    }

    @Override
    public void play(DocPlayControlCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document doc = documentMap.get(docCommand.getDocType());
            if (doc != null) {
                log("播放控制文档 -> %s", cmd);
                doc.play(cmd);
            }
        }
    }

    @Override
    public void scrollDoc(DocScrollCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document doc = documentMap.get(docCommand.getDocType());
            if (doc != null) {
                log("滚动文档 -> %s", cmd);
                doc.scrollDoc(cmd);
            }
        }
    }

    @Override
    public void gotoDocPage(GotoDocPageCommand cmd) {
        DocCommand docCommand = docCmdMap.get(cmd.getDocId());
        if (docCommand != null) {
            Document doc = documentMap.get(docCommand.getDocType());
            if (doc != null) {
                log("跳转文档 -> %s", cmd);
                doc.gotoDocPage(cmd);
                // The doodle layer switches to the same page, so strokes stay with the page they
                // were drawn on.
                ScribbleManager.getsInstance().showPage(cmd.getDocId(), cmd.getPageIndex());
            }
        }
    }

    @Override
    public void gestureOnDoc(MouseEventCommand cmd) {
        // Gestures, messages and pass-through controls go straight to the DOC_PPT document, with
        // no docCmdMap lookup.
        Document doc = documentMap.get(Document.DOC_PPT);
        if (doc != null) {
            log("手势文档 -> %s", cmd);
            doc.gestureOnDoc(cmd);
        }
    }

    @Override
    public void sendMessageToDoc(DocSendCommand cmd) {
        Document webDoc = documentMap.get(Document.DOC_PPT);
        if (webDoc != null) {
            log("执行课件命令 -> %s", cmd);
            webDoc.sendMessageToDoc(cmd);
        }
    }

    @Override
    public void penetrateMessage(DocControlMsg cmd) {
        Document webDoc = documentMap.get(Document.DOC_PPT); //网页document
        if (webDoc != null) {
            webDoc.penetrateMessage(cmd);
        }
    }

    /**
     * Applies the colour to every registered handler that is a WhiteBoardDocument, whatever key it
     * is stored under.
     */
    @Override // 设置画板背景颜色
    public void setWhiteBoardColor(String color) {

        if (documentMap == null){
            return ;
        }
        for (Document doc : documentMap.values()) {
            if (doc instanceof WhiteBoardDocument){
                doc.setWhiteBoardColor(color);
            }
        }
    }

    /**
     * A later registration for the same type replaces the earlier handler.
     */
    @Override
    public void registerDocument(int documentType, Document document) {
        if (documentMap == null) {
            documentMap = new ConcurrentHashMap<>();
        }

        documentMap.put(documentType, document);
    }

    /**
     * Removes whatever is registered under this document's type, even if that is a different
     * instance.
     */
    @Override
    public void unRegisterDocument(Document document) {
        if (documentMap == null || documentMap.isEmpty()) {
            return;
        }

        documentMap.remove(document.getDocumentType());
    }

    @Override
    public void unRegisterDocument(int documentType) {
        if (documentMap == null || documentMap.isEmpty()) {
            return;
        }

        documentMap.remove(documentType);
    }

    /**
     * Only handlers registered at the time of the call receive the listener.
     */
    @Override
    public void registerDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document doc : documentMap.values()) {
                doc.registerDocumentListener(listener);
            }
        }
    }

    @Override
    public void unRegisterDocumentListener(DocumentEventListener listener) {
        if (documentMap != null) {
            for (Document doc : documentMap.values()) {
                doc.unRegisterDocumentListener(listener);
            }
        }
    }

    @Override
    public void clearListeners() {
        if (documentMap != null) {
            for (Document doc : documentMap.values()) {
                doc.clearListeners();
            }
        }
    }

    @Override
    public void getPageInfo(Document.PageInfoCallback callback) {

    }

    @Override
    public void getCurrentPage(Document.PageCurrentCallback callback) {

    }

    @Override
    public void getDocPageCount(Document.PageCountCallback callback) {


    }

    /**
     * Notified when the doodle view or the web view is clicked.
     */
    public interface Callback {
        void onDocClick();
    }

    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @OnClick(R2.id.doodleView)
    void onDoodleClick() {
        if (callback != null) {
            callback.onDocClick();
        }
    }

    @OnClick(R2.id.tvLostConnection)
    void onLostConnClick() {
        dismissLostConnDialog();
    }

    @OnClick(R2.id.web_view_doc)
    void onWebClick() {
        if (callback != null) {
            callback.onDocClick();
        }
    }

    /**
     * Maps each bar action onto the doodle view and reports a named event for it.
     */
    private ScribbleBarLayout.ScribbleClickListener controlListener = new ScribbleBarLayout.ScribbleClickListener() {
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
        public void onBushClick(ScribbleBarLayout.PenSize paintSize) {
            penSize = paintSize;
            // Pen sizes map to paint widths 8, 5 and 3.
            if (paintSize == ScribbleBarLayout.PenSize.MAX) {
                doodleView.setPaintSize(8);
            } else if (paintSize == ScribbleBarLayout.PenSize.MIDDLE) {
                doodleView.setPaintSize(5);
            } else if (paintSize == ScribbleBarLayout.PenSize.MIN) {
                doodleView.setPaintSize(3);
            }
            Reporter.getInstance().reportDoodleEvent(getContext(), "width_tap");
        }

        @Override
        public void onColorClick(String color) {
            doodleView.setPaintColor(color);
            Reporter.getInstance().reportDoodleEvent(getContext(), "color_tap");
        }

        // Finger mode turns drawing off and lets the page take touches; leaving it reverses both.
        @Override
        public void onFingerClick(boolean isFinger) {
            doodleView.setAuthorize(!isFinger);
            webview.setCanTouchWeb(isFinger);
            Reporter.getInstance().reportDoodleEvent(getContext(), "drag_tap");
        }

        @Override
        public void refresh() {
            doodleView.offsetTopAndBottom(0);

        }


        // Sets the flag and enables drawing, but unlike setDoodleAuthorize it leaves the bar's
        // visibility and the web view's touch settings unchanged.
        @Override
        public void setAuthorize() {
            isAuthorize = true;
            doodleView.setAuthorize(true);
        }
    };

    /**
     * Resumes the web view and its timers, turns on drawing once the doodle view's queued work
     * runs, repeats the pen-connected toast, and turns pen drawing back on if permission was held.
     */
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

    /**
     * The connected toast shows 800 ms later, posted through mHandler.
     */
    public void onResumeTips() {
        if (this.connected) {
            mHandler.sendEmptyMessageDelayed(PEN_CONNECTED, 800);
        }
    }

    /**
     * Connects the pen service to the doodle and laser views. With a saved address it tries to
     * connect after 3 s; without one it scans at once. The Bluetooth receiver registered here is
     * unregistered in destroy.
     */
    public void initBleRobotPenService() {
        robotPenService = ScribbleManager.getsInstance().getRobotPenService();
        robotPenService.init(getContext());
        robotPenService.setScribbleView(doodleView, true, true, true);
        robotPenService.setOnRobotPenListener(this);
        robotPenService.setLaserPen(laserPen);

        // sp is set in init, which runs before onActivityCreated calls this method, so a saved
        // address can be read here.
        String macAddress = getConnectInfo();
        if (TextUtils.isEmpty(macAddress)) {
            penMacAddress = macAddress;
            startScan();
        } else {
            penMacAddress = macAddress;
            mHandler.sendEmptyMessageDelayed(CONNECT_AGAIN, 3000);
        }
        bluetoothStateReceiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getContext().registerReceiver(bluetoothStateReceiver, filter);
    }

    public void initScribbleView() {
        doodleView.initScribble();
    }

    /**
     * Pen drawing stops while the fragment is not visible; onResume turns it back on when
     * lastAuthorize is set.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        setAutoDraw(false);
    }

    @Override
    public void onPause() {
        webview.onPause();
        webview.pauseTimers();
        super.onPause();
    }

    private void enableDrawAction() {
        if (doodleView != null) {
            doodleView.drawAction(true);
        }
    }

    /**
     * destroy runs before the network monitor is stopped.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroy();
        networkMonitor.stopMonitor(hostActivity);
    }


    /**
     * 注意：！！生命周期控制
     */
    @Override
    public void destroy() {
        // Order of teardown: banner, pen link, pending delayed pen messages (so no scan or connect
        // fires later), receiver, dialog, web view, both maps, then the scribble manager. After
        // the maps are cleared, every document command finds no handler.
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

    /**
     * 连接智能笔
     */
    public void connect(String mac) {
        // A missing pen service or an empty address only writes a log line.
        if (robotPenService == null || TextUtils.isEmpty(mac)) {
            Logger.d("未初始化或蓝牙未开启");
            return;
        }

        if (robotPenService.isBluetoothEnable()) {
            LiveRoomManager.logger().log("开始连接设备 address:%s", mac);
            robotPenService.connect(mac);
        } else {
            Logger.d("未初始化或蓝牙未开启");
        }

    }

    /**
     * 智能笔开始扫描
     */
    public void startScan() {
        // Refuses once four scans have started. The counter goes up only when Bluetooth is
        // enabled, and a failed scan reschedules itself after 3 s, bounded by the same counter.
        if (robotPenService == null || retryConnectCount > 3) {
            return;
        }
        if (robotPenService.isBluetoothEnable()) {
            ++retryConnectCount;
            robotPenService.setScanCallback(new RobotScanCallback() {
                @Override
                public void onResult(BluetoothDevice bluetoothDevice, int rssi, boolean connectable) {
                    // The first device found stops the scan, and its address is offered in the
                    // pair dialog.
                    stopScan();
                    penMacAddress = bluetoothDevice.getAddress();
                    LiveRoomManager.logger().log("扫描到设备 address:%s", penMacAddress);
                    mHandler.sendEmptyMessage(SHOW_DIALOG);
                }

                @Override
                public void onFailed(int errorCode) {
                    mHandler.sendEmptyMessageDelayed(SCAN_AGAIN, 3000);
                    LiveRoomManager.logger().log("扫描失败:%d", errorCode);
                }
            });
            robotPenService.startScan();
            LiveRoomManager.logger().log("开始扫描 retryConnectCount:%d", retryConnectCount);
        }

    }

    /**
     * 智能笔停止扫描
     */
    public void stopScan() {
        if (robotPenService != null) {
            robotPenService.stopScan();
        }

    }

    /**
     * 智能笔断开
     */
    public void disconnect() {
        // connected is cleared first, so if the service then reports onDisconnected, no rescan is
        // scheduled.
        if (robotPenService != null) {
            connected = false;
            robotPenService.disconnect();
        }
    }

    /**
     * False until init has read joinInfo.
     */
    private boolean supportRobotPen() {
        return joinInfo != null && joinInfo.getClassInfo().isSupportRobotPen();
    }

    /**
     * Saves the address for the next session and resets the scan counter.
     */
    @Override
    public void onConnected(int penType) {
        connected = true;
        mHandler.sendEmptyMessage(PEN_CONNECTED);
        saveConnectInfo(penMacAddress);
        retryConnectCount = 0;
        LiveRoomManager.logger().log("连接成功，penType：%d", penType);
    }

    /**
     * Forgets the saved address and scans again after 3 s.
     */
    @Override
    public void onConnectFailed(int reasonCode) {
        mHandler.sendEmptyMessage(PEN_CONNECT_FAIL);
        removeConnectInfo();
        mHandler.sendEmptyMessageDelayed(SCAN_AGAIN, 3000);
        LiveRoomManager.logger().log("连接失败，reasonCode：%d", reasonCode);
    }

    @Override
    public void onDisconnected() {
        // A rescan is scheduled only when the link drops from a connected state.
        if (this.connected) {
            mHandler.sendEmptyMessageDelayed(SCAN_AGAIN, 3000);
        }
        this.connected = false;
        LiveRoomManager.logger().log("断开连接");
    }

    @Override
    public void onRemainBattery(int battery) {
        LiveRoomManager.logger().log("剩余电量：%d", battery);
    }


    @Override
    public void onReceiveDot(DevicePoint dp) {
    }

    /**
     * Does nothing when no pen service was set up.
     */
    public void setAutoDraw(boolean autoDraw) { //是否允许绘制
        if (robotPenService != null) {
            robotPenService.setAutoDraw(autoDraw);
        }
    }

    /**
     * Dispatches pen message codes; returning true tells the Handler the message was handled.
     */
    private boolean handlePenMessage(Message msg) {
        switch (msg.what) {
            case PEN_CONNECTED:
                showConnectSuccessToast();
                break;
            case PEN_CONNECT_FAIL:
                showConnectFailToast();
                break;

            case CONNECT_AGAIN:
                connect(penMacAddress);
                break;
            case SCAN_AGAIN:
                startScan();
                break;
            case SHOW_DIALOG:
                showPenConnectDialog();
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * The dialog is built once and reused. It cannot be cancelled with back, and the positive
     * button connects to whatever address penMacAddress holds when it is clicked.
     */
    private void showPenConnectDialog() {
        if (TextUtils.isEmpty(penMacAddress)) {
            return;
        }
        if (mPenConnectDialog == null) {
            mPenConnectDialog = new AlertDialog.Builder(getContext())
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

    BluetoothStateReceiver bluetoothStateReceiver;

    /**
     * Bluetooth turning on while not connected schedules a scan after 2 s; turning off clears
     * connected.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // ERROR is the fallback when the intent carries no state extra, and it falls to
                // the default case.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_ON:
                        if (!connected) {
                            mHandler.sendEmptyMessageDelayed(SCAN_AGAIN, 2000);
                        }
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        connected = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Message codes for mHandler, read by handlePenMessage.
     */
    private static final int SHOW_DIALOG = 1;
    private static final int PEN_CONNECTED = 2;
    private static final int PEN_CONNECT_FAIL = 3;
    private static final int CONNECT_AGAIN = 4;
    private static final int SCAN_AGAIN = 5;

    private void removeConnectInfo() {
        if (sp == null) {
            return;
        }
        sp.edit().remove(MAC_ADDRESS_KEY).apply();
    }

    private void saveConnectInfo(String macAddress) {
        if (sp == null) {
            return;
        }
        sp.edit().putString(MAC_ADDRESS_KEY, macAddress).apply();
    }

    /**
     * Returns an empty string when there are no preferences or no saved key, which makes
     * initBleRobotPenService scan.
     */
    private String getConnectInfo() {
        if (sp == null) {
            return "";
        }
        return sp.getString(MAC_ADDRESS_KEY, "");
    }

    private void showConnectSuccessToast() {
        ToastUtils.show(getContext(), "已匹配到智能笔TB8");
    }

    private void showConnectFailToast() {
        ToastUtils.show(getContext(), "匹配失败");
    }

    protected void log(String format, Object... args) {
        LiveRoomManager.logger().log(format, args);
    }


    /**
     * Updates click permission on both players and, when a document is open, asks the room to
     * resend its state.
     */
    public void switchFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
        if (playerVideo != null) {
            playerVideo.setVideoPlayerCanClick(fullScreen);
        }

        if (playerVideo != null) {
            playerVideoAI.setVideoPlayerCanClick(fullScreen);
        }

        if (!TextUtils.isEmpty(docId)) {
            documentViewModel.sendDocSyncRequest(docId);
        }
    }

    /**
     * The doodle view's layout params must be MarginLayoutParams, or this cast throws.
     */
    private void setDoodleViewTopMargin(int top) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) doodleView.getLayoutParams();
        params.topMargin = top;
        doodleView.setLayoutParams(params);
    }

    /**
     * Keeps the flag, the doodle view, the bar (with the saved pen size) and the web view in step.
     * With permission, the web view stops being clickable but takes touches.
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
        webview.setCanTouchWeb(authorize); //是否授权手指操作
        log("涂鸦授权 %s", authorize);
    }

    /**
     * Shows the watermark only when the class's show flag is 1; tip form hides the title and icon.
     */
    private void setRlWatermarkUI(boolean isTip) {
        //是否显示水印
        if (joinInfo.getClassInfo().isWatermarkShow() != 1) {
            rlWatermark.setVisibility(View.GONE);
        } else {
            rlWatermark.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(isTip ? View.GONE : View.VISIBLE);
            ivTitleIcon.setVisibility(isTip ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Acts only while the control bar is visible.
     */
    public void setColorGone() {
        if (doodleControlBar != null && doodleControlBar.getVisibility() == View.VISIBLE) {
            doodleControlBar.setColorGone();
        }
    }
}
