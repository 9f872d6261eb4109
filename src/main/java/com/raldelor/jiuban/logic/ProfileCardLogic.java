/*
 * Fetches one user's space data from "/user/space" and forwards either the parsed SpaceInfo or the
 * Volley error to the ProfileCardCallback observer taken from NotificationCenter. Nothing is
 * cached, so each call sends a new request and produces exactly one callback, success or failure.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.SpaceInfo;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.ProfileCardCallback;

public class ProfileCardLogic extends BaseLogic {

    @Override
    public void init() {

    }

    /**
     * 获取个人页面
     * @param userId
     */
    public void queryProfileData(long userId) {

        GsonRequest<SpaceInfo> request = new GsonRequest.RequestBuilder<SpaceInfo>()//
                .clazz(SpaceInfo.class) //
                .addParams("user_id", userId + "") //
                .addParams("_key", getKey()) //
                .url(getUrl("/user/space")) //
                .errorListener(new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError pError) {
                        // The raw VolleyError is passed on, so the observer decides how to report
                        // it.
                        NotificationCenter.INSTANCE.getObserver(ProfileCardCallback.class).onProfileDataFailed(pError);
                    }
                }).successListener(new Response.Listener<SpaceInfo>() {
                    public void onResponse(SpaceInfo result) {
                        NotificationCenter.INSTANCE.getObserver(ProfileCardCallback.class).onProfileDataSuccess(result);
                    }
                }).build();
        // Building the request does not send it; this hand-off does.
        HttpManager.request(request);
    }
}
