/*
 * Holds a list of DickInfo entries, each pairing an int number with a long user id; the class is
 * not a BaseMessage and has no JSON code of its own.
 */
package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import java.util.List;

public class DickMessage {

    /**
     * Null until setList is called, not an empty list.
     */
    private List<DickInfo> list;

    public List<DickInfo> getList() {
        return list;
    }

    public void setList(List<DickInfo> list) {
        this.list = list;
    }

    public static class DickInfo {
        private int dickNumber;
        private long userId;

        public int getDickNumber() {
            return dickNumber;
        }

        public void setDickNumber(int dickNumber) {
            this.dickNumber = dickNumber;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }
    }


}
