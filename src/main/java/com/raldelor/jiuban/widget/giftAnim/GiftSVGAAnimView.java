/*
 * Plays an SVGA animation loaded from the item's URL. startAnimation notifies the bagging
 * callback, then parses the file asynchronously. On completion it shows the view, tags the player
 * with the item, starts playback and notifies the delegate. When playback finishes, the item's own
 * callback may decide whether the view stops; without one the view always stops. stopAnimation
 * hides the view, stops the player, notifies the delegate unless forbidden, and then notifies the
 * bagging callback.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.jiuban.R;
import com.galnoro.common.commonUtils.log.Logger;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;

/**
 * 礼物通用SVGA动画
 *
 */

public class GiftSVGAAnimView extends BaseGiftAnimView {

    private static final String TAG = "GiftSVGAAnimView";

    @BindView(R.id.svga_anim_view)
    SVGAImageView animView;

    /**
     * One dynamic entity is reused for every play and passed along with each parsed video.
     */
    private SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
    /**
     * Gets onBaggingStart on each startAnimation call and onBaggingFinish on each stop, including
     * stops for empty items or failed parses.
     */
    private BaggingCallback baggingCallback;


    public GiftSVGAAnimView(Context context) {
        super(context);
    }

    public GiftSVGAAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftSVGAAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GiftSVGAAnimView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setBaggingCallback(BaggingCallback baggingCallback) {
        this.baggingCallback = baggingCallback;
    }

    @Override
    protected void initView(Context context) {

        mAnimType = E_ANIM_TYPE.ASVG;

        inflate(context, R.layout.layout_room_gift_svga, this);
        // Binding must follow inflate, because the player is looked up in the inflated layout;
        // animView is null before this.
        ButterKnife.bind(this);

        animView.setClearsAfterStop(true);
        setUpCallback();
    }

    private void setUpCallback() {

        animView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                return;
            }

            @Override
            public void onFinished() {
                Logger.info("Animation", "GiftSVGAAnimView::onFinished %s", Thread.currentThread().toString());
                GiftAnimItem animItem = null;
                // The tag holds the item of the current play; it is set only once parsing
                // completes.
                if (null != animView.getTag()) {
                    animItem = (GiftAnimItem) animView.getTag();
                }

                if (null != animItem && null != animItem.callBack) {
                    // Returning true lets the view stop and notify the delegate; returning false
                    // leaves it shown, and the item's callback then owns the stop.
                    if (animItem.callBack.onFinished(GiftSVGAAnimView.this)) {
                        stopAnimation();
                    }
                } else {
                    stopAnimation();
                }
            }

            @Override
            public void onRepeat() {
                return;
            }

            @Override
            public void onStep(int frame, double percentage) {
                return;
            }
        });
    }

    @Override
    public void startAnimation(GiftAnimItem item) {

        // Fired even for an invalid item, whose immediate stop then sends onBaggingFinish, so
        // start and finish stay paired.
        if (null != baggingCallback) {
            baggingCallback.onBaggingStart();
        }

        // A null item or an empty URL stops at once, telling the delegate of a stop that had no
        // matching start.
        if (null == item || TextUtils.isEmpty(item.anim)) {
            stopAnimation();
            return;
        }

        SVGAParser parser = new SVGAParser(getContext());

        try {
            // A malformed URL throws here and is caught below, where it is turned into a stop.
            parser.parse(new URL(item.anim), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // The view is shown and the delegate told of the start only after the parse
                    // succeeds, on the parser's callback.
                    setVisibility(VISIBLE);
                    animView.setTag(item);
                    animView.setVideoItem(videoItem, dynamicEntity);
                    animView.startAnimation();
                    if (null != delegate) {
                        delegate.onAnimationStart(mAnimType);
                    }
                }

                @Override
                public void onError() {
                    stopAnimation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            stopAnimation();
        }
    }

    @Override
    public void stopAnimation() {
        stopAnimation(false);
    }

    @Override
    public void stopAnimation(boolean forbidDelegate) {
        setVisibility(INVISIBLE);
        animView.stopAnimation();
        if (!forbidDelegate && null != delegate) {
            delegate.onAnimationStop(mAnimType);
        }

        // Runs on every stop, even when forbidDelegate suppresses the delegate.
        if (null != baggingCallback) {
            baggingCallback.onBaggingFinish();
        }
    }

    public interface BaggingCallback {
        void onBaggingStart();

        void onBaggingFinish();
    }
}
