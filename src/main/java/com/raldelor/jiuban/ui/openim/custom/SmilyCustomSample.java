package com.raldelor.jiuban.ui.openim.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.mobileim.utility.IMSmilyCache;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.widget.emoInput.EmojiCodeParser;
import com.galnoro.common.commonUtils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 定制OpenIM表情：the SDK's default smiley set is switched off and the app's own emoji set (the
 * one the room chat uses, EmojiCodeParser) is put into the IM smiley cache, keyed by the emoji
 * text, at the size set with setSmileySize. Called once from OpenImHelper when the default
 * smileys are ready.
 */
public class SmilyCustomSample {
    private static final String TAG = "SmilyCustomSample";

    /**
     * Smiley set types for setSmileySize.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_EMOJI = 1;

    private static boolean defaultSmileyHidden = false;

    /**
     * Display size per type, in percent of the image's own size.
     */
    private static int defaultSizePercent = 100;
    private static int emojiSizePercent = 100;

    /**
     * Emoji texts this class put into the cache, so a later size change can rescale them.
     */
    private static final List<String> addedEmoji = new ArrayList<String>();

    public static synchronized void hideDefaultSmiley() {
        Logger.info(TAG, "SmilyCustomSample::hideDefaultSmiley");
        defaultSmileyHidden = true;
    }

    public static synchronized boolean isDefaultSmileyHidden() {
        return defaultSmileyHidden;
    }

    public static synchronized void addEmojiSmiley() {
        Context context = CRApplication.getAppContext();
        if (context == null) {
            return;
        }
        EmojiCodeParser parser = new EmojiCodeParser();
        IMSmilyCache cache = IMSmilyCache.getInstance();
        for (Long tag : parser.getTags()) {
            String text = parser.getEmojiCode(tag);
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            try {
                Drawable drawable = context.getResources().getDrawable(parser.tagToResId(tag));
                scale(drawable, emojiSizePercent);
                cache.put(text, drawable);
                if (!addedEmoji.contains(text)) {
                    addedEmoji.add(text);
                }
            } catch (Exception e) {
                Logger.error(TAG, "SmilyCustomSample::addEmojiSmiley no image for " + tag);
            }
        }
        Logger.info(TAG, "SmilyCustomSample::addEmojiSmiley %d emoji", addedEmoji.size());
    }

    /**
     * @param type TYPE_DEFAULT or TYPE_EMOJI
     * @param sizePercent display size in percent of the image's own size
     */
    public static synchronized void setSmileySize(int type, int sizePercent) {
        if (sizePercent <= 0) {
            return;
        }
        if (type == TYPE_EMOJI) {
            emojiSizePercent = sizePercent;
            IMSmilyCache cache = IMSmilyCache.getInstance();
            for (String text : addedEmoji) {
                Drawable drawable = cache.get(text);
                if (drawable != null) {
                    scale(drawable, sizePercent);
                }
            }
        } else if (type == TYPE_DEFAULT) {
            defaultSizePercent = sizePercent;
        }
    }

    public static synchronized int getSmileySize(int type) {
        return type == TYPE_EMOJI ? emojiSizePercent : defaultSizePercent;
    }

    private static void scale(Drawable drawable, int percent) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        if (w > 0 && h > 0) {
            drawable.setBounds(0, 0, w * percent / 100, h * percent / 100);
        }
    }
}
