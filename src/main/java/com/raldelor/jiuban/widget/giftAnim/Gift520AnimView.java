/*
 * Plays the 520-tier gift effect: a gift card with the sender and receiver avatars pops in and
 * out, a heart background pulses, and two small hearts float up and fade.
 * startAnimation(GiftAnimItem) fills the views from the item, loads the heart drawables, builds
 * four fresh AnimationSets in initAnimation and runs them together for 3800 ms. Only the
 * whole-view set has an end listener. Its end calls stopAnimation(), which hides the view, blanks
 * the heart images and reports onAnimationStop to the delegate so GiftAnimCenter can schedule the
 * next gift. Each part's timing comes from a custom Interpolator that maps the elapsed fraction to
 * a piecewise-linear value.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.uibase.components.CircleImageView;

public class Gift520AnimView extends BaseGiftAnimView {

    /**
     * Length in milliseconds given to every AnimationSet, which passes it on to its children. Each
     * interpolator's input is therefore elapsed time / 3800: for example, 0.1757 is about 668 ms.
     */
    private static final int DURATION = 3800;
    private static final String TAG = "Gift520AnimView";


    @BindView(R.id.iv_heart_bg)
    ImageView ivHeartBg;
    @BindView(R.id.iv_heart_big)
    ImageView ivHeartBig;
    @BindView(R.id.iv_icon_gfit)
    ImageView ivIconGfit;
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.iv_sender)
    CircleImageView ivSender;
    @BindView(R.id.tv_sender_name)
    TextView tvSenderName;
    @BindView(R.id.iv_receiver)
    CircleImageView ivReceiver;
    @BindView(R.id.tv_receiver_name)
    TextView tvReceiverName;
    @BindView(R.id.iv_heart_left)
    ImageView ivHeartLeft;
    @BindView(R.id.iv_heart_right)
    ImageView ivHeartRight;
    /**
     * Whole-view pop in and out; its end listener is what ends the effect and sends the stop
     * callback.
     */
    private AnimationSet mAnimSet;

    /**
     * Sets for ivHeartBg and the two small hearts. They are rebuilt on every start with the same
     * duration as mAnimSet, so all of them finish together.
     */
    private AnimationSet mAnimHeartBgSet;
    private AnimationSet mAnimLeftHeartSet;
    private AnimationSet mAnimRightHeartSet;


    public Gift520AnimView(Context context) {
        super(context);
    }

    public Gift520AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Gift520AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public Gift520AnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initView(Context context) {
        mAnimType = E_ANIM_TYPE.A520;
        inflate(context, R.layout.layout_room_gift_520, this);
        ButterKnife.bind(this);
        setTrueImage(false);
    }


    @Override
    public void startAnimation(GiftAnimItem item) {

        // A null item is handled as an immediate stop. That stop still sends onAnimationStop to
        // the delegate, so the caller's queue keeps moving.
        if (item == null) {
            stopAnimation();
            return;
        }
        //初始化数据
        ImageCache.getInstance().displayImage(item.icon, ivIconGfit);
        tvGiftName.setText(item.gift);
        tvSenderName.setText(item.sender.getNick());
        tvReceiverName.setText(item.receiver.getNick());
        ImageCache.getInstance().displayImage(item.sender.getIcon(), ivSender, R.drawable.ic_launcher);
        ImageCache.getInstance().displayImage(item.receiver.getIcon(), ivReceiver, R.drawable.ic_launcher);

        // The heart drawables are set only here; between gifts they hold empty drawables.
        setTrueImage(true);
        setVisibility(View.VISIBLE);
        //加载动画
        initAnimation();
        startAnimation(mAnimSet);
        ivHeartBg.startAnimation(mAnimHeartBgSet);
        ivHeartLeft.startAnimation(mAnimLeftHeartSet);
        ivHeartRight.startAnimation(mAnimRightHeartSet);

        //回调
        if (delegate != null) {
            delegate.onAnimationStart(mAnimType);
        }
    }

    @Override
    public void stopAnimation() {

        stopAnimation(false);
    }

    /**
     * GiftAnimCenter passes force true when it clears or preempts this view. The view is hidden
     * without calling onAnimationStop, so the center does not reschedule in the middle of its own
     * stop. The end listener and a null item pass force false, which reports the stop.
     */
    @Override
    public void stopAnimation(boolean force) {
        setVisibility(View.INVISIBLE);
        ivHeartBg.clearAnimation();
        ivHeartLeft.clearAnimation();
        ivHeartRight.clearAnimation();

        setTrueImage(false);
        //回调
        if (!force && delegate != null) {
            delegate.onAnimationStop(mAnimType);
        }
    }

    /**
     * true loads the two heart drawables; false replaces them with empty BitmapDrawables so
     * nothing shows while idle.
     */
    private void setTrueImage(boolean good) {
        if (good) {
            ivHeartBg.setImageResource(R.drawable.gift_520_heart_bg);
            ivHeartBig.setImageResource(R.drawable.gift_520_heart);
        } else {
            ivHeartBg.setImageDrawable(new BitmapDrawable());
            ivHeartBig.setImageDrawable(new BitmapDrawable());
        }

    }

    private void initAnimation() {


        // false lets each child keep its own interpolator instead of sharing the set's. Every
        // scale here runs from 0 to 1, so the drawn size equals the interpolator's output
        // directly: 1.5 means 150 %.
        mAnimSet = new AnimationSet(false);
        mAnimSet.setDuration(DURATION);
        AlphaAnimation alphaAnim = new AlphaAnimation(0f, 1f);
        alphaAnim.setInterpolator(new MainAlphaInterpolator());
        ScaleAnimation scaleAnim = new ScaleAnimation(0, 1.f, 0, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(new MainScaleInterpolator());

        mAnimSet.addAnimation(alphaAnim);
        mAnimSet.addAnimation(scaleAnim);


        // The background heart gets a scale only, with no alpha.
        mAnimHeartBgSet = new AnimationSet(false);
        mAnimHeartBgSet.setDuration(DURATION);

        ScaleAnimation bgScaleAnim = new ScaleAnimation(0, 1.f, 0, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bgScaleAnim.setInterpolator(new BgScaleInterpolator());
        mAnimHeartBgSet.addAnimation(bgScaleAnim);


        mAnimLeftHeartSet = new AnimationSet(false);
        mAnimLeftHeartSet.setDuration(DURATION);


        AlphaAnimation leftAlpha = new AlphaAnimation(0f, 1f);
        leftAlpha.setInterpolator(new LeftAlphaInterpolator());

        ScaleAnimation leftScale = new ScaleAnimation(0, 1.f, 0, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        leftScale.setInterpolator(new LeftScaleInterpolator());


        // Negative offsets send the left heart up and to the left. TranslateAnimation multiplies
        // them by LeftTranslateInterpolator's 0..1 output.
        float dx = -BasicUiUtils.dip2px(getContext(), 40f);
        float dy = -BasicUiUtils.dip2px(getContext(), 75f);


        TranslateAnimation leftTranslate = new TranslateAnimation(0, dx, 0, dy);
        leftTranslate.setInterpolator(new LeftTranslateInterpolator());

        mAnimLeftHeartSet.addAnimation(leftAlpha);
        mAnimLeftHeartSet.addAnimation(leftScale);
        mAnimLeftHeartSet.addAnimation(leftTranslate);


        mAnimRightHeartSet = new AnimationSet(false);
        mAnimRightHeartSet.setDuration(DURATION);

        AlphaAnimation rightAlpha = new AlphaAnimation(0f, 1f);
        rightAlpha.setInterpolator(new RightAlphaInterpolator());

        ScaleAnimation rightScale = new ScaleAnimation(0, 1.f, 0, 1.f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rightScale.setInterpolator(new RightScaleInterpolator());

        // A positive x and a negative y send the right heart up and to the right.
        float dx1 = BasicUiUtils.dip2px(getContext(), 39f);
        float dy1 = -BasicUiUtils.dip2px(getContext(), 72f);

        TranslateAnimation rightTranslate = new TranslateAnimation(0, dx1, 0, dy1);
        rightTranslate.setInterpolator(new RightTranslateInterpolator());

        mAnimRightHeartSet.addAnimation(rightAlpha);
        mAnimRightHeartSet.addAnimation(rightScale);
        mAnimRightHeartSet.addAnimation(rightTranslate);

        // Must run after mAnimSet is created, because the listener is attached to that new set.
        initAnimationListener();

    }

    private void initAnimationListener() {
        // Only the main set gets a listener; the heart sets end at the same moment and are cleared
        // in stopAnimation.
        mAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.info("Animation", "Gift520AnimView::onAnimationEnd %s", Thread.currentThread().toString());
                // Calls stopAnimation() with force false, the normal path that tells the delegate
                // the 520 slot is free.
                stopAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 主体动画的Scale
     */
    private class MainScaleInterpolator implements Interpolator {


        /**
         * Starts oversized at 1.5 and shrinks to 0.6 by 0.1081 (about 411 ms). It springs back to
         * 1.0 by 0.1622 (about 616 ms) and holds there until 0.8784. It then grows to 1.2 at input
         * 1. Each divisor is its segment's width (0.054100007 = 0.1622 - 0.1081), so the fraction
         * inside a segment runs from 0 to 1.
         */
        @Override
        public float getInterpolation(float input) {

            if (input <= 0.1081f) {
                return 1.5f - (input / 0.1081f) * 0.9f;
            } else if (input > 0.1081f && input <= 0.1622f) {
                return (input - 0.1081f) / 0.054100007f * 0.4f + 0.6f;
            } else if (input > 0.1622f && input <= 0.8784f) {
                return 1.0f;
            } else {
                return (input - 0.8784f) / 0.12159997f * 0.2f + 1f;
            }
        }
    }

    /**
     * 主体动画的Alpha
     */
    private class MainAlphaInterpolator implements Interpolator {

        /**
         * Fades in linearly over the first 0.0541 (about 206 ms) and stays opaque until 0.8243. It
         * then falls as (1 - input) / 0.1757, reaching 0 at input 1, so the card swells while it
         * fades out.
         */
        @Override
        public float getInterpolation(float input) {
            if (input < 0.0541f) {
                return input / 0.0541f;
            } else if (input <= 0.8243f && input >= 0.0541f) {
                return 1f;
            } else {
                return (1f - input) / 0.17570001f;
            }
        }
    }


    /**
     * 爱心背景的Scale
     */
    private class BgScaleInterpolator implements Interpolator {


        /**
         * Holds 0.9 until 0.1216, then grows to 1.0 by 0.1757. After that come seven slices of
         * about 0.0946 each, ending at 0.8378, and each slice ramps from 0.8 up to 1.0. For
         * example, 0.3176, halfway through 0.2703..0.3649, gives 0.8 + 0.5 * 0.2 = 0.9. From
         * 0.8378 on it returns 0.9.
         */
        @Override
        public float getInterpolation(float input) {

            if (input <= 0.1216f) {
                return 0.9f;
            } else if (input > 0.1216f && input <= 0.1757f) {
                return 0.9f + (input - 0.1216f) / 0.054099992f * 0.1f;
            } else if (input > 0.1757f && input <= 0.2703f) {
                return 1f - (0.2703f - input) / 0.09460001f * 0.2f;
            } else if (input > 0.2703f && input <= 0.3649f) {
                return 0.8f + (input - 0.2703f) / 0.09459999f * 0.2f;
            } else if (input > 0.3649f && input <= 0.4595f) {
                return 1f - (0.4595f - input) / 0.09460002f * 0.2f;
            } else if (input > 0.4595f && input <= 0.5541f) {
                return 0.8f + (input - 0.4595f) / 0.09459996f * 0.2f;
            } else if (input > 0.5541f && input <= 0.6486f) {
                return 1f - (0.6486f - input) / 0.094500005f * 0.2f;
            } else if (input > 0.6486f && input <= 0.7432f) {
                return 0.8f + (input - 0.6486f) / 0.09460002f * 0.2f;
            } else if (input > 0.7432f && input <= 0.8378f) {
                return 1f - (0.8378f - input) / 0.09460002f * 0.2f;
            }
            return 0.9f;
        }
    }

    /**
     * 左侧小爱心的Scale
     */
    private class LeftScaleInterpolator implements Interpolator {


        /**
         * Scale is 0 before 0.1757 and after 0.3784, which hides the heart. Between those points
         * it grows from 1.0 to 1.5: the midpoint 0.2771 gives 1.25.
         */
        @Override
        public float getInterpolation(float input) {

            if (input < 0.1757f) {
                return 0f;
            } else if (input >= 0.1757f && input <= 0.3784f) {
                return 1f + (input - 0.1757f) / 0.2027f * 0.5f;
            } else {
                return 0f;
            }
        }
    }

    /**
     * 左侧小爱心的Alpha
     */
    private class LeftAlphaInterpolator implements Interpolator {

        /**
         * Rises from 0 to 1 between 0.1757 and 0.2703, then falls back to 0 by 0.3784. This is the
         * same window as the scale, so the heart fades while it grows.
         */
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.1757f) {
                return 0f;
            } else if (input > 0.1757f && input <= 0.2703f) {
                return (input - 0.1757f) / 0.09460001f;
            } else if (input > 0.2703f && input <= 0.3784f) {
                return (0.3784f - input) / 0.1081f;
            } else {
                return 0f;
            }
        }
    }


    /**
     * 左侧小爱心的位移
     */
    private class LeftTranslateInterpolator implements Interpolator {


        /**
         * Travel fraction runs from 0 to 1 over 0.1757..0.3784. The 0 returned afterwards snaps
         * the heart back to its start unseen, since its scale and alpha are already 0 then.
         */
        @Override
        public float getInterpolation(float input) {

            if (input <= 0.1757f) {
                return 0f;
            } else if (input > 0.1757f && input <= 0.3784f) {
                return (input - 0.1757f) / 0.2027f;
            } else {
                return 0f;
            }
        }
    }

    /**
     * 右侧小爱心的Scale
     */
    private class RightScaleInterpolator implements Interpolator {

        /**
         * Same shape as the left heart, 1.0 up to 1.5, over the shorter window 0.1757..0.3108
         * (about 668 to 1181 ms).
         */
        @Override
        public float getInterpolation(float input) {


            if (input < 0.1757f) {
                return 0f;
            } else if (input >= 0.1757f && input <= 0.3108f) {
                return 1f + (input - 0.1757f) / 0.13509999f * 0.5f;
            } else {
                return 0f;
            }
        }
    }

    /**
     * 右侧小爱心的Alpha
     */
    private class RightAlphaInterpolator implements Interpolator {

        /**
         * Peaks at 0.2568 and is fully faded by 0.3108, the end of the right heart's scale window.
         */
        @Override
        public float getInterpolation(float input) {
            if (input <= 0.1757f) {
                return 0f;
            } else if (input > 0.1757f && input <= 0.2568f) {
                return (input - 0.1757f) / 0.0811f;
            } else if (input > 0.2568f && input <= 0.3108f) {
                return (0.3108f - input) / 0.05399999f;
            } else {
                return 0f;
            }


        }
    }


    /**
     * 右侧小爱心的位移
     */
    private class RightTranslateInterpolator implements Interpolator {


        /**
         * Completes the move by 0.3108; the later 0 puts the heart back while its scale and alpha
         * are 0.
         */
        @Override
        public float getInterpolation(float input) {


            if (input <= 0.1757f) {
                return 0f;
            } else if (input > 0.1757f && input <= 0.3108f) {
                return (input - 0.1757f) / 0.13509999f;
            } else {
                return 0f;
            }
        }
    }


}
