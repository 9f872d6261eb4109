package com.raldelor.jiuban.ui.miniRoom.bob;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.ui.game.GameGroupCallback;
import com.raldelor.jiuban.ui.game.GameGroupInfo;
import com.raldelor.jiuban.ui.game.GameGroupLogic;
import com.raldelor.jiuban.ui.utils.UrlUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.report.ReportHelp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BackBrowser {
    private static final String TAG = "BackBrowser";
    private static BackBrowser instance;

    private Method show, hide;
    private boolean isShown = false;
    private boolean isRunning = false;
    private WindowManager mWindowManager;
    private View mView;
    private WebView mWebView;
    private Object mTN;
    private List<String> mUrls = new ArrayList<>();
    private Context mContext = CRApplication.getAppContext();
    private Toast mToast;

    private String curURL;
    private GameGroupLogic gameGroupLogic;

    public static BackBrowser getInstance() {
        if (instance == null) {
            synchronized (BackBrowser.class) {
                if (instance == null) {
                    instance = new BackBrowser();
                }
            }
        }
        return instance;
    }

    private BackBrowser() {
        if (mToast == null) {
            mToast = new Toast(mContext);
        }
        NotificationCenter.INSTANCE.addObserver(this);
        gameGroupLogic = AppLogic.INSTANCE.getLogic(GameGroupLogic.class);
    }

    public synchronized void showUrls(List<String> urls) {
        if (urls.isEmpty()) {
            return;
        }
        show();
        for (String url : urls) {
            mUrls.add(url);
        }
        if (!isRunning) {
            startShowPage();
        }
    }


    private void show() {
        if (isShown) {
            return;
        }
        mView = setUpView();
        mToast.setView(mView);
        initTN();
        try {
            show.invoke(mTN);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        isShown = true;
    }

    private void hide() {
        if (!isShown) {
            return;
        }
        try {
            hide.invoke(mTN);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        isShown = false;
        isRunning = false;
        mUrls.clear();
    }


    private synchronized void startShowPage() {
        if (!mUrls.isEmpty() && isShown) {
            String url = mUrls.remove(0);
            Logger.info(TAG, "BackBrowser::startShowPage " + url);
            if (!TextUtils.isEmpty(url) && TextUtils.indexOf(url, "http://t.cn") != -1) {
                curURL = url;
                mWebView.loadUrl(url);
            }
            else {
                startShowPage();
            }
            return;
        }
        hide();
    }

    private View setUpView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View contentView = inflater.inflate(R.layout.back_web_browser, null);
        mWebView = contentView.findViewById(R.id.wvMain);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info(TAG, "BackBrowser::setUpView::onPageFinished: " + url);
                if (TextUtils.indexOf(url, "http://www.battleofballs.com/index") == -1)
                    return;
                ReportHelp.onEvent(mContext, "bob_open_url_success");
                GameGroupInfo.BobBindInfo bindInfo = gameGroupLogic.getBobBindInfo();
                Logger.info(TAG, "BackBrowser::setUpView::onPageFinished curURL: %s, bindURL: %s", url, bindInfo != null ? bindInfo.getUrl() : "NULL");
                if (bindInfo != null && TextUtils.equals(bindInfo.getUrl(), curURL)) {
                    Logger.info(TAG, "BackBrowser::setUpView::onPageFinished url is mine.");
                    Map<String, String> paramMap = UrlUtil.URLRequest(url);
                    if (paramMap.containsKey("id") && paramMap.containsKey("Account")) {
                        String account = paramMap.get("Account");
                        String quidStr = paramMap.get("id");
                        if (!TextUtils.isEmpty(bindInfo.getNick()) && TextUtils.equals(String.valueOf(bindInfo.getQuid()), quidStr)) {
                            if (TextUtils.equals(String.valueOf(bindInfo.getQuid()), quidStr) && !TextUtils.equals(bindInfo.getNick(), account)) {
                                Logger.info(TAG, "BackBrowser::setUpView::onPageFinished update.");
                                gameGroupLogic.updaeBobInfo(curURL, account);
                            }
                            else {
                                Logger.info(TAG, "BackBrowser::setUpView::onPageFinished not changed.");
                                NotificationCenter.INSTANCE.getObserver(GameGroupCallback.BindBobResult.class).onBindBobSuccess();
                            }
                        }
                        else {
                            Logger.info(TAG, "BackBrowser::setUpView::onPageFinished bind.");
                            gameGroupLogic.bindBob(curURL, quidStr, account);
                            ReportHelp.onEvent(mContext, "bob_bind");
                        }
                        bindInfo.setNick(account);
                        bindInfo.setQuid(NumberUtils.toLong(quidStr));
                    }
                }
                startShowPage();
            }
        });
        WebSettings setting = mWebView.getSettings();
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(true);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(false);
        return contentView;
    }

    private void initTN() {
        try {
            Field tnField = mToast.getClass().getDeclaredField("mTN");
            tnField.setAccessible(true);
            mTN = tnField.get(mToast);
            show = mTN.getClass().getMethod("show");
            hide = mTN.getClass().getMethod("hide");
            Field paramsField = mTN.getClass().getDeclaredField("mParams");
            paramsField.setAccessible(true);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) paramsField.get(mTN);
            // FLAG_NOT_FOCUSABLE | FLAG_NOT_TOUCH_MODAL
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

            Field tnViewField = mTN.getClass().getDeclaredField("mNextView");
            tnViewField.setAccessible(true);
            tnViewField.set(mTN, mToast.getView());

            mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
            mWindowManager.updateViewLayout(mToast.getView(), params);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        mToast.setGravity(Gravity.LEFT | Gravity.TOP, 0, 0);
    }
}
