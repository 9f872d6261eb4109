/*
 * Lazily created singleton that relays market install observers and install notifications to the
 * PackageInstallerService singleton. A PackageObserver is registered by passing its transport to
 * the service. When the service calls back on that transport, the call is forwarded to the
 * observer's overridable onMarketPackageInstallStarted or onMarketPackageInstallResult. The two
 * notify methods pass start and result events straight to the service.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.packageinstaller.PackageInstallerService;

public class DAPackageInstallerObserver {
    private PackageInstallerService installerService;
    private static DAPackageInstallerObserver instance;

    /**
     * Builds the instance on the first call and returns that same one afterwards; building it also
     * fetches the installer service singleton.
     */
    public static DAPackageInstallerObserver getInstance(){
        if (instance == null){
            instance = new DAPackageInstallerObserver();
        }
        return instance;
    }

    private DAPackageInstallerObserver() {
        this.installerService = PackageInstallerService.getInstance();
    }

    public void registerMarketPackageInstallObserver(PackageObserver observer) {
        installerService.registerMarketPackageInstallObserver(observer.getTransport());
    }

    public void unregisterMarketPackageInstallObserver(PackageObserver observer) {
        installerService.unregisterMarketPackageInstallObserver(observer.getTransport());
    }

    public void notifyMarketPackageInstallStarted(int userId, String pkgName) {
        installerService.notifyMarketPackageInstallStarted(userId, pkgName);
    }

    public void notifyMarketPackageInstallResult(int userId, String pkgName, int resultCode) {
        installerService.notifyMarketPackageInstallResult(userId, pkgName, resultCode);
    }


    public static class PackageObserver {
        /**
         * One transport per observer, so register and unregister pass the service the same object.
         */
        private PackageInstallTransport transport = new PackageInstallTransport();

        public PackageInstallTransport getTransport() {
            return transport;
        }

        /**
         * Both hooks are empty until a subclass overrides them; the transport calls them with
         * exactly the values the service passed.
         */
        public void onMarketPackageInstallStarted(int userId, String pkgName) {
        }

        public void onMarketPackageInstallResult(int userId, String pkgName, int resultCode) {
        }

        // Forwards service callbacks to the outer observer.
        private class PackageInstallTransport extends PackageInstallerService.PackageInstallerCallback {
            @Override
            public void onMarketPackageInstallStarted(int userId, String pkgName) {
                PackageObserver.this.onMarketPackageInstallStarted(userId, pkgName);
            }

            @Override
            public void onMarketPackageInstallResult(int userId, String pkgName, int resultCode) {
                PackageObserver.this.onMarketPackageInstallResult(userId, pkgName, resultCode);
            }
        }
    }
}
