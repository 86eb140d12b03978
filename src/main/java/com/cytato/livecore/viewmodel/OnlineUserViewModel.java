/*
 * Keeps an ordered roster of room users, keyed by user id, and updates it from room events.
 * Messages arrive on the channel service's "channel_notify", "join_room", "leave_room" and
 * "offline" events, and stream engine messages reach the same handler as "channel_notify". Joins
 * and leaves go through handleUserJoin and handleUserLeft, which change userMap and then notify
 * each registered Listener. An "onlinecount" message goes straight to listeners without touching
 * the roster. A caller must call setChannelService and setStreamEngine before any event is
 * handled.
 */
package com.cytato.livecore.viewmodel;

import android.text.TextUtils;

import com.cytato.commonutils.json.JSONUtils;
import com.cytato.livecore.channel.DoubleChannelEventListener;
import com.cytato.livecore.model.JoinAck;
import com.cytato.livecore.model.JoinRoom;
import com.cytato.livecore.model.LeaveMsg;
import com.cytato.livecore.model.LeaveRoom;
import com.cytato.livecore.model.Offline;
import com.cytato.livecore.model.StreamJoin;
import com.cytato.livecore.model.WcrUser;
import com.cytato.livestream.interfaces.LiveStreamEngine;
import com.cytato.livestream.interfaces.LiveStreamMessageCallback;
import com.cytato.logger.log.LogManager;
import com.cytato.msgchannel.ChannelService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineUserViewModel extends AbstractViewModel {

    /**
     * A LinkedHashMap keeps users in first-join order, so getOnlineUsers returns them in that
     * order. A rejoin updates the entry in place and does not move it.
     */
    private Map<String, WcrUser> userMap = new LinkedHashMap<>();
    /**
     * Stays null until the first addListener call, so every notify loop checks for null first.
     */
    private List<Listener> listeners;

    private ChannelService channelService;
    private LiveStreamEngine streamEngine;

    /**
     * The stream engine also uses this same instance, so messages from both sources go through one
     * switch on the "api" field.
     */
    ChannelService.EventListener eventListener = new DoubleChannelEventListener() {
        @Override
        public void onMessageRecv(String json) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                loge(LogManager.getErrorInfo(e));
                loge("parse command error: %s", json);
                return;
            }
            // optString gives an empty string when "api" is missing, and that case falls to
            // default and is ignored.
            String api = jsonObject.optString("api");
            switch (api) {
                case "joinAck":
                    try {
                    // Each case parses the raw json again into its own model. Its own try/catch
                    // logs a malformed message and drops it without affecting the others.
                    JoinAck joinAck = JSONUtils.toObject(json, JoinAck.class);
                    handleUserJoin(joinAck.getActorId(), joinAck.getActorName(), joinAck.getActorType(),
                            joinAck.getVersion());
                } catch (Exception e) {
                    loge("OnlineUserViewModel JOIN_ACK ---> e = " + e.getMessage() + "-----msg" + json);
                }
                break;

            case "join":
                try {
                    StreamJoin join = JSONUtils.toObject(json, StreamJoin.class);
                    handleUserJoin(join.getActorId(), join.getActorName(), join.getActorType(), join.getVersion());
                } catch (Exception e) {
                    loge("OnlineUserViewModel JOIN ---> e = " + e.getMessage() + "-----msg" + json);
                }
                break;

            case "leave":
                try {
                    LeaveMsg leave = JSONUtils.toObject(json, LeaveMsg.class);
                    handleUserLeft(leave.getActorId());
                } catch (Exception e) {
                    loge("OnlineUserViewModel LEAVE ---> e = " + e.getMessage() + "-----msg" + json);
                }
                break;
                case "onlinecount":
                    // The count is only forwarded, never stored or checked against userMap. A
                    // message with no count field reports 0.
                    int count = jsonObject.optInt("count",0);
                    if (listeners != null) {
                        for (Listener listener : listeners) {
                            listener.onlineCountChanged(count);
                        }
                    }
                break;

            default:
                break;
        }
    }
};

    /**
     * Handles "join_room" events, which carry a numeric role instead of an actor type.
     */
    ChannelService.EventListener joinRoomListener = new ChannelService.EventListener() {

        @Override
        public void onEvent(String message) {
            JoinRoom joinRoom = JSONUtils.toObject(message, JoinRoom.class);

            int role = joinRoom.getRole();
            // Role 1 maps to teacher and 3 to assistant. Any other value, such as 2 or 0, maps to
            // student.
            String role_string = WcrUser.ROLE_STUDENT;
            switch (role) {
                case 1:
                    role_string = WcrUser.ROLE_TEACHER;
                    break;
                case 3:
                    role_string = WcrUser.ROLE_ASSISTANT;
                    break;
                default:
                    break;
            }
            // The empty version means a known user keeps the version it already has.
            handleUserJoin(joinRoom.getUserId(), joinRoom.getUserName(), role_string, "");
        }
        
    };


    ChannelService.EventListener leaveRoomListener = new ChannelService.EventListener() {

        @Override
        public void onEvent(String message) {
            // An empty payload is ignored before it is parsed.
            if(TextUtils.isEmpty(message)) {
                return;
            }
            LeaveRoom leaveRoom = JSONUtils.toObject(message, LeaveRoom.class);

            handleUserLeft(leaveRoom.getUserId());
        }
        
    };

    ChannelService.EventListener offLineListener = new ChannelService.EventListener() {
        @Override
        public void onEvent(String message) {
            // Only marks the user as STATUS_OFFLINE; the entry stays in userMap until a leave arrives.
            // Unknown user ids are ignored.
            Offline offline = JSONUtils.toObject(message, Offline.class);
            
            WcrUser user = userMap.get(offline.getUserId());
            if (user != null) {
                user.setStatus(WcrUser.STATUS_OFFLINE);
                if (listeners != null) {
                    for (Listener listener : listeners) {
                        listener.onUserStatusChanged(user, WcrUser.STATUS_OFFLINE);
                    }
                }
            }
        }
    };

    /**
     * Either refreshes an existing user or creates a new one. For a known id the stored name and
     * actor type are never overwritten; only the status and a non-empty version change.
     */
    private void handleUserJoin(String userId, String userName, String actorType, String version) {
        WcrUser user = userMap.get(userId);
        if (user != null) {
            user.setStatus(WcrUser.STATUS_ONLINE);
            // A join with version "" keeps the version recorded earlier, for example from an
            // earlier joinAck.
            if (!TextUtils.isEmpty(version)) {
                user.setVersion(version);
            }
            if (listeners != null) {
                for (Listener listener : listeners) {
                    // A returning user fires onUserJoined and then onUserStatusChanged(ONLINE), so
                    // listeners can tell a rejoin from a first join. A new user below fires only
                    // onUserJoined.
                    listener.onUserJoined(user);
                    listener.onUserStatusChanged(user, WcrUser.STATUS_ONLINE);
                }
            }
        } else {
            WcrUser wcrUser = new WcrUser();
            wcrUser.setUserId(userId);
            wcrUser.setUserName(userName);
            wcrUser.setStatus(WcrUser.STATUS_ONLINE);
            wcrUser.setActorType(actorType);
            if (!TextUtils.isEmpty(version)) {
                wcrUser.setVersion(version);
            }
            // A user is added to the map before listeners are notified, so a listener calling
            // getOnlineUsers already sees it.
            userMap.put(userId, wcrUser);
            if (listeners != null) {
                for (Listener listener : listeners) {
                    listener.onUserJoined(wcrUser);
                }
            }
        }
    }

    /**
     * An empty id is logged and skipped. An id that is not in the map is skipped without a log or
     * a notification.
     */
    private void handleUserLeft(String userId) {
        if (TextUtils.isEmpty(userId)) {
            log("leave user without uid");
            return;
        }

        WcrUser user = userMap.get(userId);
        if (user == null) {
            return;
        }

        // remove returns the same entry found above, and that entry is what listeners receive.
        user = userMap.remove(userId);
        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onUserLeft(user);
            }
        }
    }


    /**
     * Duplicates are not checked, so a listener added twice is called twice for each event.
     */
    public void addListener(Listener listener) {
        if(listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);

    }

    /**
     * Empties the list but keeps it, so later notify loops run over zero listeners.
     */
    public void cleanListener() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Returns a new list on each call, so changing it does not change userMap. The WcrUser objects
     * inside are the same ones the roster uses. Users marked offline stay in it until they leave.
     */
    public List<WcrUser> getOnlineUsers() {
        return new ArrayList<>(userMap.values());
    }

    /**
     * List.remove drops only the first match, so a listener added twice stays registered once.
     */
    public void removeListener(Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Unregistering from the previous service first means repeated calls, even with the same
     * service, leave just one registration per event. The argument must not be null, because its
     * methods are called directly.
     */
    public void setChannelService(ChannelService channelService) {
        if (this.channelService != null) {
            this.channelService.unregisterEventListener("channel_notify", eventListener);
            this.channelService.unregisterEventListener("join_room", joinRoomListener);
            this.channelService.unregisterEventListener("leave_room", leaveRoomListener);
            this.channelService.unregisterEventListener("offline", offLineListener);
        }

        this.channelService = channelService;

        channelService.registerEventListener("channel_notify", eventListener);
        channelService.registerEventListener("join_room", joinRoomListener);
        channelService.registerEventListener("leave_room", leaveRoomListener);
        channelService.registerEventListener("offline", offLineListener);
    }

    /**
     * Swaps the message callback from the old engine to the new one, the same way
     * setChannelService does. The argument must not be null.
     */
    public void setStreamEngine(LiveStreamEngine streamEngine) {
        if (this.streamEngine != null) {
            this.streamEngine.removeLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
        }

        this.streamEngine = streamEngine;
        streamEngine.addLiveStreamMessageCallback((LiveStreamMessageCallback) eventListener);
    }

    /**
     * Listener methods are called in the order the events arrive.
     */
    public interface Listener {
        void onUserJoined(WcrUser user);
        void onUserLeft(WcrUser user);

        /**
         * status is WcrUser.STATUS_ONLINE on a rejoin and WcrUser.STATUS_OFFLINE from the
         * "offline" event.
         */
        void onUserStatusChanged(WcrUser user, int status);

        void onlineCountChanged(int count);
    }

    /**
     * Empty implementations, so a subclass overrides only the callbacks it needs.
     */
    public static class SimpleListener implements Listener {

        @Override
        public void onUserJoined(WcrUser user) {

        }

        @Override
        public void onUserLeft(WcrUser user) {

        }

        @Override
        public void onUserStatusChanged(WcrUser user, int status) {

        }

        @Override
        public void onlineCountChanged(int count) {

        }
    }
}
