/*
 * Callback for a file download that reports the finished file, an integer progress value or a
 * failure.
 */
package com.garrolix.updater.net;

import java.io.File;

public interface IDownloadCallback {
    void success(File file);

    void progress(int progress);

    void failed(Throwable e);
}
