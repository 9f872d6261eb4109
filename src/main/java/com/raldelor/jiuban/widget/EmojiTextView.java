/*
 * A TextView with a String setText that runs the text through ExpressionParser, sizing parsed
 * expressions to 1.2 times the text size.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldelor.jiuban.widget.gif.ExpressionParser;

public class EmojiTextView extends TextView {

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context) {
        super(context);
    }

    /**
     * This overloads setText(CharSequence) rather than overriding it. A null string is ignored and
     * leaves the current text. For example, 40 px text gives a size of 48.
     */
    public void setText(String text) {
        if (text == null) {
            return;
        }
        float size = getTextSize() * 1.2f;
        super.setText(ExpressionParser.getInstance().parseText(getContext(), text + " ", (int) size));
    }
}
