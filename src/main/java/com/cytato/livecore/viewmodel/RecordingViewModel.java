/*
 * Drives the local user's camera and microphone publishing through a LiveStreamEngine and tells
 * other room members about that stream over a ChannelService. Callers wire it with setWcrContext,
 * setRxPermissions, setApp and setChannelService, and call setStreamEngine only after the context
 * is set. Channel messages that arrive while no engine is usable are cached, then replayed by
 * streamEngineDone once onLoginChannelSuccess fires. The flags previewing, isPublishing and
 * isRecording let restoreStream restart preview, publish and server recording after the engine
 * becomes usable again or the app returns to the foreground. Engine callbacks and channel commands
 * fan out to every registered Listener.
 */
package com.cytato.livecore.viewmodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.Mirror;
import com.cytato.livecore.model.Mute;
import com.cytato.livecore.model.StreamAdd;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.StreamRemove;
import com.cytato.livecore.model.UpdateStreamDeviceStatus;
import com.cytato.livecore.model.WcrClassJoinInfo;
import com.cytato.livecore.network.Reporter;
import com.cytato.livecore.room.WcrLiveRoom;
import com.cytato.livestream.engine.AbstractLiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamCallback;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.livestream.interfaces.SoundLevelCallback;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordingViewModel extends AbstractViewModel {

    /**
     * Device selectors for status messages: updateDeviceStatus writes stream type "1" for VIDEO
     * and "2" for any other value, so AUDIO maps to "2".
     */
    public static final int VIDEO = 1;
    public static final int AUDIO = 2;

    private RxPermissions rxPermissions;
    private ChannelService channelService;
    private LiveStreamEngine streamEngine;
    private WcrContext wcrContext;

    private Application app;

    /**
     * Raw text of channel messages received while the engine is missing or not available.
     * handleCacheMsgs replays them in arrival order and then empties the list.
     */
    private List<String> cacheMsgs = new ArrayList<>();
    /**
     * Listener list in registration order. addListener skips an instance that is already present,
     * so each listener gets one call per event.
     */
    private List<Listener> listeners = new ArrayList<>();
    /**
     * Becomes false in setStreamEngine, in reset, and when a teacher join names a different stream
     * service. Becomes true in streamEngineDone or setStreamEngineAvailable. Most engine
     * operations log and return false while it is false.
     */
    private boolean available;
    /**
     * The forAll flag of the last muteAudio command aimed at this user. It is passed back to
     * listeners by backForeground, and setChannelService resets it to false.
     */
    private boolean lastMuteAll;
    /**
     * 真实录制状态标记
     */
    private boolean audioRecord = true;
    /**
     * 真实录制状态标记
     */
    private boolean videoRecord = true;
    /**
     * 是否是全员广播, 全员广播  需要发布变更给全员
     */
    private boolean isStreamBroadcast = true;
    /**
     * The view and mode of the last preview that started with camera permission. restoreStream
     * uses them to start the same preview again.
     */
    private View playerView;
    private int previewMode;
    /**
     * 预览及开始中的各种状态标记
     */
    private boolean inBackground;
    /**
     * Set by a teacher join whose stream service differs from the engine's. backForeground
     * restores streams only while it is set, and streamEngineDone clears it only when running in
     * the foreground.
     */
    private boolean streamChanged;
    /**
     * These record what the caller asked for, not what the engine confirmed, so restoreStream can
     * repeat each request later.
     */
    private boolean previewing;
    private boolean isPublishing;
    private boolean isRecording;
    /**
     * The mix stream id from the last startServerRecordWithStreamId call. restoreStream resends it
     * only when isRecording is true and the id is non-empty.
     */
    private String mixStreamId;
    /**
     * Copied into every addStream message built by addStreamInner. It defaults to "2".
     */
    private String playMode = "2";

    /**
     * When false, device-status and background notices go directly to the class teacher ID,
     * whatever target the caller passes.
     */
    public void setStreamBroadcast(boolean streamBroadcast) {
        isStreamBroadcast = streamBroadcast;
    }

    public String getPlayMode() {
        return playMode;
    }

    public void setPlayMode(String playMode) {
        this.playMode = playMode;
    }

    /**
     * The callbacks are invoked directly inside the engine and channel handlers of this class, in
     * listener registration order.
     */
    public interface Listener {
        void onPermissionDenied(String permission);

        void onPublishSuccess(String streamId);

        void onPublishError(int errorCode, String streamId);

        void onPublishStop(int code);

        void onStartServerRecord();

        void onStopServerRecord(int code);

        void onAudioVolumeChange(int level);

        void onUpdateVideoStatus(boolean isVideoRecord, boolean fromBackground);

        void onUpdateAudioStatus(boolean isAudioRecord, boolean forAll, boolean fromBackground);

        void onMirrorChanged(boolean mirrored);

        void onNetworkQuality(int level);
    }

    /**
     * A no-op implementation so that callers can override only the events they need.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onPermissionDenied(String permission) {

        }

        @Override
        public void onPublishSuccess(String streamId) {

        }

        @Override
        public void onPublishError(int errorCode, String streamId) {

        }

        @Override
        public void onPublishStop(int code) {

        }

        @Override
        public void onStartServerRecord() {

        }

        @Override
        public void onStopServerRecord(int code) {

        }

        @Override
        public void onAudioVolumeChange(int level) {

        }

        @Override
        public void onUpdateVideoStatus(boolean isVideoRecord, boolean fromBackground) {

        }

        @Override
        public void onUpdateAudioStatus(boolean isAudioRecord, boolean forAll, boolean fromBackground) {

        }

        @Override
        public void onMirrorChanged(boolean mirrored) {

        }

        @Override
        public void onNetworkQuality(int level) {

        }
    }


    /**
     * Each cached command is parsed only to read its api field and is then dispatched through
     * handleMessage with its original text. A parse failure logs and returns before clear, so the
     * whole list stays cached.
     */
    private void handleCacheMsgs() {
        if (cacheMsgs == null || cacheMsgs.isEmpty()) {
            return;
        }
        for (String command : cacheMsgs) {
            JSONObject object;
            try {
                object = new JSONObject(command);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", command);
                return;
            }
            String api = object.optString("api");
            handleMessage(command, api);
        }
        // Clearing after the loop is safe because handleMessage never adds to cacheMsgs.
        cacheMsgs.clear();
    }

    /**
     * Runs when the engine reports a successful channel login.
     */
    private void streamEngineDone() {
        // This must be set before the replay, because handleJoinMsg drops joins while available is
        // false.
        available = true;
        handleCacheMsgs();
        // In the background nothing is restarted and streamChanged stays set, so backForeground
        // performs the restore when the app returns.
        if (!inBackground) {
            restoreStream();
            streamChanged = false;
        }
    }


    /**
     * optString returns an empty string for a missing api, so such messages fall to the default
     * branch and are ignored, as is any unknown api.
     */
    private void handleMessage(String command, String api) {
        switch (api) {
            case "join":
                handleJoinMsg(command);
                break;
            case "muteAudio":
                handleMuteAudio(command);
                break;
            case "muteVideo":
                handleMuteVideo(command);
                break;
            case "bmirror":
                // A mirror command is only forwarded to listeners. Nothing here changes the
                // engine's mirroring.
                Mirror mirror = JSONUtils.toObject(command, Mirror.class);
                if (listeners != null) {
                    for (Listener listener : listeners) {
                        listener.onMirrorChanged(mirror.isMirror());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Answers a member who joined while this user is publishing, so the newcomer learns about the
     * local stream.
     */
    private void handleJoinMsg(String command) {
        StreamJoin streamJoin = Json.get().toObject(command, StreamJoin.class);
        StringBuilder builder = new StringBuilder("recordingVM handleJoinMsg ---> ");
        builder.append("isPublishing = ").append(isPublishing);
        builder.append(" --- available = ").append(available);
        log(builder.toString());
        // The join text is parsed before this check, but joins that arrive while not publishing or
        // not available are dropped, not cached.
        if (!isPublishing || !available) {
            log("recordingVM handle join msg publishing is no");
            return;
        }
        String streamService = streamEngine.getStreamService();
        // In a large class a join triggers no messages at all. Otherwise the addStream goes
        // directly to the joiner's actor ID.
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            addStreamInner(streamService, streamJoin.getActorId());
        }
        // In the background the joiner gets the background notice (status "6") instead of device
        // status. In the foreground both device statuses are sent with a null target, which means
        // a broadcast or a message to the teacher, depending on isStreamBroadcast.
        if (inBackground) {
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                notifyUserToBackground(streamJoin.getActorId());
            }
        } else {
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                updateDeviceStatus(AUDIO, audioRecord, null);
                updateDeviceStatus(VIDEO, videoRecord, null);
            }
        }
    }

    /**
     * A muted value of 0 means the device is on. For example, muted=1 gives false.
     */
    private void handleMuteAudio(String command) {
        Mute streamMute = Json.get().toObject(command, Mute.class);
        String userId = wcrContext.getClassJoinInfo().getUser().getUserId();
        String actorId = streamMute.getActorId();
        // Commands for other actors are ignored.
        if (actorId.equals(userId)) {
            lastMuteAll = streamMute.isForAll();
            // In the background only audioRecord is updated, and backForeground later reports it.
            // In the foreground the mic state is reported and listeners are told, but audioRecord
            // and the engine are left for listeners to change, for example through setRecordAudio.
            if (inBackground) {
                audioRecord = streamMute.getMuted() == 0;
            } else {
                Reporter.getInstance().reportMic(app, userId, streamMute.getMuted() == 0);
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        listener.onUpdateAudioStatus(streamMute.getMuted() == 0, streamMute.isForAll(), false);
                    }
                }
            }
        }
    }

    /**
     * This mirrors handleMuteAudio for video, except that it sends no report and does not touch
     * lastMuteAll.
     */
    private void handleMuteVideo(String command) {
        Mute streamMute = Json.get().toObject(command, Mute.class);
        String userId = wcrContext.getClassJoinInfo().getUser().getUserId();
        String actorId = streamMute.getActorId();
        if (actorId.equals(userId)) {
            if (inBackground) {
                videoRecord = streamMute.getMuted() == 0;
            } else {
                if (listeners.size() != 0) {
                    for (Listener listener : listeners) {
                        listener.onUpdateVideoStatus(streamMute.getMuted() == 0, false);
                    }
                }
            }
        }
    }

    /**
     * Restores in a fixed order: preview first, then publish, then server recording. Each step
     * runs only if its flag shows the caller had requested it.
     */
    private void restoreStream() {
        if (previewing && playerView != null) {
            previewInner(playerView, previewMode);
        }
        if (isPublishing) {
            startPublish();
        }
        // Server recording needs both the flag and a non-empty remembered mix stream id.
        if (isRecording && !TextUtils.isEmpty(mixStreamId)) {
            startServerRecordWithStreamId(mixStreamId);
        }
    }

    /**
     * Shared by both startPreview overloads and by restoreStream. It returns true only when camera
     * permission is granted and the preview was started and remembered.
     */
    private boolean previewInner(View renderView, int previewMode) {
        Utils.checkNotNull(streamEngine);
        String permission = Manifest.permission.CAMERA;
        if (!rxPermissions.isGranted(permission)) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onPermissionDenied(permission);
                }
            }
            // Without permission, services whose name does not match this string (compared
            // case-insensitively) still get a preview call. The view is not remembered and
            // previewing stays false, so restoreStream will not repeat it.
            if (!streamEngine.getStreamService().equalsIgnoreCase("ZEGO")) {
                if (renderView instanceof FrameLayout) {
                    streamEngine.startPreview((FrameLayout) renderView, previewMode);
                } else {
                    streamEngine.startPreview((TextureView) renderView, previewMode);
                }
            }
            return false;
        }
        // Only views previewed with permission are stored for restoreStream.
        playerView = renderView;
        this.previewMode = previewMode;
        // Any view that is not a FrameLayout is cast to TextureView. The public entry points pass
        // only these two types.
        if (renderView instanceof FrameLayout) {
            streamEngine.startPreview((FrameLayout) renderView, previewMode);
        } else {
            streamEngine.startPreview((TextureView) renderView, previewMode);
        }
        previewing = true;
        return true;
    }

    public void cleanListener() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Clears only availability, preview and publish flags. isRecording, mixStreamId, cached
     * messages and listeners are kept, and no engine call is made.
     */
    public void reset() {
        available = false;
        previewing = false;
        isPublishing = false;
    }

    public boolean isPublishing() {
        return isPublishing;
    }

    /**
     * Duplicates are detected with equals, so adding the same listener twice has no effect.
     */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public boolean isAudioRecord() {
        return audioRecord;
    }

    public boolean isVideoRecord() {
        return videoRecord;
    }

    /**
     * The permission check comes before the availability check. With the camera denied, status "5"
     * is sent whatever the record argument is (except in large classes), and false is returned.
     */
    public boolean setRecordVideo(boolean record) {
        Utils.checkNotNull(streamEngine);
        String permission = Manifest.permission.CAMERA;
        if (!rxPermissions.isGranted(permission)) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onPermissionDenied(permission);
                }
            }
            // Status "5" is the value these methods send whenever the device permission is
            // missing.
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                updateDeviceStatus(VIDEO, "5", null);
            }
            return false;
        }
        if (!available) {
            log("setRecordVideo: liveStreamEngine not init");
            return false;
        }
        log("set video record -> %s", record);
        // The engine takes a pause flag, so it is inverted: record=true becomes
        // pauseVideoPush(false).
        streamEngine.pauseVideoPush(!record);
        videoRecord = record;
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            updateDeviceStatus(VIDEO, videoRecord, null);
        }
        return true;
    }

    /**
     * Same flow as setRecordVideo, but for the RECORD_AUDIO permission and the microphone.
     */
    public boolean setRecordAudio(boolean record) {
        Utils.checkNotNull(streamEngine);
        String permission = Manifest.permission.RECORD_AUDIO;
        if (!rxPermissions.isGranted(permission)) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onPermissionDenied(permission);
                }
            }
            if (!WcrLiveRoom.isLargeClass(wcrContext)) {
                updateDeviceStatus(AUDIO, "5", null);
            }
            return false;
        }
        if (!available) {
            log("setRecordAudio: liveStreamEngine not init");
            return false;
        }
        // Unlike video, the microphone call takes the record value unchanged.
        streamEngine.enableMicrophone(record);
        log("set audio record -> %s", record);
        audioRecord = record;
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            updateDeviceStatus(AUDIO, audioRecord, null);
        }
        return true;
    }

    /**
     * Reads the engine's push state, not audioRecord, so the two can differ, for example after a
     * foreground muteAudio command.
     */
    public boolean isAudioMute() {
        Utils.checkNotNull(streamEngine);
        return streamEngine.isMutePushAudio();
    }

    public boolean isVideoMute() {
        Utils.checkNotNull(streamEngine);
        return streamEngine.isMutePushVideo();
    }

    /**
     * Passes both the requested mirror and the room config's encode-mirror setting, and returns
     * the engine's result unchanged.
     */
    public boolean enableMirror(boolean mirror) {
        Utils.checkNotNull(streamEngine);
        boolean result = streamEngine.enableMirror(mirror, wcrContext.getRoomConfigInfo().isEncodeMirror());
        return result;
    }

    public void setCameraPosition(int position) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setCameraPosition(position);
    }

    /**
     * Passes 0 for bitrate and frame rate. The engine decides what 0 means.
     */
    public void setEncodeConfig(int encodeWidth, int encodeHeight) {
        setEncodeConfig(encodeWidth, encodeHeight, 0, 0);
    }

    public void setEncodeConfig(int encodeWidth, int encodeHeight, int bitrate, int encodeFps) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setEncodeConfig(encodeWidth, encodeHeight, bitrate, encodeFps);
    }

    public void setPreviewResolution(int width, int height) {
        Utils.checkNotNull(streamEngine);
        streamEngine.setPreviewResolution(width, height);
    }

    public void setEncodeToDefaultResolution() {
        Utils.checkNotNull(streamEngine);
        streamEngine.restoreDefaultEncodeResolution();
    }

    public void setPreviewToDefaultResolution() {
        Utils.checkNotNull(streamEngine);
        streamEngine.restoreDefaultPreviewResolution();
    }


    @SuppressLint("CheckResult")
    public boolean startPreview(FrameLayout frameLayout, int previewMode) {
        return previewInner(frameLayout, previewMode);
    }

    public boolean startPreview(TextureView textureView, int previewMode) {
        return previewInner(textureView, previewMode);
    }

    /**
     * Unlike the other engine wrappers, there is no null check here. playerView is kept, but
     * previewing=false stops restoreStream from restarting it.
     */
    public boolean stopPreview() {
        streamEngine.stopPreview();
        previewing = false;
        return true;
    }

    /**
     * Missing permissions are reported and announced, but they do not stop the publish. Only an
     * unavailable engine makes this return false.
     */
    public boolean startPublish() {
        Utils.checkNotNull(wcrContext);
        Utils.checkNotNull(streamEngine);
        // This is set before any check, so a publish requested before the engine is available is
        // remembered. restoreStream then starts it from streamEngineDone.
        isPublishing = true;
        String permission = Manifest.permission.CAMERA;
        if (!rxPermissions.isGranted(permission)) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onPermissionDenied(permission);
                }
            }
            // With a null target, addStreamInner broadcasts, or sends to the teacher in a large
            // class. updateDeviceStatus with "5" still follows the isStreamBroadcast rule, and
            // unlike handleJoinMsg, neither call checks for a large class here.
            addStreamInner(streamEngine.getStreamService(), null);
            updateDeviceStatus(VIDEO, "5", null);
        }
        permission = Manifest.permission.RECORD_AUDIO;
        if (!rxPermissions.isGranted(permission)) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onPermissionDenied(permission);
                }
            }
            updateDeviceStatus(AUDIO, "5", null);
        }
        // When this check fails, the permission notices above have already been sent.
        if (!available) {
            log("startPublish: liveStreamEngine not init");
            return false;
        }
        String url = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        streamEngine.startPushStream(url);
        log("start publish with -> %s", url);
        return true;
    }

    /**
     * removeStream runs even when stopPublishNotNotify returned false because the engine was not
     * available.
     */
    public boolean stopPublish() {
        stopPublishNotNotify();
        removeStream();
        return true;
    }

    /**
     * Stops the engine push and reports the stop without sending removeStream. If the engine is
     * unavailable, it returns false and isPublishing stays true.
     */
    public boolean stopPublishNotNotify() {
        Utils.checkNotNull(wcrContext);
        Utils.checkNotNull(streamEngine);
        if (!available) {
            log("stopPublish: liveStreamEngine not init");
            return false;
        }
        // The reported id is regenerated from the context and service, not taken from the engine.
        streamEngine.stopPush();
        String url = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        Reporter.getInstance().reportStopPublish(app, url, streamEngine.getStreamService());
        log("stop publish");
        isPublishing = false;
        return true;
    }

    /**
     * 开启服务端录制
     *
     * @param mixStreamId 录制流名
     * @return 是否成功
     */
    public boolean startServerRecordWithStreamId(String mixStreamId) {
        // Only camera permission is checked here, not the microphone.
        Utils.checkNotNull(streamEngine);
        Utils.checkNotNull(wcrContext);
        if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onPermissionDenied(Manifest.permission.CAMERA);
                }
            }
            return false;
        }
        if (!available) {
            log("startServerRecordWithStreamId: liveStreamEngine not init");
            return false;
        }
        // The source stream comes from the room config's record URL, not from the id that
        // generateStreamId builds.
        String originStreamId = wcrContext.getRoomConfigInfo().getRecordUrl();
        streamEngine.startServerRecordWithStreamId(originStreamId, mixStreamId);
        log("start server record with originStreamId:%s, and mixStreamId:%s", originStreamId, mixStreamId);
        // These are stored only after the engine call, so restoreStream repeats only recordings
        // that actually reached the engine.
        this.mixStreamId = mixStreamId;
        isRecording = true;
        return true;
    }

    /**
     * Calls the engine only when a recording was started through this class. mixStreamId is kept
     * after stopping.
     */
    public void stopServerRecord() {
        Utils.checkNotNull(streamEngine);
        if (!available) {
            log("stopServerRecord: liveStreamEngine not init");
            return;
        }
        if (isRecording) {
            streamEngine.stopServerRecord();
            log("stop server record");
            isRecording = false;
        }
    }

    /**
     * A call made while not in the background only clears the flag and logs.
     */
    public void backForeground() {
        if (streamEngine == null) {
            return;
        }
        if (inBackground) {
            streamEngine.resume();
            // Listeners get the stored states with fromBackground=true. audioRecord and
            // videoRecord may have been changed by mute commands received while in the background.
            for (Listener listener : listeners
            ) {
                listener.onUpdateVideoStatus(videoRecord, true);
                listener.onUpdateAudioStatus(audioRecord, lastMuteAll, true);
            }
            // This restore applies only when the teacher switched stream service while the app was
            // in the background and the new engine is already available.
            if (streamChanged && available) {
                restoreStream();
                streamChanged = false;
            }
        }
        // The flag is cleared in every case after the engine null check, including the first call.
        inBackground = false;
        log("stream backForeground");
    }

    /**
     * The engine is paused and other members get a status "6" notice with a null target (not in
     * large classes). From then on, mute commands are stored instead of being sent to listeners.
     */
    public void goBackground() {
        if (streamEngine == null) {
            return;
        }
        streamEngine.pause();
        if (!WcrLiveRoom.isLargeClass(wcrContext)) {
            notifyUserToBackground(null);
        }
        inBackground = true;
        log("stream goBackground");
    }

    /**
     * The event listener is moved from the old service to the new one, so channel messages arrive
     * through only one service. Passing null fails at registration.
     */
    public void setChannelService(ChannelService channelService) {
        lastMuteAll = false;
        // The old service is unregistered first, so messages from it can no longer reach
        // onMessageRecv.
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
        }
        this.channelService = channelService;
        this.channelService.registerEventListener("channel_notify", eventListener);
    }

    public void setRxPermissions(RxPermissions rxPermissions) {
        this.rxPermissions = rxPermissions;
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.wcrContext = wcrContext;
    }

    public void setApp(Application app) {
        this.app = app;
    }

    /**
     * wcrContext must be set first, because class info is read here. Callbacks are detached from
     * the previous engine so it can no longer drive this model. available stays false until
     * onLoginChannelSuccess or setStreamEngineAvailable. For a one-to-one class both devices start
     * as recording.
     */
    public void setStreamEngine(LiveStreamEngine streamEngine) {
        available = false;
        if (this.streamEngine != null) {
            this.streamEngine.removeLiveStreamCallback(liveStreamCallBack);
            this.streamEngine.removeSoundCallback(soundLevelCallBack);
            // The same eventListener that is registered with the channel is also registered as the
            // engine's message callback, so both sources reach onMessageRecv.
            this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
        }
        if (wcrContext.getClassJoinInfo().getClassInfo().getClasstype() == WcrClassJoinInfo.ClassInfo.TYPE_ONE_TO_ONE) {
            videoRecord = audioRecord = true;
        }
        this.streamEngine = streamEngine;
        this.streamEngine.addLiveStreamCallback(liveStreamCallBack);
        this.streamEngine.addSoundLevelUpdateCallback(soundLevelCallBack);
        this.streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
    }

    /**
     * Only sets the flag. Unlike streamEngineDone, it neither replays cacheMsgs nor restores
     * streams.
     */
    public void setStreamEngineAvailable(boolean available) {
        this.available = available;
    }

    private void onDirectUpdateDeviceStatusResult(MessageResult messageResult) {
        log("direct updateStreamDeviceStatus---> %s", messageResult);
    }

    /**
     * Maps a boolean to a status: true gives "1" and false gives "2". True without permission
     * gives "5", which is sent with a null target and ignores targetId. For example, (VIDEO, true,
     * "u1") with the camera denied sends video status "5" instead of "1" to "u1".
     */
    private void updateDeviceStatus(int type, boolean record, String targetId) {
        if (type == VIDEO) {
            if (record && !rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                updateDeviceStatus(VIDEO, "5", null);
                return;
            }
        } else {
            if (record && !rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
                updateDeviceStatus(AUDIO, "5", null);
                return;
            }
        }
        updateDeviceStatus(type, record ? "1" : "2", targetId);
    }

    /**
     * Builds and sends one status message. streamEngine must be set, because the stream URL is
     * generated from its service.
     */
    private void updateDeviceStatus(int type, String status, String target) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        UpdateStreamDeviceStatus deviceStatus = new UpdateStreamDeviceStatus();
        deviceStatus.setActorId(joinInfo.getUser().getUserId());
        // The app id falls back to "0" when the institution ID is empty.
        if (!TextUtils.isEmpty(joinInfo.getClassInfo().getInstitutionID())) {
            deviceStatus.setAppId(joinInfo.getClassInfo().getInstitutionID());
        } else {
            deviceStatus.setAppId("0");
        }
        deviceStatus.setRoomId(joinInfo.getClassInfo().getClassUUID());
        String streamUrl = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        deviceStatus.setStreamUrl(streamUrl);
        deviceStatus.setVersion(1);
        deviceStatus.setStreamType(type == VIDEO ? "1" : "2");
        deviceStatus.setStatus(status);
        // An empty or null target means broadcast. For example, with isStreamBroadcast true and
        // target null, the message is broadcast. With isStreamBroadcast false it goes directly to
        // the teacher ID, unless that ID is empty, in which case it is broadcast.
        String targetId = isStreamBroadcast ? target : joinInfo.getClassInfo().getTeacherID();
        log("update device status -> %s", deviceStatus.toString());
        // Both send paths only log their result. A failed send is not retried.
        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(
                    JSONUtils.getString(deviceStatus),
                    this::onBroadcastUpdateDeviceStatusResult
            );
        } else {
            channelService.sendDirectMessage(
                    JSONUtils.getString(deviceStatus),
                    targetId,
                    messageResult -> onDirectUpdateDeviceStatusResult(messageResult));
        }
    }

    private void onBroadcastUpdateDeviceStatusResult(MessageResult messageResult) {
        log("broadcast updateStreamDeviceStatus---> %s", messageResult);
    }

    /**
     * Builds the same message shape as updateDeviceStatus, but with a fixed video stream type and
     * status "6". It uses the same target rule: isStreamBroadcast picks fromId, otherwise the
     * teacher.
     */
    private void notifyUserToBackground(String fromId) {
        Utils.checkNotNull(wcrContext);
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        UpdateStreamDeviceStatus backStatus = new UpdateStreamDeviceStatus();
        backStatus.setActorId(joinInfo.getUser().getUserId());
        if (!TextUtils.isEmpty(joinInfo.getClassInfo().getInstitutionID())) {
            backStatus.setAppId(joinInfo.getClassInfo().getInstitutionID());
        } else {
            backStatus.setAppId("0");
        }
        backStatus.setRoomId(joinInfo.getClassInfo().getClassUUID());
        String streamUrl = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        backStatus.setStreamUrl(streamUrl);
        backStatus.setVersion(1);
        // The stream type is always "1" here, whatever devices are active.
        backStatus.setStreamType("1");
        backStatus.setStatus("6");
        String targetId = isStreamBroadcast ? fromId : joinInfo.getClassInfo().getTeacherID();
        log("notifyUserToBackground -> %s", backStatus.toString());
        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(
                    JSONUtils.getString(backStatus),
                    this::onBroadcastNotifyBackgroundResult
            );
        } else {
            channelService.sendDirectMessage(
                    JSONUtils.getString(backStatus),
                    targetId,
                    this::onDirectNotifyBackgroundResult);
        }
    }

    private void onDirectNotifyBackgroundResult(MessageResult messageResult) {
        log("direct notifyUserToBackground---> %s", messageResult);
    }

    private void onBroadcastNotifyBackgroundResult(MessageResult messageResult) {
        log("broadcast notifyUserToBackground---> %s", messageResult);
    }

    /**
     * Announces the local stream to others. The streamService argument fills only the lowercased
     * streamService field, while the URL always comes from the current engine's service.
     */
    private void addStreamInner(String streamService, @Nullable String fromId) {
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        String classId = joinInfo.getClassInfo().getClassUUID();
        String userId = joinInfo.getUser().getUserId();
        // The actor type is fixed as "student" and the stream type as 3. The actor name is set
        // only when it is non-empty.
        String streamUrl = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        StreamAdd streamAdd = new StreamAdd();
        streamAdd.setApi("addStream");
        streamAdd.setRoomId(classId);
        streamAdd.setActorId(userId);
        streamAdd.setStreamUrl(streamUrl);
        // The field keeps the current playMode at the time of sending, so setPlayMode affects only
        // later announcements.
        streamAdd.setPlayMode(playMode);
        streamAdd.setActorType("student");
        if (!TextUtils.isEmpty(joinInfo.getUser().getUserName())) {
            streamAdd.setActorName(joinInfo.getUser().getUserName());
        }
        streamAdd.setStreamType(3);
        if (!TextUtils.isEmpty(streamService)) {
            // An empty service leaves the field unset instead of sending an empty value.
            streamAdd.setStreamService(streamService.toLowerCase());
        }
        if (!TextUtils.isEmpty(joinInfo.getClassInfo().getInstitutionID())) {
            streamAdd.setAppId(joinInfo.getClassInfo().getInstitutionID());
        } else {
            streamAdd.setAppId("0");
        }
        streamAdd.setVersion(1);
        String addStreamInfo = JSONUtils.getString(streamAdd);
        log("addStreamInner info -> %s", addStreamInfo);
        // large classes always send directly to the teacher
        String targetId = WcrLiveRoom.isLargeClass(wcrContext) ? joinInfo.getClassInfo().getTeacherID() : fromId;
        if (TextUtils.isEmpty(targetId)) {
            channelService.sendBroadcast(
                    addStreamInfo,
                    messageResult -> onBroadcastAddStreamResult(messageResult)
            );
        } else {
            channelService.sendDirectMessage(
                    addStreamInfo,
                    targetId, messageResult -> onDirectAddStreamResult(messageResult));
        }
    }

    private void onDirectAddStreamResult(MessageResult messageResult) {
        log("addStreamInner direct sendAddStream---> %s", messageResult);
    }

    private void onBroadcastAddStreamResult(MessageResult messageResult) {
        log("addStreamInner broadcast sendAddStream---> %s", messageResult);
    }

    /**
     * Sends removeStream for the current stream URL. The four big-class types in the condition go
     * directly to the teacher, and all other class types are broadcast.
     */
    public void removeStream() {
        WcrClassJoinInfo joinInfo = wcrContext.getClassJoinInfo();
        StreamRemove streamRemove = new StreamRemove();
        streamRemove.setApi("removeStream");
        String streamUrl = WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService());
        streamRemove.setStreamUrl(streamUrl);
        streamRemove.setActorId(joinInfo.getUser().getUserId());
        String streamRemoveString = JSONUtils.getString(streamRemove);
        log("removeStream info -> %s", streamRemoveString);
        int classtype = joinInfo.getClassInfo().getClasstype();
        // This routing uses an explicit type list, while addStreamInner decides with
        // WcrLiveRoom.isLargeClass.
        if (classtype == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS ||
                classtype == WcrClassJoinInfo.ClassInfo.TYPE_BIG_CLASS_2 ||
                classtype == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_PWD ||
                classtype == WcrClassJoinInfo.ClassInfo.TYPE_ONE_BIG_CLASS_TOKEN
        ) {
            channelService.sendDirectMessage(
                    JSONUtils.getString(streamRemove),
                    joinInfo.getClassInfo().getTeacherID(),
                    messageResult -> onDirectRemoveStreamResult(messageResult));
        } else {
            channelService.sendBroadcast(
                    streamRemoveString,
                    messageResult -> onBroadcastRemoveStreamResult(messageResult)
            );

        }
    }

    private void onBroadcastRemoveStreamResult(MessageResult messageResult) {
        log("remove stream result -> %s", messageResult);
    }

    private void onDirectRemoveStreamResult(MessageResult messageResult) {
        log("remove stream result -> %s", messageResult);
    }

    /**
     * Entry point for channel (and engine) messages. It either dispatches a message at once or
     * caches it until the engine is available.
     */
    ChannelService.EventListener eventListener = new DoubleChannelEventListener() {

        @Override
        public void onMessageRecv(String text) {
            JSONObject object;
            try {
                object = new JSONObject(text);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", text);
                return;
            }
            String api = object.optString("api");
            // A teacher join that names a non-empty service differing case-insensitively from the
            // engine's marks the engine unavailable and streamChanged. This message and later ones
            // are then cached until the next onLoginChannelSuccess.
            if ("join".equals(api)) {
                StreamJoin streamJoin = Json.get().toObject(text, StreamJoin.class);
                if ("teacher".equals(streamJoin.getActorType())
                        && streamEngine != null
                        && !TextUtils.isEmpty(streamJoin.getStreamService())
                        && !streamEngine.getStreamService().equalsIgnoreCase(streamJoin.getStreamService())
                ) {
                    available = false;
                    streamChanged = true;
                }
            }
            // The check comes after the service comparison, so the teacher join that triggered the
            // switch is itself caught by it.
            if (streamEngine == null || !available) {
                cacheMsgs.add(text);
                // Teacher joins are added and then removed at once, so they are never replayed.
                // For example, a student join is cached, while a teacher join is dropped.
                if ("join".equalsIgnoreCase(api)) {
                    StreamJoin streamJoin = Json.get().toObject(text, StreamJoin.class);
                    if ("teacher".equals(streamJoin.getActorType())) {
                        cacheMsgs.remove(text);
                    }
                }
                return;
            }
            handleMessage(text, api);
        }
    };

    /**
     * Engine callbacks. Each one calls super and then logs, reports or notifies listeners. The
     * flags of this class are changed only through onLoginChannelSuccess.
     */
    private LiveStreamCallback liveStreamCallBack = new AbstractLiveStreamEngine.SimpleLiveStreamCallback() {
        @Override
        public void onError(int errorCode, String errorMessage) {
            super.onError(errorCode, errorMessage);
            log("sdk %s error ---> code = %s --- msg = %s", streamEngine.getStreamService(), errorCode, errorMessage);
        }

        @Override
        public void onPublishSuccess(String streamId) {
            super.onPublishSuccess(streamId);
            log("sdk %s push stream %s success", streamEngine.getStreamService(), streamId);
            // On a confirmed publish, addStream and both device statuses are sent with null
            // targets. Unlike handleJoinMsg, this also happens in large classes.
            addStreamInner(streamEngine.getStreamService(), null);
            updateDeviceStatus(AUDIO, audioRecord, null);
            updateDeviceStatus(VIDEO, videoRecord, null);
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    // Listeners get the id generated from the context, while the report below uses
                    // the streamId given by the engine.
                    listener.onPublishSuccess(WcrLiveRoom.generateStreamId(wcrContext, streamEngine.getStreamService()));
                }
            }
            // The matching stop report is sent from onPublishStop and also from
            // stopPublishNotNotify.
            Reporter.getInstance().reportStartPublish(app, streamId, streamEngine.getStreamService());
        }

        @Override
        public void onPublishError(final int retryCount, final int errorCode, final String streamId) {
            super.onPublishError(retryCount, errorCode, streamId);
            // Only retryCount 0 reaches listeners, with errorCode passed on. A count of 99 is only
            // logged and other counts are dropped.
            if (retryCount == 0) {
                log("sdk %s publish stream %s error, errorcode = %s, retryCount = %s", streamEngine.getStreamService(),
                        streamId, errorCode, retryCount);
                if (listeners.size() != 0) {
                    for (Listener listener : listeners
                    ) {
                        listener.onPublishError(errorCode, streamId);
                    }
                }
            } else if (retryCount == 99) {
                log("sdk %s publish stream %s error, errorcode = %s, retryCount = %s", streamEngine.getStreamService(), streamId,
                        errorCode, retryCount);
            }
        }

        // In the shown code, this is the only path that replays cached messages and restores
        // streams.
        @Override
        public void onLoginChannelSuccess(String channel) {
            super.onLoginChannelSuccess(channel);
            streamEngineDone();
        }

        @Override
        public void onPublishStop(String streamId) {
            super.onPublishStop(streamId);
            // isPublishing is not cleared here. Only stopPublishNotNotify or reset clears it.
            log("sdk %s stop push stream %s", streamEngine.getStreamService(), streamId);
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    // Listeners always receive code 0 from this callback.
                    listener.onPublishStop(0);
                }
            }
            Reporter.getInstance().reportStopPublish(app, streamId, streamEngine.getStreamService());
        }

        @Override
        public void onServerRecordStart() {
            super.onServerRecordStart();
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onStartServerRecord();
                }
            }
        }

        @Override
        public void onServerRecordStop(int errorCode) {
            super.onServerRecordStop(errorCode);
            if (listeners.size() != 0) {
                for (Listener listener : listeners
                ) {
                    listener.onStopServerRecord(errorCode);
                }
            }
        }

        @Override
        public void onNetworkQuality(int direction, int level, String streamId) {
            super.onNetworkQuality(direction, level, streamId);
            // Only reports with direction 0, the local publish stream, reach listeners; play-side
            // reports (1) are ignored.
            if (direction != 0 || listeners.size() == 0) {
                return;
            }
            for (Listener listener : listeners
            ) {
                listener.onNetworkQuality(level);
            }
        }
    };
    /**
     * Turns the engine's capture level into a bucket from 0 to 9.
     */
    private SoundLevelCallback soundLevelCallBack = new AbstractLiveStreamEngine.SimpleSoundLevelCallback() {
        @Override
        public void onCaptureSoundLevelUpdate(String streamId, int level) {
            super.onCaptureSoundLevelUpdate(streamId, level);
            if (listeners.size() == 0) {
                return;
            }
            for (Listener listener : listeners
            ) {
                // Integer division and clamping: a level of 57 gives 5, 9 gives 0, and 100 gives
                // 10, which is clamped to 9.
                listener.onAudioVolumeChange(Math.min(level / 10, 9));
            }
        }
    };
}
