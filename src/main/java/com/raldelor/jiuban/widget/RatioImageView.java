/*
 * Image view whose measured height is always its width times a ratio, whatever height is offered.
 * The ratio comes from the first attribute of the RatioImageView styleable and falls back to 1
 * when that attribute is not set. A view built from code alone keeps 1.2. The view also registers
 * itself as a pre-draw listener and returns true, so drawing is never held back.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.raldelor.jiuban.R;

/**
 * 自定义宽高比例图片控件
 */
public class RatioImageView extends ImageView implements ViewTreeObserver.OnPreDrawListener
{
    private float mPicRatio = 1.2f;

    public RatioImageView(Context context)
    {
        super(context);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    public RatioImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    private void init(Context context, AttributeSet attrs)
    {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);

        // Index 0 is the first entry of the RatioImageView styleable; 1 is the value used when the
        // attribute is absent.
        mPicRatio = array.getFloat(0, 1);

        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the width size is used; for example, a width of 300 with ratio 1.2 gives a height
        // of 360.
        final int height = Math.round(width * mPicRatio);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Removing before adding leaves one registration on the window's observer after the
        // attach.
        getViewTreeObserver().removeOnPreDrawListener(this);
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw()
    {
        return true;
    }
}
