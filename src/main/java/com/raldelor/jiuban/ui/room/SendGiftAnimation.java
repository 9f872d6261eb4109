/*
 * Queues gift animations and plays them one at a time on a single ImageView that starts invisible
 * inside the parent. addAnimation appends a GiftAnimation and calls startAnimation, which takes
 * the head of the queue, computes translation deltas from the source, target and screen centre,
 * and loads the gift image through ImageCache. When the load succeeds, stage one grows the icon
 * from nothing to 1.8x while it moves to screen centre, and its end listener starts stage two,
 * which shrinks it onto the target view. mIsInAnimation keeps runs from overlapping, and mLoadSeq
 * is bumped on every start and stop so that a late image callback is dropped. Each finished run
 * starts the next queued gift, or reports onGiftAnimationStop once the queue is empty.
 */
package com.raldelor.jiuban.ui.room;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.raldelor.jiuban.CRApplication;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SendGiftAnimation {

    private final String TAG = "SendGiftAnimation";

    /**
     * May stay null; every callback site checks it before use.
     */
    private GiftAnimationListener animationListener;

    private ImageView mGiftIcon;
    /**
     * Starts as a dp-style value and is replaced in the constructor by the result of
     * BasicUiUtils.dip2px; from then on it is the icon's pixel size.
     */
    private int GIFT_ICON_WIDTH = 70;
    private int GIFT_ICON_HEIGHT = 70;

    /**
     * Base length of each stage in ms, multiplied per gift by 1.0 or 1.5.
     */
    private final static int DURATION = 1*1000;
    private final static int HOLD_TIME = 0;
    private final static float SCALE_BIG = 1.8f;

    /**
     * Stage one and stage two sets, rebuilt by initAnimationSet for every gift so that they hold
     * that gift's positions and duration.
     */
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    /**
     * Offsets from the icon's own window position to the place its top-left corner must reach so
     * that its centre lands on the source, target or screen centre.
     */
    private float fromXDelta, toXDelta, centerXDelta;
    private float fromYdelta, toYDelta, centerYDelta;
    /** 是否正在执行动画 */
    private boolean mIsInAnimation = false;
    /**
     * While true, startAnimation begins nothing and finished image loads are discarded, but the
     * queue is kept.
     */
    private boolean mIsPaused = false;
    /**
     * Load generation: each start captures ++mLoadSeq and each stop increments it, so a callback
     * holding an older value knows it was superseded.
     */
    private int mLoadSeq = 0;

    /**
     * FIFO of pending gifts; items are taken from index 0.
     */
    private ArrayList<GiftAnimation> animList = new ArrayList<GiftAnimation>();

    public interface GiftAnimationListener {
        void onGiftAnimationStart(GiftAnimation anim);
        void onGiftAnimationEnded();
        void onGiftAnimationStop();
    }

    /**
     * Describes one gift flight: the views it flies between, its image URL, title and count;
     * number chooses the animation length.
     */
    public static class GiftAnimation {
        private View from, to;
        private String imgURL;
        private String title;
        private int number;
        public GiftAnimation(View from, View to, final String imgURL, String title, int number){
            this.from=from;
            this.to=to;
            this.imgURL = imgURL;
            this.title=title;
            this.number = number;
        }
        public View getFromView() {
            return from;
        }

        public void setFromView(View from) {
            this.from = from;
        }

        public View getToView() {
            return to;
        }

        public void setToView(View to) {
            this.to = to;
        }

        public String getGiftImg() {
            return imgURL;
        }

        public void setGiftImg(View giftImage) {
            this.imgURL = imgURL;
        }
        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * The icon is added to the parent once and reused for every gift; its window location is the
     * origin for all deltas computed later.
     */
    public SendGiftAnimation(final ViewGroup parent){
        GIFT_ICON_WIDTH = BasicUiUtils.dip2px(parent.getContext(), GIFT_ICON_WIDTH);
        GIFT_ICON_HEIGHT = BasicUiUtils.dip2px(parent.getContext(), GIFT_ICON_HEIGHT);
        mGiftIcon = new ImageView(parent.getContext());
        mGiftIcon.setLayoutParams(new ViewGroup.LayoutParams(GIFT_ICON_WIDTH, GIFT_ICON_HEIGHT));
        parent.addView(mGiftIcon);
        mGiftIcon.setVisibility(View.INVISIBLE);
    }

    public void setGfitAnimListener(GiftAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Queues the gift and tries to start it; if another gift is running or playback is paused, it
     * waits in the queue.
     */
    public void addAnimation(View  from, View  to, String imgURL, String title, int number) {
        SendGiftAnimation.GiftAnimation anim=new SendGiftAnimation.GiftAnimation( from,  to, imgURL, title, number);
        animList.add(anim);
        startAnimation();
    }

    public void startAnimation() {
        if (animList.isEmpty()) {
            return;
        }
        if (!mIsInAnimation && !mIsPaused) {
            mIsInAnimation = true;
            final SendGiftAnimation.GiftAnimation ganim = animList.remove(0);
            // Count picks the speed: below 66 gives scale 1.0 (1000 ms per stage), so 66 or more
            // gives 1.5 (1500 ms per stage, 3000 ms in all).
            initAnimationSet(ganim.getFromView(), ganim.getToView(), ganim.number<66?1.0f:1.5f);
            // Captured so that the listener can tell later whether this load is still the current
            // one.
            final int seq = ++mLoadSeq;
            ImageCache.getInstance().loadImage(ganim.imgURL, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A stop, pause or newer start since this load began makes it stale; showing
                    // it would put an image on screen with no run in progress.
                    if (seq != mLoadSeq || mIsPaused) {
                        return;
                    }
                    mGiftIcon.setImageBitmap(loadedImage);
                    mGiftIcon.setVisibility(View.VISIBLE);
                    // Only stage one starts here; stage two is chained from stage one's end
                    // listener.
                    mGiftIcon.startAnimation(mAnimationSet1);
                    if (animationListener != null){
                        animationListener.onGiftAnimationStart(ganim);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load skips this gift rather than blocking the queue.
                    onLoadAborted(seq);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    onLoadAborted(seq);
                }
            });
        }
    }

    /**
     * Frees the busy flag and moves to the next queued gift; a stale sequence is ignored so that a
     * stop issued during the load is not undone.
     */
    private void onLoadAborted(int seq) {
        if (seq != mLoadSeq) {
            return;
        }
        mIsInAnimation = false;
        startAnimation();
    }

    /**
     * Empties the queue before stopping so that nothing is left for a later start to pick up.
     */
    public void clearAllAnimation() {
        animList.clear();
        stopAnimation();
    }

    /**
     * Ends the current run only; queued gifts remain. Incrementing mLoadSeq turns any pending
     * image load into a stale one.
     */
    public void stopAnimation() {
        mGiftIcon.clearAnimation();
        mGiftIcon.setVisibility(View.INVISIBLE);
        mIsInAnimation = false;
        mLoadSeq++;
        if(animationListener != null) {
            animationListener.onGiftAnimationStop();
        }
    }

    /**
     * The gift that was playing is dropped, not requeued; the rest of the queue waits for resume.
     */
    public void pause() {
        mIsPaused = true;
        stopAnimation();
    }

    /**
     * Continues with the next queued gift, if there is one.
     */
    public void resume() {
        mIsPaused = false;
        startAnimation();
    }

    public boolean isInAnimation() {
        return mIsInAnimation;
    }

    /**
     * Both stages share one duration and scale about the icon's centre (pivot 0.5, 0.5 relative to
     * itself).
     */
    private void initAnimationSet(View from, View to, float scale) {
        initAnimationDelta(from, to);
        mAnimationSet1 = new AnimationSet(true);
        mAnimationSet2 = new AnimationSet(true);
        // stage 1
        ScaleAnimation scaleAnimation1 = new ScaleAnimation(0.0f,  SCALE_BIG, 0.0f,  SCALE_BIG,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // For example, 1.5f * 1000 gives 1500 ms.
        int duration = (int)(scale*DURATION);
        scaleAnimation1.setDuration(duration);

        TranslateAnimation translateAnimation1 = new TranslateAnimation(
                fromXDelta, centerXDelta, fromYdelta, centerYDelta);
        translateAnimation1.setDuration(duration);

        mAnimationSet1.addAnimation(scaleAnimation1);
        mAnimationSet1.addAnimation(translateAnimation1);

        // stage 2
        ScaleAnimation scaleAnimation2 = new ScaleAnimation( SCALE_BIG, 0.0f,  SCALE_BIG, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(duration);
        scaleAnimation2.setStartOffset(HOLD_TIME);

        TranslateAnimation translateAnimation2 = new TranslateAnimation(
                centerXDelta, toXDelta, centerYDelta, toYDelta);
        translateAnimation2.setDuration(duration);
        translateAnimation2.setStartOffset(HOLD_TIME);

        mAnimationSet2.addAnimation(scaleAnimation2);
        mAnimationSet2.addAnimation(translateAnimation2);

        initAnimationListener();
    }

    /**
     * Worked example: icon at window (0,0) and 140 px wide, source centre at (300,900): fromXDelta
     * = 300 - 0 - 70 = 230 and fromYdelta = 900 - 0 - 70 = 830. The centre point comes from screen
     * pixel size halved, and the ends from window coordinates.
     */
    private void initAnimationDelta(View from, View to) {
        Point fromP = getTranslateCord(from);
        Point toP = getTranslateCord(to);
        int[] location = new int[2];
        mGiftIcon.getLocationInWindow(location);
        int centerX = BasicUiUtils.getScreenPixWidth(CRApplication.getAppContext()) / 2 ;
        int centerY = BasicUiUtils.getScreenPixHeight(CRApplication.getAppContext()) / 2;
        fromXDelta = fromP.x - location[0] - GIFT_ICON_WIDTH /2;
        fromYdelta = fromP.y - location[1] - GIFT_ICON_HEIGHT /2;
        toXDelta = toP.x - location[0] - GIFT_ICON_WIDTH /2;
        toYDelta = toP.y - location[1] - GIFT_ICON_HEIGHT /2;
        centerXDelta = centerX - location[0] - GIFT_ICON_WIDTH/2;
        centerYDelta = centerY - location[1] - GIFT_ICON_HEIGHT /2;
    }

    private void initAnimationListener() {
        mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logs.i(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Stage two starts as soon as stage one ends; HOLD_TIME is 0, so there is no pause
                // between the stages.
                mGiftIcon.startAnimation(mAnimationSet2);
            }
        });
        mAnimationSet2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                String thread = Thread.currentThread().toString();
                SendGiftAnimation.this.onAnimationEnd();
            }
        });
    }

    /**
     * Clears the busy flag before notifying, so a listener can queue more gifts, and then either
     * chains the next gift or reports that the queue has drained.
     */
    private void onAnimationEnd() {
        Logger.info("Animation", "SendGiftAnimation::onAnimationEnd %s", Thread.currentThread().toString());
        mGiftIcon.setVisibility(View.INVISIBLE);
        mIsInAnimation = false;
        if(animationListener != null) {
            animationListener.onGiftAnimationEnded();
        }
        if (animList.isEmpty()) {
            if(animationListener != null) {
                animationListener.onGiftAnimationStop();
            }
        } else {
            startAnimation();
        }
    }

    /**
     * Centre of the view in window coordinates; a view not yet laid out has width and height 0,
     * which gives its top-left corner.
     */
    private Point getTranslateCord(View view) {
        Point point = new Point();
        int[] location = new int[2];
        view.getLocationInWindow(location);
        point.x = location[0] + view.getWidth()/2;
        point.y = location[1] + view.getHeight()/2;
        return point;
    }
}
