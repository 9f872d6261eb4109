// Stand-in for AgentWeb's URL loader: loads pages into AgentWeb's WebView (empty URLs are
// ignored).
package com.just.library;

import android.text.TextUtils;
import android.webkit.WebView;

public class UrlLoader {

    private final WebView webView;

    UrlLoader(WebView webView) {
        this.webView = webView;
    }

    public void loadUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }
}
