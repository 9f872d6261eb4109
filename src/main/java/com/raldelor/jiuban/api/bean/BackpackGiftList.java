package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 背包礼物列表（user/backpack），按 start 游标分页，more=1 表示还有下一页
 */
public class BackpackGiftList {
    private String start;
    private int more;
    private List<BackpackGift> list;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public List<BackpackGift> getList() {
        return list;
    }

    public void setList(List<BackpackGift> list) {
        this.list = list;
    }
}
