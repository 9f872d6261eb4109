package com.raldelor.jiuban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.api.bean.RankList;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.UserInfo;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.SearchActivity;
import com.raldelor.jiuban.ui.me.RankListFragment;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Search and rankings, opened from the home toolbar's launchers. */
@RunWith(RobolectricTestRunner.class)
public class SearchRankTest {
    private Activity from;

    @Before
    public void logIn() throws Exception {
        TestLogin.logIn();
        from = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    private static PullToLoadAdapter<?> adapter(Activity a) {
        return (PullToLoadAdapter<?>) HomeViews.recycler(a.findViewById(R.id.pullToLoadView)).getAdapter();
    }

    @Test
    public void searchRecommendsRoomsAndFindsAUserById() throws Exception {
        JsonObject wanted = BackendUsers.newUser("要找的人");
        UIHelper.startSearchActivity(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        PullToLoadAdapter<?> results = adapter(search);
        AppTestSupport.idleUntil(() -> results.getItemCount() > 3, 10000);
        assertTrue(results.getItem(1) instanceof Room);

        ((EditText) search.findViewById(R.id.et_search)).setText(String.valueOf(BackendUsers.uid(wanted)));
        search.findViewById(R.id.tv_search_btn).performClick();
        AppTestSupport.idleUntil(() -> found(results) != null, 10000);
        assertEquals("要找的人", found(results).getNick());
    }

    private static UserInfo found(PullToLoadAdapter<?> results) {
        for (int i = 0; i < results.getItemCount(); i++) {
            if (results.getItem(i) instanceof UserInfo) {
                return (UserInfo) results.getItem(i);
            }
        }
        return null;
    }

    @Test
    public void afterAGiftTheCharmRankShowsTheReceiverFirst() throws Exception {
        JsonObject sender = BackendUsers.newUser("送礼的");
        JsonObject receiver = BackendUsers.newUser("收礼的");
        JsonObject sent = BackendUsers.call("gift/send", "_key", BackendUsers.key(sender),
                "user_id", String.valueOf(BackendUsers.uid(receiver)), "gift_id", "4", "gift_amount", "5");
        assertEquals(1, sent.get("status").getAsInt());

        UIHelper.startRankActivity(from);
        RootActivity root = Robolectric.buildActivity(RootActivity.class, shadowOf(from).getNextStartedActivity())
                .setup().get();
        RankListFragment charm = null;
        for (Fragment f : root.getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof RankListFragment && f.getArguments().getInt("type") == RankListFragment.CHARM) {
                charm = (RankListFragment) f;
            }
        }
        assertNotNull(charm);
        PullToLoadAdapter<?> rows = (PullToLoadAdapter<?>) HomeViews.recycler(charm.getView()).getAdapter();
        AppTestSupport.idleUntil(() -> rows.getItemCount() > 1, 10000);
        RankList.UserRankEntity first = (RankList.UserRankEntity) rows.getItem(1);
        assertEquals(BackendUsers.uid(receiver), first.getUser().getUserID());
        assertEquals(100, first.getValue());
    }
}
