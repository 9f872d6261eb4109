package com.raldelor.jiuban.service.message.protocol.TurnMessage;

import java.util.List;

/**
 * 房间表情消息；resultIndex、pokers、slots 是随机结果表情（骰子、扑克、老虎机）的结果帧
 */
public class EmotionMessage {
    private int emotionId;
    private long userId;
    private int resultIndex;
    private List<Integer> pokers;
    private List<Integer> slots;

    public int getEmotionId() {
        return emotionId;
    }

    public void setEmotionId(int emotionId) {
        this.emotionId = emotionId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getResultIndex() {
        return resultIndex;
    }

    public List<Integer> getPokers() {
        return pokers;
    }

    public List<Integer> getSlots() {
        return slots;
    }
}
