/*
 * Exposes account-manager operations of AccountManagerClient through a lazily created singleton,
 * and each method passes its arguments straight to that client. Two call styles appear: every
 * method taking an IAccountManagerResponse returns void and hands the response object on, so any
 * outcome comes back through it; the other methods return the client's value directly.
 * getAccountsDetail is the one method that converts its result, into AccountWrapper objects.
 */
package com.zenralix.md.client;

import android.accounts.Account;
import android.accounts.AuthenticatorDescription;
import android.accounts.IAccountManagerResponse;
import android.os.Bundle;

import com.zenralix.doubleagent.client.AccountManagerClient;
import com.zenralix.md.service.AccountWrapper;

public class LocalAccountService {
    private static LocalAccountService instance;
    /**
     * Fetched once in the constructor and used for every call.
     */
    private AccountManagerClient service;

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static LocalAccountService getInstance() {
        if (instance == null) {
            instance = new LocalAccountService();
        }

        return instance;
    }

    private LocalAccountService() {
        service = AccountManagerClient.getInstance();
    }

    /**
     * Response-style call: nothing is returned here, and the response object is passed on so the
     * result can be delivered through it.
     */
    public void addAccount(IAccountManagerResponse response, String accountType, String authTokenType,
                           String[] requiredFeatures, boolean expectActivityLaunch, Bundle options) {
        service.addAccount(response, accountType, authTokenType, requiredFeatures, expectActivityLaunch, options);
    }

    /**
     * Direct-style call: the client's boolean is returned as is.
     */
    public boolean accountAuthenticated(Account account) {
        return service.accountAuthenticated(account);
    }

    public void setAuthToken(Account account, String authTokenType, String authToken) {
        service.setAuthToken(account, authTokenType, authToken);
    }

    public void setPassword(Account account, String password) {
        service.setPassword(account, password);
    }

    public void getAuthToken(IAccountManagerResponse response, Account account, String authTokenType,
                             boolean notifyOnAuthFailure, boolean expectActivityLaunch, Bundle options) {
        service.getAuthToken(response, account, authTokenType, notifyOnAuthFailure, expectActivityLaunch, options);
    }

    public void updateCredentials(IAccountManagerResponse response, Account account, String authTokenType,
                                  boolean expectActivityLaunch, Bundle options) {
        service.updateCredentials(response, account, authTokenType, expectActivityLaunch, options);
    }

    /**
     * Overload by account type string; the overload further down takes an Account instead.
     */
    public boolean isManagedAccount(String accountType) {
        return service.isManagedAccount(accountType);
    }

    public String getPassword(Account account) {
        return service.getPassword(account);
    }

    /**
     * Returns the client's boolean directly, unlike removeAccountAsUser below, which reports
     * through a response object.
     */
    public boolean removeAccountExplicitly(Account account) {
        return service.removeAccountExplicitly(account);
    }

    /**
     * Converts the client's records with AccountWrapper.convert before returning, so callers get
     * this package's type.
     */
    public AccountWrapper[] getAccountsDetail(String accountType) {
        return AccountWrapper.convert(service.getAccountsDetail(accountType));
    }

    public void removeAccountAsUser(IAccountManagerResponse response, Account account, boolean expectActivityLaunch) {
        service.removeAccountAsUser(response, account, expectActivityLaunch);
    }

    public void clearPassword(Account account) {
        service.clearPassword(account);
    }

    public void confirmCredentialsAsUser(IAccountManagerResponse response,
                                         Account account, Bundle options, boolean expectActivityLaunch) {
        service.confirmCredentialsAsUser(response, account, options, expectActivityLaunch);
    }

    public AuthenticatorDescription[] getManagedAuthenticatorTypes() {
        return service.getManagedAuthenticatorTypes();
    }

    public String getPreviousName(Account account) {
        return service.getPreviousName(account);
    }

    public void getAccountsByFeatures(IAccountManagerResponse response, String accountType, String[] features) {
        service.getAccountsByFeatures(response, accountType, features);
    }

    /**
     * Same question as the type-string overload above, asked for one Account.
     */
    public boolean isManagedAccount(Account account) {
        return service.isManagedAccount(account);
    }

    public void hasFeatures(IAccountManagerResponse response, Account account, String[] features) {
        service.hasFeatures(response, account, features);
    }

    public void getAuthTokenLabel(IAccountManagerResponse response, String accountType, String authTokenType) {
        service.getAuthTokenLabel(response, accountType, authTokenType);
    }

    public void setUserData(Account account, String key, String value) {
        service.setUserData(account, key, value);
    }

    public String getUserData(Account account, String key) {
        return service.getUserData(account, key);
    }

    public void renameAccount(IAccountManagerResponse response, Account account, String newName) {
        service.renameAccount(response, account, newName);
    }

    /**
     * Takes the account type and the token, not an Account object.
     */
    public void invalidateAuthToken(String accountType, String authToken) {
        service.invalidateAuthToken(accountType, authToken);
    }

    public Account[] getAccounts(String accountType) {
        return service.getAccounts(accountType);
    }

    public void editProperties(IAccountManagerResponse response, String accountType, boolean expectActivityLaunch) {
        service.editProperties(response, accountType, expectActivityLaunch);
    }

    /**
     * Direct counterpart of addAccount: no response object, and the client's boolean comes
     * straight back.
     */
    public boolean addAccountExplicitly(Account account, String password, Bundle extras) {
        return service.addAccountExplicitly(account, password, extras);
    }

    /**
     * Returns the stored token directly, whereas getAuthToken goes through a response object.
     */
    public String peekAuthToken(Account account, String authTokenType) {
        return service.peekAuthToken(account, authTokenType);
    }
}
