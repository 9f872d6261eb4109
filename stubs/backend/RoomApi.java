// Part of the local replacement of the app's backend servers: room lists, room management,
// members and their levels, invitations, the scoreboard and blind-date add-ons.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RoomApi {

    /** Minimum time between two invitation rounds from the same user (code 112 otherwise). */
    static final long INVITE_INTERVAL = 10 * 60 * 1000L;

    private final Api a;
    private final Store s;
    private final Map<String, Long> lastInvite = new HashMap<>();

    RoomApi(Api api) {
        this.a = api;
        this.s = api.s;
    }

    void register() {
        a.on("banner", r -> {
            r.me();
            List<Object> tabs = new ArrayList<>();
            tabs.add(Api.m("type", 0, "category", 0, "name", "热门"));
            for (Map.Entry<Integer, String> t : s.roomTags.entrySet()) {
                tabs.add(Api.m("type", t.getKey(), "category", 1, "name", t.getValue()));
            }
            return Api.m("banners", s.banners, "rooms", tabs);
        });
        a.on("room/tag/index", r -> {
            Store.User me = r.me();
            int tag = r.num("type_id", 0);
            List<Long> skip = Api.idList(r.str("room_ids"));
            List<Object> list = new ArrayList<>();
            for (Store.Room room : a.sortedRooms()) {
                if ((tag == 0 || room.tagid == tag) && !skip.contains(room.roomID)) {
                    list.add(a.room(room));
                }
            }
            return roomListResult(me, list, r, 12);
        });
        a.on("room/list/v2", r -> {
            Store.User me = r.me();
            List<Long> skip = Api.idList(r.str("room_ids"));
            List<Store.Room> rooms = a.sortedRooms();
            if (r.has("lat") && r.has("lng")) {
                long lat = r.lng("lat", 0);
                long lng = r.lng("lng", 0);
                // Rooms whose owners shared a position come nearest first after the busy ones.
                rooms.sort((x, y) -> {
                    if (x.online.size() != y.online.size()) {
                        return y.online.size() - x.online.size();
                    }
                    return Long.compare(distance(x, lat, lng), distance(y, lat, lng));
                });
            }
            List<Object> list = new ArrayList<>();
            for (Store.Room room : rooms) {
                if (!skip.contains(room.roomID)) {
                    list.add(a.room(room));
                }
            }
            return roomListResult(me, list, r, 12);
        });
        a.on("room/recommended/list", r -> {
            Store.User me = r.me();
            List<Long> skip = Api.idList(r.str("room_ids"));
            List<Object> list = new ArrayList<>();
            for (Store.Room room : a.sortedRooms()) {
                if (room.isRecommended == 1 && !skip.contains(room.roomID)) {
                    list.add(a.room(room));
                }
            }
            return roomListResult(me, list, r, 12);
        });
        a.on("room/tag/list", r -> {
            List<Object> tags = new ArrayList<>();
            for (Map.Entry<Integer, String> t : s.roomTags.entrySet()) {
                tags.add(Api.m("id", t.getKey(), "name", t.getValue()));
            }
            return Api.m("roomTags", tags);
        });
        a.on("room/manage", r -> {
            Store.User me = r.me();
            Store.Room room = s.roomOrOwn(r.lng("room_id", me.userID));
            if (room == null) {
                throw new Api.Fail(404, "房间不存在");
            }
            requireManager(room, me);
            String value = r.str("opt_value");
            switch (r.str("opt_type")) {
                case "MODIFY_NOTICE":
                    if (value.length() > 512) {
                        throw new Api.Fail(104, "公告太长");
                    }
                    room.notice = value;
                    break;
                case "MODIFY_ROOM_TITLE":
                    if (value.trim().isEmpty() || value.length() > 16) {
                        throw new Api.Fail(104, "房间名称长度不对");
                    }
                    room.title = value;
                    break;
                case "MODIFY_ROOM_TOPIC":
                    if (value.length() > 20) {
                        throw new Api.Fail(104, "话题太长");
                    }
                    room.topic = value;
                    break;
                case "MODIFY_ROOM_BLACK":
                    room.backurl = value;
                    break;
                case "MODIFY_SORSHIP":
                    if (room.ismodif != 0) {
                        throw new Api.Fail(104, "冠名只能修改一次");
                    }
                    room.roomSorship = value;
                    room.ismodif = 1;
                    break;
                case "LOCK_ROOM":
                    if (!value.matches("\\d{1,8}")) {
                        throw new Api.Fail(104, "密码只能是数字");
                    }
                    room.password = value;
                    break;
                case "DELETE_ROOM_LOCK":
                    room.password = "";
                    break;
                case "MODIFY_TAG":
                    int tag = (int) Store.num(value, -1);
                    if (!s.roomTags.containsKey(tag)) {
                        throw new Api.Fail(104, "标签不存在");
                    }
                    room.tagid = tag;
                    break;
                case "CHARM_ENABEL":
                    room.charmEnabled = (int) Store.num(value, 1);
                    roomCharmSince.put(room.roomID, Store.now());
                    a.server.seatsChanged(room);
                    break;
                default:
                    throw new Api.Fail(104, "不支持的操作");
            }
            a.server.roomInfoChanged(room);
            return Api.ok();
        });
        a.on("room/invitefans", r -> {
            Store.User me = r.me();
            throttle("fans:" + me.userID);
            Store.Room room = inRoom(me);
            for (int fan : s.fans(me.userID)) {
                invite(me, fan, room, "invite", null);
            }
            return Api.ok();
        });
        a.on("family/invite", r -> {
            Store.User me = r.me();
            Store.Family f = s.families.get(me.familyId);
            if (f == null || !f.members.contains(me.userID)) {
                throw new Api.Fail(104, "你还没有加入家族");
            }
            throttle("family:" + me.userID);
            Store.Room room = inRoom(me);
            for (int uid : f.members) {
                if (uid != me.userID) {
                    invite(me, uid, room, "family", r.str("description"));
                }
            }
            return Api.ok();
        });
        a.on("room/invite/friend", r -> {
            Store.User me = r.me();
            Store.Room room = inRoom(me);
            for (Long id : Api.idList(r.str("user_ids"))) {
                if (s.user(id.intValue()) != null) {
                    invite(me, id.intValue(), room, "invite", null);
                }
            }
            return Api.ok();
        });
        a.on("room/user/list", r -> {
            Store.User me = r.me();
            Store.Room room = room(r);
            List<Object> list = new ArrayList<>();
            for (long uid : room.online) {
                Store.User u = s.user((int) uid);
                if (u != null) {
                    list.add(Api.m("user", a.user(u, me.userID), "roomlevel", room.levels.getOrDefault(uid, 0),
                            "select", 0));
                }
            }
            return Api.page(list, r, 24);
        });
        a.on("room/userlevel/list", r -> {
            Store.User me = r.me();
            Store.Room room = room(r);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Long, Integer> e : room.levels.entrySet()) {
                Store.User u = s.user(e.getKey().intValue());
                if (u != null && e.getValue() > 0) {
                    list.add(Api.m("user", a.user(u, me.userID), "roomlevel", e.getValue(), "select", 0));
                }
            }
            return Api.page(list, r, 24);
        });
        a.on("room/userlevel/set", r -> setLevel(r, true));
        a.on("room/userlevel/delete", r -> setLevel(r, false));

        a.on("room/bilnddate", r -> {
            Store.User me = r.me();
            Store.Room room = inRoom(me);
            if (room == null) {
                throw new Api.Fail(-10133007, "不在房间里");
            }
            int type = r.num("type_id", 0);
            switch (type) {
                case 1: // start
                    requireManager(room, me);
                    room.blindDate = 1;
                    room.blindStage = 1;
                    room.blindSelect.clear();
                    break;
                case 2: // publish the choices
                    requireManager(room, me);
                    if (room.blindStage != 1) {
                        throw new Api.Fail(104, "相亲还没有开始");
                    }
                    room.blindStage = 2;
                    break;
                case 3: // end
                    requireManager(room, me);
                    room.blindDate = 0;
                    room.blindStage = 0;
                    room.blindSelect.clear();
                    break;
                case 4: // select
                    if (room.blindStage != 1) {
                        throw new Api.Fail(104, "现在不能选择");
                    }
                    long target = r.lng("user_id", 0);
                    if (target == me.userID || !room.online.contains(target)) {
                        throw new Api.Fail(104, "请选择房间里的其他人");
                    }
                    room.blindSelect.put((long) me.userID, target);
                    break;
                case 5: // cancel
                    requireManager(room, me);
                    room.blindStage = room.blindDate == 1 ? 1 : 0;
                    room.blindSelect.clear();
                    break;
                default:
                    throw new Api.Fail(104, "不支持的操作");
            }
            a.server.roomBroadcast(room.roomID, 11, blindState(room));
            return Api.ok();
        });

        a.on("/scoreboard/start", r -> {
            Store.User me = r.me();
            Store.Room room = inRoom(me);
            if (room == null) {
                throw new Api.Fail(-10133007, "不在房间里");
            }
            requireManager(room, me);
            room.scoreboard.clear();
            for (Long id : Api.idList(r.str("uids"))) {
                room.scoreboard.add(id);
            }
            scoreSince.put(room.roomID, Store.now());
            a.server.roomBroadcast(room.roomID, 13, score(room, 1));
            return Api.ok();
        });
        a.on("/scoreboard/stop", r -> {
            Store.Room room = managedRoom(r);
            a.server.roomBroadcast(room.roomID, 13, score(room, 2));
            scoreStopped.put(room.roomID, Store.now());
            return Api.ok();
        });
        a.on("/scoreboard/close", r -> {
            Store.Room room = managedRoom(r);
            room.scoreboard.clear();
            scoreSince.remove(room.roomID);
            scoreStopped.remove(room.roomID);
            a.server.roomBroadcast(room.roomID, 13, score(room, 0));
            return Api.ok();
        });
        a.on("/scoreboard/rank", r -> {
            Store.User me = r.me();
            Store.Room room = inRoom(me);
            if (room == null) {
                throw new Api.Fail(-10133007, "不在房间里");
            }
            Map<String, Object> state = score(room, room.scoreboard.isEmpty() ? 0 : 1);
            state.put("userid", r.lng("userid", me.userID));
            return state;
        });
    }

    private final Map<Long, Long> roomCharmSince = new HashMap<>();
    private final Map<Long, Long> scoreSince = new HashMap<>();
    private final Map<Long, Long> scoreStopped = new HashMap<>();

    /** Charm a seat shows: gifts received in this room since the owner last cleared it. */
    long seatCharm(Store.Room room, long uid) {
        long since = roomCharmSince.getOrDefault(room.roomID, 0L);
        long sum = 0;
        for (Store.GiftRecord g : s.giftRecords) {
            if (g.roomId == room.roomID && g.to == uid && g.time >= since) {
                sum += g.value;
            }
        }
        return sum;
    }

    private Map<String, Object> score(Store.Room room, int status) {
        long since = scoreSince.getOrDefault(room.roomID, Store.now());
        long until = scoreStopped.getOrDefault(room.roomID, Long.MAX_VALUE);
        Map<Long, Long> sums = new java.util.LinkedHashMap<>();
        for (long uid : room.scoreboard) {
            sums.put(uid, 0L);
        }
        for (Store.GiftRecord g : s.giftRecords) {
            if (g.roomId == room.roomID && sums.containsKey((long) g.to) && g.time >= since && g.time <= until) {
                sums.merge((long) g.to, g.value, Long::sum);
            }
        }
        List<Object> ranks = new ArrayList<>();
        int rank = 1;
        for (long[] row : Api.rank(sums)) {
            Store.User u = s.user((int) row[0]);
            ranks.add(Api.m("userid", row[0], "nick", u == null ? "" : u.nick, "avatar", u == null ? "" : u.avatar,
                    "vip", u == null ? 0 : u.vip, "rank", rank++, "value", row[1]));
        }
        return Api.m("roomID", room.roomID, "status", status, "ranks", ranks);
    }

    private Map<String, Object> blindState(Store.Room room) {
        List<Object> hearts = new ArrayList<>();
        List<Object> matches = new ArrayList<>();
        for (Map.Entry<Long, Long> e : room.blindSelect.entrySet()) {
            hearts.add(Api.m("uid", e.getKey(), "select", e.getValue()));
            Long back = room.blindSelect.get(e.getValue());
            if (room.blindStage == 2 && back != null && back.equals(e.getKey()) && e.getKey() < e.getValue()) {
                Store.User x = s.user(e.getKey().intValue());
                Store.User y = s.user(e.getValue().intValue());
                Store.User boy = x != null && x.gender == 0 ? x : y;
                Store.User girl = boy == x ? y : x;
                matches.add(Api.m("boy", blindUser(boy), "girl", blindUser(girl), "svga", "",
                        "gifts", new ArrayList<>()));
            }
        }
        List<Object> caps = new ArrayList<>();
        for (long uid : room.online) {
            caps.add(Api.m("uid", uid, "cap", "", "charm", seatCharm(room, uid)));
        }
        return Api.m("roomID", room.roomID, "mode", room.blindDate, "status", room.blindStage,
                "countdown", 0, "caplist", caps, "heartlist", hearts, "matchlist", matches, "errmsg", "");
    }

    private Map<String, Object> blindUser(Store.User u) {
        if (u == null) {
            return null;
        }
        return Api.m("uid", u.userID, "vip", u.vip, "avatar", u.avatar, "cap", "", "nick", u.nick);
    }

    private Store.Room managedRoom(Api.Req r) {
        Store.User me = r.me();
        Store.Room room = inRoom(me);
        if (room == null) {
            throw new Api.Fail(-10133007, "不在房间里");
        }
        requireManager(room, me);
        return room;
    }

    private Object setLevel(Api.Req r, boolean set) {
        Store.User me = r.me();
        Store.Room room = room(r);
        Store.User u = r.other("user_id");
        int level = r.num("room_user_level", 3);
        // Besides the owner, a vice-owner (2) may make a plain member a VIP (4) and cancel a VIP.
        boolean vipByVice = room.levels.getOrDefault((long) me.userID, 0) == 2 && level == 4
                && room.levels.getOrDefault((long) u.userID, 0) == (set ? 0 : 4);
        if (room.ownerId != me.userID && !vipByVice) {
            throw new Api.Fail(104, "没有权限");
        }
        if (u.userID == room.ownerId || level <= 1) {
            throw new Api.Fail(104, "不能修改房主");
        }
        if (set) {
            room.levels.put((long) u.userID, level);
        } else {
            room.levels.remove((long) u.userID);
        }
        a.server.roomBroadcast(room.roomID, 7, Api.m("user", a.user(u, 0), "level", set ? level : 0,
                "msg", set ? (level == 2 ? "副房主" : level == 4 ? "VIP" : "管理员") : "普通成员"));
        a.server.adminsChanged(room);
        return Api.ok();
    }

    private Store.Room room(Api.Req r) {
        Store.Room room = s.roomOrOwn(r.lng("room_id", -1));
        if (room == null) {
            throw new Api.Fail(404, "房间不存在");
        }
        return room;
    }

    private Store.Room inRoom(Store.User me) {
        return me.currentRoom == 0 ? null : s.rooms.get(me.currentRoom);
    }

    private void throttle(String key) {
        Long last = lastInvite.get(key);
        if (last != null && Store.now() - last < INVITE_INTERVAL) {
            throw new Api.Fail(112, "邀请太频繁，请稍后再试");
        }
        lastInvite.put(key, Store.now());
    }

    /** An invite notice, pushed at once; its subTitle is the line the invitee's room shows. */
    private Store.Notice invite(Store.User me, int to, Store.Room room, String category, String subTitle) {
        Store.Notice n = s.addNotice(to, category, 2, "title", me.nick + " 邀请你进入房间",
                "userID", me.userID, "icon", me.avatar, "roomID", room == null ? me.userID : room.roomID,
                "locked", room == null ? 0 : room.locked(), "click", "room", "subTitle", subTitle != null ? subTitle
                        : room == null ? me.nick : me.nick + "在「" + room.title + "」");
        a.server.noticeArrived(n);
        return n;
    }

    static void requireManager(Store.Room room, Store.User me) {
        int level = room.ownerId == me.userID ? 1 : room.levels.getOrDefault((long) me.userID, 0);
        if (level < 1 || level > 3) {
            throw new Api.Fail(104, "没有权限");
        }
    }

    private long distance(Store.Room room, long lat, long lng) {
        Store.User owner = s.user(room.ownerId);
        if (owner == null || (owner.lat == 0 && owner.lng == 0)) {
            return Long.MAX_VALUE;
        }
        long dx = owner.lat - lat;
        long dy = owner.lng - lng;
        return dx * dx + dy * dy;
    }

    private Map<String, Object> roomListResult(Store.User me, List<Object> list, Api.Req r, int count) {
        return Api.m("myRoom", a.room(s.ownRoom(me)), "rooms", Api.page(list, r, count));
    }
}
