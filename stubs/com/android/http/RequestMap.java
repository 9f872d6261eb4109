// Stand-in for the android-volley-manager library's RequestMap (com.android.http): the form fields
// and files of one POST. Plain fields are sent url-encoded; once a file is present the request is
// sent as multipart/form-data.
package com.android.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestMap {
    private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public RequestMap() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            urlParams.put(key, value);
        }
    }

    public void put(String key, File file) {
        if (key != null && file != null) {
            fileParams.put(key, file);
        }
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, File> getFileParams() {
        return fileParams;
    }

    public boolean hasFiles() {
        return !fileParams.isEmpty();
    }

    @Override
    public String toString() {
        return "RequestMap{params=" + urlParams + ", files=" + fileParams.keySet() + "}";
    }
}
