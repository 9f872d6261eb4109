/*
 * Holds a notice as plain data: a clientMsgId, a newMsg string, per-category unread counts, and a
 * detail block with nested content. It has no parsing or behavior; every field starts as null or 0
 * and is filled through setters, which store the given values as they are.
 */
package com.raldelor.jiuban.service.message.protocol;

public class NoticeMessage {
    /**
     * Object fields stay null until set, so callers must check unreadCount and detail before
     * reading into them.
     */
    private String        clientMsgId;
    private String        newMsg;
    private UnreadCountEntity unreadCount;
    private DetailEntity  detail;

    public void setClientMsgId(String clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public void setNewMsg(String newMsg) {
        this.newMsg = newMsg;
    }

    public void setUnreadCount(UnreadCountEntity unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setDetail(DetailEntity detail) {
        this.detail = detail;
    }

    /**
     * Getters return the stored references, so changes made through a returned entity show in this
     * notice.
     */
    public String getClientMsgId() {
        return clientMsgId;
    }

    public String getNewMsg() {
        return newMsg;
    }

    public UnreadCountEntity getUnreadCount() {
        return unreadCount;
    }

    public DetailEntity getDetail() {
        return detail;
    }

    /**
     * Ten independent counters; nothing here sums them, so a total has to be computed by adding
     * the getters.
     */
    public static class UnreadCountEntity {
        /**
         * An int left unset reads 0, which looks the same as a real count of zero.
         */
        private int message;
        private int family;
        private int sysMsg;
        private int bonus;
        private int playmate;

        private int recharge;
        private int invite;
        private int follow;
        private int gift;
        private int cash;


        /**
         * Getters and setters follow a different order from the fields; each pair reads and writes
         * only its own field.
         */
        public int getPlaymate() {
            return playmate;
        }

        public void setPlaymate(int playmate) {
            this.playmate = playmate;
        }

        public int getBonus() {
            return bonus;
        }

        public void setBonus(int bonus) {
            this.bonus = bonus;
        }


        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }


        public int getFamily() {
            return family;
        }

        public void setFamily(int family) {
            this.family = family;
        }

        public int getFollow() {
            return follow;
        }

        public void setFollow(int follow) {
            this.follow = follow;
        }

        public int getGift() {
            return gift;
        }

        public void setGift(int gift) {
            this.gift = gift;
        }

        public int getInvite() {
            return invite;
        }

        public void setInvite(int invite) {
            this.invite = invite;
        }

        public int getMessage() {
            return message;
        }

        public void setMessage(int message) {
            this.message = message;
        }

        public int getRecharge() {
            return recharge;
        }

        public void setRecharge(int recharge) {
            this.recharge = recharge;
        }

        public int getSysMsg() {
            return sysMsg;
        }

        public void setSysMsg(int sysMsg) {
            this.sysMsg = sysMsg;
        }



    }

    /**
     * Type codes and content for one notice; the codes are plain ints with no range checks.
     */
    public static class DetailEntity {
        private int noticeType;

        public void setNoticeType(int noticeType) {
            this.noticeType = noticeType;
        }

        public void setFamilyNoticeType(int familyNoticeType) {
            this.familyNoticeType = familyNoticeType;
        }

        public void setNoticeContent(NoticeContentEntity noticeContent) {
            this.noticeContent = noticeContent;
        }

        public int getNoticeType() {
            return noticeType;
        }

        public int getFamilyNoticeType() {
            return familyNoticeType;
        }

        /**
         * Declared after the accessors that use them; field order has no effect in Java.
         */
        private int familyNoticeType;
        private NoticeContentEntity noticeContent;

        /**
         * Null until setNoticeContent is called.
         */
        public NoticeContentEntity getNoticeContent() {
            return noticeContent;
        }

        /**
         * Display and link data for a notice; the ids are ints, while type is a String, unlike the
         * int type codes in DetailEntity.
         */
        public static class NoticeContentEntity {
            private String title;
            private String subTitle;
            private int    userID;
            /**
             * An int here, while the request messages hold room ids as long, so passing this to
             * messageWithRoomId widens it with no cast, but the reverse needs one.
             */
            private int    roomID;
            private int    familyID;
            private String type;
            /**
             * Defaults to 0, like the ids, when unset.
             */
            private int    score;
            private String icon;

            public int getScore() {
                return score;
            }

            public String getType() {
                return type;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public void setUserID(int userID) {
                this.userID = userID;
            }

            public void setRoomID(int roomID) {
                this.roomID = roomID;
            }

            public void setFamilyID(int familyID) {
                this.familyID = familyID;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public String getTitle() {
                return title;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public int getUserID() {
                return userID;
            }

            public int getRoomID() {
                return roomID;
            }

            public int getFamilyID() {
                return familyID;
            }

            /**
             * Returns the icon string as stored, or null when it was never set.
             */
            public String getIcon() {
                return icon;
            }
        }
    }
}
