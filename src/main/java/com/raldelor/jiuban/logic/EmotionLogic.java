/*
 * Fetches the list of animated emotions from the server, keeps it in memory and serves filtered
 * views of it. A successful queryEmotionInfo stores the parsed AnimEmotion in the emotions field
 * and then tells EmotionCallback observers, and a failure tells them instead. getEmotions and
 * getEmotionById return null and start a query while nothing is cached, so callers must wait for
 * onEmotionInfoSuccess and ask again. initEmotionImg preloads every image of every entry through
 * ImageCache and reads emotions without a null check, so call it only after a query has succeeded.
 */
package com.raldelor.jiuban.logic;

import android.view.View;

import com.raldelor.jiuban.api.bean.AnimEmotion;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.EmotionCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.cache.ImageCache;
import com.galnoro.common.commonUtils.basicUtils.BasicUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class EmotionLogic extends BaseLogic {
    private static final String TAG = "EmotionLogic";
    /**
     * Null until the first successful response, and then replaced whole by each later success,
     * never cleared.
     */
    private AnimEmotion emotions = null;

    @Override
    public void init() {
    }

    public void queryEmotionInfo() {
        Logger.info(TAG, "EmotionLogic::queryEmotionInfo");
        new RequestBuilder<AnimEmotion>()
                .url(getUrl("emotion/list"))
                .addParams("app_version", String.valueOf(BasicUtils.getVersionCode(getContext())))
                .addParams("api_version", AppConfig.getApiVersion())
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errorMsg, String method, int statusCode) {
                        Logger.error(TAG, "EmotionLogic::queryEmotionInfo errMsg: " + errorMsg);
                        // Observers that earlier got null from getEmotions or getEmotionById learn
                        // here that no data will arrive from this attempt.
                        NotificationCenter.INSTANCE
                                .getObserver(EmotionCallback.class)
                                .onEmotionInfoFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<AnimEmotion>() {
                    @Override
                    public void onSuccess(AnimEmotion animEmotion, String method, int statusCode) {
                        Logger.info(TAG, "EmotionLogic::queryEmotionInfo success.");
                        // The field is set before observers are notified, so an observer that
                        // calls getEmotions from onEmotionInfoSuccess already sees the new list.
                        emotions = animEmotion;
                        NotificationCenter.INSTANCE
                                .getObserver(EmotionCallback.class)
                                .onEmotionInfoSuccess();
                    }
                })
                .build();
    }

    public void initEmotionImg() {
        Logger.info(TAG, "EmotionLogic::initEmotionImg");
        for (AnimEmotion.EmotionEntity entity : emotions.getEmotionlist()) {
            for (int i = 0; i < entity.getImgs().size(); ++i) {
                // A failed image is only logged, with no retry, so it is fetched again only when
                // someone loads it later.
                ImageCache.getInstance().loadImage(entity.getImgs().get(i), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
                        Logger.error(TAG, "EmotionLogic::initEmotionImg onLoadingFailed: " + imageUri);
                    }
                });
            }
        }
    }

    public ArrayList<AnimEmotion.EmotionEntity> getEmotions() {
        Logger.info(TAG, "EmotionLogic::getEmotions");
        // While nothing is cached, each call sends another request and returns null, so repeated
        // calls before the first reply each fire a request.
        if (emotions == null) {
            queryEmotionInfo();
            return null;
        }

        ArrayList<AnimEmotion.EmotionEntity> emotionEntities = new ArrayList<>();
        for (AnimEmotion.EmotionEntity entity : emotions.getEmotionlist()) {
            // Poker entries are kept only if the current room has poker, and slot entries only if
            // it has slot; hidden entries are dropped; every other type is kept. Example: entries
            // [poker, slot, hide, other] in a room with slot only give [slot, other].
            if (entity.getType() == AnimEmotion.TYPE_EMOTION_POKER) {
                if (RoomLogic.getInstance().getRoomData().hasPoker()) {
                    emotionEntities.add(entity);
                }
            } else if (entity.getType() == AnimEmotion.TYPE_EMOTION_SLOT) {
                if (RoomLogic.getInstance().getRoomData().hasSlot()) {
                    emotionEntities.add(entity);
                }
            } else if (entity.getType() != AnimEmotion.TYPE_EMOTION_HIDE) {
                emotionEntities.add(entity);
            }
        }
        return emotionEntities;
    }

    /**
     * Linear search that returns the first entry with the id, or null if none matches; unlike
     * getEmotions it does no type filtering, so hidden, poker and slot entries are still found.
     */
    public AnimEmotion.EmotionEntity getEmotionById(int id) {
        if (emotions == null) {
            queryEmotionInfo();
            return null;
        }

        for (AnimEmotion.EmotionEntity entity : emotions.getEmotionlist()) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

}
