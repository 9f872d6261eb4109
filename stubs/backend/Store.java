// Part of the local replacement of the app's backend servers (HTTP API, uploads and the room
// socket): the in-memory state shared by the HTTP side and the socket side.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Everything the servers know, kept in memory. Callers lock on the store instance while they read
 * or change it (the HTTP dispatcher and the socket handlers both do).
 */
public class Store {

    /** Family id of a user outside any family. */
    static final int NO_FAMILY = 0;

    final Random random = new Random();
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, Integer> phoneUsers = new HashMap<>();
    final Map<String, Integer> openIdUsers = new HashMap<>();
    final Map<String, String> checknums = new HashMap<>();
    /** Phones whose code was checked but that have no account yet (waiting for the profile). */
    final Set<String> verifiedPhones = new HashSet<>();
    final Map<Long, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final Map<Integer, Bag> bags = new LinkedHashMap<>();
    final Map<Integer, Product> products = new LinkedHashMap<>();
    final List<Charge> charges = new ArrayList<>();
    final List<GiftRecord> giftRecords = new ArrayList<>();
    final List<DiamondRecord> diamondRecords = new ArrayList<>();
    final List<CashRecord> cashRecords = new ArrayList<>();
    final Map<Integer, Family> families = new LinkedHashMap<>();
    final Map<Long, Tribe> tribes = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<Integer, String> roomTags = new LinkedHashMap<>();
    final Map<String, String> constants = new LinkedHashMap<>();
    final List<Integer> kefuIds = new ArrayList<>();
    final List<Map<String, Object>> emotions = new ArrayList<>();
    final List<Map<String, Object>> banners = new ArrayList<>();
    final List<Map<String, Object>> familyTypes = new ArrayList<>();
    final List<Map<String, Object>> tribeTypes = new ArrayList<>();
    final List<Map<String, Object>> gamePacks = new ArrayList<>();
    /** Games that have groups: id, name, gamePackage, icon and the word their rooms name them by. */
    final List<Map<String, Object>> games = new ArrayList<>();
    final Map<String, Integer> shareRewards = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    final List<String> reports = new ArrayList<>();

    int nextUserId = 100001;
    int nextFamilyId = 1001;
    long nextTribeId = 5001;
    int nextRecordId = 1;
    int nextPhotoId = 1;
    int nextFileId = 1;
    int nextMediaId = 80001;

    // ------------------------------------------------------------------ models

    static class User {
        int userID;
        String nick = "";
        String avatar = "";
        int gender;
        String birthday = "";
        String city = "";
        String hometown = "";
        String hobbies = "";
        String signature = "";
        String phone = "";
        String nickColor = "";
        int vip;
        int realvip;
        int isnew = 1;
        int ban;
        String openId;
        String deviceId = "";
        long diamond;
        long gold;
        long growth;
        long charm;         // value of gifts received
        long contribution;  // value of gifts sent
        float income;       // diamonds that can be cashed
        float incomeTotal;
        String opPassword = "";
        int accountSwitch;
        int positionStatus = 1;
        int vipSwitch = 1;
        int noticeSwitch = 1;
        int school;
        long lat;
        long lng;
        String province = "";
        long lastOnline;
        long createdAt;
        String rewardDay = "";
        final List<Photo> photos = new ArrayList<>();
        final LinkedHashSet<Integer> following = new LinkedHashSet<>();
        final Set<Integer> mutedNotice = new HashSet<>();
        final Map<Integer, Integer> backpack = new LinkedHashMap<>();
        final Map<Integer, Integer> bagStock = new LinkedHashMap<>();
        final Set<Integer> sharedTypes = new HashSet<>();
        int familyId = NO_FAMILY;
        int familyTitleId;
        String aliAccount = "";
        String aliName = "";
        String identification = "";
        String tmpBill = "";
        int inviterId;
        /** 1 for a broker: the users who signed up with their invite code are their playmates. */
        int broker;
        long currentRoom;
        /** Bound game accounts: Battle of Balls (share url, player id, nick), Honor of Kings id. */
        String bobUrl = "";
        long bobQuid;
        String bobNick = "";
        String wzId = "";

        int level() {
            return levelOf(growth);
        }
    }

    static class Photo {
        int photoID;
        String img;
    }

    static class Seat {
        long userID;
        int seatStat = 2;
    }

    static class Room {
        long roomID;
        int ownerId;
        String title = "";
        String topic = "";
        String img = "";
        String city = "";
        String notice = "";
        String backurl = "";
        String roomSorship = "";
        String password = "";
        int tagid;
        int isRecommended;
        int ismodif;
        int charmEnabled = 1;
        /** Listed in the lobby once somebody has been in it (seed rooms from the start). */
        boolean opened;
        int mediaId;
        int poker;
        int slot;
        int blindDate;
        int blindStage;
        final Map<Long, Long> blindSelect = new LinkedHashMap<>();
        final LinkedHashSet<Long> online = new LinkedHashSet<>();
        final Map<Long, Integer> levels = new LinkedHashMap<>();
        final Map<Long, Long> blacklist = new HashMap<>();
        final Seat[] seats = new Seat[9];
        final Set<Long> scoreboard = new LinkedHashSet<>();
        long createdAt;

        Room() {
            for (int i = 0; i < seats.length; i++) {
                seats[i] = new Seat();
            }
        }

        int locked() {
            return password.isEmpty() ? 0 : 1;
        }
    }

    static class Gift {
        int giftID;
        int type;
        String name;
        String icon;
        int price;
    }

    static class Bag {
        int bagId;
        int bagType;
        String name;
        String icon;
        int price;
        /** Gift ids a bag can open into; the receiver gets one of them per bag. */
        int[] contents;
    }

    static class Product {
        int productID;
        int amount;
        int gain;
        int price;
        String icon;
    }

    static class Charge {
        String orderId;
        int userId;
        int productId;
        int amount;
        int price;
        int paid;
        long createTime;
        String platform;
    }

    static class GiftRecord {
        int id;
        int from;
        int to;
        int giftId;
        int count;
        long value;
        long time;
        long roomId;
        /** 0 shop gift, 1 backpack gift, 2 blessing bag. */
        int kind;
    }

    static class DiamondRecord {
        int from;
        int to;
        long diamond;
        long time;
    }

    static class CashRecord {
        int id;
        int userId;
        double amount;
        int type;
        int status;
        long time;
    }

    static class Family {
        int id;
        int fno;
        String name = "";
        String notice = "";
        String bulletin = "";
        String icon = "";
        long qqgroup;
        int type;
        List<Integer> subtypes = new ArrayList<>();
        int ownerId;
        int status = 1;
        long experience;
        final Set<Integer> managers = new LinkedHashSet<>();
        final LinkedHashSet<Integer> members = new LinkedHashSet<>();
        final Set<Integer> signed = new LinkedHashSet<>();
        final List<Long> rooms = new ArrayList<>();
        final Map<Integer, String> checkins = new HashMap<>();
        final List<Map<String, Object>> titles = new ArrayList<>();
        final List<Welfare> welfare = new ArrayList<>();
        int nextTitleId = 100;
        long createdAt;
    }

    static class Welfare {
        int id;
        int senderId;
        int type;
        long total;
        int count;
        long left;
        long time;
        final Map<Integer, Long> taken = new LinkedHashMap<>();
    }

    static class Tribe {
        long groupid;
        int familyId;
        int hostId;
        String name = "";
        String intr = "";
        String icon = "";
        int type;
        final LinkedHashSet<Integer> members = new LinkedHashSet<>();
        final Set<Integer> managers = new LinkedHashSet<>();
        final Set<Integer> pending = new LinkedHashSet<>();
        int shown;
    }

    static class Notice {
        int id;
        int userId;
        /** Counter that the unread entity reports it under (message, family, sysMsg, ...). */
        String category;
        /** The app's notice type (NoticeLogic / MainActivity.handleIntent / NoticeHolder). */
        int noticeType;
        /** Of a family notice (types 30, 31, 33): 1 kicked, 2 joined, 3 refused, 4 task reward. */
        int familyNoticeType;
        long time;
        boolean read;
        final Map<String, Object> content = new LinkedHashMap<>();
    }

    // ------------------------------------------------------------------ helpers

    static long now() {
        return System.currentTimeMillis();
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** Level from experience: level n needs 100*n*(n+1)/2 points in total. */
    static int levelOf(long growth) {
        int level = 0;
        while (100L * (level + 1) * (level + 2) / 2 <= growth) {
            level++;
        }
        return level;
    }

    static long growthForLevel(int level) {
        return 100L * level * (level + 1) / 2;
    }

    static int vipOf(long spent) {
        long[] steps = {1, 100, 500, 2000, 10000, 50000};
        int vip = 0;
        for (long step : steps) {
            if (spent >= step * 10) {
                vip++;
            }
        }
        return vip;
    }

    User user(int uid) {
        return users.get(uid);
    }

    User sessionUser(String key) {
        if (key == null) {
            return null;
        }
        Integer uid = sessions.get(key);
        return uid == null ? null : users.get(uid);
    }

    String newSession(User user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.userID);
        return key;
    }

    User newUser(String nick, int gender, String avatar) {
        User u = new User();
        u.userID = nextUserId++;
        u.nick = nick == null || nick.isEmpty() ? "user" + u.userID : nick;
        u.gender = gender;
        u.avatar = avatar == null ? "" : avatar;
        if (!u.avatar.isEmpty()) {
            // the photo wall starts with the avatar (position 0)
            Photo p = new Photo();
            p.photoID = nextPhotoId++;
            p.img = u.avatar;
            u.photos.add(p);
        }
        u.createdAt = now();
        u.lastOnline = now();
        u.diamond = num(constants.get("NEW_USER_DIAMOND"), 0);
        u.gold = num(constants.get("NEW_USER_GOLD"), 0);
        users.put(u.userID, u);
        return u;
    }

    static long num(String s, long def) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** The user's own room, created on first use; its id is the user id. */
    Room ownRoom(User u) {
        Room r = rooms.get((long) u.userID);
        if (r == null) {
            r = new Room();
            r.roomID = u.userID;
            r.ownerId = u.userID;
            r.title = u.nick + "的房间";
            r.img = u.avatar;
            r.city = u.city;
            r.mediaId = nextMediaId++;
            r.createdAt = now();
            if (!roomTags.isEmpty()) {
                r.tagid = roomTags.keySet().iterator().next();
            }
            r.levels.put((long) u.userID, 1);
            rooms.put(r.roomID, r);
        }
        return r;
    }

    /** A room by id; a user's own room is created when asked for the first time. */
    Room roomOrOwn(long roomId) {
        Room r = rooms.get(roomId);
        if (r == null && roomId <= Integer.MAX_VALUE && users.containsKey((int) roomId)) {
            r = ownRoom(users.get((int) roomId));
        }
        return r;
    }

    boolean isFriend(int a, int b) {
        User ua = users.get(a);
        User ub = users.get(b);
        return ua != null && ub != null && ua.following.contains(b) && ub.following.contains(a);
    }

    /** 0 none, 1 I follow, 2 follows me, 3 friends. */
    int friendship(int viewer, int other) {
        User v = users.get(viewer);
        User o = users.get(other);
        if (v == null || o == null) {
            return 0;
        }
        int f = 0;
        if (v.following.contains(other)) {
            f |= 1;
        }
        if (o.following.contains(viewer)) {
            f |= 2;
        }
        return f;
    }

    List<Integer> fans(int uid) {
        List<Integer> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.following.contains(uid)) {
                list.add(u.userID);
            }
        }
        return list;
    }

    /** Types the app's notice centre lists (NoticeHolder); the others have their own screens. */
    static boolean inNoticeCentre(int noticeType) {
        return (noticeType >= 1 && noticeType <= 4) || (noticeType >= 10 && noticeType <= 15)
                || (noticeType >= 20 && noticeType <= 22);
    }

    /** The user has seen the screen of these notice types. */
    void markRead(int userId, int... noticeTypes) {
        for (Notice n : notices) {
            for (int t : noticeTypes) {
                if (n.userId == userId && n.noticeType == t) {
                    n.read = true;
                }
            }
        }
    }

    Notice addNotice(int userId, String category, int noticeType, Object... content) {
        Notice n = new Notice();
        n.id = nextRecordId++;
        n.userId = userId;
        n.category = category;
        n.noticeType = noticeType;
        n.time = now();
        for (int i = 0; i + 1 < content.length; i += 2) {
            n.content.put(String.valueOf(content[i]), content[i + 1]);
        }
        notices.add(n);
        return n;
    }

    String checknumFor(String phone) {
        // six digits, as the app's code fields take them (withdraw account binding, identity check)
        String code = String.format(java.util.Locale.US, "%06d", random.nextInt(1000000));
        checknums.put(phone, code);
        return code;
    }

    boolean checkCode(String phone, String code) {
        String want = checknums.get(phone);
        return want != null && want.equals(code);
    }

    String storeFile(byte[] data, String contentType) {
        String id = "f" + (nextFileId++) + "_" + Long.toHexString(now());
        files.put(id, data);
        fileTypes.put(id, contentType);
        return id;
    }
}
