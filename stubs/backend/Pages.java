// Part of the local replacement of the app's backend servers: the web pages the app opens in a
// WebView or shares (invitation page, rule pages, the web payment page), built from the state.
package backend;

import java.util.List;
import java.util.Map;

final class Pages {

    private static final String[][] RULES = {
            {"user_broker_rule.html", "玩伴规则", "通过你的邀请码注册的用户成为你的玩伴；玩伴在平台送出礼物时，你会获得相应的收益。"},
            {"family_rank_rule.html", "家族排行榜规则说明", "家族排行按成员送出礼物的价值计算，分为总榜、周榜和月榜。"},
            {"family_bonus_rule.html", "家族福利规则说明", "家族成员可以发放金币、钻石或收益福利，其他成员每人可以领取一次。"},
            {"family_task_rule.html", "家族任务规则说明", "每日签到、在家族房间送礼、陪伴和邀请好友都能为家族增加活跃。"},
            {"comission.html", "提现规则", "收到的礼物按比例计入收益，可提现到绑定的支付宝账号或兑换成钻石。"},
            {"rule_id.html", "ID规则", "每个用户注册时获得唯一的数字ID，房间ID与房主的用户ID相同。"},
            {"rule_room.html", "房间规则", "请在房间内文明聊天；房主和管理员可以禁言、踢出违规用户。"},
            {"rule_event.html", "活动规则", "活动期间按送出和收到礼物的价值排名，奖励在活动结束后发放。"},
            {"rule_gain.html", "收益规则", "收到的礼物按比例计入收益，收益可以提现或兑换成钻石。"},
            {"rule_level.html", "等级规则", "送出礼物可以获得经验，经验达到要求即可升级。"},
            {"rule_vip.html", "贵宾规则", "充值累计达到要求即可成为贵宾，贵宾可以在设置中隐藏贵宾身份。"},
            {"rule_co_manage.html", "共管规则", "房主可以设置管理员共同管理房间，管理员可以管理麦位和发言。"},
            {"privacy.html", "隐私政策", "我们只在提供服务所需的范围内使用你的资料，不会向第三方出售你的个人信息。"},
    };

    private Pages() {
    }

    static String page(BackendServer b, String path, Map<String, String> params) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("pay/")) {
            return payPage(b, name);
        }
        for (String[] rule : RULES) {
            if (rule[0].equals(name)) {
                String text = rule[2];
                if (name.equals("comission.html")) {
                    synchronized (b.store) {
                        text += " 当前比例：" + b.store.constants.get("CASH_RATE");
                    }
                }
                return html(rule[1], "<p>" + esc(text) + "</p>");
            }
        }
        if (name.startsWith("invite")) {
            return invitePage(b, params);
        }
        if (name.equals("gift_center.html")) {
            return giftCenterPage(b, params);
        }
        return html("页面不存在", "<p>" + esc(path) + "</p>");
    }

    private static String invitePage(BackendServer b, Map<String, String> params) {
        Store s = b.store;
        StringBuilder body = new StringBuilder();
        synchronized (s) {
            Store.User u = s.user((int) Store.num(params.get("userid"), 0));
            Store.Room room = s.rooms.get(Store.num(params.get("roomid"), 0));
            Store.Family f = s.families.get((int) Store.num(params.get("familyid"), 0));
            if (u != null) {
                body.append("<p>").append(esc(u.nick)).append(" 邀请你来玩，邀请码 ").append(u.userID).append("</p>");
            }
            if (room != null) {
                body.append("<p>房间：").append(esc(room.title)).append("（ID ").append(room.roomID).append("，")
                        .append(room.online.size()).append(" 人在线）</p>");
            }
            if (f != null) {
                body.append("<p>家族：").append(esc(f.name)).append("（").append(f.members.size()).append(" 人）</p>");
            }
            if (body.length() == 0) {
                body.append("<p>").append(esc(s.constants.get("SHARE_CONTENT"))).append("</p>");
            }
        }
        return html(b.store.constants.get("SHARE_TITLE"), body.toString());
    }

    /** A game's gift pack as its game centre (channel qq or wx) or the game (app) shows it. */
    private static String giftCenterPage(BackendServer b, Map<String, String> params) {
        String channel = "qq".equals(params.get("channel")) ? "QQ游戏中心"
                : "wx".equals(params.get("channel")) ? "微信游戏中心" : "游戏内";
        synchronized (b.store) {
            for (Map<String, Object> pack : b.store.gamePacks) {
                if (String.valueOf(pack.get("type_id")).equals(params.get("type_id"))) {
                    StringBuilder body = new StringBuilder("<p>" + esc((String) pack.get("notice")) + "</p><ul>");
                    for (Object item : (List<?>) pack.get("items")) {
                        body.append("<li>").append(esc(String.valueOf(((Map<?, ?>) item).get("name")))).append("</li>");
                    }
                    return html(pack.get("name") + " " + pack.get("title") + "（" + channel + "）", body + "</ul>");
                }
            }
        }
        return html("没有礼包", "<p>" + esc(params.get("type_id")) + "</p>");
    }

    private static String payPage(BackendServer b, String orderId) {
        synchronized (b.store) {
            for (Store.Charge c : b.store.charges) {
                if (c.orderId.equals(orderId)) {
                    return html("订单 " + esc(orderId), "<p>" + c.amount + " 钻石，" + c.price + " 元，"
                            + (c.paid == 1 ? "已支付" : "等待支付") + "</p>");
                }
            }
        }
        return html("订单不存在", "<p>" + esc(orderId) + "</p>");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
