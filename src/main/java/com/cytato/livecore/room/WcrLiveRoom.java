/*
 * Runs one live class room on Android. The constructor reads a builder, decides which capabilities
 * are on, and builds a shared WcrContext plus the view models that use it. enter() logs
 * permissions, reports devices and fetches a message-channel host. initRoom then starts the stream
 * engine and joins the message channel independently. The two sides can finish in either order, so
 * paired flags gate the "entered" callbacks and the combined leave callback. channel_notify
 * commands drive join acks, award fetches, stream SDK switches and kick-outs. destroy() tears the
 * room down and nulls its parts.
 */
package com.cytato.livecore.room;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.channel.MessageInterceptor;
import com.cytato.commonutils.device.DevicesUtils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.commonutils.network.ApiException;
import com.cytato.commonutils.network.BaseSubscriber;
import com.cytato.commonutils.network.RxUtils;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.listener.CompleteListener;
import com.cytato.livecore.media.MediaManager;
import com.cytato.livecore.model.ClassStatus;
import com.cytato.livecore.model.JoinAck;
import com.cytato.livecore.model.LeaveMsg;
import com.cytato.livecore.model.RoomLevelConfigInfo;
import com.cytato.livecore.model.StreamConfig;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.UploadLogFileInfo;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.model.notify.CompleteResult;
import com.cytato.livecore.network.ApiManger;
import com.cytato.livecore.network.QualityStateManager;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.receiver.WifiStateReceiver;
import com.cytato.livecore.service.UploadLogService;
import com.cytato.livecore.viewmodel.ChatViewModel;
import com.cytato.livecore.viewmodel.DocumentViewModel;
import com.cytato.livecore.viewmodel.DoodleViewModel;
import com.cytato.livecore.viewmodel.MessageViewModel;
import com.cytato.livecore.viewmodel.OnlineUserViewModel;
import com.cytato.livecore.viewmodel.PlayingViewModel;
import com.cytato.livecore.viewmodel.RecordingViewModel;
import com.cytato.livecore.viewmodel.RoomKitViewModel;
import com.cytato.livecore.viewmodel.RoomViewModel;
import com.cytato.livecore.viewmodel.StreamTalkViewModel;
import com.cytato.livecore.viewmodel.ViewModel;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelManager;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;
import com.cytato.msgchannel.model.UserInfo;
import com.cytato.msgchannel.report.ChannelReporter;
import com.cytato.scribble.newservice.ScribbleManager;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间
 *
 * @see Room
 */
public class WcrLiveRoom implements Room {

  private Handler mHandler;
  private Runnable mDelaySendJoinAck = new Runnable() {
    @Override
    public void run() {
      if (mStreamJoin != null) {
        sendJoinAck(mStreamJoin);
      }
    }
  };

  /**
   * Holds the channel-host and teacher-config subscriptions so that release() can cancel any still
   * pending in one clear() call.
   */
  private CompositeDisposable compositeDisposable;
  private WcrContext wcrContext;
  private Application app;
  /**
   * Created lazily by registerListener, so every broadcast loop first checks it for null.
   * Callbacks go out in registration order.
   */
  private List<Listener> listeners;

  /**
   * init() always creates the user, message, room, stream-talk and room-kit view models. The
   * recording, playing, document, chat and doodle ones stay null unless their module flag is on,
   * so code that reaches them tests the flag or null first.
   */
  private OnlineUserViewModel userViewModel;
  private DocumentViewModel documentViewModel;
  private DoodleViewModel doodleViewModel;
  private RecordingViewModel recordingViewModel;
  private PlayingViewModel playingViewModel;
  private MessageViewModel messageViewModel;
  private ChatViewModel chatViewModel;
  private RoomViewModel roomViewModel;
  private StreamTalkViewModel streamTalkViewModel;
  private RoomKitViewModel roomKitViewModel;


  /**
   * Created once in joinChannel from the host that getChannel returns, then reused. It is null
   * until then, which is why the leave paths test it.
   */
  private ChannelService channelService;
  /**
   * Exists only when streamModule is on. onEntered and onChannelAndStreamLeft read its null as "no
   * stream side" and treat that side as already finished.
   */
  private MediaManager mediaManager;

  /**
   * The same object is stored in wcrContext; updateClassInfo replaces both together so they stay
   * in step.
   */
  private WcrClassJoinInfo classJoinInfo;
  /**
   * Set by leaveWithDestroyStream and nulled after its one callback in onChannelAndStreamLeft.
   */
  private CompleteListener channelAndStreamLeaveListener;
  /**
   * leave() overwrites this on every call, even with null, so only the latest caller hears from
   * onLeaveRoom.
   */
  private CompleteListener leaveListener;
  /**
   * enter() replaces this only with a non-null listener, so a later enter() with no argument keeps
   * reporting to the earlier one.
   */
  private CompleteListener enterListener;
  /**
   * Registered after each successful channel join, replacing any earlier receiver; release()
   * unregisters it.
   */
  private WifiStateReceiver receiver;
  private RxPermissions rxPermissions;
  private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

  private boolean isKickOut;//是否被踢出房间
  private boolean is51plan;//是否是51计划

  /**
   * Each flag marks that its side of joining has finished, successfully or not. onEntered acts
   * only when both are true.
   */
  private boolean channelInit;
  private boolean streamInit;

  /**
   * The leave-side counterpart of the two flags above. onChannelAndStreamLeft resets all four once
   * both are true.
   */
  private boolean streamDestroyed;
  private boolean channelLeaved;

  private int largeClassPeopleCount;//大班课人数

  /**
   * The defaults are overwritten in the constructor from the builder, and init() forces all four
   * off when noneModule is set.
   */
  private boolean streamModule = true;//是否需要音视频能力
  private boolean documentModule = true;//是否需要文档能力
  private boolean doodleModule = true;//是否需要涂鸦能力
  private boolean chatModule; //是否需要聊天能力
  private boolean noneModule;//是否关闭以上所有能力

  /**
   * 构造器
   *
   * @param builder 房间参数构造器
   */
  public WcrLiveRoom(RoomBuilder builder) {
    try {
      // If a builder carries both a fragment and a context, the context block runs second, so its
      // application and RxPermissions are the ones kept.
      if (builder.fragment != null) {
        app = (Application) Utils.checkNotNull(builder.fragment.getContext())
            .getApplicationContext();
        rxPermissions = new RxPermissions(builder.fragment);
      }
      if (builder.context != null) {
        app = (Application) builder.context.getApplicationContext();
        // RxPermissions needs a FragmentActivity. Any other context throws here; the catch below
        // only logs it, init() is skipped and every view model stays null.
        if (!(builder.context instanceof FragmentActivity)) {
          throw new IllegalArgumentException("context must be FragmentActivity or subclass");
        }
        rxPermissions = new RxPermissions((FragmentActivity) builder.context);
      }
      // A null joinInfo also lands in the catch block before the lifecycle callbacks are
      // registered or init() runs.
      Utils.checkNotNull(builder.joinInfo);
      is51plan = builder.is51plan;
      streamModule = builder.streamModule;
      documentModule = builder.documentModule;
      chatModule = builder.chatModule;
      doodleModule = builder.doodleModule;
      noneModule = builder.noneModule;
      classJoinInfo = builder.joinInfo;
      // These callbacks fire for every activity in the app. checkAndUploadLog narrows them to the
      // room's own activity. When the room was built from a fragment only, builder.context is null
      // and they never upload.
      activityLifecycleCallbacks = new ActivityLifecycleCallbacksAdapter() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
          super.onActivityCreated(activity, savedInstanceState);
          checkAndUploadLog(activity, builder.context);

        }

        @Override
        public void onActivityPaused(Activity activity) {
          super.onActivityPaused(activity);
          checkAndUploadLog(activity, builder.context);//activity 从前台切换到后台时触发
        }
      };

      // app is still null when the builder had neither a fragment nor a context. In that case no
      // callbacks are registered.
      if (app != null) {
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
      }
      init();
    } catch (Exception e) {
      e.printStackTrace();
      loge("WcrLiveRoom 发生异常");
    }
  }

  /**
   * 方法：实例化 WcrContext，对应的是房间数据
   * 方法：实例化间隔订阅管理集合，可以进行批量解除订阅
   * 方法：实例化 viewModel。ViewModel是唯一的通信渠道，所有消息都分发到 ViewModel 再经由 ViewModel 广播给相关 View
   * 方法：ScribbleManager 初始化
   */
  private void init() {
    wcrContext = new WcrContext();
    wcrContext.setClassJoinInfo(classJoinInfo);
    compositeDisposable = new CompositeDisposable();

    userViewModel = new OnlineUserViewModel();
    messageViewModel = new MessageViewModel();
    roomViewModel = new RoomViewModel();
    roomViewModel.setWcrContext(wcrContext);
    roomViewModel.setApp(app);
    streamTalkViewModel = new StreamTalkViewModel();
    streamTalkViewModel.setWcrContext(wcrContext);
    roomKitViewModel = new RoomKitViewModel();
    roomKitViewModel.setApp(app);
    roomKitViewModel.setWcrContext(wcrContext);
    // This must run before the module checks below, since noneModule overrides whatever the
    // individual flags said.
    if (noneModule) {
      streamModule = false;
      documentModule = false;
      doodleModule = false;
      chatModule = false;
    }
    if (streamModule) {
      recordingViewModel = new RecordingViewModel();
      recordingViewModel.setApp(app);
      recordingViewModel.setWcrContext(wcrContext);
      recordingViewModel.setRxPermissions(rxPermissions);
      // Large classes start with stream broadcasting off; every other class type starts with it
      // on.
      if (isLargeClass(wcrContext)) {//大班课
        recordingViewModel.setStreamBroadcast(false);
      } else {
        recordingViewModel.setStreamBroadcast(true);
      }
      playingViewModel = new PlayingViewModel();
      playingViewModel.setWcrContext(wcrContext);
      playingViewModel.setApp(app);
      mediaManager = new MediaManager();
      mediaManager.setApp(app);
      mediaManager.setWcrContext(wcrContext);
    }

    if (documentModule) {
      documentViewModel = new DocumentViewModel();
      documentViewModel.setWcrContext(wcrContext);
    }
    if (chatModule) {
      chatViewModel = new ChatViewModel();
      chatViewModel.setWcrContext(wcrContext);
    }
    if (doodleModule) {
      ScribbleManager.initLogger(app);
      doodleViewModel = new DoodleViewModel();
      doodleViewModel.setWcrContext(wcrContext);
      doodleViewModel.setApp(app);
    }

    // Uploads at construction only if upload info with sign 1 is already in the context. initRoom
    // fills it later from getUploadInfo, and checkAndUploadLog handles that case.
    if (wcrContext.getUploadLogFileInfo() != null
        && wcrContext.getUploadLogFileInfo().getSign() == 1) {
      reportLogFile();
    }
  }

  /**
   * 功能：消息通道
   * 方法：消息通道状态监听回调
   */
  private final ChannelService.Callback channelListener = new ChannelService.SimpleChannelListener() {
    @Override
    public void onJoinRoom(MessageResult result) {
      super.onJoinRoom(result);
      log("join room result %s", result);
      // Set whatever the result, so that onEntered can report either outcome once the stream side
      // has also finished.
      channelInit = true;
      if (result.getCode() == 0) {
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        sendJoinMsg(wcrContext.getClassJoinInfo());//发送当前用户的加入消息
        // report join room success
        Reporter.getInstance().reportJoinRoomRet(app, 0, "");
        Reporter.getInstance()
            .reportMediaDevice(app, wcrContext.getRoomConfigInfo().getStreamService());
        Reporter.getInstance()
            .reportDevices(app, joinInfo.getUser().getUserId(),
                joinInfo.getClassInfo().getInstitutionID());
        // Only a successful join registers the network receiver. A rejoin after a reconnect
        // replaces the old receiver.
        registerNetworkState();//注册网络状态监听
        onEntered(true);
      } else {
        log("join room fail %s", result);
        // report join room failed
        Reporter.getInstance().reportJoinRoomRet(app, 1, result.getMsg());
        onEntered(false);
      }
    }

    @Override
    public void onLeaveRoom(MessageResult result) {
      super.onLeaveRoom(result);
      log("leave room result -> %s", result);
      CompleteResult completeResult = new CompleteResult();
      // Any nonzero channel code becomes CODE_FAIL for the leave listener.
      if (result.getCode() == 0) {
        completeResult.setCode(CODE_SUCCESS);
      } else {
        completeResult.setCode(CODE_FAIL);
      }
      // Set whatever the code. onChannelAndStreamLeft fires its listener only after
      // onStreamDestroyed has also run, or at once when there is no mediaManager.
      channelLeaved = true;
      onChannelAndStreamLeft(true);

      if (leaveListener != null) {
        leaveListener.onComplete(completeResult);
      }
      if (listeners != null) {
        for (Listener listener : listeners) {
          // Listeners always get LEAVE_BY_USER here, whatever code leaveListener received.
          listener.leaved(LEAVE_BY_USER, "user left");
        }
      }
    }

    @Override
    public void onDisconnected() {
      super.onDisconnected();
      // The next onJoinRoom sets it again. Because streamInit stays true, onEntered then runs its
      // enter and entered() callbacks a second time.
      channelInit = false;
      log("channel disconnect");
    }

    @Override
    public void onAuthenticate(MessageResult msg) {
      super.onAuthenticate(msg);
      // A refused authentication ends the channel's part, as a failed join does in onJoinRoom,
      // so that onEntered reports the failure once the stream side is also done.
      if (msg.getCode() == 1) {
        channelInit = true;
        onEntered(false);
      }
      log("authenticate result -> %s", msg);
    }

    @Override
    public void onReconnect(int attemps) {
      super.onReconnect(attemps);
      log("channel reconnect count -> %s", attemps);
      /*消息通道重新连接*/
      changeStreamSdk();
    }

    @Override
    public void onConnectError(MessageResult result) {
      super.onConnectError(result);
      loge("channel connect error -> %s", result);
    }

    @Override
    public void onDestroyed() {
      super.onDestroyed();
      ChannelManager.destroy();
    }

  };

  /**
   * 功能：消息通道
   * 方法：用户加入消息处理回调
   */
  private void handleJoinMsg(String message) {
    // mStreamJoin keeps the most recent join message received.
    mStreamJoin = Json.get().toObject(message, StreamJoin.class);
    // Only non-large classes answer each joiner with a direct ack. In large classes the join goes
    // to the teacher directly, so no ack is sent here.
    if (!isLargeClass(wcrContext)) {
      sendJoinAck(mStreamJoin);
    }

    if (isSmallClass(wcrContext) || isGroupClass(wcrContext)) {
      //小班课或者分组课时,启动时拉取奖励值
      roomViewModel.getAwardInfo(mStreamJoin.getActorId());
    }

    // Without a stream service the joiner cannot be compared with the local engine, so the method
    // stops after the ack and award fetch.
    if (TextUtils.isEmpty(mStreamJoin.getStreamService())) {
      loge("receive join msg without stream type");
      return;
    }
    log("user join actorId:%s, streamType:%s, canTalk:%s", mStreamJoin.getActorId(),
        mStreamJoin.getStreamService(), mStreamJoin.getCanTalk());
    // Only a teacher whose service differs, ignoring case, triggers a switch. Local "AGORA" with a
    // teacher on "trtc" switches; "agora" against "AGORA" does not.
    if (mediaManager != null && "teacher".equals(mStreamJoin.getActorType())
        && !mediaManager.getCurrentStreamType()
        .equalsIgnoreCase(mStreamJoin.getStreamService())) {
      changeStreamSdk();
    }
  }

  /**
   * 功能：消息通道
   * 方法：消息通道监听回调
   */
  private void handleChannelNotify(String msg) {
    JSONObject jsonObject;
    try {
      // A payload that is not JSON is logged and dropped.
      jsonObject = new JSONObject(msg);
    } catch (JSONException e) {
      e.printStackTrace();
      LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
      LiveRoomManager.logger().e("parse command error: %s", msg);

      return;
    }

    // optString gives "" when "api" is missing, which falls to the default branch and is ignored.
    String api = jsonObject.optString("api"); //收到消息命令
    switch (api) {
      case "join": { //加入
        handleJoinMsg(msg);
        break;
      }
      case "forceexit": { //被踢出房间
        if (mediaManager != null) {
          mediaManager.streamLeave();
        }
        // This is set before leaveInner so a later leave() skips its beforeLeave(LEAVE_BY_USER)
        // call, because listeners already got beforeLeave(LEAVE_BY_KICK_OUT) here.
        isKickOut = true;
        if (listeners != null) {
          for (Listener listener : listeners) {
            listener.beforeLeave(LEAVE_BY_KICK_OUT);
          }
        }
        // Unlike leave(), this sends no leave message, calls quitChannel instead of leaveRoom and
        // leaves leaveListener untouched.
        leaveInner();
        break;
      }
      default:
        break;
    }
  }

  /**
   * 流媒体、消息通道初始化完成回调
   */
  private void onEntered(boolean result) {
    // With no media manager, the channel join alone completes entering.
    if (mediaManager == null) {//无流媒体逻辑
      streamInit = true;
    }
    // If one side has not finished, the call does nothing, and the result passed by whichever side
    // finishes last sets the code. Example: the engine fetch fails and calls onEntered(false)
    // while channelInit is still false, so nothing happens. The channel then joins and calls
    // onEntered(true), which reports CODE_SUCCESS.
    if (streamInit && channelInit) {//流媒体、消息通道都初始化完成
      // The engines are marked available whatever the result.
      if (recordingViewModel != null) {
        recordingViewModel.setStreamEngineAvailable(true);
      }
      if (playingViewModel != null) {
        playingViewModel.setStreamEngineAvailable();
      }
      // enterListener is not cleared after use, so a second completion, such as a rejoin after a
      // disconnect, reports to it again.
      if (enterListener != null) {
        CompleteResult completeResult = new CompleteResult();
        if (result) {
          completeResult.setCode(CODE_SUCCESS);
        } else {
          completeResult.setCode(CODE_FAIL);
        }
        enterListener.onComplete(completeResult);
        if (wcrContext != null && roomViewModel != null) {
          // The award fetch depends on class type: group (9) fetches group awards, small (7)
          // fetches all awards, and one-to-one fetches only this user's. Other types fetch none.
          // It runs only when an enter listener was given.
          if (isGroupClass(wcrContext)) {
            roomViewModel.getGroupAwardInfo();
          } else if (isSmallClass(wcrContext)) {
            roomViewModel.getAllAwardInfo();
          } else if (wcrContext.getClassJoinInfo().getClassInfo().getClasstype()
              == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE) {
            roomViewModel.getAwardInfo(classJoinInfo.getUser().getUserId());
          }
        }
      }
      if (listeners != null) {
        for (Listener listener : listeners) {
          listener.entered();
        }
      }
    }
  }

  /**
   * 流媒体引擎销毁回调
   */
  private void onStreamDestroyed() {
    streamDestroyed = true;
    onChannelAndStreamLeft(true);
  }

  /**
   * channel 和 stream 销毁成功
   */
  private void onChannelAndStreamLeft(boolean result) {

    if (mediaManager == null) {//无流媒体逻辑
      streamDestroyed = true;
    }
    if (streamDestroyed && channelLeaved) { //在通道被离开和流媒体被销毁的时候会存在调用先后顺序的问题，而且会调用的都是接口.所以加标记
      // All four flags are reset so that a later enter and leave cycle starts from scratch. The
      // listener is nulled so it fires at most once per leaveWithDestroyStream.
      streamDestroyed = false;
      channelLeaved = false;
      streamInit = false;
      channelInit = false;
      if (channelAndStreamLeaveListener != null) {
        CompleteResult completeResult = new CompleteResult();
        if (result) {
          completeResult.setCode(CODE_SUCCESS);
        } else {
          completeResult.setCode(CODE_FAIL);
        }
        channelAndStreamLeaveListener.onComplete(completeResult);
        channelAndStreamLeaveListener = null;
      }
    }

  }

  /**
   * 开始注册网路监听
   */
  private void registerNetworkState() {
    // The previous receiver is unregistered first, so repeated joins never leave two receivers
    // registered.
    if (receiver != null) {
      app.unregisterReceiver(receiver);
    }
    receiver = new WifiStateReceiver(wcrContext);
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    app.registerReceiver(receiver, intentFilter);
  }

  /**
   * 发送用户加入消息
   */
  private void sendJoinMsg(WcrClassJoinInfo joinInfo) {
    // The joiner always announces itself as a "student" with version "4".
    StreamJoin streamJoin = new StreamJoin();
    streamJoin.setApi("join");
    streamJoin.setActorId(joinInfo.getUser().getUserId());
    streamJoin.setActorName(joinInfo.getUser().getUserName());
    streamJoin.setActorType("student");
    streamJoin.setAppId(joinInfo.getClassInfo().getInstitutionID());
    streamJoin.setRoomId(joinInfo.getClassInfo().getClassUUID());
    streamJoin.setVersion("4");
    // Group classes also carry a group id built as classUUID + "_" + group_id. For example, class
    // "c1" with group 3 gives "c1_3".
    if (joinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
      //分组课
      streamJoin.setGroupId(
          joinInfo.getClassInfo().getClassUUID() + "_" + joinInfo.getUser().getGroup_id());
      streamJoin.setGroupName(joinInfo.getUser().getGroup_name());
    }

    logTag("WcrLiveRoom", "sendJoinMsg --> " + JSONUtils.getString(streamJoin));
    // In large classes only the teacher receives the join directly; in every other class type it
    // is broadcast to the room.
    if (WcrLiveRoom.isLargeClass(wcrContext)) {// 大班课
      String teacherId = joinInfo.getClassInfo().getTeacherID();
      channelService.sendDirectMessage(JSONUtils.getString(streamJoin), teacherId,
          result -> onTeacherJoinResult(result));
    } else {
      channelService.sendBroadcast(JSONUtils.getString(streamJoin),
          result -> onBroadcastJoinResult(result));
    }
  }

  /**
   * 用户加入后再直播间广播后的回调
   */
  private void onBroadcastJoinResult(MessageResult messageResult) {
    log("broadcast join result %s", messageResult);
  }

  private void onTeacherJoinResult(MessageResult messageResult) {
    log("broadcast join result %s", messageResult);
  }

  /**
   * 发送用户加入消息 ack
   */
  private StreamJoin mStreamJoin;

  /**
   * The ack describes the local user from classJoinInfo, not the joiner, and goes directly to the
   * joiner's actorId. Group fields follow the same rule as sendJoinMsg.
   */
  private void sendJoinAck(StreamJoin streamJoin) {
    JoinAck ack = new JoinAck();
    ack.setApi("joinAck");
    ack.setActorId(classJoinInfo.getUser().getUserId());
    ack.setActorName(classJoinInfo.getUser().getUserName());
    ack.setActorType("student");
    ack.setAppId(classJoinInfo.getClassInfo().getInstitutionID());
    ack.setRoomId(classJoinInfo.getClassInfo().getClassUUID());
    ack.setVersion("4");
    if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
      ack.setGroupId(
          classJoinInfo.getClassInfo().getClassUUID() + "_" + classJoinInfo.getUser()
              .getGroup_id());
      ack.setGroupName(classJoinInfo.getUser().getGroup_name());
    }
    logTag("WcrLiveRoom", "sendJoinAck --> " + JSONUtils.getString(ack));
    channelService.sendDirectMessage(JSONUtils.getString(ack), streamJoin.getActorId(),
        result -> onJoinAckSent(streamJoin, result));
  }

  /**
   * 用户加入 ack 发送后回调
   */
  private void onJoinAckSent(StreamJoin streamJoin, MessageResult messageResult) {
    log("join ack to %s send success", streamJoin.getActorId());
  }

  /**
   * 用户离开
   */
  private void sendLeaveMsg() {
    LeaveMsg msg = new LeaveMsg();
    WcrClassJoinInfo joinInfo = classJoinInfo;
    msg.setActorId(joinInfo.getUser().getUserId());
    msg.setAppId(joinInfo.getClassInfo().getInstitutionID());
    msg.setRoomId(joinInfo.getClassInfo().getClassUUID());
    msg.setVersion(1);

    // Routed like sendJoinMsg: directly to the teacher in large classes, broadcast otherwise.
    if (isLargeClass(wcrContext)) {// 大班课
      String teacherId = classJoinInfo.getClassInfo().getTeacherID();
      channelService.sendDirectMessage(JSONUtils.getString(msg), teacherId,
          result -> onTeacherLeaveResult(result));
    } else {
      channelService.sendBroadcast(JSONUtils.getString(msg),
          result -> onBroadcastLeaveResult(result));
    }
  }

  /**
   * 开始加入：获取消息通道地址
   */
  private void beginJoin(@NonNull Context instance, @NonNull final WcrClassJoinInfo info) {
    /*报告 消息通道 开始初始化*/
    Reporter.getInstance().reportCloudInit(instance, "1");
    // The user id is given to MessageInterceptor before the host request starts.
    MessageInterceptor.getInstance().setUserId(info.getUser().getUserId());
    // A successful response hands the host to initRoom. An error reports the failure and sends
    // CODE_FAIL to enterListener. The subscription goes into compositeDisposable so release() can
    // cancel it while it is still pending.
    Disposable disposable = ApiManger.getInstance().getChannel(info, wcrContext)
        .subscribeWith(new BaseSubscriber<String>(instance) {

          @Override
          public void onSuccess(String response) {
            initRoom(response);//初始化消息通道、流媒体、聊天、涂鸦
          }

          @Override
          public void onError(ApiException e) {
            super.onError(e);
            /*报告 消息通道 初始化失败*/
            Reporter.getInstance().reportCloudInitRet(instance, "1");
            // The enter listener gets CODE_FAIL on the main thread.
            runOnUiThread(() -> notifyEnterFailure());
          }

          private void notifyEnterFailure() {
            if (enterListener != null) {
              CompleteResult completeResult = new CompleteResult();
              completeResult.setCode(CODE_FAIL);
              enterListener.onComplete(completeResult);
            }
          }
        });

    compositeDisposable.add(disposable);
  }

  /**
   * 消息通道 开始初始化/流媒体 开始初始化
   *
   * @param response 消息通道地址
   */
  private void initRoom(String response) {
    // A non-empty innerInstId from the room config is copied into the class info before
    // joinChannel builds the channel user info.
    RoomLevelConfigInfo config = wcrContext.getRoomConfigInfo();
    if (!TextUtils.isEmpty(config.getInnerInstId())) {
      classJoinInfo.getClassInfo().setInnerInstId(config.getInnerInstId());
    }
    Reporter.getInstance().reportCloudInitRet(app, "0");//消息通道 获取地址成功
    log("get message channel host -> %s", response);

    wcrContext.setChannelHost(response);
    if (mediaManager != null) {//流媒体初始化，音视频能力
      String streamType = config.getStreamService();//后台配置的流平台
      // Large classes use the co-streaming service setting instead of the room's normal stream
      // service.
      if (isLargeClass(wcrContext)) {
        streamType = config
            .getLianMaiStreamService();//大班课使用连麦时的SDK标志
      }
      String finalStreamType = streamType;
      // The engine callback runs in two steps. onStreamEngine installs the engine, then
      // onJoinChannel marks the stream side done. A failure at either step also marks it done with
      // false.
      mediaManager.getStreamEngine(streamType, new MediaManager.SimpleCallback() {

        @Override
        public void onStreamEngine(LiveStreamEngine liveStreamEngine, boolean result) {
          if (result) {
            setupStreamEngine(liveStreamEngine);//设置各 ViewModel 的流媒体引擎
            QualityStateManager.getInstance().setStudentStreamId(
                generateStreamId(wcrContext,
                    liveStreamEngine.getStreamService()));//设置学生流 id
          } else {
            loge("音视频获取失败 %s", finalStreamType);
            // When the engine fetch fails, the stream side is marked done so onEntered can deliver
            // CODE_FAIL once the channel join also arrives.
            streamInit = true;
            onEntered(false);//回调初始化完成
          }
        }

        @Override
        public void onJoinChannel(LiveStreamEngine liveStreamEngine, boolean result) {
          if (result) {
            fetchTeacherConfig(liveStreamEngine);//拉取老师流配置
            streamInit = true;
            onEntered(true);
          } else {
            streamInit = true;
            onEntered(false);
          }
        }
      });
    }
    // This runs right after the engine request starts, not after it finishes. The channel and
    // stream sides proceed independently, which is why completion is gated by flags.
    joinChannel(response, classJoinInfo);//初始化消息通道 监听
    // chatModule being true means init() created chatViewModel; the same holds for doodleModule
    // and doodleViewModel.
    if (chatModule) {//聊天
      chatViewModel.enterChatRoom();
    }
    if (doodleModule) {//涂鸦
      doodleViewModel.initDoodleService(app);
    }
    if (config.isLightLevel()) {//轻量级 报名坐席
      // Sign-up is fire-and-forget; its result is not observed.
      ApiManger.getInstance().signUpStudent(classJoinInfo).subscribe();
    }

    // The upload info arrives on the main thread and is stored for later checkAndUploadLog calls.
    // It is skipped if destroy() has already nulled wcrContext.
    ApiManger.getInstance().getUploadInfo(classJoinInfo).compose(RxUtils.io_main())
        .subscribe(new BaseSubscriber<UploadLogFileInfo>(app) {
          @Override
          public void onSuccess(UploadLogFileInfo info) {
            if (wcrContext != null) {
              wcrContext.setUploadLogFileInfo(info);
            }
          }
        });

    // The replay detail is fetched on every initRoom, whatever modules are on.
    roomViewModel.getReplayDetail();//获取回放详情
  }

  /**
   * 方法：拉取老师流配置，用于设置学生端摄像头镜像
   */
  private void fetchTeacherConfig(final LiveStreamEngine liveStreamEngine) {
    Disposable disposable = ApiManger.getInstance().getTeacherConfig(classJoinInfo)
        .subscribeWith(new BaseSubscriber<StreamConfig>(app) {

          @Override
          public void onSuccess(StreamConfig config) {
            log("teacher config => %s", config);
            // The engine can be null when changeStreamSdk passes mediaManager's current engine.
            // Mirroring combines the teacher's studentMirror flag with the room's encodeMirror
            // setting.
            if (liveStreamEngine != null) {
              liveStreamEngine.enableMirror(config.isStudentMirror(),
                  wcrContext.getRoomConfigInfo().isEncodeMirror());
            }
          }

        });

    compositeDisposable.add(disposable);
  }

  /**
   * 方法：当前 activity 为房间所在页面时，按配置上传日志
   *
   * @param activity app中正在显示的activity
   * @param context 房间所在的 context
   */
  private void checkAndUploadLog(Activity activity, Context context) {
    // Matching uses simple class names only. A room opened from an activity named LiveActivity
    // uploads whenever any activity named LiveActivity is created or paused, provided upload info
    // with sign 1 is present.
    if (context != null && activity.getClass().getSimpleName().equals(
        context.getClass().getSimpleName())
        && wcrContext.getUploadLogFileInfo() != null
        && wcrContext.getUploadLogFileInfo().getSign() == 1) {
      reportLogFile();
    }
  }

  /**
   * 功能：流媒体
   * 方法：按课程类型设置房间模式，并把流媒体引擎交给各 ViewModel
   */
  private void setupStreamEngine(LiveStreamEngine liveStreamEngine) {

    // Room mode follows class type: small and group classes use ROOM_1VN, one-to-one uses
    // ROOM_1V1, and other types leave the engine's mode unchanged.
    if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS) {
      liveStreamEngine.setRoomMode(LiveStreamEngine.ROOM_1VN);
    } else if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE) {
      liveStreamEngine.setRoomMode(LiveStreamEngine.ROOM_1V1);
    } else if (classJoinInfo.getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS) {
      //分组课
      liveStreamEngine.setRoomMode(LiveStreamEngine.ROOM_1VN);
    }
    // With streamModule on, init() creates all three of these. Room, room-kit and user view models
    // get the engine only inside this block, and the doodle and document ones also need their
    // module flags.
    if (recordingViewModel != null && playingViewModel != null
        && streamTalkViewModel != null) {
      /*设置音视频*/
      recordingViewModel.setStreamEngine(liveStreamEngine);
      playingViewModel.setStreamEngine(liveStreamEngine);
      streamTalkViewModel.setStreamService(liveStreamEngine.getStreamService());

      roomViewModel.setStreamEngine(liveStreamEngine);
      roomKitViewModel.setStreamEngine(liveStreamEngine);

      userViewModel.setStreamEngine(liveStreamEngine);

      if (doodleModule) {
        /*设置涂鸦视频信息*/
        doodleViewModel.setStreamEngine(liveStreamEngine);
      }
      if (documentModule) {
        /*设置文档视频信息*/
        documentViewModel.setStreamEngine(liveStreamEngine);
      }

    }
  }

  /**
   * 功能：消息通道
   * 方法：设置当前消息通道
   */
  private void setupChannelService() {
    // streamModule being true means init created these three view models and mediaManager.
    // joinChannel calls this method whatever the modules are.
    if (streamModule) {
      // joinChannel calls this on every join, so a rejoin hands the same channel service to each
      // view model again.
      recordingViewModel.setChannelService(channelService);
      mediaManager.setChannelService(channelService);
      playingViewModel.setChannelService(channelService);
    }
    if (documentModule) {
      documentViewModel.setChannelService(channelService);
    }
    if (doodleModule) {
      doodleViewModel.setChannelService(channelService);
    }
    userViewModel.setChannelService(channelService);
    messageViewModel.setChannelService(channelService);
    roomViewModel.setChannelService(channelService);
    streamTalkViewModel.setChannelService(channelService);
    roomKitViewModel.setChannelService(channelService);

  }

  /**
   * 方法：从加入信息转换为消息通道用户信息
   *
   * @param joinInfo 用户信息
   * @return 消息通道用户信息
   */
  private UserInfo joinInfo2ChannelInfo(WcrClassJoinInfo joinInfo) {
    UserInfo userInfo = new UserInfo();
    UserInfo.ClassInfo classInfo = new UserInfo.ClassInfo();

    userInfo.setUserToken(joinInfo.getUser().getUserToken());
    userInfo.setUserRole(joinInfo.getUser().getOriginalRole());
    userInfo.setUserId(joinInfo.getUser().getUserId());
    userInfo.setUserCode(joinInfo.getUser().getUserCode());
    userInfo.setUserName(joinInfo.getUser().getUserName());
    userInfo.setAvatar(joinInfo.getUser().getAvatar());
    userInfo.setPhoneNumber(joinInfo.getUser().getPhoneNumber());
    userInfo.setUserEmail(joinInfo.getUser().getUserEmail());
    userInfo.setIs51plan(is51plan);
    userInfo.setGroup_id(joinInfo.getUser().getGroup_id());
    userInfo.setGroup_name(joinInfo.getUser().getGroup_name());

    // Every class state except CLASS_OVER is sent to the channel as living.
    if (joinInfo.getClassInfo().getClassState() == ClassStatus.CLASS_OVER) {
      userInfo.setLiving(false);
    } else {
      userInfo.setLiving(true);
    }
    classInfo.setTeacherID(joinInfo.getClassInfo().getTeacherID());
    classInfo.setIsZhiboyun(joinInfo.getClassInfo().getIsZhiboyun());
    classInfo.setClassType(joinInfo.getClassInfo().getClasstype());
    classInfo.setClassID(joinInfo.getClassInfo().getRealClassID());
    classInfo.setClassTitle(joinInfo.getClassInfo().getClassTitle());
    classInfo.setCourseId(joinInfo.getClassInfo().getCourseId());
    classInfo.setTeacherName(joinInfo.getClassInfo().getTeacherName());
    classInfo.setInstitutionID(joinInfo.getClassInfo().getInstitutionID());
    // Read from the room config as initRoom does, so the channel user carries the same non-empty
    // innerInstId.
    String innId = wcrContext.getRoomConfigInfo().getInnerInstId();
    if (!TextUtils.isEmpty(innId)) {
      classInfo.setInnerInstId(innId);
    }
    userInfo.setClassInfo(classInfo);

    return userInfo;
  }

  private void onBroadcastLeaveResult(MessageResult result) {
    log("broadcast leave with result -> %s", result);
  }

  private void onTeacherLeaveResult(MessageResult messageResult) {
    log("broadcast leave with result -> %s", messageResult);
  }

  private void leaveInner() {
    // The publish-stop report needs a known stream type; an empty one skips the report but still
    // leaves the stream.
    if (streamModule) {
      if (recordingViewModel.isPublishing()) {
        String streamType = mediaManager.getCurrentStreamType();
        if (!TextUtils.isEmpty(streamType)) {
          Reporter.getInstance()
              .reportStopPublish(app, generateStreamId(wcrContext, streamType), streamType);
        }
      }
      if (mediaManager != null) {
        mediaManager.streamLeave();
      }
    }
    if (channelService != null) {
      channelService.quitChannel();
    }
    if (chatViewModel != null) {
      chatViewModel.leaveRoom();
    }

    // Gated by the module flag, while leave() tests doodleViewModel for null; with the flag on,
    // init() always created it.
    if (doodleModule) {
      doodleViewModel.release();
    }
    Reporter.getInstance().reportLeaveRoomEvent(app);
  }

  /**
   * 生成文档、涂鸦、连麦、回放部分使用的stream id
   */
  public static String generateStreamId(WcrContext wcrContext, String streamService) {
    // Worked examples for the id format. AGORA, TRTC and 3T (any case) with user "u9" give "u9_1".
    // Any other service, including null, with institution "12", class "c5" and user "u9" gives
    // "12_c5_u9_1". An institution of "0" or empty gives "_c5_u9_1".
    Utils.checkNotNull(wcrContext);
    WcrClassJoinInfo info = wcrContext.getClassJoinInfo();
    RoomLevelConfigInfo config = wcrContext.getRoomConfigInfo();
    String userId = info.getUser().getUserId();
    if (!"AGORA".equalsIgnoreCase(streamService) && !"TRTC".equalsIgnoreCase(streamService)
        && !"3T".equalsIgnoreCase(streamService)) {
      String institutionID = info.getClassInfo().getInstitutionID();
      String classId;
      // Light-level rooms outside the 51 plan use the class UUID; every other room uses the real
      // class id.
      if (config.isLightLevel() && !wcrContext.isIs51plan()) {
        classId = info.getClassInfo().getClassUUID();
      } else {
        classId = info.getClassInfo().getRealClassID();
      }
      // Integer.parseInt throws NumberFormatException for a non-numeric institution id.
      if (TextUtils.isEmpty(institutionID) || Integer.parseInt(institutionID) == 0) {
        institutionID = "";
      }
      return String.format(Locale.ENGLISH, "%s_%s_%s_1", institutionID, classId,
          userId);
    }
    return userId + "_1";
  }

  /**
   * 是否为分享流
   *
   * @param streamId 流ID
   * @return 是否为分享流
   */
  public static boolean isShareStream(String streamId) {
    if (TextUtils.isEmpty(streamId)) {
      return false;
    } else {
      // Uses the last "_4" occurrence. For "u9_4" it is at index 2, which equals length 4 minus 2,
      // so the result is true. "u9_1" has no "_4", giving -1 against 2, so the result is false.
      return streamId.lastIndexOf("_4") == streamId.length() - 2;
    }
  }

  public static boolean isSmallClass(WcrContext wcrContext) {
    return wcrContext.getClassJoinInfo().getClassInfo().getClasstype()
        == WcrClassJoinInfo.ClassInfo.TYPE_SMALL_CLASS;
  }

  public static boolean isGroupClass(WcrContext wcrContext) {
    return wcrContext.getClassJoinInfo().getClassInfo().getClasstype()
        == WcrClassJoinInfo.ClassInfo.TYPE_GROUP_CLASS;
  }


  public static boolean isLargeClass(WcrContext wcrContext) {
    int classType = wcrContext.getClassJoinInfo().getClassInfo().getClasstype();
    // Large classes are the two big-class types and the two 1.0 types, while isSmallClass and
    // isGroupClass check their own types.
    return classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS
        || classType == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2
        || classType == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD
        || classType == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN;
  }

  /**
   * 方法：消息通道初始化
   */
  private void joinChannel(String host, WcrClassJoinInfo info) {
    // Listeners are registered only when the service is first created. Later calls reuse that
    // service and ignore the host argument.
    if (channelService == null) {
      channelService = ChannelManager.getChannelService(host);
      channelService.registerChannelListener(channelListener);
      channelService.registerEventListener("channel_notify",
          message -> handleChannelNotify(message));
    }

    log("message channel begin join");

    setupChannelService();
    channelService.joinRoom(joinInfo2ChannelInfo(info));
  }

  /**
   * 切换流媒体提供商 SDK
   */
  private void changeStreamSdk() {
    // wcrContext is null after destroy(), so a late reconnect callback does nothing.
    if (wcrContext == null) {
      return;
    }
    if (mediaManager != null) {
      // The teacher config is refreshed before the large-class check, so large classes get it too
      // even though they never switch SDK.
      fetchTeacherConfig(mediaManager.getLiveStreamEngine());
    }
    if (isLargeClass(wcrContext)) {//大班课不切换
      return;
    }
    if (mediaManager != null) {
      // The old service is captured before switching so listeners receive both the old and the new
      // service names.
      final String from = mediaManager.getCurrentStreamType();
      mediaManager.changeStreamSdk(new MediaManager.SimpleCallback() {
        @Override
        public void onStreamEngine(LiveStreamEngine liveStreamEngine, boolean result) {
          if (result) {
            fetchTeacherConfig(liveStreamEngine);//流媒体切换之后拉取老师流配置
            setupStreamEngine(liveStreamEngine);
            if (listeners != null) {
              for (Listener listener : listeners) {
                listener.onChangeStreamed(from, liveStreamEngine.getStreamService());
              }
            }
          } else {
            loge("切换音视频sdk失败");
          }
        }

        @Override
        public void beginChangeStream(String oldStreamService, String newStreamService) {
          super.beginChangeStream(oldStreamService, newStreamService);
          if (listeners != null) {
            for (Listener listener : listeners) {
              listener.beginChangeStream(oldStreamService, newStreamService);
            }
          }

        }
      });
    }
  }

  @Override
  public void enter() {
    enter(null);
  }

  /**
   * 入口：开始加入房间
   */
  @Override
  public void enter(final CompleteListener enterListener) {
    try {
      if (this.classJoinInfo != null) {
        log("begin join room with -> %s", this.classJoinInfo.toString());
      }
      // Reporter gets the join info before the join event is reported, so that event can use it.
      Reporter.getInstance().setJoinInfo(classJoinInfo);
      Reporter.getInstance().reportJoinRoomEvent(app);
      // A null argument keeps any listener from an earlier enter call.
      if (enterListener != null) {
        this.enterListener = enterListener;
      }

      if (listeners != null) {
        for (Listener listener : listeners) {
          listener.beforeEnter(classJoinInfo);
        }
      }
      String permission;
      permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

      // These permission checks only log; entering goes on whether or not storage, camera or audio
      // access is granted.
      if (!rxPermissions.isGranted(permission)) {
        log("没有存储权限");
      }
      permission = Manifest.permission.CAMERA;

      if (!rxPermissions.isGranted(permission)) {
        log("没有摄像头权限");
      }
      permission = Manifest.permission.RECORD_AUDIO;

      if (!rxPermissions.isGranted(permission)) {
        log("没有录音权限");
      }
      // Any exception from device checks or beginJoin is caught below and only logged, so
      // enterListener gets no callback for it.
      testDevice();
      beginJoin(app, classJoinInfo);
    } catch (Exception e) {
      loge("WcrLiveRoom is error");
    }
  }

  @Override
  public void leave() {
    leave(null);
  }

  @Override
  public void leave(final CompleteListener leaveListener) {
    // This is skipped after a kick-out, since forceexit already called
    // beforeLeave(LEAVE_BY_KICK_OUT).
    if (listeners != null && !isKickOut) {
      for (Listener listener : listeners) {
        listener.beforeLeave(LEAVE_BY_USER);
      }
    }

    // Assigned even when null, which clears any listener from an earlier leave.
    this.leaveListener = leaveListener;
    if (streamModule) {
      // The local stream is removed before the stop-publish report, and only while publishing.
      if (recordingViewModel.isPublishing()) {
        recordingViewModel.removeStream();
        String streamType = mediaManager.getCurrentStreamType();
        if (!TextUtils.isEmpty(streamType)) {
          Reporter.getInstance()
              .reportStopPublish(app, generateStreamId(wcrContext, streamType), streamType);
        }
      }
      if (mediaManager != null) {
        mediaManager.streamLeave();
      }
    }
    if (channelService != null) {
      // The leave message goes out while the room is still joined, before leaveRoom closes it.
      // leaveListener is then called from onLeaveRoom.
      sendLeaveMsg();
      channelService.leaveRoom();
    }

    if (chatViewModel != null) {
      chatViewModel.leaveRoom();
    }

    if (doodleViewModel != null) {
      doodleViewModel.release();
    }
    Reporter.getInstance().reportLeaveRoomEvent(app);

  }

  @Override
  public void leaveWithDestroyStream(final CompleteListener channelAndStreamLeaveListener) {
    // Stored before leave() so onLeaveRoom can complete it. The combined callback waits for both
    // onLeaveRoom and the destroy callback below.
    this.channelAndStreamLeaveListener = channelAndStreamLeaveListener;
    MessageInterceptor.getInstance().release();
    leave();
    if (streamModule) {
      recordingViewModel.reset();
    }
    if (mediaManager != null) {
      mediaManager.destroy(() -> onStreamDestroyed());
    }
  }

  @Override
  public void registerListener(Listener listener) {
    // Null is ignored, but duplicates are not: a listener added twice gets every callback twice.
    // removeListener drops one occurrence per call.
    if (listener != null) {
      if (listeners == null) {
        listeners = new ArrayList<>();
      }
      listeners.add(listener);
    }
  }

  @Override
  public void removeListener(Listener listener) {
    if (listeners != null && !listeners.isEmpty() && listener != null) {
      listeners.remove(listener);
    }
  }

  /*****
   * 检测摄像头和麦克风不影响主流程
   */
  private void testDevice() {
    logTag("WcrLiveRoom", "testDevice --> CAMERA = "
        + rxPermissions.isGranted(Manifest.permission.CAMERA)
        + " --- " + DevicesUtils.isCameraCanUse());
    // Device 0 is reported usable only when the camera permission is granted and the camera check
    // passes. Device 1 below does the same for the microphone.
    if (rxPermissions.isGranted(Manifest.permission.CAMERA)
        && DevicesUtils.isCameraCanUse()) {
      // report camera can use
      Reporter.getInstance().reportDevice(app, 0, true);
    } else {
      // report camera can not use
      Reporter.getInstance().reportDevice(app, 0, false);
    }
    logTag("WcrLiveRoom", "testDevice --> RECORD_AUDIO = "
        + rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)
        + " --- " + DevicesUtils.isMicCanUse());
    if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)
        && DevicesUtils.isMicCanUse()) {
      // report record can use
      Reporter.getInstance().reportDevice(app, 1, true);
    } else {
      // report record can not use
      Reporter.getInstance().reportDevice(app, 1, false);
    }
  }

  public void setLargeClassPeopleCount(int largeClassPeopleCount) {
    this.largeClassPeopleCount = largeClassPeopleCount;
  }

  public void updateClassInfo(WcrClassJoinInfo joinInfo) {
    this.classJoinInfo = joinInfo;
    wcrContext.setClassJoinInfo(joinInfo);
  }

  @SuppressWarnings("unchecked")
  @Override
  public <T extends ViewModel> T getViewModel(Class<T> kind) {
    // A disabled module's view model fails checkNotNull, which is caught and logged, so the method
    // returns null. An unknown kind also returns null, so callers must handle null.
    try {
      if (kind == DocumentViewModel.class) {
        Utils.checkNotNull(documentViewModel);
        return (T) documentViewModel;
      }
      if (kind == RecordingViewModel.class) {
        Utils.checkNotNull(recordingViewModel);
        return (T) recordingViewModel;
      }
      if (kind == PlayingViewModel.class) {
        Utils.checkNotNull(playingViewModel);
        return (T) playingViewModel;
      }

      if (kind == MessageViewModel.class) {
        Utils.checkNotNull(messageViewModel);
        return (T) messageViewModel;
      }
      if (kind == OnlineUserViewModel.class) {
        Utils.checkNotNull(userViewModel);
        return (T) userViewModel;
      }
      if (kind == RoomViewModel.class) {
        Utils.checkNotNull(roomViewModel);
        return (T) roomViewModel;
      }
      if (kind == ChatViewModel.class) {
        Utils.checkNotNull(chatViewModel);
        return (T) chatViewModel;
      }

      if (kind == DoodleViewModel.class) {
        Utils.checkNotNull(doodleViewModel);
        return (T) doodleViewModel;
      }
      if (kind == StreamTalkViewModel.class) {
        Utils.checkNotNull(streamTalkViewModel);
        return (T) streamTalkViewModel;
      }
      if (kind == RoomKitViewModel.class) {
        Utils.checkNotNull(roomKitViewModel);
        return (T) roomKitViewModel;
      }

    } catch (Exception e) {
      loge("getViewModel 发生异常");
    }

    return null;
  }

  @Override
  public WcrContext getWcrContext() {
    return Utils.checkNotNull(wcrContext);
  }

  /**
   * 方法：启动日志上传服务
   */
  private void reportLogFile() {
    if (wcrContext.getClassJoinInfo() == null) {
      return;
    }
    WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
    // The service reads the class and user ids from these extras. API 26 and later require
    // startForegroundService for a service started this way.
    Intent intent = new Intent(app, UploadLogService.class);
    intent.putExtra("teacher_id", joinInfo.getClassInfo().getTeacherID());
    intent.putExtra("classid", joinInfo.getClassInfo().getRealClassID());
    intent.putExtra("inst_id", joinInfo.getClassInfo().getInstitutionID());
    intent.putExtra("user_id", joinInfo.getUser().getUserId());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      app.startForegroundService(intent);
    } else {
      app.startService(intent);
    }
  }

  @Override
  public void destroy() {
    // Channel, interceptor, chat and media are shut down first. release() then cancels pending
    // requests and nulls state, and the lifecycle callbacks are unregistered last.
    ChannelManager.destroy();
    MessageInterceptor.getInstance().release();
    if (chatViewModel != null) {
      chatViewModel.destroyChannel();
    }
    if (mediaManager != null) {
      mediaManager.destroy();
    }
    if (mHandler != null) {
      if (mDelaySendJoinAck != null) {
        mHandler.removeCallbacks(mDelaySendJoinAck);
        mDelaySendJoinAck = null;
      }
      mHandler = null;
    }
    release();
    app.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
  }

  private void release() {
    if (compositeDisposable != null) {
      compositeDisposable.clear();
    }

    LogManager.destroy();
    wcrContext = null;
    rxPermissions = null;
    recordingViewModel = null;
    playingViewModel = null;
    mediaManager = null;
    messageViewModel = null;
    userViewModel = null;
    doodleViewModel = null;
    chatViewModel = null;
    streamTalkViewModel = null;
    roomKitViewModel = null;
    // roomViewModel is destroyed before being dropped; the other view models are only nulled.
    roomViewModel.destroy();
    roomViewModel = null;
    // Clearing these lets a fresh enter start without a stale kick-out or init state.
    isKickOut = false;
    channelInit = false;
    streamInit = false;
    ChannelReporter.destroy();

    // Both must be present: receiver is set only after a successful channel join, and app is null
    // when the builder gave neither fragment nor context.
    if (app != null && receiver != null) {
      app.unregisterReceiver(receiver);
    }
  }

  private void log(String msg, Object... args) {
    LiveRoomManager.logger().log(msg, args);
  }

  private void logTag(String tag, String msg) {
    LiveRoomManager.logger().logTag(tag, msg);
  }

  private void loge(String msg, Object... args) {
    LiveRoomManager.logger().e(msg, args);
  }

  private void runOnUiThread(Runnable runnable) {
    // Used by beginJoin's error path so that enterListener always hears CODE_FAIL on the main
    // thread.
    MainThreadExecutor.getInstance().execute(runnable);
  }
}
