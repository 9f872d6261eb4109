/*
 * Exposes per-user sync settings and requests of a doubleagent ContentSyncService as this
 * package's public API. Each method forwards its arguments unchanged to the one service set by the
 * package-private constructor, which DAActivityManager calls with service.getContentSyncService().
 * Results and errors are those of the service; nothing is cached or converted here.
 */
package com.zenralix.md.service;

import android.accounts.Account;
import android.content.ISyncStatusObserver;
import android.content.PeriodicSync;
import android.content.SyncInfo;
import android.content.SyncRequest;
import android.os.Bundle;

import com.zenralix.doubleagent.service.account.ContentSyncService;

import java.util.List;

public class DAContentService
{
    private ContentSyncService service;

    /**
     * Package-private, so code outside this package cannot construct it and gets one from
     * DAActivityManager.getContentService().
     */
    DAContentService(ContentSyncService service) {

        this.service = service;
    }

    public boolean isSyncPending(int userId, Account account, String providerName)
    {
        return service.isSyncPending(userId, account, providerName);
    }

    public String[] getSyncAdapterPackagesForAuthority(int userId, String providerName)
    {
        return service.getSyncAdapterPackagesForAuthority(userId, providerName);
    }

    public boolean isSyncActive(int userId, Account account, String providerName)
    {
        return service.isSyncActive(userId, account, providerName);
    }

    public void cancelRequest(int userId, SyncRequest request)
    {
        service.cancelRequest(userId, request);
    }

    /**
     * Argument order differs here: mask comes before userId, while removeStatusChangeListener
     * takes userId first and no mask.
     */
    public void addStatusChangeListener(int mask, int userId, ISyncStatusObserver callback)
    {
        service.addStatusChangeListener(mask, userId, callback);
    }

    public void cancelSync(int userId, Account account, String providerName)
    {
        service.cancelSync(userId, account, providerName);
    }

    /**
     * Returns the service's int unchanged; setIsSyncable takes the same three arguments plus that
     * int.
     */
    public int getIsSyncable(int userId, Account account, String providerName)
    {
        return service.getIsSyncable(userId, account, providerName);
    }

    public void removePeriodicSync(int userId, Account account, String providerName, Bundle extras)
    {
        service.removePeriodicSync(userId, account, providerName, extras);
    }

    public void requestSync(int userId, Account account, String providerName, Bundle extras)
    {
        service.requestSync(userId, account, providerName, extras);
    }

    public void setSyncAutomatically(int userId, Account account, String providerName, boolean sync)
    {
        service.setSyncAutomatically(userId, account, providerName, sync);
    }

    public List<PeriodicSync> getPeriodicSyncs(int userId, Account account, String providerName)
    {
        return service.getPeriodicSyncs(userId, account, providerName);
    }

    /**
     * Two ways to request a sync exist: this one takes a SyncRequest, requestSync takes account,
     * providerName and extras; cancelRequest likewise takes a SyncRequest and cancelSync takes
     * account and providerName.
     */
    public void sync(int userId, SyncRequest request)
    {
        service.sync(userId, request);
    }

    public List<SyncInfo> getCurrentSyncs(int userId)
    {
        return service.getCurrentSyncs(userId);
    }

    public boolean getSyncAutomatically(int userId, Account account, String providerName)
    {
        return service.getSyncAutomatically(userId, account, providerName);
    }

    public boolean getMasterSyncAutomatically(int userId)
    {
        return service.getMasterSyncAutomatically(userId);
    }

    public void setMasterSyncAutomatically(int userId, boolean sync)
    {
        service.setMasterSyncAutomatically(userId, sync);
    }

    public void removeStatusChangeListener(int userId, ISyncStatusObserver callback)
    {
        service.removeStatusChangeListener(userId, callback);
    }

    /**
     * pollFrequency is passed unchanged with no range check here, so 0 or a negative value reaches
     * the service as is; removePeriodicSync takes the same arguments without it.
     */
    public void addPeriodicSync(int userId, Account account, String providerName, Bundle extras, long pollFrequency)
    {
        service.addPeriodicSync(userId, account, providerName, extras, pollFrequency);
    }

    public void setIsSyncable(int userId, Account account, String providerName, int syncable)
    {
        service.setIsSyncable(userId, account, providerName, syncable);
    }
}
