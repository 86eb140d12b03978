/*
 * Stand-in for the outside classroom SDK (its room layer, com.velmeren), which no registry
 * serves. Written from the project's callers, not from the vendor's code.
 */
package com.velmeren.room;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velmeren.utils.AsyncHttpURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.tkwebrtc.RendererCommon;
import org.tkwebrtc.SurfaceViewRenderer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room manager behind TKRoomManager. A join runs in two requests, answered by the first
 * commit's CheckRoomHttpEvents and GetConfigHttpEvents:
 * <ol>
 * <li>check-room: {@code POST <base>/room/checkroom}, the join parameters form-encoded. The answer
 * is JSON: {@code result} (0 or an error code), {@code room} (serial, roomname, roomtype, ...),
 * {@code roomrole}, {@code nickname}, {@code thirdid}.</li>
 * <li>get-config: {@code GET <base>/room/getconfig?serial=<room id>&restrict=0}. The answer is
 * JSON with {@code newcourseaddr}: [{signaladdr, signalport, change, name, docaddr: []}] (at
 * least one entry, or the join never completes), and optionally ClassDocServerAddr, selfip,
 * ipinfo, backcourseaddr.</li>
 * </ol>
 * {@code <base>} is the Java system property {@value #SERVER_PROPERTY} (e.g.
 * {@code http://10.0.2.2:8080}) when it is set, else {@code http://<host>:<port>} (https on port
 * 443) from the join parameters. Then the plain stand-in room is entered; its signalling server
 * (the config's, {@code configRoomUri}) answers {@code room/state?serial=} with the room's users,
 * kept messages, documents and recordings, and takes this client's join and changes as forms:
 * {@code room/user} (serial, peerid and the user's changed properties), {@code room/leave},
 * {@code room/pubmsg} (serial, name, data).
 */
class TKRoomManagerImpl extends TKRoomManager {

    static final String TAG = "TKRoomManagerImpl";

    /**
     * System property naming the server that answers check-room and get-config.
     */
    static final String SERVER_PROPERTY = "paintboard.server";

    /**
     * Continues a step of the join, on the main thread.
     */
    interface ClassRoomManagerAsyncHandler {
        void onComplete(int code, Object response);
    }

    private static TKRoomManagerImpl instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static Context ApplicationContext;
    static String _host;
    static RoomUser myself = new RoomUser();
    static String recordFilePath;
    static JSONObject roomProperties = new JSONObject();
    static boolean tk_hasWhiteboard = false;
    static boolean tk_user_secure_socket = false;

    // join state
    int _status;
    boolean isLeaveRoom = true;
    int tk_max_reconnect_count = 3;
    int checkRoomDelay;
    int getConfigDelay;
    final Handler checkRoomHandler = new Handler(Looper.getMainLooper());
    final Handler getConfigHandler = new Handler(Looper.getMainLooper());
    Runnable checkRoomRunnable;
    Runnable getConfigRunnable;

    // check-room answer
    String roomId;
    String roomName;
    int roomType;
    int videoCodec;
    int audioBitrate;

    // get-config answer
    String ClassDocServerAddr;
    String ClassDocServerAddrBackup;
    final ArrayList<String> DocServerAddrBackupList = new ArrayList<>();
    String selfIp;
    String country;
    String city;
    String region;
    String isp;
    String perators;
    String testIp;
    int testPort;
    String configRoomUri;
    final ArrayList<String> serverList = new ArrayList<>();
    final ArrayList<String> courseAddrIPList = new ArrayList<>();
    final HashMap<String, String> serverListMap = new HashMap<>();

    // the plain room
    private RoomListener listener;
    private boolean joined;
    private int joinGeneration;
    private final Map<String, RoomUser> users = new LinkedHashMap<>();
    private final Map<String, SurfaceViewRenderer> renderers = new HashMap<>();
    private VideoProfile videoProfile = new VideoProfile(320, 240, 15);
    private String sharedMediaUrl;
    private boolean sharedMediaPaused;
    private RoomObserver observer;
    private JSONObject roomState = new JSONObject();
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (joined && observer != null) {
                signal("GET", "state?serial=" + encode(roomProperties.optString("serial")), null);
                MAIN.postDelayed(this, 1000);
            }
        }
    };

    private TKRoomManagerImpl() {
    }

    static synchronized TKRoomManagerImpl getImpl() {
        if (instance == null) {
            instance = new TKRoomManagerImpl();
        }
        return instance;
    }

    static void RunOnUIThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    String getHttpOrHttps() {
        return tk_user_secure_socket ? "https://" : "http://";
    }

    /**
     * The one place that reads {@value #SERVER_PROPERTY}.
     */
    private String requestBase(String host, int port) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.trim().isEmpty()) {
            server = server.trim();
            while (server.endsWith("/")) {
                server = server.substring(0, server.length() - 1);
            }
            return server;
        }
        return getHttpOrHttps() + host + ":" + port;
    }

    @Override
    public void joinRoom(Context context, final String host, final int port, Map<String, Object> params,
                         String recordFilePath, RoomListener listener) {
        leaveRoom();
        final int generation = ++joinGeneration;
        ApplicationContext = context.getApplicationContext();
        this.listener = listener;
        isLeaveRoom = false;
        _status = 0;
        checkRoomDelay = 0;
        getConfigDelay = 0;
        TKRoomManagerImpl.recordFilePath = recordFilePath;
        tk_user_secure_socket = port == 443;
        _host = host;
        roomProperties = new JSONObject();
        roomId = null;
        roomName = null;
        configRoomUri = null;
        serverList.clear();
        courseAddrIPList.clear();
        serverListMap.clear();
        DocServerAddrBackupList.clear();

        myself = new RoomUser();
        Object userId = params.get("userid");
        myself.peerId = userId == null ? null : String.valueOf(userId);
        Object nickname = params.get("nickname");
        myself.nickName = nickname == null ? null : String.valueOf(nickname);
        try {
            myself.role = Integer.parseInt(String.valueOf(params.get("userrole")));
        } catch (NumberFormatException e) {
            myself.role = 2;
        }

        final ClassRoomManagerAsyncHandler afterConfig = new ClassRoomManagerAsyncHandler() {
            @Override
            public void onComplete(int code, Object response) {
                if (isLeaveRoom || generation != joinGeneration) {
                    return;
                }
                if (code != 0) {
                    _status = 0;
                    TKRoomManagerImpl.this.listener.onCheckResult(code, response == null ? null : String.valueOf(response));
                    return;
                }
                TKRoomManagerImpl.this.listener.onCheckResult(0, null);
                enterRoom();
            }
        };
        step1Checkroom(host, port, params, new ClassRoomManagerAsyncHandler() {
            @Override
            public void onComplete(int code, Object response) {
                if (isLeaveRoom || generation != joinGeneration) {
                    return;
                }
                if (code != 0) {
                    _status = 0;
                    TKRoomManagerImpl.this.listener.onCheckResult(code, response == null ? null : String.valueOf(response));
                    return;
                }
                step2GetConfig(host, port, false, 0, afterConfig);
            }
        });
    }

    void step1Checkroom(String host, int port, Map params, ClassRoomManagerAsyncHandler onComplete) {
        _status = 1;
        String url = requestBase(host, port) + "/room/checkroom";
        Log.i(TAG, "checkroom " + url);
        new AsyncHttpURLConnection("POST", url, formEncode(params),
                new CheckRoomHttpEvents(this, host, port, params, onComplete)).send();
    }

    void step2GetConfig(String host, int port, boolean isTestSpeed, int restrict, ClassRoomManagerAsyncHandler onComplete) {
        _status = 2;
        String url = requestBase(host, port) + "/room/getconfig?serial=" + encode(roomId) + "&restrict=" + restrict;
        Log.i(TAG, "getconfig " + url);
        new AsyncHttpURLConnection("GET", url, null,
                new GetConfigHttpEvents(this, host, port, isTestSpeed, restrict, onComplete)).send();
    }

    /**
     * Takes the first signalling server of the config (serverList already holds it) as the room's
     * address; the stand-in room makes no connection to it.
     */
    void dealWithConfig(String host, JSONObject addrObj, ClassRoomManagerAsyncHandler onComplete) {
        String signaladdr = addrObj == null ? "" : addrObj.optString("signaladdr");
        configRoomUri = signaladdr.isEmpty() || serverList.isEmpty() ? null : serverList.get(0);
        if ((ClassDocServerAddr == null || ClassDocServerAddr.isEmpty()) && !DocServerAddrBackupList.isEmpty()) {
            ClassDocServerAddr = DocServerAddrBackupList.get(0);
        }
        onComplete.onComplete(0, null);
    }

    void dealWithVideoConfig(int width, int height, int framerate) {
        videoProfile = new VideoProfile(width, height, framerate > 0 ? framerate : 15);
    }

    /**
     * Without an explicit size, the room's video type picks one: 0 or unknown 320x240, 1 640x480,
     * 2 1280x720, 3 1920x1080.
     */
    void dealWithVideoConfig(int roomType, int role, int videotype, int framerate) {
        int fps = framerate > 0 ? framerate : 15;
        switch (videotype) {
            case 1:
                videoProfile = new VideoProfile(640, 480, fps);
                break;
            case 2:
                videoProfile = new VideoProfile(1280, 720, fps);
                break;
            case 3:
                videoProfile = new VideoProfile(1920, 1080, fps);
                break;
            default:
                videoProfile = new VideoProfile(320, 240, fps);
                break;
        }
    }

    /**
     * The stand-in room shares no screen, so there is nothing to configure.
     */
    void dealWithScreenConfig() {
    }

    void getServiceList(RequestServerListCallback callback) {
        ArrayList<Service> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : serverListMap.entrySet()) {
            list.add(new Service(entry.getKey(), entry.getValue()));
        }
        callback.callBack(0, list);
    }

    private void enterRoom() {
        if (configRoomUri == null) {
            _status = 0;
            listener.onRoomJoinFailed(ENTER_ERROR_NO_SERVER, "no signalling server in the room config");
            return;
        }
        if (myself.peerId == null || myself.peerId.isEmpty()) {
            myself.peerId = java.util.UUID.randomUUID().toString();
        }
        users.clear();
        users.put(myself.peerId, myself);
        joined = true;
        _status = 3;
        Log.i(TAG, "entered room " + roomId + " (" + roomName + ") as " + myself.peerId + ", signalling " + configRoomUri);
        if (!isPlayback()) {
            Map<String, Object> join = new LinkedHashMap<>();
            join.put("nickname", myself.nickName);
            join.put("role", myself.role);
            join.put("publishstate", myself.publishState);
            send("user", myself.peerId, join);
        }
        MAIN.post(poll);
        listener.onRoomJoined();
    }

    /**
     * One request to the room's signalling server; a state in its answer is taken in.
     */
    private void signal(String method, String path, String form) {
        final int generation = joinGeneration;
        new AsyncHttpURLConnection(method, configRoomUri + "/room/" + path, form, new AsyncHttpURLConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                Log.w(TAG, errorMessage);
            }

            @Override
            public void onHttpComplete(final String response) {
                RunOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (joined && generation == joinGeneration) {
                            takeState(response);
                        }
                    }
                });
            }
        }).send();
    }

    /**
     * Sends a form about that user of this room: its join, a change or (path "leave") its leave.
     */
    private void send(String path, String peerId, Map<String, Object> values) {
        Map<String, Object> form = new LinkedHashMap<>();
        form.put("serial", roomProperties.optString("serial"));
        form.put("peerid", peerId);
        form.putAll(values);
        signal("POST", path, formEncode(form));
    }

    /**
     * The room's users become those of the state (the local user stays, as one object); a
     * playback's room keeps only the local user.
     */
    private void takeState(String response) {
        try {
            roomState = new JSONObject(response);
        } catch (org.json.JSONException e) {
            Log.w(TAG, "bad room state: " + response);
            return;
        }
        JSONArray list = roomState.optJSONArray("users");
        Map<String, RoomUser> now = new LinkedHashMap<>();
        now.put(myself.peerId, myself);
        for (int i = 0; list != null && !isPlayback() && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            String peerId = o.optString("peerid");
            RoomUser user = users.containsKey(peerId) ? users.get(peerId) : new RoomUser();
            user.peerId = peerId;
            user.nickName = o.optString("nickname");
            user.role = o.optInt("role", 2);
            user.publishState = o.optInt("publishstate");
            user.canDraw = o.optBoolean("candraw", user.canDraw);
            for (java.util.Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                user.properties.put(key, o.opt(key));
            }
            now.put(peerId, user);
        }
        users.clear();
        users.putAll(now);
        if (observer != null) {
            observer.onRoomChanged();
        }
    }

    @Override
    public void leaveRoom() {
        if (joined && !isPlayback()) {
            send("leave", myself.peerId, new HashMap<String, Object>());
        }
        MAIN.removeCallbacks(poll);
        roomState = new JSONObject();
        isLeaveRoom = true;
        _status = 0;
        checkRoomHandler.removeCallbacksAndMessages(null);
        getConfigHandler.removeCallbacksAndMessages(null);
        users.clear();
        renderers.clear();
        sharedMediaUrl = null;
        RoomListener left = listener;
        boolean wasJoined = joined;
        joined = false;
        recordFilePath = null;
        if (wasJoined && left != null) {
            left.onRoomLeft();
        }
    }

    @Override
    public boolean isPlayback() {
        return recordFilePath != null && !recordFilePath.isEmpty();
    }

    @Override
    public String getRecordFilePath() {
        return recordFilePath;
    }

    @Override
    public void setRoomObserver(RoomObserver observer) {
        this.observer = observer;
        MAIN.removeCallbacks(poll);
        MAIN.post(poll);
    }

    @Override
    public JSONObject getRoomState() {
        return roomState;
    }

    @Override
    public RoomUser getMySelf() {
        return myself;
    }

    @Override
    public RoomUser getUser(String peerId) {
        return users.get(peerId);
    }

    @Override
    public List<RoomUser> getUsers() {
        return new ArrayList<>(users.values());
    }

    @Override
    public JSONObject getRoomProperties() {
        return roomProperties;
    }

    @Override
    public void changeUserProperty(final String peerId, String tellWhom, final String key, final Object value) {
        if (joined) {
            send("user", peerId, java.util.Collections.singletonMap(key, value));
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                RoomUser user = users.get(peerId);
                if (user == null) {
                    return;
                }
                user.properties.put(key, value);
                if ("publishstate".equals(key) && value instanceof Number) {
                    user.publishState = ((Number) value).intValue();
                } else if ("candraw".equals(key) && value instanceof Boolean) {
                    user.canDraw = (Boolean) value;
                }
            }
        });
    }

    @Override
    public void evictUser(final String peerId, int reason) {
        if (joined) {
            send("leave", peerId, new HashMap<String, Object>());
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                users.remove(peerId);
            }
        });
    }

    @Override
    public void pubMsg(String msgName, String msgId, String toId, String data, boolean save,
                       String associatedMsgId, String associatedUserId) {
        Log.d(TAG, "pubMsg " + msgName + " " + msgId + " to " + toId + ": " + data);
        if (joined) {
            Map<String, Object> form = new LinkedHashMap<>();
            form.put("serial", roomProperties.optString("serial"));
            form.put("name", msgName);
            form.put("data", data);
            signal("POST", "pubmsg", formEncode(form));
        }
    }

    @Override
    public void playVideo(String peerId, SurfaceViewRenderer renderer, RendererCommon.ScalingType scalingType) {
        renderers.put(peerId, renderer);
    }

    @Override
    public void unPlayVideo(String peerId) {
        renderers.remove(peerId);
    }

    @Override
    public void setVideoProfile(VideoProfile profile) {
        videoProfile = profile;
    }

    @Override
    public void startShareMedia(String url, boolean isVideo, String toId, Map<String, Object> attrs) {
        sharedMediaUrl = url;
        sharedMediaPaused = false;
    }

    @Override
    public void stopShareMedia() {
        sharedMediaUrl = null;
    }

    @Override
    public void playMedia(boolean play) {
        if (sharedMediaUrl != null) {
            sharedMediaPaused = !play;
        }
    }

    private static String formEncode(Map<?, ?> params) {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<?, ?> entry : params.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(String.valueOf(entry.getKey()))).append('=').append(encode(String.valueOf(entry.getValue())));
        }
        return body.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
