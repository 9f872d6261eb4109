package com.raldelor.jiuban.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.galnoro.cache.ImageCache;
import com.galnoro.uibase.components.CircleImageView;

/**
 * Round avatar. setImageURI(String) loads a remote address through ImageCache; while the user
 * speaks, startRippleAnimation() pulses a fading ring over the edge of the circle until
 * stopRippleAnimation().
 */
public class CircleAvatarImageView extends CircleImageView {

    private static final long RIPPLE_DURATION = 1200;

    private final Paint ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator rippleAnimator;
    private float rippleProgress = -1f;

    public CircleAvatarImageView(Context context) {
        super(context);
        initRipple();
    }

    public CircleAvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRipple();
    }

    public CircleAvatarImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initRipple();
    }

    private void initRipple() {
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setColor(Color.WHITE);
    }

    /**
     * Loads the image at url (http(s), file:// or drawable:// as the image loader accepts). An
     * empty url leaves the current image.
     */
    public void setImageURI(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageCache.getInstance().displayImage(url, this);
    }

    public void startRippleAnimation() {
        if (rippleAnimator != null && rippleAnimator.isRunning()) {
            return;
        }
        rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
        rippleAnimator.setDuration(RIPPLE_DURATION);
        rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rippleAnimator.setInterpolator(new LinearInterpolator());
        rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rippleProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        rippleAnimator.start();
    }

    public void stopRippleAnimation() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator = null;
        }
        rippleProgress = -1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled seat view must not keep an endless animator alive.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator = null;
            rippleProgress = -1f;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (rippleProgress < 0f) {
            return;
        }
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float maxRadius = Math.min(w, h) / 2f;
        if (maxRadius <= 0) {
            return;
        }
        float stroke = Math.max(2f, maxRadius * 0.08f);
        float radius = maxRadius * 0.8f + (maxRadius * 0.2f - stroke / 2f) * rippleProgress;
        ripplePaint.setStrokeWidth(stroke);
        ripplePaint.setAlpha((int) (200 * (1f - rippleProgress)));
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        canvas.drawCircle(cx, cy, radius, ripplePaint);
    }
}
