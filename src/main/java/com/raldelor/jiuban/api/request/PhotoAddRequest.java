package com.raldelor.jiuban.api.request;

import com.android.http.RequestMap;
import com.galnoro.httpbase.HttpRequestPost;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.base.AppConfig;

/**
 * Adds an already uploaded image address to the user's photo wall ({@code photo/add} with
 * {@code _key} and {@code img}). Reply: {@code {"status":1,"result":{"postID":n}}}.
 */
public class PhotoAddRequest extends HttpRequestPost {

    private String img;

    public void setImg(String img) {
        this.img = img;
    }

    @Override
    public String getUrl() {
        return AppConfig.getHttpUriBuilder().encodedPath("photo/add").toString();
    }

    @Override
    protected void FillParams(RequestMap params) {
        LoginResult session = SessionManager.getInstance().getSession();
        params.put("_key", session == null ? "" : session.get_key());
        params.put("img", img == null ? "" : img);
    }
}
