/*
 * Reads and updates the user's charactor value on the server, keeps the last known value in
 * userCharactor, and reports results to UserCharactorCallback observers through
 * NotificationCenter. queryUserCharactor reads isschool from the response's result object and
 * converts it with UserCharactor.valueOf. setUserCharactor stores the new value locally, sends it
 * as type_id, and on success reports whatever the field then holds. getUserCharactor returns the
 * cached value, and release sets it back to null.
 */
package com.raldelor.jiuban.logic;

import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.UserCharactorCallback;
import com.raldelor.jiuban.logic.data.UserCharactor;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import org.json.JSONObject;

public class UserCharactorLogic extends BaseLogic {

    private static final String TAG = "UserCharactorLogic";

    /**
     * Cache shared by both requests and the getter. It is null until a query or set fills it, and
     * null again after release.
     */
    private UserCharactor userCharactor;

    @Override
    public void init() {
    }

    public void release() {
        userCharactor = null;
    }

    public void queryUserCharactor() {
        Logger.info(TAG, "UserCharactorLogic::queryUserCharactor");
        new RequestBuilder<JSONObject>()
                .addParams("_key", getKey())
                .url(getUrl("user/school/status"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String errCode, int code) {
                        Logger.error(TAG, "UserCharactorLogic::queryUserCharactor errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCharactorCallback.UserCharactorInfo.class)
                                .onUserCharactorInfoFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject response, String errMsg, int code) {
                        Logger.info(TAG, "UserCharactorLogic::queryUserCharactor success.");

                        // If result is missing, the cached value is left unchanged but success is
                        // still reported with it, and that value may be null. A missing isschool
                        // field reads as 0.
                        JSONObject result = response.optJSONObject("result");
                        if (result != null) {
                            int isSchool = result.optInt("isschool", 0);
                            userCharactor = UserCharactor.valueOf(isSchool);
                        }

                        NotificationCenter.INSTANCE.getObserver(UserCharactorCallback.UserCharactorInfo.class)
                                .onUserCharactorInfoSuccess(userCharactor);
                    }
                })
                .build();
    }

    public void setUserCharactor(final UserCharactor userCharactor) {
        Logger.info(TAG, "UserCharactorLogic::setUserCharactor");
        // Assigned before the request is sent, so the cache holds the requested value whether or
        // not the server accepts it. The argument must not be null, because value() is called on
        // it.
        this.userCharactor = userCharactor;
        new RequestBuilder<HttpResult>()
                .addParams("_key", getKey())
                .addParams("type_id", String.valueOf(userCharactor.value()))
                .url(getUrl("user/school/set"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String errCode, int code) {
                        Logger.error(TAG, "UserCharactorLogic::setUserCharactor errMsg: " + errMsg);

                        NotificationCenter.INSTANCE.getObserver(UserCharactorCallback.SetUserCharactorResult.class)
                                .onSetUserCharactorFailed();
                    }
                })
                .successListener(new HttpSuccessEvent<HttpResult>() {
                    @Override
                    public void onSuccess(HttpResult response, String errMsg, int code) {
                        Logger.info(TAG, "UserCharactorLogic::setUserCharactor success.");

                        // Reports the field as it stands when the response arrives, so a later set
                        // or release made before then changes what observers receive.
                        NotificationCenter.INSTANCE.getObserver(UserCharactorCallback.SetUserCharactorResult.class)
                                .onSetUserCharactorSuccess(UserCharactorLogic.this.userCharactor);
                    }
                })
                .build();
    }

    public UserCharactor getUserCharactor() {
        return userCharactor;
    }
}
