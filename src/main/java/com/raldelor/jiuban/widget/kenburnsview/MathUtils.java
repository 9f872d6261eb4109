/*
 * Rounds rectangle width-to-height ratios to three decimals and treats two rectangles as having
 * the same shape when those rounded ratios differ by at most 0.01.
 */
package com.raldelor.jiuban.widget.kenburnsview;

import android.graphics.RectF;

public final class MathUtils {

    protected static float truncate(float f, int precision) {
        float shift = (float) Math.pow(10, precision);
        // This rounds rather than cuts off: for 1.7777 with precision 3, 1777.7 rounds to 1778,
        // giving 1.778.
        return Math.round(f * shift) / shift;
    }

    protected static boolean haveSameAspectRatio(RectF r1, RectF r2) {
        float s1 = truncate(getRectRatio(r1), 3);
        float s2 = truncate(getRectRatio(r2), 3);
        return Math.abs(s1 - s2) <= 0.01f;
    }

    protected static float getRectRatio(RectF rect) {
        return rect.width() / rect.height();
    }
}
