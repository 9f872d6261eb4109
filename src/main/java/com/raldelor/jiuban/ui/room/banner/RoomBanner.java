/*
 * Holds a banner TextView, its HTML message and the Animation that BannerAnimCeter runs on that
 * view; all three are set in the constructor and only read afterwards.
 */
package com.raldelor.jiuban.ui.room.banner;

import android.view.animation.Animation;
import android.widget.TextView;

public class RoomBanner {
    private TextView bannerView;
    private String bannerMsg;
    private Animation bannerAnim;

    public RoomBanner(TextView bannerView, String bannerMsg, Animation bannerAnim) {
        this.bannerView = bannerView;
        this.bannerMsg = bannerMsg;
        this.bannerAnim = bannerAnim;
    }

    public TextView getBannerView() {
        return bannerView;
    }

    public String getBannerMsg() {
        return bannerMsg;
    }

    public Animation getBannerAnim() {
        return bannerAnim;
    }
}
