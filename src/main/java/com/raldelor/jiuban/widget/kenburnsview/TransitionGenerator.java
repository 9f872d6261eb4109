/*
 * Contract for producing the next Transition from a drawable's bounds and the current viewport
 * rectangle.
 */
package com.raldelor.jiuban.widget.kenburnsview;

import android.graphics.RectF;

public interface TransitionGenerator {
    Transition generateNextTransition(RectF drawableBounds, RectF viewport);
}
