package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import java.util.List;

/**
 * 房间送礼广播
 */
public class SendGiftMessage {
    private UserEntity sender;
    private UserEntity receiver;
    private GiftEntity gift;
    private int number;
    private RewardEntity reward;
    private boolean broadcast; // 本地标记：是否来自全服广播

    public UserEntity getSender() {
        return sender;
    }

    public UserEntity getReceiver() {
        return receiver;
    }

    public GiftEntity getGift() {
        return gift;
    }

    public int getNumber() {
        return number;
    }

    public RewardEntity getReward() {
        return reward;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public static class UserEntity {
        private int userID;
        private String nick;
        private String icon;

        public int getUserID() {
            return userID;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getIcon() {
            return icon;
        }
    }

    public static class GiftEntity {
        private int giftID;
        private String name;
        private String icon;
        private String anim;
        private int price;
        private int sendType; // 3 为开福袋，附带 prizeList
        private List<PrizeEntity> prizeList;

        public int getGiftID() {
            return giftID;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getAnim() {
            return anim;
        }

        public int getPrice() {
            return price;
        }

        public int getSendType() {
            return sendType;
        }

        public List<PrizeEntity> getPrizeList() {
            return prizeList;
        }
    }

    public static class PrizeEntity {
        private String prizeIcon;
        private int prizeNum;

        public String getPrizeIcon() {
            return prizeIcon;
        }

        public int getPrizeNum() {
            return prizeNum;
        }
    }

    public static class RewardEntity {
        private int gold;
        private int growth;

        public int getGold() {
            return gold;
        }

        public int getGrowth() {
            return growth;
        }
    }
}
