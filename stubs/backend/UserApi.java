// Part of the local replacement of the app's backend servers: login and sessions, profiles,
// photos, relations, search, constants, settings, share rewards, levels, income, accounts,
// products and charges, the voice token and the update files.
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class UserApi {

    private final Api a;
    private final Store s;

    UserApi(Api api) {
        this.a = api;
        this.s = api.s;
    }

    static String hash(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(text.hashCode());
        }
    }

    /** The OpenIM password of a user; the IM stand-in can derive the same value. */
    static String imPassword(int uid) {
        return hash("im:" + uid).substring(0, 16);
    }

    /** isregister 1: this login registered the user (the app then takes her to the inviter's room). */
    Map<String, Object> loginResult(Store.User u, String key, int isfirst, int isregister) {
        ImTribes.user(u, imPassword(u.userID));
        Store.Room own = s.rooms.get((long) u.userID);
        // The RongCloud stand-in connects only with a token its server side issued.
        String rongToken = hash("rong:" + u.userID);
        io.rong.imlib.RongIMClient.registerToken(rongToken, String.valueOf(u.userID));
        return Api.m("user", a.user(u, u.userID), "_key", key,
                "room", own == null ? "" : String.valueOf(own.roomID),
                "isregister", isregister, "isfirst", isfirst, "vipswitch", u.vipSwitch,
                "impwd", imPassword(u.userID), "inviteRoomId", u.inviterId,
                "isBindPhone", u.phone.isEmpty() ? 0 : 1, "postion", u.positionStatus,
                "rongToken", rongToken);
    }

    void checkBan(Store.User u) {
        if (u.ban != 0) {
            throw new Api.Fail(105, "该账号已被封禁");
        }
    }

    void register() {
        // ---------------------------------------------------------------- login and sessions
        a.on("send/checknum", r -> {
            String phone = r.str("mobile_num").trim();
            if (!phone.matches("\\d{11}")) {
                throw new Api.Fail(104, "请输入正确的手机号");
            }
            String code = s.checknumFor(phone);
            System.out.println("[backend] checknum for " + phone + ": " + code);
            return Api.m("sucstatus", 1);
        });
        a.on("phone/login", r -> {
            String phone = r.str("mobile_num").trim();
            if (r.has("checknum")) {
                if (!s.checkCode(phone, r.str("checknum").trim())) {
                    throw new Api.Fail(104, "验证码错误");
                }
                s.checknums.remove(phone);
                Integer uid = s.phoneUsers.get(phone);
                if (uid == null) {
                    s.verifiedPhones.add(phone);
                    return Api.m("isfirst", 1, "isregister", 0, "_key", "");
                }
                Store.User u = s.user(uid);
                checkBan(u);
                u.deviceId = r.str("device_id");
                return loginResult(u, s.newSession(u), 0, 0);
            }
            if (!s.verifiedPhones.contains(phone)) {
                throw new Api.Fail(104, "请先验证手机号");
            }
            if (r.str("nick").trim().isEmpty()) {
                throw new Api.Fail(104, "请填写昵称");
            }
            s.verifiedPhones.remove(phone);
            Store.User u = s.newUser(r.str("nick").trim(), r.num("gender", 0), r.str("avatar_fid"));
            u.birthday = r.str("birthday");
            u.phone = phone;
            u.deviceId = r.str("device_id");
            s.phoneUsers.put(phone, u.userID);
            applyInvite(u, r.str("invite_code"));
            return loginResult(u, s.newSession(u), 0, 1);
        });
        a.on("account/login_by_thirdparty", r -> {
            String openId = r.str("open_id");
            if (openId.isEmpty() || r.str("auth_token").isEmpty()) {
                throw new Api.Fail(104, "授权信息无效，请重新登录");
            }
            String key = r.str("thirdparty_type") + ":" + (r.has("wx_union_id") ? r.str("wx_union_id") : openId);
            Integer uid = s.openIdUsers.get(key);
            int isfirst = 0;
            Store.User u;
            if (uid == null) {
                u = s.newUser(r.str("thirdparty_nick"), r.num("thirdparty_sex", 0), r.str("thirdparty_avatar"));
                u.openId = key;
                s.openIdUsers.put(key, u.userID);
                applyInvite(u, r.str("sender_id"));
                isfirst = 1;
            } else {
                u = s.user(uid);
                checkBan(u);
            }
            u.deviceId = r.str("device_id");
            return new Api.Raw(Api.m("status", 1, "code", 0, "msg", "",
                    "result", loginResult(u, s.newSession(u), isfirst, isfirst)));
        });
        a.on("user/keylogin", r -> {
            Store.User u = s.sessionUser(r.str("_key"));
            if (u == null || (r.has("user_id") && r.num("user_id", -1) != u.userID)) {
                throw new Api.Fail(201, "登录已失效，请重新登录");
            }
            checkBan(u);
            u.lastOnline = Store.now();
            return loginResult(u, r.str("_key"), 0, 0);
        });
        a.on("/phone/bind", r -> {
            Store.User me = r.me();
            String phone = r.str("mobile_num").trim();
            if (!s.checkCode(phone, r.str("checknum").trim())) {
                throw new Api.Fail(104, "验证码错误");
            }
            Integer owner = s.phoneUsers.get(phone);
            if (owner != null && owner != me.userID) {
                throw new Api.Fail(104, "该手机号已绑定其他账号");
            }
            s.checknums.remove(phone);
            s.phoneUsers.remove(me.phone);
            me.phone = phone;
            s.phoneUsers.put(phone, me.userID);
            applyInvite(me, r.str("invite_code"));
            return Api.m("sucstatus", 1, "inviteRoomId", me.inviterId);
        });

        // ---------------------------------------------------------------- profiles
        a.on("user/info", r -> {
            Store.User me = r.me();
            Store.User u = r.has("user_id") ? r.other("user_id") : me;
            return Api.m("user", a.user(u, me.userID));
        });
        a.on("user/infos", r -> {
            Store.User me = r.me();
            List<Integer> ids = new ArrayList<>();
            for (Long id : Api.idList(r.str("user_ids"))) {
                ids.add(id.intValue());
            }
            return Api.m("userlist", a.users(ids, me.userID));
        });
        Api.Handler space = r -> {
            Store.User me = r.me();
            Store.User u = r.has("user_id") ? r.other("user_id") : me;
            return spaceInfo(u, me.userID);
        };
        a.on("user/space", space);
        a.on("/user/space", space);
        a.on("user/info/update", r -> {
            Store.User me = r.me();
            if (r.p.containsKey("nick")) {
                String nick = r.str("nick").trim();
                if (nick.isEmpty()) {
                    throw new Api.Fail(104, "昵称不能为空");
                }
                me.nick = nick;
            }
            if (r.p.containsKey("birthday")) {
                me.birthday = r.str("birthday");
            }
            if (r.p.containsKey("hobbies")) {
                me.hobbies = r.str("hobbies");
            }
            if (r.p.containsKey("city")) {
                me.city = r.str("city");
            }
            if (r.p.containsKey("hometown")) {
                me.hometown = r.str("hometown");
            }
            if (r.p.containsKey("gender")) {
                me.gender = r.num("gender", me.gender);
            }
            if (r.p.containsKey("signature")) {
                me.signature = r.str("signature");
            }
            if (r.p.containsKey("avatar")) {
                me.avatar = r.str("avatar");
            }
            me.isnew = 0;
            return Api.ok();
        });
        a.on("photo/add", r -> {
            Store.User me = r.me();
            Store.Photo p = new Store.Photo();
            p.photoID = s.nextPhotoId++;
            p.img = r.str("img");
            me.photos.add(p);
            if (me.avatar.isEmpty()) {
                me.avatar = p.img;
            }
            return Api.m("postID", p.photoID);
        });
        a.on("photo/update", r -> {
            Store.User me = r.me();
            int id = r.num("photoID", 0);
            for (Store.Photo p : me.photos) {
                if (p.photoID == id) {
                    p.img = r.str("img");
                    if (p == me.photos.get(0)) {
                        me.avatar = p.img;
                    }
                    return Api.m("postID", p.photoID);
                }
            }
            Store.Photo p = new Store.Photo();
            p.photoID = s.nextPhotoId++;
            p.img = r.str("img");
            me.photos.add(p);
            return Api.m("postID", p.photoID);
        });
        a.on("photo/del", r -> {
            Store.User me = r.me();
            int id = r.num("photoID", 0);
            if (!me.photos.removeIf(p -> p.photoID == id)) {
                throw new Api.Fail(404, "照片不存在");
            }
            return Api.ok();
        });
        a.on("user/report", r -> {
            Store.User me = r.me();
            Store.User u = r.other("user_id");
            s.reports.add(me.userID + "->" + u.userID + ":" + r.str("complaint_type"));
            return Api.ok();
        });
        a.on("position/send", r -> {
            Store.User me = r.me();
            me.lat = r.lng("lat", 0);
            me.lng = r.lng("lng", 0);
            me.province = r.str("province");
            if (r.has("city")) {
                me.city = r.str("city");
            }
            return Api.ok();
        });
        a.on("user/postion/open", r -> {
            r.me().positionStatus = r.num("position_status", 1);
            return Api.ok();
        });
        a.on("user/vip/open", r -> {
            r.me().vipSwitch = r.num("vip_status", 1);
            return Api.ok();
        });
        a.on("user/school/status", r -> new Api.Raw(Api.m("status", 1, "code", 0, "msg", "",
                "result", Api.m("isschool", r.me().school))));
        a.on("user/school/set", r -> {
            r.me().school = r.num("type_id", 0);
            return Api.ok();
        });
        a.on("user/feedback", r -> {
            Store.User me = r.me();
            s.feedback.add(me.userID + "|" + r.str("contact") + "|" + r.str("content"));
            return Api.ok();
        });
        a.on("bonus/info", r -> {
            Store.User me = r.me();
            int level = me.level();
            List<Object> bonus = new ArrayList<>();
            for (int l = 1; l <= 10; l++) {
                bonus.add(Api.m("level", l, "bonus", "等级" + l + "奖励 " + (l * 10) + " 金币"));
            }
            return Api.m("level", level, "level_experience", me.growth,
                    "need_experience", Store.growthForLevel(level + 1),
                    "introduce", "送礼、在房间聊天可以获得经验", "bonus", bonus);
        });
        a.on("user/vip/level", r -> {
            Store.User me = r.me();
            long spent = spentOnCharges(me.userID);
            int level = Store.vipOf(spent);
            long[] steps = {10, 1000, 5000, 20000, 100000, 500000};
            List<Object> bonus = new ArrayList<>();
            for (int l = 1; l <= steps.length; l++) {
                bonus.add(Api.m("level", l, "bonus", "VIP" + l + " 专属标识", "knight", l >= 4 ? 1 : 0));
            }
            return Api.m("level", level, "level_experience", spent,
                    "need_experience", level < steps.length ? steps[level] : spent,
                    "introduce", "充值累计达到要求即可升级VIP", "icon", "", "bonus", bonus);
        });
        a.on("user/reward/receive", r -> {
            Store.User me = r.me();
            String today = Store.today();
            if (today.equals(me.rewardDay)) {
                return Api.m("success", 0, "code", 0, "reward", 0, "treward", me.diamond, "msg", "今天已经领取过了");
            }
            long reward = Store.num(s.constants.get("DAILY_REWARD_DIAMOND"), 10);
            me.rewardDay = today;
            me.diamond += reward;
            return Api.m("success", 1, "code", 0, "reward", reward, "treward", me.diamond, "msg", "");
        });

        // ---------------------------------------------------------------- relations and search
        a.on("user/friend/count", r -> {
            Store.User me = r.me();
            int friends = 0;
            for (int id : me.following) {
                if (s.isFriend(me.userID, id)) {
                    friends++;
                }
            }
            return Api.m("friendcount", Api.m("friendcount", friends, "fanscount", s.fans(me.userID).size(),
                    "followcount", me.following.size()));
        });
        a.on("friendship/follow", r -> {
            Store.User me = r.me();
            Store.User u = r.other("user_id");
            if (u.userID == me.userID) {
                throw new Api.Fail(104, "不能关注自己");
            }
            if (me.following.add(u.userID)) {
                Store.Notice n = s.addNotice(u.userID, "follow", 6, "title", me.nick + " 关注了你",
                        "userID", me.userID, "icon", me.avatar, "click", "user");
                a.server.noticeArrived(n);
            }
            return Api.ok();
        });
        a.on("friendship/unfollow", r -> {
            Store.User me = r.me();
            me.following.remove(r.num("user_id", -1));
            return Api.ok();
        });
        a.on("friendship/following/list", r -> relationPage(r, new ArrayList<>(r.me().following)));
        a.on("friendship/follower/list", r -> {
            s.markRead(r.me().userID, 6);
            return relationPage(r, Api.reversed(s.fans(r.me().userID)));
        });
        a.on("friendship/friend/list", r -> {
            Store.User me = r.me();
            List<Integer> ids = new ArrayList<>();
            for (int id : me.following) {
                if (s.isFriend(me.userID, id)) {
                    ids.add(id);
                }
            }
            return relationPage(r, ids);
        });
        a.on("attention/list", r -> {
            Store.User me = r.me();
            List<Object> live = new ArrayList<>();
            for (int id : me.following) {
                Store.User u = s.user(id);
                if (u != null && u.currentRoom != 0 && s.rooms.containsKey(u.currentRoom)) {
                    Store.Room room = s.rooms.get(u.currentRoom);
                    live.add(Api.m("userID", u.userID, "avatar", u.avatar, "nick", u.nick,
                            "roomId", room.roomID, "locked", room.locked(), "title", room.title));
                }
            }
            return Api.pageAs(live, r, 6, "start", "attentionList");
        });
        a.on("search", r -> {
            Store.User me = r.me();
            long id = r.lng("id", -1);
            Store.User u = s.user((int) id);
            Store.Room room = s.rooms.get(id);
            Store.Family f = null;
            for (Store.Family fam : s.families.values()) {
                if (fam.fno == id || fam.id == id) {
                    f = fam;
                }
            }
            if (u == null && room == null && f == null) {
                throw new Api.Fail(404, "没有找到相关结果");
            }
            return Api.m("user", u == null ? null : a.user(u, me.userID),
                    "room", room == null ? null : a.room(room),
                    "family", f == null ? null : FamilyApi.familyEntity(a, f));
        });
        a.on("search/default", r -> {
            r.me();
            List<Object> rooms = new ArrayList<>();
            for (Store.Room room : a.sortedRooms()) {
                rooms.add(a.room(room));
            }
            return Api.pageAs(rooms, r, 24, "start", "roomList");
        });

        // ---------------------------------------------------------------- constants and lists
        a.on("sys/constants", r -> {
            Map<String, Object> result = new LinkedHashMap<>();
            List<Long> none = new ArrayList<>();
            String names = r.str("names").trim();
            if (names.isEmpty()) {
                result.putAll(s.constants);
            } else {
                for (String n : names.split(",")) {
                    if (s.constants.containsKey(n.trim())) {
                        result.put(n.trim(), s.constants.get(n.trim()));
                    }
                }
            }
            return Api.m("constants", result);
        });
        a.on("custom/user", r -> new Api.Raw(Api.m("status", 1, "code", 0, "msg", "",
                "userids", new ArrayList<>(s.kefuIds))));
        a.on("emotion/list", r -> Api.m("emotionlist", s.emotions));
        a.on("share/list", r -> {
            Store.User me = r.me();
            return Api.m("shareQQ", done(me, 1), "shareQzone", done(me, 3), "shareWeixin", done(me, 2),
                    "shareCircle", done(me, 4), "shareWeibo", done(me, 5), "shareProfile", done(me, 6));
        });
        a.on("user/share", r -> {
            Store.User me = r.me();
            int type = r.num("share_type", 0);
            boolean first = me.sharedTypes.add(type);
            int reward = 0;
            if (first && s.shareRewards.containsKey(String.valueOf(type))) {
                reward = s.shareRewards.get(String.valueOf(type));
                me.diamond += reward;
            }
            return new Api.Raw(Api.m("status", 1, "code", 0, "msg", "",
                    "result", Api.m("isfirst", first ? 1 : 0, "reward", reward)));
        });
        a.on("user/notice/list", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (int id : me.following) {
                Store.User u = s.user(id);
                if (u != null) {
                    list.add(Api.m("user", a.user(u, me.userID), "notice", me.mutedNotice.contains(id) ? 0 : 1));
                }
            }
            Map<String, Object> page = Api.page(list, r, 20);
            page.put("notice", me.noticeSwitch);
            return page;
        });
        a.on("user/notice", r -> {
            Store.User me = r.me();
            int sw = r.num("notice_switch", 1);
            if (r.has("user_id")) {
                if (sw == 0) {
                    me.mutedNotice.add(r.num("user_id", 0));
                } else {
                    me.mutedNotice.remove(r.num("user_id", 0));
                }
            } else {
                me.noticeSwitch = sw;
            }
            return Api.ok();
        });
        a.on("notice/list", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Store.Notice n : Api.reversed(s.notices)) {
                if (n.userId == me.userID && Store.inNoticeCentre(n.noticeType)) {
                    n.read = true;
                    list.add(noticeEntity(n));
                }
            }
            return Api.page(list, r, 20);
        });

        // ---------------------------------------------------------------- accounts and charges
        a.on("user/account", r -> {
            Store.User me = r.me();
            return Api.m("diamond", me.diamond, "gold", me.gold, "accountSwitch", me.accountSwitch,
                    "userName", me.nick, "sendTime", "");
        });
        a.on("account/switch/info", r -> {
            Store.User me = r.me();
            return Api.m("accountSwitch", me.accountSwitch, "account_switch", me.accountSwitch,
                    "hasPassword", me.opPassword.isEmpty() ? 0 : 1);
        });
        a.on("set/account/switch", r -> {
            Store.User me = r.me();
            int sw = r.num("account_switch", 0);
            String pwd = r.str("password");
            if (!me.opPassword.isEmpty() && !me.opPassword.equals(hash(pwd))) {
                throw new Api.Fail(104, "操作密码错误");
            }
            if (me.opPassword.isEmpty()) {
                if (pwd.isEmpty()) {
                    throw new Api.Fail(104, "请设置操作密码");
                }
                me.opPassword = hash(pwd);
            }
            me.accountSwitch = sw;
            return Api.m("accountSwitch", me.accountSwitch, "account_switch", me.accountSwitch);
        });
        a.on("update/account/password", r -> {
            Store.User me = r.me();
            String phone = r.str("mobile_num").trim();
            if (me.phone.isEmpty() || !me.phone.equals(phone)) {
                throw new Api.Fail(104, "请使用绑定的手机号");
            }
            if (!s.checkCode(phone, r.str("checknum").trim())) {
                throw new Api.Fail(104, "验证码错误");
            }
            if (r.str("password").isEmpty()) {
                throw new Api.Fail(104, "密码不能为空");
            }
            s.checknums.remove(phone);
            me.opPassword = hash(r.str("password"));
            return Api.ok();
        });
        a.on("product/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Product p : s.products.values()) {
                list.add(Api.m("productID", p.productID, "amount", p.amount, "gain", p.gain,
                        "price", p.price, "icon", p.icon));
            }
            return Api.page(list, r, 30);
        });
        a.on("user/pay/list", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Store.Charge c : Api.reversed(s.charges)) {
                if (c.userId == me.userID && c.paid == 1) {
                    list.add(Api.m("orderid", c.orderId, "status", c.paid, "platform", c.platform,
                            "paydetail", Api.m("amount", c.amount, "price", c.price,
                                    "createTime", c.createTime)));
                }
            }
            return Api.page(list, r, 20);
        });
        a.on("buy/product/ali", r -> {
            Store.Charge c = newCharge(r, "ali");
            return Api.m("orderid", c.orderId,
                    "sdkUrl", "out_trade_no=\"" + c.orderId + "\"&total_fee=\"" + c.price
                            + "\"&subject=\"" + c.amount + "钻石\"");
        });
        a.on("buy/product/wechat", r -> {
            Store.Charge c = newCharge(r, "wechat");
            String nonce = hash(c.orderId + ":nonce").substring(0, 16);
            String ts = String.valueOf(c.createTime / 1000);
            Map<String, String> payurl = new TreeMap<>();
            payurl.put("token_id", c.orderId);
            payurl.put("wsfurl", a.base() + "pay/" + c.orderId);
            payurl.put("mhtSignType", "MD5");
            payurl.put("mhtSignature", hash(c.orderId + ":sign"));
            return Api.m("payType", 0, "orderid", c.orderId, "appId", "local", "partnerId", "local",
                    "perpayId", c.orderId, "nonceStr", nonce, "timeStamp", ts, "packageValue", "Sign=WXPay",
                    "sign", hash(c.orderId + nonce + ts), "payurl", payurl);
        });

        // ---------------------------------------------------------------- income
        a.on("user/amount", r -> {
            Store.User me = r.me();
            long dayStart = Api.windowStart(3);
            double day = 0;
            double rate = rate();
            for (Store.GiftRecord g : s.giftRecords) {
                if (g.to == me.userID && g.time >= dayStart) {
                    day += g.value * rate;
                }
            }
            return Api.m("incomeBalance", me.income, "allIncome", me.incomeTotal, "dayIncome", day,
                    "canCash", me.income, "broker", me.broker);
        });
        a.on("user/amount/detail", r -> {
            Store.User me = r.me();
            Map<String, double[]> days = new TreeMap<>(java.util.Comparator.reverseOrder());
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
            double rate = rate();
            for (Store.GiftRecord g : s.giftRecords) {
                Store.Room room = s.rooms.get(g.roomId);
                boolean gift = g.to == me.userID;
                boolean ownRoom = room != null && room.ownerId == me.userID && g.to != me.userID;
                if (!gift && !ownRoom) {
                    continue;
                }
                double[] d = days.computeIfAbsent(f.format(new java.util.Date(g.time)), k -> new double[2]);
                if (gift) {
                    d[0] += g.value * rate;
                } else {
                    d[1] += g.value * rate * 0.1;
                }
            }
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, double[]> e : days.entrySet()) {
                double[] d = e.getValue();
                list.add(Api.m("date", e.getKey(), "gift", d[0], "room", d[1], "broker", 0, "family", 0,
                        "brokerSecond", 0, "totalRevenue", (int) Math.round(d[0] + d[1])));
            }
            return pageById(list, r, "profits");
        });
        a.on("user/cash", r -> {
            Store.User me = r.me();
            double amount = Double.parseDouble(r.has("cashamount") ? r.str("cashamount") : "0");
            int type = r.num("type_id", 1);
            if (amount <= 0) {
                throw new Api.Fail(104, "请输入正确的数量");
            }
            // type 2 exchanges income for the typed number of diamonds: 10 diamonds a yuan, less 5%
            double cost = type == 2 ? amount / 10 * 0.95 : amount;
            if (cost > me.income + 1e-6) {
                throw new Api.Fail(104, "可提现余额不足");
            }
            if (type == 1 && me.aliAccount.isEmpty()) {
                throw new Api.Fail(104, "请先绑定支付宝账号");
            }
            me.income -= cost;
            Store.CashRecord c = new Store.CashRecord();
            c.id = s.nextRecordId++;
            c.userId = me.userID;
            c.amount = amount;
            c.type = type;
            c.time = Store.now();
            if (type == 2) {
                me.diamond += (long) amount;
                c.status = 1;
            }
            s.cashRecords.add(c);
            return Api.ok();
        });
        a.on("user/cash/detail", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Store.CashRecord c : Api.reversed(s.cashRecords)) {
                if (c.userId == me.userID) {
                    list.add(Api.m("id", c.id, "cashcount", c.amount, "cashType", c.type,
                            "cashTime", c.time, "userid", c.userId, "status", c.status));
                }
            }
            return Api.page(list, r, 25);
        });
        a.on("user/cash/info", r -> {
            Store.User me = r.me();
            return Api.m("aliAccount", me.aliAccount, "aliName", me.aliName, "canAmount", me.income);
        });
        a.on("tmp/note", r -> {
            Store.User me = r.me();
            if (me.phone.isEmpty() || !s.checkCode(me.phone, r.str("checknum").trim())) {
                throw new Api.Fail(104, "验证码错误");
            }
            s.checknums.remove(me.phone);
            me.tmpBill = hash(me.userID + ":" + Store.now()).substring(0, 20);
            return Api.m("tmpBill", me.tmpBill);
        });
        a.on("cash/account/add", r -> {
            Store.User me = r.me();
            if (!me.aliAccount.isEmpty()) {
                throw new Api.Fail(104, "已绑定提现账号");
            }
            setCashAccount(r, me);
            return Api.ok();
        });
        a.on("cash/account/update", r -> {
            Store.User me = r.me();
            if (me.tmpBill.isEmpty() || !me.tmpBill.equals(r.str("bill"))) {
                throw new Api.Fail(104, "请先验证身份");
            }
            setCashAccount(r, me);
            me.tmpBill = "";
            return Api.ok();
        });
        a.on("cash/account/info", r -> {
            Store.User me = r.me();
            if (me.aliAccount.isEmpty()) {
                return Api.m("cashAccount", null);
            }
            return Api.m("cashAccount", Api.m("id", me.userID, "status", 1, "userid", me.userID,
                    "mobile", me.phone, "aliAccount", me.aliAccount, "aliName", me.aliName,
                    "identification", me.identification));
        });
        a.on("user/playmate", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            int hold = 0;
            for (Store.User u : s.users.values()) {
                if (u.inviterId == me.userID) {
                    int count = 0;
                    for (Store.GiftRecord g : s.giftRecords) {
                        if (g.from == u.userID) {
                            count++;
                        }
                    }
                    if (count > 0) {
                        hold++;
                    }
                    list.add(Api.m("user", playmate(u), "pmcount", count));
                }
            }
            Map<String, Object> page = pageById(list, r, "plist");
            page.put("hold", hold);
            page.put("total", list.size());
            return page;
        });
        a.on("user/hold/playmate", r -> {
            Store.User me = r.me();
            List<Object> list = new ArrayList<>();
            for (Store.User u : s.users.values()) {
                if (u.inviterId == me.userID) {
                    long days = (Store.now() - u.createdAt) / 86400000L;
                    list.add(Api.m("user", playmate(u), "day", days));
                }
            }
            return pageById(list, r, "hplist");
        });

        // ---------------------------------------------------------------- voice token, games, updates
        a.on("token/argo", r -> {
            String channel = r.str("channel");
            int uid = r.num("uid", 0);
            if (channel.isEmpty()) {
                throw new Api.Fail(104, "channel required");
            }
            long expire = r.lng("expire_ts", Store.now() / 1000 + 3600);
            return Api.m("token", hash(r.str("appid") + ":" + channel + ":" + uid + ":" + expire),
                    "channel", channel, "uid", uid, "expire_ts", expire);
        });
        a.on("game/gift/info", r -> {
            r.me();
            int type = r.num("type_id", 1);
            for (Map<String, Object> pack : s.gamePacks) {
                if (((Integer) pack.get("type_id")) == type) {
                    List<Object> gifts = new ArrayList<>();
                    for (Object item : (List<?>) pack.get("items")) {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> it = (Map<String, Object>) item;
                        gifts.add(Api.m("id", it.get("id"), "name", it.get("name"),
                                "icon", Seed.image(s, a.base(), "pack" + it.get("id"), 0xAB47BC)));
                    }
                    // The game centres' and the game's gift page (Pages.giftCenterPage), by channel.
                    String link = a.base() + "game/gift_center.html?type_id=" + type + "&channel=";
                    Map<String, Object> center = Api.m("title", pack.get("title"), "dataQQ", link + "qq",
                            "dataWX", link + "wx", "list", gifts);
                    List<Object> apps = new ArrayList<>();
                    apps.add(Api.m("name", pack.get("name"), "title", pack.get("title"), "pkgname", pack.get("pkgname"),
                            "activity", "", "data", link + "app", "params", "", "downloadurl", pack.get("downloadurl"),
                            "list", gifts));
                    return Api.m("gameCenter", center, "gifts", apps, "notice", pack.get("notice"));
                }
            }
            throw new Api.Fail(404, "没有礼包");
        });
        a.on("gamever/gametool/version.json", r -> Api.m("packetname", a.server.gameTool.get("packetname"),
                "version", a.server.gameTool.get("version"), "durl", a.server.gameTool.get("durl"),
                "description", a.server.gameTool.get("description")));
        a.on("version/version.json", r -> new Api.Raw(Api.m("status", 1,
                "address", a.server.release.get("url"), "message", a.server.release.get("content"),
                "newVersion", a.server.release.get("versionName"),
                "updateType", a.server.release.get("force").equals(1) ? 1 : 0,
                "minVersion", a.server.release.get("minVersion"))));
        a.on("apk/app_updater_version.json", r -> new Api.Raw(Api.m(
                "title", a.server.release.get("title"), "content", a.server.release.get("content"),
                "url", a.server.release.get("url"), "versionCode", a.server.release.get("versionCode"),
                "isForceUpdate", a.server.release.get("force").equals(1))));
        a.on("app_updater_version.json", a.routes.get("apk/app_updater_version.json"));
    }

    private double rate() {
        try {
            return Double.parseDouble(s.constants.get("CASH_RATE"));
        } catch (Exception e) {
            return 0.1;
        }
    }

    private int done(Store.User me, int type) {
        return me.sharedTypes.contains(type) ? 1 : 0;
    }

    private void applyInvite(Store.User u, String code) {
        if (code == null || code.trim().isEmpty() || u.inviterId != 0) {
            return;
        }
        int inviter = (int) Store.num(code, 0);
        if (inviter != u.userID && s.user(inviter) != null) {
            u.inviterId = inviter;
            Store.Notice n = s.addNotice(inviter, "invite", 4, "title", u.nick + " 通过你的邀请加入了",
                    "userID", u.userID, "icon", u.avatar);
            a.server.noticeArrived(n);
        }
    }

    private void setCashAccount(Api.Req r, Store.User me) {
        if (r.str("aliaccount").isEmpty() || r.str("aliname").isEmpty()) {
            throw new Api.Fail(104, "请填写支付宝账号和姓名");
        }
        String phone = r.str("mobile_num").trim();
        if (!s.checkCode(phone, r.str("checknum").trim())) {
            throw new Api.Fail(104, "验证码错误");
        }
        s.checknums.remove(phone);
        me.aliAccount = r.str("aliaccount");
        me.aliName = r.str("aliname");
        me.identification = r.str("identificate");
    }

    /** A page whose cursor is the int {@code pageid} the app reads: 0 once the list has ended. */
    private static Map<String, Object> pageById(List<?> list, Api.Req r, String listKey) {
        Map<String, Object> page = Api.pageAs(list, r, 25, "pageid", listKey);
        page.put("pageid", (Integer) page.get("more") == 1 ? Integer.parseInt((String) page.get("pageid")) : 0);
        return page;
    }

    private long spentOnCharges(int uid) {
        long total = 0;
        for (Store.Charge c : s.charges) {
            if (c.userId == uid && c.paid == 1) {
                total += c.price;
            }
        }
        return total;
    }

    private Store.Charge newCharge(Api.Req r, String platform) {
        Store.User me = r.me();
        Store.Product p = s.products.get(r.num("product_id", -1));
        if (p == null) {
            throw new Api.Fail(404, "商品不存在");
        }
        Store.Charge c = new Store.Charge();
        c.orderId = "O" + Store.now() + "_" + (s.nextRecordId++);
        c.userId = me.userID;
        c.productId = p.productID;
        c.amount = p.amount + p.gain;
        c.price = p.price;
        c.createTime = Store.now();
        c.platform = platform;
        s.charges.add(c);
        return c;
    }

    private Map<String, Object> playmate(Store.User u) {
        Map<String, Object> m = a.user(u, 0);
        Map<String, Object> fam = a.familyOfUser(u);
        m.put("family", fam == null ? null : Api.m("name", fam.get("name")));
        return m;
    }

    private Map<String, Object> relationPage(Api.Req r, List<Integer> ids) {
        Store.User me = r.me();
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            Store.User u = s.user(id);
            if (u != null) {
                list.add(Api.m("user", a.user(u, me.userID), "friendship", s.friendship(me.userID, id)));
            }
        }
        return Api.page(list, r, 20);
    }

    Map<String, Object> spaceInfo(Store.User u, int viewer) {
        List<Object> photos = new ArrayList<>();
        for (Store.Photo p : u.photos) {
            photos.add(Api.m("photoID", p.photoID, "img", p.img));
        }
        Map<Integer, long[]> got = new LinkedHashMap<>();
        boolean sent = false;
        for (Store.GiftRecord g : s.giftRecords) {
            if (g.to == u.userID && g.kind != 2) {
                got.computeIfAbsent(g.giftId, k -> new long[1])[0] += g.count;
                if (g.from == viewer) {
                    sent = true;
                }
            }
        }
        List<Object> gifts = new ArrayList<>();
        for (Map.Entry<Integer, long[]> e : got.entrySet()) {
            Store.Gift g = s.gifts.get(e.getKey());
            if (g != null) {
                gifts.add(Api.m("giftID", g.giftID, "img", g.icon, "name", g.name, "amount", e.getValue()[0]));
            }
        }
        Store.Room room = s.rooms.get((long) u.userID);
        Map<String, Object> roomJson = null;
        if (room != null) {
            roomJson = a.room(room);
        }
        Calendar c = Calendar.getInstance();
        boolean shown = u.positionStatus == 1;
        return Api.m("user", a.user(u, viewer), "photos", photos, "gifts", gifts, "models", new ArrayList<>(),
                "room", roomJson, "friendship", s.friendship(viewer, u.userID),
                "followerCount", s.fans(u.userID).size(), "isSend", sent ? 1 : 0,
                "lastOnlineTime", u.lastOnline,
                "location", Api.m("lat", shown ? u.lat : 0, "lng", shown ? u.lng : 0),
                "year", c.get(Calendar.YEAR));
    }

    static Map<String, Object> noticeEntity(Store.Notice n) {
        Map<String, Object> content = new LinkedHashMap<>(n.content);
        return Api.m("noticeType", n.noticeType, "noticeContent", content, "msgTime", n.time,
                "id", n.id);
    }
}
