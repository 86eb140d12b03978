/*
 * Receives document and whiteboard messages from a channel service and a live stream engine
 * through one shared listener, and drives Document objects with them. Incoming "onlineDoc" and
 * "jspenetrate" messages go to handleDocMsg. It switches on command.cmd, parses the command into a
 * model and finds the target Document: the one given to setDocument, otherwise the one a Listener
 * registered for that id. It then calls that Document. Opening an audio or video document starts a
 * five-second poll that sends sync requests straight to the teacher. Pausing queues messages and
 * stops polling, and resuming replays the queue and re-syncs the last opened document.
 */
package com.cytato.livecore.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytato.commonutils.MainThreadExecutor;
import com.cytato.commonutils.Utils;
import com.cytato.commonutils.json.JSONUtils;
import com.cytato.document.Document;
import com.cytato.livecore.LiveRoomManager;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.AuthorizeMsg;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.logger.log.LogManager;
import com.cytato.model.ActiveDocCommand;
import com.cytato.model.AdjustDocGeometryCommand;
import com.cytato.model.DocCommand;
import com.cytato.model.DocControlMsg;
import com.cytato.model.DocHandWriterCommand;
import com.cytato.model.DocHandWriterOperateCommand;
import com.cytato.model.DocPlayControlCommand;
import com.cytato.model.DocRemoveCommand;
import com.cytato.model.DocScrollCommand;
import com.cytato.model.DocSendCommand;
import com.cytato.model.DocSyncCommand;
import com.cytato.model.GotoDocPageCommand;
import com.cytato.model.MinDocCommand;
import com.cytato.model.MouseEventCommand;
import com.cytato.msgchannel.ChannelService;
import com.cytato.msgchannel.model.MessageResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收处理来自白板的消息
 */
public class DocumentViewModel extends AbstractViewModel implements LifecycleObserver {
    private ChannelService channelService;
    private LiveStreamEngine streamEngine;
    /**
     * Filled by addListener without duplicates. These listeners are asked to create Documents on
     * openDoc and receive the note-mode commands.
     */
    private List<Listener> listeners = new ArrayList<>();
    /**
     * Subscription of the current sync poll. Each startDocSync replaces it and stopDocSync
     * disposes it.
     */
    private Disposable disposable;
    /**
     * Counter behind request IDs. Each sync request uses the current value and then increments it,
     * so IDs run 0, 1, 2 and on for this instance.
     */
    private long index;

    private WcrContext wcrContext;
    //最近一次打开文档的命令
    private DocCommand lastOpenDocCmd;
    /**
     * When set, getDocument returns this for every docId and the per-id map is not consulted.
     */
    private Document document;
    /**
     * Documents keyed by docId, filled on openDoc from Listener.registerDocument. It is created
     * lazily, so it stays null until some listener returns a Document.
     */
    private Map<String,Document> documentMap;
    /**
     * Set by pause and cleared by restoreDocState. While it is true, document messages go into
     * cacheCmd instead of being handled.
     */
    private boolean inBackground;
    /**
     * Messages received while in the background, kept in arrival order for replay.
     */
    private List<JSONObject> cacheCmd = new ArrayList<>();

    /**
     * 恢复文档状态
     */
    private void restoreDocState() {
        // Cleared first so that messages arriving from now on are handled directly rather than
        // queued.
        inBackground = false;
        if(!cacheCmd.isEmpty()) {
            // Replays queued messages in the order they arrived, then empties the queue.
            for(JSONObject cmd: cacheCmd) {
                handleDocMsg(cmd);
            }
            cacheCmd.clear();
        }
        // After the replay, lastOpenDocCmd reflects any queued openDoc or removeDoc. If a document
        // is still open, a sync request is sent at once and polling restarts; polling only runs
        // for audio or video.
        DocCommand cmd = lastOpenDocCmd;
        if(cmd != null) {
            sendDocSyncRequest(cmd.getDocId());
            startDocSync(lastOpenDocCmd);
        }

    }

    /**
     * 结果回调
     * @param result
     */
    private void onDocSyncResult(MessageResult result) {
        // A code of 0 counts as success; any other code is only logged as a failure.
        if(result.getCode() == 0) {
            log("请求同步文档成功");
        }else{
            loge("请求同步文档失败");
        }
    }

    /**
     * 发送同步请求
     * @param command
     * @param tick
     * @throws Exception
     */
    private void onDocSyncTick(DocCommand command, Long tick) throws Exception {
        // Runs on every interval tick. The tick value is ignored, so each tick requests the same
        // docId.
        sendDocSyncRequest(command.getDocId());
    }


    /**
     * 获取文档
     * @param docId 文档id
     * @return {@link Document }
     */
    private Document getDocument(String docId) {
        // The document from setDocument takes priority, and the map is consulted only when it is
        // null. Returns null if neither knows the id.
        Document doc = document;
        if(doc == null && documentMap != null) {
            doc = documentMap.get(docId);
        }

        return doc;
    }

    private void handleDocMsg(JSONObject msg) {
        // A message without a "command" object, or with an unknown "cmd", is ignored.
        JSONObject command = msg.optJSONObject("command");
        if(command == null) return;
        switch (command.optString("cmd")) {
            //打开文档
            case "openDoc": {
                DocCommand docCommand = JSONUtils.toObject(command.toString(), DocCommand.class);
                // Remembered even if no Document is found, so a later resume still requests sync
                // for this id.
                lastOpenDocCmd = docCommand;

                //注册画板
                for (Listener l : listeners) {
                    // Every non-null listener is asked. If several return a Document for the same
                    // id, the last one stored wins.
                    if(l != null) {
                        Document doc = l.registerDocument(docCommand.getDocId());
                        if(doc != null) {
                            if(documentMap == null)
                                documentMap = new HashMap<>();

                            documentMap.put(docCommand.getDocId(),doc);
                        }
                    }
                }
                // This can still be the setDocument instance even when no listener registered
                // anything.
                Document doc = getDocument(docCommand.getDocId());
                if(doc != null) {
                    doc.openDoc(docCommand);
                    // 白板
                    if (docCommand.getDocType() == Document.DOC_WHITE_BOARD) {
                        // For whiteboards, the room's configured background is applied after
                        // opening; an empty value leaves the default.
                        String color = wcrContext.getRoomConfigInfo().getWhiteboardBackground();
                        if (!TextUtils.isEmpty(color)) {
                            doc.setWhiteBoardColor(color);
                        }
                    }
                    // Polling restarts before the explicit request; for non-media types this only
                    // cancels any earlier poll. For media, the interval's first tick fires
                    // immediately, so the poll sends a request as well as the next line.
                    startDocSync(docCommand);
                    sendDocSyncRequest(docCommand.getDocId());
                }
                return;
            }

            //激活文档
            case "activateDoc": {
                ActiveDocCommand activeDocCommand = JSONUtils.toObject(command.toString(), ActiveDocCommand.class);
                Document doc = getDocument(activeDocCommand.getDocId());
                if(doc != null)
                    doc.activeDoc(activeDocCommand.getDocId());
                return;
            }

            //最小化文档
            case "minDoc": {
                MinDocCommand minDocCommand = JSONUtils.toObject(command.toString(), MinDocCommand.class);
                Document doc = getDocument(minDocCommand.getDocId());
                if(doc != null) {
                    doc.minDoc(minDocCommand.getDocId());
                }
                return;
            }

            //移除画板
            case "removeDoc": {
                DocRemoveCommand removeDocCommand = JSONUtils.toObject(command.toString(), DocRemoveCommand.class);
                Document doc = getDocument(removeDocCommand.getDocId());
                if(doc != null) {
                    doc.removeDoc(removeDocCommand.getDocId());
                    // lastOpenDocCmd is cleared only when it holds the removed id, so resume stops
                    // re-syncing it. Polling stops whichever found document is removed.
                    if(lastOpenDocCmd != null && TextUtils.equals(lastOpenDocCmd.getDocId(), removeDocCommand.getDocId()))
                        lastOpenDocCmd = null;
                    stopDocSync();
                }
                return;
            }

            //增量消息透传
            case "jspenetratecmd":{
                DocControlMsg controlMsg = JSONUtils.toObject(command.toString(), DocControlMsg.class);
                Document doc = getDocument(controlMsg.getDocId());
                if(doc != null) {
                    doc.penetrateMessage(controlMsg);
                }
                return;
            }

            //向某个文档发消息
            case "docSendMessage": {
                DocSendCommand sendCommand = JSONUtils.toObject(command.toString(), DocSendCommand.class);
                Document doc = getDocument(sendCommand.getDocId());
                if(doc != null) {
                    doc.sendMessageToDoc(sendCommand);
                }

                return;
            }

            //移动画板
            case "updateDocGeometry":{
                AdjustDocGeometryCommand docPosition = JSONUtils.toObject(command.toString(), AdjustDocGeometryCommand.class);
                Document doc = getDocument(docPosition.getDocId());
                if(doc != null) {
                    doc.adjustDocPosition(docPosition);
                }
                return;
            }

            //更新音视频播放控制
            case "updateAVDocControl": {
                DocPlayControlCommand playControl = JSONUtils.toObject(command.toString(), DocPlayControlCommand.class);
                Document doc = getDocument(playControl.getDocId());
                if(doc != null) {
                    doc.play(playControl);
                }
                return;
            }

            //跳转到某页
            case "gotoDocPage": {
                GotoDocPageCommand gotoDocPageCommand = JSONUtils.toObject(command.toString(), GotoDocPageCommand.class);
                Document doc = getDocument(gotoDocPageCommand.getDocId());
                if(doc != null) {
                    doc.gotoDocPage(gotoDocPageCommand);
                }
                return;
            }

            //滚动文档
            case "scrollPage":{
                // Only this case catches exceptions: a parse or scroll failure is printed and
                // dropped. Failures in the other cases propagate to the caller of handleDocMsg.
                try {
                    DocScrollCommand docScroll = JSONUtils.toObject(command.toString(), DocScrollCommand.class);
                    Document doc = getDocument(docScroll.getDocId());
                    if(doc != null) {
                        doc.scrollDoc(docScroll);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            //文档事件
            case "mouseEvent": {
                MouseEventCommand mouseEvent = JSONUtils.toObject(command.toString(), MouseEventCommand.class);
                Document doc = getDocument(mouseEvent.getDocId());

                if(doc != null) {
                    doc.gestureOnDoc(mouseEvent);
                }
                return;
            }

            //同步笔记模式
            case "syncNoteMode": {
                DocHandWriterCommand handWriter = JSONUtils.toObject(command.toString(), DocHandWriterCommand.class);
                // Note-mode and stroke commands go to the listeners, not to a Document, so they
                // are delivered even when no document is registered.
                for (Listener l : listeners) {
                    l.onHandWriter(handWriter);
                }
                return;
            }

            //同步手写笔迹
            case "syncNotePos": {
                DocHandWriterOperateCommand writerOperate = JSONUtils.toObject(command.toString(), DocHandWriterOperateCommand.class);
                for (Listener l : listeners) {
                    l.onHandWriterOperated(writerOperate);
                }
                return;
            }

        }
    }

    /**
     * 开始同步，仅对音频和视频文档定时请求
     * @param docCommand 消息主体
     */
    private void startDocSync(DocCommand docCommand) {
        // Any running poll is cancelled first, so at most one poll is active at a time.
        stopDocSync();
        // Only DOC_MP3 and DOC_MP4 documents are polled. For other types this just stops polling.
        if(docCommand != null && docCommand.getDocType() != Document.DOC_MP3 && docCommand.getDocType() != Document.DOC_MP4)
            return;

        // Emits immediately and then every 5 seconds. Each tick is moved to the main thread before
        // the request is sent, and the poll runs until stopDocSync disposes it.
        disposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onDocSyncTick(docCommand, tick));
    }

    /**
     * 停止同步
     */
    private void stopDocSync() {
        // Does nothing when there is no poll or it is already disposed. The field keeps the
        // disposed subscription.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void addListener(Listener l) {
        // contains compares with equals, so the same listener added twice is stored only once.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // From now until restoreDocState runs, incoming document messages are queued and no sync
        // polling happens.
        inBackground = true;
        stopDocSync();
    }

    public void removeListener(Listener l) {
        if (listeners != null)
            listeners.remove(l);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // The restore runs on the main thread 500 ms after resume, replaying the queue and then
        // re-syncing. Messages keep being queued until then.
        MainThreadExecutor.getInstance().executeDelay(this::restoreDocState,500);
    }

    /**
     * 主动发起获取文档数据的request
     * @param docId docId
     */
    public void sendDocSyncRequest(String docId) {
        // A null or empty id sends nothing. channelService and wcrContext must already have been
        // set through their setters.
        if(TextUtils.isEmpty(docId))
            return;
        Utils.checkNotNull(channelService);
        Utils.checkNotNull(wcrContext);

        DocSyncCommand message = new DocSyncCommand();
        DocSyncCommand.Command command = new DocSyncCommand.Command();
        // The request ID is the counter formatted with an English locale; for example, the third
        // request sent carries "2".
        String requestID = String.format(Locale.ENGLISH, "%d", index++);
        String from = wcrContext.getClassJoinInfo().getUser().getUserId();
        command.setRequestID(requestID);
        command.setDocID(docId);
        command.setFrom(from);
        message.setCommand(command);
        // The request goes directly to the class teacher, marked as from the local user, and the
        // send result goes to onDocSyncResult.
        String to = wcrContext.getClassJoinInfo().getClassInfo().getTeacherID();
        channelService.sendDirectMessage(JSONUtils.getString(message), to, this::onDocSyncResult);
    }

    /**
     * One listener object serves both the channel service and the stream engine, so messages from
     * either path take the same route.
     */
    ChannelService.EventListener eventListener = new DoubleChannelEventListener() {
        @Override
        public void onMessageRecv(String data) {
            JSONObject jsonObject;
            try {
                // An unparseable payload is logged with its raw text and dropped.
                jsonObject = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                LiveRoomManager.logger().e(LogManager.getErrorInfo(e));
                LiveRoomManager.logger().e("parse command error: %s", data);
                return;
            }

            String api = jsonObject.optString("api");
            // An authorize message matches neither document api below, so it never reaches
            // handleDocMsg.
            if("authorize".equals(api)) {
                AuthorizeMsg info = JSONUtils.toObject(data, AuthorizeMsg.class);
                // Applies only when docMode is MODE_DOC, and only to documents in documentMap. A
                // result of PERMISSION_GRANTED means authorized.
                if(info.getDocMode() == AuthorizeMsg.MODE_DOC && documentMap != null) {
                    for (Document document : documentMap.values()) {
                        document.setDocAuthorized(info.getResult() == AuthorizeMsg.PERMISSION_GRANTED);
                    }
                }
            }
            // Both document apis go through handleDocMsg. While backgrounded, the parsed object is
            // queued for restoreDocState instead.
            if (api.equals("onlineDoc") || api.equals("jspenetrate")) {
                if(inBackground){
                    cacheCmd.add(jsonObject);
                }else{
                    handleDocMsg(jsonObject);
                }
            }
        }
    };

    public void setChannelService(ChannelService channelService) {
        // Unregistering from the previous service first keeps messages from arriving twice.
        if (this.channelService != null)
            this.channelService.unregisterEventListener("channel_notify", eventListener);

        this.channelService = channelService;
        this.channelService.registerEventListener("channel_notify", eventListener);

    }

    public void setDocument(Document document) {
        // A non-null document makes getDocument return it for every id; null brings back lookup by
        // id.
        this.document = document;
    }

    public void setStreamEngine(LiveStreamEngine streamEngine) {
        // The cast relies on the shared listener also being a LiveStreamMessageCallback. The
        // previous engine is detached before the new one is attached.
        if (this.streamEngine != null)
            this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);

        this.streamEngine = streamEngine;
        this.streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
    }

    public void setWcrContext(WcrContext wcrContext ) {
        this.wcrContext = wcrContext;
    }

    /**
     * On every openDoc each listener's registerDocument is asked. Returning a Document registers
     * it under that id; returning null registers nothing.
     */
    public interface Listener {
        void onDocOpened(DocCommand openDocMessage);
        void onDocUpdate(AdjustDocGeometryCommand msg);
        void onDocRemoved(DocRemoveCommand msg);
        void onDocGotoPage(GotoDocPageCommand msg);
        void onDocScrolled(DocScrollCommand msg);
        void onHandWriter(DocHandWriterCommand handWriter);
        void onHandWriterOperated(DocHandWriterOperateCommand operateCommand);
        void onMediaStateUpdate(DocPlayControlCommand msg);
        Document registerDocument(String docId);
    }

    /**
     * No-op implementation of Listener. Its registerDocument returns null, so a SimpleListener
     * never supplies a Document.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onDocOpened(DocCommand openDocMessage) {

        }

        @Override
        public void onDocUpdate(AdjustDocGeometryCommand msg) {

        }

        @Override
        public void onDocRemoved(DocRemoveCommand msg) {

        }

        @Override
        public void onDocGotoPage(GotoDocPageCommand msg) {

        }

        @Override
        public void onDocScrolled(DocScrollCommand msg) {

        }

        @Override
        public void onHandWriter(DocHandWriterCommand handWriter) {

        }

        @Override
        public void onHandWriterOperated(DocHandWriterOperateCommand operateCommand) {

        }

        @Override
        public void onMediaStateUpdate(DocPlayControlCommand msg) {

        }

        @Override
        public Document registerDocument(String docId) {
            return null;
        }
    }

}
