/*
 * Shows a cross-room gift notice for five seconds. startAnimation fills the avatars, nicknames,
 * gift icon and text from the item, stores its room id for clicks and starts one animation set on
 * the whole view. The set fades the view in over the first second and keeps running until 5000 ms,
 * when its end listener calls stopAnimation. mIsInAnimation and the nulling of mAnimationSet1 keep
 * a natural end and an outside stop from notifying the delegate twice. Clicks on the container
 * pass the stored room id to the listener.
 */
package com.raldelor.jiuban.widget.giftAnim;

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
import com.galnoro.uibase.components.CircleImageView;

/**
 * 跨房间礼物动画
 */
public class GiftBroadcastAnimView extends BaseGiftAnimView {
    private static final String TAG = "GiftBroadcastAnim";
    /**
     * 渐近渐出动画执行时长
     */
    private static final int DURATION = 1000;
    /**
     * 停留持续时常
     */
    private static final int HOLD_TIME = 5 * DURATION;

    private CircleImageView ivSender;
    private CircleImageView ivReceiver;
    private ImageView ivGiftIcon;
    private TextView tvSenderName;
    private TextView tvReceiverName;
    private TextView tvGiftCount;
    private TextView tvGiftInfo;
    private GiftBroadcastAnimListener listener;
    /**
     * The room id of the most recently started item, which the click handler passes on.
     */
    private int roomid;

    /**
     * 动画集合
     */
    private AnimationSet mAnimationSet1;
    /**
     * True from a start until stopAnimation. The end listener acts only while it is still true.
     */
    private boolean mIsInAnimation = false;

    public GiftBroadcastAnimView(Context context) {
        super(context);
    }

    public GiftBroadcastAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(GiftBroadcastAnimListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initView(Context context) {
        mAnimType = E_ANIM_TYPE.BROADCAST;
        View view = inflate(context, R.layout.layout_room_gift_broadcast, this);
        ivSender = (CircleImageView) view.findViewById(R.id.iv_sender);
        ivReceiver = (CircleImageView) view.findViewById(R.id.iv_receiver);
        ivGiftIcon = (ImageView) view.findViewById(R.id.iv_gift_icon);
        tvGiftCount = (TextView) view.findViewById(R.id.tv_gift_count);
        tvSenderName = (TextView) view.findViewById(R.id.tv_sender);
        tvReceiverName = (TextView) view.findViewById(R.id.tv_receiver);
        tvGiftInfo = (TextView) view.findViewById(R.id.tv_gift_info);
        // Clicks do nothing until setListener has supplied a listener, and they report whatever
        // roomid was last stored.
        view.findViewById(R.id.rl_broadcast_gift_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick(roomid);
                }
            }
        });
    }

    @Override
    public void startAnimation(final GiftAnimItem item) {
        if (item != null) {
            // userData must hold an Integer, otherwise the cast throws.
            roomid = (Integer) item.userData;
            ImageCache.getInstance().displayImage(item.sender.getIcon(), ivSender);
            tvSenderName.setText(item.sender.getNick());
            ImageCache.getInstance().displayImage(item.receiver.getIcon(), ivReceiver);
            tvReceiverName.setText(item.receiver.getNick());
            ImageCache.getInstance().displayImage(item.icon, ivGiftIcon);
            tvGiftInfo.setText(ToolUtil.getString(R.string.gift_broadcast_gift_info, item.gift, item.count));
            tvGiftCount.setText(ToolUtil.getString(R.string.gift_broadcast_gift_count, item.count));
            // Made visible again on every start.
            tvGiftCount.setVisibility(VISIBLE);
            setVisibility(VISIBLE);

            initAnimation();
            // The View overload, so the set fades the whole notice, avatars and text included.
            startAnimation(mAnimationSet1);
            mIsInAnimation = true;
            if (delegate != null) {
                delegate.onAnimationStart(mAnimType);
            }
        } else {
            stopAnimation();
        }
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {
        // true shares the set's interpolator with its children. No duration is set on the set, so
        // it runs as long as its longest child, 5000 ms, and the view stays fully shown after
        // alpha finishes at 1000 ms.
        mAnimationSet1 = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(DURATION);
        // Moves nothing and exists only to stretch the set to HOLD_TIME.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 0);
        translateAnimation.setDuration(HOLD_TIME);
        mAnimationSet1.addAnimation(alphaAnimation);
        mAnimationSet1.addAnimation(translateAnimation);
        initAnimationListener();
    }

    /**
     * 初始化动画监听
     */
    private void initAnimationListener() {
        mAnimationSet1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.info("Animation", "GiftBroadcastAnimView::onAnimationEnd %s", Thread.currentThread().toString());
                if (mIsInAnimation) {
                    // Nulled first, so stopAnimation skips clear and cancel for a set that has
                    // already finished.
                    mAnimationSet1 = null;
                    GiftBroadcastAnimView.this.stopAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void stopAnimation() {
        stopAnimation(false);
    }

    @Override
    public void stopAnimation(boolean isAppExit) {
        // Cleared before the cancel below, so an end callback caused by this stop finds the flag
        // false and does nothing.
        mIsInAnimation = false;
        setVisibility(View.INVISIBLE);
        if (mAnimationSet1 != null) {
            // Detaches the running set from the view and cancels it when a stop comes before the
            // set ends.
            clearAnimation();
            mAnimationSet1.cancel();
        }
        if (!isAppExit && null != delegate) {
            delegate.onAnimationStop(mAnimType);
        }
    }
}
