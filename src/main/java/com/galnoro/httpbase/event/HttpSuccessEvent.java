package com.galnoro.httpbase.event;

/**
 * Success listener of a request. HttpRequestGet picks the implementing onSuccess by its first
 * parameter type: String gets the raw body, JSONObject the parsed body, any other type the body
 * parsed by HttpResultManager's parser.
 */
public interface HttpSuccessEvent<T> {
    void onSuccess(T result, String url, int actionId);
}
