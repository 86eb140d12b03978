package com.cytato.liveui;

import android.app.Activity;

import com.cytato.livecore.model.WcrClassJoinInfo;
import com.solsavio.paintboard.ReplacementServer;

/**
 * The teacher's side of a class room of the classroom SDK (there is no teacher app here), for the
 * tests and the Launcher's {@code teacher} command: what the teacher's client would send into the
 * room of the shown class (its joinInfo) through the replacement's control channel (ChannelServer).
 */
public final class Teacher {

    private final ReplacementServer server;
    public final String room;
    public final String teacherId;
    public final String studentId;
    private final String appId;

    private Teacher(ReplacementServer server, WcrClassJoinInfo info) {
        this.server = server;
        room = info.getClassInfo().getClassUUID();
        teacherId = info.getClassInfo().getTeacherID();
        studentId = info.getUser().getUserId();
        appId = info.getClassInfo().getInstitutionID();
    }

    /** The teacher of the class room that the activity shows. */
    public static Teacher of(ReplacementServer server, Activity classRoom) {
        return new Teacher(server, classRoom.getIntent().getParcelableExtra("joinInfo"));
    }

    /**
     * The teacher enters the room (presence) and tells it so (the app layer's join, with the stream
     * service); the platform's config of the room names that service from then on.
     */
    public void join(String streamService) {
        server.roomConfig(room.substring(0, room.indexOf('_')), "streamService", streamService);
        server.teacher("join", room, teacherId, "老师", "1");
        send("{\"api\":\"join\",\"actorId\":\"" + teacherId + "\",\"actorName\":\"老师\",\"actorType\":\"teacher\",\"appId\":\""
                + appId + "\",\"roomId\":\"" + room + "\",\"streamService\":\"" + streamService + "\",\"version\":\"4\"}");
    }

    /**
     * Another pupil (a virtual member) enters the room: presence, the app layer's join, then their
     * camera's stream (addStream), as a student's client sends them.
     */
    public void pupilJoins(String userId, String name) {
        server.teacher("join", room, userId, name, "2");
        send("{\"api\":\"join\",\"actorId\":\"" + userId + "\",\"actorName\":\"" + name + "\",\"actorType\":\"student\",\"appId\":\""
                + appId + "\",\"roomId\":\"" + room + "\",\"version\":\"4\"}");
        send("{\"api\":\"addStream\",\"appId\":\"" + appId + "\",\"roomId\":\"" + room + "\",\"actorId\":\"" + userId
                + "\",\"actorName\":\"" + name + "\",\"actorType\":\"student\",\"streamUrl\":\"" + streamId(userId)
                + "\",\"streamType\":1,\"playMode\":0,\"streamService\":\"ZEGO\",\"version\":1}");
    }

    /** That pupil leaves (the app layer's leave, then presence). */
    public void pupilLeaves(String userId) {
        send("{\"api\":\"leave\",\"actorId\":\"" + userId + "\",\"appId\":\"" + appId + "\",\"roomId\":\"" + room + "\",\"version\":1}");
        server.teacher("leave", room, userId);
    }

    /** A member's camera stream id as the SDK names it: institution_class_user_1. */
    private String streamId(String userId) {
        return appId + "_" + room.substring(0, room.indexOf('_')) + "_" + userId + "_1";
    }

    /**
     * The teacher's stream comes: her addStream to the room, under the stream id that the service
     * gives her (as WcrLiveRoom.generateStreamId gives the student's; in a large class it is her
     * camera too, with no courseware stream); returns that id.
     */
    public String addStream(String streamService) {
        String streamUrl = streamService.equalsIgnoreCase("TRTC") ? teacherId + "_1" : streamId(teacherId);
        send("{\"api\":\"addStream\",\"actorId\":\"" + teacherId + "\",\"actorName\":\"老师\",\"actorType\":\"teacher\",\"appId\":\""
                + appId + "\",\"roomId\":\"" + room + "\",\"streamUrl\":\"" + streamUrl + "\",\"streamType\":3,\"playMode\":\"2\",\"streamService\":\""
                + streamService.toLowerCase() + "\",\"screenStreamUrl\":\"\",\"teacherStreamUrl\":\"" + streamUrl + "\",\"version\":1}");
        return streamUrl;
    }

    /** A message of the app's layer (JSON; {server}: the replacement's address, e.g. of a document) to the room. */
    public void send(String json) {
        server.teacher("send", room, json.replace("{server}", server.url), "");
    }

    /** A message of the app's layer (JSON) to the student only. */
    public void tell(String json) {
        server.teacher("send", room, json.replace("{server}", server.url), studentId);
    }

    /** The teacher draws a stroke on the whiteboard: on that document's page, through "x,y x,y ..." (an area 1000 x 750). */
    public void draw(String docId, int pageId, String points) {
        server.whiteboard("draw", room, teacherId, docId, String.valueOf(pageId), points);
    }

    /** What the whiteboard server keeps of that page (the strokes that the teacher sees), as JSON. */
    public String strokes(String docId, int pageId) {
        return server.whiteboard("strokes", room, docId, String.valueOf(pageId));
    }

    /**
     * The Launcher's command: join [service], stream [service], leave, send|tell|netstate &lt;json&gt;, start, end,
     * kick, award &lt;json&gt;, expire, pupil join &lt;id&gt; &lt;name&gt;, pupil leave &lt;id&gt;; on the whiteboard:
     * draw &lt;doc&gt; &lt;page&gt; &lt;x,y ...&gt;, undo &lt;doc&gt; &lt;page&gt;, page &lt;doc&gt; &lt;page&gt;, clear,
     * strokes &lt;doc&gt; &lt;page&gt;, drop (the connections lost).
     */
    public void command(String line) {
        String[] p = line.trim().split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
        String[] a = arg.split("\\s+", 3);
        switch (p[0]) {
            case "join": join(arg.isEmpty() ? "ZEGO" : arg); break;
            case "stream": addStream(arg.isEmpty() ? "ZEGO" : arg); break;
            case "leave": server.teacher("leave", room, teacherId); break;
            case "send": send(arg); break;
            case "tell": tell(arg); break;
            case "netstate": server.teacher("netstate", room, arg, studentId); break;
            case "start": server.teacher("classState", room, "start"); break;
            case "end": server.teacher("classState", room, "end"); break;
            case "kick": server.teacher("forceExit", room, studentId); break;
            case "award": server.teacher("award", room, arg); break;
            case "expire": server.teacher("roomExpired", room); break;
            case "draw": draw(a[0], Integer.parseInt(a[1]), a[2]); break;
            case "undo": server.whiteboard("undo", room, teacherId, a[0], a[1]); break;
            case "page": server.whiteboard("page", room, a[0], a[1]); break;
            case "clear": server.whiteboard("clear", room); break;
            case "strokes": System.out.println(strokes(a[0], Integer.parseInt(a[1]))); break;
            case "drop": server.whiteboard("drop", room); break;
            case "pupil": {
                if (a[0].equals("join")) pupilJoins(a[1], a[2]);
                else pupilLeaves(a[1]);
                break;
            }
            default: throw new IllegalArgumentException("teacher: join, stream, leave, send, tell, netstate, start, end, kick, award, expire, pupil, draw, undo, page, clear, strokes, drop");
        }
    }
}
