/*
 * One page of followed rooms: attentionList holds the FollowLive entries, and start and more are
 * the paging values delivered with them.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 关注房间列表
 *
 */
public class FollowLiveList {
    private int start;
    /**
     * Stored as delivered; this class does not interpret more or start.
     */
    private int more;
    private List<FollowLive> attentionList;

    /**
     * Returns the stored reference, which is null when the page carried no list.
     */
    public List<FollowLive> getAttentionList() {
        return attentionList;
    }

    public int getMore() {
        return more;
    }

    public int getStart() {
        return start;
    }

    public void setAttentionList(List<FollowLive> attentionList) {
        this.attentionList = attentionList;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setMore(int more) {
        this.more = more;
    }
}
