package com.raldelor.jiuban.api.bean;

import java.util.List;

/**
 * 用户等级信息（bonus/info）
 */
public class Level {
    private int level;
    private int level_experience;
    private int need_experience;
    private String introduce;
    private List<BonusInfo> bonus;

    public int getLevel() {
        return level;
    }

    public int getLevel_experience() {
        return level_experience;
    }

    public int getNeed_experience() {
        return need_experience;
    }

    public String getIntroduce() {
        return introduce;
    }

    public List<BonusInfo> getBonus() {
        return bonus;
    }

    public static class BonusInfo {
        private int level;
        private String bonus;

        public int getLevel() {
            return level;
        }

        public String getBonus() {
            return bonus;
        }
    }
}
