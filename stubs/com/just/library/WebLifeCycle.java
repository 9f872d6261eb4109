// Stand-in for AgentWeb's WebView life-cycle helper: forwards the host's resume/pause to the
// WebView and, on destroy, takes AgentWeb's view out of its parent and destroys the WebView.
package com.just.library;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public class WebLifeCycle {

    private final WebView webView;
    private final View root;
    private boolean destroyed;

    WebLifeCycle(WebView webView, View root) {
        this.webView = webView;
        this.root = root;
    }

    public void onResume() {
        if (!destroyed) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    public void onPause() {
        if (!destroyed) {
            webView.onPause();
        }
    }

    public void onDestroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        webView.stopLoading();
        if (root.getParent() instanceof ViewGroup) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        webView.removeAllViews();
        webView.destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
