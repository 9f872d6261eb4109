package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 房间贡献榜（room/contribution/rank）：日榜、周榜及对应的魅力榜
 */
public class RoomRankResult {
    private List<RankList.UserRankEntity> dayRankList;
    private List<RankList.UserRankEntity> weekRankList;
    private List<RankList.UserRankEntity> dayMLRankList;
    private List<RankList.UserRankEntity> weekMLRankList;

    public List<RankList.UserRankEntity> getDayRankList() {
        return dayRankList;
    }

    public void setDayRankList(List<RankList.UserRankEntity> dayRankList) {
        this.dayRankList = dayRankList;
    }

    public List<RankList.UserRankEntity> getWeekRankList() {
        return weekRankList;
    }

    public void setWeekRankList(List<RankList.UserRankEntity> weekRankList) {
        this.weekRankList = weekRankList;
    }

    public List<RankList.UserRankEntity> getDayMLRankList() {
        return dayMLRankList;
    }

    public void setDayMLRankList(List<RankList.UserRankEntity> dayMLRankList) {
        this.dayMLRankList = dayMLRankList;
    }

    public List<RankList.UserRankEntity> getWeekMLRankList() {
        return weekMLRankList;
    }

    public void setWeekMLRankList(List<RankList.UserRankEntity> weekMLRankList) {
        this.weekMLRankList = weekMLRankList;
    }
}
