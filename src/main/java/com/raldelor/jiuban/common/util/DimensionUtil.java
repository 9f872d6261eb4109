package com.raldelor.jiuban.common.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen dimensions.
 */
public class DimensionUtil {

    /**
     * @return the width of the activity's display in pixels
     */
    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
}
