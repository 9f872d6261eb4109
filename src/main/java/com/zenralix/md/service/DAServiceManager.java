/*
 * Lazily created singleton that forwards service lookups and registrations by name to the
 * ServiceRegistry singleton, which it fetches once in its constructor.
 */
package com.zenralix.md.service;

import android.os.IBinder;

import com.zenralix.doubleagent.service.ServiceRegistry;

public class DAServiceManager {
    private ServiceRegistry registry;
    private static DAServiceManager instance;

    public static DAServiceManager getInstance(){
        if (instance == null){
            instance = new DAServiceManager();
        }
        return instance;
    }

    private DAServiceManager() {
        this.registry = ServiceRegistry.getInstance();
    }

    /**
     * The registry's result for the name is returned unchanged, null included.
     */
    public IBinder getService(String name) {
        return registry.getService(name);
    }

    public void registerService(String name, IBinder service) {
        registry.registerService(name, service);
    }
}
