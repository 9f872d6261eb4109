/*
 * One page of notice settings: NotifySetting entries, one list-wide notice value, and the start
 * and more paging fields.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 消息设置列表
 *
 */
public class NotifySettingList {

    private String start;           //第一个获取到数据的时间
    /**
     * Separate from each entry's own notice field; nothing here keeps the two in step.
     */
    private int notice;             //获取到的消息推送状态
    private int more;               //分页用的加载更多指示
    /**
     * Null unless set; the stored reference is returned as is.
     */
    private List<NotifySetting> list;//接口返回的消息列表
    
    public List<NotifySetting> getList() {
        return list;
    }
    public void setList(List<NotifySetting> list) {
        this.list = list;
    }
    public int getMore() {
        return more;
    }
    public void setMore(int more) {
        this.more = more;
    }
    public int getNotice() {
        return notice;
    }
    public void setNotice(int notice) {
        this.notice = notice;
    }
    public String getStart() {
        return start;
    }
    public void setStart(String start) {
        this.start = start;
    }
}
