package com.raldelor.jiuban.logic.callback;

/**
 * There is one method per banner kind. The watering and luxury banners arrive as text with the
 * room id and the room lock.
 */
public interface RoomBannerCallback {
    void normalGiftBanner(String banner);
    void wateringGiftBanner(String text, int roomId, int isLock);
    void luxuryGiftBanner(String text, int roomId, int isLock);

}
