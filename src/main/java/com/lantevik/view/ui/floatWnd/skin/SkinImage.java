/*
 * An ImageView that shows one skin picture, loaded from a file path or an app asset named in a
 * skin theme widget entry. SkinView creates one of these per named skin and positions it. show and
 * hide switch between VISIBLE and INVISIBLE, so a hidden picture keeps its place in the layout.
 */
package com.lantevik.view.ui.floatWnd.skin;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import com.lantevik.plugin.core.skin.SkinTheme;
import com.lantevik.plugin.model.ResourceData;
import com.lantevik.plugin.util.ToolUtil;

public class SkinImage extends ImageView {

    private Context mContext;

    public SkinImage(Context context) {
        super(context);
        mContext = context;
    }

    public SkinImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SkinImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public SkinImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
    }

    /**
     * Loads the picture and makes it visible; if the load fails, the view is still visible but has
     * no drawable.
     */
    public void initView(SkinTheme.WidgetItemEntity widgetItem) {
        setImage(widgetItem.img);
        setVisibility(View.VISIBLE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isShown() {
        return getVisibility() == View.VISIBLE;
    }

    private void setImage(String url) {
        // A null parse result, or any srcType other than file or assets, leaves the drawable
        // unset.
        ResourceData data = ToolUtil.parseSource(url);
        if (null != data) {
            try {
                if (data.srcType == ResourceData.SRC_TYPE.SRC_TYPE_FILE) {
                    setImageDrawable(new BitmapDrawable(data.value));//data.value是文件路径
                } else if (data.srcType == ResourceData.SRC_TYPE.SRC_TYPE_ASSETS) {
                    InputStream in = getContext().getAssets().open(data.value);
                    try {
                        setImageDrawable(new BitmapDrawable(in));
                    } finally {
                        // Closed in finally so the asset stream is released even if decoding
                        // throws.
                        in.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stretches the picture to fill the size its layout params give it, without keeping the
        // aspect ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }
}
