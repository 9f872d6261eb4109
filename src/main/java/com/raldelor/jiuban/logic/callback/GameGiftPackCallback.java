/*
 * Listeners for game gift packs: the pack info load result, a click to get one AppGiftInfo gift,
 * and clicks on the QQ or WX entry of a GameCenter.
 */
package com.raldelor.jiuban.logic.callback;

import com.raldelor.jiuban.api.bean.GameGiftPackInfo;

public interface GameGiftPackCallback {

    public interface GameGiftInfoResult {
        void onGameGiftPackInfo(GameGiftPackInfo info);

        void onGameGiftPackInfoFailed();
    }

    public interface GameGiftPackClick {
        void onGetGiftPackClicked(GameGiftPackInfo.AppGiftInfo info);
    }

    public interface GameCenterClick {
        void onQQCliked(GameGiftPackInfo.GameCenter gameCenter);

        void onWXCliked(GameGiftPackInfo.GameCenter gameCenter);
    }
}
