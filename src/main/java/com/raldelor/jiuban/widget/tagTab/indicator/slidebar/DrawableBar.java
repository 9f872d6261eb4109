package com.raldelor.jiuban.widget.tagTab.indicator.slidebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Scroll bar drawn with a drawable, by default as large as the drawable's intrinsic size (or the
 * whole tab where the drawable has none). Override getWidth/getHeight to size it from the tab.
 */
public class DrawableBar implements ScrollBar {

    protected final Gravity gravity;
    protected final View view;
    protected final Drawable drawable;

    public DrawableBar(Context context, int drawableId) {
        this(context, drawableId, Gravity.BOTTOM);
    }

    public DrawableBar(Context context, int drawableId, Gravity gravity) {
        this(context, context.getResources().getDrawable(drawableId), gravity);
    }

    public DrawableBar(Context context, Drawable drawable, Gravity gravity) {
        this.view = new View(context);
        this.drawable = drawable;
        this.gravity = gravity;
        view.setBackgroundDrawable(drawable);
    }

    @Override
    public int getHeight(int tabHeight) {
        int h = drawable == null ? -1 : drawable.getIntrinsicHeight();
        return h > 0 ? h : tabHeight;
    }

    @Override
    public int getWidth(int tabWidth) {
        int w = drawable == null ? -1 : drawable.getIntrinsicWidth();
        return w > 0 ? w : tabWidth;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }
}
