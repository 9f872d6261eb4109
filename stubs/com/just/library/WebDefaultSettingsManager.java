// Stand-in for AgentWeb's default WebView settings: JavaScript, DOM storage, wide viewport,
// zoom without on-screen controls, UTF-8, default cache, geolocation, mixed content in
// compatibility mode, no file access, cookies (third-party too). getInstance() returns a fresh
// manager, since each one is bound to the WebView it configured.
package com.just.library;

import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebDefaultSettingsManager implements AgentWebSettings {

    private WebSettings webSettings;

    protected WebDefaultSettingsManager() {
    }

    public static WebDefaultSettingsManager getInstance() {
        return new WebDefaultSettingsManager();
    }

    @Override
    public AgentWebSettings toSetting(WebView webView) {
        WebSettings s = webView.getSettings();
        webSettings = s;
        s.setJavaScriptEnabled(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setDomStorageEnabled(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setSupportZoom(true);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        s.setDefaultTextEncodingName("utf-8");
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        s.setLoadsImagesAutomatically(true);
        s.setGeolocationEnabled(true);
        s.setAllowFileAccess(false);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        try {
            CookieManager cookies = CookieManager.getInstance();
            cookies.setAcceptCookie(true);
            cookies.setAcceptThirdPartyCookies(webView, true);
        } catch (RuntimeException ignored) {
            // No cookie store available in this runtime.
        }
        return this;
    }

    @Override
    public WebSettings getWebSettings() {
        return webSettings;
    }
}
