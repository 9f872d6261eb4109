/*
 * Contract for a text GET request and a download to a target file, each reporting through its own
 * callback.
 */
package com.garrolix.updater.net;

import java.io.File;

/**
 * Desc：定义网络请求方法
 */

public interface INetManager {

    void get(String url, INetCallback callback);

    void download(String url, File targetFile, IDownloadCallback callback);
}
