/*
 * Holds a list of animated emotion definitions. Each EmotionEntity carries an id, a name, a list
 * of image strings, a type code and integer start, end and duration fields for an animation part
 * and a result part, plus a repeat count and an icon index. The TYPE_ constants name the type
 * codes 1 to 5. The classes only store values; callers read them through the getters.
 */
package com.raldelor.jiuban.api.bean;

import java.util.List;

public class AnimEmotion {
    public static final int TYPE_EMOTION = 1;//帧动画 时间长 可以从中间播放可以循环
    public static final int TYPE_EMOTION_EX = 2;//同1 不支持中间播放
    public static final int TYPE_EMOTION_POKER = 3;//扑克牌
    public static final int TYPE_EMOTION_SLOT = 4;//老虎机 时间短 只能从头播放
    public static final int TYPE_EMOTION_HIDE = 5;

    /**
     * Null until set or filled from data, so code that iterates it must handle null.
     */
    private List<EmotionEntity> emotionlist ;

    public List<EmotionEntity> getEmotionlist() {
        return emotionlist;
    }

    public void setEmotionlist(List<EmotionEntity> emotionlist) {
        this.emotionlist = emotionlist;
    }

    /**
     * Static, so it can be created on its own without an enclosing AnimEmotion instance.
     */
    public static class EmotionEntity {
        private int id;
        /**
         * Image strings kept in list order. None of the index fields below is checked against this
         * list's size.
         */
        private List<String> imgs;
        private String name;
        private int repeatCount;
        /**
         * The result and animation fields each form a start, end and duration triple. All default
         * to 0 when unset, so an unset triple reads as start 0, end 0, duration 0.
         */
        private int resultDuration;
        private int resultIndexEnd;
        private int resultIndexStart;
        /**
         * A plain int with no bounds check against imgs; it is 0 when unset.
         */
        private int iconImageIndex;
        /**
         * Any int is accepted. The outer class's TYPE_ constants list the values 1 to 5, and an
         * unset type reads as 0, which is none of them.
         */
        private int type;
        private int animationDuration;
        private int animationIndexEnd;
        private int animationIndexStart;

        public int getAnimationDuration() {
            return animationDuration;
        }

        public void setAnimationDuration(int animationDuration) {
            this.animationDuration = animationDuration;
        }

        public int getAnimationIndexEnd() {
            return animationIndexEnd;
        }

        public void setAnimationIndexEnd(int animationIndexEnd) {
            this.animationIndexEnd = animationIndexEnd;
        }

        public int getAnimationIndexStart() {
            return animationIndexStart;
        }

        public void setAnimationIndexStart(int animationIndexStart) {
            this.animationIndexStart = animationIndexStart;
        }

        public int getIconImageIndex() {
            return iconImageIndex;
        }

        public void setIconImageIndex(int iconImageIndex) {
            this.iconImageIndex = iconImageIndex;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public List<String> getImgs() {
            return imgs;
        }

        public void setImgs(List<String> imgs) {
            this.imgs = imgs;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRepeatCount() {
            return repeatCount;
        }

        public void setRepeatCount(int repeatCount) {
            this.repeatCount = repeatCount;
        }

        public int getResultDuration() {
            return resultDuration;
        }

        public void setResultDuration(int resultDuration) {
            this.resultDuration = resultDuration;
        }

        public int getResultIndexEnd() {
            return resultIndexEnd;
        }

        public void setResultIndexEnd(int resultIndexEnd) {
            this.resultIndexEnd = resultIndexEnd;
        }

        public int getResultIndexStart() {
            return resultIndexStart;
        }

        public void setResultIndexStart(int resultIndexStart) {
            this.resultIndexStart = resultIndexStart;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
