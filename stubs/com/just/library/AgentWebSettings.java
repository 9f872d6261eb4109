// Stand-in for AgentWeb's settings contract: applied once to the WebView AgentWeb creates
// (toSetting), then gives access to that WebView's android.webkit.WebSettings.
package com.just.library;

import android.webkit.WebSettings;
import android.webkit.WebView;

public interface AgentWebSettings {
    AgentWebSettings toSetting(WebView webView);

    /** Settings of the WebView this was applied to; null before toSetting. */
    WebSettings getWebSettings();
}
