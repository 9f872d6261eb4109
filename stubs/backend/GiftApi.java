// Part of the local replacement of the app's backend servers: gifts, blessing bags, the backpack,
// diamond transfers and the ranks computed from what was sent.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class GiftApi {

    /** Amounts offered in the send dialogs, with their captions. */
    private static final Object[][] COUNTS = {
            {1, "一心一意"}, {10, "十全十美"}, {66, "六六大顺"}, {99, "长长久久"},
            {188, "要抱抱"}, {520, "我爱你"}, {1314, "一生一世"},
    };

    /** Value (diamonds) from which a gift is announced in every room (bizType 14). */
    static final long BROADCAST_VALUE = 520;

    private final Api a;
    private final Store s;

    GiftApi(Api api) {
        this.a = api;
        this.s = api.s;
    }

    void register() {
        a.on("gift/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Gift g : s.gifts.values()) {
                list.add(a.gift(g));
            }
            return Api.page(list, r, 30);
        });
        Api.Handler counts = r -> {
            List<Object> list = new ArrayList<>();
            for (Object[] c : COUNTS) {
                list.add(Api.m("count", c[0], "desc", c[1]));
            }
            return Api.m("list", list);
        };
        a.on("gift/count", counts);
        a.on("bag/count", counts);

        a.on("gift/send", r -> {
            Store.User me = r.me();
            Store.User to = r.other("user_id");
            Store.Gift g = s.gifts.get(r.num("gift_id", -1));
            int n = r.num("gift_amount", 1);
            if (g == null || n <= 0) {
                throw new Api.Fail(404, "礼物不存在");
            }
            long cost = (long) g.price * n;
            if (me.diamond < cost) {
                throw new Api.Fail(104, "余额不足");
            }
            me.diamond -= cost;
            Map<String, Object> reward = delivered(me, to, g.giftID, n, cost, 0);
            Map<String, Object> data = giftMessage(me, to, a.gift(g), n, reward);
            announce(me, 3, data, cost);
            Map<String, Object> result = new LinkedHashMap<>(Api.m("reward", reward, "diamond", me.diamond));
            return result;
        });
        a.on("gift/send/list", r -> giftRecords(r, true, 0));
        a.on("gift/receive/list", r -> {
            s.markRead(r.me().userID, 5);
            return giftRecords(r, false, 0);
        });

        a.on("user/backpack", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : me.backpack.entrySet()) {
                Store.Gift g = s.gifts.get(e.getKey());
                if (g != null && e.getValue() > 0) {
                    list.add(Api.m("giftId", g.giftID, "giftName", g.name, "giftIcon", g.icon,
                            "giftNum", e.getValue(), "price", g.price, "giftPrice", g.price));
                }
            }
            return Api.page(list, r, 30);
        });
        a.on("user/backpack/total", r -> Api.m("totalValue", backpackValue(r.me())));
        a.on("send/backpack/gift", r -> {
            Store.User me = r.me();
            Store.User to = r.other("receiveUserID");
            int giftId = r.num("giftID", -1);
            int n = r.num("number", 1);
            Store.Gift g = s.gifts.get(giftId);
            int have = me.backpack.getOrDefault(giftId, 0);
            if (g == null || n <= 0) {
                throw new Api.Fail(404, "礼物不存在");
            }
            if (have < n) {
                throw new Api.Fail(104, "背包礼物数量不足");
            }
            take(me, giftId, n);
            long value = (long) g.price * n;
            Map<String, Object> reward = delivered(me, to, giftId, n, value, 1);
            announce(me, 3, giftMessage(me, to, a.gift(g), n, reward), value);
            return Api.m("reward", reward);
        });
        a.on("clean/backpack/gift", r -> {
            Store.User me = r.me();
            Store.User to = r.other("receiveUserID");
            long total = backpackValue(me);
            if (total <= 0) {
                throw new Api.Fail(104, "背包是空的");
            }
            List<Object> sent = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : new ArrayList<>(me.backpack.entrySet())) {
                Store.Gift g = s.gifts.get(e.getKey());
                if (g != null && e.getValue() > 0) {
                    delivered(me, to, g.giftID, e.getValue(), (long) g.price * e.getValue(), 1);
                    sent.add(Api.m("giftName", g.name, "giftIcon", g.icon, "giftNum", e.getValue(),
                            "giftPrice", g.price));
                }
            }
            me.backpack.clear();
            announce(me, 15, Api.m("sender", a.user(me, 0), "receiver", a.user(to, 0), "totalValue", total,
                    "roomID", me.currentRoom, "gifts", sent), total);
            return Api.ok();
        });

        a.on("bag/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Bag b : s.bags.values()) {
                list.add(Api.m("bagId", b.bagId, "bagType", b.bagType, "name", b.name, "icon", b.icon,
                        "price", b.price));
            }
            return Api.page(list, r, 30);
        });
        a.on("send/bag", r -> {
            Store.User me = r.me();
            Store.User to = r.other("receiveUserID");
            Store.Bag b = s.bags.get(r.num("bagID", -1));
            int n = r.num("number", 1);
            if (b == null || n <= 0) {
                throw new Api.Fail(404, "福袋不存在");
            }
            long cost = (long) b.price * n;
            if (me.diamond < cost) {
                throw new Api.Fail(104, "余额不足");
            }
            me.diamond -= cost;
            // Each bag opens into one of its gifts, which lands in the receiver's backpack.
            Map<Integer, Integer> opened = new LinkedHashMap<>();
            for (int i = 0; i < n; i++) {
                int giftId = b.contents[s.random.nextInt(b.contents.length)];
                opened.merge(giftId, 1, Integer::sum);
                to.backpack.merge(giftId, 1, Integer::sum);
            }
            Map<String, Object> reward = delivered(me, to, -b.bagId, n, cost, 2);
            List<Object> gifts = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : opened.entrySet()) {
                Store.Gift g = s.gifts.get(e.getKey());
                gifts.add(Api.m("giftName", g.name, "giftIcon", g.icon, "giftNum", e.getValue(), "giftPrice", g.price));
            }
            List<Object> prizes = new ArrayList<>();
            for (Map.Entry<Integer, Integer> e : opened.entrySet()) {
                prizes.add(Api.m("prizeIcon", s.gifts.get(e.getKey()).icon, "prizeNum", e.getValue()));
            }
            Map<String, Object> bagJson = Api.m("giftID", b.bagId, "type", 1, "name", b.name, "icon", b.icon,
                    "price", b.price, "tags", new ArrayList<>(), "anim", "", "sendType", 2, "prizeList", prizes);
            Map<String, Object> data = giftMessage(me, to, bagJson, n, reward);
            data.put("gifts", gifts);
            data.put("sendType", 2);
            announce(me, 3, data, cost);
            return Api.m("reward", reward, "gifts", gifts, "diamond", me.diamond);
        });
        a.on("bag/send/list", r -> giftRecords(r, true, 2));
        a.on("bag/receive/list", r -> giftRecords(r, false, 2));

        a.on("send/diamond", r -> {
            Store.User me = r.me();
            Store.User to = r.other("userid");
            long amount = r.lng("diamond", 0);
            if (to.userID == me.userID) {
                throw new Api.Fail(104, "不能给自己转钻石");
            }
            if (amount <= 0) {
                throw new Api.Fail(104, "请输入正确的数量");
            }
            if (me.accountSwitch == 1 && !me.opPassword.equals(UserApi.hash(r.str("password")))) {
                throw new Api.Fail(106, "操作密码错误");
            }
            if (me.diamond < amount) {
                throw new Api.Fail(104, "余额不足");
            }
            me.diamond -= amount;
            to.diamond += amount;
            Store.DiamondRecord d = new Store.DiamondRecord();
            d.from = me.userID;
            d.to = to.userID;
            d.diamond = amount;
            d.time = Store.now();
            s.diamondRecords.add(d);
            Store.Notice n = s.addNotice(to.userID, "gift", 5, "title", me.nick + " 送给你 " + amount + " 钻石",
                    "userID", me.userID, "icon", me.avatar);
            a.server.noticeArrived(n);
            announce(me, 16, Api.m("sender", a.user(me, 0), "receiver", a.user(to, 0), "totalValue", amount,
                    "roomID", me.currentRoom), 0);
            return Api.m("diamond", me.diamond, "accountSwitch", me.accountSwitch, "userName", to.nick,
                    "sendTime", timeText(d.time));
        });
        a.on("diamond/send/list", r -> diamondRecords(r, true));
        a.on("diamond/receive/list", r -> diamondRecords(r, false));

        // ---------------------------------------------------------------- ranks
        a.on("charm/rank", r -> userRank(r, false));
        a.on("contribution/rank", r -> userRank(r, true));
        a.on("room/rank", r -> {
            Store.User me = r.me();
            long since = Api.windowStart(r.num("type_id", 0));
            Map<Long, Long> sums = new HashMap<>();
            for (Store.GiftRecord g : s.giftRecords) {
                if (g.time >= since && g.roomId != 0) {
                    sums.merge(g.roomId, g.value, Long::sum);
                }
            }
            List<long[]> ranked = Api.rank(sums);
            List<Object> list = new ArrayList<>();
            int rank = 1;
            for (long[] row : ranked) {
                Store.Room room = s.rooms.get(row[0]);
                if (room != null) {
                    Map<String, Object> m = a.room(room);
                    m.put("rank", rank++);
                    m.put("value", row[1]);
                    list.add(m);
                }
            }
            Map<String, Object> page = Api.page(list, r, 30);
            page.put("myRank", a.myRank(ranked, me.userID));
            return page;
        });
        a.on("family/rank", r -> {
            r.me();
            long since = Api.windowStart(r.num("type_id", 0));
            Map<Long, Long> sums = new HashMap<>();
            for (Store.GiftRecord g : s.giftRecords) {
                Store.User from = s.user(g.from);
                if (g.time >= since && from != null && s.families.containsKey(from.familyId)
                        && s.families.get(from.familyId).members.contains(from.userID)) {
                    sums.merge((long) from.familyId, g.value, Long::sum);
                }
            }
            for (Store.Family f : s.families.values()) {
                sums.putIfAbsent((long) f.id, 0L);
            }
            List<long[]> ranked = Api.rank(sums);
            List<Object> list = new ArrayList<>();
            int rank = 1;
            for (long[] row : ranked) {
                Store.Family f = s.families.get((int) row[0]);
                list.add(Api.m("rank", rank++, "value", row[1], "family", FamilyApi.familyEntity(a, f)));
            }
            Map<String, Object> page = Api.page(list, r, 30);
            Store.User me = r.me();
            page.put("familyRank", a.myRank(ranked, me.familyId));
            page.put("myRank", a.myRank(ranked, me.familyId));
            return page;
        });
        a.on("room/contribution/rank", r -> {
            Store.User me = r.me();
            long roomId = r.lng("room_id", 0);
            return Api.m("dayRankList", roomRank(roomId, 3, true, me.userID),
                    "weekRankList", roomRank(roomId, 1, true, me.userID),
                    "dayMLRankList", roomRank(roomId, 3, false, me.userID),
                    "weekMLRankList", roomRank(roomId, 1, false, me.userID));
        });
    }

    private List<Object> roomRank(long roomId, int window, boolean senders, int viewer) {
        long since = Api.windowStart(window);
        Map<Long, Long> sums = new HashMap<>();
        for (Store.GiftRecord g : s.giftRecords) {
            if (g.roomId == roomId && g.time >= since) {
                sums.merge((long) (senders ? g.from : g.to), g.value, Long::sum);
            }
        }
        return a.userRankList(Api.rank(sums), viewer);
    }

    private Map<String, Object> userRank(Api.Req r, boolean senders) {
        Store.User me = r.me();
        long since = Api.windowStart(r.num("type_id", 0));
        Map<Long, Long> sums = new HashMap<>();
        for (Store.GiftRecord g : s.giftRecords) {
            if (g.time >= since) {
                sums.merge((long) (senders ? g.from : g.to), g.value, Long::sum);
            }
        }
        List<long[]> ranked = Api.rank(sums);
        Map<String, Object> page = Api.page(a.userRankList(ranked, me.userID), r, 30);
        page.put("myRank", a.myRank(ranked, me.userID));
        return page;
    }

    static String timeText(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(new java.util.Date(time));
    }

    long backpackValue(Store.User u) {
        long total = 0;
        for (Map.Entry<Integer, Integer> e : u.backpack.entrySet()) {
            Store.Gift g = s.gifts.get(e.getKey());
            if (g != null) {
                total += (long) g.price * e.getValue();
            }
        }
        return total;
    }

    private void take(Store.User u, int giftId, int n) {
        int left = u.backpack.getOrDefault(giftId, 0) - n;
        if (left > 0) {
            u.backpack.put(giftId, left);
        } else {
            u.backpack.remove(giftId);
        }
    }

    /**
     * Books a delivery: the record, the receiver's charm and income, the sender's contribution,
     * experience and gold; answers the reward the sender got.
     */
    Map<String, Object> delivered(Store.User from, Store.User to, int giftId, int count, long value, int kind) {
        Store.GiftRecord rec = new Store.GiftRecord();
        rec.id = s.nextRecordId++;
        rec.from = from.userID;
        rec.to = to.userID;
        rec.giftId = giftId;
        rec.count = count;
        rec.value = value;
        rec.time = Store.now();
        rec.roomId = from.currentRoom;
        rec.kind = kind;
        s.giftRecords.add(rec);
        double rate;
        try {
            rate = Double.parseDouble(s.constants.get("CASH_RATE"));
        } catch (Exception e) {
            rate = 0.1;
        }
        to.charm += value;
        if (kind != 2) {
            to.income += value * rate;
            to.incomeTotal += value * rate;
        }
        from.contribution += value;
        int before = from.level();
        long growth = kind == 1 ? 0 : value;
        long gold = kind == 1 ? 0 : value;
        from.growth += growth;
        from.gold += gold;
        Store.Family fam = s.families.get(from.familyId);
        if (fam != null && fam.members.contains(from.userID)) {
            fam.experience += value;
        }
        Store.Notice n = s.addNotice(to.userID, "gift", 5, "title", from.nick + " 送给你礼物",
                "userID", from.userID, "icon", from.avatar);
        a.server.noticeArrived(n);
        if (from.currentRoom != 0) {
            if (growth > 0) {
                a.server.roomBroadcast(from.currentRoom, 5, Api.m("user", a.user(from, 0), "growth", growth));
            }
            if (from.level() > before) {
                a.server.roomBroadcast(from.currentRoom, 4, Api.m("user", a.user(from, 0),
                        "level", from.level(), "msg", ""));
            }
        }
        return Api.m("gold", gold, "growth", growth);
    }

    Map<String, Object> giftMessage(Store.User from, Store.User to, Map<String, Object> gift, int n,
                                    Map<String, Object> reward) {
        Map<String, Object> sender = a.user(from, 0);
        sender.put("icon", from.avatar);
        Map<String, Object> receiver = a.user(to, 0);
        receiver.put("icon", to.avatar);
        gift = new java.util.LinkedHashMap<>(gift);
        gift.putIfAbsent("anim", "");
        gift.putIfAbsent("sendType", 0);
        gift.putIfAbsent("prizeList", new ArrayList<>());
        long value = ((Number) gift.get("price")).longValue() * n;
        Map<String, Object> data = Api.m("sender", sender, "receiver", receiver, "gift", gift,
                "number", n, "reward", reward, "broadcast", value >= BROADCAST_VALUE, "sendType", gift.get("sendType"),
                "user", a.user(from, 0));
        List<Object> gifts = new ArrayList<>();
        gifts.add(Api.m("giftName", gift.get("name"), "giftIcon", gift.get("icon"), "giftNum", n,
                "giftPrice", gift.get("price")));
        data.put("gifts", gifts);
        return data;
    }

    /** Tells the sender's room (and, for big gifts, every room) what was sent. */
    void announce(Store.User from, int bizType, Map<String, Object> data, long value) {
        if (from.currentRoom == 0) {
            return;
        }
        a.server.roomBroadcast(from.currentRoom, bizType, data);
        if (bizType == 3 && value >= BROADCAST_VALUE) {
            a.server.broadcastAllRooms(from.currentRoom, 14, data);
        }
    }

    private Map<String, Object> giftRecords(Api.Req r, boolean sent, int kind) {
        Store.User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Store.GiftRecord g : Api.reversed(s.giftRecords)) {
            boolean mine = sent ? g.from == me.userID : g.to == me.userID;
            boolean kindMatches = kind == 2 ? g.kind == 2 : g.kind != 2;
            if (!mine || !kindMatches) {
                continue;
            }
            Store.User other = s.user(sent ? g.to : g.from);
            String name;
            String icon;
            if (g.kind == 2) {
                Store.Bag b = s.bags.get(-g.giftId);
                name = b == null ? "" : b.name;
                icon = b == null ? "" : b.icon;
            } else {
                Store.Gift gift = s.gifts.get(g.giftId);
                name = gift == null ? "" : gift.name;
                icon = gift == null ? "" : gift.icon;
            }
            list.add(Api.m("userID", other == null ? 0 : other.userID, "userName", other == null ? "" : other.nick,
                    "avatar", other == null ? "" : other.avatar, "name", name, "icon", icon, "count", g.count,
                    "value", g.value, "sendTime", String.valueOf(g.time)));
        }
        return Api.page(list, r, 20);
    }

    private Map<String, Object> diamondRecords(Api.Req r, boolean sent) {
        Store.User me = r.me();
        List<Object> list = new ArrayList<>();
        for (Store.DiamondRecord d : Api.reversed(s.diamondRecords)) {
            if (sent ? d.from == me.userID : d.to == me.userID) {
                Store.User other = s.user(sent ? d.to : d.from);
                list.add(Api.m("userID", other.userID, "userName", other.nick, "diamond", d.diamond,
                        "sendTime", timeText(d.time), "accountSwitch", 0));
            }
        }
        return Api.page(list, r, 20);
    }
}
