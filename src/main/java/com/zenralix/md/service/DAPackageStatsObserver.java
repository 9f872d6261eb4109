/*
 * Base class for package start and stop listeners. Its private transport stub forwards
 * onPackageStarted and onPackageStopped to the hooks on this object, which do nothing until a
 * subclass overrides them.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.PackageStatsStub;
import com.zenralix.doubleagent.service.PackageStatsTransport;

public class DAPackageStatsObserver {
    /**
     * One transport per observer, created with it, so getTransport returns the same instance every
     * time.
     */
    private StatsTransport transport = new StatsTransport();

    public PackageStatsTransport getTransport() {
        return transport;
    }

    // Forwards service callbacks to the outer observer.
    private class StatsTransport extends PackageStatsStub {

        @Override
        public void onPackageStarted(int userId, String packageName) {
            DAPackageStatsObserver.this.onPackageStarted(userId, packageName);
        }

        @Override
        public void onPackageStopped(int userId, String packageName) {
            DAPackageStatsObserver.this.onPackageStopped(userId, packageName);
        }
    }

    public void onPackageStarted(int userId, String pkg) {
    }

    public void onPackageStopped(int userId, String pkg) {
    }
}
