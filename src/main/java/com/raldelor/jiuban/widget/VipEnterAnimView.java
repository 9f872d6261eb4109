/*
 * Shows a queue of VIP entry banners one at a time. Each name slides in from beyond the left edge
 * of the screen, rests centered, then slides out past the right edge, fading in and out as it
 * goes. addVIP queues an entry and tries to start. startAnimation takes the head of the queue only
 * when nothing is playing, and the end callback clears the busy flag and calls startAnimation
 * again. Entries therefore play back to back until the queue is empty and the view hides. A frame
 * animation on the background restarts with each entry.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.ArrayList;

public class VipEnterAnimView extends RelativeLayout {
    private static final String TAG = "VipEnterAnimView";

    private static final int DURATION = 2200;

    private int screenWidth;
    /**
     * True from the start of one banner until its end callback; startAnimation checks it, so a new
     * entry waits in the queue instead of cutting off the current one.
     */
    private boolean mIsInAnimation = false;
    private float fromXDelta;
    private float toXDelta;
    private AnimationSet mAnimSet;

    TextView tvNickName;
    RelativeLayout rlBackground;

    RelativeLayout rlContainer;

    /**
     * First-in, first-out queue: items are added at the end and taken from index 0.
     */
    private ArrayList<VipAnimationItem> animItems = new ArrayList<>();

    AnimationDrawable animationDrawable;

    public VipEnterAnimView(Context context) {
        super(context);

        init();
    }

    public VipEnterAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public VipEnterAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public VipEnterAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init () {
        // Inflating must come before ButterKnife.bind, because the bound views come from this
        // layout.
        inflate(getContext(), R.layout.layout_room_vip_amin, this);
        ButterKnife.bind(this);
        screenWidth = BasicUiUtils.getScreenPixWidth(getContext());
        // The background of rlBackground must be an AnimationDrawable, or this cast throws.
        animationDrawable= (AnimationDrawable) rlBackground.getBackground();
    }

    public void addVIP(String nick, int vip) {
        // Levels that ToolUtil.isVIP rejects are dropped without being queued.
        if (ToolUtil.isVIP(vip)) {
            animItems.add(new VipAnimationItem(vip, nick));

            startAnimation();
        }
    }

    public void cleanAllVIPAnim() {
        animItems.clear();

        stopAnimation();
    }

    public void startAnimation() {
        // Nothing left to show, so hide the view; this is how the chain of end callbacks finishes.
        if (animItems.isEmpty()){
            stopAnimation();

            return;
        }

        // Busy: the entry just added stays queued and plays when the current banner's end callback
        // calls back here.
        if (mIsInAnimation) {
            return;
        }

        VipAnimationItem vipAnimationItem = animItems.remove(0);

        if (vipAnimationItem != null) {
            String welcome = ToolUtil.getString(R.string.vip_enter_text, vipAnimationItem.getNick());

            Spannable spNickName = ToolUtil.parseVipChatMessage(tvNickName, welcome, vipAnimationItem.getVip());

            tvNickName.setText(spNickName);


            setVisibility(VISIBLE);
            // Built fresh for each entry, so the deltas use the view's current position and width.
            initAnimation();
            startAnimation(mAnimSet);
            // Stopping first makes start() play from the first frame, because
            // AnimationDrawable.start() does nothing while it is already running.
            animationDrawable.stop();
            animationDrawable.start();
            mIsInAnimation = true;
        }else {
            stopAnimation();
        }

    }

    public void stopAnimation() {
        setVisibility(INVISIBLE);
        mIsInAnimation = false;

        clearAnimation();
        animationDrawable.stop();
    }

    private void initAnimation() {
        initAnimationDelta();
        // 创建主动画集
        mAnimSet = new AnimationSet(false);
        mAnimSet.setDuration(DURATION);
        // 创建动画序列
        AlphaAnimation alphaAnimation = new AlphaAnimation(0,1);
        alphaAnimation .setInterpolator(new AlphaInterpolator());
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        translateAnimation.setInterpolator(new TranslateInterpolation());

        mAnimSet.addAnimation(alphaAnimation);
        mAnimSet.addAnimation(translateAnimation);

        initAnimationListener();

    }

    private void initAnimationListener() {
        mAnimSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsInAnimation = false;

                // Chains to the next queued entry, or hides the view when the queue is empty.
                startAnimation();
            }
        });
    }

    private void initAnimationDelta() {
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = location[0];
        int measuredWidth = getMeasuredWidth();

        // Both deltas are relative to the view's own left edge x in the window: toXDelta puts that
        // edge at the screen's right edge, and fromXDelta puts the view's right edge at the
        // screen's left edge. With a 1080 screen, x 0 and width 600, the move runs from -600 to
        // 1080. At the interpolator's hold value of 0.5 the delta is 240, so the view spans 240 to
        // 840 and is centered.
        toXDelta = screenWidth - x;// 移到屏幕右侧之外
        fromXDelta = 0 - x - measuredWidth;// 从屏幕左侧之外开始
    }


    private class VipAnimationItem {
        private int vip;
        private String nick;

        public VipAnimationItem(int vip, String nick){
            this.vip = vip;
            this.nick = nick;
        }

        public int getVip() {
            return vip;
        }

        public void setVip(int vip) {
            this.vip = vip;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
    }

    private class AlphaInterpolator implements Interpolator {

        /**
         * @param input ,0到1之间的数。 0开始,1代表结束
         */
        @Override
        public float getInterpolation(float input) {
            // At 2200 ms, the fade-in lasts about 325 ms (0.1475) and full opacity holds until
            // about 1767 ms (0.8033). The last stretch fades back to about 0, since 0.19669998 is
            // 1 - 0.8033.
            if (input < 0.1475) {
                //第一部分,淡入
                return input / 0.1475f;
            } else if (input >= 0.1475f && input <= 0.8033f) {
                //第二部分,保持不透明
                return 1.0f;
            } else {
                //第三部分,淡出
                return 1.0f - (input - 0.8033f) / 0.19669998f;
            }
        }

    }

    private class TranslateInterpolation implements Interpolator {

        /**
         * @param input ,0到1之间的数。 0开始,1代表结束
         */
        @Override
        public float getInterpolation(float input) {
            // Same three phases as the alpha. The first phase covers half the travel, and the hold
            // keeps 0.5 so the view rests centered. The last phase covers the second half and
            // reaches about 1 at the end.
            if (input < 0.1475) {
                //第一部分,移到中间
                return input / 0.1475f * 0.5f;
            } else if (input >= 0.1475f && input <= 0.8033f) {
                //第二部分,停在中间
                return 0.5f;
            } else {
                //第三部分,移出
                return (input - 0.8033f) / 0.19669998f * 0.5f + 0.5f;
            }
        }

    }
}
