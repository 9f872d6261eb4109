// Part of the local replacement of the app's backend servers: the small data set a fresh start
// begins with (catalogues, constants and a few users with rooms so the lobby is not empty).
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Fills a new {@link Store}. Plain data only; every answer is computed later from the store. */
final class Seed {

    // giftID, type, name, price, colour
    private static final Object[][] GIFTS = {
            {1, 1, "玫瑰", 1, 0xE0245E},
            {2, 1, "棒棒糖", 5, 0xF5A623},
            {3, 1, "么么哒", 10, 0xFF6F91},
            {4, 1, "啤酒", 20, 0xC9A227},
            {5, 2, "钻戒", 520, 0x4FC3F7},
            {6, 2, "跑车", 1314, 0xD32F2F},
            {7, 3, "城堡", 5200, 0x7E57C2},
    };

    // bagId, bagType, name, price, gift ids inside
    private static final Object[][] BAGS = {
            {1, 1, "小福袋", 10, new int[]{1, 2, 3}},
            {2, 1, "大福袋", 100, new int[]{3, 4, 5}},
    };

    // productID, amount (diamonds), gain (bonus), price (yuan, as the app shows it)
    private static final int[][] PRODUCTS = {
            {1, 60, 0, 6},
            {2, 300, 10, 30},
            {3, 980, 50, 98},
            {4, 1980, 120, 198},
            {5, 6480, 500, 648},
    };

    private static final String[] TAGS = {"交友", "唱歌", "游戏", "电台", "相亲"};

    // nick, gender, city, signature, diamonds, room title, room topic, tag index
    private static final Object[][] USERS = {
            {"小西瓜", 1, "上海", "欢迎来玩", 2000L, "西瓜电台", "晚安故事", 3},
            {"阿木", 0, "北京", "开黑来", 500L, "开黑车队", "王者五排", 2},
            {"糖糖", 1, "成都", "唱给你听", 800L, "唱歌的小屋", "点歌", 1},
    };

    // owner's nick, family name, type, subtype, notice (declaration), experience, members' nicks,
    // the family's tribe (group chat) of all its members, if any
    private static final Object[][] FAMILIES = {
            {"老陈", "西瓜之家", 1, 11, "交朋友，聊聊天，欢迎加入", 2600L, new String[]{"小鹿"}, null},
            {"阿杰", "开黑联盟", 2, 21, "每晚八点王者五排", 900L, new String[]{"北北"}, "联盟车队"},
    };

    private Seed() {
    }

    static void fill(Store s, String baseUrl) {
        s.constants.put("ROOM_ANNOUNCEMENT", "欢迎来到房间，请文明聊天。");
        s.constants.put("ROOM_ANNOUNCEMENT_OW", "这是你的房间，可以在设置里修改公告。");
        s.constants.put("SHARE_TITLE", "来西瓜一起玩");
        s.constants.put("SHARE_CONTENT", "语音开黑交友，一起来玩吧");
        s.constants.put("NEW_USER_DIAMOND", "100");
        s.constants.put("NEW_USER_GOLD", "0");
        s.constants.put("DAILY_REWARD_DIAMOND", "10");
        s.constants.put("CASH_RATE", "0.1");

        s.shareRewards.put("1", 5);
        s.shareRewards.put("2", 5);
        s.shareRewards.put("3", 5);
        s.shareRewards.put("4", 5);
        s.shareRewards.put("5", 5);
        s.shareRewards.put("6", 5);

        for (Object[] g : GIFTS) {
            Store.Gift gift = new Store.Gift();
            gift.giftID = (Integer) g[0];
            gift.type = (Integer) g[1];
            gift.name = (String) g[2];
            gift.price = (Integer) g[3];
            gift.icon = image(s, baseUrl, "gift" + gift.giftID, (Integer) g[4]);
            s.gifts.put(gift.giftID, gift);
        }
        for (Object[] b : BAGS) {
            Store.Bag bag = new Store.Bag();
            bag.bagId = (Integer) b[0];
            bag.bagType = (Integer) b[1];
            bag.name = (String) b[2];
            bag.price = (Integer) b[3];
            bag.contents = (int[]) b[4];
            bag.icon = image(s, baseUrl, "bag" + bag.bagId, 0xFFC107);
            s.bags.put(bag.bagId, bag);
        }
        for (int[] p : PRODUCTS) {
            Store.Product product = new Store.Product();
            product.productID = p[0];
            product.amount = p[1];
            product.gain = p[2];
            product.price = p[3];
            product.icon = image(s, baseUrl, "product" + p[0], 0x29B6F6);
            s.products.put(product.productID, product);
        }
        for (int i = 0; i < TAGS.length; i++) {
            s.roomTags.put(i + 1, TAGS[i]);
        }

        String[] emotionNames = {"大笑", "哭", "骰子", "扑克", "老虎机"};
        int[] emotionTypes = {1, 1, 2, 3, 4};
        // After three animation frames, the frames a result is picked from (dice faces, cards,
        // slot symbols); a slot machine's last frame is the background its symbols are drawn on.
        int[] resultFrames = {0, 0, 6, 6, 3};
        for (int i = 0; i < emotionNames.length; i++) {
            Map<String, Object> e = new LinkedHashMap<>();
            List<String> imgs = new ArrayList<>();
            int frames = 3 + resultFrames[i] + (emotionTypes[i] == 4 ? 1 : 0);
            for (int f = 0; f < frames; f++) {
                imgs.add(image(s, baseUrl, "emotion" + (i + 1) + "_" + f,
                        f < 3 ? 0x66BB6A + f * 0x101010 : 0x42A5F5 + (f - 3) * 0x1A0A00));
            }
            e.put("id", i + 1);
            e.put("name", emotionNames[i]);
            e.put("imgs", imgs);
            e.put("type", emotionTypes[i]);
            e.put("repeatCount", 2);
            e.put("animationDuration", 600);
            e.put("animationIndexStart", 0);
            e.put("animationIndexEnd", 2);
            e.put("resultDuration", 1500);
            e.put("resultIndexStart", resultFrames[i] == 0 ? 2 : 3);
            e.put("resultIndexEnd", 2 + resultFrames[i]);
            e.put("iconImageIndex", 0);
            s.emotions.add(e);
        }

        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("title", "新人福利");
        banner.put("img", image(s, baseUrl, "banner1", 0xEF5350));
        banner.put("url", baseUrl + "invite2.html");
        s.banners.add(banner);

        String[][] types = {{"1", "社交"}, {"2", "游戏"}};
        String[][] subtypes = {{"11", "交友"}, {"12", "电台"}, {"21", "王者荣耀"}, {"22", "球球大作战"}};
        for (String[] t : types) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("type", idName(t[0], t[1]));
            List<Object> subs = new ArrayList<>();
            for (String[] st : subtypes) {
                if (st[0].startsWith(t[0])) {
                    subs.add(idName(st[0], st[1]));
                }
            }
            entry.put("subtypes", subs);
            s.familyTypes.add(entry);
        }
        String[] tribeTypeNames = {"闲聊", "开黑", "唱歌"};
        for (int i = 0; i < tribeTypeNames.length; i++) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("type", i + 1);
            t.put("name", tribeTypeNames[i]);
            s.tribeTypes.add(t);
        }

        Map<String, Object> pack = new LinkedHashMap<>();
        pack.put("type_id", 1);
        pack.put("name", "王者荣耀");
        pack.put("pkgname", "com.tencent.tmgp.sgame");
        pack.put("title", "每日礼包");
        pack.put("notice", "每天分享一次即可领取");
        pack.put("downloadurl", baseUrl + "game/sgame.apk");
        pack.put("items", Arrays.asList(idName("1", "金币礼包"), idName("2", "铭文碎片")));
        s.gamePacks.add(pack);

        String[][] games = {{"王者荣耀", "com.tencent.tmgp.sgame", "王者"}, {"球球大作战", "com.ztgame.bob", "球球"}};
        for (int i = 0; i < games.length; i++) {
            Map<String, Object> game = new LinkedHashMap<>();
            game.put("id", i + 1);
            game.put("name", games[i][0]);
            game.put("gamePackage", games[i][1]);
            game.put("icon", image(s, baseUrl, "game" + (i + 1), 0x4DB6AC));
            game.put("keyword", games[i][2]);
            s.games.add(game);
        }

        s.kefuIds.add(s.nextUserId);
        for (Object[] row : USERS) {
            Store.User u = s.newUser((String) row[0], (Integer) row[1],
                    image(s, baseUrl, "avatar" + s.nextUserId, 0x90A4AE));
            u.city = (String) row[2];
            u.signature = (String) row[3];
            u.diamond = (Long) row[4];
            u.isnew = 0;
            u.phone = "1380000" + String.format("%04d", u.userID % 10000);
            s.phoneUsers.put(u.phone, u.userID);
            Store.Room r = s.ownRoom(u);
            r.title = (String) row[5];
            r.topic = (String) row[6];
            r.tagid = (Integer) row[7] + 1;
            r.isRecommended = 1;
            r.opened = true;
            r.backurl = image(s, baseUrl, "roombg" + u.userID, 0x3949AB);
            // the card and slot-machine emotions are on in the seeded rooms (room modes)
            r.poker = 1;
            r.slot = 1;
        }
        // the first of them is a broker: the third signed up with her invite code; she has income to cash
        Store.User broker = s.user(s.kefuIds.get(0));
        broker.broker = 1;
        broker.income = 50;
        broker.incomeTotal = 50;
        s.user(broker.userID + 2).inviterId = broker.userID;
        // A few families (the next seeded phones): their owners and members log in like the users above.
        for (Object[] row : FAMILIES) {
            Store.User owner = phoneUser(s, baseUrl, (String) row[0]);
            Store.Family f = new Store.Family();
            f.id = s.nextFamilyId++;
            f.fno = 100000 + f.id;
            f.name = (String) row[1];
            f.type = (Integer) row[2];
            f.subtypes.add((Integer) row[3]);
            f.notice = (String) row[4];
            f.experience = (Long) row[5];
            f.icon = image(s, baseUrl, "family" + f.id, 0x26A69A);
            f.ownerId = owner.userID;
            f.createdAt = Store.now();
            s.families.put(f.id, f);
            f.members.add(owner.userID);
            owner.familyId = f.id;
            for (String nick : (String[]) row[6]) {
                Store.User member = phoneUser(s, baseUrl, nick);
                f.members.add(member.userID);
                member.familyId = f.id;
            }
            if (row[7] != null) {
                Store.Tribe t = new Store.Tribe();
                t.groupid = s.nextTribeId++;
                t.familyId = f.id;
                t.hostId = owner.userID;
                t.name = (String) row[7];
                t.intr = (String) row[4];
                t.icon = image(s, baseUrl, "tribe" + t.groupid, 0x5C6BC0);
                t.type = 2;
                t.members.addAll(f.members);
                s.tribes.put(t.groupid, t);
                ImTribes.created(t);
                for (int uid : f.members) {
                    if (uid != t.hostId) {
                        ImTribes.joined(t, uid);
                    }
                }
            }
        }
    }

    private static Store.User phoneUser(Store s, String baseUrl, String nick) {
        Store.User u = s.newUser(nick, 0, image(s, baseUrl, "avatar" + s.nextUserId, 0x90A4AE));
        u.isnew = 0;
        u.phone = "1380000" + String.format("%04d", u.userID % 10000);
        s.phoneUsers.put(u.phone, u.userID);
        ImTribes.user(u, UserApi.imPassword(u.userID));
        return u;
    }

    private static Map<String, Object> idName(String id, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Integer.parseInt(id));
        m.put("name", name);
        return m;
    }

    /** Stores a small solid picture and gives its address on this server. */
    static String image(Store s, String baseUrl, String name, int rgb) {
        String id = "seed_" + name;
        if (!s.files.containsKey(id)) {
            s.files.put(id, png(rgb));
            s.fileTypes.put(id, "image/png");
        }
        return baseUrl + "files/" + id;
    }

    /** A 64x64 PNG: a solid square with a lighter disc, written without any imaging library. */
    static byte[] png(int rgb) {
        int size = 64;
        int light = ((Math.min(255, ((rgb >> 16) & 0xFF) + 60)) << 16)
                | ((Math.min(255, ((rgb >> 8) & 0xFF) + 60)) << 8) | Math.min(255, (rgb & 0xFF) + 60);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < size; x++) {
                int dx = x - size / 2;
                int dy = y - size / 2;
                int c = dx * dx + dy * dy <= 20 * 20 ? light : rgb;
                raw.write((c >> 16) & 0xFF);
                raw.write((c >> 8) & 0xFF);
                raw.write(c & 0xFF);
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(ihdr);
            h.writeInt(size);
            h.writeInt(size);
            h.writeByte(8);  // bit depth
            h.writeByte(2);  // colour type: RGB
            h.writeByte(0);
            h.writeByte(0);
            h.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            return new byte[0];
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
