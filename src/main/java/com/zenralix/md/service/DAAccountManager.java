/*
 * Exposes the per-user account operations of a doubleagent AccountService as this package's public
 * API. Every method forwards its arguments unchanged to the one AccountService set at
 * construction, so behaviour, threading and errors are those of that service. The constructor is
 * package-private, and DAActivityManager builds the instance it hands out from
 * ActivityService.getAccountService(). Only getAccountsDetail transforms a result, turning the
 * service's account records into this package's AccountWrapper array.
 */
package com.zenralix.md.service;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountManagerResponse;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;

import com.zenralix.doubleagent.service.account.AccountService;

public class DAAccountManager
{
    /**
     * Set once by the constructor and used by every method; nothing here replaces it, so a null
     * service makes each call throw NullPointerException.
     */
    private AccountService service;

    DAAccountManager(AccountService service)
    {
        this.service = service;
    }





    // AccountService methods
    public void onUserAdded(int userId)
    {
        service.onUserAdded(userId);
    }


    public void clearPassword(int userId, Account account)
    {
        service.clearPassword(userId, account);
    }


    public boolean isManagedAccount(int userId, String pkgname)
    {
        return service.isManagedAccount(userId, pkgname);
    }


    public String getUserData(int userId, Account account, String key)
    {
        return service.getUserData(userId, account, key);
    }


    public void onPluginAutoUpgradeSystemPackage(String packageName, boolean flag)
    {
        service.onPluginAutoUpgradeSystemPackage(packageName, flag);
    }


    /**
     * Returns nothing itself, so the result of the feature check can only reach the caller through
     * response.
     */
    public void hasFeatures(int userId, IAccountManagerResponse response, Account account, String features[])
    {
        service.hasFeatures(userId, response, account, features);
    }


    /**
     * Like hasFeatures, this reports through response; requiredFeatures, expectActivityLaunch and
     * options pass through unchanged, so a null array or Bundle reaches the service as null.
     */
    public void addAccount(int userId, IAccountManagerResponse response, String accountType, String authTokenType, String requiredFeatures[], boolean expectActivityLaunch, Bundle options)
    {
        service.addAccount(userId, response, accountType, authTokenType, requiredFeatures, expectActivityLaunch, options);
    }


    public void onPluginPackageAdded(int userId, String packageName, boolean flag)
    {
        service.onPluginPackageAdded(userId, packageName, flag);
    }


    public String getPassword(int userId, Account account)
    {
        return service.getPassword(userId, account);
    }


    public void setUserData(int userId, Account account, String key, String value)
    {
        service.setUserData(userId, account, key, value);
    }


    /**
     * Reports its outcome as a direct boolean, while removeAccountAsUser below returns nothing and
     * answers through response.
     */
    public boolean removeAccountExplicitly(int userId, Account account)
    {
        return service.removeAccountExplicitly(userId, account);
    }


    /**
     * Returns the platform Account objects as the service gives them; getAccountsDetail below
     * takes the same userId and accountType but returns wrappers that also expose the system flag.
     */
    public Account[] getAccounts(int userId, String accountType)
    {
        return service.getAccounts(userId, accountType);
    }


    public String getPreviousName(int userId, Account account)
    {
        return service.getPreviousName(userId, account);
    }


    public Account[] getManagedAccountsAsUser(int userId, String accountType)
    {
        return service.getManagedAccountsAsUser(userId, accountType);
    }


    /**
     * Converts the service's records through AccountWrapper.convert: a null from the service stays
     * null, and three records become a three-element AccountWrapper array in the same order.
     */
    public AccountWrapper[] getAccountsDetail(int userId, String accountType)
    {
        return AccountWrapper.convert(service.getAccountsDetail(userId, accountType));
    }


    /**
     * The only method here that declares RemoteException, so callers must catch or rethrow it; the
     * label itself arrives through response.
     */
    public void getAuthTokenLabel(int userId, IAccountManagerResponse response, String accountType, String authTokenType)
            throws RemoteException
    {
        service.getAuthTokenLabel(userId, response, accountType, authTokenType);
    }


    public void updateCredentials(int userId, IAccountManagerResponse response, Account account, String authTokenType, boolean expectActivityLaunch, Bundle options)
    {
        service.updateCredentials(userId, response, account, authTokenType, expectActivityLaunch, options);
    }


    public String peekAuthToken(int userId, Account account, String authTokenType)
    {
        return service.peekAuthToken(userId, account, authTokenType);
    }


    public void confirmCredentialsAsUser(int userId, IAccountManagerResponse response, Account account, Bundle options, boolean expectActivityLaunch)
    {
        service.confirmCredentialsAsUser(userId, response, account, options, expectActivityLaunch);
    }


    public void getAuthToken(int userId, IAccountManagerResponse response, Account account, String authTokenType, boolean notifyOnAuthFailure, boolean expectActivityLaunch, Bundle options)
    {
        service.getAuthToken(userId, response, account, authTokenType, notifyOnAuthFailure, expectActivityLaunch, options);
    }


    public void removeAccountAsUser(int userId, IAccountManagerResponse response, Account account, boolean expectActivityLaunch)
    {
        service.removeAccountAsUser(userId, response, account, expectActivityLaunch);
    }


    public void getAccountsByFeatures(int userId, IAccountManagerResponse response, String accountType, String features[])
    {
        service.getAccountsByFeatures(userId, response, accountType, features);
    }


    public void invalidateAuthToken(int userId, String accountType, String authToken)
    {
        service.invalidateAuthToken(userId, accountType, authToken);
    }


    /**
     * Unlike the response-based calls, returns an AccountManagerFuture; callback and handler go to
     * the service unchanged, so when and on which thread callback runs is decided by the service.
     */
    public AccountManagerFuture<Bundle> addAccountAsUser(int userId, String accountType, String authTokenType, String requiredFeatures[], Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler)
    {
        return service.addAccountAsUser(userId, accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
    }


    public void setAuthToken(int userId, Account account, String authTokenType, String authToken)
    {
        service.setAuthToken(userId, account, authTokenType, authToken);
    }


    public void checkInGooglePlay(int userId)
    {
        service.checkInGooglePlay(userId);
    }


    public void editProperties(int userId, IAccountManagerResponse response, String accountType, boolean expectActivityLaunch)
    {
        service.editProperties(userId, response, accountType, expectActivityLaunch);
    }


    public AuthenticatorDescription[] getManagedAuthenticatorTypesAsUser(int userId)
    {
        return service.getManagedAuthenticatorTypesAsUser(userId);
    }


    public void renameAccount(int userId, IAccountManagerResponse response, Account account, String newName)
    {
        service.renameAccount(userId, response, account, newName);
    }


    public void setPassword(int userId, Account account, String password)
    {
        service.setPassword(userId, account, password);
    }


    /**
     * Returns the service's boolean directly; password and extras are passed unchanged, so a null
     * Bundle reaches the service as null.
     */
    public boolean addAccountExplicitly(int userId, Account account, String password, Bundle extras)
    {
        return service.addAccountExplicitly(userId, account, password, extras);
    }


    public boolean accountAuthenticated(int userId, Account account)
    {
        return service.accountAuthenticated(userId, account);
    }


}
