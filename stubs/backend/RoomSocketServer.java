// Part of the local replacement of the app's backend servers: the chat/room TCP socket. Frames
// are a 12-byte header of three big-endian ints (body length, protocol id, version) followed by
// the JSON body, as the app's BaseMessage writes them and its RecvEvent reads them.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

class RoomSocketServer {

    static final int LOGIN = 11001, HEART = 11002, EXIT = 11003, KICK = 11004;
    static final int LOGIN_REPLY = 12001, HEART_REPLY = 12002, EXIT_REPLY = 12003, LOGIN_ERROR = 13001;
    static final int ENTER_ROOM = 31001, EXIT_ROOM = 31002, SEAT_LIST = 31005, TURN = 31006,
            SET_SEAT = 31007, ROOM_INFO = 31008, ROOM_ADMIN = 31009, PRIVATE = 31011, NOTICE_INFO = 31050;
    static final int TURN_PUSH = 34006, BROADCAST = 32060, PRIVATE_PUSH = 34011, FAMILY_PUSH = 34014,
            NOTICE_PUSH = 32050;

    static final int ERR_INVALID_ROOM = -10133001;
    static final int ERR_BLACKLISTED = -10233001;
    static final int ERR_PASSWORD = -10333001;
    static final int ERR_BIND_PHONE = -10633001;
    /** How long a user kicked out of a room stays out. */
    static final long KICK_BAN = 10 * 60 * 1000L;

    /** One client connection. */
    class Conn {
        final Socket socket;
        final OutputStream out;
        int uid;
        String deviceId = "";
        long roomId;
        volatile boolean closed;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        void send(int protocol, String body) {
            byte[] data = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            byte[] frame = new byte[12 + data.length];
            putInt(frame, 0, data.length);
            putInt(frame, 4, protocol);
            putInt(frame, 8, 0);
            System.arraycopy(data, 0, frame, 12, data.length);
            synchronized (this) {
                if (closed) {
                    return;
                }
                try {
                    out.write(frame);
                    out.flush();
                } catch (IOException e) {
                    close();
                }
            }
        }

        void send(int protocol, Object body) {
            send(protocol, Api.GSON.toJson(body));
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final Store s;
    private final Api api;
    private final ServerSocket server;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** The connection a user is signed in on now. */
    private final Map<Integer, Conn> userConn = new HashMap<>();
    private volatile boolean running = true;

    RoomSocketServer(Store s, Api api, int port) throws IOException {
        this.s = s;
        this.api = api;
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(this::acceptLoop, "backend-socket-accept");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            c.close();
        }
    }

    static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >> 24);
        b[at + 1] = (byte) (v >> 16);
        b[at + 2] = (byte) (v >> 8);
        b[at + 3] = (byte) v;
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                Conn c = new Conn(socket);
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "backend-socket-" + socket.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) {
                    return;
                }
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (!c.closed) {
                int len = in.readInt();
                int protocol = in.readInt();
                in.readInt(); // version: any value is accepted
                if (len < 0 || len > 4 * 1024 * 1024) {
                    break;
                }
                byte[] body = new byte[len];
                in.readFully(body);
                String json = new String(body, StandardCharsets.UTF_8);
                synchronized (s) {
                    handle(c, protocol, json);
                }
            }
        } catch (EOFException ignored) {
        } catch (IOException ignored) {
        } finally {
            synchronized (s) {
                disconnect(c);
            }
        }
    }

    private void disconnect(Conn c) {
        c.close();
        conns.remove(c);
        if (c.uid != 0 && userConn.get(c.uid) == c) {
            userConn.remove(c.uid);
            leaveRoom(c);
        }
    }

    private static JsonObject parse(String json) {
        try {
            JsonElement e = JsonParser.parseString(json.isEmpty() ? "{}" : json);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static long lng(JsonObject o, String k) {
        try {
            return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsLong() : 0;
        } catch (Exception e) {
            try {
                return Long.parseLong(o.get(k).getAsString().trim());
            } catch (Exception e2) {
                return 0;
            }
        }
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private void handle(Conn c, int protocol, String json) {
        JsonObject in = parse(json);
        if (protocol == LOGIN) {
            login(c, in);
            return;
        }
        if (c.uid == 0) {
            c.send(LOGIN_ERROR, Api.m("code", 201, "msg", "请先登录"));
            return;
        }
        Store.User me = s.user(c.uid);
        me.lastOnline = Store.now();
        switch (protocol) {
            case HEART:
                c.send(HEART_REPLY, "");
                break;
            case EXIT:
                leaveRoom(c);
                c.send(EXIT_REPLY, "");
                userConn.remove(c.uid, c);
                c.close();
                break;
            case ENTER_ROOM:
                enterRoom(c, me, in);
                break;
            case EXIT_ROOM: {
                long roomId = lng(in, "roomID");
                if (c.roomId == 0 || (roomId != 0 && roomId != c.roomId)) {
                    c.send(33002, Api.m("code", -10133002, "roomID", roomId, "msg", "不在房间里"));
                } else {
                    leaveRoom(c);
                    c.send(32002, Api.m("roomID", roomId, "clientMsgId", str(in, "clientMsgId")));
                }
                break;
            }
            case SEAT_LIST: {
                Store.Room room = s.rooms.get(lng(in, "roomID"));
                if (room == null) {
                    c.send(33005, Api.m("code", -10133005, "roomID", lng(in, "roomID")));
                } else {
                    c.send(32005, seats(room, c.uid));
                }
                break;
            }
            case SET_SEAT:
                setSeat(c, me, in);
                break;
            case ROOM_INFO: {
                Store.Room room = s.rooms.get(lng(in, "roomID"));
                if (room == null) {
                    c.send(33008, Api.m("code", -10133008, "roomID", lng(in, "roomID"), "msg", "房间不存在"));
                } else {
                    c.send(32008, api.roomInfo(room));
                }
                break;
            }
            case ROOM_ADMIN: {
                Store.Room room = s.rooms.get(lng(in, "roomID"));
                if (room == null) {
                    c.send(33009, Api.m("code", -10133009, "roomID", lng(in, "roomID")));
                } else {
                    c.send(32009, admins(room));
                }
                break;
            }
            case TURN:
                turn(c, me, in);
                break;
            case PRIVATE:
                privateMessage(c, me, in);
                break;
            case NOTICE_INFO:
                c.send(NOTICE_PUSH, noticeInfo(me, str(in, "clientMsgId"), null));
                break;
            default:
                break;
        }
    }

    private void login(Conn c, JsonObject in) {
        Store.User u = s.sessionUser(str(in, "_key"));
        if (u == null || u.ban != 0) {
            c.send(LOGIN_ERROR, Api.m("code", u == null ? 201 : 105, "msg", u == null ? "登录已失效" : "该账号已被封禁"));
            return;
        }
        Conn old = userConn.get(u.userID);
        c.uid = u.userID;
        c.deviceId = str(in, "deviceID");
        userConn.put(u.userID, c);
        if (old != null && old != c) {
            if (!old.deviceId.equals(c.deviceId)) {
                old.send(KICK, Api.m("MSG", "你的账号在其他设备登录"));
            }
            // The room membership moves to the new connection.
            c.roomId = old.roomId;
            old.roomId = 0;
            old.close();
        }
        u.lastOnline = Store.now();
        c.send(LOGIN_REPLY, Api.m("userID", u.userID, "roomID", c.roomId));
    }

    // ------------------------------------------------------------------ rooms

    private void enterRoom(Conn c, Store.User me, JsonObject in) {
        long roomId = lng(in, "roomID");
        Store.Room room = s.roomOrOwn(roomId);
        String clientMsgId = str(in, "clientMsgId");
        if (room == null) {
            c.send(33001, Api.m("code", ERR_INVALID_ROOM, "roomID", roomId, "msg", "房间不存在"));
            return;
        }
        boolean owner = room.ownerId == me.userID;
        int level = room.levels.getOrDefault((long) me.userID, 0);
        Long banned = room.blacklist.get((long) me.userID);
        if (!owner && banned != null && banned > Store.now()) {
            c.send(33001, Api.m("code", ERR_BLACKLISTED, "roomID", roomId, "msg", "你已被踢出该房间，请稍后再来"));
            return;
        }
        if (!owner && level == 0 && room.locked() == 1 && !room.password.equals(str(in, "passwd").trim())
                && !room.online.contains((long) me.userID)) {
            c.send(33001, Api.m("code", ERR_PASSWORD, "roomID", roomId, "msg", "房间密码错误"));
            return;
        }
        if ("1".equals(s.constants.get("ROOM_REQUIRE_PHONE")) && me.phone.isEmpty()) {
            c.send(33001, Api.m("code", ERR_BIND_PHONE, "roomID", roomId, "msg", "请先绑定手机号"));
            return;
        }
        if (c.roomId != 0 && c.roomId != room.roomID) {
            leaveRoom(c);
        }
        boolean isNew = room.online.add((long) me.userID);
        room.opened = true;
        c.roomId = room.roomID;
        me.currentRoom = room.roomID;
        boolean seatsChanged = false;
        if (owner && room.seats[0].userID == 0) {
            room.seats[0].userID = me.userID;
            room.seats[0].seatStat = 1;
            seatsChanged = true;
        }
        c.send(32001, Api.m("roomID", room.roomID, "roomYYID", room.mediaId, "sdkversion", 1,
                "poker", room.poker, "slot", room.slot, "bilnddate", room.blindDate, "clientMsgId", clientMsgId));
        if (isNew) {
            Map<String, Object> user = Api.m("nick", me.nick, "userID", me.userID, "vip", me.vip,
                    "avatar", me.avatar, "level", me.level());
            roomBroadcast(room.roomID, 1, Api.m("user", user, "vip", me.vip, "userID", me.userID));
        }
        if (seatsChanged) {
            seatsChanged(room);
        }
    }

    /** Takes the connection's user out of its room: seat, online list, and tells the others. */
    void leaveRoom(Conn c) {
        if (c.roomId == 0) {
            return;
        }
        Store.Room room = s.rooms.get(c.roomId);
        Store.User me = s.user(c.uid);
        c.roomId = 0;
        if (me != null) {
            me.currentRoom = 0;
        }
        if (room == null || me == null) {
            return;
        }
        removeFromRoom(room, me);
    }

    private void removeFromRoom(Store.Room room, Store.User u) {
        boolean was = room.online.remove((long) u.userID);
        boolean seat = false;
        for (Store.Seat st : room.seats) {
            if (st.userID == u.userID) {
                st.userID = 0;
                st.seatStat = 2;
                seat = true;
            }
        }
        room.blindSelect.remove((long) u.userID);
        if (u.currentRoom == room.roomID) {
            u.currentRoom = 0;
        }
        if (was) {
            roomBroadcast(room.roomID, 2, Api.m("user", Api.m("nick", u.nick, "userID", u.userID),
                    "userID", u.userID));
        }
        if (seat) {
            seatsChanged(room);
        }
    }

    private Map<String, Object> seats(Store.Room room, int viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Seat st : room.seats) {
            Store.User u = st.userID == 0 ? null : s.user((int) st.userID);
            list.add(Api.m("userID", st.userID, "vip", u == null ? 0 : u.vip, "seatStat", st.seatStat,
                    "avatar", u == null ? "" : u.avatar, "nick", u == null ? "" : u.nick, "frame", "",
                    "friendship", u == null ? 0 : s.friendship(viewer, u.userID),
                    "charm", u == null || room.charmEnabled == 0 ? 0 : api.roomApi.seatCharm(room, u.userID),
                    "speaker", false));
        }
        return Api.m("roomID", room.roomID, "seats", list);
    }

    private Map<String, Object> admins(Store.Room room) {
        List<Object> list = new ArrayList<>();
        list.add(Api.m("userid", room.ownerId, "level", 1));
        for (Map.Entry<Long, Integer> e : room.levels.entrySet()) {
            if (e.getKey() != room.ownerId && e.getValue() > 0) {
                list.add(Api.m("userid", e.getKey(), "level", e.getValue()));
            }
        }
        return Api.m("roomID", room.roomID, "levellist", list);
    }

    private boolean manager(Store.Room room, int uid) {
        int level = room.ownerId == uid ? 1 : room.levels.getOrDefault((long) uid, 0);
        return level >= 1 && level <= 3;
    }

    private void setSeat(Conn c, Store.User me, JsonObject in) {
        long roomId = lng(in, "roomID");
        Store.Room room = s.rooms.get(roomId);
        if (room == null || c.roomId != roomId) {
            c.send(33007, Api.m("code", RoomSocketServerCodes.NOT_IN_ROOM, "roomID", roomId, "msg", "不在房间里"));
            return;
        }
        long target = lng(in, "userID");
        int pos = (int) lng(in, "pos");
        int stat = (int) lng(in, "seatStat");
        if (pos < 0 || pos >= room.seats.length) {
            c.send(33007, Api.m("code", -10233007, "roomID", roomId, "msg", "座位不存在"));
            return;
        }
        Store.Seat seat = room.seats[pos];
        boolean isManager = manager(room, me.userID);
        String refused = null;
        if (target == me.userID) {
            if (pos == 0 && room.ownerId != me.userID) {
                refused = "这是房主的座位";
            } else if (seat.userID != 0 && seat.userID != me.userID) {
                refused = "座位上已经有人了";
            } else if (seat.userID == 0 && seat.seatStat == 8 && !isManager) {
                refused = "座位已锁定";
            } else if (seat.userID == me.userID && (seat.seatStat & 16) != 0 && (stat & 16) == 0 && !isManager) {
                refused = "你已被禁麦";
            }
        } else if (target == 0) {
            if (seat.userID != me.userID && !isManager) {
                refused = "没有权限";
            }
        } else {
            if (!isManager) {
                refused = "没有权限";
            } else if (!room.online.contains(target)) {
                refused = "对方不在房间里";
            } else if (seat.userID != 0 && seat.userID != target) {
                refused = "座位上已经有人了";
            }
        }
        if (refused != null) {
            c.send(33007, Api.m("code", -10333007, "roomID", roomId, "msg", refused));
            return;
        }
        if (target != 0) {
            for (int i = 0; i < room.seats.length; i++) {
                if (i != pos && room.seats[i].userID == target) {
                    room.seats[i].userID = 0;
                    room.seats[i].seatStat = 2;
                }
            }
        }
        seat.userID = target;
        seat.seatStat = target == 0 ? (stat == 8 ? 8 : 2) : (stat <= 0 || stat == 2 || stat == 8 ? 1 : stat);
        c.send(32007, Api.m("roomID", roomId, "pos", pos, "userID", target, "seatStat", seat.seatStat,
                "clientMsgId", lng(in, "clientMsgId")));
        seatsChanged(room);
    }

    private void turn(Conn c, Store.User me, JsonObject in) {
        long roomId = lng(in, "roomID");
        Store.Room room = s.rooms.get(roomId);
        int bizType = (int) lng(in, "bizType");
        if (room == null || c.roomId != roomId) {
            c.send(33006, Api.m("code", RoomSocketServerCodes.NOT_IN_ROOM, "roomID", roomId, "bizType", bizType, "msg", "不在房间里"));
            return;
        }
        String bizData = str(in, "bizData");
        if (bizType == 1003) {
            JsonObject kick = parse(bizData);
            long target = lng(kick, "userId") != 0 ? lng(kick, "userId") : lng(kick, "userID");
            if (!manager(room, me.userID) || target == room.ownerId || target == me.userID
                    || (manager(room, (int) target) && room.ownerId != me.userID)) {
                c.send(33006, Api.m("code", -10333006, "roomID", roomId, "bizType", bizType, "msg", "没有权限"));
                return;
            }
            room.blacklist.put(target, Store.now() + KICK_BAN);
            sendRaw(room, bizType, bizData);
            Store.User u = s.user((int) target);
            Conn tc = userConn.get((int) target);
            if (tc != null && tc.roomId == roomId) {
                tc.roomId = 0;
            }
            if (u != null) {
                removeFromRoom(room, u);
            }
        } else {
            if (bizType == 1001) {
                // The app sends '+' as "%2B" in chat text (RoomTextMessageLogic.sendMessage).
                JsonObject chat = parse(bizData);
                if (chat.has("message")) {
                    String text = str(chat, "message").replace("%2B", "+");
                    chat.addProperty("message", text);
                    // A game's team invite goes out as a game-link line (chatType 9, ChatMessage).
                    if (text.contains("qq.com") && text.contains("pf=invite")
                            || text.contains("battleofballs.com/share/")) {
                        chat.addProperty("chatType", 9);
                    }
                    bizData = chat.toString();
                }
            } else if (bizType == 1006 || bizType == 1008 || bizType == 1009) {
                bizData = emotionResult(bizType, parse(bizData)).toString();
            }
            sendRaw(room, bizType, bizData);
        }
        c.send(32006, Api.m("roomID", roomId, "bizType", bizType, "clientMsgId", lng(in, "clientMsgId")));
    }

    /**
     * Decides a result emotion's outcome, as the server does, from the emotion's result frames:
     * one frame (1006, e.g. a dice face), three different cards (1008) or three slot symbols (1009),
     * in the fields the app reads (resultIndex, pokers, slots).
     */
    private JsonObject emotionResult(int bizType, JsonObject emotion) {
        for (Map<String, Object> e : s.emotions) {
            if (((Number) e.get("id")).longValue() != lng(emotion, "emotionId")) {
                continue;
            }
            List<Integer> frames = new ArrayList<>();
            for (int f = (Integer) e.get("resultIndexStart"); f <= (Integer) e.get("resultIndexEnd"); f++) {
                frames.add(f);
            }
            java.util.Collections.shuffle(frames, s.random);
            if (bizType == 1006) {
                emotion.addProperty("resultIndex", frames.get(0));
            } else {
                com.google.gson.JsonArray picks = new com.google.gson.JsonArray();
                for (int i = 0; i < 3; i++) {
                    // the cards are dealt from one deck; each slot reel stops on its own
                    int pick = bizType == 1008 ? i % frames.size() : s.random.nextInt(frames.size());
                    picks.add(frames.get(pick));
                }
                emotion.add(bizType == 1008 ? "pokers" : "slots", picks);
            }
        }
        return emotion;
    }

    private void privateMessage(Conn c, Store.User me, JsonObject in) {
        long to = lng(in, "userID");
        String clientMsgId = str(in, "clientMsgId");
        Conn tc = userConn.get((int) to);
        if (tc == null || s.user((int) to) == null) {
            c.send(33011, Api.m("code", -10133011, "userID", to, "clientMsgId", clientMsgId, "msg", "对方不在线"));
            return;
        }
        Map<String, Object> msg = Api.m("roomID", c.roomId, "userID", me.userID, "userId", me.userID,
                "senderId", me.userID, "receiverId", to, "toUserID", to,
                "nick", me.nick, "avatar", me.avatar, "vip", me.vip, "level", me.level(),
                "message", str(in, "message").replace("%2B", "+"), "clientMsgId", clientMsgId, "chatType", 3,
                "user", api.user(me, (int) to));
        tc.send(PRIVATE_PUSH, msg);
        c.send(32011, Api.m("clientMsgId", clientMsgId, "userID", to));
    }

    // ------------------------------------------------------------------ pushes

    private void sendRaw(Store.Room room, int bizType, String bizData) {
        Map<String, Object> msg = Api.m("roomID", room.roomID, "bizType", bizType, "bizData", bizData,
                "roomLock", room.locked(), "targetRoomID", room.roomID);
        String json = Api.GSON.toJson(msg);
        for (Conn c : conns) {
            if (c.uid != 0 && c.roomId == room.roomID) {
                c.send(TURN_PUSH, json);
            }
        }
    }

    /** Sends a turn-room message (34006) to everybody in the room. */
    void roomBroadcast(long roomId, int bizType, Object data) {
        Store.Room room = s.rooms.get(roomId);
        if (room != null) {
            sendRaw(room, bizType, Api.GSON.toJson(data));
        }
    }

    /** Sends a broadcast (32060) from one room to everybody signed in, whatever room they are in. */
    void broadcastAll(long fromRoomId, int bizType, Object data) {
        Store.Room room = s.rooms.get(fromRoomId);
        Map<String, Object> msg = Api.m("roomID", fromRoomId, "bizType", bizType, "bizData", Api.GSON.toJson(data),
                "roomLock", room == null ? 0 : room.locked(), "targetRoomID", fromRoomId);
        String json = Api.GSON.toJson(msg);
        for (Conn c : conns) {
            if (c.uid != 0 && c.roomId != 0) {
                c.send(BROADCAST, json);
            }
        }
    }

    void seatsChanged(Store.Room room) {
        for (Conn c : conns) {
            if (c.uid != 0 && c.roomId == room.roomID) {
                c.send(32005, seats(room, c.uid));
            }
        }
    }

    void roomInfoChanged(Store.Room room) {
        Map<String, Object> info = api.roomInfo(room);
        for (Conn c : conns) {
            if (c.uid != 0 && c.roomId == room.roomID) {
                c.send(32008, info);
            }
        }
    }

    void adminsChanged(Store.Room room) {
        Map<String, Object> info = admins(room);
        for (Conn c : conns) {
            if (c.uid != 0 && c.roomId == room.roomID) {
                c.send(32009, info);
            }
        }
    }

    void familyBroadcast(Store.Family f, int bizType, Object data) {
        Map<String, Object> msg = Api.m("familyID", f.id, "bizType", bizType, "bizData", Api.GSON.toJson(data));
        for (int uid : f.members) {
            Conn c = userConn.get(uid);
            if (c != null) {
                c.send(FAMILY_PUSH, msg);
            }
        }
    }

    void noticeArrived(Store.Notice n) {
        Conn c = userConn.get(n.userId);
        Store.User u = s.user(n.userId);
        if (c != null && u != null) {
            c.send(NOTICE_PUSH, noticeInfo(u, "", n));
        }
    }

    /** The unread counters of a user, with the newest (or the given) notice as detail. */
    Map<String, Object> noticeInfo(Store.User u, String clientMsgId, Store.Notice detail) {
        Map<String, Object> unread = Api.m("message", 0, "family", 0, "sysMsg", 0, "bonus", 0, "playmate", 0,
                "recharge", 0, "invite", 0, "follow", 0, "gift", 0, "cash", 0);
        Store.Notice newest = detail;
        for (Store.Notice n : s.notices) {
            if (n.userId == u.userID && !n.read) {
                // The notice centre's rows count as sysMsg (family ones as family), which is what
                // its badges and NoticeFragment read; the other types under their own counter.
                String key = Store.inNoticeCentre(n.noticeType) && !"family".equals(n.category) ? "sysMsg"
                        : unread.containsKey(n.category) ? n.category : "sysMsg";
                unread.put(key, (Integer) unread.get(key) + 1);
                if (detail == null) {
                    newest = n;
                }
            }
        }
        Map<String, Object> det = null;
        if (newest != null) {
            Map<String, Object> content = new java.util.LinkedHashMap<>(newest.content);
            if (!content.containsKey("type")) {
                content.put("type", newest.category);
            }
            det = Api.m("noticeType", newest.noticeType, "familyNoticeType", newest.familyNoticeType,
                    "noticeContent", content);
        }
        return Api.m("clientMsgId", clientMsgId, "newMsg", newest == null ? "" : newest.content.get("title"),
                "unreadCount", unread, "detail", det);
    }

    /** Connections signed in, by user; for tests and the start. */
    boolean isOnline(int uid) {
        return userConn.containsKey(uid);
    }

    static final class RoomSocketServerCodes {
        static final int NOT_IN_ROOM = -10133007;

        private RoomSocketServerCodes() {
        }
    }

    static void writeFrame(DataOutputStream out, int protocol, String body) throws IOException {
        byte[] data = body.getBytes(StandardCharsets.UTF_8);
        out.writeInt(data.length);
        out.writeInt(protocol);
        out.writeInt(0);
        out.write(data);
        out.flush();
    }
}
