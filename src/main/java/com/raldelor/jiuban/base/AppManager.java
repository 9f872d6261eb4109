package com.raldelor.jiuban.base;

import android.app.Activity;
import android.content.Context;

import com.galnoro.common.commonUtils.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stack of the app's live activities. Activities are held weakly and nothing removes them
 * explicitly, so finished or collected entries are dropped whenever the stack is walked.
 */
public class AppManager {

    private static final String TAG = "AppManager";

    private static final AppManager instance = new AppManager();

    private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public synchronized void addActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        Iterator<WeakReference<Activity>> it = activityStack.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            } else if (a == activity) {
                return;
            }
        }
        activityStack.add(new WeakReference<>(activity));
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        List<Activity> live = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Activity> ref : activityStack) {
                Activity a = ref.get();
                if (a != null) {
                    live.add(a);
                }
            }
            activityStack.clear();
        }
        for (Activity a : live) {
            if (!a.isFinishing()) {
                a.finish();
            }
        }
    }

    /**
     * 退出应用程序: finishes every activity on the stack. The process itself is left alone (an
     * activity started just before, like AboutFragment's relaunch, is not on the stack yet and
     * survives).
     */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }
}
