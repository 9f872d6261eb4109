package com.raldelor.jiuban.api.bean;

/**
 * VIP 等级信息（user/vip/level）
 */
public class VipInfo {
    private int level;
    private int level_experience;
    private int need_experience;
    private String introduce;
    private String icon;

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

    public String getIcon() {
        return icon;
    }

    public static class VipBonusItem {
        private int level;
        private String knight;
        private String bonus;

        public int getLevel() {
            return level;
        }

        public String getKnight() {
            return knight;
        }

        public String getBonus() {
            return bonus;
        }
    }
}
