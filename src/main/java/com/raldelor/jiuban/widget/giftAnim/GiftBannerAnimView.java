/*
 * Plays a 3.4-second banner for one gift. startAnimation fills in the nicknames, gift text and
 * icon, then calls initAnimation to build five fresh animation groups and starts them at once on
 * the banner itself, the light strip, the gift icon and four stars. Every group lasts DURATION and
 * uses its own piecewise interpolator, which maps elapsed fraction to progress, so each part moves
 * only inside its own time window. The banner group's end listener calls stopAnimation, which
 * hides the view, blanks the background and tells the delegate.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物大横幅动画
 */
public class GiftBannerAnimView extends BaseGiftAnimView {

    private static final String TAG = "GiftBannerAnimView";

    /**
     * 整个动画执行时长
     */
    private static final int DURATION = 3400;
    /**
     * Must not exceed the length of mStarStartTime, and startAnimation reads exactly the sets at
     * index 0 to 3, so the two have to stay in step.
     */
    private static final int STAR_COUNT = 4;
    /**
     * 星星第一次出现持续时间占据的百分比
     */
    private static final float START_FIRST_TIME = 0.075f;
    /**
     * 星星第二次消失持续时间占据的百分比
     */
    private static final float START_SECOND_TIME = 0.0393f;

    /**
     * ButterKnife.bind in initView fills these through GiftBannerAnimView_ViewBinding, which
     * assigns the fields directly, so they cannot be private.
     */
    @BindView(R.id.send_gift_bg)
    ImageView ivSendGiftBg;
    @BindView(R.id.iv_gift_icon)
    ImageView ivGiftIcon;
    @BindView(R.id.iv_gift_light)
    ImageView ivGiftLight;
    @BindView(R.id.tv_send_name)
    TextView tvSendName;
    @BindView(R.id.tv_gift_count)
    TextView tvGiftCount;
    @BindView(R.id.iv_star_01)
    ImageView ivStar01;
    @BindView(R.id.iv_star_02)
    ImageView ivStar02;
    @BindView(R.id.iv_star_03)
    ImageView ivStar03;
    @BindView(R.id.iv_star_04)
    ImageView ivStar04;

    /**
     * 横幅出现,消失的动画
     */
    private AnimationSet mAnimSet;
    /**
     * 礼物的动画
     */
    private AnimationSet mAnimIconSet;
    /**
     * 光的动画
     */
    private AnimationSet mAnimLightSet;
    /**
     * 四个星星的动画
     */
    private List<AnimationSet> mStarAnimSets = new ArrayList<>();
    /**
     * 四个星星动画开始时间
     */
    private float[] mStarStartTime = new float[]{0.2143f, 0.2786f, 0.3643f, 0.4607f};
    /**
     * 动画执行时屏幕的宽度
     */
    private int screenWidth;
    /**
     * 开始位移
     */
    private float fromXDelta;
    /**
     * 结束位移
     */
    private float toXDelta;

    public GiftBannerAnimView(Context context) {
        super(context);
    }

    public GiftBannerAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftBannerAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftBannerAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Sets the type reported to the delegate, inflates the banner layout into this view and binds
     * the children. It also reads the screen width once, and every later initAnimationDelta reuses
     * that value. The background starts blank until an item is shown.
     */
    @Override
    protected void initView(Context context) {
        mAnimType = E_ANIM_TYPE.A188;
        inflate(context, R.layout.layout_room_gift_banner , this);
        ButterKnife.bind(this);
        this.screenWidth = BasicUiUtils.getScreenPixWidth(context);
        setTrueImage(false);
    }

    @Override
    public void startAnimation(GiftAnimItem item) {
        if (item != null) {
            // item.sender and item.receiver and their nicknames must be non-null, since getNick()
            // results are used directly.
            String senderNick = item.sender.getNick();
            // Keeps at most the first 5 chars, so "abcdefgh" becomes "abcde" and "abc" is left as
            // it is.
            senderNick =  senderNick.length() > 5 ? senderNick.substring(0, 5) : senderNick;
            String receiverNick = item.receiver.getNick();
            receiverNick = receiverNick.length() > 5 ? receiverNick.substring(0, 5) : receiverNick;
            String sendStr = ToolUtil.getString(R.string.room_send_gift_banner, TextUtils.htmlEncode(senderNick), TextUtils.htmlEncode(receiverNick));
            // The formatted string is parsed as HTML, so markup in the resource is rendered rather
            // than shown as text. The nicknames are HTML-escaped first, so they show as plain text.
            tvSendName.setText(Html.fromHtml(sendStr));
            String giftCount = ToolUtil.getString(R.string.room_send_gift_name_count, item.gift, item.count);
            tvGiftCount.setText(giftCount);
            // Switches to the real banner art only now. stopAnimation blanks it again.
            setTrueImage(true);
            ImageCache.getInstance().displayImage(item.icon, ivGiftIcon);
            setVisibility(VISIBLE);

            // Must run before the starts below: it builds new sets for this item and reads the
            // view's current window position. Each call replaces the sets of the previous item.
            initAnimation();
            // This is the View overload taking an Animation, not this method, so the set moves and
            // fades the whole banner with its children.
            startAnimation(mAnimSet);
            ivGiftLight.startAnimation(mAnimLightSet);
            ivGiftIcon.startAnimation(mAnimIconSet);
            ivStar01.startAnimation(mStarAnimSets.get(0));
            ivStar02.startAnimation(mStarAnimSets.get(1));
            ivStar03.startAnimation(mStarAnimSets.get(2));
            ivStar04.startAnimation(mStarAnimSets.get(3));
            if (delegate != null) {
                delegate.onAnimationStart(mAnimType);
            }
        } else {
            // A null item acts as a stop, so the delegate still hears onAnimationStop.
            stopAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        stopAnimation(false);
    }

    @Override
    public void stopAnimation(boolean isAppExit) {
        // Hides the view and clears the icon and star animations before the delegate is told. With
        // isAppExit true the delegate is not notified.
        setVisibility(INVISIBLE);
        ivGiftIcon.clearAnimation();
        ivStar01.clearAnimation();
        ivStar02.clearAnimation();
        ivStar03.clearAnimation();
        ivStar04.clearAnimation();
        setTrueImage(false);
        if (!isAppExit && null != delegate) {
            delegate.onAnimationStop(mAnimType);
        }
    }

    /**
     * 设置图片是否需要真实数据
     * @param trueImage
     */
    private void setTrueImage(boolean trueImage) {
        if (trueImage) {
            ivSendGiftBg.setImageResource(R.drawable.gift_blue_banner);
        } else {
            // An empty BitmapDrawable leaves the banner background blank while no gift is playing.
            ivSendGiftBg.setImageDrawable(new BitmapDrawable());
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // Reads the current layout position, so the banner must already be laid out for the slide
        // to start and end at the screen edges.
        initAnimationDelta();
        // false lets each child keep its own interpolator. The set's 3400 ms duration is pushed to
        // its children.
        mAnimSet = new AnimationSet(false);
        mAnimSet.setDuration(DURATION);
        // 横幅移动动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setInterpolator(new AlphaInterpolator());
        TranslateAnimation translateAnimation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        translateAnimation.setInterpolator(new TranslateInterpolation());
        mAnimSet.addAnimation(alphaAnimation);
        mAnimSet.addAnimation(translateAnimation);

        // 礼物动画
        mAnimIconSet = new AnimationSet(false);
        mAnimIconSet.setDuration(DURATION);
        // Scales from 0 to full size about the icon's centre, with progress taken from
        // IconScaleInterpolator.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setInterpolator(new IconScaleInterpolator());
        mAnimIconSet.addAnimation(scaleAnimation);

        // 光动画
        mAnimLightSet = new AnimationSet(false);
        mAnimLightSet.setDuration(DURATION);
        AlphaAnimation lightAlpha = new AlphaAnimation(0.0f, 1.0f);
        lightAlpha.setInterpolator(new LightAlphaInterpolator());
        // 120 dp in pixels, the distance the light sweeps to the right during its short window.
        float lightDistance = BasicUiUtils.dip2px(getContext(), 120);
        TranslateAnimation lightTranslate = new TranslateAnimation(0, lightDistance, 0, 0);
        lightTranslate.setInterpolator(new LightTranslateInterpolation());
        mAnimLightSet.addAnimation(lightAlpha);
        mAnimLightSet.addAnimation(lightTranslate);

        // 星星动画
        mStarAnimSets.clear();
        for (int index = 0; index < STAR_COUNT; index++) {
            AnimationSet starSet = new AnimationSet(false);
            starSet.setDuration(DURATION);
            AlphaAnimation starAlpha = new AlphaAnimation(0.0f, 1.0f);
            // Each star gets its own start time, which staggers the four flashes.
            starAlpha.setInterpolator(new StarAlphaInterpolator(mStarStartTime[index]));
            ScaleAnimation starScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            starScale.setInterpolator(new StarScaleInterpolator(mStarStartTime[index]));
            starSet.addAnimation(starAlpha);
            starSet.addAnimation(starScale);
            mStarAnimSets.add(starSet);
        }
        // Only the banner set gets a listener, so its end drives the stop for every part.
        initAnimationListener();
    }

    /**
     * 移动插值器
     */
    private class TranslateInterpolation implements Interpolator{
        @Override
        public float getInterpolation(float input) {
            // Slides halfway in the first 7.5 % (255 ms), holds at 0.5 until 0.9357 (about 3181
            // ms), then covers the rest in the last 0.0643 (about 219 ms). With screenWidth 1080,
            // width 800 and left 140, fromXDelta is 940 and toXDelta is -940, so the hold point
            // lands at offset 0, the laid-out spot.
            if(input < START_FIRST_TIME) {
                return (input / START_FIRST_TIME) * 0.5f;
            } else if(input >= START_FIRST_TIME && input <= 0.9357f) {
                return 0.5f;
            } else {
                return ((input - 0.9357f) / 0.0643f) * 0.5f + 0.5f;
            }
        }
    }

    /**
     * 透明度插值器
     */
    private class AlphaInterpolator implements Interpolator {

        public AlphaInterpolator() {}

        @Override
        public float getInterpolation(float input) {
            // Fades in over the same 255 ms as the slide-in and stays opaque while the banner
            // holds. It then fades out and reaches 0 exactly at input 1.
            if (input < START_FIRST_TIME) {
                return input / START_FIRST_TIME;
            } else if (input <= 0.9357f) {
                return 1f;
            } else {
                return 1.0f - ((input - 0.9357f) / 0.0643f);
            }
        }
    }

    /**
     * 光渐变插值器
     */
    private class LightAlphaInterpolator implements Interpolator {

        private LightAlphaInterpolator() {

        }

        @Override
        public float getInterpolation(float input) {
            // Off before 0.1821 (about 619 ms) and fully on until 0.3021 (about 1027 ms), then off
            // again, with no fade at either edge.
            if (input < 0.1821f) {
                return 0.0f;
            } else if(input >= 0.1821f && input <= 0.3021f){
                return 1.0f;
            } else {
                return 0.0f;
            }
        }
    }

    /**
     * 光移动插值器
     */
    private class LightTranslateInterpolation implements Interpolator {

        private LightTranslateInterpolation() {
        }

        @Override
        public float getInterpolation(float input) {
            // Moves the light linearly across the same window in which its alpha is on, and leaves
            // it at the full 120 dp afterwards.
            if (input < 0.1821f) {
                return 0f;
            } else if (input >= 0.1821f && input <= 0.3021f) {
                return ((input - 0.1821f) / (0.3021f - 0.1821f));
            } else {
                return 1.0f;
            }
        }
    }

    /**
     * 礼物图标缩放插值器
     */
    private class IconScaleInterpolator implements Interpolator {

        private IconScaleInterpolator() {
        }

        @Override
        public float getInterpolation(float input) {
            // Hidden until 255 ms, the icon grows to full size by 0.1178 (about 400 ms), dips to
            // 0.8 by 0.15 (510 ms) and is back to 1 by 0.1821 (about 619 ms). For example, input
            // 0.13 gives 1 − 0.2 × 0.0122 / 0.0322 ≈ 0.924.
            if (input < 0.075f) {
                return 0.0f;
            } else if (input >= 0.075f && input <= 0.1178f) {
                return ((input - 0.075f) / (0.1178f - 0.075f));
            } else if (input > 0.1178f && input <= 0.15f) {
                return 1.0f - (0.2f * (input - 0.1178f) / (0.15f - 0.1178f));
            } else if (input > 0.15f && input <= 0.1821f) {
                return 0.8f + (0.2f * (input - 0.15f) / (0.1821f - 0.15f));
            } else {
                return 1.0f;
            }
        }
    }

    /**
     * 星星渐出插值器
     */
    private class StarAlphaInterpolator implements Interpolator {

        private float startTime = 0.0f;
        private float oneTime;
        private float twoTime;

        /**
         * For the first star, 0.2143 gives oneTime 0.2893 and twoTime 0.3286, which is about 729,
         * 984 and 1117 ms into the 3400 ms run.
         */
        public StarAlphaInterpolator(float startTime) {
            this.startTime = startTime;
            this.oneTime = startTime + START_FIRST_TIME;
            this.twoTime = oneTime + START_SECOND_TIME;
        }

        @Override
        public float getInterpolation(float input) {
            // Rises linearly to 1 at oneTime, falls back to 0 at twoTime and stays 0 outside that
            // span.
            if (input < startTime) {
                return 0.0f;
            } else if(input >= startTime && input <= oneTime) {
                return (input - startTime) / START_FIRST_TIME;
            } else if (input > oneTime && input <= twoTime) {
                return 1f - ((input - oneTime) / START_SECOND_TIME);
            } else {
                return 0f;
            }
        }
    }

    /**
     * 星星缩放插值器
     */
    private class StarScaleInterpolator implements Interpolator {

        private float startTime = 0.0f;

        public StarScaleInterpolator(float startTime) {
            this.startTime = startTime;
        }

        @Override
        public float getInterpolation(float input) {
            // Grows over the same span as the fade-in and then holds at 1. After twoTime the star
            // is full size but invisible because its alpha is 0.
            if (input < startTime) {
                return 0.0f;
            } else if(input >= startTime && input <= startTime + START_FIRST_TIME) {
                return (input - startTime) / START_FIRST_TIME;
            } else {
                return 1f;
            }
        }
    }

    /**
     * 设置线性动画啊所需要的值
     */
    private void initAnimationDelta() {
        int[] location = new int[2];
        // Gives the view's left and top in window coordinates, and only the left value is used.
        getLocationInWindow(location);
        // This local is the view's own measured width. It is 0 until the view has been measured.
        int width = getMeasuredWidth();
        // The start offset puts the view's left edge at the screen's right edge. The end offset
        // puts its right edge at the window's left edge.
        fromXDelta = this.screenWidth - location[0];
        toXDelta = 0 - location[0] - width;
    }

    /**
     * 初始化动画监听
     */
    private void initAnimationListener() {
        mAnimSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.info("Animation", "GiftBannerAnimView::onAnimationEnd %s", Thread.currentThread().toString());
                // The banner set ending is what ends the show: this hides the view and notifies
                // the delegate.
                GiftBannerAnimView.this.stopAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
