package com.raldelor.jiuban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.api.bean.ShareSetting;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.ShareLogic;
import com.raldelor.jiuban.logic.callback.ShareCallback;
import com.raldelor.jiuban.ui.SearchActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Rules the home jobs rest on: failed searches, one reward per share channel, the share record. */
@RunWith(RobolectricTestRunner.class)
public class HomeRulesTest {

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    @Test
    public void searchingAnIdNobodyHasReportsFailureAndListsNoResult() throws Exception {
        BackendUsers.signInApp(BackendUsers.newUser("找不到"));
        Activity from = Robolectric.setupActivity(Activity.class);
        UIHelper.startSearchActivity(from);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("987654321");
        search.findViewById(R.id.tv_search_btn).performClick();
        String failed = search.getString(R.string.search_failed);
        AppTestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        PullToLoadAdapter<?> results = (PullToLoadAdapter<?>) HomeViews.recycler(search.findViewById(R.id.pullToLoadView)).getAdapter();
        for (int i = 0; i < results.getItemCount(); i++) {
            assertFalse(results.getItem(i) instanceof UserInfo);
        }
    }

    /** Observes the share record the app asks for. */
    public static class Record implements ShareCallback.ShareInfo {
        ShareSetting setting;

        public void onShareInfoSuccess(ShareSetting s) {
            setting = s;
        }

        public void onShareInfoFailed() {
        }
    }

    @Test
    public void aChannelRewardsOnceAndTheRecordMarksThatChannel() throws Exception {
        JsonObject me = BackendUsers.newUser("分享两次");
        BackendUsers.signInApp(me);
        Robolectric.setupActivity(Activity.class);
        ShareLogic share = AppLogic.INSTANCE.getLogic(ShareLogic.class);
        String bonus = RuntimeText.get(R.string.share_succeed_with_bonus);
        String plain = RuntimeText.get(R.string.share_succeed);

        share.commitShareInfo(2);
        AppTestSupport.idleUntil(() -> bonus.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(bonus, ShadowToast.getTextOfLatestToast());
        share.commitShareInfo(2);
        AppTestSupport.idleUntil(() -> plain.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(plain, ShadowToast.getTextOfLatestToast());
        assertEquals(100 + 5, BackendUsers.call("user/account", "_key", BackendUsers.key(me))
                .getAsJsonObject("result").get("diamond").getAsLong());

        Record record = new Record();
        NotificationCenter.INSTANCE.addObserver(record);
        try {
            share.queryShareInfo();
            AppTestSupport.idleUntil(() -> record.setting != null, 10000);
            assertNotNull(record.setting);
            assertEquals(1, record.setting.getShareWeixin());
            assertEquals(0, record.setting.getShareQzone());
        } finally {
            NotificationCenter.INSTANCE.removeObserver(record);
        }
    }

    private static class RuntimeText {
        static String get(int id) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
        }
    }
}
