package com.lantevik.plugin.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.lantevik.SGameApp;

/**
 * Singleton that maps layout coordinates onto the current screen in landscape terms: width is
 * always the longer side and height the shorter.
 */
public class CoordinateUtil {

    private static CoordinateUtil instance;
    public static final String TAG = "CoordinateUtil";

    public float getScale() {
        return mScale;
    }

    /**
     * the scale to adapt to different resolutions
     */
    private float mScale;
    /**
     * screen density
     */
    private float mDensity;
    /**
     * the width of screen
     */
    private float mScreenWidthPx;
    /**
     * the height of screen
     */
    private float mScreenHeightPx;
    /**
     * the 1080p screen height of screen
     */
    private static final float STANDARD_1080P = 1080;

    private static final float STANDARD_1200P = 1200;

    private Context mContext;


    /**
     * Created lazily under the class lock. Screen size, density and scale are read once here, so
     * later changes are not picked up.
     */
    public static CoordinateUtil getInstance() {
        synchronized (CoordinateUtil.class) {
            if (instance == null) {
                instance = new CoordinateUtil();
            }
        }
        return instance;
    }

    private CoordinateUtil() {
        mContext = SGameApp.getHostContext();
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        Point point = ScreenUtil.getInstance().getPoint();
        mDensity = ScreenUtil.getInstance().density;
        // Taking max/min makes the result the same in either orientation.
        mScreenWidthPx = Math.max(point.x, point.y);
        mScreenHeightPx = Math.min(point.x, point.y);

        //宽大于高，用1.5做参数val，来判断 mScreenWidthPx/mScreenHeightPx 的值
        if (mScreenWidthPx / mScreenHeightPx > 1.5) {
            mScale = mScreenHeightPx / STANDARD_1080P;
        } else {
            mScale = mScreenHeightPx / STANDARD_1200P;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 根据aif中按钮的坐标、大小、锚定方式，计算其在当前分辨率屏幕上的Rect
     */
    public Rect anchorToAbsolute(int anchor, int x, int y, int width, int height) {

        // calculate coordinate value
        float coordX = x * mScale;
        float coordY = y * mScale;
        float coordWidth = width * mScale;
        float coordHeight = height * mScale;
        Rect ret = null;
        switch (anchor) {
            case 1: // top-left
                ret = toRectInfo(coordX, coordY, coordWidth, coordHeight);
                break;
            case 2: // center-left
                ret = toRectInfo(coordX, coordY + mScreenHeightPx / 2, coordWidth, coordHeight);
                break;
            case 3: // bottom-left
                ret = toRectInfo(coordX, coordY + mScreenHeightPx, coordWidth, coordHeight);
                break;
            case 4: // top-center
                ret = toRectInfo(coordX + mScreenWidthPx / 2, coordY, coordWidth, coordHeight);
                break;
            case 5: // center-center
                ret = toRectInfo(coordX + mScreenWidthPx / 2, coordY + mScreenHeightPx / 2, coordWidth, coordHeight);
                break;
            case 6: // bottom-center
                ret = toRectInfo(coordX + mScreenWidthPx / 2, coordY + mScreenHeightPx, coordWidth, coordHeight);
                break;
            case 7: // top-right
                ret = toRectInfo(coordX + mScreenWidthPx, coordY, coordWidth, coordHeight);
                break;
            case 8: // center-right
                ret = toRectInfo(coordX + mScreenWidthPx, coordY + mScreenHeightPx / 2, coordWidth, coordHeight);
                break;
            case 9: // bottom-right
                ret = toRectInfo(coordX + mScreenWidthPx, coordY + mScreenHeightPx, coordWidth, coordHeight);
                break;
            default:
                // Unknown anchors are placed like top-left, but truncated by casts instead of
                // rounded.
                ret = new Rect((int) coordX, (int) coordY, (int) (coordX + coordWidth), (int) (coordY + coordHeight));
                break;
        }

        return ret;
    }

    /**
     * Each value is rounded separately, so right = round(x)+round(w) can differ by one from
     * round(x+w).
     */
    private Rect toRectInfo(float x, float y, float w, float h) {

        int ix = Math.round(x);
        int iy = Math.round(y);
        int iw = Math.round(w);
        int ih = Math.round(h);

        return new Rect(ix, iy, ix + iw, iy + ih);
    }


    /**
     * 根据锚定方式，将当前屏幕上的Rect换算为相对锚点的dp坐标
     */
    public Rect absoluteToAnchor(int anchor, Rect rect) {
        Rect rectNew = null;

        switch (anchor) {
            case 1: // top-left
                rectNew = convertRectInfoToDp(rect, 0, 0, 0, 0);
                break;
            case 2: // center-left
                rectNew = convertRectInfoToDp(rect, 0, mScreenHeightPx / 2, 0, mScreenHeightPx / 2);
                break;
            case 3: // bottom-left
                rectNew = convertRectInfoToDp(rect, 0, mScreenHeightPx, 0, mScreenHeightPx);
                break;
            case 4: // top-center
                rectNew = convertRectInfoToDp(rect, mScreenWidthPx / 2, 0, mScreenWidthPx / 2, 0);
                break;
            case 5: // center-center
                rectNew = convertRectInfoToDp(rect, mScreenWidthPx / 2, mScreenHeightPx / 2, mScreenWidthPx / 2, mScreenHeightPx / 2);
                break;
            case 6: // bottom-center
                rectNew = convertRectInfoToDp(rect, mScreenWidthPx / 2, mScreenHeightPx, mScreenWidthPx / 2, mScreenHeightPx);
                break;
            case 7: // top-right
                rectNew = convertRectInfoToDp(rect, mScreenWidthPx, 0, mScreenWidthPx, 0);
                break;
            case 8: // center-right
                rectNew = convertRectInfoToDp(rect, mScreenWidthPx, mScreenHeightPx / 2, mScreenWidthPx, mScreenHeightPx / 2);
                break;
            case 9: // bottom-right
                rectNew = convertRectInfoToDp(rect, mScreenWidthPx, mScreenHeightPx, mScreenWidthPx, mScreenHeightPx);
                break;
            default:
                break;
        }

        return rectNew;
    }

    private Rect convertRectInfoToDp(Rect rect, double left, double top, double right, double bottom) {
        // The same offset is subtracted from both edges of an axis, so width and height are kept
        // before the dp conversion.
        rect.left -= doubleToInt(left);
        rect.top -= doubleToInt(top);
        rect.right -= doubleToInt(right);
        rect.bottom -= doubleToInt(bottom);
        return  new Rect(convertPixelToDp(rect.left), convertPixelToDp(rect.top), convertPixelToDp(rect.right), convertPixelToDp(rect.bottom));
    }

    /**
     * 是否比例18:9
     * <li>如果是全面屏返回false</>
     */
    public boolean isScreenRatio18To9() {
        if (ScreenUtil.getInstance().isMix()) {
            return false;
        }
        // A zero size would make the ratio infinite or NaN.
        if (mScreenWidthPx <= 0 || mScreenHeightPx <= 0) {
            return false;
        }
        final double ratio = mScreenWidthPx / mScreenHeightPx;
        // 16:9 (1.78) falls below 1.8, while 18:9 (2.0) passes.
        return ratio > 1.8;
    }

    private int convertDpToPixel(int dp) {
        return doubleToInt(dp * mDensity);
    }

    private int convertPixelToDp(int pixel) {
        return doubleToInt(pixel / mDensity);
    }

    public int dp2Pix(int dp) {
        return convertDpToPixel(dp);
    }

    public int pix2Dp(int pixel) {
        return convertPixelToDp(pixel);
    }

    /**
     * Math.round returns a long here. If that long lies outside the int range, parseInt throws and
     * 0 is returned. NaN rounds to 0.
     */
    private int doubleToInt(double x) {
        int ret = 0;
        try {
            ret = Integer.parseInt(("" + Math.round(x)).trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
