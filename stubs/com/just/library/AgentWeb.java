// Stand-in for AgentWeb (com.just.library): a plain android.webkit.WebView set up through the
// builder chain AgentWeb.with(fragment)...createAgentWeb().ready().go(url). The WebView (with a
// thin progress bar on top, driven by the page's load progress) is added to the given parent.
// The app's WebViewClient is used as is; its WebChromeClient is wrapped so page titles also go to
// the ReceivedTitleCallback and geolocation prompts pass the PermissionInterceptor. Downloads go
// through DefaultDownLoader. Accessors give the JS interface holder, URL loader, settings and
// life-cycle helper; handleKeyEvent turns Back into history navigation.
package com.just.library;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class AgentWeb {

    public enum SecurityType {
        default_check,
        strict
    }

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout root;
    private final AgentWebSettings agentWebSettings;
    private final JsInterfaceHolder jsInterfaceHolder;
    private final UrlLoader urlLoader;
    private final WebLifeCycle webLifeCycle;

    public static AgentBuilderFragment with(Fragment fragment) {
        return new AgentBuilderFragment(fragment);
    }

    private AgentWeb(AgentBuilderFragment b) {
        activity = b.fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("AgentWeb needs a fragment attached to an activity");
        }
        root = new FrameLayout(activity);
        webView = new WebView(activity);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        float density = activity.getResources().getDisplayMetrics().density;
        ProgressBar indicator = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        indicator.setMax(100);
        indicator.setVisibility(android.view.View.GONE);
        if (b.indicatorColor != -1) {
            indicator.setProgressTintList(ColorStateList.valueOf(b.indicatorColor));
        }
        int heightPx = Math.max(1, (int) ((b.indicatorHeightDp > 0 ? b.indicatorHeightDp : 2) * density + 0.5f));
        FrameLayout.LayoutParams ilp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
        ilp.gravity = Gravity.TOP;
        root.addView(indicator, ilp);

        if (b.parent != null) {
            if (b.layoutParams != null) {
                b.parent.addView(root, b.layoutParams);
            } else {
                b.parent.addView(root);
            }
        }

        agentWebSettings = b.settings != null ? b.settings : WebDefaultSettingsManager.getInstance();
        agentWebSettings.toSetting(webView);
        webView.setWebViewClient(b.webViewClient != null ? b.webViewClient : new WebViewClient());
        webView.setWebChromeClient(new ChromeWrapper(activity, b.webChromeClient, b.callbackManager,
                b.permissionInterceptor, indicator));
        webView.setDownloadListener(new DefaultDownLoader(activity, b.downLoadResultListeners,
                b.permissionInterceptor, b.parallelDownload, b.notifyIcon));

        jsInterfaceHolder = new JsInterfaceHolder(webView, b.securityType);
        urlLoader = new UrlLoader(webView);
        webLifeCycle = new WebLifeCycle(webView, root);
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return jsInterfaceHolder;
    }

    public UrlLoader getLoader() {
        return urlLoader;
    }

    public AgentWebSettings getAgentWebSettings() {
        return agentWebSettings;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    /** Back goes one page back in the WebView's history when there is one; true when consumed. */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && !webLifeCycle.isDestroyed() && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public static class AgentBuilderFragment {
        private final Fragment fragment;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private AgentWebSettings settings;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private PermissionInterceptor permissionInterceptor;
        private final ChromeClientCallbackManager callbackManager = new ChromeClientCallbackManager();
        private SecurityType securityType = SecurityType.default_check;
        private final List<DownLoadResultListener> downLoadResultListeners = new ArrayList<>();
        private boolean parallelDownload;
        private int notifyIcon;

        AgentBuilderFragment(Fragment fragment) {
            this.fragment = fragment;
        }

        public AgentBuilderFragment setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** color -1 keeps the default colour; height in dp. */
        public AgentBuilderFragment setIndicatorColorWithHeight(int color, int heightDp) {
            this.indicatorColor = color;
            this.indicatorHeightDp = heightDp;
            return this;
        }

        public AgentBuilderFragment setAgentWebWebSettings(AgentWebSettings settings) {
            this.settings = settings;
            return this;
        }

        public AgentBuilderFragment setWebViewClient(WebViewClient client) {
            this.webViewClient = client;
            return this;
        }

        public AgentBuilderFragment setWebChromeClient(WebChromeClient client) {
            this.webChromeClient = client;
            return this;
        }

        public AgentBuilderFragment setPermissionInterceptor(PermissionInterceptor interceptor) {
            this.permissionInterceptor = interceptor;
            return this;
        }

        public AgentBuilderFragment setReceivedTitleCallback(ChromeClientCallbackManager.ReceivedTitleCallback callback) {
            callbackManager.setReceivedTitleCallback(callback);
            return this;
        }

        public AgentBuilderFragment setSecurityType(SecurityType type) {
            this.securityType = type == null ? SecurityType.default_check : type;
            return this;
        }

        public AgentBuilderFragment addDownLoadResultListener(DownLoadResultListener listener) {
            if (listener != null) {
                downLoadResultListeners.add(listener);
            }
            return this;
        }

        public AgentBuilderFragment openParallelDownload() {
            this.parallelDownload = true;
            return this;
        }

        public AgentBuilderFragment setNotifyIcon(int icon) {
            this.notifyIcon = icon;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }

    public static class PreAgentWeb {
        private final AgentWeb agentWeb;
        private boolean ready;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            ready = true;
            return this;
        }

        /** Loads url (if not empty) and hands out the AgentWeb. */
        public AgentWeb go(String url) {
            if (!ready) {
                ready();
            }
            agentWeb.urlLoader.loadUrl(url);
            return agentWeb;
        }
    }

    /** Forwards to the app's WebChromeClient and adds title callback, progress bar and permission checks. */
    private static class ChromeWrapper extends WebChromeClient {
        private final Context context;
        private final WebChromeClient app;
        private final ChromeClientCallbackManager callbacks;
        private final PermissionInterceptor interceptor;
        private final ProgressBar indicator;

        ChromeWrapper(Context context, WebChromeClient app, ChromeClientCallbackManager callbacks,
                      PermissionInterceptor interceptor, ProgressBar indicator) {
            this.context = context;
            this.app = app != null ? app : new WebChromeClient();
            this.callbacks = callbacks;
            this.interceptor = interceptor;
            this.indicator = indicator;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? android.view.View.GONE : android.view.View.VISIBLE);
            app.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            app.onReceivedTitle(view, title);
            ChromeClientCallbackManager.ReceivedTitleCallback cb = callbacks.getReceivedTitleCallback();
            if (cb != null) {
                cb.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            app.onReceivedIcon(view, icon);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return app.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return app.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return app.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return app.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return app.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView window) {
            app.onCloseWindow(window);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            return app.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            app.onPermissionRequest(request);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            if (interceptor != null && interceptor.intercept(origin, perms, "Location")) {
                callback.invoke(origin, false, false);
                return;
            }
            boolean granted = false;
            for (String p : perms) {
                granted |= context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            }
            callback.invoke(origin, granted, false);
        }
    }
}
