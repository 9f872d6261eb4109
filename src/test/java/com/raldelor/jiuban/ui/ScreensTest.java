package com.raldelor.jiuban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.ui.me.income.IncomeWithdrawFragment;
import com.raldelor.jiuban.ui.me.setting.RuleFragment;
import com.raldelor.jiuban.ui.profile.EditProfileFragment;
import com.raldelor.jiuban.ui.room.RoomActivity;
import com.raldelor.jiuban.ui.room.RoomFragment;
import com.raldelor.jiuban.ui.rongim.ConversationListActivity;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.photo.view.ImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.fragment.ConversationListFragment;

/** The screens a logged-in user opens from the "me" tab, the room and the messages, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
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

    private Intent started(Activity by) {
        Intent intent = shadowOf(by).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Opens what UIHelper started (RootActivity with the "fragment" extra) and gives its fragment. */
    private Fragment open(Intent intent) throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        Fragment fragment = root.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment);
        assertNotNull(fragment.getView());
        return fragment;
    }

    /** Waits for the server's reply to show the expected text in the view. */
    private void assertShows(String expected, Fragment fragment, int id) throws Exception {
        final TextView view = (TextView) fragment.getView().findViewById(id);
        AppTestSupport.idleUntil(() -> expected.equals(view.getText().toString()), 10000);
        assertEquals(expected, view.getText().toString());
    }

    @Test
    public void settingRowsLeadOn() throws Exception {
        UIHelper.startSettingActivity(from);
        Fragment setting = open(started(from));
        setting.getView().findViewById(R.id.tv_rule).performClick();
        Intent rule = started(setting.getActivity());
        assertEquals(RuleFragment.class.getName(), rule.getStringExtra("fragment"));
    }

    @Test
    public void ruleRowsOpenTheirPages() throws Exception {
        UIHelper.startRulectivity(from);
        Fragment rule = open(started(from));
        rule.getView().findViewById(R.id.tv_rule_vip).performClick();
        Intent page = started(rule.getActivity());
        assertTrue(page.getStringExtra(UIHelper.URL).endsWith("rule_vip.html"));
    }

    @Test
    public void passwordSettingShowsTheServersState() throws Exception {
        UIHelper.startPasswordSettingActivity(from);
        Fragment password = open(started(from));
        assertShows(password.getString(R.string.password_setting_state_unset), password, R.id.tv_password_state);
        assertShows(password.getString(R.string.password_setting_set), password, R.id.tv_change_password);
    }

    @Test
    public void incomeShowsTheUsersIncome() throws Exception {
        UIHelper.startIncomeActivity(from);
        Fragment income = open(started(from));
        assertShows(income.getString(R.string.income_all_format, "0.00"), income, R.id.tv_all_income);
        assertShows(income.getString(R.string.income_day_format, "0.00"), income, R.id.tv_day_income);
    }

    @Test
    public void withdrawOffersTheWithdrawableAmount() throws Exception {
        UIHelper.startWithdrawActivity(from);
        Fragment withdraw = open(started(from));
        assertTrue(withdraw instanceof IncomeWithdrawFragment);
        final TextView amount = (TextView) withdraw.getView().findViewById(R.id.et_withdraw_amount);
        String expected = withdraw.getString(R.string.income_withdraw_amount_hint, "0.00");
        AppTestSupport.idleUntil(() -> expected.equals(String.valueOf(amount.getHint())), 10000);
        assertEquals(expected, String.valueOf(amount.getHint()));
    }

    @Test
    public void editProfileShowsTheUser() throws Exception {
        UIHelper.startEditProfileActivity(from);
        Fragment edit = open(started(from));
        assertTrue(edit instanceof EditProfileFragment);
        assertShows("阿木", edit, R.id.tv_nick);
        assertShows("北京", edit, R.id.tv_city);
    }

    @Test
    public void conversationListHostsRongsList() throws Exception {
        UIHelper.startImConversationListActivity(from);
        Intent intent = started(from);
        assertEquals(ConversationListActivity.class.getName(),
                from.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        ConversationListActivity list = Robolectric.buildActivity(ConversationListActivity.class, intent).setup().get();
        Fragment fragment = list.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(fragment instanceof ConversationListFragment);
        assertNotNull(fragment.getView());
    }

    @Test
    public void imageSelectorOpensFromAFragment() throws Exception {
        UIHelper.startEditProfileActivity(from);
        EditProfileFragment edit = (EditProfileFragment) open(started(from));
        edit.showSelectPhotoDialog();
        Intent intent = started(edit.getActivity());
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        assertNotNull(findGrid(selector.getWindow().getDecorView()));
    }

    private static GridView findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                GridView grid = findGrid(group.getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    /** Without a room entered the screen still opens with its room fragment (entering is the rooms' part). */
    @Test
    public void roomScreenHostsTheRoomFragment() throws Exception {
        UIHelper.startRoomActivity(from);
        Intent intent = started(from);
        RoomActivity room = Robolectric.buildActivity(RoomActivity.class, intent).setup().get();
        assertNotNull(room.findViewById(R.id.room_main_view));
        assertTrue(room.getSupportFragmentManager().findFragmentById(R.id.room_container) instanceof RoomFragment);
    }
}
