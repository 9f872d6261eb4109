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

import com.galnoro.uibase.widget.pulltoloadview.PullToLoadView;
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

    static long diamonds(JsonObject user) throws Exception {
        return BackendUsers.call("user/account", "_key", BackendUsers.key(user)).getAsJsonObject("result").get("diamond").getAsLong();
    }

    @Test
    @Config(qualifiers = "w360dp-h2400dp") // the page's task list sits below the fold
    public void aMemberChecksInOnceADayFromTheFamilyPage() throws Exception {
        JsonObject me = BackendUsers.newUser("签到");
        final int fid = familyOf(me);
        long gold = BackendUsers.call("user/account", "_key", BackendUsers.key(me)).getAsJsonObject("result").get("gold").getAsLong();
        Screens.login(me);
        FragmentActivity page = Screens.open(c -> UIHelper.startFamilyMainActivity(c, fid));
        final ViewGroup tasks = (ViewGroup) page.findViewById(R.id.task_list);
        assertTrue(Screens.until(() -> checkIn(tasks) != null));
        Screens.click(checkIn(tasks));
        assertTrue(Screens.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("签到成功")));
        assertTrue(Screens.until(() -> checkIn(tasks) == null));
        assertEquals(gold + 10, BackendUsers.call("user/account", "_key", BackendUsers.key(me)).getAsJsonObject("result").get("gold").getAsLong());
        assertEquals(0, BackendUsers.call("family/v2/checkin", "_key", BackendUsers.key(me)).get("status").getAsInt());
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
