/*
 * Converts between numeric emoji codes and their text, and marks that text with images. The
 * constructor turns each key of emojiCodeMap from its hex digits into a string, stores it in
 * emojiCode and joins all of them into one alternation regex. parseText scans input with that
 * regex, re-encodes each match as UTF-8 hex to get the numeric key back, and lays an ImageSpan
 * with the mapped drawable over the match. pRegx and emojiCode are filled only in the constructor.
 */
package com.raldelor.jiuban.widget.emoInput;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.raldelor.jiuban.ui.utils.ToolUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.DecoderException;

/**
 * emoji表情包
 */
public class EmojiCodeParser {
    /**
     * Order of codes shown on the panel; the constructor wraps it as a fixed-size list for
     * getTags.
     */
    private static final Long[] emojiCodePanel = new Long[] {
    };

    /**
     * Keys are codes whose hex digits spell the text's bytes, and values are drawable resource
     * ids; the regex and tagToResId are built from this map.
     */
    private static final Map<Long, Integer> emojiCodeMap = new HashMap<Long, Integer>() {
        private static final long serialVersionUID = 1L;
    };

    private Map<Long,String> emojiCode = new HashMap<>();

    private String regxStr = "(";
    private Pattern pRegx = null;
    private List<Long> displayPanel;

    public EmojiCodeParser(){
        String reg = null;
        for (Map.Entry<Long, Integer> entry : emojiCodeMap.entrySet()) {
            long emojiCode = entry.getKey();
            String value = String.format(Locale.getDefault(), "%x", emojiCode);
            try {
                // A DecoderException leaves this one code out of both the lookup map and the
                // pattern.
                reg = new String(ToolUtil.decodeHex(value.toCharArray()));
                this.emojiCode.put(emojiCode, reg);
                regxStr += reg + "|";
            } catch (DecoderException e) {
                e.printStackTrace();
            }
        }
        // reg stays null only when no entry decoded, and "((?!))" is an empty negative lookahead
        // that never matches, so parseText then adds no spans.
        regxStr = reg == null ? "((?!))" : regxStr + reg + ")";

        pRegx = Pattern.compile(regxStr);
        displayPanel = Arrays.asList(emojiCodePanel);
    }

    /**
     * 根据code获得字符串
     */
    public String getEmojiCode(long code){
        // Unknown codes give an empty string, never null.
        return emojiCode.containsKey(code) ? emojiCode.get(code) : "";
    }

    public int tagToResId(long tag){
        // A tag missing from the map unboxes null and throws NullPointerException; parseText
        // catches it.
        return emojiCodeMap.get(tag);
    }

    public List<Long> getTags() {
        return displayPanel;
    }


    @SuppressWarnings("deprecation")
    public void parseText(Context context, Spannable span, String in, int outPx, int alignment) {
        Matcher m = pRegx.matcher(in);
        while (m.find()) {
            try {
                String matchedText = m.group(1);

                // Reverses the constructor: "a" has UTF-8 hex "61", which parses to 97. Hex too
                // large for a long throws NumberFormatException, which is caught so the scan goes
                // on.
                long tag = Long.parseLong(ToolUtil.encodeHexString(matchedText.getBytes("utf-8")), 16);
                Drawable drawable = context.getResources().getDrawable(tagToResId(tag));
                if (drawable != null) {
                    drawable.setBounds(0, 0, outPx, outPx);
                    // m.start and m.end index into in, so span must wrap that same text.
                    span.setSpan(new ImageSpan(drawable, alignment), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
