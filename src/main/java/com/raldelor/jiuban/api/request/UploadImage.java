package com.raldelor.jiuban.api.request;

import com.android.http.RequestMap;
import com.galnoro.httpbase.HttpRequestPost;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.base.AppConfig;

import java.io.File;

/**
 * Uploads one image file (multipart field {@code file}, with the session {@code _key}) to the
 * upload server. Its JSON reply is handed to the listeners: callers read the address either as
 * {@code status==1, url} or as {@code code==0, data}.
 */
public class UploadImage extends HttpRequestPost {

    public static final String UPLOAD_PATH = "upload/file";

    private String fileName;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String getUrl() {
        return AppConfig.getHttpUriBuilder().encodedPath(UPLOAD_PATH).toString();
    }

    @Override
    protected void FillParams(RequestMap params) {
        LoginResult session = SessionManager.getInstance().getSession();
        params.put("_key", session == null ? "" : session.get_key());
        if (fileName != null) {
            params.put("file", new File(fileName));
        }
    }
}
