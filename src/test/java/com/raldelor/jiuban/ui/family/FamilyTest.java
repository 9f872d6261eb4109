package com.raldelor.jiuban.ui.family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
import com.raldelor.jiuban.openim.OpenImChatTest;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.widget.family.FamilyRewardTips;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.logic.AccountLogic;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.api.bean.Family;
import com.raldelor.jiuban.ui.adapter.FamilyMember2Adapter;
import com.raldelor.jiuban.ui.adapter.FamilyRecommendListAdapter;
import com.raldelor.jiuban.ui.family.family.FamilyMainFragment;
import com.raldelor.jiuban.ui.family.family.FamilyRecommendListFragment;
import com.raldelor.jiuban.ui.me.Screens;
import com.raldelor.jiuban.ui.utils.UIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FamilyTest {

    /** A family made on the server by another user; its id. */
    static int familyOf(JsonObject host) throws Exception {
        return BackendUsers.call("family/v2/create", "_key", BackendUsers.key(host),
                "family_name", "家族" + BackendUsers.uid(host), "family_notice", "欢迎")
                .getAsJsonObject("result").get("id").getAsInt();
    }

    /** The window (a popup's) holding this view id, from the window manager's views. */
    static View popup(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.findViewById(id) != null) {
                return root;
            }
        }
        return null;
    }

    static FamilyMember2Adapter members(FragmentActivity list) {
        return (FamilyMember2Adapter) ((PullToLoadView) list.findViewById(R.id.pullToLoadView)).getRecyclerView().getAdapter();
    }

    @Test
    public void aFamilyCreatedOnItsScreenOpensAsMyFamily() throws Exception {
        JsonObject me = BackendUsers.newUser("创建者");
        Screens.login(me);
        FragmentActivity create = Screens.open(UIHelper::startFamilyCreateActivity);
        create.findViewById(R.id.image_avatar).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        File logo = File.createTempFile("logo", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", logo);
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(logo.getPath()))));
        String name = "新家族" + BackendUsers.uid(me);
        ((EditText) create.findViewById(R.id.et_family_name)).setText(name);
        ((EditText) create.findViewById(R.id.et_family_notice)).setText("一起玩");
        Screens.click(create.findViewById(R.id.rl_family_types));
        assertTrue(Screens.until(() -> popup(R.id.ll_bottommenu_done) != null));
        View menu = popup(R.id.ll_bottommenu_done);
        ((ViewGroup) menu.findViewById(R.id.tfl_tagview)).getChildAt(0).performClick();
        menu.findViewById(R.id.ll_bottommenu_done).performClick();
        Screens.click(create.findViewById(R.id.tv_create_family));

        Intent mine = AppTestSupport.nextStarted(create, 10000);
        int fid = mine.getIntExtra("FID", 0);
        assertEquals(BackendUsers.call("family/v2/info", "_key", BackendUsers.key(me), "familyId", String.valueOf(fid))
                .getAsJsonObject("result").getAsJsonObject("family").get("ownerId").getAsInt(), BackendUsers.uid(me));
        final FragmentActivity page = Screens.open(c -> c.startActivity(mine));
        final TextView title = (TextView) page.findViewById(R.id.tv_family_name);
        assertTrue(Screens.until(() -> name.equals(title.getText().toString())));
    }

    @Test
    public void anApplicantFromTheFamilyPageIsAMemberOnceTheOwnerApproves() throws Exception {
        JsonObject host = BackendUsers.newUser("族长");
        final int fid = familyOf(host);
        JsonObject me = BackendUsers.newUser("申请人");
        Screens.login(me);
        final FragmentActivity page = Screens.open(c -> UIHelper.startFamilyMainActivity(c, fid));
        final TextView apply = (TextView) page.findViewById(R.id.btn_apply);
        final String applyText = page.getString(R.string.family_bottom_button_apply);
        assertTrue(Screens.until(() -> applyText.equals(apply.getText().toString())));
        apply.performClick();
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        final String applied = page.getString(R.string.family_info_apply_success);
        assertTrue(Screens.until(() -> applied.equals(ShadowToast.getTextOfLatestToast())));

        String applyId = BackendUsers.call("notice/list", "_key", BackendUsers.key(host)).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("noticeContent").get("applyId").getAsString();
        BackendUsers.call("family/user/audit", "_key", BackendUsers.key(host), "apply_id", applyId, "type_id", "1");

        final FragmentActivity list = Screens.open(c -> UIHelper.startFamilyMemberActivity(c, fid));
        assertTrue(Screens.until(() -> members(list).getMemberCount() == 1));
        FamilyMember2Adapter rows = members(list);
        assertEquals(BackendUsers.uid(host), rows.getManagerItem(1).getUserID());
        assertEquals(BackendUsers.uid(me), rows.getMemberItem(rows.getManagerCount() + 2).getUserID());
    }

    @Test
    public void aRedPacketSentFromTheWelfarePageIsClaimedOnce() throws Exception {
        JsonObject me = BackendUsers.newUser("发福利");
        final int fid = familyOf(me);
        JsonObject product = BackendUsers.call("product/list", "_key", BackendUsers.key(me))
                .getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject();
        String order = BackendUsers.call("buy/product/ali", "_key", BackendUsers.key(me), "product_id",
                product.get("productID").getAsString()).getAsJsonObject("result").get("orderid").getAsString();
        assertTrue(AppTestSupport.startBackend().markChargePaid(order));
        long funded = diamonds(me);
        Screens.login(me);
        final FragmentActivity welfare = Screens.open(c -> UIHelper.startFamilyBonusActivity(c, fid, 1));
        final AccountLogic account = AppLogic.INSTANCE.getLogic(AccountLogic.class);
        assertTrue(Screens.until(() -> account.getAccountInfo() != null && account.getAccountInfo().getDiamond() == funded));
        Screens.click(welfare.findViewById(R.id.btn_send));
        assertTrue(Screens.until(() -> ShadowDialog.getLatestDialog() != null));
        Dialog send = ShadowDialog.getLatestDialog();
        ((EditText) send.findViewById(R.id.et_redpack_total)).setText("10");
        ((EditText) send.findViewById(R.id.et_redpack_amount)).setText("1");
        Screens.click(send.findViewById(R.id.btn_sure));
        final RecyclerView rows = ((PullToLoadView) welfare.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertTrue(Screens.until(() -> rows.getChildCount() == 1));
        assertEquals(funded - 10, diamonds(me));

        final Button claim = (Button) rows.getChildAt(0).findViewById(R.id.btn_get_bonus);
        assertTrue(claim.isEnabled());
        Screens.click(claim);
        assertTrue(Screens.until(() -> !claim.isEnabled()));
        assertEquals(funded, diamonds(me));
        String wid = BackendUsers.call("family/v2/welfare", "_key", BackendUsers.key(me)).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(0, BackendUsers.call("family/v2/welfare/recipe", "_key", BackendUsers.key(me), "family_wid", wid)
                .get("status").getAsInt());
    }

    @Test
    public void aMemberSearchLoadsItsNextPageWhileTheServerHasMore() throws Exception {
        JsonObject owner = BackendUsers.newUser("搜成员的族长");
        int fid = familyOf(owner);
        for (int i = 0; i < 13; i++) { // the app asks 12 a page
            joined(owner, fid, BackendUsers.newUser("队员" + i));
        }
        Screens.login(owner);
        FragmentActivity search = Screens.open(UIHelper::startFamilySearchActivity);
        ((EditText) search.findViewById(R.id.et_search)).setText("队员");
        Screens.click(search.findViewById(R.id.tv_search_btn));
        RecyclerView rows = ((PullToLoadView) search.findViewById(R.id.pullToLoadView)).getRecyclerView();
        PullToLoadAdapter<?> found = (PullToLoadAdapter<?>) rows.getAdapter();
        assertTrue(Screens.until(() -> found.getAdapterItemCount() == 12));
        rows.scrollToPosition(11);
        assertTrue(Screens.until(() -> found.getAdapterItemCount() == 13));
    }

    /** The main screen of the signed-in user, on its family tab. */
    static ActivityController<MainActivity> familyTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.vp_viewpager)).setCurrentItem(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return main;
    }

    static android.view.Menu toolbarMenu(Activity main) {
        return ((android.widget.Toolbar) main.findViewById(R.id.main_tool_bar)).getMenu();
    }

    /** The families a recommend page lists (its FamilyEnum.RecommendType value), once it has loaded. */
    static List<String> listed(FragmentActivity main, int type) {
        List<String> names = new ArrayList<>();
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment page : tab.isAdded() ? tab.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (page instanceof FamilyRecommendListFragment && page.getArguments().getInt("type") == type && page.getView() != null) {
                    PullToLoadView list = OpenImChatTest.findFirst(page.getView(), PullToLoadView.class);
                    for (Object f : ((PullToLoadAdapter<?>) list.getRecyclerView().getAdapter()).getItems()) {
                        names.add(((Family.FamilyEntity) f).getName());
                    }
                }
            }
        }
        return names;
    }

    @Test
    public void theFamilyTabListsTheSeededFamiliesByTypeAndItsMenuCreatesAFamily() throws Exception {
        Screens.login(BackendUsers.newUser("找家族"));
        ActivityController<MainActivity> main = familyTab();
        try {
            assertTrue(Screens.until(() -> listed(main.get(), 0).containsAll(java.util.Arrays.asList("西瓜之家", "开黑联盟"))));
            assertTrue(Screens.until(() -> listed(main.get(), 1).equals(Collections.singletonList("开黑联盟"))));
            android.view.Menu menu = toolbarMenu(main.get());
            assertTrue(menu.findItem(R.id.action_create_family).isVisible());
            assertTrue(!menu.findItem(R.id.action_search).isVisible());
            menu.performIdentifierAction(R.id.action_create_family, 0);
            assertEquals(com.raldelor.jiuban.ui.family.family.FamilyCreateFragment.class.getName(),
                    shadowOf(main.get()).getNextStartedActivity().getStringExtra(UIHelper.FRAGMENT_CLASS));
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void aMemberQuitsFromTheFamilyTabsMoreMenu() throws Exception {
        JsonObject owner = BackendUsers.newUser("留下的族长");
        int fid = familyOf(owner);
        JsonObject me = joined(owner, fid, BackendUsers.newUser("要走的人"));
        Screens.login(me);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            assertTrue(Screens.until(() -> AppTestSupport.findText(main.get(), "家族" + BackendUsers.uid(owner)) != null));
            ((android.support.v4.view.ViewPager) main.get().findViewById(R.id.vp_viewpager)).setCurrentItem(1);
            android.view.Menu menu = toolbarMenu(main.get());
            assertTrue(menu.findItem(R.id.action_more).isVisible());
            assertTrue(!menu.findItem(R.id.action_settings).isVisible());
            menu.performIdentifierAction(R.id.action_more, 0);
            assertTrue(Screens.until(() -> menuItem(R.id.action_quit_family) != null));
            AppTestSupport.idleUntil(() -> false, 800); // the page takes one tap in 700 ms
            menuItem(R.id.action_quit_family).performClick();
            assertTrue(Screens.until(() -> dialogWith(R.id.tv_positive) != null));
            dialogWith(R.id.tv_positive).findViewById(R.id.tv_positive).performClick();
            assertTrue(Screens.until(() -> family(owner, fid).getAsJsonObject("family").get("count").getAsInt() == 1));
        } finally {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void theOwnerRenamesTheFamilyInItsSettings() throws Exception {
        JsonObject me = BackendUsers.newUser("改名族长");
        int fid = BackendUsers.call("family/v2/create", "_key", BackendUsers.key(me), "family_name", "旧名" + BackendUsers.uid(me),
                "family_notice", "欢迎", "image", AppTestSupport.startBackend().baseUrl() + "files/logo")
                .getAsJsonObject("result").get("id").getAsInt();
        Screens.login(me);
        FragmentActivity settings = Screens.open(c -> UIHelper.startFamilySettingNewActivity(c, fid));
        Screens.click(settings.findViewById(R.id.rl_family_name));
        assertTrue(Screens.until(() -> dialogWith(R.id.et_name_text) != null));
        Dialog edit = dialogWith(R.id.et_name_text);
        ((EditText) edit.findViewById(R.id.et_name_text)).setText("新名字" + fid);
        edit.findViewById(R.id.btn_sure).performClick();
        assertTrue(Screens.until(() -> ("新名字" + fid).equals(family(me, fid).getAsJsonObject("family").get("name").getAsString())));
        assertEquals("欢迎", family(me, fid).getAsJsonObject("family").get("notice").getAsString());
    }

    @Test
    public void theOwnerGivesAMemberADefaultTitleThenClearsItAndAddsAnOwnTitle() throws Exception {
        JsonObject owner = BackendUsers.newUser("封号族长");
        int fid = familyOf(owner);
        JsonObject member = joined(owner, fid, BackendUsers.newUser("受封的人"));
        Screens.login(owner);
        FragmentActivity titles = Screens.open(c -> UIHelper.startFamilyUserTitleActivity(c, BackendUsers.uid(member), 0));
        RecyclerView defaults = (RecyclerView) titles.findViewById(R.id.def_recyc);
        assertTrue(Screens.until(() -> defaults.getChildCount() == 3));
        Screens.click(defaults.getChildAt(1).findViewById(R.id.rl_main));
        assertTrue(Screens.until(() -> titleOf(owner, member) == 2));
        // The title in use shows in white; a tap on it clears it.
        assertTrue(Screens.until(() -> ((TextView) defaults.getChildAt(1).findViewById(R.id.btn_title)).getCurrentTextColor() == 0xFFFFFFFF));
        Screens.click(defaults.getChildAt(1).findViewById(R.id.rl_main));
        assertTrue(Screens.until(() -> titleOf(owner, member) == 0));

        RecyclerView own = (RecyclerView) titles.findViewById(R.id.cus_recyc);
        Screens.click(own.getChildAt(0).findViewById(R.id.rl_main));
        assertTrue(Screens.until(() -> dialogWith(R.id.et_name_text) != null));
        Dialog add = dialogWith(R.id.et_name_text);
        ((EditText) add.findViewById(R.id.et_name_text)).setText("九个字的家族护法者"); // 27 bytes: the app lets it pass
        add.findViewById(R.id.btn_sure).performClick();
        assertTrue(Screens.until(() -> own.getChildCount() == 2
                && "九个字的家族护法者".equals(((TextView) own.getChildAt(0).findViewById(R.id.btn_title)).getText().toString())));
    }

    /** The newest dialog on the screen holding this view. */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static int titleOf(JsonObject owner, JsonObject member) throws Exception {
        for (com.google.gson.JsonElement u : BackendUsers.call("family/v2/user/list", "_key", BackendUsers.key(owner))
                .getAsJsonObject("result").getAsJsonArray("userlist")) {
            if (u.getAsJsonObject().get("userID").getAsInt() == BackendUsers.uid(member)) {
                return u.getAsJsonObject().getAsJsonObject("family").get("titleid").getAsInt();
            }
        }
        return -1;
    }

    @Test
    public void theLevelPageShowsTheFamilysLevelAndItsProgress() throws Exception {
        Screens.login(BackendUsers.newUser("看等级"));
        // The seeded 西瓜之家 has 2600 experience: level 2, 1600 of the 2000 between levels 2 and 3.
        FragmentActivity level = Screens.open(c -> UIHelper.startFamilyRankInfoActivity(c, 1001));
        ProgressBar bar = (ProgressBar) level.findViewById(R.id.pb_level_progress);
        assertTrue(Screens.until(() -> bar.getMax() == 2000));
        assertEquals(1600, bar.getProgress());
        assertEquals("Lv.2", ((TextView) level.findViewById(R.id.tv_rank_text)).getText().toString());
    }

    @Test
    public void aTapOnARoomsCheckboxSelectsItAndTheRoomIsAdded() throws Exception {
        JsonObject me = BackendUsers.newUser("加房间");
        int fid = familyOf(me);
        Screens.login(me);
        FragmentActivity add = Screens.open(c -> UIHelper.startFamilyRoomAddActivity(c, fid, ""));
        RecyclerView rows = ((PullToLoadView) add.findViewById(R.id.pullToLoadView)).getRecyclerView();
        assertTrue(Screens.until(() -> rows.getChildCount() == 1));
        tapOn(add, rows.getChildAt(0).findViewById(R.id.btn_switch));
        Button button = (Button) add.findViewById(R.id.btn_room_add);
        assertTrue(Screens.until(() -> button.getText().toString().equals(add.getString(R.string.family_room_add_long, 1))));
        Screens.click(button);
        assertTrue(Screens.until(() -> family(me, fid).getAsJsonArray("roomlist").size() == 1));
        assertEquals(BackendUsers.uid(me), family(me, fid).getAsJsonArray("roomlist").get(0).getAsJsonObject().get("roomID").getAsInt());
    }

    /** A finger's tap on the middle of the view: down and up where it shows, through the window. */
    static void tapOn(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aFamilyGroupShowsOnTheFamilyPageAndOpensItsChat() throws Exception {
        JsonObject me = BackendUsers.newUser("有群的族长");
        int fid = familyOf(me);
        long tribe = BackendUsers.call("family/v3/group/manger", "_key", BackendUsers.key(me), "type_id", "1",
                "family_gname", "家族大群", "family_gtype", "1").getAsJsonObject("result").get("newGroupid").getAsLong();
        OpenImChatTest.logInApp(me);
        FragmentActivity page = Screens.open(c -> UIHelper.startFamilyMainActivity(c, fid));
        ViewGroup groups = (ViewGroup) page.findViewById(R.id.tribe_list);
        assertTrue(Screens.until(() -> AppTestSupport.findText(groups, "家族大群") != null));
        Screens.click((View) AppTestSupport.findText(groups, "家族大群").getParent().getParent());
        Intent chat = AppTestSupport.nextStarted(page, 10000);
        assertEquals(tribe, chat.getLongExtra(com.alibaba.mobileim.kit.chat.ChattingActivity.EXTRA_TRIBE_ID, 0));
        OpenImChatTest.logOutApp();
    }

    static long diamonds(JsonObject user) throws Exception {
        return BackendUsers.call("user/account", "_key", BackendUsers.key(user)).getAsJsonObject("result").get("diamond").getAsLong();
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp") // the page's task list sits below the fold
    public void aMemberChecksInOnceADayFromTheFamilyPage() throws Exception {
        JsonObject me = BackendUsers.newUser("签到");
        final int fid = familyOf(me);
        long gold = BackendUsers.call("user/account", "_key", BackendUsers.key(me)).getAsJsonObject("result").get("gold").getAsLong();
        SocketLogin socket = new SocketLogin();
        EventBus.getDefault().register(socket);
        Screens.login(me);
        assertTrue(Screens.until(() -> socket.in)); // the chat connection is signed in
        EventBus.getDefault().unregister(socket);
        FragmentActivity page = Screens.open(c -> UIHelper.startFamilyMainActivity(c, fid));
        final ViewGroup tasks = (ViewGroup) page.findViewById(R.id.task_list);
        assertTrue(Screens.until(() -> checkIn(tasks) != null));
        final List<View> overPage = new ArrayList<>();
        ((ViewGroup) page.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                overPage.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        Screens.click(checkIn(tasks));
        // The day's first check-in is announced on the chat connection: the reward banner shows over the page.
        assertTrue(Screens.until(() -> !overPage.isEmpty() && overPage.get(0) instanceof FamilyRewardTips));
        View banner = overPage.get(0).findViewById(R.id.rl_reward);
        assertEquals("+10", ((TextView) banner.findViewById(R.id.tv_num)).getText().toString());
        assertTrue(Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功")));
        assertTrue(Screens.until(() -> checkIn(tasks) == null));
        assertEquals(gold + 10, BackendUsers.call("user/account", "_key", BackendUsers.key(me)).getAsJsonObject("result").get("gold").getAsLong());
        assertEquals(0, BackendUsers.call("family/v2/checkin", "_key", BackendUsers.key(me)).get("status").getAsInt());
    }

    /** Hears the chat connection's login reply. */
    public static class SocketLogin {
        volatile boolean in;

        public void onEvent(RecvEvent event) {
            in |= event.getProtocolId() == 12001;
        }
    }

    /** The shown check-in button of the family's task list. */
    static View checkIn(ViewGroup tasks) {
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View button = tasks.getChildAt(i).findViewById(R.id.btn_get_bonus);
            if (button != null && button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    /** The user applies to the family and its owner approves on the server. */
    static JsonObject joined(JsonObject owner, int fid, JsonObject user) throws Exception {
        BackendUsers.call("family/v2/user/apply", "_key", BackendUsers.key(user), "familyId", String.valueOf(fid));
        for (com.google.gson.JsonElement n : BackendUsers.call("notice/list", "_key", BackendUsers.key(owner))
                .getAsJsonObject("result").getAsJsonArray("list")) {
            JsonObject content = n.getAsJsonObject().getAsJsonObject("noticeContent");
            if (content.has("applyId") && content.get("userID").getAsInt() == BackendUsers.uid(user)) {
                BackendUsers.call("family/user/audit", "_key", BackendUsers.key(owner), "apply_id",
                        content.get("applyId").getAsString(), "type_id", "1");
            }
        }
        return user;
    }

    static JsonObject family(JsonObject user, int fid) throws Exception {
        return BackendUsers.call("family/v2/info", "_key", BackendUsers.key(user), "familyId", String.valueOf(fid))
                .getAsJsonObject("result");
    }

    /** The member list row showing this user. */
    static View row(FragmentActivity list, int uid) {
        RecyclerView rows = ((PullToLoadView) list.findViewById(R.id.pullToLoadView)).getRecyclerView();
        FamilyMember2Adapter adapter = members(list);
        for (int p = 0; p < adapter.getItemCount(); p++) {
            if (adapter.getItemViewType(p) == FamilyMember2Adapter.FM_MEMBER && adapter.getMemberItem(p).getUserID() == uid) {
                RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(p);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    /** The shown bottom menu's row for this menu item. */
    static View menuItem(int itemId) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View found = withMenuItem(root, itemId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withMenuItem(View v, int itemId) {
        if (v.getTag() instanceof android.view.MenuItem && ((android.view.MenuItem) v.getTag()).getItemId() == itemId) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withMenuItem(((ViewGroup) v).getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
