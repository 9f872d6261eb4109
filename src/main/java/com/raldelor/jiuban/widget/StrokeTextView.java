/*
 * Draws outlined text by painting the same text twice in onDraw: first thick, bold and in the
 * outer color, then thin in the inner color on top. The color is written into TextView's private
 * current-color field as well as into the paint, because TextView's own drawing takes its color
 * from that field.
 */
package com.raldelor.jiuban.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

public class StrokeTextView extends TextView {

    TextPaint m_TextPaint;
    /**
     * Outline width in pixels for the first pass.
     */
    int mStrokeWidth = 4;

    /**
     * Never changed after construction, so every draw makes both passes.
     */
    private boolean m_bDrawSideLine = true;

    int mOuterColor;
    int mInnerColor;

    public StrokeTextView(Context context, int outerColor, int innerColor) {
        super(context);
        m_TextPaint = this.getPaint();
        mInnerColor = innerColor;
        mOuterColor = outerColor;
    }

    /**
     * Both colors start from the text color set in the layout.
     */
    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_TextPaint = this.getPaint();
        mInnerColor = getCurrentTextColor();
        mOuterColor = getCurrentTextColor();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle, int outerColor, int innerColor) {
        super(context, attrs, defStyle);
        m_TextPaint = this.getPaint();
        mInnerColor = innerColor;
        mOuterColor = outerColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_bDrawSideLine) {
            // 描外层
            setTextColorUseReflection(mOuterColor);
            m_TextPaint.setStrokeWidth(mStrokeWidth); // 描边宽度
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE); // 描边种类
            m_TextPaint.setFakeBoldText(true); // 外层text采用粗体
            m_TextPaint.setShadowLayer(1, 0, 0, 0); // 字体的阴影效果，可以忽略

            // This pass leaves wider, stroked glyphs whose edges show around the plain text drawn
            // next.
            super.onDraw(canvas);

            // 描内层
            setTextColorUseReflection(mInnerColor);
            // Restores thin, regular, shadowless settings for the inner pass; the next frame's
            // outer pass sets them again.
            m_TextPaint.setStrokeWidth(0);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(false);
            m_TextPaint.setShadowLayer(0, 0, 0, 0);
        }

        super.onDraw(canvas);
    }

    /**
     * Writes the field directly instead of calling setTextColor, which would request a redraw from
     * inside onDraw; if reflection fails, the stack trace is printed and only the paint color
     * changes.
     */
    private void setTextColorUseReflection(int color) {
        try {
            Field textColor = TextView.class.getDeclaredField("mCurTextColor");
            textColor.setAccessible(true);
            textColor.set(this, color);
            textColor.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        m_TextPaint.setColor(color);
    }
}
