/*
 * Holds the state of a room's blind-date round as plain fields: a mode and a status code, an error
 * text, a countdown, and three lists of caps, heart choices and match results. The nested classes
 * are the list elements, and MatchResult in turn holds two BlindDateUserInfo records and a list of
 * BlindDateGiftInfo. The class is not a BaseMessage and has no JSON code of its own.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import java.util.List;

/**
 * 房间盲婚哑嫁，消息实体
 */
public class RoomBlindDateMessage {

    /**
     * The top-level numbers are boxed, so each stays null until it is set; the int fields of the
     * nested classes default to 0 instead.
     */
    private Integer mode;
    private Integer status;//0 还没进入盲婚哑嫁  1进入盲婚阶段 2 进入投票
    private String errmsg;
    private Long countdown;
    /**
     * Each list is null until its setter runs, so readers must check for null before iterating.
     */
    private List<Cap> caplist;
    private List<Heart> heartlist;
    private List<MatchResult> matchlist;

    public List<MatchResult> getMatchlist() {
        return matchlist;
    }

    public void setMatchlist(List<MatchResult> matchlist) {
        this.matchlist = matchlist;
    }

    public Integer getMode() {
        return mode;
    }

    public void setMode(Integer mode) {
        this.mode = mode;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public Long getCountdown() {
        return countdown;
    }

    public void setCountdown(Long countdown) {
        this.countdown = countdown;
    }

    public List<Cap> getCaplist() {
        return caplist;
    }

    public void setCaplist(List<Cap> caplist) {
        this.caplist = caplist;
    }

    public List<Heart> getHeartlist() {
        return heartlist;
    }

    public void setHeartlist(List<Heart> heartlist) {
        this.heartlist = heartlist;
    }


    /**
     * One user's cap entry: a uid, a cap string and an int charm value.
     */
    public static class Cap {

        /**
         * uid is an int in every nested class here, while other messages in this package use long
         * user ids, so ids above 2147483647 (Integer.MAX_VALUE) do not fit.
         */
        private int uid;
        private String cap;
        private int charm;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getCap() {
            return cap;
        }

        public void setCap(String cap) {
            this.cap = cap;
        }

        public int getCharm() {
            return charm;
        }

        public void setCharm(int charm) {
            this.charm = charm;
        }
    }

    /**
     * One user's heart entry: their uid and an int select value.
     */
    public static class Heart {

        private int uid;
        private int select;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSelect() {
            return select;
        }

        public void setSelect(int select) {
            this.select = select;
        }
    }

    /**
     * One matched pair: the boy and girl user records, an svga string and the gifts attached to
     * the pair. Any of these may be null until it is set.
     */
    public static class MatchResult {

        private BlindDateUserInfo boy;
        private BlindDateUserInfo girl;
        private String svga;
        private List<BlindDateGiftInfo> gifts;

        public String getSvga() {
            return svga;
        }

        public void setSvga(String svga) {
            this.svga = svga;
        }

        public BlindDateUserInfo getBoy() {
            return boy;
        }

        public BlindDateUserInfo getGirl() {
            return girl;
        }

        public List<BlindDateGiftInfo> getGifts() {
            return gifts;
        }

        public void setBoy(BlindDateUserInfo boy) {
            this.boy = boy;
        }

        public void setGifts(List<BlindDateGiftInfo> gifts) {
            this.gifts = gifts;
        }

        public void setGirl(BlindDateUserInfo girl) {
            this.girl = girl;
        }
    }

    /**
     * User details within a match: uid, an int vip value, avatar, cap and nick.
     */
    public static class BlindDateUserInfo {

        private int uid;
        private int vip;
        private String avatar;
        private String cap;
        private String nick;

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getUid() {
            return uid;
        }

        public int getVip() {
            return vip;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCap() {
            return cap;
        }

        public String getNick() {
            return nick;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCap(String cap) {
            this.cap = cap;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }
    }

    /**
     * One gift in a match: a gifturl string and an int count.
     */
    public static class BlindDateGiftInfo {

        private String gifturl;
        private int count;

        public int getCount() {
            return count;
        }

        public String getGifturl() {
            return gifturl;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGifturl(String gifturl) {
            this.gifturl = gifturl;
        }
    }

}
