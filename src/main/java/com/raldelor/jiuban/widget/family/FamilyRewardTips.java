/*
 * Plays a floating reward notice that shows a "+N" amount and a type label. The reward box fades
 * in while rising, holds, then fades out while rising further, and the view hides itself when
 * done. showTips fills the texts and calls startAnimation, which builds a fresh animation set on
 * every run. The set's end callback calls stopAnimation, which hides the view and notifies the
 * delegate if one is set. The view stays invisible between runs.
 */
package com.raldelor.jiuban.widget.family;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.Locale;

public class FamilyRewardTips extends RelativeLayout {

    private static final String TAG = FamilyRewardTips.class.getSimpleName();
    /**
     * Length of one run in milliseconds. The interpolators split it into about 818 ms in, 1364 ms
     * hold and 818 ms out.
     */
    private static final int DURATION = 3000;

    private AnimationSet mAnimSet;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.rl_reward)
    RelativeLayout rlReward;

    private int screenWidth;
    private int screenHeight;

    private AnimDelegate delegate;

    public FamilyRewardTips(Context context) {
        super(context);
        initView(context);
    }

    public FamilyRewardTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FamilyRewardTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public FamilyRewardTips(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.fragment_family_task_reward, this);
        ButterKnife.bind(this);
        screenWidth = BasicUiUtils.getScreenPixWidth(context);
        screenHeight = BasicUiUtils.getScreenPixHeight(context);
        setVisibility(INVISIBLE);
    }

    public void showTips(int num, String type) {
        // For example, 12 is shown as "+12".
        tvNum.setText(String.format(Locale.getDefault(), "+%d", num));
        tvType.setText(type);
        startAnimation();
    }

    public void startAnimation() {
        initAnimation();
        setVisibility(VISIBLE);
        rlReward.startAnimation(mAnimSet);
    }

    /**
     * Also reached from the set's end callback. Nulling mAnimSet means a later end callback from
     * this set no longer matches, so stop does not run twice.
     */
    public void stopAnimation() {
        mAnimSet = null;
        rlReward.clearAnimation();
        setVisibility(INVISIBLE);
        if (delegate != null) {
            delegate.onAnimationStop();
        }
    }

    private void initAnimation() {
        // Passing false lets each child keep its own interpolator instead of sharing the set's.
        mAnimSet = new AnimationSet(false);
        mAnimSet.setDuration(DURATION);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setInterpolator(new AlphaInterpolator());
        // Rises by a third of the screen height, for example 640 px on a screen 1920 px tall.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
                -screenHeight / 3);
        translateAnimation.setInterpolator(new TranslateInterpolator());
        mAnimSet.addAnimation(alphaAnimation);
        mAnimSet.addAnimation(translateAnimation);

        mAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ignores the end of an earlier set that was replaced when startAnimation ran
                // again, so it cannot hide the newer run.
                if (animation == mAnimSet) {
                    stopAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void setAnimDelegate(AnimDelegate delegate) {
        this.delegate = delegate;
    }

    private class AlphaInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // Alpha rises linearly to 1 over the first 27.27% of the run, stays at 1 until 72.72%,
            // then falls back to about 0; for example, an input of 0.1 gives about 0.37.
            if (input < 0.2727f) {
                return input / 0.2727f;
            } else if (input >= 0.2727f && input <= 0.7272f) {
                return 1.0f;
            }
            return 1.0f - (input - 0.7272f) / 0.27280003f;
        }
    }

    private class TranslateInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            // The box covers 30% of the lift while fading in, pauses, then covers the other 70%
            // while fading out. At an input of 0.8636 it is at 0.3 + 0.5 × 0.7 = 0.65 of the
            // distance.
            if (input < 0.2727f) {
                return input / 0.2727f * 0.3f;
            } else if (input >= 0.2727f && input <= 0.7272f) {
                return 0.3f;
            }
            return 0.3f + (input - 0.7272f) / 0.27280003f * 0.7f;
        }
    }

    public interface AnimDelegate {
        void onAnimationStop();
    }
}
