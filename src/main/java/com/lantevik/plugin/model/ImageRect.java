package com.lantevik.plugin.model;

/**
 * A screen region given the way CoordinateUtil.anchorToAbsolute reads it: an anchor (flag 1..9 =
 * top-left, center-left, bottom-left, top-center, center, bottom-center, top-right, center-right,
 * bottom-right) and an offset and size in pixels of a 1080-pixel-high (1200 for 16:10) landscape
 * screen, scaled to the real screen at use.
 */
public class ImageRect {

    public int flag;
    public int left;
    public int top;
    public int width;
    public int height;

    public ImageRect(int flag, int left, int top, int width, int height) {
        this.flag = flag;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    /**
     * The small map at the top-left corner. ImageRecognizer searches the first 364x376 pixels of
     * it (at 1080p) for hero markers, so the buff rects below and the hero positions share its
     * coordinates (small-map origin = screen origin).
     */
    public static final ImageRect BUFF_SMALL_MAP_RECOGNIZE_RECT = new ImageRect(1, 0, 0, 364, 376);

    /**
     * Buff icons on the small map (31x31 at 1080p), around the places BuffTimerManager puts the
     * timers.
     */
    public static final ImageRect SELF_RED_BUFFER = new ImageRect(1, 161, 219, 31, 31);
    public static final ImageRect SELF_BLUE_BUFFER = new ImageRect(1, 75, 117, 31, 31);
    public static final ImageRect ENEMY_RED_BUFFER = new ImageRect(1, 148, 19, 31, 31);
    public static final ImageRect ENEMY_BLUE_BUFFER = new ImageRect(1, 231, 122, 31, 31);

    /**
     * Digits of the game clock shown above the shop button ("mm:ss"): NUM1 and NUM2 are the
     * minutes, NUM3 and NUM4 the seconds, DOUBLE_ZERO covers both minute digits. The left set is
     * used when the shop is on the left, the right set mirrors it.
     */
    public static final ImageRect LEFT_SHOP_TIME_DOUBLE_ZERO_TABLE = new ImageRect(2, 20, -110, 36, 24);
    public static final ImageRect LEFT_SHOP_TIME_NUM1_TABLE = new ImageRect(2, 20, -110, 18, 24);
    public static final ImageRect LEFT_SHOP_TIME_NUM2_TABLE = new ImageRect(2, 38, -110, 18, 24);
    public static final ImageRect LEFT_SHOP_TIME_NUM3_TABLE = new ImageRect(2, 62, -110, 18, 24);
    public static final ImageRect LEFT_SHOP_TIME_NUM4_TABLE = new ImageRect(2, 80, -110, 18, 24);

    public static final ImageRect RIGHT_SHOP_TIME_DOUBLE_ZERO_TABLE = new ImageRect(8, -100, -110, 36, 24);
    public static final ImageRect RIGHT_SHOP_TIME_NUM1_TABLE = new ImageRect(8, -100, -110, 18, 24);
    public static final ImageRect RIGHT_SHOP_TIME_NUM2_TABLE = new ImageRect(8, -82, -110, 18, 24);
    public static final ImageRect RIGHT_SHOP_TIME_NUM3_TABLE = new ImageRect(8, -58, -110, 18, 24);
    public static final ImageRect RIGHT_SHOP_TIME_NUM4_TABLE = new ImageRect(8, -40, -110, 18, 24);

    @Override
    public String toString() {
        return "ImageRect{flag=" + flag + ", left=" + left + ", top=" + top + ", width=" + width
                + ", height=" + height + "}";
    }
}
