// Stand-in for the android-volley-manager library's RequestManager (com.android.http): a small
// request manager over Volley. GET with optional headers; POST of a RequestMap as a url-encoded
// form, or as multipart/form-data when it carries files. Results reach the RequestListener on the
// main thread as the response body text (onSuccess) or an error message (onError).
package com.android.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestManager {
    private static final String CHARSET = "UTF-8";
    private static final int TIMEOUT_MS = 30 * 1000;

    public interface RequestListener {
        void onRequest();

        void onSuccess(String response, String url, int actionId);

        void onError(String errorMsg, String url, int actionId);
    }

    private static volatile RequestManager instance;
    private RequestQueue requestQueue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    private RequestManager() {
    }

    public void init(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public LoadControler get(String url, Map<String, String> headers, RequestListener listener, int actionId) {
        ByteRequest request = new ByteRequest(Request.Method.GET, url, headers, null, null, listener, actionId);
        return send(request, listener);
    }

    public LoadControler post(String url, RequestMap params, Map<String, String> headers,
                              RequestListener listener, int actionId) {
        byte[] body;
        String contentType;
        try {
            if (params != null && params.hasFiles()) {
                String boundary = "----RequestManager" + UUID.randomUUID().toString().replace("-", "");
                body = multipartBody(params, boundary);
                contentType = "multipart/form-data; boundary=" + boundary;
            } else {
                body = formBody(params);
                contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onError("build request body failed: " + e.getMessage(), url, actionId);
            }
            return new LoadControler(null);
        }
        ByteRequest request = new ByteRequest(Request.Method.POST, url, headers, body, contentType, listener, actionId);
        return send(request, listener);
    }

    private LoadControler send(ByteRequest request, RequestListener listener) {
        if (requestQueue == null) {
            throw new IllegalStateException("RequestManager.init(Context) has not been called");
        }
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);
        if (listener != null) {
            listener.onRequest();
        }
        requestQueue.add(request);
        return new LoadControler(request);
    }

    private static byte[] formBody(RequestMap params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(e.getValue(), CHARSET));
            }
        }
        return sb.toString().getBytes(CHARSET);
    }

    private static byte[] multipartBody(RequestMap params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Charset cs = Charset.forName(CHARSET);
        for (Map.Entry<String, String> e : params.getUrlParams().entrySet()) {
            out.write(("--" + boundary + "\r\n").getBytes(cs));
            out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n").getBytes(cs));
            out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(cs));
            out.write(e.getValue().getBytes(cs));
            out.write("\r\n".getBytes(cs));
        }
        for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
            File file = e.getValue();
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            if (mime == null) {
                mime = "application/octet-stream";
            }
            out.write(("--" + boundary + "\r\n").getBytes(cs));
            out.write(("Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + file.getName() + "\"\r\n").getBytes(cs));
            out.write(("Content-Type: " + mime + "\r\n\r\n").getBytes(cs));
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(cs));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(cs));
        return out.toByteArray();
    }

    /** A request whose body is given as bytes and whose response is the decoded body text. */
    private static class ByteRequest extends Request<String> {
        private final Map<String, String> headers;
        private final byte[] body;
        private final String contentType;
        private final RequestListener listener;
        private final int actionId;

        ByteRequest(int method, final String url, Map<String, String> headers, byte[] body, String contentType,
                    final RequestListener listener, final int actionId) {
            super(method, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onError(errorMessage(error), url, actionId);
                    }
                }
            });
            this.headers = headers;
            this.body = body;
            this.contentType = contentType;
            this.listener = listener;
            this.actionId = actionId;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> h = new HashMap<String, String>();
            if (headers != null) {
                h.putAll(headers);
            }
            return h;
        }

        @Override
        public String getBodyContentType() {
            return contentType != null ? contentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return body;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text;
            try {
                text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, CHARSET));
            } catch (UnsupportedEncodingException e) {
                text = new String(response.data, Charset.forName(CHARSET));
            }
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            if (listener != null) {
                listener.onSuccess(response, getUrl(), actionId);
            }
        }

        private static String errorMessage(VolleyError error) {
            if (error == null) {
                return "unknown error";
            }
            if (error.networkResponse != null) {
                return "http status " + error.networkResponse.statusCode
                        + (error.getMessage() != null ? ": " + error.getMessage() : "");
            }
            return error.getMessage() != null ? error.getMessage() : error.getClass().getSimpleName();
        }
    }
}
