package com.lantevik.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.lantevik.SGameApp;

/**
 * Screen facts for the overlays and the capture: the real screen size in the current
 * orientation, density, status bar height. Density and status bar height are read once; the size
 * is read on every call because the game turns the screen to landscape after the assistant
 * starts.
 */
public class ScreenUtil {

    private static final String TAG = "ScreenUtil";

    /**
     * {@link #screenState()}: the screen is in landscape, as the game is while played.
     */
    private static final int SCREEN_STATE_LANDSCAPE = 1;
    /**
     * {@link #screenState()}: the screen is in portrait.
     */
    private static final int SCREEN_STATE_PORTRAIT = 2;

    private static ScreenUtil instance;

    public int status_bar_height;
    public float density;
    public int densityDpi;

    private final Context mContext;

    public static ScreenUtil getInstance() {
        synchronized (ScreenUtil.class) {
            if (instance == null) {
                instance = new ScreenUtil();
            }
        }
        return instance;
    }

    private ScreenUtil() {
        mContext = SGameApp.getHostContext();
        Resources resources = mContext.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        density = metrics.density;
        densityDpi = metrics.densityDpi;
        // 0 when the platform defines no status_bar_height dimension.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            status_bar_height = resources.getDimensionPixelSize(resourceId);
        }
    }

    /**
     * Real size of the whole screen (status and navigation bars included) in the current
     * orientation: x is the width, y the height.
     */
    @SuppressWarnings("deprecation")
    public Point getPoint() {
        Point point = new Point();
        Display display = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The display service, not the window service: the context is not a visual one.
            DisplayManager dm = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
            display = dm == null ? null : dm.getDisplay(Display.DEFAULT_DISPLAY);
        } else {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            display = wm == null ? null : wm.getDefaultDisplay();
        }
        if (display == null) {
            DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
            point.set(metrics.widthPixels, metrics.heightPixels);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
        } else {
            display.getSize(point);
        }
        return point;
    }

    public boolean isScreenLandscape(Point point) {
        return point != null && point.x > point.y;
    }

    /**
     * Whether this is a Xiaomi MIX phone (full-screen body whose game view is not laid out like
     * other 18:9 screens, so the 18:9 skin offsets are not applied).
     */
    public boolean isMix() {
        String model = Build.MODEL;
        return model != null && model.toUpperCase().contains("MIX");
    }

    /**
     * 1 while the screen is in landscape (the game being played), 2 in portrait.
     */
    public int screenState() {
        return isScreenLandscape(getPoint()) ? SCREEN_STATE_LANDSCAPE : SCREEN_STATE_PORTRAIT;
    }
}
