package com.raldelor.jiuban.api.request;

import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.httpbase.HttpResultManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Parser for the backend's envelope {@code {"status":1|0, "code":n, "msg":"...", "ts":t,
 * "result":{...}}} used by the galnoro request classes.
 *
 * status 1: the {@code result} member is parsed into the wanted class (an envelope without
 * {@code result} is parsed whole). Anything else, or a body that does not parse, gives null, and
 * HttpRequestGet then reports {@code {"errmsg":msg,"code":code}} to the error listener.
 */
public class HttpResultParser implements HttpResultManager.ResultParser {

    private static final String TAG = "HttpResultParser";

    private static final Gson gson = new Gson();

    @Override
    public Object parser(String jsonStr, Class<?> classOfT) {
        try {
            JsonElement root = JsonParser.parseString(jsonStr);
            if (!root.isJsonObject()) {
                return null;
            }
            JsonObject envelope = root.getAsJsonObject();
            JsonElement status = envelope.get("status");
            if (status == null || !status.isJsonPrimitive() || status.getAsInt() != 1) {
                return null;
            }
            JsonElement result = envelope.get("result");
            if (result == null || result.isJsonNull()) {
                return gson.fromJson(envelope, classOfT);
            }
            if (classOfT == String.class) {
                return result.isJsonPrimitive() ? result.getAsString() : result.toString();
            }
            return gson.fromJson(result, classOfT);
        } catch (Exception e) {
            Logger.error(TAG, "HttpResultParser::parser error %s", e.toString());
            return null;
        }
    }
}
