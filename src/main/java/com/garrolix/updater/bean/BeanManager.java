/*
 * Holds a single lazily created instance that keeps the most recently stored UpdateLogBean, so
 * other code can read what AppUpdater set.
 */
package com.garrolix.updater.bean;

public class BeanManager {
    private static BeanManager manager = null;
    private UpdateLogBean updateLogBean;

    private BeanManager() {
    }

    public static BeanManager getInstance() {
        if (manager == null) {
            synchronized (BeanManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // test from creating two instances.
                if (manager == null) {
                    manager = new BeanManager();
                }
            }
        }
        return manager;
    }


    public UpdateLogBean getUpdateLogBean() {
        return updateLogBean;
    }

    public void setUpdateLogBean(UpdateLogBean updateLogBean) {
        this.updateLogBean = updateLogBean;
    }
}
