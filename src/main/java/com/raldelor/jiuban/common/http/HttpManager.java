/*
 * Keeps one process-wide Volley queue that runs requests through an OkHttp-based stack. If init
 * has not been called, the queue is built from the application context on first use. The tag
 * methods are instance methods, but they share the same static queue.
 */
package com.raldelor.jiuban.common.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.raldelor.jiuban.logic.AppLogic;
import com.squareup.okhttp.OkHttpClient;

public class HttpManager {

    private static RequestQueue mRequestQueue;



    public static void init(Context context) {
        // Calling init again replaces the existing queue.
        mRequestQueue = Volley.newRequestQueue(context,new OkHttpStack(new OkHttpClient()));
    }

    private static void checkAndInit() {
        if (mRequestQueue == null) {
            init(AppLogic.INSTANCE.getContext());
        }
    }

    public static <T extends Object> void request(final Request<T> req) {
        checkAndInit();
        mRequestQueue.add(req);
    }

    public <T extends Object> void request(final Request<T> req, final String tag) {
        checkAndInit();
        // The tag lets cancelAllRequest drop this request together with others that share it.
        req.setTag(tag);
        mRequestQueue.add(req);
    }

    public void cancelAllRequest(final String tag) {
        checkAndInit();
        mRequestQueue.cancelAll(tag);
    }
}
