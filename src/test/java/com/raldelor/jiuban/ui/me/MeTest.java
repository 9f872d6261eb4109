package com.raldelor.jiuban.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.Income;
import com.raldelor.jiuban.api.bean.MyGift;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.IncomeLogic;
import com.raldelor.jiuban.logic.callback.IncomeCallback;
import com.raldelor.jiuban.ui.adapter.GiftListAdapter;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.chat.NoticeFragment;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.ui.me.charge.ChargeInfoFragment;
import com.raldelor.jiuban.ui.me.income.DiamondRecordListFragment;
import com.raldelor.jiuban.ui.me.income.IncomeFragment;
import com.raldelor.jiuban.ui.me.income.MyGiftListFragment;
import com.raldelor.jiuban.ui.me.setting.SettingFragment;
import com.raldelor.jiuban.ui.profile.ProfileFragment;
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
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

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
    public void eachMePanelRowOpensItsScreenAndTheSystemNoticeBadgeCountsTheUnread() throws Exception {
        JsonObject me = BackendUsers.newUser("面板");
        // a paid charge leaves an unread notice in the notice centre
        AppTestSupport.startBackend().markChargePaid(order(me, "1"));
        final SocketLogin socket = new SocketLogin();
        EventBus.getDefault().register(socket);
        Screens.login(me);
        // the main screen asks for the unread counts over the chat connection once it is in
        assertTrue(Screens.until(() -> socket.in));
        EventBus.getDefault().unregister(socket);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        final TextView badge = (TextView) main.findViewById(R.id.tv_sys_notice_badage);
        assertTrue(Screens.until(() -> badge.isShown() && "1".equals(badge.getText().toString())));

        Object[][] rows = {{R.id.ll_profile, ProfileFragment.class}, {R.id.rl_my_account, ChargeInfoFragment.class},
                {R.id.rl_my_gift, IncomeFragment.class}, {R.id.rl_invitation_friend, ShareListFragment.class},
                {R.id.rl_settings, SettingFragment.class}, {R.id.rl_friend, RelationFragment.class},
                {R.id.rl_fans, RelationFragment.class}, {R.id.rl_follower, RelationFragment.class},
                {R.id.rl_sys_notice, NoticeFragment.class}, {R.id.rl_message, "conversationlist"}};
        for (Object[] row : rows) {
            Thread.sleep(600); // the panel takes one tap each 500 ms
            Screens.click(main.findViewById((Integer) row[0]));
            Intent opened = shadowOf(main).getNextStartedActivity();
            String target = opened.getStringExtra(UIHelper.FRAGMENT_CLASS);
            assertEquals(row[1] instanceof Class ? ((Class<?>) row[1]).getName() : row[1],
                    target != null ? target : opened.getData().getLastPathSegment());
        }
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

        // once the provider reports an order paid, the charge history lists it
        AppTestSupport.startBackend().markChargePaid(order(me, "2"));
        final RecyclerView history = ((PullToLoadView) Screens.open(UIHelper::startChargeRecordActivity)
                .findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertTrue(Screens.until(() -> history.getAdapter().getItemCount() == 1));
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
            for (Fragment f : Screens.fragment(records).getChildFragmentManager().getFragments()) {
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

    @Test
    public void theReceivedDiamondRecordsLoadTheirNextPageAfterTheFirst() throws Exception {
        JsonObject sender = BackendUsers.newUser("送钻");
        JsonObject me = BackendUsers.newUser("收钻");
        // one more record than a page holds (30)
        for (int i = 0; i < 31; i++) {
            BackendUsers.call("send/diamond", "_key", BackendUsers.key(sender), "userid",
                    String.valueOf(BackendUsers.uid(me)), "diamond", "1");
        }
        Screens.login(me);
        final FragmentActivity records = Screens.open(UIHelper::startDiamondRecordActivity);
        final PullToLoadView[] received = new PullToLoadView[1];
        assertTrue(Screens.until(() -> {
            for (Fragment f : Screens.fragment(records).getChildFragmentManager().getFragments()) {
                if (f instanceof DiamondRecordListFragment && f.getView() != null
                        && f.getArguments().getInt("type") == DiamondRecordListFragment.RECEIVE_DIAMOND) {
                    received[0] = (PullToLoadView) f.getView().findViewById(R.id.pullToLoadView);
                }
            }
            return received[0] != null && received[0].getRecyclerView().getAdapter().getItemCount() == 30;
        }));
        org.robolectric.util.ReflectionHelpers.<com.galnoro.uibase.widget.pulltoloadview.PullCallback>getField(
                received[0], "pullCallback").onLoadMore();
        assertTrue(Screens.until(() -> received[0].getRecyclerView().getAdapter().getItemCount() != 30));
        assertEquals(31, received[0].getRecyclerView().getAdapter().getItemCount());
    }

    @Test
    public void theInviteTasksShowTheRewardOfEachTaskNotDoneYet() throws Exception {
        JsonObject me = BackendUsers.newUser("任务");
        BackendUsers.call("user/share", "_key", BackendUsers.key(me), "share_type", "1");
        Screens.login(me);
        final FragmentActivity tasks = Screens.open(UIHelper::startShareActivity);
        final TextView qq = (TextView) tasks.findViewById(R.id.tv_qq_num);
        assertTrue(Screens.until(() -> !qq.isShown()));
        TextView weixin = (TextView) tasks.findViewById(R.id.tv_weixin_num);
        assertTrue(weixin.isShown() && weixin.getText().length() > 0);
    }

    @Test
    public void aBrokerSeesThePlaymateRowAndExchangesIncomeForTheTypedDiamonds() throws Exception {
        JsonObject broker = JsonParser.parseString(AppTestSupport.phoneLogin("13800000001")).getAsJsonObject();
        Screens.login(broker);
        final View playmates = Screens.open(UIHelper::startIncomeActivity).findViewById(R.id.rl_income_playmate);
        assertTrue(Screens.until(playmates::isShown));
        double income = cash(broker);
        long diamonds = BackendUsers.call("user/account", "_key", BackendUsers.key(broker)).getAsJsonObject("result").get("diamond").getAsLong();

        FragmentActivity exchange = Screens.open(UIHelper::startIncomeExchangeDiamondActivity);
        ((EditText) exchange.findViewById(R.id.et_exchange_diamond_amount)).setText("100");
        final View button = exchange.findViewById(R.id.btn_exchange_diamond);
        assertTrue(Screens.until(button::isEnabled));
        Screens.click(button);
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        Screens.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive));
        final String done = exchange.getString(R.string.income_exchange_success);
        assertTrue(Screens.until(() -> done.equals(ShadowToast.getTextOfLatestToast())));
        // 100 diamonds at 10 a yuan, less 5%
        assertEquals(diamonds + 100, BackendUsers.call("user/account", "_key", BackendUsers.key(broker)).getAsJsonObject("result").get("diamond").getAsLong());
        assertEquals(income - 9.5, cash(broker), 0.001);
    }

    @Test
    public void theEarningsRecordsEndWithTheirLastPage() throws Exception {
        JsonObject me = BackendUsers.newUser("收益");
        JsonObject fan = BackendUsers.newUser("送礼");
        BackendUsers.call("gift/send", "_key", BackendUsers.key(fan), "user_id", String.valueOf(BackendUsers.uid(me)),
                "gift_id", "2", "gift_amount", "1");
        Screens.login(me);
        final int[] page = {-1, -1};
        NotificationCenter.INSTANCE.addObserver(new IncomeCallback.EarningsRecordInfo() {
            public void onEarningsRecordFirstSuccess(List<Income.Earningsrecord> list, int pageid) {
                page[0] = list.size();
                page[1] = pageid;
            }

            public void onEarningsRecordFirstFail() {
            }

            public void onEarningsRecordMoreSuccess(List<Income.Earningsrecord> list, int pageid) {
            }

            public void onEarningsRecordMoreFail() {
            }
        });
        AppLogic.INSTANCE.getLogic(IncomeLogic.class).queryEarningsRecord(0);
        assertTrue(Screens.until(() -> page[0] == 1));
        assertEquals(0, page[1]);
    }

    @Test
    public void settingsHideTheLocationTakeFeedbackAndCheckForUpdatesAtTheFixedAddress() throws Exception {
        JsonObject me = BackendUsers.newUser("设置");
        BackendUsers.call("position/send", "_key", BackendUsers.key(me), "lat", "31", "lng", "121");
        Screens.login(me);
        FragmentActivity settings = Screens.open(UIHelper::startSettingActivity);
        Screens.click(settings.findViewById(R.id.btn_location_hidden));
        final String saved = settings.getString(R.string.setting_saved);
        assertTrue(Screens.until(() -> saved.equals(ShadowToast.getTextOfLatestToast())));
        JsonObject other = BackendUsers.newUser("看");
        assertEquals(0, BackendUsers.call("user/space", "_key", BackendUsers.key(other), "user_id", String.valueOf(BackendUsers.uid(me)))
                .getAsJsonObject("result").getAsJsonObject("location").get("lat").getAsInt());

        FragmentActivity feedback = Screens.open(UIHelper::startFeedbackActivity);
        ((EditText) feedback.findViewById(R.id.et_feedback_title)).setText("13800009999");
        ((EditText) feedback.findViewById(R.id.et_feedback_detail)).setText("房间里听不到声音");
        Screens.<Fragment>fragment(feedback).onOptionsItemSelected(new RoboMenuItem(R.id.action_submit));
        final String thanks = feedback.getString(R.string.feedback_success);
        assertTrue(Screens.until(() -> thanks.equals(ShadowToast.getTextOfLatestToast())));

        // the update check goes to its https:// address, which reaches the replacement
        FragmentActivity about = Screens.open(UIHelper::startAboutActivity);
        Screens.click(about.findViewById(R.id.rl_update));
        final String latest = about.getString(R.string.update_check_version_none);
        assertTrue(Screens.until(() -> latest.equals(ShadowToast.getTextOfLatestToast())));
    }

    public static class SocketLogin {
        volatile boolean in;

        public void onEvent(RecvEvent event) {
            in |= event.getProtocolId() == 12001;
        }
    }

    static double cash(JsonObject user) throws Exception {
        return BackendUsers.call("user/cash/info", "_key", BackendUsers.key(user)).getAsJsonObject("result").get("canAmount").getAsDouble();
    }

    static String order(JsonObject user, String product) throws Exception {
        return BackendUsers.call("buy/product/ali", "_key", BackendUsers.key(user), "product_id", product)
                .getAsJsonObject("result").get("orderid").getAsString();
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
