// Stand-in for AgentWeb's chrome-client callback holder: keeps the page-title callback that
// AgentWeb's WebChromeClient wrapper calls whenever the page reports its title.
package com.just.library;

import android.webkit.WebView;

public class ChromeClientCallbackManager {

    public interface ReceivedTitleCallback {
        void onReceivedTitle(WebView view, String title);
    }

    private ReceivedTitleCallback receivedTitleCallback;

    public ChromeClientCallbackManager setReceivedTitleCallback(ReceivedTitleCallback callback) {
        this.receivedTitleCallback = callback;
        return this;
    }

    public ReceivedTitleCallback getReceivedTitleCallback() {
        return receivedTitleCallback;
    }
}
