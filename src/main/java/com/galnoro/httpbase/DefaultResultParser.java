/*
 * Default ResultParser: turns a JSON string into an instance of the given class. It returns null
 * on any failure, and HttpRequestGet reports a null result as an error.
 */
package com.galnoro.httpbase;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

public class DefaultResultParser implements HttpResultManager.ResultParser {
    @Override
    public Object parser(String jsonStr, Class<?> classOfT) {
        try {
            return JsonUtils.JsonToObject(jsonStr, classOfT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
