/*
 * Owns the settings ball and the settings panel it opens, as a process-wide singleton. Every
 * public call that touches a window runs on the main thread: directly when the caller is already
 * there, otherwise posted to a Handler on the main looper. init must come first, because the show,
 * hide and position calls return early while isInit is false. uninit releases both windows and
 * allows a later init. The ball's click handler toggles the panel, and two getters read the same
 * preference keys that SettingPanel writes.
 */
package com.lantevik.view.ui.floatWnd.setting;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.SGameApp;
import com.lantevik.plugin.model.ImageRect;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.view.ui.floatWnd.skin.SkinViewManager;

public class SettingManager {

    private static final String TAG = "SettingManager";

    //悬浮球配置化区域
    private static ImageRect BALL_LEFT = new ImageRect(7, -223, 101, 104, 104);
    /**
     * _updateSettingBallPositon picks BALL_LEFT only for the exact string LEFT and uses BALL_RIGHT
     * for every other value.
     */
    private static ImageRect BALL_RIGHT = new ImageRect(1, 288, 369, 104, 104);

    private static SettingManager instance = null;

    private boolean isInit = false;

    private Handler handler = null;
    /**
     * Thread id of the main looper, captured once so that isMainThread only has to compare ids.
     */
    private long mainThreadId = 0;
    private SettingBall mSettingBall;
    private SettingPanel mSettingPanel;

    private SettingManager() {
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        mainThreadId = looper.getThread().getId();
    }

    public static SettingManager getInstance() {
        // The class lock makes the null check and the creation atomic, so concurrent first calls
        // share one instance.
        synchronized (SettingManager.class) {
            if (null == instance) {
                instance = new SettingManager();
            }
        }
        return instance;
    }

    public void init(final View.OnClickListener listener) {
        synchronized (SkinViewManager.class) {
            if (!isInit) {
                // When the build is posted, isInit turns true before the views exist. Calls made
                // in the meantime pass the flag check and rely on the null checks of mSettingBall.
                isInit = true;
                Logger.info(TAG, "SettingManager::init");
                if (isMainThread()) {
                    _initView(listener);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _initView(listener);
                        }
                    });
                }
            }
        }
    }

    public void uninit() {
        synchronized (SkinViewManager.class) {
            if (isInit) {
                // The flag is cleared at once, so public calls made after uninit return early even
                // while the release is still queued.
                isInit = false;
                Logger.info(TAG, "SettingManager::uninit");
                if (isMainThread()) {
                    _releaseView();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _releaseView();
                        }
                    });
                }
            }
        }
    }

    public void updateSettingBallPositon(final String equipment) {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            _updateSettingBallPositon(equipment);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    _updateSettingBallPositon(equipment);
                }
            });
        }
    }

    public void showSettingBall() {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            if (null != mSettingBall) {
                mSettingBall.show();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mSettingBall) {
                        mSettingBall.show();
                    }
                }
            });
        }
    }

    public void hideSettingBall() {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            if (null != mSettingBall) {
                mSettingBall.hide();
            }
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mSettingBall) {
                        mSettingBall.hide();
                    }
                }
            });
        }
    }

    public boolean isSettingBallShown() {
        // Reads the view's visibility from the calling thread. Returns false before init and after
        // uninit.
        if (isInit && null != mSettingBall) {
            return mSettingBall.isShown();
        }
        return false;
    }

    public boolean isEnableBuffTimer() {
        // Both settings default to true when they have never been stored; the keys match the ones
        // SettingPanel writes.
        return PreferencesUtils.getBoolean(SGameApp.getHostContext(), "setting_buff_timer", true);
    }

    public boolean isEnableSkin() {
        return PreferencesUtils.getBoolean(SGameApp.getHostContext(), "setting_skin", true);
    }

    private void _updateSettingBallPositon(final String equipment) {
        if (null == mSettingBall) {
            return;
        }
        ImageRect rect = null;
        // TextUtils.equals accepts null, so a null equipment value selects BALL_RIGHT.
        if (TextUtils.equals(equipment, "LEFT")) {
            rect = BALL_LEFT;
        } else {
            rect = BALL_RIGHT;
        }

        // Converts the anchored design rect into screen pixels. Only the top-left corner of the
        // result is used, because the ball takes its size from its own window params.
        Rect absoluteRect = CoordinateUtil.getInstance().anchorToAbsolute(rect.flag, rect.left, rect.top, rect.width, rect.height);
        mSettingBall.setPosition(absoluteRect.left, absoluteRect.top);
        mSettingBall.updateViewPostion();
    }

    private void _initView(final View.OnClickListener listener) {
        mSettingBall = new SettingBall();
        mSettingBall.init(SGameApp.getHostContext());

        // A click toggles the panel. A valid panel is hidden, released and dropped; otherwise a
        // new one is built and shown. The click then goes to the listener given to init.
        mSettingBall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel can close itself through its close button while this reference stays
                // set. So isValide, not the null check alone, decides whether this click closes
                // the panel or opens a new one.
                if (null != mSettingPanel && mSettingPanel.isValide()) {
                    mSettingPanel.hide();
                    mSettingPanel.release();
                    mSettingPanel = null;
                } else {
                    mSettingPanel = new SettingPanel();
                    mSettingPanel.init(SGameApp.getHostContext());
                    mSettingPanel.show();
                }
                if (null != listener) {
                    listener.onClick(view);
                }
            }
        });
    }

    private void _releaseView() {
        // A second call does nothing because the ball and panel are nulled here.
        if (null != mSettingPanel) {
            mSettingPanel.hide();
            mSettingPanel.release();
            mSettingPanel = null;
        }
        if (null != mSettingBall) {
            mSettingBall.hide();
            mSettingBall.release();
            mSettingBall = null;
        }
    }

    private boolean isMainThread() {
        // Compared against the main thread id captured in the constructor; a match means the work
        // can run directly without posting.
        long threadId = Thread.currentThread().getId();
        return threadId == mainThreadId;
    }
}
