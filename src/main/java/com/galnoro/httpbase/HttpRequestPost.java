/*
 * Sends the request as a POST with form parameters that the subclass writes in FillParams. It
 * shares HttpRequestGet's action id counter and listener dispatch, and passes no headers.
 */
package com.galnoro.httpbase;

import com.android.http.RequestManager;
import com.android.http.RequestMap;

public abstract class HttpRequestPost extends HttpRequestGet {
    @Override
    public void execute() {
        RequestMap params = new RequestMap();
        FillParams(params);
        actionid = HttpRequestGet.inc_actionid++;
        this.loadControler = RequestManager.getInstance().post(getUrl(), params, null, this.requestListener, actionid);
    }

    protected abstract void FillParams(RequestMap params);
}
