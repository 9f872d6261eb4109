package com.raldelor.jiuban.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.LoginResult;
import com.raldelor.jiuban.ui.family.family.FamilyRecommendFragment;
import com.raldelor.jiuban.ui.main.LeftFragment;
import com.raldelor.jiuban.ui.main.MainActivity;
import com.raldelor.jiuban.service.message.manager.SocketManager;
import com.raldelor.jiuban.service.message.tcpclient.RecvEvent;
import com.raldelor.jiuban.ui.me.Screens;
import com.raldelor.jiuban.ui.rongim.ConvergentMsgFragment;
import com.alibaba.mobileim.IMStore;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.microquation.linkedme.android.util.LinkProperties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void grant() {
        AppTestSupport.grantUserPermissions();
    }

    @Test
    public void withoutASessionTheLauncherLeadsToTheLoginScreenKeepingTheInvite() throws Exception {
        // Opened from an invite link: LinkedME hands over who invited to which room and family.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra("lmLinkProperties", new LinkProperties().addControlParameter("userid", "100003")
                        .addControlParameter("roomid", "100003").addControlParameter("familyid", "7"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = AppTestSupport.nextStarted(splash, 10000);
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100003L, PreferencesUtils.getLong(splash, "invitID", 0L));
        assertEquals(100003L, PreferencesUtils.getLong(splash, "invitRoomID", 0L));
        assertEquals(7L, PreferencesUtils.getLong(splash, "invitFamilyID", 0L));
        assertTrue(PreferencesUtils.getString(splash, "INVITE_FAMILY_INFO").contains("100003"));
    }

    @Test
    public void aFirstPhoneLoginGoesThroughTheProfileToTheMainScreen() throws Exception {
        final BackendServer backend = AppTestSupport.startBackend();
        final String phone = "13955550001";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(phone);
        login.findViewById(R.id.login_get_code_tv).performClick();
        assertTrue(AppTestSupport.idleUntil(() -> backend.lastCheckNum(phone) != null, 10000));
        final String sent = login.getString(R.string.login_screen_code_sent);
        assertTrue(AppTestSupport.idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 10000));
        ((EditText) login.findViewById(R.id.login_code_et)).setText(backend.lastCheckNum(phone));
        login.findViewById(R.id.login_btn).performClick();

        Intent set = AppTestSupport.nextStarted(login, 10000);
        assertEquals(LoginSetActivity.class.getName(), set.getComponent().getClassName());
        LoginSetActivity profile = Robolectric.buildActivity(LoginSetActivity.class, set).setup().get();
        ((EditText) profile.findViewById(R.id.login_set_nick_et)).setText("阿瓜");
        profile.findViewById(R.id.login_set_female_rb).performClick();
        profile.findViewById(R.id.login_set_birthday_tv).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        profile.findViewById(R.id.login_set_submit_btn).performClick();

        Intent main = AppTestSupport.nextStarted(login, 10000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        LoginResult session = SessionManager.getInstance().getSession();
        assertEquals("阿瓜", session.getUser().getNick());
        assertEquals(1, session.getUser().getGender());
        assertEquals("2000-01-01", session.getUser().getBirthday());

        // Opened again in this process (a message notification opens the launcher), the signed-in
        // user stays signed in.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.nextStarted(again, 10000).getComponent().getClassName());
    }

    @Test
    public void aSavedSessionLeadsStraightToTheMainScreen() throws Exception {
        String session = AppTestSupport.phoneLogin("13800000002");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "session", session);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = AppTestSupport.nextStarted(splash, 10000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100002, SessionManager.getInstance().getSession().getUser().getUserID());
    }

    @Test
    public void theMainScreensTabsShowTheReplacementsData() throws Exception {
        String session = AppTestSupport.phoneLogin("13800000001");
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "session", session);
        SocketReplies listener = new SocketReplies();
        final List<Integer> socket = listener.ids;
        EventBus.getDefault().register(listener);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class,
                AppTestSupport.nextStarted(splash, 10000)).setup().get();

        // Home: the lobby lists the replacement's rooms.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.findText(main, "西瓜电台") != null, 10000));
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_viewpager);
        ViewGroup bar = (ViewGroup) pager.getParent();
        View tabs = bar.getChildAt(bar.indexOfChild(pager) + 1);
        String[] names = {"家族", "消息", "我的"};
        Class<?>[] pages = {FamilyRecommendFragment.class, ConvergentMsgFragment.class, LeftFragment.class};
        for (int i = 0; i < names.length; i++) {
            ((View) AppTestSupport.findText(tabs, names[i]).getParent()).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
            assertEquals(pages[i], page.getClass());
            assertTrue(page.getView().isShown());
        }
        // Me: the signed-in user as the replacement knows her.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.findText(main, "小西瓜") != null, 10000));

        // The chat connection logged in and beats; both IM services know the user.
        assertTrue(AppTestSupport.idleUntil(() -> socket.contains(12001), 10000));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppTestSupport.idleUntil(() -> socket.contains(12002), 10000));
        EventBus.getDefault().unregister(listener);
        assertEquals("100001", IMStore.getInstance().getCurrentUserId());
        assertEquals("100001", RongIMClient.getInstance().getCurrentUserId());
    }

    @Test
    public void aLoginOfTheSameAccountElsewhereSendsThisDeviceToLoginOnceAndKeepsItsSocketOut() throws Exception {
        JsonObject me = BackendUsers.newUser("踢");
        final SocketReplies socket = new SocketReplies();
        EventBus.getDefault().register(socket);
        Screens.login(me);
        assertTrue(AppTestSupport.idleUntil(() -> socket.ids.contains(12001), 10000));
        try (BackendUsers.SocketUser otherDevice = new BackendUsers.SocketUser(me)) {
            assertTrue(AppTestSupport.idleUntil(() -> socket.ids.contains(11004), 10000));
            final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
            final Intent[] restart = new Intent[1];
            assertTrue(AppTestSupport.idleUntil(() -> (restart[0] = app.getNextStartedActivity()) != null, 10000));
            assertEquals(SplashActivity.class.getName(), restart[0].getComponent().getClassName());
            // the kicked connection does not log in again
            AppTestSupport.idleUntil(() -> false, 3000);
            assertNull(app.getNextStartedActivity());
            assertEquals(1, Collections.frequency(socket.ids, 12001));
            assertEquals("", SocketManager.shareInstance().getTokenKey());
        } finally {
            EventBus.getDefault().unregister(socket);
        }
    }

    @Test
    public void aForcedReleaseIsDownloadedAtStartWithoutAsking() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        String apk = backend.baseUrl() + "files/xigua-3.0.0.apk";
        backend.publishRelease("3.0.0", 300, apk, "新版本", true);
        try {
            PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "session", AppTestSupport.phoneLogin("13800000003"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Robolectric.buildActivity(MainActivity.class, AppTestSupport.nextStarted(splash, 10000)).setup();
            final ShadowDownloadManager downloads = shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.DOWNLOAD_SERVICE));
            assertTrue(AppTestSupport.idleUntil(() -> downloads.getRequestCount() == 1, 10000));
            assertEquals(apk, shadowOf(downloads.getRequest(0)).getUri().toString());
        } finally {
            backend.publishRelease("2.17.57", 177, "", "", false);
        }
    }

    @Test
    public void aDownloadedReleaseStillAsksToInstallOnceTheKilledProcessRestoresTheScreen() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        backend.publishRelease("3.0.0", 300, backend.baseUrl() + "files/xigua-3.0.0.apk", "新版本", false);
        try {
            Context app = RuntimeEnvironment.getApplication();
            java.io.File apk = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "xigua_offical_300.apk");
            apk.getParentFile().mkdirs();
            assertTrue(apk.createNewFile());
            PreferencesUtils.putString(app, "session", AppTestSupport.phoneLogin("13800000003"));
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            org.robolectric.android.controller.ActivityController<MainActivity> main =
                    Robolectric.buildActivity(MainActivity.class, AppTestSupport.nextStarted(splash, 10000)).setup();
            assertTrue(AppTestSupport.idleUntil(() -> main.get().getSupportFragmentManager()
                    .findFragmentByTag("request install fragment") != null, 10000));
            // the process was killed meanwhile, so only the restored screen knows of the release
            com.garrolix.updater.bean.BeanManager.getInstance().setUpdateLogBean(null);
            main.recreate();
            assertNotNull(main.get().getSupportFragmentManager().findFragmentByTag("request install fragment").getView());
        } finally {
            backend.publishRelease("2.17.57", 177, "", "", false);
        }
    }

    public static class SocketReplies {
        final List<Integer> ids = new CopyOnWriteArrayList<>();

        public void onEvent(RecvEvent event) {
            ids.add(event.getProtocolId());
        }
    }
}
