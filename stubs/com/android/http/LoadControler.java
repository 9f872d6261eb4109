// Stand-in for the android-volley-manager library's LoadControler (com.android.http): the handle
// of one queued request, used by the caller to cancel it.
package com.android.http;

import com.android.volley.Request;

public class LoadControler {
    private final Request<?> request;

    LoadControler(Request<?> request) {
        this.request = request;
    }

    /** Cancels the request; Volley then delivers neither its response nor its error. */
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }

    public boolean isCanceled() {
        return request == null || request.isCanceled();
    }
}
