/*
 * Shows a web page in a WebView managed by AgentWeb, taking the URL and an optional title from the
 * hosting activity's intent extras. onCreateView first loads about:blank, appends a marker to the
 * user agent and registers the JBShare JavaScript bridge, and only then loads the real URL. Link
 * clicks are routed by scheme: web links stay in the view, a few schemes are dropped and the rest
 * go to other apps. JavaScript alert and confirm boxes appear as ConfirmDialogs. Resume, pause,
 * destroy and key events are passed on to AgentWeb.
 */
package com.raldelor.jiuban.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.raldelor.jiuban.R;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.ui.dialog.ConfirmDialog;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.share.ShareBottomWindow;
import com.just.library.AgentWeb;
import com.just.library.AgentWebSettings;
import com.just.library.ChromeClientCallbackManager;
import com.just.library.DownLoadResultListener;
import com.just.library.FragmentKeyDown;
import com.just.library.PermissionInterceptor;
import com.just.library.WebDefaultSettingsManager;

public class WebBrowserFragment extends ActionBarFragment implements FragmentKeyDown {

    private static final String TAG = "WebBrowserFragment";

    /**
     * Created in onCreateView. The lifecycle and key methods below use it without a null check, so
     * they rely on onCreateView having run.
     */
    protected AgentWeb mAgentWeb;
    protected String mUrl;
    /**
     * When the intent carries no title, mTitle is empty and the page's own title fills the action
     * bar through mCallback.
     */
    protected String mTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        LinearLayout parent = new LinearLayout(getContext());
        parent.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Intent intent = getActivity().getIntent();
        mUrl = intent.getStringExtra(UIHelper.URL);
        mTitle = intent.getStringExtra(UIHelper.URL_TITLE);
        getSupportActionBar().setTitle(mTitle);

        // The builder loads about:blank first and sets the progress bar height to 2, so the user
        // agent and JavaScript bridge below are in place before the real URL is requested.
        mAgentWeb = AgentWeb.with(this)//传入Fragment
                .setAgentWebParent(parent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                .setIndicatorColorWithHeight(-1, 2)//设置进度条颜色与高度
                .setAgentWebWebSettings(getSettings())//设置 AgentWebSettings。
                .setWebViewClient(mWebViewClient)//WebViewClient
                .setWebChromeClient(mWebChromeClient) //WebChromeClient
                .setPermissionInterceptor(mPermissionInterceptor) //权限拦截
                .setReceivedTitleCallback(mCallback) //标题回调
                .setSecurityType(AgentWeb.SecurityType.default_check)
                .addDownLoadResultListener(mDownLoadResultListener) //下载回调
                .openParallelDownload() //打开并行下载
                .setNotifyIcon(R.mipmap.download) //下载通知图标
                .createAgentWeb()//创建AgentWeb。
                .ready()
                .go("about:blank"); //WebView载入该url地址的页面并显示。

        // Must run before loadUrl so that the first request for mUrl already carries the changed
        // user agent.
        registerUA();

        // Exposes a JBShare object under the name JBShare to the page's JavaScript. It is added
        // before the real page loads so that the page's scripts can call it.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("JBShare", new JBShare(getContext()));
        mAgentWeb.getLoader().loadUrl(mUrl);

        return parent;
    }

    //自定义设置
    public AgentWebSettings getSettings() {
        return WebDefaultSettingsManager.getInstance();
    }

    private void registerUA() {
        // Appends " jiuban" to the current user agent, so a user agent of "X" becomes "X jiuban".
        // Each call appends again.
        String ua = mAgentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        mAgentWeb.getAgentWebSettings().getWebSettings().setUserAgentString(ua + " jiuban");
    }

    protected DownLoadResultListener mDownLoadResultListener = new DownLoadResultListener() {
        @Override
        public void success(String path) {
        }

        @Override
        public void error(String path, String url, String cause, Throwable e) {
        }
    };


    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {
        // 只记录日志，不拦截权限请求
        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            Log.i(TAG, "url:" + url + "  permission:" + permissions + " action:" + action);
            return false;
        }
    };

    protected ChromeClientCallbackManager.ReceivedTitleCallback mCallback = new ChromeClientCallbackManager.ReceivedTitleCallback() {
        @Override
        public void onReceivedTitle(WebView view, String title) {

            // Used only when no title came from the intent. Titles longer than 10 characters are
            // cut: a 14-character title becomes its first 10 characters plus "...", giving 13
            // characters.
            if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
                String shortTitle = title.length() > 10 ? title.substring(0, 10).concat("...") : title;
                setTitle(shortTitle);
            }
        }
    };

    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.i(TAG, "mWebViewClient shouldOverrideUrlLoading:" + url);
            if (url.startsWith("intent") || url.startsWith("youku") || url.startsWith("chushou")) {
                // 这些协议直接忽略
            } else if (url.startsWith("http")) {
                mAgentWeb.getLoader().loadUrl(url);
            } else {//交给外部应用处理
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    WebBrowserFragment.this.startActivity(intent);
                    getActivity().onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    };

    protected WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setTitle("警告").setMessage(message).setPositiveText("关闭").setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

                @Override
                public void onPositiveButtonClicked(int tag) {
                    result.confirm();
                }

                @Override
                public void onNegativeButtonClicked(int tag) {
                    result.confirm();
                }
            });
            ConfirmDialog dialog = builder.build();
            showDialog(dialog);

            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            ConfirmDialog.Builder builder = new ConfirmDialog.Builder();
            builder.setTitle("提示").setMessage(message).setPositiveText(R.string.okay).setNegativeText(R.string.cancel).setDialogListener(new ConfirmDialog.Builder.ConfirmDialogListener() {

                @Override
                public void onPositiveButtonClicked(int tag) {
                    result.confirm();
                }

                @Override
                public void onNegativeButtonClicked(int tag) {
                    result.cancel();
                }
            });
            ConfirmDialog dialog = builder.build();
            showDialog(dialog);

            return true;
        }

    };

    @Override
    public void onResume() {
        // Resuming the WebView before the fragment is resumed is paired with pausing it in
        // onPause.
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    public void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        // Returns whether AgentWeb consumed the key, for example a back press that goes back in
        // the page history. When it returns false, the host can handle the key itself.
        return this.mAgentWeb.handleKeyEvent(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        // Tears down the WebView before the fragment's view is destroyed.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroyView();
    }


    /**
     * Bridge object that page JavaScript reaches as JBShare.
     */
    public class JBShare {

        private Context mContext;

        public JBShare(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void share(final String title, final String content, final String url, final String imgUrl) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ShareBottomWindow win = new ShareBottomWindow(getActivity(), getView());
                    win.setShareInfo(title, content, url, imgUrl);
                    alphaWindow(true);
                    win.getPopup().setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            alphaWindow(false);
                        }
                    });
                    win.show();
                }
            });
        }
    }
}
