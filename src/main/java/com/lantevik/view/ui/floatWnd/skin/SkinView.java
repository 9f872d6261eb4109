/*
 * Covers the whole screen with an overlay window that holds named skin pictures, placed at
 * positions computed from anchored design rectangles. The window passes every touch through to the
 * app beneath. The skinViews map and the root layout change together: add, remove and destroy
 * update both. addImage also replaces any picture already stored under the same name. release
 * clears all pictures before the base class releases the window.
 */
package com.lantevik.view.ui.floatWnd.skin;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.lantevik.plugin.core.skin.SkinTheme;
import com.lantevik.plugin.model.ImageRect;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;
import com.lantevik.view.ui.floatWnd.BaseFloatWnd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SkinView extends BaseFloatWnd {
    private static final String TAG = "SkinView";

    private int mWidth;
    private int mHeight;

    private RelativeLayout mRootView;

    /**
     * Maps each caller-chosen name to the picture shown for it.
     */
    private Map<String, SkinImage> skinViews = new HashMap<String, SkinImage>();

    public SkinView() {
        Point point = ScreenUtil.getInstance().getPoint();
        // Landscape size from the larger and smaller screen sides; for example, a 1080 by 2340
        // point gives 2340 wide and 1080 high.
        mWidth = Math.max(point.x, point.y);
        mHeight = Math.min(point.x, point.y);
    }

    @Override
    protected Point getPosition() {
        int height_status_bar = ScreenUtil.getInstance().status_bar_height;
        // The negative y moves the window up by the status bar height, so the overlay starts at
        // the very top of the screen.
        return new Point(0, -height_status_bar);
    }

    @Override
    protected View initView() {
        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWidth, mHeight);
        mRootView.setClickable(false);
        mRootView.setFocusable(false);
        mRootView.setLayoutParams(layoutParams);
        return mRootView;
    }

    @Override
    protected WindowManager.LayoutParams initParams() {
        Point point = getPosition();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // FLAG_NOT_TOUCHABLE sends every touch to the windows behind, so the overlay never blocks
        // input.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.height = mHeight;
        params.width = mWidth;

        params.format = PixelFormat.RGBA_8888;
        params.x = point.x;
        params.y = point.y;
        return params;
    }

    public void addImage(String name, SkinTheme.WidgetItemEntity widgetItem) {
        SkinImage skinImage = new SkinImage(mContext);
        skinImage.initView(widgetItem);
        // The old picture under this name is detached before the new one is added, so each name
        // has at most one child in the root.
        if(skinViews.containsKey(name)) {
           removeImage(name);
        }
        ImageRect rect = widgetItem.toImageRect();
        Rect absoluteRect = CoordinateUtil.getInstance().anchorToAbsolute(rect.flag, rect.left, rect.top, rect.width, rect.height);
        // Both the size and the top-left margin come from the converted rect, which places the
        // picture absolutely inside the full-screen root.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(absoluteRect.width(), absoluteRect.height());

        layoutParams.setMargins(absoluteRect.left, absoluteRect.top, 0, 0);
        skinImage.setLayoutParams(layoutParams);

        mRootView.addView(skinImage);
        skinViews.put(name, skinImage);
    }

    public void removeImage(String name) {
        // Names that are not in the map are ignored.
        if (skinViews.containsKey(name)) {
            SkinImage skinImage = skinViews.remove(name);
            if (null != skinImage) {
                skinImage.hide();
                mRootView.removeView(skinImage);
            }
        }
    }

    public void showImage(String name) {
        if (skinViews.containsKey(name)) {
            skinViews.get(name).show();
        }
    }

    public void hideImage(String name) {
        if (skinViews.containsKey(name)) {
            skinViews.get(name).hide();
        }
    }

    public void destroyAllSkinViews() {
        // Removing entries through the iterator avoids a ConcurrentModificationException while the
        // map is being walked.
        Iterator<Map.Entry<String, SkinImage>> entries = skinViews.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<String, SkinImage> entry = entries.next();
            SkinImage image = entry.getValue();
            if (null != image) {
                image.hide();
                mRootView.removeView(image);
            }
            entries.remove();
        }
    }

    @Override
    public void release() {
        // Pictures are detached before the base class releases the window.
        destroyAllSkinViews();
        super.release();
    }
}
