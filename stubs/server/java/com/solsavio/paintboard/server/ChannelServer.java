// Replacement of the live classroom's control channel for this project (the real one can't be had
// here), written from the client's callers (com.cytato.msgchannel): its events and fields are those
// that the client sends and reads.
package com.solsavio.paintboard.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;

import io.netty.channel.ChannelFuture;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * The control channel of the live classroom: a socket.io server (protocol v2, the one that the
 * client io.socket:socket.io-client 1.0 speaks) on 127.0.0.1, namespace {@code /control}. It keeps
 * each room's members and its saved messages in memory, and relays what the students' clients send.
 * <p>
 * There is no teacher app: the teacher and the other pupils are virtual members, driven through the
 * public methods ({@link #join}, {@link #send}, {@link #classState}, ...), which take only strings so
 * that the tests can call them by reflection from another class loader.
 */
public final class ChannelServer {

    /** The events that a client sends. */
    private static final List<String> EVENTS = List.of("authenticate", "join_room", "history_message",
            "cache_message", "stream", "netstate", "leave_room");

    /** One member of a room: a client's socket, or a virtual member (socket null). */
    private record Member(String room, String userId, Map<String, Object> info, SocketIOClient socket) {
    }

    /** A saved stream event and the user that it was for (empty: the room). */
    private record Saved(String target, Map<String, Object> event) {
    }

    private final SocketIOServer io;
    private final String url;
    private final Predicate<String> tokens;
    /** Each room's members, by socket session (or "virtual " and the user id). */
    private final Map<String, Map<String, Member>> rooms = new HashMap<>();
    private final Map<String, List<Saved>> history = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private long index;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private ChannelServer(Predicate<String> tokens) {
        this.tokens = tokens;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(0);
        io = new SocketIOServer(config);
        SocketIONamespace control = io.addNamespace("/control");
        for (String event : EVENTS) {
            control.addEventListener(event, Map.class, (client, data, ack) -> on(event, client, (Map<String, Object>) data, ack));
        }
        control.addDisconnectListener(this::offline);
        ChannelFuture bound = (ChannelFuture) io.startAsync().syncUninterruptibly();
        url = "http://127.0.0.1:" + ((InetSocketAddress) bound.channel().localAddress()).getPort();
    }

    /** Starts a server on a free port; a client is authenticated with a token that tokens accepts. */
    public static ChannelServer start(Predicate<String> tokens) {
        return new ChannelServer(tokens);
    }

    /** The channel's address, e.g. http://127.0.0.1:40123 (the client adds "control", the namespace). */
    public String url() {
        return url;
    }

    /** Stops in the background: netty's graceful stop waits some 2 s for each of its two thread groups. */
    public void stop() {
        Thread stopping = new Thread(io::stop, "channel-stop");
        stopping.setDaemon(true);
        stopping.start();
    }

    /** What the clients have sent so far, oldest first, each as "event userId json". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    // The teacher's side.

    /** A virtual member (the teacher, or another pupil) enters the room. */
    public synchronized void join(String room, String userId, String userName, String role) {
        Member member = new Member(room, userId, info(userId, userName, role, null), null);
        members(room).put("virtual " + userId, member);
        presence(member, "join_room");
    }

    public synchronized void leave(String room, String userId) {
        Member member = members(room).remove("virtual " + userId);
        if (member != null) presence(member, "leave_room");
    }

    /** A message of the app's layer (JSON text) to the room (targetId null or empty) or to one user. */
    public synchronized void send(String room, String message, String targetId) {
        post(room, "stream", message, targetId);
    }

    public synchronized void netstate(String room, String message, String targetId) {
        deliver(room, "netstate", event("streamtalker", ++index, message, UUID.randomUUID().toString()), targetId, null);
    }

    /** The class starts ("start") or ends ("end"). */
    public synchronized void classState(String room, String cmdtype) {
        post(room, "class", Json.GSON.toJson(Json.obj("roomId", room, "cmdtype", cmdtype)), null);
    }

    public synchronized void forceExit(String room, String userId) {
        deliver(room, "force_exit", Map.of(), userId, null);
    }

    /** An award; message is the text of a JSON object. */
    public synchronized void award(String room, String message) {
        deliver(room, "award", Map.of("message", message), null, null);
    }

    public synchronized void roomExpired(String room) {
        deliver(room, "room_expired", Map.of("unixtime", now()), null, null);
    }

    // The clients' side.

    private void on(String event, SocketIOClient client, Map<String, Object> data, AckRequest ack) {
        if (event.equals("authenticate")) client.set("userid", String.valueOf(data.get("userid")));
        String line = event + " " + client.get("userid") + " " + Json.GSON.toJson(data);
        received.add(line);
        System.out.println("[channel] " + line);
        synchronized (this) {
            Member member = memberOf(client);
            switch (event) {
                case "authenticate": {
                    String token = data.get("token") instanceof String ? (String) data.get("token") : "";
                    if (token.startsWith("Bearer ")) token = token.substring(7);
                    boolean known = !token.isEmpty() && tokens.test(token);
                    client.set("authenticated", known);
                    client.sendEvent(known ? "authenticated" : "unauthenticated", Map.of());
                    break;
                }
                case "join_room": {
                    if (!Boolean.TRUE.equals(client.get("authenticated"))) {
                        ack.sendAckData(Map.of("code", 1, "msg", "unauthenticated"));
                        break;
                    }
                    String room = String.valueOf(data.get("room"));
                    member = new Member(room, String.valueOf(data.get("userid")),
                            info(data.get("userid"), data.get("username"), data.get("role"), data.get("device")), client);
                    members(room).put(client.getSessionId().toString(), member);
                    ack.sendAckData(Map.of("code", 0, "data", Map.of("onlinecounts", members(room).size(), "unixtime", now())));
                    presence(member, "join_room");
                    break;
                }
                case "history_message": {
                    List<String> list = new ArrayList<>();
                    for (Map<String, Object> saved : savedFor(member)) list.add(Json.GSON.toJson(saved));
                    ack.sendAckData(Map.of("code", 0, "data", Map.of("history_list", list)));
                    break;
                }
                case "cache_message": {
                    // The saved events after the one that the client saw last (all when it isn't saved).
                    List<Map<String, Object>> saved = savedFor(member);
                    int from = 0;
                    for (int i = 0; i < saved.size(); i++) {
                        if (Objects.equals(saved.get(i).get("uuid"), data.get("uuid"))) from = i + 1;
                    }
                    for (Map<String, Object> e : saved.subList(from, saved.size())) {
                        Map<String, Object> cached = new LinkedHashMap<>(e);
                        cached.put("cache", 1);
                        client.sendEvent("stream", cached);
                    }
                    ack.sendAckData(Map.of("code", 0));
                    break;
                }
                case "stream":
                case "netstate": {
                    if (member == null) {
                        ack.sendAckData(Map.of("code", 1, "msg", "not in a room"));
                        break;
                    }
                    String target = data.get("targetid") instanceof String ? (String) data.get("targetid") : null;
                    Map<String, Object> relayed = event(data.get("mtype"), data.get("index"), data.get("message"), data.get("uuid"));
                    deliver(member.room, event, relayed, target, client);
                    if (event.equals("stream") && "1".equals(data.get("save"))) history(member.room).add(new Saved(target, relayed));
                    ack.sendAckData(Map.of("code", 0));
                    break;
                }
                case "leave_room": {
                    if (member != null) {
                        members(member.room).remove(client.getSessionId().toString());
                        presence(member, "leave_room");
                    }
                    ack.sendAckData(Map.of("code", 0));
                    break;
                }
                default:
                    break;
            }
        }
    }

    /** A socket gone without leaving its room. */
    private synchronized void offline(SocketIOClient client) {
        Member member = memberOf(client);
        if (member == null) return;
        members(member.room).remove(client.getSessionId().toString());
        presence(member, "offline");
    }

    private Member memberOf(SocketIOClient client) {
        for (Map<String, Member> members : rooms.values()) {
            Member member = members.get(client.getSessionId().toString());
            if (member != null) return member;
        }
        return null;
    }

    private Map<String, Member> members(String room) {
        return rooms.computeIfAbsent(room, r -> new LinkedHashMap<>());
    }

    private List<Saved> history(String room) {
        return history.computeIfAbsent(room, r -> new ArrayList<>());
    }

    /** The room's saved events that the member may see: those for the room and those for them. */
    private List<Map<String, Object>> savedFor(Member member) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (member == null) return out;
        for (Saved saved : history(member.room)) {
            if (saved.target == null || saved.target.isEmpty() || saved.target.equals(member.userId)) out.add(saved.event);
        }
        return out;
    }

    /** A stream event, saved and sent to the room or to one user. */
    private void post(String room, String mtype, String message, String target) {
        Map<String, Object> event = event(mtype, ++index, message, UUID.randomUUID().toString());
        history(room).add(new Saved(target, event));
        deliver(room, "stream", event, target, null);
    }

    /**
     * Sends an event to the room's sockets: to every socket of the target user, or (no target) to
     * all but the sender's. A virtual member has no socket, so what is sent to one reaches nobody.
     */
    private void deliver(String room, String event, Object data, String target, SocketIOClient sender) {
        boolean all = target == null || target.isEmpty();
        for (Member member : members(room).values()) {
            if (member.socket != null && (all ? member.socket != sender : target.equals(member.userId))) {
                member.socket.sendEvent(event, data);
            }
        }
    }

    /** Tells the room's other sockets that a member joined, left or went offline, and the count. */
    private void presence(Member member, String event) {
        int count = members(member.room).size();
        Map<String, Object> data = new LinkedHashMap<>(member.info);
        data.put("onlinecounts", count);
        data.put("unixtime", now());
        deliver(member.room, event, data, null, member.socket);
        deliver(member.room, "online_counts", Map.of("onlinecounts", count), null, member.socket);
    }

    private static Map<String, Object> info(Object userId, Object userName, Object role, Object device) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("userid", userId);
        info.put("username", userName);
        info.put("role", role);
        if (device != null) info.put("device", device);
        return info;
    }

    private static Map<String, Object> event(Object mtype, Object index, Object message, Object uuid) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("cache", 0);
        event.put("index", index);
        event.put("message", message);
        event.put("mtype", mtype);
        event.put("unixtime", now());
        event.put("uuid", uuid);
        return event;
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis());
    }
}
