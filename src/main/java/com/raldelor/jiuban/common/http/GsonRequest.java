package com.raldelor.jiuban.common.http;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.galnoro.common.commonUtils.log.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Volley request to the backend, built with {@link RequestBuilder}.
 *
 * Without a bean class (or with String) the listener gets the raw body. With a bean class the body
 * is the envelope {@code {"status","code","msg","ts","result"}}: status 1 gives the {@code result}
 * member parsed by Gson (an envelope without {@code result} is parsed whole); any other status is
 * an error whose {@code networkResponse} holds the body, so callers read {@code code}/{@code msg}
 * from it.
 *
 * POST (the default) sends the parameters form-encoded in the body; GET appends them to the query.
 * Answers are not cached and a request is not retried (a retried POST would repeat its action).
 */
public class GsonRequest<T> extends Request<T> {

    private static final String TAG = "GsonRequest";

    private static final int TIMEOUT_MS = 15000;

    private static final Gson gson = new Gson();

    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    private GsonRequest(int method, String url, Class<T> clazz, Map<String, String> params,
                        Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        if (clazz == null || clazz == String.class) {
            return Response.success((T) body, HttpHeaderParser.parseCacheHeaders(response));
        }
        try {
            JsonElement root = JsonParser.parseString(body);
            if (!root.isJsonObject()) {
                return Response.error(new ParseError(response));
            }
            JsonObject envelope = root.getAsJsonObject();
            JsonElement status = envelope.get("status");
            if (status == null || !status.isJsonPrimitive() || status.getAsInt() != 1) {
                Logger.info(TAG, "GsonRequest %s failed: %s", getUrl(), body);
                return Response.error(new VolleyError(response));
            }
            JsonElement result = envelope.get("result");
            T bean = (result == null || result.isJsonNull())
                    ? gson.fromJson(envelope, clazz)
                    : gson.fromJson(result, clazz);
            return Response.success(bean, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            Logger.error(TAG, "GsonRequest %s parse error: %s", getUrl(), e.toString());
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * Builder of a {@link GsonRequest}.
     */
    public static class RequestBuilder<T> {

        private Class<T> clazz;
        private String url;
        private int method = Method.POST;
        private final Map<String, String> params = new LinkedHashMap<>();
        private Response.Listener<T> successListener;
        private Response.ErrorListener errorListener;

        /**
         * Bean the {@code result} is parsed into; without it the listener gets the raw body.
         */
        public RequestBuilder<T> clazz(Class<T> clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * A null value is left out.
         */
        public RequestBuilder<T> addParams(String key, String value) {
            if (key != null && value != null) {
                params.put(key, value);
            }
            return this;
        }

        public RequestBuilder<T> url(String url) {
            this.url = url;
            return this;
        }

        /**
         * @param method a {@link com.android.volley.Request.Method} value; POST when not set
         */
        public RequestBuilder<T> method(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder<T> errorListener(Response.ErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public RequestBuilder<T> successListener(Response.Listener<T> successListener) {
            this.successListener = successListener;
            return this;
        }

        public GsonRequest<T> build() {
            String requestUrl = url;
            Map<String, String> bodyParams = params;
            if (method == Method.GET || method == Method.DELETE || method == Method.HEAD) {
                if (!params.isEmpty() && !TextUtils.isEmpty(url)) {
                    Uri.Builder builder = Uri.parse(url).buildUpon();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        builder.appendQueryParameter(entry.getKey(), entry.getValue());
                    }
                    requestUrl = builder.build().toString();
                }
                bodyParams = new LinkedHashMap<>();
            }
            return new GsonRequest<>(method, requestUrl, clazz, bodyParams, successListener, errorListener);
        }
    }
}
