/*
 * Adapts the Zego AV kit to the shared live-stream engine API. The constructor initializes and
 * configures the kit, registers two listener objects and fills a table of 32 remote-view slots.
 * Playback maps each stream ID to a slot through two mirrored maps: getPlayIndex allocates a slot
 * on demand, stopPlay releases it, and the per-stream calls look the slot up there. joinChannel
 * starts login and the sound-level monitor, and onLoginChannel records the result, which the URL
 * play path requires. SDK callbacks update the login, publish and per-stream state, fan results
 * out to the registered LiveStreamCallbacks, and retry failed plays and pushes after 400 ms, up to
 * 100 times. destroy stops preview, login and orientation listening, then releases the kit 500 ms
 * later.
 */
package com.cytato.livestream.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.orhanobut.logger.Logger;
import com.cytato.commonutils.channel.MessageInterceptor;
import com.cytato.livestream.SDKConfig;
import com.cytato.livestream.interfaces.EngineDestroyCallback;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.livestream.interfaces.SoundLevelCallback;
import com.cytato.livestream.utils.ScreenOrientationListener;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoRemoteViewIndex;
import com.zego.zegoavkit2.ZegoAVKitCommon.ZegoVideoViewMode;
import com.zego.zegoavkit2.ZegoAvConfig;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoavkit2.callback.ZegoAVEngineCallback;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entities.ZegoPlayStreamQuality;
import com.zego.zegoavkit2.entities.ZegoPublishStreamQuality;
import com.zego.zegoavkit2.entity.ZegoUser;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LiveStreamZegoEngine extends AbstractLiveStreamEngine {
  /**
   * Passed to ZegoSoundLevelMonitor.setCycle each time joinChannel runs.
   */
  private static final int SOUND_LEVEL_CALL_BALK_INTERVAL = 1000;

  public static final String TAG = "LiveStreamZegoEngine";
  /**
   * Sentinel that findIndexToPlay and getPlayIndex return when all 32 slots are taken. Every
   * caller checks for it before indexing listZegoIndex.
   */
  private static final int NO_INDEX = -1;
  public static final int STREAM_OK = 1;
  /**
   * Set by previewInner and cleared by stopPreview. destroy reads it to decide whether to call
   * stopPreview on the kit.
   */
  private boolean previewOn;
  /**
   * Inverted flag: true means the outgoing microphone is muted, so isMicOpen returns its negation
   * and isMutePushAudio returns it as is.
   */
  private boolean pushAudioState;
  /**
   * True while the camera is paused by pause or pauseVideoPush. resume and pauseVideoPush(false)
   * clear it.
   */
  private boolean pushVideoState;
  private ZegoAVKit mZegoAVKit;
  private ZegoAvConfig config;

  private ScreenOrientationListener orientationListener;

  /**
   * Shared limit for the per-stream play retries kept in streamRetryCountCache and for the push
   * retries kept in pushRetryCount.
   */
  public static final int RETRY_COUNT_MAX = 100;

  /**
   * Written by startPushStream, stopPush, onPublishStop and onPublishSucc.
   */
  private enum PublishStateMachine {
    NOT_START_PUBLISH,
    START_PUBLISH,
    START_CALL_STOP,
    PUBLISH_SUCCESS,
    PUBLISH_STOP_EXCEPTION,
    PUBLISH_STOP_NORMAL
  }
  /**
   * Per-stream state kept in streamPlayState. playInner sets START_PLAY, the first video frame
   * sets PLAY_SUCCESS, stopPlay sets START_CALL_STOP, and onPlayStop sets one of the two stop
   * states.
   */
  private enum PlayStateMachine {
    NOT_START_PLAY,
    START_PLAY,
    PLAY_SUCCESS,
    START_CALL_STOP,
    PLAY_STOP_EXCEPTION,
    PLAY_STOP_NORMAL
  }
  /**
   * Moved to START_LOG_IN by joinChannel, to success or failure by onLoginChannel, and to
   * LOGIN_OUT by leaveChannel.
   */
  private enum LoginStateMachine {
    NOT_LOGIN_IN,
    START_LOG_IN,
    LOGIN_IN_SUCCESS,
    LOGIN_IN_FAIL,
    LOGIN_OUT
  }

  /**
   * The URL play path refuses to start unless this is LOGIN_IN_SUCCESS. destroy logs out only in
   * that state.
   */
  private LoginStateMachine loginState = LoginStateMachine.NOT_LOGIN_IN;

  /**
   * Counts consecutive automatic play retries per stream. The count resets to 0 on the first
   * received video frame and in stopPlay, and destroy clears the map.
   */
  private Map<String, Integer> streamRetryCountCache = new HashMap<>();
  private Map<String, PlayStateMachine> streamPlayState = new HashMap<>();
  /**
   * Marks streams started through the URL play path. onPlayStop skips automatic retry for any
   * stream present here.
   */
  private Map<String, Boolean> rtmpStreamMap = new HashMap<>(1);
  private PublishStateMachine publishStateMachine = PublishStateMachine.NOT_START_PUBLISH;

  /**
   * Slot table filled by initZegoIndexList: slot number i is position i here. Its .code is what
   * the view and play calls receive, while the activate calls receive .ordinal().
   */
  private List<ZegoRemoteViewIndex> listZegoIndex = new ArrayList<>();
  /**
   * Stream ID to slot number. It mirrors the map below: getPlayIndex adds to both, stopPlay
   * removes from both, and destroy clears both.
   */
  private Map<String, Integer> mPlayerLayoutStreamIdToIndexMap = new HashMap<>();

  /**
   * Slot number to stream ID. findIndexToPlay treats a slot with no entry here as free.
   */
  private Map<Integer, String> mPlayerLayoutIndexToStreamIdMap = new HashMap<>();

  /**
   * Receives side data embedded in played streams. destroy detaches its callback so no messages
   * are dispatched during teardown.
   */
  private ZegoMediaSideInfo sideInfo;

  /**
   * Per-stream paused flag for video (true = paused). playInner adds false only when no entry
   * exists, and stopPlay removes the entry unless isBigClass is set.
   */
  private Map<String, Boolean> playerVideoState = new HashMap<>();
  /**
   * Per-stream paused flag for audio (true = paused), maintained the same way as playerVideoState.
   */
  private Map<String, Boolean> playerAudioState = new HashMap<>();

  /**
   * Stored by enableMirror and reapplied by previewInner after each startPreview. When true, the
   * mirror goes into the encoded capture and the local preview is left unmirrored.
   */
  private boolean encodeMirror;
  private boolean mirror;

  /**
   * Number of push retries since the last successful publish. onPublishSucc resets it to 0.
   */
  private int pushRetryCount;

  /**
   * Set to false by initZegoSDK and to true by engineCallback.onAVEngineStop. releaseZegoEngine
   * checks it so the kit is not uninitialized a second time after the engine-stop callback has
   * already done so.
   */
  private boolean unInit;

  /**
   * Remembered by startPushStream. startServerRecordWithStreamId uses it as the single input of
   * the mix.
   */
  private String pushStreamId;
  /**
   * Saved by startServerRecordWithStreamId so stopServerRecord can address the same mix task.
   */
  private String mixStreamId;

  /**
   * Kept between start and stop of server recording. stopServerRecord resends it with its input
   * list cleared.
   */
  private ZegoMixStreamConfig mixStreamConfig;
  private ZegoStreamMixer zegoStreamMixer = null;
  /**
   * Toggle that makes onPublishQualityUpdate forward only every second update. With updates 1, 2,
   * 3 and 4, the first call sets it true and returns, the second forwards and resets it, so
   * updates 2 and 4 reach the callbacks.
   */
  private boolean shouldCallBack = false;

  /**
   * 是否是大班课模式
   */
  boolean isBigClass = false;

  /**
   * The static clear-last-frame setting is applied before initZegoSDK creates the kit. The two
   * listener objects are then registered on the returned kit, and the slot table is filled last. A
   * failing init is reported through onError, but construction still completes and returns a
   * configured engine.
   */
  public LiveStreamZegoEngine(Context context, String appID, String signKey, int businessType,
                              boolean clearLastFrame) {
    super(context);
    if (clearLastFrame) {
      ZegoAVKit.setConfig("play_clear_last_frame=true");
    }
    mZegoAVKit = initZegoSDK(context, appID, signKey, businessType);
    mZegoAVKit.setZegoLiveCallback(new LiveStreamZegoLiveCallBack());
    mZegoAVKit.setZegoLiveEventCallback(new LiveStreamZegoEventCallBack());
    initZegoIndexList();
  }

  /**
   * Registered on the kit only inside destroy. When the engine stops, it uninitializes the kit,
   * marks unInit, and 500 ms later notifies and removes the pending destroy callbacks.
   */
  ZegoAVEngineCallback engineCallback = new ZegoAVEngineCallback() {
    @Override
    public void onAVEngineStart() {
      Log.i(TAG, "start: 音视频启动成功【zego】");
    }

    @Override
    public void onAVEngineStop() {
      Log.i(TAG, "destroy: 音视频销毁成功【zego】");
      mZegoAVKit.unInit();
      unInit = true;
      postDelay(() -> invokeDestroyCallbacks(), 500);
    }

    // Removes entries through the iterator so the list can shrink while it is being walked without
    // a ConcurrentModificationException. Null entries are skipped and stay in the list.
    private void invokeDestroyCallbacks() {
      Iterator<EngineDestroyCallback> iterator = destroyCallbacks.iterator();
      while (iterator.hasNext()) {
        EngineDestroyCallback destroyCallback = iterator.next();
        if (destroyCallback != null) {
          destroyCallback.destroySuccess();
          iterator.remove();
        }
      }
    }
  };

  /**
   * Scheduled by destroy 500 ms after teardown begins. It returns early when onAVEngineStop has
   * already uninitialized the kit, and otherwise uninitializes the kit and runs the same
   * notify-and-remove loop as invokeDestroyCallbacks.
   */
  private void releaseZegoEngine() {
    if (unInit || mZegoAVKit == null) {
      return;
    }
    Log.i(TAG, "destroy: 音视频销毁成功【zego】");
    mZegoAVKit.unInit();
    Iterator<EngineDestroyCallback> iterator = destroyCallbacks.iterator();
    while (iterator.hasNext()) {
      EngineDestroyCallback destroyCallback = iterator.next();
      if (destroyCallback != null) {
        destroyCallback.destroySuccess();
        iterator.remove();
      }
    }
  }

  /**
   * The payload starts with a 4-byte type header. Only type 1001 is decoded into a string and
   * handed to dispatchMessage on the UI thread, and every other type is dropped.
   */
  private void onMediaSideInfo(String streamID, ByteBuffer data, int length) {
    int type = getMediaTypeFrom(data, length);
    if (1001 == type) {
      final String message = getStringContent(data, length);
      log("zego recv => [%s] length => [%s]", message, length);
      runOnUiThread(() -> dispatchMessage(message));
    }
  }

  /**
   * The message reaches the LiveStreamMessageCallbacks only when MessageInterceptor.handleMessage
   * returns true for it. A false result stops it here.
   */
  private void dispatchMessage(String message) {
    MessageInterceptor messageInterceptor = MessageInterceptor.getInstance();
    boolean event = messageInterceptor.handleMessage(message);
    if (!event) {
      return;
    }
    log("accept message from zego => [%s]", message);
    if (liveStreamMessageCallbacks != null) {
      for (LiveStreamMessageCallback callback : liveStreamMessageCallbacks) {
        callback.onRecvMediaSideInfo(message);
      }
    }
  }

  /**
   * Returns the lowest slot with no stream recorded in mPlayerLayoutIndexToStreamIdMap. For
   * example, with slots 0 and 1 taken and 2 free, it returns 2. With all 32 taken, it returns
   * NO_INDEX.
   */
  private int findIndexToPlay() {
    for (int i = 0; i < listZegoIndex.size(); i++) {
      if (mPlayerLayoutIndexToStreamIdMap.get(i) == null) {
        return i;
      }
    }
    return NO_INDEX;
  }

  /**
   * Results whose seq differs from the request's seq are ignored. A result of 0 reports
   * onServerRecordStart to each callback, and any other result reports onServerRecordStop with
   * reason 12.
   */
  private void notifyServerRecordStartOrStop(int seq, int result, String mixStreamID,
                                             ZegoMixStreamResultEx resEx) {
    if (resEx.seq == seq) {
      for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
        int reason = 0;
        if (result == 0) {
          liveStreamCallback.onServerRecordStart();
        } else {
          reason = 12;
          liveStreamCallback.onServerRecordStop(reason);
        }
      }
    }
  }

  /**
   * Reads the first four bytes as a big-endian int using absolute get calls, so the buffer
   * position is not moved. Returns -1 for a null buffer, length under 4, or length past the limit.
   * For example, bytes 00 00 03 E9 give 3·256 + 233 = 1001.
   */
  private int getMediaTypeFrom(ByteBuffer data, int length) {
    if (data == null || length < 4 || length > data.limit()) {
      return -1;
    }
    // Masking with 0xff stops sign extension. Without it, a byte such as 0xE9 would widen to a
    // negative int and set every high bit of the result.
    return (data.get(0) & 0xff) << 24
      | (data.get(1) & 0xff) << 16
      | (data.get(2) & 0xff) << 8
      | (data.get(3) & 0xff);
  }

  /**
   * A stream that already has a slot keeps it, so repeated calls for one ID return the same
   * number. Otherwise the lowest free slot is recorded in both maps. Because this allocates,
   * calling setPlayMode or startPlayAudio for a new stream also reserves a slot.
   */
  private int getPlayIndex(String streamId) {
    int index = NO_INDEX;
    if (mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
      index = mPlayerLayoutStreamIdToIndexMap.get(streamId);
    } else {
      index = findIndexToPlay();
      if (index != NO_INDEX) {
        mPlayerLayoutStreamIdToIndexMap.put(streamId, index);
        mPlayerLayoutIndexToStreamIdMap.put(index, streamId);
      }
    }
    Logger.d("zego getPlayIndex:" + index + "  streamId:" + streamId);
    return index;
  }

  /**
   * Copies bytes 4 to length-1 as the message body, skipping the type header read by
   * getMediaTypeFrom. For example, length 10 yields a 6-byte payload. It returns an empty string
   * under the same invalid-input conditions, and new String(byte[]) decodes with the platform
   * default charset.
   */
  private String getStringContent(ByteBuffer data, int length) {
    String message = "";
    if (data == null || length < 4 || length > data.limit()) {
      return message;
    }
    byte[] messages = new byte[length - 4];
    for (int i = 0; i < messages.length; i++) {
      messages[i] = data.get(i + 4);
    }
    message = new String(messages);
    return message;
  }

  /**
   * Matches the result to the stop request by seq. Result 0 maps to reason 11 and any other result
   * to reason 12, and each callback then receives onServerRecordStop with that reason.
   */
  private void notifyServerRecordStopResult(int seq, int result, String mixStreamID,
                                            ZegoMixStreamResultEx resEx) {
    if (resEx.seq == seq) {
      int reason = 0;
      if (result == 0) {
        reason = 11;
      } else {
        reason = 12;
      }
      for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
        liveStreamCallback.onServerRecordStop(reason);
      }
    }
  }

  /**
   * The order matters: position i becomes slot i. The list size bounds findIndexToPlay, so it sets
   * how many streams can hold a slot at once (32 here).
   */
  private void initZegoIndexList() {
    listZegoIndex.add(ZegoRemoteViewIndex.First);
    listZegoIndex.add(ZegoRemoteViewIndex.Second);
    listZegoIndex.add(ZegoRemoteViewIndex.Third);
    listZegoIndex.add(ZegoRemoteViewIndex.Fourth);
    listZegoIndex.add(ZegoRemoteViewIndex.Fifth);
    listZegoIndex.add(ZegoRemoteViewIndex.Sixth);
    listZegoIndex.add(ZegoRemoteViewIndex.Seventh);
    listZegoIndex.add(ZegoRemoteViewIndex.Eighth);
    listZegoIndex.add(ZegoRemoteViewIndex.Ninth);
    listZegoIndex.add(ZegoRemoteViewIndex.Tenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Eleventh);
    listZegoIndex.add(ZegoRemoteViewIndex.Twelveth);
    listZegoIndex.add(ZegoRemoteViewIndex.Thirteenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Fourteenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Fifteenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Sixteenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Seventeenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Eighteenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Nineteenth);
    listZegoIndex.add(ZegoRemoteViewIndex.Twentieth);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentyFirst);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentySecond);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentyThird);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentyFourth);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentyFifth);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentySixth);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentySeventh);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentyEighth);
    listZegoIndex.add(ZegoRemoteViewIndex.TwentyNinth);
    listZegoIndex.add(ZegoRemoteViewIndex.Thirtieth);
    listZegoIndex.add(ZegoRemoteViewIndex.ThirtyFirst);
    listZegoIndex.add(ZegoRemoteViewIndex.ThirtySecond);
  }

  /**
   * Bad input does not abort init. An unparsable or empty appId leaves appID at 0, and an empty or
   * undecodable key leaves signKey empty. Each case is reported as error 4, and init still runs
   * with those values before the rest of the configuration is applied.
   */
  private ZegoAVKit initZegoSDK(Context context, String appId, String appSinKey, int businessType) {
    ZegoAVKit zegoAVKit = new ZegoAVKit();
    unInit = false;
    byte[] signKey = new byte[0];
    long appID = 0L;
    if (!TextUtils.isEmpty(appId)) {
      try {
        appID = Long.valueOf(appId);
      } catch (Exception e) {
        Logger.e("LiveStreamZegoManager initZegoSDK appID param Exception");
        e.printStackTrace();
        onError(4, "Zego appId is not a long value");
      }
    } else {
      onError(4, "Zego appId is not a long value");
    }
    if (!TextUtils.isEmpty(appSinKey)) {
      try {
        signKey = Base64.decode(appSinKey.getBytes(), Base64.DEFAULT);
      } catch (Exception e) {
        Logger.e("LiveStreamZegoManager initZegoSDK signKey param Exception");
        e.printStackTrace();
        onError(4, "Zego signkey is not a validate format");
      }
    } else {
      onError(4, "Zego signkey is null");
    }
    // Class-level settings applied before this instance's init call.
    ZegoAVKit.setAudioDeviceMode(1);
    ZegoAVKit.setPlayQualityMonitorCycle(6000);

    zegoAVKit.setBusinessType(businessType);
    // A false return is reported through onError, but the kit is still configured and returned.
    if (!zegoAVKit.init(appID, signKey, context.getApplicationContext())) {
      Logger.e("LiveStreamZegoManager initZegoSDK fail ");
      onError(4, "LiveStreamZegoManager initZegoSDK failed");
    }
    Logger.d("sdk version ---> zego = " + zegoAVKit.version());

    zegoAVKit.setFrontCam(SDKConfig.frontCam);
    zegoAVKit.enableAECWhenHeadsetDetected(true);
    zegoAVKit.setAudioBitrate(25_000);

    zegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
    zegoAVKit.setCapturePipelineScaleMode(1);
    // The anonymous listener captures the local zegoAVKit rather than the field, because the field
    // is only assigned after this method returns. destroy disables the listener.
    orientationListener = new ScreenOrientationListener(context) {

      @Override
      public void onChanged(int oldOrientation, int orientation) {
        // 只在两个横屏方向上同步给 SDK
        if (orientation == ORIENTATION_LANDSCAPE || orientation == ORIENTATION_LANDSCAPE_REVERSE) {
          zegoAVKit.setAppOrientation(orientation);
        }
      }
    };
    // Pushes the current default orientation before listening starts, so the kit has a value
    // before the first change event.
    zegoAVKit.setAppOrientation(orientationListener.getDefaultOrientation());
    orientationListener.enable();

    // Capture resolution always comes from encodeResolution. Encode resolution uses
    // encodeResolution only in high-resolution mode and seatsResolution otherwise. This config
    // object is kept in a field, and the later setters mutate it and re-apply it with setAVConfig.
    config = new ZegoAvConfig();
    config.setVideoCaptureResolution(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1]);
    if(SDKConfig.highResolution){
      config.setVideoEncodeResolution(SDKConfig.encodeResolution[0], SDKConfig.encodeResolution[1]);
    }else{
      config.setVideoEncodeResolution(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1]);
    }
    config.setVideoBitrate(SDKConfig.seatCaptureBitrate);
    config.setVideoFPS(SDKConfig.seatFps);
    zegoAVKit.setAVConfig(config);

    sideInfo = new ZegoMediaSideInfo();
    sideInfo.setMediaSideFlags(true, false, 1, 1, 0);
    // Routes each side-data packet to onMediaSideInfo, which filters on its type header.
    sideInfo.setZegoMediaSideCallback((streamID, data, length) -> onMediaSideInfo(streamID, data, length));
    return zegoAVKit;
  }

  /**
   * Fans the code and text out to every registered LiveStreamCallback. With no callbacks
   * registered, the error is dropped.
   */
  private void onError(int code, String error) {
    if (!liveStreamCallbacks.isEmpty()) {
      for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
        liveStreamCallback.onError(code, error);
      }
    }
  }

  /**
   * Treats publicUrls as RTMP URLs and passes no FLV URLs.
   */
  private void playInner(String streamId, View render, String[] publicUrls) {
    playInner(streamId, render, publicUrls, null);
  }

  /**
   * A FrameLayout has its children replaced by a fresh full-size TextureView that becomes the
   * local view, while any other view is used directly. Mirroring is applied after startPreview:
   * with encodeMirror, the mirror goes to capture and the preview is left unmirrored; otherwise
   * only the preview is mirrored.
   */
  private void previewInner(View preview, int viewMode) {
    ZegoVideoViewMode videoViewMode;
    // Every viewMode other than MODE_ASPECT_FILL means aspect fit.
    if (viewMode == MODE_ASPECT_FILL) {
      videoViewMode = ZegoVideoViewMode.ScaleAspectFill;
    } else {
      videoViewMode = ZegoVideoViewMode.ScaleAspectFit;
    }
    if (preview instanceof FrameLayout) {
      FrameLayout content = (FrameLayout) preview;
      content.removeAllViews();
      FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      TextureView textureView = new TextureView(preview.getContext());
      textureView.setLayoutParams(layoutParams);
      content.addView(textureView);
      mZegoAVKit.setLocalView(textureView);
    } else {
      mZegoAVKit.setLocalView(preview);
    }
    mZegoAVKit.setLocalViewMode(videoViewMode);
    mZegoAVKit.startPreview();
    if (encodeMirror) {
      mZegoAVKit.enableCaptureMirror(mirror);
      mZegoAVKit.enablePreviewMirror(false);
    } else {
      mZegoAVKit.enablePreviewMirror(mirror);
    }
    previewOn = true;
  }

  /**
   * Wraps a FrameLayout the same way previewInner does, allocates or reuses the stream's slot,
   * sets that slot's view mode, and then plays. When no slot is free, this path returns without
   * starting playback.
   */
  private void startPlayInner(String streamId, View render, int viewMode) {
    Log.d(TAG, "startPlayInner:" + streamId);
    if (render instanceof FrameLayout) {
      FrameLayout content = (FrameLayout) render;
      content.removeAllViews();
      FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      TextureView textureView = new TextureView(render.getContext());
      textureView.setLayoutParams(layoutParams);
      content.addView(textureView);
      // The new TextureView, not the container, becomes the remote view bound to the slot.
      render = textureView;
    }
    int playIndex = getPlayIndex(streamId);
    ZegoVideoViewMode videoViewMode;
    if (viewMode == MODE_ASPECT_FILL) {
      videoViewMode = ZegoVideoViewMode.ScaleAspectFill;
    } else {
      videoViewMode = ZegoVideoViewMode.ScaleAspectFit;
    }
    if (playIndex != NO_INDEX) {
      mZegoAVKit.setRemoteViewMode(listZegoIndex.get(playIndex).code, videoViewMode);
      playInner(streamId, render);
    }
  }

  /**
   * engineCallback is registered first so the engine-stop event reaches it. The side-data callback
   * is detached so no messages arrive during teardown. Preview is stopped only if open, and logout
   * happens only after a successful login. The kit itself is released 500 ms later by
   * releaseZegoEngine, while the slot maps and retry counts are cleared at once.
   */
  @Override
  public void destroy(EngineDestroyCallback destroyCallback) {
    super.destroy(destroyCallback);
    mZegoAVKit.setZegoAVEngineCallback(engineCallback);
    if (sideInfo != null) {
      sideInfo.setZegoMediaSideCallback(null);
    }

    if (isPreViewOpen()) {
      mZegoAVKit.stopPreview();
    }
    if (loginState == LoginStateMachine.LOGIN_IN_SUCCESS) {
      mZegoAVKit.logoutChannel();
    }
    if (orientationListener != null) {
      orientationListener.disable();
    }
    postDelay(() -> releaseZegoEngine(), 500);
    mPlayerLayoutStreamIdToIndexMap.clear();
    mPlayerLayoutIndexToStreamIdMap.clear();
    streamRetryCountCache.clear();
  }

  /**
   * pushAudioState stores the negation of enable. For example, enable=true leaves pushAudioState
   * false, so isMicOpen returns true and isMutePushAudio returns false.
   */
  @Override
  public void enableMicrophone(boolean enable) {
    super.enableMicrophone(enable);
    mZegoAVKit.enableMic(enable);
    //逻辑取反
    this.pushAudioState = !enable;
  }

  /**
   * Stores both flags for previewInner to reapply. On the encode path it returns true only if both
   * calls succeed, and && skips disabling the preview mirror when the capture mirror call returns
   * false. Returns false before the kit exists.
   */
  @Override
  public boolean enableMirror(boolean mirror, boolean encodeMirror) {
    if (mZegoAVKit == null) return false;
    this.mirror = mirror;
    this.encodeMirror = encodeMirror;
    if (encodeMirror) {
      return mZegoAVKit.enableCaptureMirror(mirror) && mZegoAVKit.enablePreviewMirror(false);
    } else {
      return mZegoAVKit.enablePreviewMirror(mirror);
    }
  }

  /**
   * True only when the stream has a recorded paused flag of false. A stream with no entry reports
   * false.
   */
  @Override
  public boolean isAudioPlaying(String streamId) {
    Boolean isPause = playerAudioState.get(streamId);
    return isPause != null && !isPause;
  }

  @Override
  public boolean isMicOpen() {
    return !this.pushAudioState;
  }

  /**
   * A stream with no recorded state reports false, meaning not muted.
   */
  @Override
  public boolean isMuteAudio(String streamId) {
    Boolean bMute = playerAudioState.get(streamId);
    if (bMute == null) {
      return false;
    } else {
      return bMute;
    }
  }

  @Override
  public boolean isMutePushAudio() {
    return this.pushAudioState;
  }

  @Override
  public boolean isMutePushVideo() {
    return pushVideoState;
  }

  @Override
  public boolean isMuteVideo(String streamId) {
    Boolean bMute = playerVideoState.get(streamId);
    if (bMute == null) {
      return false;
    } else {
      return bMute;
    }
  }

  @Override
  public boolean isPreViewOpen() {
    return previewOn;
  }

  /**
   * Same rule as isAudioPlaying, applied to the video flag.
   */
  @Override
  public boolean isVideoPlaying(String streamId) {
    Boolean value = playerVideoState.get(streamId);
    return value != null && !value;
  }

  @Override
  public String getStreamService() {
    return "ZEGO";
  }

  /**
   * Each missing precondition is reported with its own code (0 for no kit, 1 for an empty channel,
   * 2 for an empty user) and aborts the join. The login result arrives later in onLoginChannel.
   * Each join replaces the sound-level listener and restarts the monitor.
   */
  @Override
  public void joinChannel(String channel, String userId, String userName) {
    if (mZegoAVKit == null) {
      onError(0, "zegoAvkit is not init");
      return;
    }
    if (TextUtils.isEmpty(channel)) {
      onError(1, "zego join room id empty");
      return;
    }
    if ((TextUtils.isEmpty(userId))) {
      onError(2, "zego join user id empty");
      return;
    }
    ZegoUser user = new ZegoUser(userId, userName);
    mZegoAVKit.loginChannel(user, channel);
    loginState = LoginStateMachine.START_LOG_IN;
    ZegoSoundLevelMonitor.getInstance().setCycle(SOUND_LEVEL_CALL_BALK_INTERVAL);
    ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {
      @Override
      public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
        if (zegoSoundLevelInfos == null) {
          return;
        }
        if (zegoSoundLevelInfos.length > 0 && !soundLevelCallbacks.isEmpty()) {
          for (SoundLevelCallback soundLevelCallback : soundLevelCallbacks) {
            for (ZegoSoundLevelInfo info : zegoSoundLevelInfos) {
              if (info.soundLevel >= 0) {
                int level = (int) Math.min(info.soundLevel * 1.5, 100);
                soundLevelCallback.onPlaySoundLevelUpdate(info.streamID, level);
              }
            }
          }
        }
      }

      @Override
      public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
        if (zegoSoundLevelInfo == null) {
          return;
        }
        if (!soundLevelCallbacks.isEmpty()) {
          for (SoundLevelCallback soundLevelCallback : soundLevelCallbacks) {
            int level = (int) Math.min(zegoSoundLevelInfo.soundLevel * 1.5, 100);
            soundLevelCallback.onCaptureSoundLevelUpdate(zegoSoundLevelInfo.streamID, level);
          }
        }
      }
    });
    ZegoSoundLevelMonitor.getInstance().start();
  }

  /**
   * Logs out without checking loginState and stops the sound-level monitor started in joinChannel.
   */
  @Override
  public void leaveChannel() {
    mZegoAVKit.logoutChannel();
    loginState = LoginStateMachine.LOGIN_OUT;
    ZegoSoundLevelMonitor.getInstance().stop();
  }

  /**
   * Switches off the microphone device and the camera and marks both push flags as muted. resume
   * reverses all four steps.
   */
  @Override
  public void pause() {
    this.mZegoAVKit.enableMicDevice(false);
    this.mZegoAVKit.enableCamera(false);
    pushAudioState = true;
    pushVideoState = true;
  }

  /**
   * Only streams that currently hold a slot are affected. The activation flag is the negation of
   * pause, and the call receives the slot enum's ordinal().
   */
  @Override
  public void pauseAllAudioPlay(boolean pause) {
    for (Map.Entry<String, Integer> streamSlot : mPlayerLayoutStreamIdToIndexMap.entrySet()) {
      int zegoIndex = listZegoIndex.get(streamSlot.getValue()).ordinal();
      mZegoAVKit.activateAudioPlayStream(zegoIndex, !pause);
      this.playerAudioState.put(streamSlot.getKey(), pause);
    }
  }

  /**
   * Video counterpart of pauseAllAudioPlay, with the same slot-only scope and negated activation
   * flag.
   */
  @Override
  public void pauseAllVideoPlay(boolean pause) {
    for (Map.Entry<String, Integer> streamSlot : mPlayerLayoutStreamIdToIndexMap.entrySet()) {
      int index = streamSlot.getValue();
      int zegoIndex = listZegoIndex.get(index).ordinal();
      mZegoAVKit.activateVideoPlayStream(zegoIndex, !pause);
      this.playerVideoState.put(streamSlot.getKey(), pause);
    }
  }

  /**
   * The flag is stored even for a stream without a slot. Because playInner fills only absent
   * entries, a pause recorded before playback survives in playerAudioState.
   */
  @Override
  public void pauseAudioPlay(String streamId, boolean pause) {
    if (mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
      int index = mPlayerLayoutStreamIdToIndexMap.get(streamId);
      int zegoIndex = listZegoIndex.get(index).ordinal();
      mZegoAVKit.activateAudioPlayStream(zegoIndex, !pause);
    }
    playerAudioState.put(streamId, pause);
  }

  @Override
  public void pauseAudioPush(boolean pause) {
    // true to disable mic
    mZegoAVKit.enableMic(!pause);
    // Keeps isMicOpen and isMutePushAudio in line with the mic state just set.
    pushAudioState = pause;
  }

  /**
   * A stream without a slot is reported as error 5, yet its paused flag is still recorded.
   */
  @Override
  public void pauseVideoPlay(String streamId, boolean pause) {
    if (mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
      int index = mPlayerLayoutStreamIdToIndexMap.get(streamId);
      int zegoIndex = listZegoIndex.get(index).ordinal();
      mZegoAVKit.activateVideoPlayStream(zegoIndex, !pause);
    } else {
      onError(5, "can not find the player for stream id => " + streamId);
    }
    playerVideoState.put(streamId, pause);
  }

  @Override
  public void pauseVideoPush(boolean pause) {
    // enableCamera receives the negation, so pause=true turns the camera off, and pushVideoState
    // records pause.
    mZegoAVKit.enableCamera(!pause);
    pushVideoState = pause;
  }

  /**
   * Resets bitrate, encode resolution and fps on the shared config to the seat defaults. The
   * capture resolution is left as it is.
   */
  @Override
  public void restoreDefaultEncodeResolution() {
    this.config.setVideoBitrate(SDKConfig.seatCaptureBitrate);
    this.config.setVideoEncodeResolution(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1]);
    this.config.setVideoFPS(SDKConfig.seatFps);
    mZegoAVKit.setAVConfig(this.config);
  }

  /**
   * The camera is switched off around the capture-resolution change and switched back on after
   * setAVConfig, the same sequence setPreviewResolution uses.
   */
  @Override
  public void restoreDefaultPreviewResolution() {
    mZegoAVKit.enableCamera(false);
    this.config.setVideoCaptureResolution(SDKConfig.seatsResolution[0], SDKConfig.seatsResolution[1]);
    mZegoAVKit.setAVConfig(this.config);
    mZegoAVKit.enableCamera(true);
  }

  @Override
  public void resume() {
    this.mZegoAVKit.enableMicDevice(true);
    this.mZegoAVKit.enableCamera(true);
    pushAudioState = false;
    pushVideoState = false;
  }

  /**
   * A no-op for streams without a slot. The volume is passed through unchecked.
   */
  @Override
  public void setAudioVolume(String streamId, int volume) {
    Integer index = mPlayerLayoutStreamIdToIndexMap.get(streamId);
    if (index != null) {
      mZegoAVKit.setPlayVolume(volume, listZegoIndex.get(index).code);
    }
  }

  /**
   * Any value other than CAMERA_FRONT selects the rear camera. The kit's result is returned.
   */
  @Override
  public boolean setCameraPosition(int camera) {
    boolean front = (camera == CAMERA_FRONT);
    return mZegoAVKit.setFrontCam(front);
  }

  /**
   * A bitrate of 0 falls back to SDKConfig.captureVideoBitrate, and fps ≤ 0 keeps the previous
   * fps. For example, (640, 360, 0, 0) sets 640x360 at captureVideoBitrate with the fps unchanged.
   */
  @Override
  public void setEncodeConfig(int width, int height, int videoBitrate, int fps) {
    if (videoBitrate == 0) {
      config.setVideoBitrate(SDKConfig.captureVideoBitrate);
    } else {
      config.setVideoBitrate(videoBitrate);
    }
    if (fps > 0) {
      config.setVideoFPS(fps);
    }
    config.setVideoEncodeResolution(width, height);
    mZegoAVKit.setAVConfig(config);
  }

  /**
   * Because getPlayIndex allocates, calling this for a stream not yet playing reserves a slot for
   * it.
   */
  @Override
  public void setPlayMode(String streamId, int viewMode) {
    ZegoVideoViewMode clip = ZegoVideoViewMode.ScaleAspectFit;
    if (viewMode == MODE_ASPECT_FILL) {
      clip = ZegoVideoViewMode.ScaleAspectFill;
    }
    int index = getPlayIndex(streamId);
    if (index != NO_INDEX) {
      mZegoAVKit.setRemoteViewMode(listZegoIndex.get(index).code, clip);
    }
  }

  @Override
  public void setPreviewResolution(int width, int height) {
    mZegoAVKit.enableCamera(false);
    config.setVideoCaptureResolution(width, height);
    mZegoAVKit.setAVConfig(config);
    mZegoAVKit.enableCamera(true);
  }

  @Override
  public void startPlay(String streamId, FrameLayout renderView) {
    startPlay(streamId, renderView, MODE_ASPECT_FIT);
  }

  /**
   * Plays the stream on its slot with no remote view and then deactivates its video, leaving audio
   * only. With no free slot, nothing happens and no error is raised.
   */
  @Override
  public void startPlayAudio(String streamId) {
    Log.d(TAG, "startPlayAudio:" + streamId);
    int index = getPlayIndex(streamId);
    if (index != NO_INDEX) {
      mZegoAVKit.setRemoteView(listZegoIndex.get(index).code, null);
      mZegoAVKit.startPlayStream(streamId, listZegoIndex.get(index).code);
      mZegoAVKit.activateVideoPlayStream(listZegoIndex.get(index).ordinal(), false);
    }
  }

  @Override
  public void startPreview(FrameLayout preview) {
    startPreview(preview, MODE_ASPECT_FIT);
  }

  /**
   * Passes the stream ID for both arguments of startPublish. The ID is remembered for server
   * recording, and retryPush comes back through this method.
   */
  @Override
  public void startPushStream(String streamId) {
    mZegoAVKit.startPublish(streamId, streamId);
    publishStateMachine = PublishStateMachine.START_PUBLISH;
    pushStreamId = streamId;
  }

  /**
   * Builds a mix with one input, the pushed stream, placed from (0,0) to the encode width and
   * height so it fills the output. When config is null, both are 320x240. The output target is a
   * URL, and the returned seq ties the asynchronous result to this request.
   */
  @Override
  public void startServerRecordWithStreamId(String recordUrl, String mixStreamID) {
    if (zegoStreamMixer == null) {
      zegoStreamMixer = new ZegoStreamMixer();
    }
    mixStreamId = mixStreamID;
    // The local config shadows the field and is only read here.
    ZegoAvConfig config = this.config;
    ZegoMixStreamInfo info = new ZegoMixStreamInfo();
    mixStreamConfig = new ZegoMixStreamConfig();
    ZegoMixStreamInfo[] zegoMixStreamInfos = new ZegoMixStreamInfo[1];
    zegoMixStreamInfos[0] = info;
    info.streamID = pushStreamId;
    info.top = 0;
    info.left = 0;
    if (config != null) {
      mixStreamConfig.outputWidth = config.getVideoEncodeResolutionWidth();
      mixStreamConfig.outputHeight = config.getVideoEncodeResolutionHeight();
      info.right = config.getVideoEncodeResolutionWidth();
      info.bottom = config.getVideoEncodeResolutionHeight();
    } else {
      mixStreamConfig.outputWidth = 320;
      mixStreamConfig.outputHeight = 240;
      info.right = 320;
      info.bottom = 240;
    }
    mixStreamConfig.inputStreamList = zegoMixStreamInfos;
    mixStreamConfig.outputBitrate = 800_000;
    mixStreamConfig.outputAudioBitrate = 48000;
    mixStreamConfig.outputAudioConfig = 1;
    mixStreamConfig.outputFps = 15;
    ZegoMixStreamOutput output = new ZegoMixStreamOutput();
    output.isUrl = true;
    // The output target is "<recordUrl>/<mixStreamID>". For example, recordUrl "a" and id "b" give
    // "a/b".
    String target = String.format(Locale.ENGLISH, "%s/%s", recordUrl, mixStreamID);
    output.target = target;
    ZegoMixStreamOutput[] mixStreamOutputs = new ZegoMixStreamOutput[1];
    mixStreamOutputs[0] = output;
    mixStreamConfig.outputList = mixStreamOutputs;
    // 返回的序列号用于匹配混流结果回调
    int seq = zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamID);
    // The mixer keeps one callback, so each start or stop replaces the previous one. Only a result
    // carrying this request's seq reaches notifyServerRecordStartOrStop.
    zegoStreamMixer.setMixStreamExCallback((resultCode, mixStreamID1, resEx) -> notifyServerRecordStartOrStop(
      seq, resultCode, mixStreamID1, resEx));
  }

  /**
   * Only a stream with a slot is stopped. Its view is detached and its slot removed from both
   * maps, so findIndexToPlay can hand the slot out again, and its retry count returns to 0. In
   * big-class mode, the paused flags are kept for a later replay.
   */
  @Override
  public void stopPlay(String streamId) {
    super.stopPlay(streamId);
    if (mPlayerLayoutStreamIdToIndexMap.get(streamId) != null) {
      mZegoAVKit.stopPlayStream(streamId);
      Integer index = mPlayerLayoutStreamIdToIndexMap.get(streamId);
      mZegoAVKit.setRemoteView(listZegoIndex.get(index).code, null);
      mPlayerLayoutIndexToStreamIdMap.remove(index);
      mPlayerLayoutStreamIdToIndexMap.remove(streamId);
      streamPlayState.put(streamId, PlayStateMachine.START_CALL_STOP);
      streamRetryCountCache.put(streamId, 0);
      if (!isBigClass) {
        playerVideoState.remove(streamId);
        playerAudioState.remove(streamId);
      }
    }
    Logger.d("stopPlay:" + streamId);
  }

  @Override
  public void stopPreview() {
    // The base class runs first, then the kit stops previewing and previewOn is cleared for
    // isPreViewOpen.
    super.stopPreview();
    mZegoAVKit.stopPreview();
    previewOn = false;
  }

  /**
   * Stops preview as well as publishing. The final outcome arrives through onPublishStop.
   */
  @Override
  public void stopPush() {
    mZegoAVKit.stopPreview();
    mZegoAVKit.stopPublish();
    publishStateMachine = PublishStateMachine.START_CALL_STOP;
  }

  /**
   * Does nothing unless server recording was started first, since the mixer is created there. The
   * saved config is resent with a null input list under the saved mix stream ID, and its result is
   * matched by seq in notifyServerRecordStopResult.
   */
  @Override
  public void stopServerRecord() {
    if (zegoStreamMixer == null) {
      return;
    }
    if (mixStreamConfig == null) {
      mixStreamConfig = new ZegoMixStreamConfig();
    }
    mixStreamConfig.inputStreamList = null;
    // 返回的序列号用于匹配混流结果回调
    int seq = zegoStreamMixer.mixStreamEx(mixStreamConfig, mixStreamId);
    zegoStreamMixer.setMixStreamExCallback((resultCode, mixStreamID1, resEx) -> notifyServerRecordStopResult(
      seq, resultCode, mixStreamID1, resEx));
  }

  /**
   * The stream is marked in rtmpStreamMap before the slot check, so onPlayStop will not retry it
   * automatically. A non-null render is bound to the slot, and non-null URL arrays go into the
   * extra play info. Without a free slot, error 9 is raised.
   */
  private void playInner(String streamId, View render, String[] rtmpUrls, String[] flvUrls) {
    rtmpStreamMap.put(streamId, true);
    int index = getPlayIndex(streamId);
    if (index != NO_INDEX) {
      if (render != null) {
        mZegoAVKit.setRemoteView(listZegoIndex.get(index).code, render);
      }
      ZegoStreamExtraPlayInfo info = new ZegoStreamExtraPlayInfo();
      if (rtmpUrls != null) {
        info.rtmpUrls = rtmpUrls;
      }
      if (flvUrls != null) {
        info.flvUrls = flvUrls;
      }
      mZegoAVKit.startPlayStream(streamId, listZegoIndex.get(index).code, info);
      streamPlayState.put(streamId, PlayStateMachine.START_PLAY);
    } else {
      onError(9, "zego have no enough index for play");
    }
  }

  /**
   * The base class records the request first, then playback starts on a slot.
   */
  @Override
  public void startPlay(String streamId,
                        FrameLayout content, int viewMode) {
    super.startPlay(streamId, content, viewMode);
    startPlayInner(streamId, content, viewMode);
  }

  @Override
  public void startPreview(TextureView preview) {
    super.startPreview(preview);

    previewInner(preview, MODE_ASPECT_FIT);
  }

  @Override
  public boolean isStreamId() {
    return true;
  }

  @Override
  public void startPlay(String streamId,
                        FrameLayout content, int viewMode, String[] publicUrls) {
    startPlayInner(streamId, content, viewMode, publicUrls);
  }

  @Override
  public void startPreview(TextureView preview, int viewMode) {
    super.startPreview(preview, viewMode);
    previewInner(preview, viewMode);
  }

  /**
   * Plays into a TextureView with aspect fit by default.
   */
  @Override
  public void startPlay(String streamId, TextureView render) {
    super.startPlay(streamId, render);
    startPlayInner(streamId, render, MODE_ASPECT_FIT);
  }

  @Override
  public void startPreview(FrameLayout preview, int viewMode) {
    super.startPreview(preview, viewMode);
    previewInner(preview, viewMode);
  }

  /**
   * Receives play, publish, login and quality events from the kit and updates the enclosing
   * engine's maps and state. Each handler with a body either records state or fans the event out
   * to liveStreamCallbacks.
   */
  public class LiveStreamZegoLiveCallBack implements ZegoLiveCallback {

    @Override
    public void onCaptureVideoFirstFrame() {
    }

    /**
     * Forwards the captured frame size to every callback as a video size change.
     */
    @Override
    public void onCaptureVideoSize(int width, int height) {
      if (!liveStreamCallbacks.isEmpty()) {
        for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
          liveStreamCallback.onVideoSizeChanged(width, height);
        }
      }
    }

    @Override
    public void onLogWillOverwrite() {
    }

    /**
     * loginState is set before the callbacks run, so a callback that starts URL playback already
     * sees LOGIN_IN_SUCCESS.
     */
    @Override
    public void onLoginChannel(String roomId, int result) {
      if (result == 0) {
        loginState = LoginStateMachine.LOGIN_IN_SUCCESS;
      } else {
        loginState = LoginStateMachine.LOGIN_IN_FAIL;
      }
      if (!liveStreamCallbacks.isEmpty()) {
        for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
          if (result == 0) {
            liveStreamCallback.onLoginChannelSuccess(roomId);
          } else {
            liveStreamCallback.onLoginChannelFail(roomId);
          }
        }
      }
    }

    @Override
    public void onMixStreamConfigUpdate(int errorCode, String mixStreamId, HashMap<String,
      Object> param) {
    }

    /**
     * Every stream writes into the single shared playQuality object, which is overwritten on each
     * update. Quality is also forwarded as network quality with type 1 (publish updates use 0).
     * The resolution comes from playerResolutionMap and is null until onVideoSizeChanged has fired
     * for the stream.
     */
    @Override
    public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality playQuality) {
      String quality = String.valueOf(playQuality.quality);
      String vrndFps = String.valueOf(playQuality.vrndFps);
      String arndFps = String.valueOf(playQuality.arndFps); //音频采样率
      String pktLostRate = String.valueOf(playQuality.pktLostRate);
      String rtt = String.valueOf(playQuality.rtt);
      String vkbps = String.valueOf(playQuality.vkbps);
      String akbps = String.valueOf(playQuality.akbps);

      LiveStreamZegoEngine.this.playQuality.setPktLostRate(pktLostRate);
      LiveStreamZegoEngine.this.playQuality.setQuality(quality);
      LiveStreamZegoEngine.this.playQuality.setRtt(rtt);
      LiveStreamZegoEngine.this.playQuality.setVideoBitrate(vkbps);
      LiveStreamZegoEngine.this.playQuality.setVideoFPS(vrndFps);
      LiveStreamZegoEngine.this.playQuality.setAudioBitrate(akbps);
      LiveStreamZegoEngine.this.playQuality.setAudioSampleRate(arndFps);
      if (!liveStreamCallbacks.isEmpty()) {
        for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
          liveStreamCallback.onPlayQualityUpdate(streamId,
            LiveStreamZegoEngine.this.playQuality);
          liveStreamCallback.onNetworkQuality(1,
            Integer.parseInt(quality), streamId);
          liveStreamCallback.onVideoResolution(streamId,
            playerResolutionMap.get(streamId));
        }
      }
    }

    @Override
    public void onPlaySucc(String streamId, String channelName) {
    }

    /**
     * Reason 1 is treated as a normal stop. Any other reason marks the stream as failed. A stream
     * that holds a slot and did not start through URLs reports onPlayError with its current retry
     * count, then gets a retry 400 ms later while the count is under 100. Streams outside that
     * case only report onPlayError with count 0.
     */
    @Override
    public void onPlayStop(int stopReason, String streamId, String channelName) {
      Log.w(TAG, String.format("zego stop play %s with %s", streamId, stopReason));
      if (1 == stopReason) {
        streamPlayState.put(streamId, PlayStateMachine.PLAY_STOP_NORMAL);
        if (!liveStreamCallbacks.isEmpty()) {
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onPlayStop(streamId);
          }
        }
      } else {
        streamPlayState.put(streamId, PlayStateMachine.PLAY_STOP_EXCEPTION);
        int index = NO_INDEX;
        int playRetryCount = 0;
        if (mPlayerLayoutStreamIdToIndexMap.get(streamId) != null && !rtmpStreamMap.containsKey(streamId)) {
          index = mPlayerLayoutStreamIdToIndexMap.get(streamId);
          if (streamRetryCountCache.get(streamId) != null) {
            playRetryCount = streamRetryCountCache.get(streamId);
          }
          if (!liveStreamCallbacks.isEmpty()) {
            for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
              liveStreamCallback.onPlayError(playRetryCount, stopReason, streamId);
            }
          }
          // For example, the first failure reports count 0, schedules a retry and stores 1. Once
          // 100 consecutive failures have been counted, error 6 is raised instead. The first video
          // frame or stopPlay returns the count to 0.
          if (playRetryCount < RETRY_COUNT_MAX) {
            // The lambda needs an effectively final copy of the slot number.
            int finalIndex = index;
            postDelay(() -> retryPlay(streamId, finalIndex), 400);
            playRetryCount++;
            Log.w(TAG, String.format("zego retry stop play %s count %s", streamId, playRetryCount));
            streamRetryCountCache.put(streamId, playRetryCount);
          } else {
            if (!liveStreamCallbacks.isEmpty()) {
              for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
                liveStreamCallback.onError(6, "zego 拉流遇到严重问题");
              }
            }
          }
        } else {
          if (!liveStreamCallbacks.isEmpty()) {
            for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
              liveStreamCallback.onPlayError(playRetryCount, stopReason, streamId);
            }
          }
        }
      }
    }

    /**
     * Restarts the stream on the same slot without resetting the remote view or extra play info.
     */
    private void retryPlay(String streamId, int index) {
      mZegoAVKit.startPlayStream(streamId, listZegoIndex.get(index).code);
    }

    /**
     * Goes through startPushStream, so the publish state and pushStreamId are set again.
     */
    private void retryPush(String streamId) {
      startPushStream(streamId);
    }

    /**
     * Forwards publish metrics only on every second call, as shouldCallBack describes. Forwarded
     * updates go out with network-quality type 0 and the current encode resolution as "WxH", for
     * example "640x360".
     */
    @Override
    public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality publishQuality) {
      if (!shouldCallBack) {
        shouldCallBack=true;
        return ;
      }
      String quality = String.valueOf(publishQuality.quality);
      String vencFps = String.valueOf(publishQuality.vencFps);
      String pktLostRate = String.valueOf(publishQuality.pktLostRate);

      String rtt = String.valueOf(publishQuality.rtt);
      String vkbps = String.valueOf(publishQuality.vkbps);
      String akbps = String.valueOf(publishQuality.akbps);
      String anetFps = String.valueOf(publishQuality.anetFps);  //音频采样率

      LiveStreamZegoEngine.this.publishQuality.setPktLostRate(pktLostRate);
      LiveStreamZegoEngine.this.publishQuality.setQuality(quality);
      LiveStreamZegoEngine.this.publishQuality.setRtt(rtt);
      LiveStreamZegoEngine.this.publishQuality.setVideoBitrate(vkbps);
      LiveStreamZegoEngine.this.publishQuality.setVideoFPS(vencFps);
      LiveStreamZegoEngine.this.publishQuality.setAudioBitrate(akbps);
      LiveStreamZegoEngine.this.publishQuality.setAudioSampleRate(anetFps);
      if (!liveStreamCallbacks.isEmpty()) {
        for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
          liveStreamCallback.onPublishQualityUpdate(streamId,
            LiveStreamZegoEngine.this.publishQuality);
          liveStreamCallback.onNetworkQuality(0,
            Integer.parseInt(quality), streamId);
          liveStreamCallback.onPushVideoResolution(
            config.getVideoEncodeResolutionWidth() + "x" + config.getVideoEncodeResolutionHeight());
        }
      }
      shouldCallBack = false;
    }

    /**
     * Reason 1 is a normal stop and is only forwarded. Other reasons mark publishing as failed,
     * report onPublishError with the current count, and schedule a retry 400 ms later while
     * pushRetryCount is under 100. Once it reaches 100, neither a retry nor an error follows.
     */
    @Override
    public void onPublishStop(int stopReason, String streamId) {
      Log.w(TAG, String.format("zego stop push %s", streamId));
      if (1 == stopReason) {
        if (!liveStreamCallbacks.isEmpty()) {
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onPublishStop(streamId);
          }
        }
      } else {
        publishStateMachine = PublishStateMachine.PUBLISH_STOP_EXCEPTION;
        if (!liveStreamCallbacks.isEmpty()) {
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onPublishError(pushRetryCount, stopReason, streamId);
          }
        }
        if (pushRetryCount < RETRY_COUNT_MAX) {
          postDelay(() -> retryPush(streamId), 400);
          pushRetryCount++;
          Log.w(TAG,
            String.format("zego retry push count %s retCode => %d", pushRetryCount,
              stopReason));
        }
      }
    }

    /**
     * A successful publish resets the push retry count, so the 100-retry budget applies per run of
     * consecutive failures.
     */
    @Override
    public void onPublishSucc(String streamId, HashMap<String, Object> streamInfo) {
      Log.i(TAG, String.format("zego start push %s success", streamId));
      pushRetryCount = 0;
      publishStateMachine = PublishStateMachine.PUBLISH_SUCCESS;
      if (!liveStreamCallbacks.isEmpty()) {
        for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
          liveStreamCallback.onPublishSuccess(streamId);
        }
      }
    }

    @Override
    public void onRecvRemoteAudioFirstFrame(String streamId) {
    }

    /**
     * The first received video frame is what marks a play as successful here. It resets that
     * stream's retry budget.
     */
    @Override
    public void onRecvRemoteVideoFirstFrame(String streamId) {
      Log.i(TAG, String.format("zego start play %s success", streamId));
      streamPlayState.put(streamId, PlayStateMachine.PLAY_SUCCESS);
      streamRetryCountCache.put(streamId, 0);
      if (!liveStreamCallbacks.isEmpty()) {
        for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
          liveStreamCallback.onPlaySuccess(streamId);
        }
      }
    }

    @Override
    public void onRemoteCameraStatusUpdate(String streamID, int status, int reason) {
    }

    @Override
    public void onRemoteMicStatusUpdate(String streamID, int status, int reason) {
    }

    @Override
    public void onRenderRemoteVideoFirstFrame(String streamId) {
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap localBitmap) {
    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap remoteBitmap, int remoteIndex) {
    }

    /**
     * Stores the size as "WxH", for example 640 and 360 give "640x360". onPlayQualityUpdate reads
     * this value.
     */
    @Override
    public void onVideoSizeChanged(String streamId, int width, int height) {
      playerResolutionMap.put(streamId, width + "x" + height);
    }
  }

  /**
   * Events without an info map or a StreamID entry are dropped, and events other than 7–10 fall
   * through the switch without effect. Each handled event is forwarded with the source tag "zego".
   */
  public class LiveStreamZegoEventCallBack implements ZegoLiveEventCallback {
    @Override
    public void onLiveEvent(int event, HashMap<String, String> info) {
      if (info == null) {
        return;
      }
      String streamID = info.get("StreamID");
      if (streamID == null) {
        return;
      }
      // 7/8: 视频卡顿开始/结束，9/10: 音频卡顿开始/结束
      switch (event) {
        case 7:
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onVideoCatonStart("zego", streamID);
          }
          break;
        case 8:
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onVideoCatonEnd("zego", streamID);
          }
          break;
        case 9:
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onAudioCatonStart("zego", streamID);
          }
          break;
        case 10:
          for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
            liveStreamCallback.onAudioCatonEnd("zego", streamID);
          }
          break;
      }
    }
  }

  /**
   * Binds a non-null render to the slot, starts playback and marks START_PLAY. Paused flags
   * default to false only when absent, so a pause recorded before playback is kept.
   */
  private void playInner(String streamId, View render) {
    int index = getPlayIndex(streamId);
    if (index != NO_INDEX) {
      if (render != null) {
        mZegoAVKit.setRemoteView(listZegoIndex.get(index).code, render);
      }
      mZegoAVKit.startPlayStream(streamId, listZegoIndex.get(index).code);
      streamPlayState.put(streamId, PlayStateMachine.START_PLAY);
      Boolean videoMute = playerVideoState.get(streamId);
      if (videoMute == null) {
        playerVideoState.put(streamId, false);
      }

      Boolean audioMute = playerAudioState.get(streamId);
      if (audioMute == null) {
        playerAudioState.put(streamId, false);
      }
    } else {
      onError(9, "zego have no enough index for play");
    }
  }

  /**
   * After playback starts, every callback is told onStartLianMai.
   */
  @Override
  public void startPlay(String streamId, TextureView render, int viewMode) {
    super.startPlay(streamId, render, viewMode);
    startPlayInner(streamId, render, viewMode);
    for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
      liveStreamCallback.onStartLianMai();
    }
  }

  /**
   * URL variant for a TextureView. After playback starts, every callback is told onStopLiamMai.
   */
  @Override
  public void startPlay(String streamId, TextureView render, int viewMode, String[] publicUrls) {
    super.startPlay(streamId, render, viewMode, publicUrls);
    startPlayInner(streamId, render, viewMode, publicUrls);

    for (LiveStreamCallback liveStreamCallback : liveStreamCallbacks) {
      liveStreamCallback.onStopLiamMai();
    }
  }

  /**
   * A FrameLayout is emptied and given a TextureView before the login check, so its children are
   * replaced even when playback is refused. Playback needs LOGIN_IN_SUCCESS, and any other state
   * raises error 3 and returns.
   */
  private void startPlayInner(String streamId, View render, int viewMode, String[] publicUrls) {
    Log.d(TAG, "startPlayInner:" + streamId);
    if (render instanceof FrameLayout) {
      FrameLayout content = (FrameLayout) render;
      content.removeAllViews();
      FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      TextureView textureView = new TextureView(render.getContext());
      textureView.setLayoutParams(layoutParams);
      content.addView(textureView);
      render = textureView;
    }
    if (loginState != LoginStateMachine.LOGIN_IN_SUCCESS) {
      onError(3, "登录状态为:" + loginState);
      return;
    }
    int playIndex = getPlayIndex(streamId);

    ZegoVideoViewMode videoViewMode;
    if (viewMode == MODE_ASPECT_FILL) {
      videoViewMode = ZegoVideoViewMode.ScaleAspectFill;
    } else {
      videoViewMode = ZegoVideoViewMode.ScaleAspectFit;
    }
    if (playIndex != NO_INDEX) {
      mZegoAVKit.setRemoteViewMode(listZegoIndex.get(playIndex).code, videoViewMode);
      playInner(streamId, render, publicUrls);
    }

    // Set after every attempt that passes the login check, including one that found no free slot.
    // From then on, stopPlay keeps paused flags for all streams.
    isBigClass = true;
  }
}
