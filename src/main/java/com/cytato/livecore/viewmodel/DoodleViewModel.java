/*
 * Starts a scribble (doodle) service for the room and passes doodle-related room messages on to
 * Listeners. initDoodleService builds a ScribbleConfig from the WcrContext, picks the new or old
 * scribble room service and starts it. scribbleListener reports the enter and reconnect results
 * from that service. The shared eventListener, registered on both the channel service and the
 * stream engine, handles users' authorization changes and the doodle colour. setWcrContext and
 * setApp must be called before initDoodleService or any incoming message.
 */
package com.cytato.livecore.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.commonutils.json.Json;
import com.cytato.livecore.WcrContext;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.UserState;
import com.cytato.livecore.network.Reporter;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.msgchannel.ChannelService;
import com.cytato.scribble.entity.ScribbleConfig;
import com.cytato.scribble.newservice.ScribbleManager;
import com.cytato.scribble.utils.ScribbleInteractiveListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//涂鸦服务ViewModel
public class DoodleViewModel extends AbstractViewModel {

    private ChannelService channelService;
    private Application app;
    private LiveStreamEngine streamEngine;
    private List<Listener> listeners;

    private WcrContext mWcrContext;

    /**
     * Registered on both the channel service and the stream engine. Unparseable messages and other
     * apis are ignored.
     */
    ChannelService.EventListener eventListener = new DoubleChannelEventListener() {

        @Override
        public void onMessageRecv(String data) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            switch (json.optString("api")) {
                case "userState":
                    UserState userState = Json.get().toObject(data, UserState.class);
                    String userId = mWcrContext.getClassJoinInfo().getUser().getUserId();
                    // Only "authorize" state changes are handled. A result of 1 means granted;
                    // anything else means revoked.
                    if("authorize".equals(userState.getStates().getCmd())){
                        if(listeners != null){
                            // Every listener learns the actor's new state; onAuthorize is called
                            // only when the actor is the local user.
                            for(Listener listener : listeners){
                                listener.setAuthorize(userState.getActorId(),userState.getStates().getResult() == 1);
                                if(userState.getActorId().equals(userId)){
                                    listener.onAuthorize(userState.getStates().getResult() == 1);
                                }
                            }
                        }
                        // For the local user the change is reported and then acknowledged. This
                        // runs after the listeners because the acknowledgement rewrites the cmd of
                        // this same UserState.
                        if(userState.getActorId().equals(userId)){
                            if(userState.getStates().getResult() == 1){
                                Reporter.getInstance().reportScribbleAuthorized(app);
                            }else {
                                Reporter.getInstance().reportScribbleUnAuthorized(app);
                            }
                            responseAuthtoTeacher(userState);
                        }
                    }
                    break;
                case "setScribbleColor":
                    // The integer becomes uppercase hex with at least six digits: 16711680 gives
                    // "#FF0000" and a missing colour gives "#000000". A negative value prints
                    // eight digits, so -65536 gives "#FFFF0000".
                    String color = String.format("#%06X", json.optInt("color"));
                    if(listeners != null){
                        for(Listener listener : listeners){
                            listener.onDoodleColor(color);
                        }
                    }
                    break;
            }
        }
    };
    /**
     * True until the first enter-room callback. It also decides whether the join report sends "1"
     * or "2".
     */
    private boolean isFirstConnect = true;
    private ScribbleInteractiveListener scribbleListener = new ScribbleInteractiveListener() {
        @Override
        public void onConnectStatus(boolean connectStatus, Exception exception) {

        }

        @Override
        public void onEnterRoomStatus(boolean connectStatus) {
            // The first result is reported as the enter-room outcome: 0 for success, 1 for
            // failure, attempt "1". Later results are reported as a reconnect or a disconnect.
            if(isFirstConnect){
                String streamService = "";
                if (null != mWcrContext && null != mWcrContext.getRoomConfigInfo()) {
                    streamService = mWcrContext.getRoomConfigInfo().getStreamService();
                }
                Reporter.getInstance().reportScribbleEnterRoomRet(app, connectStatus?0:1, isFirstConnect?"1":"2",streamService);
                isFirstConnect = false;
            }else{
                Reporter.getInstance().reportScribbleConnectStatus(app, connectStatus?"tuya_reconnect":"tuya_disconnect");
            }
            // Listeners get onConnect on every successful entry, the first and each later one.
            if(connectStatus && listeners != null){
                for(Listener listener : listeners) {
                    listener.onConnect();
                }
            }
        }

        @Override
        public void onExitRoomStatus(boolean connectStatus) {

        }
    };

    /**
     * 响应老师授权
     * @param us
     */
    private void responseAuthtoTeacher( UserState userState) {
        // Changes the received UserState in place so its cmd is "authorizeAck", then broadcasts
        // the whole object. The send result is ignored.
        userState.getStates().setCmd("authorizeAck");
        channelService.sendBroadcast(JSONUtils.getString(userState), result -> {});
    }

    public interface Listener {
        void setAuthorize(String userId, boolean result);
        void onAuthorize(boolean result);
        void onDoodleColor(String color);
        void onConnect();
    }

    /**
     * 添加监听器
     * @param l
     */
    public void addListener(Listener l) {
        // The list is created on first use and duplicates are not checked, so a listener added
        // twice gets each event twice.
        if(listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(l);
    }

    /**
     * 初始化涂鸦服务
     * @param context
     */
    public void initDoodleService(Context context) {
        // Without a context nothing is started and nothing is reported.
        if(mWcrContext == null){
            return;
        }
        boolean isNewService = mWcrContext.getRoomConfigInfo().isNewScribbleServer();
        ScribbleManager.getsInstance().setIsNew(isNewService);
        String classId = mWcrContext.getClassJoinInfo().getClassInfo().getClassUUID();
        String userId = mWcrContext.getClassJoinInfo().getUser().getUserId();

        // An empty configured port gives 0, and a non-numeric one makes parseInt throw
        // NumberFormatException.
        int port = TextUtils.isEmpty(mWcrContext.getRoomConfigInfo().getScribbleport())?0:Integer.parseInt(mWcrContext.getRoomConfigInfo().getScribbleport());
        String url;
        if(isNewService){
            url = mWcrContext.getRoomConfigInfo().getNewScribbleServerUrl();
            // The new service always uses port 6000, whatever is configured.
            port = 6000;
            ScribbleManager.getsInstance().getNewRoomService().setScribbleInteractiveListener(scribbleListener);
        }else{
            if(port==0){
                // The old service falls back to 9311 when no port is configured: an empty setting
                // yields 9311, while "9400" stays 9400.
                port = 9311;
            }
            url = mWcrContext.getRoomConfigInfo().getScribbleServerUrl();
            ScribbleManager.getsInstance().getOldRoomService().setScribbleInteractiveListener(scribbleListener);

        }
        ScribbleConfig scribbleConfig = new ScribbleConfig();
        scribbleConfig.setNewService(isNewService);
        // The user role and user id must be numeric strings, or parseInt throws.
        scribbleConfig.setRole(Integer.parseInt(mWcrContext.getClassJoinInfo().getUser().getUserRole()));
        scribbleConfig.setRoomId(classId);
        scribbleConfig.setUserId(Integer.parseInt(userId));
        scribbleConfig.setUserName(mWcrContext.getClassJoinInfo().getUser().getUserName());
        scribbleConfig.setRoomType(mWcrContext.getClassJoinInfo().getClassInfo().getClasstype());
        scribbleConfig.setServicePort(port);
        scribbleConfig.setServiceUrl(url);
        ScribbleManager.getsInstance().initService(context, scribbleConfig);
        // Reports "1" before the first room entry and "2" once a room has been entered.
        Reporter.getInstance().reportScribbleStartJoin(app, isFirstConnect?"1":"2");
    }

    public void release() {
        // Releases the shared ScribbleManager singleton. Listeners registered here stay
        // registered.
        ScribbleManager.getsInstance().release();
    }

    public void removeListener(Listener l) {
        if(listeners != null) {
            listeners.remove(l);
        }
    }

    /**
     * 设置channelservice
     * @param channelService
     */
    public void setChannelService(ChannelService channelService) {
        // Unregistering from the previous service first keeps each message from being handled
        // twice.
        if (this.channelService != null)
            this.channelService.unregisterEventListener("channel_notify", eventListener);

        this.channelService = channelService;
        this.channelService.registerEventListener("channel_notify", eventListener);
    }

    public void setApp(Application app) {
        this.app = app;
    }

    /**
     * 设置streamengine
     * @param streamEngine
     */
    public void setStreamEngine(LiveStreamEngine streamEngine) {
        if (this.streamEngine != null)
            this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);

        this.streamEngine = streamEngine;
        this.streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
    }

    public void setWcrContext(WcrContext wcrContext) {
        this.mWcrContext = wcrContext;
    }

    public static class SimpleListener  implements Listener{

        @Override
        public void setAuthorize(String userId, boolean result) {

        }

        @Override
        public void onAuthorize(boolean result) {

        }

        @Override
        public void onDoodleColor(String color) {

        }

        @Override
        public void onConnect() {

        }
    }
}
