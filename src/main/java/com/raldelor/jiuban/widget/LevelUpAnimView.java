/*
 * Plays a one-off level-up effect: a level label rises and fades in, a light grows and then turns,
 * a star fades in, and the whole view vanishes at the end. newInstance or setAnimaionListener
 * supplies the level and listener. startAnimation rebuilds four AnimationSets of DURATION ms,
 * starting three on child views and one on this view. Piecewise interpolators place each phase on
 * the shared 3000 ms clock. When the set on this view ends, its listener hides the view and
 * reports the stop to the caller's AnimationListener.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.jiuban.R;

public class LevelUpAnimView extends RelativeLayout {
    private static final String TAG = "LevelUpAnimView";

    /**
     * Length in ms of every set; the interpolators give their phase boundaries as fractions of it.
     */
    public static final long DURATION = 3000;

    private static final long FADEOUT = 100;

    private RelativeLayout rlLevel;
    private TextView tvLevel;

    private ImageView ivLight;
    private ImageView ivStar;

    private AnimationSet mInAnimationSet;
    private AnimationSet mLightAnimationSet;
    private AnimationSet mStarAnimationSet;
    private AnimationSet mOutAnimationSet;

    private AnimationListener mAnimListener;

    private boolean mIsInAnimation = false;

    /**
     * Level shown in tv_level; it stays 0 unless the view was made through newInstance.
     */
    private int mLevel = 0;

    public LevelUpAnimView(final Context context) {
        super(context);
        initView(context);
    }

    public LevelUpAnimView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LevelUpAnimView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LevelUpAnimView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                           final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public static LevelUpAnimView newInstance(Context context, int level, AnimationListener listener) {
        LevelUpAnimView view = new LevelUpAnimView(context);
        view.mLevel = level;
        view.mAnimListener = listener;
        return view;
    }

    /**
     * Inflates layout_level_up with this view as root, so the returned view is this layout and the
     * lookups search its children.
     */
    private void initView(final Context context) {
        View view = inflate(context, R.layout.layout_level_up, this);
        tvLevel = (TextView) view.findViewById(R.id.tv_level);
        ivLight = (ImageView) view.findViewById(R.id.iv_light);
        ivStar = (ImageView) view.findViewById(R.id.iv_star);
        rlLevel = (RelativeLayout) view.findViewById(R.id.rl_level);
    }

    public void setAnimaionListener(final AnimationListener listener) {
        mAnimListener = listener;
    }

    public void startAnimation() {
        tvLevel.setText(getResources().getString(R.string.level_pattern, mLevel));

        this.setVisibility(VISIBLE);
        // Sets are rebuilt on every call, so a new start runs all four from time zero.
        initAnimation();
        rlLevel.startAnimation(mInAnimationSet);
        ivLight.startAnimation(mLightAnimationSet);
        ivStar.startAnimation(mStarAnimationSet);

        // Only this set carries a listener, so its end after DURATION ms is what triggers
        // stopAnimation and the caller's onAnimationStop.
        this.startAnimation(mOutAnimationSet);

        mIsInAnimation = true;
    }

    public void stopAnimation() {
        // INVISIBLE hides the view but keeps its space in the layout, and clearing each animation
        // also halts sets still running when called early.
        this.setVisibility(INVISIBLE);
        mIsInAnimation = false;
        this.clearAnimation();
        rlLevel.clearAnimation();
        ivLight.clearAnimation();
        ivStar.clearAnimation();
    }

    private class InInterpolator implements Interpolator {
        @Override
        public float getInterpolation(final float input) {
            // Ramps linearly over the first 14.5% (435 ms of 3000) and holds full after; input
            // 0.0725 gives 0.5.
            if (input <= 0.145f) {
                return input / 0.145f;
            }
            return 1.0f;
        }
    }

    private class LightScaleInterpolator implements Interpolator {
        @Override
        public float getInterpolation(final float input) {
            // Zero until 0.145, then a linear ramp to 1 at 0.309 (435 to 927 ms); 0.16399999 is
            // that span, so input 0.227 gives 0.5.
            if (input < 0.145f) {
                return 0.0f;
            } else if (input >= 0.145f && input <= 0.309f) {
                return (input - 0.145f) / 0.16399999f;

            }
            return 1.0f;
        }
    }

    private class LightRotateInterpolator implements Interpolator {
        @Override
        public float getInterpolation(final float input) {
            // Starts turning when the scale-in ends at 0.309 and spreads the turn over the rest;
            // input 0.6545 gives 0.5, that is 45 of the 90 degrees.
            if (input < 0.309f) {
                return 0.0f;
            }
            return (input - 0.309f) / 0.691f;
        }
    }

    private class StarInterpolator implements Interpolator {
        @Override
        public float getInterpolation(final float input) {
            // Zero until 0.072, then linear up to 1 at 0.182 (216 to 546 ms); 0.11 is that span,
            // so input 0.127 gives 0.5.
            if (input < 0.072) {
                return 0.0f;
            } else if (input >= 0.072f && input <= 0.182f) {
                return (input - 0.072f) / 0.11f;
            }
            return 1.0f;
        }
    }

    // Holds full value, then drops to zero over the last FADEOUT ms
    private class FadeOutInterpolator implements Interpolator {
        @Override
        public float getInterpolation(final float input) {
            // The threshold is 2900 / 3000, the same 29/30 used below; input 0.98 gives 1 - (0.98
            // - 0.9667) / 0.0333, about 0.6.
            if (input < (float) (DURATION - FADEOUT) / DURATION) {
                return 1.0f;
            }
            return 1.0f - (input - 29f / 30f) / (1f - 29f / 30f);
        }
    }

    private void initAnimation() {
        // true makes the set's interpolator replace its children's, so alpha and translate both
        // follow InInterpolator.
        mInAnimationSet = new AnimationSet(true);
        mInAnimationSet.setDuration(DURATION);
        mInAnimationSet.setInterpolator(new InInterpolator());
        //alpha
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        //translate
        Animation translate = new TranslateAnimation(0, 0, 90, 0);
        mInAnimationSet.addAnimation(alpha);
        mInAnimationSet.addAnimation(translate);

        // false lets each child keep its own interpolator, so scale and rotate run in different
        // phases of the same 3000 ms.
        mLightAnimationSet = new AnimationSet(false);
        mLightAnimationSet.setDuration(DURATION);

        Animation lightAlpha = new AlphaAnimation(0.0f, 1.0f);
        Interpolator lightScaleInterpolator = new LightScaleInterpolator();
        lightAlpha.setInterpolator(lightScaleInterpolator);
        Animation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(lightScaleInterpolator);
        RotateAnimation rotate =
                new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setInterpolator(new LightRotateInterpolator());
        mLightAnimationSet.addAnimation(scale);
        mLightAnimationSet.addAnimation(rotate);

        mStarAnimationSet = new AnimationSet(true);
        mStarAnimationSet.setDuration(DURATION);
        mStarAnimationSet.setInterpolator(new StarInterpolator());
        alpha = new AlphaAnimation(0.0f, 1.0f);
        mStarAnimationSet.addAnimation(alpha);

        mOutAnimationSet = new AnimationSet(true);
        // Although it runs alpha 0 to 1, FadeOutInterpolator maps time to 1 and then down to 0, so
        // the view shows fully and fades out over the last FADEOUT ms.
        Animation fadeOut = new AlphaAnimation(0.0f, 1.0f);
        mOutAnimationSet.setDuration(DURATION);
        mOutAnimationSet.setInterpolator(new FadeOutInterpolator());
        mOutAnimationSet.addAnimation(fadeOut);

        initAnimationListener();
    }

    private void initAnimationListener() {
        mOutAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
                if (mAnimListener != null) {
                    mAnimListener.onAnimationStart(LevelUpAnimView.this);
                }
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The view is hidden before the caller hears of the stop, so the listener sees it
                // already invisible.
                stopAnimation();
                if (mAnimListener != null) {
                    mAnimListener.onAnimationStop(LevelUpAnimView.this);
                }
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });
    }

    public interface AnimationListener {
        void onAnimationStart(View target);

        void onAnimationStop(View target);
    }
}
