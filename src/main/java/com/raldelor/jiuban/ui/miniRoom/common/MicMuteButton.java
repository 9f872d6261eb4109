/*
 * A draggable floating mic button that shows and toggles the user's own seat mic in the current
 * room. Taps go to toggleMic, which derives a status from the seat bit flags in RoomLogic and
 * opens or closes the mic with a toast. The icon is redrawn on show and on every seat-change
 * notice while the button is shown. The position is read from preferences, with a screen-fraction
 * default, and written back by savePosition.
 */
package com.raldelor.jiuban.ui.miniRoom.common;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.ui.miniRoom.base.BaseFloatWnd;
import com.raldelor.jiuban.ui.room.data.SeatStatus;
import com.raldelor.jiuban.ui.room.logic.core.RoomCallback;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.galnoro.uibase.components.CircleImageView;

public class MicMuteButton extends BaseFloatWnd implements RoomCallback.SeatInfoChangeMessage {

    private static final String TAG = "MicMuteButton";

    /**
     * Fractions of screen width and height; getPosition subtracts 25dp from each to get the
     * default top-left corner.
     */
    private static final double DEFAULT_POS_X = 0.0651; // 麦按钮的默认x坐标位置比例
    private static final double DEFAULT_POS_Y = 0.3241; // 麦按钮的默认y坐标位置比例

    /**
     * NONE means not in a room or no own seat found; CLOSE_DISABLE means closed and banned at
     * once.
     */
    private enum MIC_STATUS {
        NONE, OPENED, CLOSED, DISABLE, CLOSE_DISABLE,
    }

    private static MicMuteButton instance;
    private CircleImageView ivMic;
    /**
     * Read once when the singleton is built, so a session with a user must exist at the first
     * getInstance call, and later account changes are not picked up.
     */
    private long myUid = 0;

    private MicMuteButton() {
        // Lets the base class move the window by dragging.
        isMoveAble = true;
        myUid = SessionManager.getInstance().getSession().getUser().getUserID();
    }

    public static MicMuteButton getInstance() {
        if (instance == null) {
            synchronized (MicMuteButton.class) {
                if (instance == null) {
                    instance = new MicMuteButton();
                }
            }
        }

        return instance;
    }

    @Override
    protected synchronized void onShow() {
        // Refreshes the icon before registering for seat changes, then shows the tips window along
        // with the button. Show and hide are synchronized, so adding and removing the observer do
        // not interleave.
        updateMicStatus();
        NotificationCenter.INSTANCE.addObserver(this);
        MicMuteButtonTips.getInstance().show();
    }

    @Override
    protected synchronized void onHide() {
        // Unregistering on hide stops seat notices from redrawing a hidden button.
        NotificationCenter.INSTANCE.removeObserver(this);
    }

    @Override
    protected View initView() {

        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_mini_voice, null);

        ivMic = (CircleImageView) rootView.findViewById(R.id.img_mic_button);
        rootView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return handleOnTouch(view, motionEvent);
            }
        });

        return rootView;
    }

    @Override
    protected WindowManager.LayoutParams initParams() {

        Point p = getPosition();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // A system alert overlay draws over other apps. Being not focusable and not touch modal,
        // it lets touches outside the button reach the windows below.
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.x = p.x;
        params.y = p.y;

        return params;
    }

    @Override
    public void onClick() {
        toggleMic();
    }

    @Override
    protected void savePosition(int x, int y) {
        // Stores under the same keys getPosition reads, so a dragged position survives restarts.
        PreferencesUtils.putInt(getContext(), "MIC_MUTE_BTN_X", x);
        PreferencesUtils.putInt(getContext(), "MIC_MUTE_BTN_Y", y);
    }

    @Override
    public Point getPosition() {
        // Example: on a 1080x1920 screen where 25dp is 75px, the default x is (int)(70.3 - 75) =
        // -4 and y is (int)(622.3 - 75) = 547.
        int defaultX = (int) (BasicUiUtils.getScreenPixWidth(getContext()) * DEFAULT_POS_X
                - BasicUiUtils.dip2px(getContext(), 25.0F));
        int defaultY = (int) (BasicUiUtils.getScreenPixHeight(getContext()) * DEFAULT_POS_Y
                - BasicUiUtils.dip2px(getContext(), 25.0F));

        // Saved values win; the computed defaults apply only when nothing has been saved.
        int x = PreferencesUtils.getInt(getContext(), "MIC_MUTE_BTN_X", defaultX);
        int y = PreferencesUtils.getInt(getContext(), "MIC_MUTE_BTN_Y", defaultY);

        return new Point(x, y);
    }

    private void toggleMic() {
        // The status is read before acting, so the toast describes the state the tap started from.
        // OPENED closes the mic, CLOSED opens it, DISABLE only toasts, and NONE toasts that the
        // user is not seated.
        final MIC_STATUS status = getMicStatus();
        // The seat position comes from RoomLogic and is passed to openMic or closeMic.
        final int pos = RoomLogic.getInstance().findMyPosition();

        if (status == MIC_STATUS.OPENED) {
            RoomLogic.getInstance().closeMic(pos);
            ToastHelper.toastBottom(getContext(), "已闭麦");
        } else if (status == MIC_STATUS.CLOSE_DISABLE) {
            RoomLogic.getInstance().openMic(pos);
            ToastHelper.toastBottom(getContext(), "你已被管理员禁麦, 不能发言");
        } else if (status == MIC_STATUS.CLOSED) {
            RoomLogic.getInstance().openMic(pos);
            ToastHelper.toastBottom(getContext(), "已开麦");
        } else if (status == MIC_STATUS.DISABLE) {
            ToastHelper.toastBottom(getContext(), "你已被管理员禁麦, 不能发言");
        } else {
            ToastHelper.toastBottom(getContext(), "你当前没在麦上, 不能发言");
        }
    }

    /**
     * Not being in a room and having no seat both give NONE before any flag is read.
     */
    private MIC_STATUS getMicStatus() {

        if (!RoomLogic.getInstance().isUserInRoom()) {
            return MIC_STATUS.NONE;
        }

        SeatStatus seatStatus = RoomLogic.getInstance().findSeatStatus(myUid);
        if (seatStatus == null) { // 没有找到自身座位
            return MIC_STATUS.NONE;
        }

        // 0x4: 闭麦, 0x10: 被管理员禁麦
        if ((seatStatus.getSeatStat() & 0x4) > 0
                && (seatStatus.getSeatStat() & 0x10) > 0) {
            return MIC_STATUS.CLOSE_DISABLE;
        }

        // The single bits are tested only after the combined case above, which would otherwise be
        // reported as CLOSED. Example: stat 0x14 gives CLOSE_DISABLE, 0x04 gives CLOSED, 0x10
        // gives DISABLE and 0x00 gives OPENED; other bits do not change the result.
        if ((seatStatus.getSeatStat() & 0x4) > 0) {
            return MIC_STATUS.CLOSED;
        }

        if ((seatStatus.getSeatStat() & 0x10) > 0) {
            return MIC_STATUS.DISABLE;
        }

        return MIC_STATUS.OPENED;
    }

    private void updateMicStatus() {
        MIC_STATUS status = getMicStatus();

        // CLOSED, DISABLE and CLOSE_DISABLE share the disabled icon; NONE has its own.
        if (status == MIC_STATUS.OPENED) {
            ivMic.setImageResource(R.drawable.ic_mini_mic_enable);
        } else if (status == MIC_STATUS.CLOSED) {
            ivMic.setImageResource(R.drawable.ic_mini_mic_disable);
        } else if (status == MIC_STATUS.DISABLE || status == MIC_STATUS.CLOSE_DISABLE) {
            ivMic.setImageResource(R.drawable.ic_mini_mic_disable);
        } else {
            ivMic.setImageResource(R.drawable.ic_mini_mic_none);
        }
    }

    @Override
    public void onSeatInfoChanged(SeatStatus status) {
        // The whole status is recomputed from RoomLogic, so the passed seat is not inspected and
        // any seat change triggers a redraw.
        updateMicStatus();
    }
}
