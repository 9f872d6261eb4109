// Part of the local replacement of the app's backend servers: the game groups (GameGroupLogic):
// the games, each game's groups (rooms) and the user's bound game accounts.
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class GameApi {

    private final Api a;
    private final Store s;

    GameApi(Api api) {
        this.a = api;
        this.s = api.s;
    }

    void register() {
        a.on("game/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : s.games) {
                list.add(Api.m("id", g.get("id"), "name", g.get("name"), "gamePackage", g.get("gamePackage"),
                        "icon", g.get("icon")));
            }
            return Api.m("list", list);
        });
        // A game's groups: the open rooms whose owner has bound an account of that game or whose
        // title or topic names it; fullest first.
        a.on("game/group/list", r -> {
            Map<String, Object> game = game(r.num("game_id", 0));
            List<Store.Room> rooms = new ArrayList<>();
            for (Store.Room room : s.rooms.values()) {
                if (room.opened && inGame(room, game)) {
                    rooms.add(room);
                }
            }
            rooms.sort((x, y) -> x.online.size() != y.online.size()
                    ? Integer.compare(y.online.size(), x.online.size()) : Long.compare(x.roomID, y.roomID));
            List<Object> list = new ArrayList<>();
            for (Store.Room room : rooms) {
                List<String> tags = new ArrayList<>();
                tags.add((String) game.get("name"));
                if (s.roomTags.containsKey(room.tagid)) {
                    tags.add(s.roomTags.get(room.tagid));
                }
                Store.User owner = s.user(room.ownerId);
                list.add(Api.m("roomId", room.roomID, "title", room.title,
                        "icon", room.img.isEmpty() && owner != null ? owner.avatar : room.img,
                        "onlineCount", room.online.size(), "tags", tags));
            }
            return Api.page(list, r, 20);
        });
        a.on("game/bind/info", r -> {
            Store.User me = r.me();
            Map<String, Object> bob = me.bobNick.isEmpty() ? null
                    : Api.m("url", me.bobUrl, "quid", me.bobQuid, "nick", me.bobNick);
            Map<String, Object> wz = me.wzId.isEmpty() ? null : Api.m("wid", me.wzId);
            return Api.m("bob", bob, "wz", wz);
        });
        a.on("game/bind/bob", r -> {
            Store.User me = r.me();
            long quid = r.lng("quid", -1);
            if (quid <= 0 || r.str("account").trim().isEmpty()) {
                throw new Api.Fail(104, "球球账号信息不完整");
            }
            for (Store.User u : s.users.values()) {
                if (u.userID != me.userID && u.bobQuid == quid && !u.bobNick.isEmpty()) {
                    throw new Api.Fail(104, "该球球账号已被绑定");
                }
            }
            me.bobUrl = r.str("url");
            me.bobQuid = quid;
            me.bobNick = r.str("account").trim();
            return Api.ok();
        });
        a.on("game/bind/bob/update", r -> {
            Store.User me = r.me();
            if (me.bobNick.isEmpty()) {
                throw new Api.Fail(104, "还没有绑定球球账号");
            }
            if (r.str("account").trim().isEmpty()) {
                throw new Api.Fail(104, "球球账号信息不完整");
            }
            me.bobUrl = r.str("url");
            me.bobNick = r.str("account").trim();
            return Api.ok();
        });
        a.on("game/bind/wz", r -> {
            Store.User me = r.me();
            String wid = r.str("wid").trim();
            if (wid.isEmpty()) {
                throw new Api.Fail(104, "请填写王者荣耀账号");
            }
            me.wzId = wid;
            return Api.ok();
        });
    }

    private Map<String, Object> game(int id) {
        for (Map<String, Object> g : s.games) {
            if ((Integer) g.get("id") == id) {
                return g;
            }
        }
        throw new Api.Fail(404, "游戏不存在");
    }

    private boolean inGame(Store.Room room, Map<String, Object> game) {
        Store.User owner = s.user(room.ownerId);
        boolean bound = owner != null && ("com.ztgame.bob".equals(game.get("gamePackage"))
                ? !owner.bobNick.isEmpty() : "com.tencent.tmgp.sgame".equals(game.get("gamePackage")) && !owner.wzId.isEmpty());
        String word = (String) game.get("keyword");
        return bound || room.title.contains(word) || room.topic.contains(word);
    }
}
