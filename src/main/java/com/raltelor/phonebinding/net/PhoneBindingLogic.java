/*
 * Builds the two Volley requests for phone binding through GsonRequest and HttpManager and turns
 * each reply into a call on the matching NotificationCenter observer. The code request reports to
 * CheckNumResultListener. The bind request reports to BindingResultListener with either the parsed
 * Result or a failure reason taken from the error body.
 */
package com.raltelor.phonebinding.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raltelor.phonebinding.bean.Result;
import com.raltelor.phonebinding.callback.PhoneBindingListener;

import org.json.JSONObject;

public class PhoneBindingLogic extends BaseLogic {
    @Override
    public void init() {

    }


    /**
     * 获取短信验证码
     */
    public void getChecknum(String phoneNum) {
        // Sends the key from the current session, not one supplied by the caller, so a session
        // must already exist when this runs.
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key", SessionManager.getInstance().getSession().get_key())
                .addParams("mobile_num", phoneNum)
                .url(getUrl("send/checknum"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Every network or server error reaches the observer's failed with the raw
                        // VolleyError.
                        NotificationCenter.INSTANCE.getObserver(PhoneBindingListener.CheckNumResultListener.class).failed(volleyError);
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult checkNumResultBean) {
                        // The parsed HttpResult is passed on as is; checking sucstatus is left to
                        // the observer.
                        NotificationCenter.INSTANCE.getObserver(PhoneBindingListener.CheckNumResultListener.class).success(checkNumResultBean);
                    }
                })
                .build());
    }


    public void submitBindingRequest(String phoneNum, String checknum, String _key, String inviteCode) {

        // The reply body maps straight onto Result, so fields missing from the JSON keep their
        // zero defaults; for example, no inviteRoomId gives 0.
        HttpManager.request(
                new GsonRequest.RequestBuilder()
                        .clazz(Result.class)
                        .addParams("_key", _key)
                        .addParams("mobile_num", phoneNum)
                        .addParams("checknum", checknum)
                        .addParams("invite_code",inviteCode)
                        .url(getUrl("/phone/bind"))
                        .errorListener(new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                // The reason is the "msg" field of the error body, and optString
                                // gives an empty string if that field is absent. If
                                // networkResponse is null or the body is not JSON, the exception
                                // is caught and the fixed fallback message is used.
                                String reason;
                                try {
                                    byte[] bs = volleyError.networkResponse.data;
                                    String body = new String(bs);
                                    JSONObject jsonObject = new JSONObject(body);
                                    reason = jsonObject.optString("msg");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    reason = "网络异常";
                                }
                                NotificationCenter.INSTANCE.getObserver(PhoneBindingListener.BindingResultListener.class).onBindingfailed(reason);
                            }
                        })
                        .successListener(new Response.Listener<Result>() {
                            @Override
                            public void onResponse(Result result) {
                                // Forwarded whatever sucstatus is; the listener checks for 1.
                                NotificationCenter.INSTANCE.getObserver(PhoneBindingListener.BindingResultListener.class).onBindingsuccess(result);
                            }
                        })
                        .build());
    }

}
