// Part of the local replacement of the app's backend servers: the HTTP API. Each path the app
// calls is answered from the request and the in-memory Store, in the envelope
// {status, code, msg, ts, result}.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Api {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** A failed request: answered with status 0 and this code/msg. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body that is not wrapped in the envelope (its own top-level fields). */
    static class Raw {
        final Map<String, Object> body;

        Raw(Map<String, Object> body) {
            this.body = body;
        }
    }

    interface Handler {
        Object handle(Req r);
    }

    /** The request: its parameters and, once asked for, the signed-in user. */
    class Req {
        final String path;
        final Map<String, String> p;

        Req(String path, Map<String, String> p) {
            this.path = path;
            this.p = p;
        }

        String str(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return p.containsKey(k) && !p.get(k).isEmpty();
        }

        long lng(String k, long def) {
            try {
                return Long.parseLong(str(k).trim());
            } catch (NumberFormatException e) {
                try {
                    return (long) Double.parseDouble(str(k).trim());
                } catch (NumberFormatException e2) {
                    return def;
                }
            }
        }

        int num(String k, int def) {
            return (int) lng(k, def);
        }

        Store.User me() {
            Store.User u = s.sessionUser(str("_key"));
            if (u == null) {
                throw new Fail(201, "登录已失效，请重新登录");
            }
            u.lastOnline = Store.now();
            return u;
        }

        Store.User other(String k) {
            Store.User u = s.user(num(k, -1));
            if (u == null) {
                throw new Fail(404, "用户不存在");
            }
            return u;
        }
    }

    final Store s;
    final BackendServer server;
    final Map<String, Handler> routes = new HashMap<>();

    Api(Store s, BackendServer server) {
        this.s = s;
        this.server = server;
        new UserApi(this).register();
        new GiftApi(this).register();
        roomApi = new RoomApi(this);
        roomApi.register();
        new FamilyApi(this).register();
        new GameApi(this).register();
    }

    final RoomApi roomApi;

    static String norm(String path) {
        String p = path.replaceAll("/{2,}", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    void on(String path, Handler h) {
        routes.put(norm(path), h);
    }

    boolean knows(String path) {
        return routes.containsKey(norm(path));
    }

    /** Runs one path and gives the whole body to send back. */
    JsonObject call(String path, Map<String, String> params) {
        Handler h = routes.get(norm(path));
        JsonObject body = new JsonObject();
        body.addProperty("ts", Store.now() / 1000);
        try {
            Object result;
            synchronized (s) {
                result = h.handle(new Req(path, params));
            }
            if (result instanceof Raw) {
                JsonObject raw = GSON.toJsonTree(((Raw) result).body).getAsJsonObject();
                if (!raw.has("status")) {
                    body.addProperty("status", 1);
                    body.addProperty("code", 0);
                    body.addProperty("msg", "");
                }
                for (Map.Entry<String, JsonElement> e : raw.entrySet()) {
                    body.add(e.getKey(), e.getValue());
                }
                return body;
            }
            body.addProperty("status", 1);
            body.addProperty("code", 0);
            body.addProperty("msg", "");
            body.add("result", result == null ? new JsonObject() : GSON.toJsonTree(result));
        } catch (Fail f) {
            body.addProperty("status", 0);
            body.addProperty("code", f.code);
            body.addProperty("msg", f.getMessage());
        } catch (RuntimeException e) {
            // A malformed parameter (or a slip here) fails this request only.
            e.printStackTrace();
            body.addProperty("status", 0);
            body.addProperty("code", 400);
            body.addProperty("msg", "参数错误: " + e);
        }
        return body;
    }

    // ------------------------------------------------------------------ shared builders

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok() {
        return m("sucstatus", 1);
    }

    static int offset(Req r, String key) {
        return Math.max(0, r.num(key, 0));
    }

    static int count(Req r, int def) {
        int c = r.num("count", def);
        return c <= 0 ? def : Math.min(c, 200);
    }

    /** A page `{start, more, list}` of the whole list, from the `start` cursor (an offset). */
    static Map<String, Object> page(List<?> all, Req r, int defCount) {
        return pageAs(all, r, defCount, "start", "list");
    }

    static Map<String, Object> pageAs(List<?> all, Req r, int defCount, String cursorKey, String listKey) {
        int from = Math.min(offset(r, cursorKey), all.size());
        int to = Math.min(all.size(), from + count(r, defCount));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put(cursorKey, String.valueOf(to));
        page.put("more", to < all.size() ? 1 : 0);
        page.put(listKey, new ArrayList<>(all.subList(from, to)));
        return page;
    }

    String base() {
        return server.baseUrl();
    }

    Map<String, Object> familyOfUser(Store.User u) {
        Store.Family f = s.families.get(u.familyId);
        if (f == null) {
            return null;
        }
        boolean joined = f.members.contains(u.userID);
        String title = joined ? FamilyApi.titleOf(f, u) : "";
        int titleType = FamilyApi.titleTypeOf(u);
        Map<String, Object> entity = FamilyApi.familyEntity(this, f);
        entity.putAll(m("familylevel", familyLevel(f, u.userID),
                "familytitle", title, "titleid", u.familyTitleId, "titletype", titleType,
                "userstatus", !joined ? 0 : (f.signed.contains(u.userID) ? 2 : 1)));
        return entity;
    }

    static int familyLevel(Store.Family f, int uid) {
        if (f.ownerId == uid) {
            return 1;
        }
        if (f.managers.contains(uid)) {
            return 2;
        }
        return f.members.contains(uid) ? 0 : 3;
    }

    /** UserInfo as the app reads it, seen by `viewer` (0 = nobody in particular). */
    Map<String, Object> user(Store.User u, int viewer) {
        if (u == null) {
            return null;
        }
        Store.Room room = s.rooms.get((long) u.userID);
        int age = 0;
        try {
            age = Math.max(0, java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)
                    - Integer.parseInt(u.birthday.substring(0, 4)));
        } catch (Exception ignored) {
        }
        return m("userID", u.userID, "userNo", u.userID, "nick", u.nick, "avatar", u.avatar,
                "gender", u.gender, "age", age, "birthday", u.birthday, "city", u.city,
                "hometown", u.hometown, "hobbies", u.hobbies, "signature", u.signature,
                "level", u.level(), "vip", u.vip, "realvip", u.realvip, "nickColor", u.nickColor,
                "nickcolor", u.nickColor,
                "phone", viewer == u.userID && !u.phone.isEmpty() ? u.phone : null, "isnew", u.isnew, "ban", u.ban,
                "roomid", (int) u.currentRoom, "roomLock", room == null ? 0 : room.locked(),
                "friendship", viewer == 0 ? 0 : s.friendship(viewer, u.userID),
                "family", familyOfUser(u));
    }

    List<Object> users(Collection<Integer> ids, int viewer) {
        List<Object> list = new ArrayList<>();
        for (Integer id : ids) {
            Store.User u = s.user(id);
            if (u != null) {
                list.add(user(u, viewer));
            }
        }
        return list;
    }

    Map<String, Object> room(Store.Room r) {
        return m("roomID", r.roomID, "roomNo", r.roomID, "title", r.title, "topic", r.topic,
                "img", r.img, "city", r.city, "locked", r.locked(), "onlineCount", r.online.size(),
                "isRecommended", r.isRecommended, "roomSorship", r.roomSorship,
                "tagname", s.roomTags.containsKey(r.tagid) ? s.roomTags.get(r.tagid) : "",
                "tagid", r.tagid, "ownerId", r.ownerId);
    }

    /** RoomInfo as the socket's 32008 reply and the app's room screen read it. */
    Map<String, Object> roomInfo(Store.Room r) {
        Map<String, Object> m = room(r);
        m.put("notice", r.notice.isEmpty() ? s.constants.get("ROOM_ANNOUNCEMENT") : r.notice);
        m.put("backurl", r.backurl);
        m.put("tagName", m.get("tagname"));
        m.put("ismodif", r.ismodif);
        m.put("charm", r.charmEnabled);
        m.put("ow", r.ownerId);
        return m;
    }

    Map<String, Object> gift(Store.Gift g) {
        return m("giftID", g.giftID, "type", g.type, "name", g.name, "icon", g.icon, "price", g.price,
                "tags", Collections.emptyList());
    }

    /** Orders rooms the way the lobby lists them: most people first, then recommended, then new. */
    List<Store.Room> sortedRooms() {
        List<Store.Room> list = new ArrayList<>();
        for (Store.Room r : s.rooms.values()) {
            if (r.opened || !r.online.isEmpty()) {
                list.add(r);
            }
        }
        list.sort((a, b) -> {
            if (a.online.size() != b.online.size()) {
                return b.online.size() - a.online.size();
            }
            if (a.isRecommended != b.isRecommended) {
                return b.isRecommended - a.isRecommended;
            }
            return Long.compare(b.createdAt, a.createdAt);
        });
        return list;
    }

    static List<Long> idList(String csv) {
        List<Long> ids = new ArrayList<>();
        for (String part : csv.split("[,;\\s]+")) {
            try {
                if (!part.isEmpty()) {
                    ids.add(Long.parseLong(part.trim()));
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return ids;
    }

    /** Start of the window a rank type covers: 0 all time, 1 this week, 2 this month, 3 today. */
    static long windowStart(int type) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        switch (type) {
            case 1:
                c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                return c.getTimeInMillis();
            case 2:
                c.set(java.util.Calendar.DAY_OF_MONTH, 1);
                return c.getTimeInMillis();
            case 3:
                return c.getTimeInMillis();
            default:
                return 0;
        }
    }

    /** Sums gift values by a key, highest first, as `[{rank, key, value}]`. */
    static List<long[]> rank(Map<Long, Long> sums) {
        List<long[]> list = new ArrayList<>();
        for (Map.Entry<Long, Long> e : sums.entrySet()) {
            list.add(new long[]{e.getKey(), e.getValue()});
        }
        list.sort((a, b) -> Long.compare(b[1], a[1]));
        return list;
    }

    List<Object> userRankList(List<long[]> ranked, int viewer) {
        List<Object> list = new ArrayList<>();
        int rank = 1;
        for (long[] row : ranked) {
            Store.User u = s.user((int) row[0]);
            if (u != null) {
                list.add(m("rank", rank++, "user", user(u, viewer), "value", row[1]));
            }
        }
        return list;
    }

    Map<String, Object> myRank(List<long[]> ranked, long id) {
        for (int i = 0; i < ranked.size(); i++) {
            if (ranked.get(i)[0] == id) {
                return m("rank", i + 1, "rise", 0, "value", ranked.get(i)[1]);
            }
        }
        return m("rank", 0, "rise", 0, "value", 0);
    }

    static <T> List<T> reversed(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
