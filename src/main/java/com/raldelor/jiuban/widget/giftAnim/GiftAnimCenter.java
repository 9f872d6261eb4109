/*
 * Schedules incoming gift items onto six animation views and acts as the delegate of all of them.
 * addGiftInfo sorts each item into a queue. startAnimation then feeds three lanes: broadcast, SVGA
 * and a main lane. In the main lane a count of 1314 outranks 520, which outranks the 188/66 banner
 * and the 10 notice, and a higher tier stops the lower views before it plays. onAnimationStop
 * frees a lane and pulls the next item. init must run first, but it starts nothing itself, so
 * items queued before it wait for the next addGiftInfo.
 */
package com.raldelor.jiuban.widget.giftAnim;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GiftAnimCenter implements GiftAnimListener {
    private static final String TAG = "GiftAnimCenter";

    private BurstGiftAnimation m1314AnimView;
    private Gift520AnimView m520AnimView;
    private GiftBannerAnimView m188AnimView;
    private GiftNoticeAnimView m10AnimView;
    private GiftSVGAAnimView mSvgAnimView;
    private GiftBroadcastAnimView mBroadcastAnimView;

    /**
     * One FIFO queue per kind; items are always taken with remove(0).
     */
    private List<GiftAnimItem> gift1314items = new ArrayList<>();
    private List<GiftAnimItem> gift520items = new ArrayList<>();
    private List<GiftAnimItem> gift188items = new ArrayList<>();
    private List<GiftAnimItem> gift10items = new ArrayList<>();
    private List<GiftAnimItem> giftSVGitems = new ArrayList<>();
    private List<GiftAnimItem> giftBroadcastitems = new ArrayList<>();

    /**
     * The three booleans mark busy lanes. anim_type is the main-lane animation playing, and NONE
     * when that lane is free.
     */
    private boolean isInit = false;
    private boolean isNoticeShown = false;
    private boolean isSVGAAnim = false;
    private boolean isBroadcastAnim = false;

    private E_ANIM_TYPE anim_type = E_ANIM_TYPE.NONE;

    //need call after view init
    public void init(BurstGiftAnimation m1314AnimView, Gift520AnimView m520AnimView, GiftBannerAnimView m188AnimView, GiftNoticeAnimView m10AnimView, GiftSVGAAnimView svgAnimView, GiftBroadcastAnimView broadcastAnimView) {
        this.m1314AnimView = m1314AnimView;
        this.m520AnimView = m520AnimView;
        this.m188AnimView = m188AnimView;
        this.m10AnimView = m10AnimView;
        this.mSvgAnimView = svgAnimView;
        this.mBroadcastAnimView = broadcastAnimView;

        this.m1314AnimView.setAnimDelegate(this);
        this.m520AnimView.setAnimDelegate(this);
        this.m188AnimView.setAnimDelegate(this);
        this.m10AnimView.setAnimDelegate(this);
        this.mSvgAnimView.setAnimDelegate(this);
        this.mBroadcastAnimView.setAnimDelegate(this);
        isInit = true;
    }

    public void setGiftBroadcastAnimListener(GiftBroadcastAnimListener listener) {
        mBroadcastAnimView.setListener(listener);
    }

    public void addGiftInfo(GiftAnimItem item) {
        if (item.broadcast) {
            giftBroadcastitems.add(item);
            if (isInit) {
                startAnimation();
            }
            return;
        }
        // An item with a non-empty anim joins the SVGA queue and may also match a count, so one
        // item can drive two views. A non-broadcast item with an empty anim and a count other than
        // 1314, 520, 188, 66 or 10 is dropped.
        if (!TextUtils.isEmpty(item.anim)) {
            giftSVGitems.add(item);
        }

        if (item.count == 1314) {
            gift1314items.add(item);
        } else if (item.count == 520) {
            gift520items.add(item);
        } else if (item.count == 188 || item.count == 66) {
            gift188items.add(item);
        } else if (item.count == 10) {
            gift10items.add(item);
        }

        if (isInit) {
            startAnimation();
        }
    }

    public void addGiftInfo(GiftAnimItem item, GiftSVGAAnimView.BaggingCallback callback) {
        // The callback is set on the single shared SVGA view, not stored on the item.
        mSvgAnimView.setBaggingCallback(callback);
        addGiftInfo(item);
    }

    public void cleanAllAnimation() {
        gift1314items.clear();
        gift520items.clear();
        gift188items.clear();
        gift10items.clear();
        giftSVGitems.clear();
        giftBroadcastitems.clear();

        if (isInit) {
            anim_type = E_ANIM_TYPE.NONE;
            // Uses force true, which keeps Gift520AnimView from reporting onAnimationStop during
            // the clear. The lane flags are reset by hand below.
            stopAnimation(anim_type);
            mSvgAnimView.stopAnimation(true);
            mBroadcastAnimView.stopAnimation(true);
            isSVGAAnim = false;
            isBroadcastAnim = false;
        }
    }

    private void startAnimation() {
        if (!isInit) {
            return;
        }
        if (gift1314items.isEmpty() && gift520items.isEmpty() && gift188items.isEmpty() && gift10items.isEmpty() && giftSVGitems.isEmpty() && giftBroadcastitems.isEmpty()) {
            // A banner or notice still playing runs to its end.
            if (anim_type == E_ANIM_TYPE.NONE && !isNoticeShown) {
                stopAnimation(anim_type);
            }
            return;
        }
        // The broadcast and SVGA lanes do not depend on the main lane or on each other, so both
        // can start in the same call.
        if (!giftBroadcastitems.isEmpty() && !isBroadcastAnim) {
            GiftAnimItem item = giftBroadcastitems.remove(0);
            mBroadcastAnimView.startAnimation(item);
            isBroadcastAnim = true;
        }

        if (!giftSVGitems.isEmpty() && !isSVGAAnim) {
            GiftAnimItem item = giftSVGitems.remove(0);
            mSvgAnimView.startAnimation(item);
            isSVGAAnim = true;
        }

        // A queued 1314 item always takes priority and starts unless a 1314 is already playing.
        // Before it starts, stopAnimation(A1314) silences the 520, banner and notice views.
        if (!gift1314items.isEmpty()) {
            if (this.anim_type != E_ANIM_TYPE.A1314) {
                stopAnimation(E_ANIM_TYPE.A1314);
                GiftAnimItem item = gift1314items.remove(0);
                m1314AnimView.startAnimation(item);
                this.anim_type = E_ANIM_TYPE.A1314;
            }
        } else if (!gift520items.isEmpty()) {
            // A 520 item starts only while the current type's value is below A520's; otherwise it
            // waits for the next stop callback.
            if (this.anim_type.value() < E_ANIM_TYPE.A520.value()) {
                stopAnimation(E_ANIM_TYPE.A520);
                GiftAnimItem item = gift520items.remove(0);
                m520AnimView.startAnimation(item);
                this.anim_type = E_ANIM_TYPE.A520;
            }
        } else {
            if (!gift188items.isEmpty() && anim_type.value() < E_ANIM_TYPE.A188.value()) {
                GiftAnimItem item = gift188items.remove(0);
                m188AnimView.startAnimation(item);
                this.anim_type = E_ANIM_TYPE.A188;
            }
            // The banner and the notice can start in the same call, because this check reads
            // anim_type after it may have become A188, and A188 passes the <= test.
            if (!gift10items.isEmpty() && anim_type.value() <= E_ANIM_TYPE.A188.value()) {
                if (!isNoticeShown) {
                    GiftAnimItem item = gift10items.remove(0);
                    m10AnimView.startAnimation(item);
                    isNoticeShown = true;
                }
            }
        }
    }

    /**
     * Silences the views below the given tier with force true. isNoticeShown is reset here because
     * the forced stop leaves it to this method. Types other than A1314, A520 and NONE stop
     * nothing.
     */
    private void stopAnimation(E_ANIM_TYPE type) {
        if (!isInit) {
            return;
        }
        if (type == E_ANIM_TYPE.A1314) {
            m520AnimView.stopAnimation(true);
            m188AnimView.stopAnimation(true);
            m10AnimView.stopAnimation(true);
            isNoticeShown = false;
        } else if (type == E_ANIM_TYPE.A520) {
            m188AnimView.stopAnimation(true);
            m10AnimView.stopAnimation(true);
            isNoticeShown = false;
        } else if (type == E_ANIM_TYPE.NONE) {
            m1314AnimView.stopAnimation(true);
            m520AnimView.stopAnimation(true);
            m188AnimView.stopAnimation(true);
            m10AnimView.stopAnimation(true);
            isNoticeShown = false;
        }
    }

    @Override
    public void onAnimationStart(E_ANIM_TYPE type) {
    }

    @Override
    public void onAnimationStop(E_ANIM_TYPE type) {
        // The end of a notice only clears its flag, then falls through to startAnimation.
        if (type == E_ANIM_TYPE.A10) {
            isNoticeShown = false;
        } else if (type == E_ANIM_TYPE.ASVG) {
            // SVGA and broadcast ends chain the next item from their own queue and return without
            // touching the main lane.
            isSVGAAnim = false;
            if (!giftSVGitems.isEmpty()) {
                GiftAnimItem item = giftSVGitems.remove(0);
                mSvgAnimView.startAnimation(item);
                isSVGAAnim = true;
            }
            return;
        } else if (type == E_ANIM_TYPE.BROADCAST) {
            isBroadcastAnim = false;
            if (!giftBroadcastitems.isEmpty()) {
                GiftAnimItem item = giftBroadcastitems.remove(0);
                mBroadcastAnimView.startAnimation(item);
                isBroadcastAnim = true;
            }
            return;
        } else {
            // Any other type frees the main lane, and startAnimation then picks the highest queued
            // tier.
            this.anim_type = E_ANIM_TYPE.NONE;
        }
        startAnimation();
    }

}
