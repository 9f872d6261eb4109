package com.raldelor.jiuban.logic.callback;

/**
 * There is one method per banner kind. The watering and luxury counts each arrive with a matching
 * total.
 */
public interface RoomBannerCallback {
    void normalGiftBanner(String banner);
    void wateringGiftBanner(String giftImgUrl, int pondWateringCount, int totalPondWateringCount);
    void luxuryGiftBanner(String giftImgUrl, int luxuryGiftNum, int totalLuxuryGiftNum);

}
