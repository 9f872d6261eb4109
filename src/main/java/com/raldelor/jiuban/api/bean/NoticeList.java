/*
 * One page of notices: start and more are paging values, and list holds NoticeEntity items. Each
 * NoticeEntity pairs an int noticeType and a long msgTime with a NoticeContentEntity. That content
 * has many optional fields: texts, an icon, a url and ids for a user, family, room and apply
 * request, plus an apply status and a locked flag. Any field absent from the data keeps the Java
 * default, which is null for strings and 0 for numbers.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

public class NoticeList {
    /**
     * start is a String cursor and more an int. NotifySettingList uses the same shape, while
     * FollowLiveList keeps start as an int.
     */
    private String start;
    private int more;
    /**
     * Null unless set, so callers check it before iterating.
     */
    private List<NoticeEntity> list;

    public void setStart(String start) {
        this.start = start;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public void setList(List<NoticeEntity> list) {
        this.list = list;
    }

    public String getStart() {
        return start;
    }

    public int getMore() {
        return more;
    }

    public List<NoticeEntity> getList() {
        return list;
    }
    
    /**
     * Static, so it can be created without an enclosing NoticeList.
     */
    public static class NoticeEntity {
        /**
         * Nothing here ties noticeType to which content fields are filled.
         */
        private int noticeType;
        private NoticeContentEntity noticeContent;
        /**
         * Held as a long; the time unit is not stated in this class.
         */
        private long msgTime;
        
        public void setNoticeType(int noticeType) {
            this.noticeType=noticeType;
        }
        public void setNoticeContent(NoticeContentEntity noticeContent) {
            this.noticeContent=noticeContent;
        }
        public void setMsgTime(long msgTime) {
            this.msgTime=msgTime;
        }
        public int getNoticeType() {
            return noticeType;
        }
        public NoticeContentEntity getNoticeContent() {
            return noticeContent;
        }
        public long getMsgTime() {
            return msgTime;
        }
        
        /**
         * Nested inside NoticeEntity, so its full name is
         * NoticeList.NoticeEntity.NoticeContentEntity.
         */
        public static class NoticeContentEntity {
            /**
             * click and sameEntry are strings stored as given, with no parsing here.
             */
            private String click;
            private String title;
            /**
             * The ids are longs that read as 0 when absent, so 0 cannot be told apart from a
             * missing id here.
             */
            private long familyID;
            private String url;
            private String subTitle;
            private String icon;
            private String sameEntry;
            private long userID;
            /**
             * An int status paired with applyId; this file defines no constants for it.
             */
            private int applyStatus;
            private long applyId;
            private long roomID;
            /**
             * An int flag with the same name as FollowLive.locked; both read as 0 when absent.
             */
            private int locked;

            public long getApplyId() {
                return applyId;
            }

            public void setApplyId(long applyId) {
                this.applyId = applyId;
            }

            public int getApplyStatus() {
                return applyStatus;
            }

            public void setApplyStatus(int applyStatus) {
                this.applyStatus = applyStatus;
            }

            public String getClick() {
                return click;
            }

            public void setClick(String click) {
                this.click=click;
            }
            public long getFamilyID() {
                return familyID;
            }

            public void setFamilyID(long familyID) {
                this.familyID=familyID;
            }
            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon=icon;
            }
            public long getRoomID() {
                return roomID;
            }

            public void setRoomID(long roomID) {
                this.roomID=roomID;
            }
            public String getSameEntry() {
                return sameEntry;
            }

            public void setSameEntry(String sameEntry) {
                this.sameEntry=sameEntry;
            }
            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle=subTitle;
            }
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title=title;
            }
            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url=url;
            }
            public long getUserID() {
                return userID;
            }

            public void setUserID(long userID) {
                this.userID=userID;
            }

            public int getLocked() {
                return locked;
            }

            public void setLocked(int locked) {
                this.locked = locked;
            }
        }
    }
}
