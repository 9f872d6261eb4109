/*
 * Lazily created singleton that sends tag lookups and text-to-image conversion to the
 * ExpressionParser singleton. parseText wraps the input in a new SpannableString and lets the
 * parser add image spans to it.
 */
package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.raldelor.jiuban.widget.gif.ExpressionParser;

import java.util.List;

public class FaceManager {

    private static FaceManager faceManager;
    private EmojiCodeParser emojiCode;

    private FaceManager() {
        emojiCode = new EmojiCodeParser();
    }

    public static FaceManager getInstance() {
        // Created on the first call and reused after that.
        if (faceManager == null) {
            faceManager = new FaceManager();
        }
        return faceManager;
    }

    public int tagToResId(String tag) {
        return ExpressionParser.getInstance().tagToResId(tag);
    }

    public List<String> getTags() {
        return ExpressionParser.getInstance().getTags();
    }

    /**
     * 文本转换成表情
     *
     * @param outPx
     *            像素
     */
    public Spannable parseText(Context context, String in, int outPx) {
        return parseText(context, in, outPx, ImageSpan.ALIGN_BASELINE);
    }

    public Spannable parseText(Context context, String in, int outPx, int alignment) {
        // The span wraps the same string that is passed for matching, so match offsets line up
        // with span positions.
        Spannable span = new SpannableString(in);
        ExpressionParser.getInstance().parseText(context, span, in, outPx, alignment);
        return span;
    }

}
