/*
 * Carries a task-progress text and the user it concerns, following the msg/user shape in the
 * comment below.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

public class TaskProcessMessage {


    /**
     * msg : xxx
     * user : {"userID":123,"nick":"xxx"}
     */

    private String msg;
    /**
     * Typed as the UserEntity nested in ExpUpMessage of this package, the same type used by the
     * getter and setter.
     */
    private ExpUpMessage.UserEntity user;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ExpUpMessage.UserEntity getUser() {
        return user;
    }

    public void setUser(ExpUpMessage.UserEntity user) {
        this.user = user;
    }


    public static class UserEntity {
        /**
         * userID : 123
         * nick : xxx
         */

        private int userID;
        private String nick;

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public int getUserID() {
            return userID;
        }

        public String getNick() {
            return nick;
        }
    }
}
