/*
 * Listener told only whether login succeeded or failed; no failure details are passed.
 */
package com.raldelor.jiuban.openim.callback;

public interface IMLoginCallback {

    interface LoginResult {
        void onLoginSuccess();

        void onLoginFailed();
    }

}
