package com.galnoro.httpbase;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;

public class DefaultResultParser implements HttpResultManager.ResultParser {
    @Override
    public Object parser(String jsonStr, Class<?> classOfT) {
        try {
            Object object = JsonUtils.JsonToObject(jsonStr, classOfT);
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
