// Stand-in for AgentWeb's download result listener: told on the main thread when a file the
// page offered for download has been saved (path) or failed (path, url, cause, exception).
package com.just.library;

public interface DownLoadResultListener {
    void success(String path);

    void error(String path, String url, String cause, Throwable e);
}
