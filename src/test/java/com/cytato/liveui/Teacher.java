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
     * The teacher's stream comes: her addStream to the room, under the stream id that the service
     * gives her (as WcrLiveRoom.generateStreamId gives the student's); returns that id.
     */
    public String addStream(String streamService) {
        String streamUrl = streamService.equalsIgnoreCase("TRTC") ? teacherId + "_1"
                : appId + "_" + room.substring(0, room.indexOf('_')) + "_" + teacherId + "_1";
        send("{\"api\":\"addStream\",\"actorId\":\"" + teacherId + "\",\"actorName\":\"老师\",\"actorType\":\"teacher\",\"appId\":\""
                + appId + "\",\"roomId\":\"" + room + "\",\"streamUrl\":\"" + streamUrl + "\",\"streamType\":3,\"playMode\":\"2\",\"streamService\":\""
                + streamService.toLowerCase() + "\",\"version\":1}");
        return streamUrl;
    }

    /** A message of the app's layer (JSON) to the room. */
    public void send(String json) {
        server.teacher("send", room, json, "");
    }

    /** A message of the app's layer (JSON) to the student only. */
    public void tell(String json) {
        server.teacher("send", room, json, studentId);
    }

    /**
     * The Launcher's command: join [service], stream [service], leave, send|tell|netstate &lt;json&gt;,
     * start, end, kick, award &lt;json&gt;, expire.
     */
    public void command(String line) {
        String[] p = line.trim().split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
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
            default: throw new IllegalArgumentException("teacher: join, stream, leave, send, tell, netstate, start, end, kick, award, expire");
        }
    }
}
