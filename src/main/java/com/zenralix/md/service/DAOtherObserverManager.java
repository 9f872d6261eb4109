/*
 * Connects client badge observers to a BadgeService2 instance. Each BadgeObserver owns one
 * transport stub, and registering passes that transport to the service. Calls the service makes on
 * the transport come back to the observer's reportBadgerPackage. Unregistering must pass the same
 * observer so the same transport object reaches the service.
 */
package com.zenralix.md.service;

import com.zenralix.doubleagent.service.BadgeService2;

public class DAOtherObserverManager {
    private BadgeService2 badgerService;

    DAOtherObserverManager(BadgeService2 badgerService) {
        this.badgerService = badgerService;
    }

    public void registerBadgerObserver(BadgeObserver observer) {
        badgerService.registerBadgerObserver(observer.getTransport());
    }

    public void unregisterBadgerObserver(BadgeObserver observer) {
        badgerService.unregisterBadgerObserver(observer.getTransport());
    }

    public static class BadgeObserver {
        /**
         * Created together with the observer and never replaced, so getTransport returns the same
         * object on every call.
         */
        private BadgerTransport transport = new BadgerTransport();

        public BadgeService2.BadgeObserverTransport getTransport() {
            return transport;
        }

        // Forwards service callbacks to the outer observer.
        private class BadgerTransport extends BadgeService2.BadgeObserverStub {
            @Override
            public void reportBadgerPackage(String packageName, String className, int notify) {
                BadgeObserver.this.reportBadgerPackage(packageName, className, notify);
            }
        }

        /**
         * Empty hook for subclasses; the transport calls it with the package, class and notify
         * values it received.
         */
        public void reportBadgerPackage(String packageName, String className, int notify) {
        }
    }
}
