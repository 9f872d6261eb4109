// Part of the local replacement of the app's backend servers: families (create, apply, audit,
// members, managers, titles, welfare red packets, check-in, tasks, ranks, rooms) and their
// tribes (group chats).
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

class FamilyApi {

    static final int TASK_SIGN = 1;
    static final int TASK_GUARD = 2;
    static final int TASK_ACCOMPANY = 3;
    static final int TASK_INVENT = 5;

    // id, title, description, score, kind (0 activity, 1 contribution)
    private static final Object[][] TASKS = {
            {TASK_SIGN, "每日签到", "签到为家族增加活跃", 10, 0},
            {TASK_GUARD, "守护家族", "在家族房间送出礼物", 20, 1},
            {TASK_ACCOMPANY, "陪伴家族", "进入家族房间陪伴大家", 10, 0},
            {TASK_INVENT, "邀请好友", "分享家族邀请给好友", 10, 0},
    };

    private static final String[] DEFAULT_TITLES = {"族长", "副族长", "成员"};

    private final Api a;
    private final Store s;
    /** "uid:taskid" → day the task was done. */
    private final Map<String, String> taskDays = new HashMap<>();
    /** Pending family applications: id → {familyId, userId, inviterId}. */
    private final Map<Long, long[]> applies = new HashMap<>();
    private long nextApplyId = 1;

    FamilyApi(Api api) {
        this.a = api;
        this.s = api.s;
    }

    static Map<String, Object> typeOf(Api a, int id) {
        for (Map<String, Object> t : a.s.familyTypes) {
            @SuppressWarnings("unchecked")
            Map<String, Object> type = (Map<String, Object>) t.get("type");
            if (((Integer) type.get("id")) == id) {
                return type;
            }
            for (Object st : (List<?>) t.get("subtypes")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> sub = (Map<String, Object>) st;
                if (((Integer) sub.get("id")) == id) {
                    return sub;
                }
            }
        }
        return Api.m("id", id, "name", "");
    }

    static Map<String, Object> familyEntity(Api a, Store.Family f) {
        if (f == null) {
            return null;
        }
        List<Object> subs = new ArrayList<>();
        for (int id : f.subtypes) {
            subs.add(typeOf(a, id));
        }
        return Api.m("id", f.id, "fno", f.fno, "name", f.name, "icon", f.icon, "notice", f.notice,
                "bulletin", f.bulletin, "qqgroup", f.qqgroup, "count", f.members.size(), "rank", rankOf(f),
                "auth", 0, "familystatus", f.status, "type", typeOf(a, f.type), "subtype", subs,
                "level", Store.levelOf(f.experience / 10), "ownerId", f.ownerId);
    }

    /** The family's level, 1 to 10 (the app reads it as "rank"): level n+1 from 10 times the growth of user level n. */
    static int rankOf(Store.Family f) {
        return Math.min(10, 1 + Store.levelOf(f.experience / 10));
    }

    Map<String, Object> userEntity(Store.Family f, Store.User u) {
        String title = titleOf(f, u);
        return Api.m("userID", u.userID, "nick", u.nick, "avatar", u.avatar, "vip", u.vip,
                "familylevel", Api.familyLevel(f, u.userID), "title", title,
                "familytitle", title, "titleid", u.familyTitleId, "titletype", titleTypeOf(u), "level", u.level());
    }

    /** 0 no title, 1 a default title, 2 the family's own. */
    static int titleTypeOf(Store.User u) {
        return u.familyTitleId <= 0 ? 0 : u.familyTitleId <= DEFAULT_TITLES.length ? 1 : 2;
    }

    static String titleOf(Store.Family f, Store.User u) {
        if (u.familyTitleId > 0 && u.familyTitleId <= DEFAULT_TITLES.length) {
            return DEFAULT_TITLES[u.familyTitleId - 1];
        }
        for (Map<String, Object> t : f.titles) {
            if (((Integer) t.get("tid")) == u.familyTitleId) {
                return (String) t.get("title");
            }
        }
        return DEFAULT_TITLES[Math.min(Api.familyLevel(f, u.userID), 2) == 1 ? 0
                : Api.familyLevel(f, u.userID) == 2 ? 1 : 2];
    }

    private Store.Family mine(Api.Req r) {
        Store.User me = r.me();
        Store.Family f = s.families.get(me.familyId);
        if (f == null || !f.members.contains(me.userID)) {
            throw new Api.Fail(104, "你还没有加入家族");
        }
        return f;
    }

    private Store.Family target(Api.Req r) {
        Store.User me = r.me();
        int id = r.num("familyId", 0);
        Store.Family f = s.families.get(id == 0 ? me.familyId : id);
        if (f == null) {
            throw new Api.Fail(404, "家族不存在");
        }
        return f;
    }

    private void requireManager(Store.Family f, Store.User me) {
        if (f.ownerId != me.userID && !f.managers.contains(me.userID)) {
            throw new Api.Fail(104, "没有权限");
        }
    }

    /** Marks a family task done today; the first time a day, its reward is announced (type 33, 4). */
    private void done(int uid, int task) {
        if (Store.today().equals(taskDays.put(uid + ":" + task, Store.today()))) {
            return;
        }
        for (Object[] t : TASKS) {
            if ((Integer) t[0] == task) {
                Store.User u = s.user(uid);
                Store.Notice n = s.addNotice(uid, "family", 33, "title", (String) t[1], "subTitle", t[2],
                        "familyID", u == null ? 0 : u.familyId, "score", t[3], "type", t[1]);
                n.familyNoticeType = 4;
                a.server.noticeArrived(n);
            }
        }
    }

    private boolean isDone(int uid, int task) {
        return Store.today().equals(taskDays.get(uid + ":" + task));
    }

    private void leave(Store.Family f, Store.User u) {
        f.members.remove(u.userID);
        f.managers.remove(u.userID);
        f.signed.remove(u.userID);
        u.familyId = Store.NO_FAMILY;
        u.familyTitleId = 0;
        for (Store.Tribe t : s.tribes.values()) {
            if (t.familyId == f.id && t.members.remove(u.userID)) {
                t.managers.remove(u.userID);
                ImTribes.left(t, u.userID);
            }
        }
    }

    private void join(Store.Family f, Store.User u) {
        f.members.add(u.userID);
        u.familyId = f.id;
        u.familyTitleId = 0;
    }

    private Store.Family create(Store.User me, String name, String notice, String icon) {
        if (s.families.containsKey(me.familyId) && s.families.get(me.familyId).members.contains(me.userID)) {
            throw new Api.Fail(104, "你已经在一个家族里了");
        }
        if (name.trim().isEmpty()) {
            throw new Api.Fail(104, "请填写家族名称");
        }
        for (Store.Family other : s.families.values()) {
            if (other.name.equals(name.trim())) {
                throw new Api.Fail(104, "家族名称已被使用");
            }
        }
        Store.Family f = new Store.Family();
        f.id = s.nextFamilyId++;
        f.fno = 100000 + f.id;
        f.name = name.trim();
        f.notice = notice;
        f.icon = icon;
        f.ownerId = me.userID;
        f.createdAt = Store.now();
        s.families.put(f.id, f);
        join(f, me);
        return f;
    }

    void register() {
        // ---------------------------------------------------------------- create / update / info
        a.on("family/v2/create", r -> {
            Store.User me = r.me();
            Store.Family f = create(me, r.str("family_name"), r.str("family_notice"), r.str("image"));
            f.bulletin = r.str("family_bulletin");
            f.type = r.num("family_type", 0);
            for (Long id : Api.idList(r.str("family_subtype"))) {
                f.subtypes.add(id.intValue());
            }
            Map<String, Object> result = familyEntity(a, f);
            result.put("familyId", f.id); // the app opens the new family by this id
            return new Api.Raw(Api.m("status", 1, "code", 0, "msg", "", "result", result));
        });
        a.on("family/v2/update", r -> {
            Store.Family f = mine(r);
            if (f.ownerId != r.me().userID) {
                throw new Api.Fail(104, "只有族长可以修改");
            }
            if (r.has("family_name")) {
                f.name = r.str("family_name");
            }
            if (r.p.containsKey("family_notice")) {
                f.notice = r.str("family_notice");
            }
            if (r.p.containsKey("family_bulletin")) {
                f.bulletin = r.str("family_bulletin");
            }
            if (r.has("family_type")) {
                f.type = r.num("family_type", f.type);
            }
            if (r.p.containsKey("family_subtype")) {
                f.subtypes.clear();
                for (Long id : Api.idList(r.str("family_subtype"))) {
                    f.subtypes.add(id.intValue());
                }
            }
            if (r.has("image")) {
                f.icon = r.str("image");
            }
            return new Api.Raw(Api.m("status", 1, "code", 0, "msg", "", "result", familyEntity(a, f)));
        });
        Api.Handler oldCreate = r -> {
            Store.User me = r.me();
            Store.Family f;
            if (r.path.equals("family/create")) {
                f = create(me, r.str("family_name"), r.str("family_notice"), r.str("image"));
            } else {
                f = mine(r);
                if (f.ownerId != me.userID) {
                    throw new Api.Fail(104, "只有族长可以修改");
                }
                if (r.has("family_name")) {
                    f.name = r.str("family_name");
                }
                if (r.p.containsKey("family_notice")) {
                    f.notice = r.str("family_notice");
                }
                if (r.has("image")) {
                    f.icon = r.str("image");
                }
            }
            if (r.has("qq_group")) {
                f.qqgroup = r.lng("qq_group", 0);
            }
            return Api.ok();
        };
        a.on("family/create", oldCreate);
        a.on("family/update", oldCreate);
        a.on("family/v2/update/bulletin", r -> {
            Store.Family f = mine(r);
            requireManager(f, r.me());
            f.bulletin = r.str("family_bulletin");
            return Api.ok();
        });
        a.on("family/v2/info", r -> {
            Store.User me = r.me();
            Store.Family f = target(r);
            s.markRead(me.userID, 30, 31, 33);
            Store.User ow = s.user(f.ownerId);
            List<Object> managers = new ArrayList<>();
            for (int id : f.managers) {
                managers.add(userEntity(f, s.user(id)));
            }
            List<Object> rooms = new ArrayList<>();
            for (long id : f.rooms) {
                Store.Room room = s.rooms.get(id);
                if (room != null) {
                    rooms.add(a.room(room));
                }
            }
            List<Object> signs = new ArrayList<>();
            for (int id : f.members) {
                if (isDone(id, TASK_SIGN)) {
                    signs.add(userEntity(f, s.user(id)));
                }
            }
            List<Object> tasks = new ArrayList<>();
            for (Object[] t : TASKS) {
                tasks.add(Api.m("taskid", t[0], "rtype", t[4], "title", t[1], "desc", t[2],
                        "depict", "+" + t[3] + ((Integer) t[4] == 0 ? " 活跃" : " 贡献"), "icon", "", "done", isDone(me.userID, (Integer) t[0]) ? 1 : 0));
            }
            List<Object> groups = new ArrayList<>();
            for (Store.Tribe t : s.tribes.values()) {
                if (t.familyId == f.id) {
                    groups.add(tribeEntity(t));
                }
            }
            int welfare = 0;
            for (Store.Welfare w : f.welfare) {
                if (w.left > 0 && !w.taken.containsKey(me.userID)) {
                    welfare++;
                }
            }
            return Api.m("family", familyEntity(a, f), "ow", ow == null ? null : userEntity(f, ow),
                    "owtips", ow == null ? "" : ow.nick + " 创建了这个家族",
                    "managerlist", managers, "roomlist", rooms, "signlist", signs, "tasklist", tasks,
                    "grouplist", groups, "welfarecount", welfare);
        });
        a.on("family/info", r -> {
            Store.Family f = target(r);
            return Api.m("family", familyEntity(a, f), "info", familyEntity(a, f));
        });
        a.on("family/v2/level/detail", r -> {
            Store.Family f = target(r);
            int rank = rankOf(f);
            List<Object> icons = new ArrayList<>();
            for (int i = 1; i <= 10; i++) {
                icons.add(Seed.image(s, a.base(), "family_level" + i, 0x8D6E63 + i * 0x080808));
            }
            // The current level's span of experience and what is still needed for the next one.
            long from = Store.growthForLevel(rank - 1) * 10;
            long to = Store.growthForLevel(rank) * 10;
            return Api.m("rank", rank, "level", rank, "level_experience", to - from,
                    "need_experience", Math.max(0, to - f.experience),
                    "introduce", "成员送礼、签到、完成任务都能增加家族经验", "icon", icons.get(rank - 1),
                    "icons", icons);
        });
        a.on("family/v2/typelist", r -> Api.m("typelist", s.familyTypes));

        // ---------------------------------------------------------------- lists and search
        a.on("family/v2/list", r -> {
            r.me();
            int type = r.num("type_id", 0);
            List<Object> list = new ArrayList<>();
            for (Store.Family f : byExperience()) {
                if (type == 0 || f.type == type) {
                    list.add(familyEntity(a, f));
                }
            }
            return Api.pageAs(list, r, 20, "start", "familylist");
        });
        a.on("family/v2/intent", r -> {
            Store.User me = r.me();
            LinkedHashSet<Integer> ids = new LinkedHashSet<>();
            for (long[] ap : applies.values()) {
                if (ap[1] == me.userID) {
                    ids.add((int) ap[0]);
                }
            }
            for (int uid : me.following) {
                Store.User u = s.user(uid);
                if (u != null && s.families.containsKey(u.familyId)) {
                    ids.add(u.familyId);
                }
            }
            List<Object> list = new ArrayList<>();
            for (int id : ids) {
                list.add(familyEntity(a, s.families.get(id)));
            }
            return Api.pageAs(list, r, 20, "start", "familylist");
        });
        a.on("family/list", r -> {
            r.me();
            List<Object> list = new ArrayList<>();
            for (Store.Family f : byExperience()) {
                list.add(familyEntity(a, f));
            }
            Map<String, Object> page = Api.page(list, r, 20);
            page.put("familylist", page.get("list"));
            return page;
        });
        a.on("family/v2/mlist", r -> {
            Store.Family f = mine(r);
            List<Object> list = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(f.managers);
            ids.add(0, f.ownerId);
            for (int id : ids) {
                Map<String, Object> u = a.user(s.user(id), r.me().userID);
                u.putAll(userEntity(f, s.user(id)));
                list.add(u);
            }
            return Api.m("userlist", list);
        });
        a.on("family/v2/user/list", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            List<Object> managers = new ArrayList<>();
            List<Object> members = new ArrayList<>();
            for (int id : f.members) {
                if (id == f.ownerId || f.managers.contains(id)) {
                    managers.add(a.user(s.user(id), me.userID));
                } else {
                    members.add(a.user(s.user(id), me.userID));
                }
            }
            Map<String, Object> page = Api.pageAs(members, r, 20, "start", "userlist");
            page.put("managerlist", managers);
            return page;
        });
        a.on("family/user/list", r -> {
            Store.User me = r.me();
            Store.Family f = target(r);
            List<Object> members = new ArrayList<>();
            for (int id : f.members) {
                members.add(a.user(s.user(id), me.userID));
            }
            Map<String, Object> page = Api.page(members, r, 20);
            page.put("userlist", page.get("list"));
            page.put("family", familyEntity(a, f));
            return page;
        });
        a.on("family/v2/search", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            String text = r.str("text").trim();
            List<Object> list = new ArrayList<>();
            for (int id : f.members) {
                Store.User u = s.user(id);
                if (!text.isEmpty() && (u.nick.contains(text) || String.valueOf(u.userID).equals(text))) {
                    list.add(a.user(u, me.userID));
                }
            }
            return Api.pageAs(list, r, 20, "start", "userlist");
        });

        // ---------------------------------------------------------------- ranks inside a family
        a.on("family/v2/charm", r -> memberRank(r, 0));
        a.on("family/v2/contribution", r -> memberRank(r, 1));
        a.on("family/v2/active", r -> memberRank(r, 2));

        // ---------------------------------------------------------------- rooms
        a.on("family/v2/addroom", r -> {
            Store.Family f = mine(r);
            requireManager(f, r.me());
            for (Long id : Api.idList(r.str("rooms"))) {
                Store.Room room = s.roomOrOwn(id);
                if (room == null || !f.members.contains(room.ownerId)) {
                    throw new Api.Fail(104, "只能添加家族成员的房间");
                }
                if (!f.rooms.contains(id)) {
                    f.rooms.add(id);
                }
            }
            return Api.ok();
        });
        a.on("family/v2/delroom", r -> {
            Store.Family f = mine(r);
            requireManager(f, r.me());
            f.rooms.remove(Long.valueOf(r.lng("room_id", -1)));
            return Api.ok();
        });

        // ---------------------------------------------------------------- membership
        Api.Handler apply = r -> {
            Store.User me = r.me();
            Store.Family f = target(r);
            if (f.members.contains(me.userID)) {
                if (r.path.equals("family/v2/user/apply") && r.has("user_id") && !f.signed.contains(me.userID)) {
                    f.signed.add(me.userID);
                    return Api.ok();
                }
                throw new Api.Fail(104, "你已经是家族成员了");
            }
            if (s.families.containsKey(me.familyId) && s.families.get(me.familyId).members.contains(me.userID)) {
                throw new Api.Fail(104, "请先退出现在的家族");
            }
            for (long[] ap : applies.values()) {
                if (ap[0] == f.id && ap[1] == me.userID) {
                    throw new Api.Fail(104, "已经申请过了，请等待审核");
                }
            }
            long applyId = nextApplyId++;
            applies.put(applyId, new long[]{f.id, me.userID, r.lng("user_id", 0)});
            me.familyId = f.id;
            List<Integer> reviewers = new ArrayList<>(f.managers);
            reviewers.add(0, f.ownerId);
            for (int uid : reviewers) {
                Store.Notice n = s.addNotice(uid, "family", 10, "title", me.nick + " 申请加入家族",
                        "userID", me.userID, "icon", me.avatar, "familyID", f.id, "applyId", applyId,
                        "applyStatus", 0, "sameEntry", "apply_" + applyId, "click", "family_apply");
                a.server.noticeArrived(n);
            }
            return Api.ok();
        };
        a.on("family/v2/user/apply", apply);
        a.on("family/user/apply", apply);
        a.on("family/user/audit", r -> {
            Store.User me = r.me();
            long applyId = r.lng("apply_id", -1);
            long[] ap = applies.get(applyId);
            if (ap == null) {
                throw new Api.Fail(104, "申请已处理");
            }
            Store.Family f = s.families.get((int) ap[0]);
            if (f == null) {
                applies.remove(applyId);
                throw new Api.Fail(404, "家族不存在");
            }
            requireManager(f, me);
            Store.User u = s.user((int) ap[1]);
            applies.remove(applyId);
            boolean pass = r.num("type_id", 1) == 1;
            for (Store.Notice n : s.notices) {
                if (Long.valueOf(applyId).equals(n.content.get("applyId"))) {
                    n.content.put("applyStatus", pass ? 1 : 2);
                }
            }
            if (pass) {
                if (s.families.containsKey(u.familyId) && s.families.get(u.familyId).members.contains(u.userID)
                        && u.familyId != f.id) {
                    throw new Api.Fail(104, "对方已经加入其他家族");
                }
                join(f, u);
                if (ap[2] != 0 && s.user((int) ap[2]) != null) {
                    done((int) ap[2], TASK_INVENT);
                }
            } else if (u.familyId == f.id) {
                u.familyId = Store.NO_FAMILY;
            }
            Store.Notice n = s.addNotice(u.userID, "family", pass ? 30 : 31, "title",
                    (pass ? "你已加入家族 " : "家族拒绝了你的申请 ") + f.name, "familyID", f.id, "icon", f.icon);
            n.familyNoticeType = pass ? 2 : 3;
            a.server.noticeArrived(n);
            return Api.ok();
        });
        a.on("family/exit", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            if (f.ownerId == me.userID) {
                for (int uid : new ArrayList<>(f.members)) {
                    leave(f, s.user(uid));
                }
                f.status = 2;
                s.families.remove(f.id);
                s.tribes.values().removeIf(t -> {
                    if (t.familyId == f.id) {
                        ImTribes.dissolved(t);
                        return true;
                    }
                    return false;
                });
            } else {
                leave(f, me);
            }
            return Api.ok();
        });
        a.on("family/add/manger", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            if (f.ownerId != me.userID) {
                throw new Api.Fail(104, "只有族长可以设置管理员");
            }
            Store.User u = r.other("user_id");
            if (!f.members.contains(u.userID) || u.userID == f.ownerId) {
                throw new Api.Fail(104, "只能设置家族成员");
            }
            if (r.num("type_id", 2) == 2) {
                f.managers.add(u.userID);
            } else {
                f.managers.remove(u.userID);
            }
            a.server.familyBroadcast(f, 1, Api.m("familyID", f.id, "userID", u.userID));
            return Api.ok();
        });
        a.on("family/boot", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            requireManager(f, me);
            Store.User u = r.other("user_id");
            if (!f.members.contains(u.userID) || u.userID == f.ownerId
                    || (f.managers.contains(u.userID) && f.ownerId != me.userID)) {
                throw new Api.Fail(104, "不能移出该成员");
            }
            leave(f, u);
            Store.Notice n = s.addNotice(u.userID, "family", 31, "title", "你已被移出家族 " + f.name,
                    "subTitle", "你已被移出家族 " + f.name, "familyID", f.id);
            n.familyNoticeType = 1;
            a.server.noticeArrived(n);
            return Api.ok();
        });

        // ---------------------------------------------------------------- titles
        a.on("family/v4/title/manger", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            int type = r.num("type_id", 1);
            if (type != 1) {
                requireManager(f, me);
            }
            switch (type) {
                case 2: {
                    String title = r.str("title").trim();
                    // As the app checks it: under 30 bytes of UTF-8.
                    if (title.isEmpty() || title.getBytes(java.nio.charset.StandardCharsets.UTF_8).length >= 30) {
                        throw new Api.Fail(104, "称号长度不对");
                    }
                    int tid = f.nextTitleId++;
                    f.titles.add(Api.m("tid", tid, "title", title, "type", 1));
                    return Api.m("tid", tid);
                }
                case 3: {
                    int tid = r.num("title_id", -1);
                    if (!f.titles.removeIf(t -> ((Integer) t.get("tid")) == tid)) {
                        throw new Api.Fail(404, "称号不存在");
                    }
                    for (int uid : f.members) {
                        if (s.user(uid).familyTitleId == tid) {
                            s.user(uid).familyTitleId = 0;
                        }
                    }
                    return Api.ok();
                }
                case 4: {
                    Map<String, Object> t = title(f, r.num("title_id", -1));
                    t.put("title", r.str("title").trim());
                    return Api.ok();
                }
                case 5: {
                    int tid = r.num("title_id", 0);
                    if (tid < 1 || tid > DEFAULT_TITLES.length) {
                        tid = (Integer) title(f, tid).get("tid");
                    }
                    Store.User u = r.other("user_id");
                    if (!f.members.contains(u.userID)) {
                        throw new Api.Fail(104, "不是家族成员");
                    }
                    u.familyTitleId = tid;
                    return Api.ok();
                }
                case 6: {
                    Store.User u = r.other("user_id");
                    if (!f.members.contains(u.userID)) {
                        throw new Api.Fail(104, "不是家族成员");
                    }
                    u.familyTitleId = 0;
                    return Api.ok();
                }
                default: {
                    List<Object> defs = new ArrayList<>();
                    for (int i = 0; i < DEFAULT_TITLES.length; i++) {
                        defs.add(Api.m("tid", i + 1, "title", DEFAULT_TITLES[i]));
                    }
                    List<Object> custom = new ArrayList<>();
                    for (Map<String, Object> t : f.titles) {
                        custom.add(Api.m("tid", t.get("tid"), "title", t.get("title")));
                    }
                    return Api.m("def_list", defs, "cus_list", custom);
                }
            }
        });

        // ---------------------------------------------------------------- check-in, tasks, invite
        a.on("family/v2/checkin", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            if (isDone(me.userID, TASK_SIGN)) {
                throw new Api.Fail(104, "今天已经签到过了");
            }
            done(me.userID, TASK_SIGN);
            f.experience += 10;
            me.gold += 10;
            return Api.m("msg", "签到成功，家族活跃 +10，金币 +10");
        });
        a.on("family/v2/invite", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            if (!isDone(me.userID, TASK_INVENT)) {
                done(me.userID, TASK_INVENT);
                f.experience += 10;
            }
            return Api.ok();
        });
        a.on("family/v2/task/detail", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            int task = r.num("family_taskid", TASK_SIGN);
            Object[] def = TASKS[0];
            for (Object[] t : TASKS) {
                if (((Integer) t[0]) == task) {
                    def = t;
                }
            }
            List<Object> users = new ArrayList<>();
            for (int uid : f.members) {
                if (isDone(uid, task)) {
                    users.add(a.user(s.user(uid), me.userID));
                }
            }
            Map<String, Object> page = Api.pageAs(users, r, 20, "start", "userlist");
            page.put("task", Api.m("title", def[1], "desc", def[2], "count", users.size(),
                    "day", (int) ((Store.now() - f.createdAt) / 86400000L) + 1));
            return page;
        });

        // ---------------------------------------------------------------- welfare (red packets)
        a.on("family/v2/fatred", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            int type = r.num("type_id", 0);
            long total = r.lng("total", 0);
            int count = r.num("count", 0);
            if (total <= 0 || count <= 0 || count > total) {
                throw new Api.Fail(104, "请输入正确的金额和个数");
            }
            switch (type) {
                case 0:
                    if (me.gold < total) {
                        throw new Api.Fail(104, "金币不足");
                    }
                    me.gold -= total;
                    break;
                case 1:
                    if (me.diamond < total) {
                        throw new Api.Fail(104, "余额不足");
                    }
                    me.diamond -= total;
                    break;
                default:
                    if (me.income < total) {
                        throw new Api.Fail(104, "可提现余额不足");
                    }
                    me.income -= total;
            }
            Store.Welfare w = new Store.Welfare();
            w.id = s.nextRecordId++;
            w.senderId = me.userID;
            w.type = type;
            w.total = total;
            w.count = count;
            w.left = total;
            w.time = Store.now();
            f.welfare.add(w);
            f.experience += total;
            for (int uid : f.members) {
                if (uid != me.userID) {
                    Store.Notice n = s.addNotice(uid, "bonus", 33, "title", me.nick + " 发了家族福利",
                            "familyID", f.id, "userID", me.userID, "icon", me.avatar);
                    a.server.noticeArrived(n);
                }
            }
            return Api.ok();
        });
        a.on("family/v2/welfare", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            List<Object> list = new ArrayList<>();
            for (Store.Welfare w : Api.reversed(f.welfare)) {
                Store.User sender = s.user(w.senderId);
                int status = w.taken.containsKey(me.userID) ? 1 : (w.left <= 0 ? 2 : 0);
                list.add(Api.m("id", w.id, "title", sender.nick + "的" + unit(w.type) + "福利",
                        "desc", w.total + unit(w.type) + " / " + w.count + "个", "icon", sender.avatar,
                        "status", status, "user", Api.m("nick", sender.nick, "userID", sender.userID)));
            }
            return Api.page(list, r, 20);
        });
        a.on("family/v2/welfare/recipe", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            Store.Welfare w = welfare(f, r.num("family_wid", -1));
            if (w.taken.containsKey(me.userID)) {
                throw new Api.Fail(104, "已经领过了");
            }
            if (w.left <= 0) {
                throw new Api.Fail(104, "福利已经领完了");
            }
            int remaining = w.count - w.taken.size();
            long amount = remaining == 1 ? w.left
                    : Math.max(1, Math.min(w.left - (remaining - 1), 1 + s.random.nextInt((int) Math.max(1, 2 * w.left / remaining))));
            w.left -= amount;
            w.taken.put(me.userID, amount);
            if (w.type == 0) {
                me.gold += amount;
            } else if (w.type == 1) {
                me.diamond += amount;
            } else {
                me.income += amount;
            }
            return Api.m("msg", "领取了 " + amount + unit(w.type), "amount", amount);
        });
        a.on("family/v2/welfare/detail", r -> {
            Store.Family f = mine(r);
            Store.Welfare w = welfare(f, r.num("family_wid", -1));
            Store.User sender = s.user(w.senderId);
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, Long> e : w.taken.entrySet()) {
                list.add(Api.m("user", userEntity(f, s.user(e.getKey())), "msg", e.getValue() + unit(w.type),
                        "leave", ""));
            }
            Map<String, Object> page = Api.page(list, r, 20);
            page.put("info", Api.m("title", sender.nick + "的" + unit(w.type) + "福利", "total", w.total,
                    "count", w.count, "icon", sender.avatar,
                    "msg", "已领取 " + w.taken.size() + "/" + w.count + "，剩余 " + w.left + unit(w.type)));
            return page;
        });
        a.on("family/v2/welfare/record", r -> {
            Store.User me = r.me();
            Store.Family f = mine(r);
            boolean recv = r.num("type_id", 1) == 1;
            List<Object> list = new ArrayList<>();
            for (Store.Welfare w : Api.reversed(f.welfare)) {
                if (recv && w.taken.containsKey(me.userID)) {
                    list.add(Api.m("desc", s.user(w.senderId).nick + "的福利",
                            "msg", w.taken.get(me.userID) + unit(w.type), "time", w.time));
                } else if (!recv && w.senderId == me.userID) {
                    list.add(Api.m("desc", w.count + "个福利", "msg", w.total + unit(w.type), "time", w.time));
                }
            }
            return Api.page(list, r, 20);
        });

        // ---------------------------------------------------------------- tribes (group chats)
        a.on("family/v3/group/manger", r -> {
            Store.User me = r.me();
            int type = r.num("type_id", 0);
            if (type == 9) {
                return Api.m("sucstatus", 1, "typelist", s.tribeTypes);
            }
            Store.Family f = mine(r);
            if (type == 1) {
                requireManager(f, me);
                if (r.str("family_gname").trim().isEmpty()) {
                    throw new Api.Fail(104, "请填写群名称");
                }
                Store.Tribe t = new Store.Tribe();
                t.groupid = s.nextTribeId++;
                t.familyId = f.id;
                t.hostId = me.userID;
                t.name = r.str("family_gname").trim();
                t.intr = r.str("family_gnotice");
                t.icon = r.str("image");
                t.type = r.num("family_gtype", 1);
                t.members.add(me.userID);
                s.tribes.put(t.groupid, t);
                ImTribes.created(t);
                return Api.m("sucstatus", 1, "newGroupid", t.groupid);
            }
            Store.Tribe t = s.tribes.get(r.lng("family_gid", -1));
            if (t == null || t.familyId != f.id) {
                throw new Api.Fail(404, "群不存在");
            }
            boolean host = t.hostId == me.userID || f.ownerId == me.userID;
            boolean manager = host || t.managers.contains(me.userID);
            switch (type) {
                case 2:
                    if (!host) {
                        throw new Api.Fail(104, "只有群主可以解散");
                    }
                    s.tribes.remove(t.groupid);
                    ImTribes.dissolved(t);
                    break;
                case 3:
                case 4: {
                    if (!host) {
                        throw new Api.Fail(104, "只有群主可以设置管理员");
                    }
                    int uid = r.num("user_id", -1);
                    if (!t.members.contains(uid)) {
                        throw new Api.Fail(104, "不是群成员");
                    }
                    if (type == 3) {
                        t.managers.add(uid);
                    } else {
                        t.managers.remove(uid);
                    }
                    ImTribes.manager(t, uid, type == 3);
                    break;
                }
                case 5:
                    if (!manager) {
                        throw new Api.Fail(104, "没有权限");
                    }
                    if (r.has("image")) {
                        t.icon = r.str("image");
                    }
                    // The app sends every field on each edit, "" and "0" for those it leaves as they are.
                    if (r.has("family_gnotice")) {
                        t.intr = r.str("family_gnotice");
                        ImTribes.noticeChanged(t);
                    }
                    if (r.num("family_gtype", 0) > 0) {
                        t.type = r.num("family_gtype", t.type);
                    }
                    break;
                case 6:
                    if (r.num("flag", 1) == 1 && !r.has("user_id")) {
                        if (t.members.contains(me.userID)) {
                            throw new Api.Fail(104, "已经在群里了");
                        }
                        t.pending.add(me.userID);
                        ImTribes.applied(t, me.userID, r.str("reason"));
                    } else {
                        if (!manager) {
                            throw new Api.Fail(104, "没有权限");
                        }
                        int uid = r.num("user_id", -1);
                        if (!t.pending.remove(uid) && !f.members.contains(uid)) {
                            throw new Api.Fail(104, "没有该申请");
                        }
                        if (r.num("flag", 2) == 2 && t.members.add(uid)) {
                            ImTribes.joined(t, uid);
                        }
                    }
                    break;
                case 7: {
                    if (!manager) {
                        throw new Api.Fail(104, "没有权限");
                    }
                    int uid = r.num("user_id", -1);
                    if (uid == t.hostId || !t.members.remove(uid)) {
                        throw new Api.Fail(104, "不能移出该成员");
                    }
                    t.managers.remove(uid);
                    ImTribes.left(t, uid);
                    break;
                }
                case 8:
                    t.shown++;
                    break;
                default:
                    throw new Api.Fail(104, "不支持的操作");
            }
            return Api.m("sucstatus", 1);
        });
        a.on("family/v3/groups", r -> {
            Store.Family f = mine(r);
            List<Object> list = new ArrayList<>();
            for (Store.Tribe t : s.tribes.values()) {
                if (t.familyId == f.id) {
                    list.add(tribeEntity(t));
                }
            }
            return Api.m("grouplist", list);
        });
        a.on("family/v3/group/info", r -> {
            Store.Family f = mine(r);
            Store.Tribe t = s.tribes.get(r.lng("family_gid", -1));
            if (t == null || t.familyId != f.id) {
                throw new Api.Fail(404, "群不存在");
            }
            List<Object> users = new ArrayList<>();
            for (int uid : t.members) {
                users.add(userEntity(f, s.user(uid)));
            }
            String typename = "";
            for (Map<String, Object> tt : s.tribeTypes) {
                if (((Integer) tt.get("type")) == t.type) {
                    typename = (String) tt.get("name");
                }
            }
            Map<String, Object> group = tribeEntity(t);
            group.put("host", t.hostId);
            group.put("typename", typename);
            group.put("users", users);
            return Api.m("group", group);
        });
    }

    private Map<String, Object> tribeEntity(Store.Tribe t) {
        return Api.m("groupid", t.groupid, "icon", t.icon, "name", t.name, "intr", t.intr, "type", t.type,
                "count", t.members.size());
    }

    private Map<String, Object> title(Store.Family f, int tid) {
        for (Map<String, Object> t : f.titles) {
            if (((Integer) t.get("tid")) == tid) {
                return t;
            }
        }
        throw new Api.Fail(404, "称号不存在");
    }

    private Store.Welfare welfare(Store.Family f, int id) {
        for (Store.Welfare w : f.welfare) {
            if (w.id == id) {
                return w;
            }
        }
        throw new Api.Fail(404, "福利不存在");
    }

    private static String unit(int type) {
        return type == 0 ? "金币" : type == 1 ? "钻石" : "收益";
    }

    private List<Store.Family> byExperience() {
        List<Store.Family> list = new ArrayList<>(s.families.values());
        list.sort((x, y) -> Long.compare(y.experience, x.experience));
        return list;
    }

    /** 0 charm (received), 1 contribution (sent), 2 active (gifts sent plus check-ins). */
    private Map<String, Object> memberRank(Api.Req r, int kind) {
        Store.User me = r.me();
        Store.Family f = mine(r);
        long since = Api.windowStart(r.num("type_id", 0));
        Map<Long, Long> sums = new HashMap<>();
        for (int uid : f.members) {
            sums.put((long) uid, 0L);
        }
        for (Store.GiftRecord g : s.giftRecords) {
            if (g.time < since) {
                continue;
            }
            long who = kind == 0 ? g.to : g.from;
            if (sums.containsKey(who)) {
                sums.merge(who, kind == 2 ? 1 : g.value, Long::sum);
            }
        }
        if (kind == 2) {
            for (int uid : f.members) {
                for (Object[] t : TASKS) {
                    if (isDone(uid, (Integer) t[0])) {
                        sums.merge((long) uid, ((Integer) t[3]).longValue(), Long::sum);
                    }
                }
            }
        }
        List<long[]> ranked = Api.rank(sums);
        Map<String, Object> page = Api.page(a.userRankList(ranked, me.userID), r, 30);
        page.put("myRank", a.myRank(ranked, me.userID));
        return page;
    }
}
