package com.raldelor.jiuban.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.api.bean.Room;
import com.raldelor.jiuban.api.bean.FollowLive;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.BackendUsers;
import com.google.gson.JsonObject;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.WebBrowserFragment;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.RoundedImageView;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home lobby (tab 0 of MainActivity) as the logged-in seeded user sees it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        TestLogin.logIn();
    }

    @After
    public void logOut() {
        TestLogin.logOut();
    }

    private MainFragment home() {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                return (MainFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** The lobby page of this room tag (type), once it has listed something. */
    private static PullToLoadAdapter<?> page(MainFragment home, int type) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof RoomCardFragment && f.getView() != null && f.getArguments().getInt("type") == type) {
                PullToLoadAdapter<?> a = (PullToLoadAdapter<?>) HomeViews.recycler(f.getView()).getAdapter();
                return a.getItems().isEmpty() ? null : a;
            }
        }
        return null;
    }

    @Test
    public void lobbyListsTheBackendsRoomsPerCategoryAndTheStarRooms() throws Exception {
        MainFragment home = home();
        AppTestSupport.idleUntil(() -> page(home, 3) != null && page(home, 0) != null, 10000);
        List<Long> games = new ArrayList<>();
        for (Object room : page(home, 3).getItems()) {
            assertEquals("游戏", ((Room) room).getTagname());
            games.add(((Room) room).getRoomID());
        }
        assertTrue(games.contains(100002L)); // 阿木's 开黑车队 (other tests may rename it)
        assertTrue(page(home, 0).getItems().size() >= 3);

        RecyclerView stars = (RecyclerView) home.getView().findViewById(R.id.starRoom_View);
        AppTestSupport.idleUntil(() -> stars.getAdapter().getItemCount() >= 3, 10000);
        List<Long> starRooms = new ArrayList<>();
        for (Object room : ((PullToLoadAdapter<?>) stars.getAdapter()).getItems()) {
            starRooms.add(((Room) room).getRoomID());
        }
        assertTrue(starRooms.containsAll(java.util.Arrays.asList(100001L, 100002L, 100003L)));
    }

    @Test
    public void bannerOpensItsPageInTheBrowser() throws Exception {
        MainFragment home = home();
        View banner = home.getView().findViewById(R.id.id_banner);
        AppTestSupport.idleUntil(() -> HomeViews.find(banner, RoundedImageView.class) != null, 10000);
        HomeViews.find(banner, RoundedImageView.class).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(RootActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebBrowserFragment.class.getName(), web.getStringExtra(UIHelper.FRAGMENT_CLASS));
        assertEquals(AppTestSupport.startBackend().baseUrl() + "invite2.html", web.getStringExtra(UIHelper.URL));
        assertEquals("新人福利", web.getStringExtra(UIHelper.URL_TITLE));
    }

    @Test
    public void theFollowedLiveStripShowsAFollowedUserInARoom() throws Exception {
        JsonObject host = BackendUsers.newUser("在房间的人");
        JsonObject rooms = BackendUsers.call("room/tag/index", "_key", BackendUsers.key(host), "type_id", "0");
        long roomId = rooms.getAsJsonObject("result").getAsJsonObject("rooms").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("roomID").getAsLong();
        try (BackendUsers.SocketUser inRoom = new BackendUsers.SocketUser(host)) {
            inRoom.send(31001, "{\"roomID\":" + roomId + "}");
            inRoom.next(32001);
            BackendUsers.call("friendship/follow", "_key", SessionManager.getInstance().getSession().get_key(),
                    "user_id", String.valueOf(BackendUsers.uid(host)));

            MainFragment home = home();
            View strip = home.getView().findViewById(R.id.ll_follow);
            AppTestSupport.idleUntil(() -> strip.getVisibility() == View.VISIBLE, 10000);
            PullToLoadAdapter<?> live = (PullToLoadAdapter<?>) HomeViews.recycler(strip).getAdapter();
            assertEquals("在房间的人", ((FollowLive) live.getItems().get(0)).getNick());
        }
    }

    @Test
    public void anInvitedFamilyHoldsTheFamilyTabOfAUserWithoutOne() throws Exception {
        // the app was opened from an invite to the family 西瓜之家 (1001)
        com.galnoro.common.commonUtils.fileUtils.PreferencesUtils.putLong(
                org.robolectric.RuntimeEnvironment.getApplication(), "invitFamilyID", 1001L);
        home();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.vp_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        List<Fragment> pages = org.robolectric.util.ReflectionHelpers.getField(main, "viewContainer");
        assertTrue(pages.get(1) instanceof com.raldelor.jiuban.ui.family.family.FamilyMainFragment);
    }

    @Test
    public void anotherUsersInfoLeavesMeAsTheSessionsUser() throws Exception {
        home();
        com.raldelor.jiuban.logic.UserLogic users =
                com.raldelor.jiuban.logic.AppLogic.INSTANCE.getLogic(com.raldelor.jiuban.logic.UserLogic.class);
        long me = users.uid();
        long other = BackendUsers.uid(BackendUsers.newUser("路过的人"));
        // a profile shown anywhere asks for that user's info, which the home screen also hears
        users.queryUserInfo(other);
        assertTrue(AppTestSupport.idleUntil(() -> users.hasUserInfoCache(other), 10000));
        assertEquals(me, SessionManager.getInstance().getSession().getUser().getUserID());
    }
}
