/*
 * Shows a gift notice banner in three stages: it slides in from the right screen edge to the
 * centre while fading in, then pops the gift count text, then waits and slides out past the left
 * edge while fading out. startAnimation fills the texts, rebuilds all animations from the view's
 * current position, and starts the first stage. Each stage's end listener starts the next one, and
 * the last one calls stopAnimation. The mIsInAnimation flag is shared by these listeners, so a
 * stop in mid-play ends the chain. The offsets come from the view's window position and measured
 * width, so the view must be laid out before a play starts.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * 礼物单发动画, A10
 *
 */

public class GiftNoticeAnimView extends BaseGiftAnimView {

    private static final String TAG = "GiftNoticeAnim";
    /**
     * Length in ms of the slide-in and of the slide-out, each paired with a fade of the same
     * length.
     */
    private static final int DURATION = 500;
    /**
     * Length in ms of the count pop; the AnimatorSet applies it to all three of its animators.
     */
    private static final int SCALE_TIME = 800;
    /**
     * Start offset of the exit stage, so the banner rests at the centre for 1900 ms (the 800 ms
     * count pop plays inside this time) before it leaves.
     */
    private static final int HOLD_TIME = 1900;

    private TextView tvSendName;
    private ImageView ivGiftIcon;
    private TextView tvGiftCount;


    /**
     * X offsets relative to the view's laid-out position, recomputed on each play by
     * initAnimationDelta.
     */
    private float fromXDelta;
    private float toXDelta;
    private float centerXDelta;

    /**
     * Stages 1 and 3 are view animations on the whole view; stage 2 is a property animator on the
     * count text. All three are rebuilt on each start.
     */
    private AnimationSet mAnimationSet1;
    private AnimatorSet  mAnimationSet2;
    private AnimationSet mAnimationSet3;

    /**
     * True from start until stop; the end listeners check it so that an animation ending after a
     * stop does not chain into the next stage.
     */
    private boolean mIsInAnimation = false;

    private int screenWidth;




    public GiftNoticeAnimView(Context context) {
        super(context);
    }

    public GiftNoticeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftNoticeAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftNoticeAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(Context context) {
        mAnimType = E_ANIM_TYPE.A10;

        View root = inflate(context, R.layout.layout_room_gift_notite, this);
        tvSendName = root.findViewById(R.id.tv_send_name);
        ivGiftIcon = root.findViewById(R.id.iv_gift_icon);
        tvGiftCount = root.findViewById(R.id.tv_send_count);

        // Read once at init; it gives both the off-screen right edge and the centre line used by
        // initAnimationDelta.
        screenWidth = BasicUiUtils.getScreenPixWidth(context);
    }


    @Override
    public void startAnimation(GiftAnimItem item) {

        if (null != item) {
            String title = ToolUtil.getString(R.string.room_send_gfit_anim_title, item.sender.getNick(), item.receiver.getNick());
            tvSendName.setText(title);
            ImageCache.getInstance().displayImage(item.icon, ivGiftIcon);
            tvGiftCount.setText(String.format("x%d",item.count));
            // The count stays hidden during the slide-in; stage 1's end listener reveals it just
            // before the pop.
            tvGiftCount.setVisibility(INVISIBLE);

            setVisibility(VISIBLE);
            initAnimation();
            startAnimation(mAnimationSet1);
            // Must be true by the time stage 1 ends, or its listener skips the pop and the exit,
            // and the view stays shown.
            mIsInAnimation = true;

            if (null != delegate) {
                delegate.onAnimationStart(mAnimType);
            }
        } else {
            // A null item hides the view at once and still tells the delegate the animation
            // stopped.
            stopAnimation();
        }

    }

    @Override
    public void stopAnimation() {
        stopAnimation(false);
    }

    @Override
    public void stopAnimation(boolean forbidDelegate) {
        // Cleared before clearAnimation so that any end callback fired by clearing sees false and
        // does nothing.
        mIsInAnimation = false;
        setVisibility(INVISIBLE);
        // A banner still sliding keeps drawing until its animation is cleared. Its end listener
        // then finds mIsInAnimation false and does not stop a second time.
        clearAnimation();
        if (null != mAnimationSet2)
            mAnimationSet2.cancel();

        // With forbidDelegate true the view is hidden and its animations cancelled without
        // telling the delegate.
        if (!forbidDelegate && null != delegate) {
            delegate.onAnimationStop(mAnimType);
        }
    }

    private void initAnimation() {
        initAnimationDelta();
        mAnimationSet1 = new AnimationSet(true);
        mAnimationSet2 = new AnimatorSet();
        mAnimationSet3 = new AnimationSet(true);


        AlphaAnimation alpha1 = new AlphaAnimation(0.0f, 1.0f);
        alpha1.setDuration(DURATION);
        // Example with screenWidth 1080, left 0, width 600: fromXDelta 1080 (fully off the right
        // edge), centerXDelta 240 (centred), and toXDelta -600 (fully off the left edge).
        TranslateAnimation translate1 = new TranslateAnimation(fromXDelta, centerXDelta, 0, 0);
        translate1.setDuration(DURATION);
        mAnimationSet1.addAnimation(alpha1);
        mAnimationSet1.addAnimation(translate1);


        // The start and end values are shaped by the custom evaluators below rather than
        // interpolated linearly.
        ObjectAnimator imageScaleAlphaAnimator2 = ObjectAnimator.ofFloat(tvGiftCount, "alpha", 0.2f, 1);
        imageScaleAlphaAnimator2.setEvaluator(new AlphaTypeEvaluator());
        ObjectAnimator imageScaleXAnimator2 = ObjectAnimator.ofFloat(tvGiftCount, "scaleX", 2.7f, 1f);
        imageScaleXAnimator2.setEvaluator(new ScaleTypeEvaluator());
        ObjectAnimator imageScaleYAnimator2 = ObjectAnimator.ofFloat(tvGiftCount, "scaleY", 2.7f, 1f);
        imageScaleYAnimator2.setEvaluator(new ScaleTypeEvaluator());
        mAnimationSet2.setDuration(SCALE_TIME);
        mAnimationSet2.playTogether(
                imageScaleAlphaAnimator2,
                imageScaleXAnimator2,
                imageScaleYAnimator2

        );

        AlphaAnimation alpha2 = new AlphaAnimation(1.0f, 0.0f);
        alpha2.setDuration(DURATION);
        // Stage 3 is started at the same moment as stage 2, so this offset alone makes the exit
        // wait for the hold.
        alpha2.setStartOffset(HOLD_TIME);

        TranslateAnimation translate2 = new TranslateAnimation(centerXDelta, toXDelta, 0, 0);
        translate2.setDuration(DURATION);
        translate2.setStartOffset(HOLD_TIME);
        mAnimationSet3.addAnimation(alpha2);
        mAnimationSet3.addAnimation(translate2);

        initAnimationListener();
    }

    private void initAnimationListener() {

        mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.info("Animation", "GiftNoticeAnimView::onAnimationEnd %s", Thread.currentThread().toString());
                if (mIsInAnimation) {
                    tvGiftCount.setVisibility(VISIBLE);
                    // The count pop and the exit start together; the exit's own offset supplies
                    // the pause between them.
                    mAnimationSet2.start();
                    startAnimation(mAnimationSet3);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mAnimationSet3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Normal end of a play; this also notifies the delegate. An end that stopAnimation
                // caused by clearing the animation is not a second stop.
                if (mIsInAnimation) {
                    stopAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initAnimationDelta() {
        int[] location = new int[2];
        getLocationInWindow(location);

        int width = getMeasuredWidth();
        // Subtracting the view's left position turns a screen x into an offset. fromXDelta puts
        // the left edge at the screen's right edge, and toXDelta puts the right edge at 0. The
        // centre offset uses integer halves of both the screen and the view width.
        fromXDelta = screenWidth - location[0];
        toXDelta = 0 - location[0] - width;
        centerXDelta = screenWidth / 2 - location[0] - width / 2;

        Logs.d(TAG, String.format("width: %d point: %d %d", width, location[0], location[1]));
        Logs.d(TAG, String.format("fromXDelta: %f, toXDelta: %f, centerXDelta: %f", fromXDelta, toXDelta, centerXDelta));
    }

    /**
     * Gives a scale curve with an overshoot. For the first 0.2222 of the fraction it goes linearly
     * from start to end (2.7 to 1). Up to 0.5556 it grows from end to 1.32 times end, and by 1 it
     * falls back to end. Example with end 1 at fraction 0.3889: (0.3889-0.2222)/0.3333 = 0.5, so 1
     * × (1 + 0.16) = 1.16. Over 800 ms the shrink takes about 178 ms and the overshoot peaks near
     * 445 ms.
     */
    private class ScaleTypeEvaluator implements TypeEvaluator<Number> {

        @Override
        public Number evaluate(float fraction, Number startValue, Number endValue) {

            double alpha_t1;
            double alpha_t2;
            double alpha_t3;

            double percent;

            if (fraction <= 0.2222) {
                alpha_t1 = 0.2222;
                percent = startValue.floatValue() + (endValue.floatValue() - startValue.floatValue()) * (fraction / alpha_t1);

            } else if (fraction <= 0.5556) {
                alpha_t2 = 0.3333;
                percent = endValue.floatValue() * (1 + 0.32 * ((fraction - 0.2222) / alpha_t2));

            } else if (fraction > 0.5556 && fraction < 1.0f) {
                alpha_t3 = 0.4444;
                percent = endValue.floatValue() * (1.32 - 0.32 * ((fraction - 0.5556) / alpha_t3));

            } else {
                percent = endValue.floatValue();
            }

            return percent;
        }
    }

    /**
     * Fades linearly from start to end during the first 0.2222 of the fraction (about 178 ms of
     * 800), then holds at end. Example: fraction 0.1111 gives 0.2 + 0.8 × 0.5 = 0.6.
     */
    private class AlphaTypeEvaluator implements TypeEvaluator<Number> {

        @Override
        public Number evaluate(float fraction, Number startValue, Number endValue) {
            double alpha_t1;
            double percent;

            if (fraction <= 0.2222) {
                alpha_t1 = 0.2222;
                percent = startValue.floatValue() + (endValue.floatValue() - startValue.floatValue()) * (fraction / alpha_t1);
            } else {
                percent = endValue.floatValue();
            }

            return percent;
        }
    }
}
