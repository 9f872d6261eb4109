package com.raldelor.jiuban.widget.kenburnsview;

import android.graphics.RectF;
import android.view.animation.Interpolator;

/**
 * One Ken Burns move: the visible part of the drawable goes from srcRect to dstRect within
 * duration milliseconds, paced by the interpolator. Both rectangles must have the same aspect
 * ratio (within MathUtils' tolerance).
 */
public class Transition {

    private final RectF srcRect;
    private final RectF dstRect;
    private final RectF currentRect = new RectF();
    private final float widthDiff;
    private final float heightDiff;
    private final float centerXDiff;
    private final float centerYDiff;
    private final long duration;
    private final Interpolator interpolator;

    public Transition(RectF srcRect, RectF dstRect, long duration, Interpolator interpolator) {
        if (!MathUtils.haveSameAspectRatio(srcRect, dstRect)) {
            throw new IllegalArgumentException("Source and destination rects must have the same aspect ratio");
        }
        this.srcRect = srcRect;
        this.dstRect = dstRect;
        this.duration = duration;
        this.interpolator = interpolator;
        widthDiff = dstRect.width() - srcRect.width();
        heightDiff = dstRect.height() - srcRect.height();
        centerXDiff = dstRect.centerX() - srcRect.centerX();
        centerYDiff = dstRect.centerY() - srcRect.centerY();
    }

    public RectF getSourceRect() {
        return srcRect;
    }

    public RectF getDestinyRect() {
        return dstRect;
    }

    /**
     * The rectangle shown elapsedTime milliseconds into the transition.
     */
    public RectF getInterpolatedRect(long elapsedTime) {
        float elapsedTimeFraction = duration <= 0 ? 1f : elapsedTime / (float) duration;
        float interpolationProgress = Math.min(elapsedTimeFraction, 1f);
        float interpolation = interpolator == null ? interpolationProgress
                : interpolator.getInterpolation(interpolationProgress);
        float currentWidth = srcRect.width() + interpolation * widthDiff;
        float currentHeight = srcRect.height() + interpolation * heightDiff;
        float currentCenterX = srcRect.centerX() + interpolation * centerXDiff;
        float currentCenterY = srcRect.centerY() + interpolation * centerYDiff;
        float left = currentCenterX - currentWidth / 2f;
        float top = currentCenterY - currentHeight / 2f;
        currentRect.set(left, top, left + currentWidth, top + currentHeight);
        return currentRect;
    }

    public long getDuration() {
        return duration;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }
}
