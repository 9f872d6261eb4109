/*
 * Plays room banners one at a time. addAnim queues a RoomBanner, and startAnim takes the head of
 * the queue only while nothing is playing. When an animation ends, its handler hides that
 * TextView, clears isPlaying and calls startAnim again, so queued banners play back to back in the
 * order they were added.
 */
package com.raldelor.jiuban.ui.room.banner;

import android.text.Html;
import android.view.View;
import android.view.animation.Animation;

import java.util.LinkedList;
import java.util.List;

public class BannerAnimCeter {
    private List<RoomBanner> roomBannerAnimList = new LinkedList<>();
    /**
     * True from the moment a banner is taken off the queue until its onAnimationEnd runs; this
     * stops two banners from animating at once.
     */
    private boolean isPlaying = false;

    public void addAnim(RoomBanner bannerInfo){
        roomBannerAnimList.add(bannerInfo);
        startAnim();
    }

    private void startAnim() {
        if (roomBannerAnimList.isEmpty()) {
            return;
        }

        if (!isPlaying) {
            final RoomBanner banner = roomBannerAnimList.get(0);
            // The banner is removed before its animation starts, so it plays only once.
            roomBannerAnimList.remove(0);
            isPlaying = true;
            banner.getBannerAnim().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isPlaying = true;
                    banner.getBannerView().setVisibility(View.VISIBLE);
                    // The message is parsed as HTML and set on the view only when the animation
                    // begins.
                    banner.getBannerView().setText(Html.fromHtml(banner.getBannerMsg()));
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isPlaying = false;
                    banner.getBannerView().setVisibility(View.GONE);
                    startAnim();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            banner.getBannerView().startAnimation(banner.getBannerAnim());
        }
    }

}
