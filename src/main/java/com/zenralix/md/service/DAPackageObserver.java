/*
 * Base class for package event listeners. DAPackageManager.registerPackageObserver passes the
 * service the transport from getTransport, and each callback on that transport is forwarded to the
 * matching hook on this object. Virtual, system and plugin add, remove and replace events, plus
 * automatic plugin upgrades of system packages, each have their own hook. All the hooks are empty
 * here, so a subclass overrides only the ones it needs.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.PackageObserverStub;
import com.zenralix.doubleagent.service.PackageObserverTransport;

public class DAPackageObserver {
    /**
     * Created with the observer and kept for its whole life, so every getTransport call returns
     * the same object and unregistering can match it.
     */
    private ObserverTransport transport = new ObserverTransport();

    public PackageObserverTransport getTransport() {
        return transport;
    }


    // Forwards service callbacks to the outer observer.
    private class ObserverTransport extends PackageObserverStub {

        @Override
        public void onVirtualPackageAdded(int userId, String pkg) {
            DAPackageObserver.this.onVirtualPackageAdded(userId, pkg);
        }

        @Override
        public void onVirtualPackageRemoved(int userId, String pkg) {
            DAPackageObserver.this.onVirtualPackageRemoved(userId, pkg);
        }

        @Override
        public void onSystemPackageAdded(String pkg) {
            DAPackageObserver.this.onSystemPackageAdded(pkg);
        }

        @Override
        public void onSystemPackageRemoved(String pkg) {
            DAPackageObserver.this.onSystemPackageRemoved(pkg);
        }

        @Override
        public void onSystemPackageReplaced(String pkg) {
            DAPackageObserver.this.onSystemPackageReplaced(pkg);
        }

        /**
         * The cmd value goes into the hook's first slot, which the hook names userId, and hasData
         * arrives as update. onPluginPackageRemoved below maps its values the same way.
         */
        @Override
        public void onPluginPackageAdded(int cmd, String pkg, boolean hasData) {
            DAPackageObserver.this.onPluginPackageAdded(cmd, pkg, hasData);
        }

        @Override
        public void onPluginPackageRemoved(int cmd, String pkg, boolean hasData) {
            DAPackageObserver.this.onPluginPackageRemoved(cmd, pkg, hasData);
        }

        @Override
        public void onPluginPackageReplaced(String pkg) {
            DAPackageObserver.this.onPluginPackageReplaced(pkg);
        }

        /**
         * newPlugin from the service arrives in the hook as its upgrade argument.
         */
        @Override
        public void onPluginAutoUpgradeSystemPackage(String pkg, boolean newPlugin) {
            DAPackageObserver.this.onPluginAutoUpgradeSystemPackage(pkg, newPlugin);
        }
    }

    public void onVirtualPackageAdded(int userId, String packageName) {
    }

    public void onVirtualPackageRemoved(int userId, String packageName) {
    }

    public void onSystemPackageAdded(String packageName) {
    }

    public void onSystemPackageRemoved(String packageName) {
    }

    public void onSystemPackageReplaced(String packageName) {
    }

    public void onPluginPackageAdded(int userId, String packageName, boolean update) {
    }

    public void onPluginPackageRemoved(int userId, String packageName, boolean update) {
    }

    public void onPluginPackageReplaced(String packageName) {
    }

    public void onPluginAutoUpgradeSystemPackage(String packageName, boolean upgrade) {
    }
}
