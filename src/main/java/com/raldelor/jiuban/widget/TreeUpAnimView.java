/*
 * Plays a one-shot rise-in animation on the tree image inside a layout inflated into this
 * RelativeLayout, and reports its start and end to an optional listener. startAnimation rebuilds
 * two 3000 ms animation sets each time. One fades and lifts the image. The other runs on the whole
 * view with constant alpha and serves only as a timer whose callbacks reach the listener. When the
 * timer set ends, the view hides itself through stopAnimation and then calls onAnimationStop.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldelor.jiuban.R;

public class TreeUpAnimView extends RelativeLayout {

    private static final String TAG = "LevelUpAnimView";

    /**
     * Length in milliseconds of both the image animation and the timer set, so the view stays
     * visible for this long after startAnimation.
     */
    public static final long DURATION = 3000;
    private static final long FADEOUT = 100;

    private int mLevel = 0;
    private boolean mIsInAnimation = false;

    private AnimationSet mInAnimationSet;
    private AnimationSet mLightAnimationSet;
    private AnimationSet mStarAnimationSet;
    private AnimationSet mOutAnimationSet;
    private AnimationListener mAnimListener;
    private RelativeLayout rlLevel;
    private ImageView rl_tree;

    /**
     * Callback pair driven by the timer set: onAnimationStart when it begins, and onAnimationStop
     * after the view has already been hidden.
     */
    public interface AnimationListener {
        void onAnimationStart(View view);

        void onAnimationStop(View view);
    }

    public TreeUpAnimView(Context context) {
        super(context);
        initView(context);
    }

    public TreeUpAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TreeUpAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TreeUpAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Builds a view from code only and stores the level and listener directly; views made by the
     * XML constructors keep a null listener until setAnimaionListener is called.
     */
    public static TreeUpAnimView newInstance(Context context, int level, AnimationListener animListener) {
        TreeUpAnimView view = new TreeUpAnimView(context);
        view.mLevel = level;
        view.mAnimListener = animListener;
        return view;
    }

    private void initView(Context context) {
        // Inflates the layout into this view, so the image must exist in that layout under this
        // id, or the later startAnimation and stopAnimation calls on rl_tree hit a null field.
        View root = inflate(context, R.layout.layout_tree_up, this);
        rl_tree = (ImageView) root.findViewById(R.id.rl_tree);

    }

    public void setAnimaionListener(AnimationListener animListener) {
        mAnimListener = animListener;
    }

    /**
     * The sets are recreated on every call, so the listener is reattached and timing starts from
     * zero; calling this while running replaces both animations on the image and the view.
     */
    public void startAnimation() {
        setVisibility(VISIBLE);
        initAnimation();
        rl_tree.startAnimation(mInAnimationSet);
        // Calls View.startAnimation(Animation), not this no-argument overload; the image and the
        // whole view animate side by side with the same duration.
        startAnimation(mOutAnimationSet);
        mIsInAnimation = true;
    }

    /**
     * Hides the view and drops the animations on both the view and the image; it runs from the
     * timer's end callback as well as from callers.
     */
    public void stopAnimation() {
        setVisibility(INVISIBLE);
        mIsInAnimation = false;

        clearAnimation();
        rl_tree.clearAnimation();

    }

    private void initAnimation() {
        // 创建主动画集
        mInAnimationSet = new AnimationSet(true);
        mInAnimationSet.setDuration(DURATION);
        mInAnimationSet.setInterpolator(new InInterpolator());
        // 创建动画序列
        AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1.0f);
        // Moves the image from 90 pixels below its place up to its place; these are absolute pixel
        // deltas, not values relative to a size.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 90, 0);
        mInAnimationSet.addAnimation(fadeInAnim);
        mInAnimationSet.addAnimation(translateAnimation);

        mOutAnimationSet = new AnimationSet(true);
        mOutAnimationSet.setDuration(DURATION);
        // Alpha stays at 1, so this set changes nothing visible and only acts as a 3000 ms timer
        // for the listener.
        mOutAnimationSet.addAnimation(new AlphaAnimation(1.0f, 1.0f));

        initAnimationListener();

    }

    private void initAnimationListener() {
        mOutAnimationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (mAnimListener != null) {
                    mAnimListener.onAnimationStart(TreeUpAnimView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view first, so the listener sees it already invisible.
                stopAnimation();
                if (mAnimListener != null) {
                    mAnimListener.onAnimationStop(TreeUpAnimView.this);
                }
            }
        });
    }

    /**
     * 打开动画
     */
    private class InInterpolator implements Interpolator {

        /**
         * @param input ,0到1之间的数。 0开始,1代表结束
         */
        @Override
        public float getInterpolation(float input) {

            // Runs the whole fade and lift in the first 14.5% of the time, then holds. With 3000
            // ms, input 0.0725 (about 218 ms) gives 0.5, and everything after about 435 ms gives
            // 1.
            if (input <= 0.145f) {
                return input / 0.145f;
            } else {
                return 1;
            }
        }

    }

    private class LightScaleInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {

            // Zero until 0.145, a linear rise to 1 by 0.309, then 1; for example input 0.227 gives
            // (0.227 - 0.145) / 0.164 = 0.5.
            if (input < 0.145f) {
                return 0;
            } else if (input >= 0.145f && input <= 0.309f) {
                return (input - 0.145f) / 0.16399999f;
            } else {
                return 1.0f;
            }
        }
    }

}
