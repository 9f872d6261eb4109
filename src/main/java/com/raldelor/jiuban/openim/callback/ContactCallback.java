/*
 * Listener for user-profile fetch outcomes: raw results on success, or an error code and message
 * on failure.
 */
package com.raldelor.jiuban.openim.callback;

public interface ContactCallback {

    interface FetchUserProfileResult {
        void onFetchUserProfileSuccess(Object... results);
        void onFetchUserProfileFail(int code, String info);
    }

}
