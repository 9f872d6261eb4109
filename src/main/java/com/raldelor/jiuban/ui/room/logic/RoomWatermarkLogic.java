package com.raldelor.jiuban.ui.room.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.BaseLogic;

/**
 * Description: 给图片添加文字水印
 */

public class RoomWatermarkLogic extends BaseLogic {

    /**
     * 在图片的左下角添加文字水印
     * @param bmp bitmap原图
     * @param text string水印显示文字
     * @param left int单位是dp
     * @param bottom int底部单位是dp
     * @return bitmap
     */
    public static Bitmap drawTextToLeftBottom(Context context, Bitmap bmp, String text, int left, int bottom) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect textBound = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBound);
        // left and bottom are in dp and converted here. The last line of text ends at the
        // bitmap height minus bottom.
        return drawTextToBitmap(context, bmp, text, paint, textBound, dp2px(context, left), bmp.getHeight() - dp2px(context, bottom));
    }
    /**
     * 画图
     * @param bmp bitmap原图
     * @param text string水印显示文字
     * @return bitmap
     */
    private static Bitmap drawTextToBitmap(Context context,
                                   Bitmap bmp, String text, Paint paint,
                                   Rect textPosBound, int paddingLeft, int paddingTop) {
        // Some bitmaps report no config, so ARGB_8888 is used in that case.
        Bitmap.Config bitmapConfig = bmp.getConfig();
        // set default bitmap config if none
        if(bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }
        // resource bitmaps are imutable,
        // so we need to convert it to mutable one
        bmp = bmp.copy(bitmapConfig, true);

        Canvas canvas = new Canvas(bmp);
        // This size is raw pixels and is not scaled by screen density.
        float FONT_SIZE = 30;
        // 给canvas添加文字
        TextPaint textPaint = new TextPaint();
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        //设置字体大小
        textPaint.setTextSize(FONT_SIZE);
        // Text wraps at 300 px wide, with normal line spacing and no extra spacing.
        StaticLayout staticLayout = new StaticLayout(text,
                textPaint, 300, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // translate to left-bottom corner
        // and margin with left,top paddings
        canvas.save();
            canvas.translate(paddingLeft, paddingTop - staticLayout.getHeight());
            staticLayout.draw(canvas);
        canvas.restore();

        // Returns the mutable copy; the bitmap passed in is never drawn on.
        return bmp;
    }
    /**
     * dp转px
     */
    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5, which is 5, not 4.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void init() {

    }
}
