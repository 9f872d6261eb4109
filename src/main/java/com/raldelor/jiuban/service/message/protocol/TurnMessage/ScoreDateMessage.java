package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import java.util.List;

/**
 * 计分板排名（/scoreboard/rank 与房间广播）
 */
public class ScoreDateMessage {
    private int status;
    private List<ScoreResult> ranks;

    public int getStatus() {
        return status;
    }

    public List<ScoreResult> getRanks() {
        return ranks;
    }

    public static class ScoreResult {
        private int userid;
        private String nick;
        private String avatar;
        private int vip;
        private int rank;
        private int value;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getValue() {
            return value;
        }
    }
}
