package com.lantevik.plugin.model;

/**
 * One hero marker found on the small map (also the Gson shape of an entry of the recogniser's
 * "heros" array). type: 1 enemy, 2 self, 3 friend; pos_x/pos_y in small-map pixels at 1080p;
 * prob the recogniser's confidence 0..1.
 */
public class HeroPosition {
    public int type;
    public int pos_x;
    public int pos_y;
    public float prob;

    public HeroPosition() {
    }

    @Override
    public String toString() {
        return "HeroPosition{type=" + type + ", pos_x=" + pos_x + ", pos_y=" + pos_y + ", prob=" + prob + "}";
    }
}
