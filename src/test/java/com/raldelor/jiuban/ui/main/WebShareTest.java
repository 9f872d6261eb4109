package com.raldelor.jiuban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.WebBrowserFragment;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.share.SharePanelView;
import com.sytanix.xigua.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The in-app browser, its JS share bridge, and the share reward. */
@RunWith(RobolectricTestRunner.class)
public class WebShareTest {

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    private static SharePanelView sharePanel() {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            SharePanelView panel = HomeViews.find(WindowManagerGlobal.getInstance().getRootView(name), SharePanelView.class);
            if (panel != null) {
                return panel;
            }
        }
        return null;
    }

    private static long diamonds(JsonObject user) throws Exception {
        return BackendUsers.call("user/account", "_key", BackendUsers.key(user))
                .getAsJsonObject("result").get("diamond").getAsLong();
    }

    @Test
    public void aPagesShareButtonSharesToWeChatAndReportsTheReward() throws Exception {
        JsonObject me = BackendUsers.newUser("分享的人");
        BackendUsers.signInApp(me);
        Activity from = Robolectric.setupActivity(Activity.class);
        String page = AppTestSupport.startBackend().baseUrl() + "invite2.html";
        UIHelper.startWebBrowser(from, page, "邀请");
        RootActivity root = Robolectric.buildActivity(RootActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        assertTrue(root.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebBrowserFragment);
        WebView web = HomeViews.find(root.findViewById(R.id.container), WebView.class);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().endsWith(" jiuban"));

        // A confirm() on the page asks with 确定 and 取消, and 取消 declines.
        android.webkit.JsResult answer = new android.webkit.JsResult(null);
        shadowOf(web).getWebChromeClient().onJsConfirm(web, page, "离开本页？", answer);
        final View[] dialog = {null};
        AppTestSupport.idleUntil(() -> {
            for (android.support.v4.app.Fragment f : root.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.raldelor.jiuban.ui.dialog.ConfirmDialog && f.getView() != null) {
                    dialog[0] = f.getView();
                }
            }
            return dialog[0] != null;
        }, 5000);
        assertEquals(root.getString(R.string.okay), ((TextView) dialog[0].findViewById(R.id.tv_positive)).getText().toString());
        TextView decline = (TextView) dialog[0].findViewById(R.id.tv_negative);
        assertEquals(root.getString(R.string.cancel), decline.getText().toString());
        decline.performClick();
        assertTrue(shadowOf(answer).wasCancelled());

        // The page's script calls the bridge; the share window offers the channels.
        WebBrowserFragment.JBShare bridge = (WebBrowserFragment.JBShare) shadowOf(web).getJavascriptInterface("JBShare");
        String img = BackendUsers.call("banner", "_key", BackendUsers.key(me)).getAsJsonObject("result")
                .getAsJsonArray("banners").get(0).getAsJsonObject().get("img").getAsString();
        bridge.share("标题", "内容", page, img);
        AppTestSupport.idleUntil(() -> sharePanel() != null, 5000);
        RecyclerView channels = (RecyclerView) sharePanel().findViewById(R.id.share_grid);
        AppTestSupport.idleUntil(() -> channels.getChildCount() == 4, 5000);
        channels.getChildAt(SharePanelView.SHARE_ID_WECHAT).performClick();
        AppTestSupport.idleUntil(() -> sharePanel() == null, 5000);

        // WeChat answers the share it was handed (its app is not here: the answer is WeChat's part).
        long before = diamonds(me);
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.transaction = "friend" + System.currentTimeMillis();
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
        String bonus = root.getString(R.string.share_succeed_with_bonus);
        AppTestSupport.idleUntil(() -> bonus.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(bonus, ShadowToast.getTextOfLatestToast());
        assertEquals(before + 5, diamonds(me));
    }
}
