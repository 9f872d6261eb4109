/*
 * Plays a one-shot gift celebration in a view that inflates its own layout. startAnimation fills
 * in the title and gift text, loads the icon, swaps the real images in, builds fresh animation
 * sets and starts one on each child view along with the dot's frame animation. Every set lasts
 * DURATION, and a piecewise interpolator decides when each child fades, grows or pulses within
 * that time. When the container's set ends, its listener calls stopAnimation, which hides the
 * view, clears the child animations, puts empty drawables back and tells the delegate.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;

/**
 * 1314 图片 动画
 */

public class BurstGiftAnimation extends BaseGiftAnimView {


    private static final String TAG = "BurstGiftAnimation";

    RelativeLayout rlAnimMain;
    LinearLayout llText;
    TextView tvTitle;
    TextView tvSubTitle;
    ImageView ivBackgroud;
    ImageView ivDot;
    ImageView ivStar;
    ImageView ivGiftIcon;
    ImageView iv1314;

    /**
     * Length in milliseconds of every set; interpolator breakpoints below are fractions of it, so
     * 0.2678 is about 1018 ms.
     */
    private static final long DURATION = 3800;

    private static final long FADEOUT = 200;


    /**
     * Runs on rlAnimMain; its end, through the listener from initAnimListener, is what ends a
     * normal play.
     */
    private AnimationSet mOutAnimSet;

    /**
     * 文字动画
     */
    private AnimationSet mTextAnimSet;


    /**
     * 1314数字动画
     */
    private AnimationSet mNumberAnimSet;

    /**
     * 爆炸背景动画
     */
    private AnimationSet mBackgroundAnimSet;


    /**
     * 图标动画
     */
    private AnimationSet mIconAnimSet;

    private AnimationSet mDotAnimSet;


    private AnimationSet mStarAnimSet;


    private AnimationDrawable mDotDrawable;

    public BurstGiftAnimation(Context context) {
        super(context);
    }

    public BurstGiftAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BurstGiftAnimation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public BurstGiftAnimation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

    }

    @Override
    protected void initView(Context context) {
        // Inherited type tag handed to the delegate on start and stop.
        mAnimType = E_ANIM_TYPE.A1314;
        // The layout must be inflated before binding, since the binder looks up the child ids
        // inside it; setTrueImage and initAnimation then rely on the bound fields.
        inflate(this.getContext(), R.layout.layout_room_gift_burst, this);
        ButterKnife.bind(this);
        setTrueImage(false);
        initAnimation();

    }

    @Override
    public void startAnimation(GiftAnimItem giftAnimItem) {
        // A null item ends the view, and stopAnimation() reports a stop to the delegate even if
        // nothing was playing.
        if (giftAnimItem == null) {
            stopAnimation();
        } else {
            // Formats the title with the sender's nick first and the receiver's second; both must
            // be non-null.
            String title = getContext().getString(R.string.room_send_gfit_anim_title, giftAnimItem.sender.getNick(), giftAnimItem.receiver.getNick());

            tvTitle.setText(title);
            tvSubTitle.setText(giftAnimItem.gift);
            setTrueImage(true);

            ImageCache.getInstance().displayImage(giftAnimItem.icon, ivGiftIcon);
            // Rebuilds every set and the end listener, so each play starts from new Animation
            // objects.
            initAnimation();
            // Shown before the sets start; the children still look empty at first because their
            // interpolators hold alpha or scale at 0 early on.
            setVisibility(VISIBLE);


            // Must come after setTrueImage(true). While idle, ivDot holds a plain BitmapDrawable
            // and this cast would throw. The dot resource must be an animation-list.
            AnimationDrawable animationDrawable = (AnimationDrawable) ivDot.getDrawable();

            rlAnimMain.startAnimation(mOutAnimSet);
            ivBackgroud.startAnimation(mBackgroundAnimSet);
            llText.startAnimation(mTextAnimSet);
            iv1314.startAnimation(mNumberAnimSet);

            ivDot.startAnimation(mDotAnimSet);
            ivStar.startAnimation(mStarAnimSet);
            ivGiftIcon.startAnimation(mIconAnimSet);

            // The dot's frames run apart from its view animation and keep cycling until
            // stopAnimation stops them.
            animationDrawable.start();

            // delegate is inherited and may be null, in which case nobody is told.
            if (delegate != null) {
                delegate.onAnimationStart(mAnimType);
            }
        }

    }

    @Override
    public void stopAnimation() {
        stopAnimation(false);
    }

    @Override
    public void stopAnimation(boolean isDirect) {
        // With isDirect true, the teardown is the same but onAnimationStop is not sent.
        setVisibility(INVISIBLE);
        ivBackgroud.clearAnimation();
        llText.clearAnimation();
        iv1314.clearAnimation();
        ivDot.clearAnimation();
        ivStar.clearAnimation();
        ivGiftIcon.clearAnimation();


        // Checked rather than cast, because this also runs while idle, when ivDot holds an empty
        // BitmapDrawable.
        final Drawable imgDrawable = ivDot.getDrawable();

        if (imgDrawable instanceof AnimationDrawable) {
            ((AnimationDrawable) imgDrawable).stop();
        }
        // Leaves nothing drawn in these three views until the next startAnimation loads the images
        // again.
        setTrueImage(false);
        if (!isDirect) {
            if (delegate != null) {
                delegate.onAnimationStop(mAnimType);
            }
        }
    }


    /**
     * true loads the three burst resources and false puts empty BitmapDrawables in their place;
     * ivGiftIcon and iv1314 are left as they are.
     */
    private void setTrueImage(boolean trueImage) {
        if (trueImage) {
            ivBackgroud.setImageResource(R.drawable.bg_gift_burst);
            ivStar.setImageResource(R.drawable.img_gfit_burst_star);
            ivDot.setImageResource(R.drawable.gift_burst_dot);
        } else {
            ivBackgroud.setImageDrawable(new BitmapDrawable());
            ivStar.setImageDrawable(new BitmapDrawable());
            ivDot.setImageDrawable(new BitmapDrawable());
        }
    }

    private void initAnimation() {
        {
            // Alpha 0 to 1 goes through FadeOutInterpolator, so the container stays opaque and
            // fades only in the last 1/19 of the run.
            mOutAnimSet = new AnimationSet(true);

            // 消失
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

            mOutAnimSet.setDuration(DURATION);
            mOutAnimSet.setInterpolator(new FadeOutInterpolator());
            mOutAnimSet.addAnimation(alphaAnimation);
        }

        {
            // A shared interpolator: TextInterpolator drives both the fade and the slide.
            mTextAnimSet = new AnimationSet(true);
            mTextAnimSet.setDuration(DURATION);

            mTextAnimSet.setInterpolator(new TextInterpolator());

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);

            // Y goes from 50 px to 0 (absolute by default), so the text slides up into place.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                    50, 0);
            mTextAnimSet.addAnimation(alphaAnimation);
            mTextAnimSet.addAnimation(translateAnimation);
        }


        {
            // Star fades in and grows from 0.8886 to 1 about its centre, both timed by
            // StarInterpolator.
            mStarAnimSet = new AnimationSet(true);
            mStarAnimSet.setDuration(DURATION);
            mStarAnimSet.setInterpolator(new StarInterpolator());
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8886f, 1, 0.8886f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mStarAnimSet.addAnimation(alphaAnimation);
            mStarAnimSet.addAnimation(scaleAnimation);
        }

        {
            // false means each child keeps its own interpolator and only the duration comes from
            // the set; scaling from 0 to 1 makes the background's scale equal the interpolator's
            // output.
            mBackgroundAnimSet = new AnimationSet(false);
            mBackgroundAnimSet.setDuration(DURATION);
            ScaleAnimation proScaleAnim = new ScaleAnimation(
                    0f, 1.0f, 0f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            proScaleAnim.setInterpolator(new BackgroudInterpolator());
            mBackgroundAnimSet.addAnimation(proScaleAnim);

        }


        {
            mIconAnimSet = new AnimationSet(false);
            mIconAnimSet.setDuration(DURATION);

            AlphaAnimation iconAlphaAnim = new AlphaAnimation(0.0f, 1f);
            iconAlphaAnim.setInterpolator(new IconAlphaInterpolator());
            mIconAnimSet.addAnimation(iconAlphaAnim);
        }

        {
            // Separate interpolators for alpha and scale; because the scale range is 0 to 1, the
            // number's scale equals NumberScaleInterpolator's output, which goes above 1.
            mNumberAnimSet = new AnimationSet(false);
            mNumberAnimSet.setDuration(DURATION);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setInterpolator(new NumberAlphaInterpolator());


            ScaleAnimation numberScaleAnim = new ScaleAnimation(
                    0f, 1.0f, 0f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            numberScaleAnim.setInterpolator(new NumberScaleInterpolator());

            mNumberAnimSet.addAnimation(alphaAnimation);
            mNumberAnimSet.addAnimation(numberScaleAnim);

        }


        {
            // Same fade and 0.8886 to 1 scale as the star, but timed by DotInterpolator, so the
            // dot appears earlier.
            mDotAnimSet = new AnimationSet(true);
            mDotAnimSet.setDuration(DURATION);
            mDotAnimSet.setInterpolator(new DotInterpolator());

            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8886f, 1, 0.8886f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mDotAnimSet.addAnimation(alphaAnimation);
            mDotAnimSet.addAnimation(scaleAnimation);
        }

        // Needs mOutAnimSet to exist, so it must come after the blocks above.
        initAnimListener();
    }

    private void initAnimListener() {
        mOutAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends through the non-direct path, so the delegate gets onAnimationStop.
                Logger.info("Animation", "BurstGiftAnimation::onAnimationEnd %s", Thread.currentThread().toString());
                stopAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    /**
     * Returns 0 until 0.2678 (about 1018 ms), rises linearly to 1 by 0.4285 (about 1628 ms), then
     * holds. At v = 0.348, (0.348 − 0.2678) / 0.1607 ≈ 0.5, so the text is half opaque and 25 px
     * below its place.
     */
    private class TextInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {

            if (v < 0.2678f) {
                return 0f;
            } else if (v < 0.4285f && v >= 0.2678f) {
                return (v - 0.2678f) / 0.1607f;
            } else {
                return 1f;
            }

        }
    }

    /**
     * Returns 1 until 18/19 of the run (3600 of 3800 ms), then falls linearly to 0 at the end; at
     * v = 37/38 it returns 0.5.
     */
    private class FadeOutInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {


            // 最后阶段透明度为1 => 0 消失
            if (v < (18f / 19f)) {
                return 1f;
            } else {
                return 1f - ((v - (18f / 19f)) / (1f - 18f / 19f));
            }
        }
    }


    /**
     * Grows to full size by 0.1428 (about 543 ms), shrinks to 1 − 0.1356 = 0.8644 by 0.2857, and
     * is back at 1 by 0.4286, where it stays. At v = 0.2143 it returns 1 − 0.5 × 0.1356 ≈ 0.932.
     */
    private class BackgroudInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {

            // 先放大到 1，再缩小 13.56% 后回到 1
            if (v <= 0.1428f) {
                v = v / 0.1428f;
            } else if (v > 0.1428f && v <= 0.2857f) {
                v = (v - 0.1428f) / (0.2857f - 0.1428f);
                float scaleNum = 0.1356f;
                v = 1f - v * scaleNum;
            } else if (v > 0.2857f && v <= 0.4286f) {
                v = (0.4286f - v) / (0.4286f - 0.2857f);
                float scaleNum = 0.1356f;
                v = 1f - v * scaleNum;
            } else {
                float scaleNum = 1f;
                v = 1f * scaleNum;
            }

            return v;
        }
    }

    /**
     * Holds 0 until 0.4821 (about 1832 ms), then rises to 1 over the next 0.0893 of the run, about
     * 340 ms.
     */
    private class StarInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {

            // 透明度为0
            if (v <= 0.4821f) {
                v = 0f;
            } else if (v > 0.4821f && v <= 0.5714f) {
                // 透明度为0 => 1 出现
                v = (v - 0.4821f) / (0.5714f - 0.4821f);
            } else {
                v = 1f;
            }
            return v;
        }
    }

    /**
     * Fades in between 0.3571 and 0.4286 (about 1357 to 1629 ms); 0.0715 is the width of that
     * window.
     */
    private class IconAlphaInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {
            if (v < 0.3571f) {
                return 0f;
            } else if (v < 0.4286f && v >= 0.3571f) {
                return (v - 0.3571f) / 0.0715f;
            } else {
                return 1;
            }


        }
    }

    /**
     * Returns 1 while NumberAlphaInterpolator still keeps the number invisible. At 0.2143 it jumps
     * to 1 + 1.267 = 2.267 and shrinks to 1 by 0.2679. After that it rises to 1.233 and falls back
     * to 1 in turn, in windows about 0.09 to 0.11 wide, and ends at 1 when v reaches 1. At v =
     * 0.2411 it returns 1 + 0.5 × 1.267 ≈ 1.63.
     */
    private class NumberScaleInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {

            if (v < 0.2143f) {
                return 1f;
            } else if (v >= 0.2143f && v < 0.2679f) {
                float num = 1.267f;
                return 1f + ((0.2679f - v) / (0.2679f - 0.2143f) * num);

            } else if (v >= 0.2679f && v < 0.3571f) {
                float num = 0.233f;
                return 1f + ((v - 0.2679f) / (0.3571f - 0.2679f) * num);

            } else if (v >= 0.3571f && v < 0.4464f) {
                float num = 0.233f;
                return 1f + ((0.4464f - v) / (0.4464f - 0.3571f) * num);

            } else if (v >= 0.4464f && v < 0.5357f) {
                float num = 0.233f;
                return 1f + ((v - 0.4464f) / (0.5357f - 0.4464f) * num);

            } else if (v >= 0.5357f && v < 0.6250f) {
                float num = 0.233f;
                return 1f + ((0.625f - v) / (0.625f - 0.5357f) * num);

            } else if (v >= 0.6250f && v < 0.7142f) {
                float num = 0.233f;
                return 1f + ((v - 0.625f) / (0.3571f - 0.2679f) * num);

            } else if (v >= 0.7142f && v < 0.8036f) {
                float num = 0.233f;
                return 1f + ((0.8036f - v) / (0.8036f - 0.7142f) * num);

            } else if (v >= 0.8036f && v < 0.8929f) {
                float num = 0.233f;
                return 1f + ((v - 0.8036f) / (0.8929f - 0.8036f) * num);

            } else {
                float num = 0.233f;
                return 1f + ((1f - v) / (1f - 0.8929f) * num);

            }
        }
    }

    /**
     * Returns 0 until 0.2143 (about 814 ms) and reaches 1 at 0.2678, over the same window in which
     * the scale drops from 2.267 to 1.
     */
    private class NumberAlphaInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {


            if (v < 0.2143f) {
                return 0f;
            } else if (v >= 0.2143f && v <= 0.2678f) {
                return ((v - 0.2143f) / (0.2678f - 0.2143f));
            } else {
                return 1f;
            }

        }
    }


    /**
     * Fade-and-grow window from 0.2875 to 0.3571, about 1093 to 1357 ms.
     */
    private class DotInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {

            if (v < 0.2875f) {
                return 0f;
            } else if (v >= 0.2875f && v < 0.3571f) {
                return (v - 0.2875f) / (0.3571f - 0.2875f);
            } else {
                return 1f;
            }

        }
    }


    /**
     * Returns 0 before 0.2875, then rises from 1 − 0.111 = 0.889 to 1 by 0.3571, then holds at 1.
     */
    private class DotScaleInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float v) {

            if (v < 0.2875f) {
                return 0f;
            } else if (v >= 0.2875f && v < 0.3571f) {
                float num = 0.111f;
                return 1f - ((0.3571f - v) / (0.3571f - 0.2875f) * num);
            } else {
                return 1f;
            }

        }
    }
}
