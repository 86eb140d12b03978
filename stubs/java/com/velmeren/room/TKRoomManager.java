/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

import android.content.Context;

import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

import java.util.List;
import java.util.Map;

/**
 * The room manager. joinRoom makes the check-room and get-config requests (see TKRoomManagerImpl)
 * and then enters a plain stand-in video room: no media connection is made; the room's users and
 * kept messages come from the signalling server that the config names (over HTTP, fetched every
 * second while a RoomObserver is set), and this client's changes go there too. A change to a user
 * is also applied locally on the next main-loop turn, the way a server echo would arrive.
 */
public abstract class TKRoomManager {

    /**
     * Outcome of a join, on the main thread.
     */
    public interface RoomListener {
        /**
         * The check-room and get-config result: 0 when both passed, else the room's error code
         * (11 when the server could not be reached).
         */
        void onCheckResult(int code, String message);

        void onRoomJoined();

        void onRoomJoinFailed(int code, String message);

        void onRoomLeft();
    }

    /**
     * Told on the main thread each time the room's state has come from its signalling server.
     */
    public interface RoomObserver {
        void onRoomChanged();
    }

    /**
     * onRoomJoinFailed code: the config named no signalling server to enter.
     */
    public static final int ENTER_ERROR_NO_SERVER = 1;

    public static TKRoomManager getInstance() {
        return TKRoomManagerImpl.getImpl();
    }

    /**
     * Leaves any room first.
     *
     * @param params         sent with the check-room request (serial, userrole, nickname, userid, ...)
     * @param recordFilePath null for a live room, else the recording to play back
     */
    public abstract void joinRoom(Context context, String host, int port, Map<String, Object> params,
                                  String recordFilePath, RoomListener listener);

    public abstract void leaveRoom();

    public abstract boolean isPlayback();

    /**
     * @return the recording played back, null in a live room
     */
    public abstract String getRecordFilePath();

    /**
     * While set, and in a room, the room's state is fetched every second; null stops.
     */
    public abstract void setRoomObserver(RoomObserver observer);

    /**
     * @return the room's state as its signalling server last told it: users, msgs (name: data of
     *     the room's kept messages, ClassBegin while the class runs), files (the room's documents)
     *     and recordlist (its recordings); empty before
     */
    public abstract JSONObject getRoomState();

    public abstract RoomUser getMySelf();

    public abstract RoomUser getUser(String peerId);

    public abstract List<RoomUser> getUsers();

    /**
     * @return the room object of the check-room answer, empty before one arrived
     */
    public abstract JSONObject getRoomProperties();

    /**
     * @param tellWhom "__all" or a peer id
     */
    public abstract void changeUserProperty(String peerId, String tellWhom, String key, Object value);

    public abstract void evictUser(String peerId, int reason);

    public abstract void pubMsg(String msgName, String msgId, String toId, String data, boolean save,
                                String associatedMsgId, String associatedUserId);

    public abstract void playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType);

    public abstract void unPlayVideo(String peerId);

    public abstract void setVideoProfile(VideoProfile profile);

    public abstract void startShareMedia(String url, boolean isVideo, String toId, Map<String, Object> attrs);

    public abstract void stopShareMedia();

    /**
     * @param play true resumes the shared media, false pauses it
     */
    public abstract void playMedia(boolean play);
}
