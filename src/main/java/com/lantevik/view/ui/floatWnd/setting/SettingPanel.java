/*
 * Builds the centred settings panel window, which has two check boxes: one for skins and one for
 * the buff timer. getPosition computes both the panel size and its centred position. initParams
 * depends on getPosition running first, because it reads the mWidth and mHeight that getPosition
 * sets. Each check-box change is saved to preferences and announced to OnSettingChangListener
 * observers through NotificationCenter. The close button hides and releases the panel from inside
 * the panel itself.
 */
package com.lantevik.view.ui.floatWnd.setting;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.lantevik.R;
import com.lantevik.SGameApp;
import com.lantevik.base.notification.NotificationCenter;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;
import com.lantevik.view.ui.floatWnd.BaseFloatWnd;

public class SettingPanel extends BaseFloatWnd {
    private static final String TAG = "SettingPanel";

    /**
     * Design size in pixels; it is scaled down on smaller screens but never enlarged.
     */
    private static final int DIM_WIDTH = 1562;
    private static final int DIM_HEIGHT = 961;

    private CheckBox cbSkin;
    private CheckBox cbBuffTimer;

    /**
     * Receives which setting changed and its new state, after the preference has already been
     * saved.
     */
    public interface OnSettingChangListener {
        void onSettingChanged(SettingType type, boolean isOpen);
    }

    private int mXPos = 0;
    private int mYPos = 0;
    private int mWidth;
    private int mHeight;

    @Override
    protected Point getPosition() {
        int height_status_bar = ScreenUtil.getInstance().status_bar_height;
        Point screenPoint = ScreenUtil.getInstance().getPoint();
        // The larger side is taken as the width and the smaller as the height, so the result does
        // not depend on the orientation getPoint reports.
        int screenWidth = Math.max(screenPoint.x, screenPoint.y);
        int screenHeight = Math.min(screenPoint.x, screenPoint.y);
        float scale = CoordinateUtil.getInstance().getScale();
        //设置面板对不同的屏幕采用同样的比例大小 可用同样的适配方式适应
        final float ratio = Math.min(scale, 1f);
        // For example, scale 0.5 gives 781 by 480. On a 1920 by 1080 screen, x is (1920 - 781) / 2
        // = 569 and y is (1080 - 480) / 2 = 300 minus the status bar. Any scale of 1 or more keeps
        // the full 1562 by 961.
        mWidth = (int)(DIM_WIDTH * ratio);
        mHeight = (int)(DIM_HEIGHT * ratio);
        mXPos = (screenWidth - mWidth) / 2;
        mYPos = (screenHeight - mHeight) / 2 - height_status_bar;

        return new Point(mXPos, mYPos);
    }

    @Override
    protected View initView() {
        View rootView = LayoutInflater.from(SGameApp.getHostContext()).inflate(R.layout.layout_game_assist_setting, null);

        cbSkin = rootView.findViewById(R.id.check_skin);
        cbBuffTimer = rootView.findViewById(R.id.check_bufftimer);
        cbSkin.setOnCheckedChangeListener(onCheckChangeListener);
        cbBuffTimer.setOnCheckedChangeListener(onCheckChangeListener);

        // This runs after the listeners are attached. A stored value that differs from the
        // layout's initial state therefore fires the listener, which writes the same value back
        // and notifies observers.
        updateView();

        View ivClose = rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases this window directly; SettingManager still holds its reference and
                // checks isValide on the next ball click.
                hide();
                release();
            }
        });
        return rootView;
    }

    public void updateView() {
        // The defaults match SettingManager's getters, so a key that was never stored shows as
        // checked.
        boolean enableBuffTime = PreferencesUtils.getBoolean(mContext, "setting_buff_timer", true);
        boolean enableSkin = PreferencesUtils.getBoolean(mContext, "setting_skin", true);
        cbBuffTimer.setChecked(enableBuffTime);
        cbSkin.setChecked(enableSkin);
    }

    @Override
    protected WindowManager.LayoutParams initParams() {
        Point point = getPosition();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // mHeight and mWidth were filled in by the getPosition call at the start of this method.
        params.height = mHeight;
        params.width = mWidth;

        params.format = PixelFormat.RGBA_8888;
        params.x = point.x;
        params.y = point.y;
        return params;
    }

    public boolean isShown() {
        // Returns false while the base class holds no view.
        return (null != mView && mView.getVisibility() == View.VISIBLE);
    }

    private CompoundButton.OnCheckedChangeListener onCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Ids are compared, not references; a change from any other button is ignored.
            if (buttonView.getId() == cbSkin.getId()) {
                PreferencesUtils.putBoolean(mContext, "setting_skin", isChecked);
                NotificationCenter.INSTANCE.getObserver(OnSettingChangListener.class).
                        onSettingChanged(SettingType.SKIN, isChecked);
            } else if (buttonView.getId() == cbBuffTimer.getId()) {
                PreferencesUtils.putBoolean(mContext, "setting_buff_timer", isChecked);
                NotificationCenter.INSTANCE.getObserver(OnSettingChangListener.class).
                        onSettingChanged(SettingType.BUFF_TIMER, isChecked);
            }
        }
    };
}
