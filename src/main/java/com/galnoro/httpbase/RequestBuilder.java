/*
 * Fluent request that gathers a url, headers, parameters, files, the HTTP method and typed success
 * and error listeners, then sends everything in build through RequestManager. It reuses
 * HttpRequestGet's reflective dispatch: the success and error listeners become its listener list
 * at build time, so they must be set before build. For GET the parameters go into the query
 * string, and for POST they join any files in the form body.
 */
package com.galnoro.httpbase;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.galnoro.httpbase.event.HttpErrorEvent;
import com.galnoro.httpbase.event.HttpSuccessEvent;
import com.galnoro.httpdns.HttpDnsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestBuilder<T> extends HttpRequestGet {
    public static final int METHOD_POST = 1;
    public static final int METHOD_GET = 2;
    private int http_method = METHOD_GET;
    private Uri.Builder builder = new Uri.Builder();
    private ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<>();
    private RequestMap postParams = new RequestMap();
    /**
     * Stays null until addHeader is first called, and null is passed on when no header was ever
     * added.
     */
    private Map<String, String> headers;
    private HttpErrorEvent errorEvent;
    private HttpSuccessEvent<T> successEvent;


    @Override
    public String getUrl() {
        return builder.toString();
    }

    public RequestBuilder<T> addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        headers.put(key, value);
        return this;
    }

    public RequestBuilder<T> addParams(String key, String value) {
        urlParams.put(key, value);
        return this;
    }

    public RequestBuilder<T> addFile(String fileName, File file) {
        postParams.put(fileName, file);
        return this;
    }

    public RequestBuilder<T> url(String url) {
        // Only http urls with a slash after the host match. https urls, and urls with nothing
        // after the host, keep their host name.
        Pattern p = Pattern.compile("http://(.*?)/");
        Matcher m = p.matcher(url);
        if (m.find()) {
            String host = m.group(1);
            // When the lookup yields an ip, String.replace swaps every occurrence of the host name
            // in the url for that ip. The original name is then sent as the Host header.
            String ip = HttpDnsHelper.getIpsByHostAsync(host);
            if (!TextUtils.isEmpty(ip)) {
                addHeader("Host", host);
                url = url.replace(host, ip);
            }
        }
        // The whole url, scheme included, is stored as the builder's encoded path. getUrl
        // therefore returns it as given, plus any query that build adds.
        builder.encodedPath(url);
        return this;
    }

    public RequestBuilder<T> errorListener(HttpErrorEvent errorEvent) {
        this.errorEvent = errorEvent;
        return this;
    }

    public RequestBuilder<T> successListener(HttpSuccessEvent<T> successEvent) {
        this.successEvent = successEvent;
        return this;
    }

    public RequestBuilder<T> method(int http_method) {
        this.http_method = http_method;
        return this;
    }

    public RequestBuilder<T> build() {
        this.setRequestListener(successEvent, errorEvent);
        actionid = HttpRequestGet.inc_actionid++;
        if (http_method == METHOD_POST) {
            // For POST, the url parameters are copied into the form body next to any files added
            // with addFile, and the url itself gets no query.
            for (ConcurrentHashMap.Entry<String, String> entry : urlParams.entrySet()) {
                postParams.put(entry.getKey(), entry.getValue());
            }
            loadControler = RequestManager.getInstance().post(getUrl(), postParams, headers, requestListener, actionid);
        } else {
            // Query parameters are appended here rather than in addParams, so the url only gains
            // them once build runs.
            for (ConcurrentHashMap.Entry<String, String> entry : urlParams.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            Log.i("RequestBuilder", getUrl());
            loadControler = RequestManager.getInstance().get(getUrl(), headers, requestListener, actionid);
        }
        return this;
    }

}
