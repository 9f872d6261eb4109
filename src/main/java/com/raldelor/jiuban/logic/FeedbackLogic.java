/*
 * Sends user feedback and uploads the app's log file. sendFeedback posts the contact and content
 * to user/feedback and reports success or failure to FeedbackCallback.FeedbackInfo observers.
 * updateLogFile posts the log file as a multipart upload to a fixed upload endpoint. On success it
 * reads the returned "url" and hands it to sendLogFileUrl, which files it as a feedback entry. The
 * two log steps only write to the log and notify no observer.
 */
package com.raldelor.jiuban.logic;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.FeedbackCallback;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.log.Logging;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;

import java.io.File;

import org.json.JSONObject;

public class FeedbackLogic extends BaseLogic {
    private static final String TAG = "FeedbackLogic";
    /**
     * Absolute endpoint used only for the log upload, outside the base that getUrl builds on.
     */
    private static final String UPLOAD_URL = "http://upload.example/upload/file";

    @Override
    public void init() {
    }

    public void sendFeedback(String contact, String content) {
        Logger.info(TAG, "FeedbackLogic::sendFeedback");
        // The response is parsed as HttpResult, and the success observer gets no payload, only the
        // signal.
        GsonRequest request = new GsonRequest.RequestBuilder()
                .clazz(HttpResult.class)
                .addParams("_key", getKey())
                .addParams("content", content)
                .addParams("contact", contact)
                .url(getUrl("user/feedback"))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        NotificationCenter.INSTANCE
                                .getObserver(FeedbackCallback.FeedbackInfo.class)
                                .OnFeedbackFail();
                    }
                })
                .successListener(new Response.Listener<HttpResult>() {
                    @Override
                    public void onResponse(HttpResult response) {
                        NotificationCenter.INSTANCE
                                .getObserver(FeedbackCallback.FeedbackInfo.class)
                                .OnFeedbackSuccess();
                    }
                }).build();
        // The builder only constructs the request; handing it to HttpManager is what sends it.
        HttpManager.request(request);
    }

    public void updateLogFile() {
        Logger.info(TAG, "FeedbackLogic::updateLogFile");
        // The path comes from Logging, so the file uploaded is whatever log the app is currently
        // writing there.
        File logFile = new File(Logging.getAppLogFilePath());

        new RequestBuilder<JSONObject>()
                .method(Request.Method.POST)
                .addFile("file", logFile)
                .addParams("_key", "key_10")
                .url(UPLOAD_URL)
                .errorListener(new HttpErrorEvent() {

                    @Override
                    public void onError(String errorMsg, String method,
                                        int statusCode) {
                        Logger.error(TAG, "update log file faild. errmsg: " + errorMsg);
                    }
                })
                .successListener(new HttpSuccessEvent<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject data, String method,
                                          int statusCode) {
                        Logger.info(TAG, "upload log file success. url: " + data);
                        // optString returns an empty string when "url" is absent, so an empty url
                        // is still forwarded to sendLogFileUrl.
                        String url = data.optString("url");
                        sendLogFileUrl(url);
                    }
                })
                .build();
    }

    private void sendLogFileUrl(String url) {
        // Reuses the feedback endpoint: contact holds the fixed marker LOGFILE in place of user
        // contact info, and content holds the uploaded file's url.
        GsonRequest request = new GsonRequest.RequestBuilder()
                .addParams("_key", "")
                .addParams("content", url)
                .addParams("contact", "LOGFILE")
                .url(getUrl("user/feedback"))
                .errorListener(new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                    }
                }).successListener(new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Logger.info(TAG, "upload log file url success.");
                    }
                }).build();
        // Sent through HttpManager like sendFeedback; the outcome is only logged.
        HttpManager.request(request);
    }
}
