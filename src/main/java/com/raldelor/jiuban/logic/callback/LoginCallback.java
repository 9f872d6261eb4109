/*
 * Reports login success, or failure with an int status code.
 */
package com.raldelor.jiuban.logic.callback;

public interface LoginCallback {

    public interface Login {

        public void onLoginSuccess();

        public void onLoginFail(int status);
    }

}
