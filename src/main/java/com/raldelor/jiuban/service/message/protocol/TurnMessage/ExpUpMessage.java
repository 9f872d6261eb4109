package com.raldelor.jiuban.service.message.protocol.TurnMessage;

/**
 * 经验增长通知
 */
public class ExpUpMessage {
    private UserEntity user;
    private int growth;

    public UserEntity getUser() {
        return user;
    }

    public int getGrowth() {
        return growth;
    }

    public static class UserEntity {
        private int userID;
        private String nick;

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }
}
