// Stand-in for the SVGA player's view: an ImageView that "plays" the given SVGAVideoEntity once,
// without drawing it: one step per frame at the movie's frame rate, reported through
// SVGACallback.onStep, then onFinished. stopAnimation ends playback quietly (no callback).
// Playback also stops when the view leaves the window.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private SVGADynamicEntity dynamicItem;
    private boolean clearsAfterStop = true;
    private boolean animating;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!animating || videoItem == null) {
                return;
            }
            int frames = videoItem.getFrames();
            SVGACallback cb = callback;
            if (cb != null) {
                cb.onStep(frame, (frame + 1) / (double) frames);
            }
            frame++;
            if (!animating) {
                return; // stopped from onStep
            }
            if (frame < frames) {
                handler.postDelayed(this, frameDuration());
            } else {
                animating = false;
                clearIfNeeded();
                if (callback != null) {
                    callback.onFinished();
                }
            }
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    /** When true (the default), the movie is dropped once playback ends or is stopped. */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setVideoItem(videoItem, new SVGADynamicEntity());
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the current movie from its first frame; does nothing without one. */
    public void startAnimation() {
        handler.removeCallbacks(tick);
        if (videoItem == null) {
            animating = false;
            return;
        }
        frame = 0;
        animating = true;
        handler.postDelayed(tick, frameDuration());
    }

    public void stopAnimation() {
        handler.removeCallbacks(tick);
        animating = false;
        clearIfNeeded();
    }

    private long frameDuration() {
        return Math.max(1, 1000L / Math.max(1, videoItem == null ? 20 : videoItem.getFPS()));
    }

    private void clearIfNeeded() {
        if (clearsAfterStop) {
            videoItem = null;
            dynamicItem = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        animating = false;
        super.onDetachedFromWindow();
    }
}
