/*
 * Exposes sync settings and sync requests of ContentServiceClient through a lazily created
 * singleton. Each method passes its arguments unchanged to the client fetched once in the
 * constructor and returns its result as is.
 */
package com.zenralix.md.client;

import android.accounts.Account;
import android.content.ISyncStatusObserver;
import android.content.PeriodicSync;
import android.content.SyncInfo;
import android.content.SyncRequest;
import android.os.Bundle;

import com.zenralix.doubleagent.client.ContentServiceClient;

import java.util.List;

public class LocalContentService {
    private static LocalContentService instance;
    private ContentServiceClient service;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static LocalContentService getInstance() {
        if (instance == null) {
            instance = new LocalContentService();
        }
        return instance;
    }

    private LocalContentService() {
        service = ContentServiceClient.getInstance();
    }

    public List<SyncInfo> getCurrentSyncs() {
        return service.getCurrentSyncs();
    }

    /**
     * Takes no account or authority, unlike the per-account getSyncAutomatically below.
     */
    public boolean getMasterSyncAutomatically() {
        return service.getMasterSyncAutomatically();
    }

    public boolean getSyncAutomatically(Account account, String providerName) {
        return service.getSyncAutomatically(account, providerName);
    }

    public List<PeriodicSync> getPeriodicSyncs(Account account, String providerName) {
        return service.getPeriodicSyncs(account, providerName);
    }

    /**
     * Syncability is an int here and in setIsSyncable, not a boolean.
     */
    public int getIsSyncable(Account account, String providerName) {
        return service.getIsSyncable(account, providerName);
    }

    public void setSyncAutomatically(Account account, String providerName, boolean sync) {
        service.setSyncAutomatically(account, providerName, sync);
    }

    public String[] getSyncAdapterPackagesForAuthority(String authority){
        return service.getSyncAdapterPackagesForAuthority(authority);
    }

    /**
     * Cancels by SyncRequest object; cancelSync below cancels by account and authority.
     */
    public void cancelRequest(SyncRequest request) {
        service.cancelRequest(request);
    }

    /**
     * The poll frequency is passed on as given, with no unit conversion here.
     */
    public void addPeriodicSync(Account account, String authority, Bundle extras, long pollFrequency) {
        service.addPeriodicSync(account, authority, extras, pollFrequency);
    }

    /**
     * Takes a whole SyncRequest, whereas requestSync below takes account, provider name and extras
     * separately.
     */
    public void sync(SyncRequest request) {
        service.sync(request);
    }

    public void removePeriodicSync(Account account, String provider, Bundle extras) {
        service.removePeriodicSync(account, provider, extras);
    }

    /**
     * Removal takes only the callback; the mask is given just when the listener is added.
     */
    public void removeStatusChangeListener(ISyncStatusObserver callback) {
        service.removeStatusChangeListener(callback);
    }

    public void cancelSync(Account account, String authority) {
        service.cancelSync(account, authority);
    }

    public boolean isSyncPending(Account account, String authority) {
        return service.isSyncPending(account, authority);
    }

    public void setMasterSyncAutomatically(boolean flag) {
        service.setMasterSyncAutomatically(flag);
    }

    public void setIsSyncable(Account account, String authority, int syncable) {
        service.setIsSyncable(account, authority, syncable);
    }

    /**
     * Extras go to the client unchanged, null included.
     */
    public void requestSync(Account account, String providerName, Bundle extras) {
        service.requestSync(account, providerName, extras);
    }

    public void addStatusChangeListener(int mask, ISyncStatusObserver callback) {
        service.addStatusChangeListener(mask, callback);
    }

    public boolean isSyncActive(Account account, String provider) {
        return service.isSyncActive(account, provider);
    }
}
