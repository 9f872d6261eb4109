package com.raldelor.jiuban.api.bean;

/**
 * 送礼结果（gift/send、send/backpack/gift）：获得的金币与经验
 */
public class SendGiftResult {
    private RewardEntity reward;

    public RewardEntity getReward() {
        return reward;
    }

    public static class RewardEntity {
        private int gold;
        private int growth;

        public int getGold() {
            return gold;
        }

        public int getGrowth() {
            return growth;
        }
    }
}
