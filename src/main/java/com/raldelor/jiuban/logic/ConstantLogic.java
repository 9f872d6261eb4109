/*
 * Fetches named constants from sys/constants into a map and a list of user ids from custom/user
 * into a list, notifying ConstantCallback observers when each arrives. The getters return the
 * cached value when there is one. On a miss they start a query and return null, so callers get the
 * data through the callback and then read the cache again. quertyAll asks for the four names
 * declared as static fields in a single request.
 */
package com.raldelor.jiuban.logic;

import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.ConstantCallback;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.RequestBuilder;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统常量
 */
public class ConstantLogic extends BaseLogic {

    /**
     * Constant names sent to the server, and also the keys under which their values are stored in
     * constants.
     */
    public static String ROOM_ANNOUNCEMENT_OW = "ROOM_ANNOUNCEMENT_OW";
    public static String ROOM_ANNOUNCEMENT = "ROOM_ANNOUNCEMENT";
    public static String SHARE_TITLE = "SHARE_TITLE";
    public static String SHARE_CONTENT = "SHARE_CONTENT";

    private static final String TAG = "ConstantLogic";

    /**
     * Collects constants across queries; entries are added or overwritten, never removed.
     */
    private Map<String, String> constants = new HashMap<>();
    /**
     * Starts empty and is replaced as a whole by each successful custom/user response.
     */
    private List<Integer> kefus = new ArrayList<>();

    @Override
    public void init() {

    }

    /**
     * 查询常量
     */
    public void queryConstants(final String names) {
        // names is one comma-separated string, sent as it is; quertyAll shows the format.
        Logger.info(TAG, "ConstantLogic::queryConstants %s", names);
        RequestBuilder<String> requestBuilder = new RequestBuilder<String>();
        requestBuilder.addParams("_key", getKey())
                .addParams("names", names)
                .url(getUrl("sys/constants"))
                .errorListener(new HttpErrorEvent() {
                    @Override
                    public void onError(String errMsg, String errCode, int callId) {
                        Logger.error(TAG, errMsg);
                    }
                })
                .successListener(new HttpSuccessEvent<String>() {
                    @Override
                    public void onSuccess(String response, String errCode, int callId) {
                        try {
                            JSONObject data = new JSONObject(response);
                            // getJSONObject throws when "result" or "constants" is missing. The
                            // catch then leads to the failure log, so constantsJson is never null at the
                            // check below.
                            JSONObject constantsJson = data.getJSONObject("result").getJSONObject("constants");
                            // Both status 1 and the constants object are required; any other
                            // status skips the copy and falls through to the failure log.
                            if (data.optInt("status") == 1 && constantsJson != null) {
                                Iterator it = constantsJson.keys();
                                while (it.hasNext()) {
                                    String key = (String) it.next();
                                    // getString turns non-string JSON values into their text form,
                                    // so every stored value is a String.
                                    constants.put(key, constantsJson.getString(key));
                                    Logger.info(ConstantLogic.this, String.format("query constant %s success, value is %s", key, constantsJson.getString(key)));
                                }
                                // Observers are told only after every returned key is stored, and
                                // they receive no names, so they read values back through
                                // getConstant or getAllConstants.
                                NotificationCenter.INSTANCE.getObserver(ConstantCallback.class).onConstantResult();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.error(TAG, String.format("query constant %s failed.", names));
                    }
                }).build();
    }

    public void queryKefuList() {
        RequestBuilder<JSONObject> requestBuilder = new RequestBuilder<JSONObject>();
        // This request sends no _key parameter, unlike the other requests.
        requestBuilder.url(getUrl("custom/user"))
        .errorListener(new HttpErrorEvent() {
            @Override
            public void onError(String errMsg, String errCode, int callId) {
                Logger.error(TAG,errMsg);
            }
        }).successListener(new HttpSuccessEvent<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response, String errCode, int callId) {
                Logger.info(TAG,String.format("ConstantLogic::queryKefuList"));
                // Only status 1 updates kefus; other statuses are dropped without a log, and
                // getKefuList will query again while the list is empty.
                int status = response.optInt("status", 0);
                if (status == 1) {
                    try {
                        Type type = new TypeToken<ArrayList<Integer>>() {
                        }.getType();
                        // A missing "userids" array makes optJSONArray return null and toString
                        // throw; the catch absorbs it, so kefus stays as it was and no observer is
                        // called. An empty array leaves kefus empty, so getKefuList keeps
                        // requesting.
                        kefus = JsonUtils.JsonToObject(response.optJSONArray("userids").toString(), type);
                        NotificationCenter.INSTANCE.getObserver(ConstantCallback.KefuInfo.class)
                                .onKefuInfoSuccess(kefus);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).build();
    }

    public String getConstant(String key) {
        // A key the server never returns is never added, so every call for it sends a new query.
        if (constants.containsKey(key)) {
            return constants.get(key);
        } else {
            queryConstants(key);
        }
        return null;
    }

    public Map<String, String> getAllConstants() {
        // The map is empty only before the first successful constants response; after that it is
        // returned even if it lacks some of the four names.
        if (constants.isEmpty()) {
            quertyAll();
            return null;
        } else {
            return constants;
        }
    }

    public List<Integer> getKefuList() {
        // Returns null and queries whenever the list is empty, including after a response with no
        // ids.
        if (kefus.isEmpty()) {
            queryKefuList();
            return null;
        } else {
            return kefus;
        }
    }

    public void quertyAll() {
        // Builds "ROOM_ANNOUNCEMENT_OW,ROOM_ANNOUNCEMENT,SHARE_TITLE,SHARE_CONTENT"; %S
        // upper-cases its argument, which leaves these already upper-case names unchanged.
        queryConstants(
                String.format("%1$s,%2$s,%3$S,%4$S",
                        ROOM_ANNOUNCEMENT_OW,
                        ROOM_ANNOUNCEMENT,
                        SHARE_TITLE,
                        SHARE_CONTENT));
    }
}
