package com.raldelor.jiuban.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.MyGift;
import com.raldelor.jiuban.ui.adapter.GiftListAdapter;
import com.raldelor.jiuban.ui.me.income.MyGiftListFragment;
import com.raldelor.jiuban.ui.LoginActivity;
import com.raldelor.jiuban.ui.SplashActivity;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.bean.Relation;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Test
    public void followingFromAProfileBumpsTheFanCountAndListsTheUserUnderFollowing() throws Exception {
        JsonObject me = BackendUsers.newUser("我");
        final JsonObject other = BackendUsers.newUser("别人");
        Screens.login(me);
        final FragmentActivity profile = Screens.open(c -> UIHelper.startProfileActivity(c, BackendUsers.uid(other)));
        final TextView fans = (TextView) profile.findViewById(R.id.tv_fansnum);
        assertTrue(Screens.until(() -> "0".equals(fans.getText().toString())));

        profile.findViewById(R.id.ll_follow).performClick();
        assertTrue(Screens.until(() -> "1".equals(fans.getText().toString())));

        final FragmentActivity relations = Screens.open(c -> UIHelper.startFollowerActivity(c));
        assertTrue(Screens.until(() -> following(relations).size() == 1));
        assertEquals(BackendUsers.uid(other), following(relations).get(0).getUser().getUserID());
    }

    @Test
    public void aChargeThroughThePayDialogStaysUnpaidAndLeavesTheBalance() throws Exception {
        JsonObject me = BackendUsers.newUser("充值");
        Screens.login(me);
        FragmentActivity charge = Screens.open(UIHelper::startChargeInfoActivity);
        final RecyclerView products = (RecyclerView) charge.findViewById(R.id.product_list);
        final TextView diamonds = (TextView) charge.findViewById(R.id.tv_diamond_month_total_content);
        assertTrue(Screens.until(() -> products.getChildCount() > 0 && diamonds.getText().length() > 0));
        String before = diamonds.getText().toString();

        products.getChildAt(0).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_aliPay).performClick();
        final String failed = charge.getString(R.string.payment_failed);
        assertTrue(Screens.until(() -> failed.equals(ShadowToast.getTextOfLatestToast())));

        JsonObject account = BackendUsers.call("user/account", "_key", BackendUsers.key(me)).getAsJsonObject("result");
        assertEquals(before, account.get("diamond").getAsString());
        assertEquals(0, BackendUsers.call("user/pay/list", "_key", BackendUsers.key(me))
                .getAsJsonObject("result").getAsJsonArray("list").size());
    }

    @Test
    public void logoutClearsTheSessionAndTheRestartedAppGoesToLogin() throws Exception {
        Screens.login(BackendUsers.newUser("退出"));
        FragmentActivity settings = Screens.open(UIHelper::startSettingActivity);
        settings.findViewById(R.id.logout).performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();

        Intent restart = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNull(SessionManager.getInstance().getSession());
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, restart).setup().get();
        assertEquals(LoginActivity.class.getName(), AppTestSupport.nextStarted(splash, 10000).getComponent().getClassName());
    }

    @Test
    public void aGiftSomeoneSendsMeIsInMyReceivedGiftRecords() throws Exception {
        JsonObject sender = BackendUsers.newUser("送礼");
        JsonObject me = BackendUsers.newUser("收礼");
        String order = BackendUsers.call("buy/product/ali", "_key", BackendUsers.key(sender), "product_id",
                BackendUsers.call("product/list", "_key", BackendUsers.key(sender)).getAsJsonObject("result")
                        .getAsJsonArray("list").get(0).getAsJsonObject().get("productID").getAsString())
                .getAsJsonObject("result").get("orderid").getAsString();
        AppTestSupport.startBackend().markChargePaid(order);
        String gift = BackendUsers.call("gift/list", "_key", BackendUsers.key(sender)).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("giftID").getAsString();
        assertEquals(1, BackendUsers.call("gift/send", "_key", BackendUsers.key(sender), "user_id",
                String.valueOf(BackendUsers.uid(me)), "gift_id", gift, "gift_amount", "1").get("status").getAsInt());
        Screens.login(me);
        final FragmentActivity records = Screens.open(UIHelper::startMyGiftActivity);
        final List<MyGift> received = new ArrayList<>();
        assertTrue(Screens.until(() -> {
            for (Fragment f : records.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyGiftListFragment && f.getArguments().getInt("type") == MyGiftListFragment.RECEIVE_GIFT
                        && f.getView() != null) {
                    received.clear();
                    received.addAll(((GiftListAdapter) ((PullToLoadView) f.getView().findViewById(R.id.pullToLoadView))
                            .getRecyclerView().getAdapter()).getItems());
                }
            }
            return received.size() == 1;
        }));
        assertEquals(BackendUsers.uid(sender), received.get(0).getUserID());
    }

    static List<Relation> following(FragmentActivity relations) {
        for (Fragment f : relations.getSupportFragmentManager().getFragments()) {
            if (f instanceof RelationListFragment && f.getArguments().getInt("type") == 2 && f.getView() != null) {
                return ((RelationListFragment) f).adapter.getItems();
            }
        }
        return new ArrayList<>();
    }
}
