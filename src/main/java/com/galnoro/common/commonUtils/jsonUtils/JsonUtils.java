package com.galnoro.common.commonUtils.jsonUtils;

import android.text.TextUtils;

import com.galnoro.common.commonUtils.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON conversions with Gson. A text that does not parse into the asked type gives null.
 */
public class JsonUtils {
    private static final String TAG = "JsonUtils";
    private static final Gson gson = new Gson();

    public static <T> T JsonToObject(String json, Class<T> classOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            Logger.error(TAG, "JsonToObject %s failed: %s", classOfT.getName(), e.getMessage());
            return null;
        }
    }

    public static <T> T JsonToObject(String json, Type typeOfT) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonParseException e) {
            Logger.error(TAG, "JsonToObject %s failed: %s", typeOfT, e.getMessage());
            return null;
        }
    }

    public static String ObjectToJson(Object object) {
        return gson.toJson(object);
    }

    public static JSONObject parseString(String json) throws JSONException {
        if (json == null) {
            throw new JSONException("null json text");
        }
        return new JSONObject(json);
    }
}
