/*
 * Passes a clicked FollowLive card along with the View that received the click.
 */
package com.raldelor.jiuban.logic.callback;

import android.view.View;

import com.raldelor.jiuban.api.bean.FollowLive;

public interface FollowLiveCardCallback {

    public interface FollowLiveCardItem {

        public void onFollowLiveCardClick(FollowLive followLive, View view);
    }

}
