package com.raldelor.jiuban.api.bean;

/**
 * 送福袋结果（send/bag）
 */
public class SendBagResult {
    private SendGiftResult.RewardEntity reward;

    public SendGiftResult.RewardEntity getReward() {
        return reward;
    }
}
