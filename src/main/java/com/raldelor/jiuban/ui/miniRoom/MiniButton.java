/*
 * A singleton floating button that opens the MiniChatRoom panel when tapped and closes that panel
 * when the button is hidden. It is shown through the toast-based window of BaseMiniMain. The
 * constructor registers the instance with NotificationCenter, so the plugin callbacks receive
 * notification ids. Those ids either set or clear the game-state flag or start the gift check in
 * GameGiftPackLogic. The placement and window flags are set in onCreateView, which BaseMiniMain
 * calls on the first show, just before it copies the flags into the window params.
 */
package com.raldelor.jiuban.ui.miniRoom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.LanteVikLogic;
import com.raldelor.jiuban.logic.GameGiftPackLogic;
import com.raldelor.jiuban.service.gs_plugin.callback.CommonPluginNotificationCallBack;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.miniRoom.base.BaseMiniMain;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.log.Logger;

public class MiniButton extends BaseMiniMain implements View.OnTouchListener, CommonPluginNotificationCallBack {

    private final static String TAG = "MiniButton";

    /**
     * Created on the first getInstance call, and the constructor is private, so the
     * NotificationCenter registration happens once through this path.
     */
    private static MiniButton instance;
    /**
     * The last game state passed to recordGameState: true after notification 20003, and false
     * after 20001, 20002 or a plugin release.
     */
    private boolean wzMapShow = false;
    private GameGroupLogic gameGroupLogic;
    private LanteVikLogic lanteVikLogic;
    private TextView badgeView;
    private String lastPkg = "";

    private MiniButton() {
        super(CRApplication.getAppContext());
        NotificationCenter.INSTANCE.addObserver(this);
        gameGroupLogic = AppLogic.INSTANCE.getLogic(GameGroupLogic.class);
        lanteVikLogic = AppLogic.INSTANCE.getLogic(LanteVikLogic.class);
    }

    public static MiniButton getInstance() {
        if (instance == null) {
            synchronized (MiniButton.class) {
                if (instance == null) {
                    instance = new MiniButton();
                }
            }
        }
        return instance;
    }

    @Override
    protected void onShow() {
    }

    public void recordGameState(boolean isWZMapShow) {
        wzMapShow = isWZMapShow;
    }


    @Override
    protected void onHide() {
        // Hiding the button also hides the chat panel, so the panel does not outlast its button.
        MiniChatRoom.getInstance().hide();
    }

    @Override
    protected View onCreateView() {
        View view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_mini_button, null);
        ImageView imgButton = (ImageView) view.findViewById(R.id.img_button);
        badgeView = (TextView) view.findViewById(R.id.tv_badge);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.info(TAG, "miniButton on click");
                MiniChatRoom.getInstance().show();
            }
        });
        // Pins the window to the top-left corner and moves it up by the status-bar height, so that
        // with FLAG_LAYOUT_NO_LIMITS its origin is the top edge of the screen.
        super.setGravity(Gravity.TOP | Gravity.LEFT, 0, -ToolUtil.getStatusBarHeight(mContext));
        // These flags are non-zero, so BaseMiniMain.initTN copies them into the window params.
        // NOT_FOCUSABLE and NOT_TOUCH_MODAL let input outside the button reach the app underneath.
        super.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Moves the window with the finger through BaseMiniMain.handleOnTouch, which consumes
        // every event it gets.
        return super.handleOnTouch(view, event);
    }

    @Override
    public void CTS_OnReady() {

    }

    @Override
    public void CTS_OnNotification(int notifyID, String param1) {
        // Ids 20001 and 20002 clear the flag, 20003 sets it, and 10002 asks GameGiftPackLogic to
        // check today's gift. Any other id is ignored.
        switch (notifyID) {
            case 20001:
            case 20002:
                recordGameState(false);
                break;
            case 20003:
                recordGameState(true);
                break;
            case 10002:
                AppLogic.INSTANCE.getLogic(GameGiftPackLogic.class).checkTodayGift();
        }
    }

    @Override
    public void CTS_OnRelease() {
        // On plugin release the flag is reset and the same gift check runs as for id 10002.
        recordGameState(false);
        AppLogic.INSTANCE.getLogic(GameGiftPackLogic.class).checkTodayGift();
    }
}
