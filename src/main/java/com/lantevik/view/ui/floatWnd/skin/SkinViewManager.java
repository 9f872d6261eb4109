/*
 * Runs the single full-screen skin overlay as a process-wide singleton. init builds and shows the
 * SkinView, and uninit hides and releases it. Both change isInit under the class lock, and
 * repeating either one does nothing. Every other public call returns while isInit is false;
 * otherwise it reaches the overlay on the main thread, directly when already there or through a
 * Handler on the main looper. Because posted work runs in order, a call posted after an off-thread
 * init runs after the overlay has been built.
 */
package com.lantevik.view.ui.floatWnd.skin;

import android.os.Handler;
import android.os.Looper;

import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.SGameApp;
import com.lantevik.plugin.core.skin.SkinTheme;

public class SkinViewManager {

    private static final String TAG = "SkinViewManager";

    private static SkinViewManager instance = null;

    private boolean isInit = false;

    private Handler handler = null;
    private long mainThreadId = 0;

    /**
     * Null until _initView runs, whether directly or posted, and null again after _releaseView.
     */
    private SkinView mMainSkinView;

    private SkinViewManager() {
        Looper looper = Looper.getMainLooper();
        handler = new Handler(looper);
        mainThreadId = looper.getThread().getId();
    }

    public static SkinViewManager getInstance() {
        // The class lock makes the null check and the creation atomic, so concurrent first calls
        // share one instance.
        synchronized (SkinViewManager.class) {
            if (null == instance) {
                instance = new SkinViewManager();
            }
        }
        return instance;
    }

    public void init() {
        synchronized (SkinViewManager.class) {
            if (!isInit) {
                isInit = true;
                Logger.info(TAG, "SkinViewManager::init");
                if (isMainThread()) {
                    _initView();
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            _initView();
                        }
                    });
                }
            }
        }
    }

    public void uninit() {
        synchronized (SkinViewManager.class) {
            if (isInit) {
                isInit = false;
                Logger.info(TAG, "SkinViewManager::uninit");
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

    public void addSkinView(final String name, final SkinTheme.WidgetItemEntity widgetItem) {
        if (!isInit) {
            return;
        }
        // If the caller is on the main thread but the overlay is not built yet, the add is posted
        // instead. It then runs after any _initView already queued by an off-thread init.
        if (isMainThread() && null != mMainSkinView) {
            mMainSkinView.addImage(name, widgetItem);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mMainSkinView) {
                        mMainSkinView.addImage(name, widgetItem);
                    }
                }
            });
        }
    }

    public void hide() {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            mMainSkinView.hide();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMainSkinView.hide();
                }
            });
        }
    }

    public void show() {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            mMainSkinView.show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMainSkinView.show();
                }
            });
        }
    }

    public void destroyAllSkinViews() {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            mMainSkinView.destroyAllSkinViews();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMainSkinView.destroyAllSkinViews();
                }
            });
        }
    }

    public void showSkinView(final String name) {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            mMainSkinView.showImage(name);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMainSkinView.showImage(name);
                }
            });
        }
    }

    public void hideSkinView(final String name) {
        if (!isInit) {
            return;
        }
        if (isMainThread()) {
            mMainSkinView.hideImage(name);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mMainSkinView.hideImage(name);
                }
            });
        }
    }

    /**
     * The overlay is shown as soon as it is built, and each picture added later is made visible by
     * SkinImage.initView.
     */
    private void _initView() {
        mMainSkinView = new SkinView();
        mMainSkinView.init(SGameApp.getHostContext());
        mMainSkinView.show();
    }

    private void _releaseView() {
        // The null check makes a release with no overlay do nothing.
        if (null != mMainSkinView) {
            mMainSkinView.hide();
            mMainSkinView.release();
            mMainSkinView = null;
        }
    }

    private boolean isMainThread() {
        // Compared against the id of the main looper's thread, captured in the constructor.
        long threadId = Thread.currentThread().getId();
        return threadId == mainThreadId;
    }
}
