/*
 * Resolves a link by loading it in an invisible web view and following each navigation until a URL
 * contains a given pattern. queryTinyLink creates the view, attaches it to a fragment's root view
 * and starts the load. From there, the WebViewClient reports to the listener and detaches the
 * view. A matching URL gives onFindSuccess with the source URL and the matched URL, while a page
 * that finishes loading gives onFindFailed. When no fragment is passed, the one stored by
 * setMainFragment is used.
 */
package com.raldelor.jiuban.ui.openim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldelor.jiuban.ui.main.MainFragment;

public class JBTinyWebView extends WebView {
    private static final String TAG = JBTinyWebView.class.getSimpleName();

    /**
     * All instances share this field, and queryTinyLink falls back to it when its fragment
     * argument is null.
     */
    private static MainFragment mMainFragment;
    public static void setMainFragment(MainFragment mMainFragment) {
        JBTinyWebView.mMainFragment = mMainFragment;
    }

    private ViewGroup mParentView;
    private String mUrl;
    private String mPattern;
    private OnTinyWebViewListener mlistener;

    public JBTinyWebView(Context context) {
        super(context);
        initView(context);
    }

    public JBTinyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JBTinyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JBTinyWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // A 1x1 size with alpha 0 keeps the view in the hierarchy so it can load pages while
        // nothing visible is drawn.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
        this.setLayoutParams(layoutParams);
        this.setAlpha(0);

        this.setWebViewClient(webViewClient);

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The test is a plain substring check, so the pattern "/room/" matches a URL with that
            // text anywhere. Returning true stops the matched URL from loading, and dropping the
            // client keeps onPageFinished from reporting a failure afterwards.
            if (url.contains(mPattern)) {
                if (mlistener != null) {
                    mlistener.onFindSuccess(mUrl, url);
                }
                mParentView.removeView(JBTinyWebView.this);
                setWebViewClient(null);
                return true;
            }

            // A URL that does not match is loaded in this same view, so every following hop passes
            // through this check again.
            loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (mlistener != null) {
                mlistener.onFindFailed(mUrl);
            }
            mParentView.removeView(JBTinyWebView.this);
        }
    };

    /**
     * Returns true once loading has started, not once the link is found; the result arrives later
     * through the listener. Any setup exception, such as a fragment without a view, is printed,
     * and false is returned.
     */
    public static boolean queryTinyLink(Fragment fragment, String url, String pattern, OnTinyWebViewListener listener) {
        try {
            if (fragment == null) {
                fragment = mMainFragment;
            }
            JBTinyWebView tinyWebView = new JBTinyWebView(fragment.getContext());
            tinyWebView.mParentView = (ViewGroup) fragment.getView();
            tinyWebView.mParentView.addView(tinyWebView);
            tinyWebView.mUrl = url;
            tinyWebView.mPattern = pattern;
            tinyWebView.mlistener = listener;
            tinyWebView.loadUrl(url);
            return true;
        } catch (Exception e) {
           e.printStackTrace();
        }
        return false;
    }


    public interface OnTinyWebViewListener {

        void onFindSuccess(String srcUrl, String relUrl);

        void onFindFailed(String srcUrl);

    }
}
