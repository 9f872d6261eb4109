/*
 * Process-wide singleton that holds the application Context and a registry of logic objects. Each
 * logic object is created on its first request by class and reused afterwards. init stores the
 * context and initialises HttpManager, and quitApp ends the process after a short delay.
 */
package com.raldelor.jiuban.logic;

import android.content.Context;
import android.os.Handler;

import com.raldelor.jiuban.common.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

public enum AppLogic {
    INSTANCE;

    private Context context;
    private Map<String, BaseLogic> mLogicMap;

    AppLogic() {
        mLogicMap = new HashMap<String, BaseLogic>();
    }

    @SuppressWarnings("unchecked")
    public <T> T getLogic(Class<T> clazz) {
        // Instances are keyed by fully qualified class name. Creation uses the public no-arg
        // constructor, and init() runs before the instance is cached. If construction fails, the
        // exception is printed, nothing is cached and null is returned. A class that is not a
        // BaseLogic throws ClassCastException.
        BaseLogic instance = mLogicMap.get(clazz.getName());
        if (instance == null) {
            synchronized (AppLogic.class) {
                try {
                    instance = (BaseLogic) clazz.newInstance();
                    instance.init();
                    mLogicMap.put(clazz.getName(), instance);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return (T) instance;
    }

    public void quitApp() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread. The process is killed 500 ms later.
        Handler delayHandler = new Handler();
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }

    public void init(Context context) {
        this.context = context;
        HttpManager.init(context);
    }

    public Context getContext() {
        return context;
    }


}
