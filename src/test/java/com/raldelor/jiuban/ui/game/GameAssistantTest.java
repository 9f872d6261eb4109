package com.raldelor.jiuban.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.kit.chat.ChattingActivity;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.google.gson.JsonObject;
import com.lantevik.base.GameAssistantService;
import com.lantevik.plugin.screenshot.ScreenShotFactory;
import com.lantevik.view.ui.GameStartActivity;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.BackendUsers;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.LanteVikLogic;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstallLogic;
import com.raldelor.jiuban.openim.OpenImChatTest;
import com.raldelor.jiuban.service.DownloadService;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.dialog.LoadingDialog;
import com.raldelor.jiuban.ui.game.guard.PermissionsGuardFragment;
import com.raldelor.jiuban.ui.game.wangzhe.GameGiftFragment;
import com.raldelor.jiuban.ui.main.HomeViews;
import com.raldelor.jiuban.ui.openim.widget.IMGameLinkView;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.GameGiftList;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSettings;

/** The game assistant's screens, opened as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class GameAssistantTest {
    private FragmentActivity from;

    @Before
    public void logIn() throws Exception {
        TestLogin.logIn();
        from = Robolectric.setupActivity(FragmentActivity.class);
    }

    @After
    public void logOut() {
        TestLogin.logOut();
        // The assistant's session ends as when its service is destroyed (a new process has none).
        ScreenShotFactory.getSDKIns().stop();
        ScreenShotFactory.getInstance().uninit();
    }

    private Fragment open(Intent intent) {
        RootActivity root = Robolectric.buildActivity(RootActivity.class, intent).setup().get();
        Fragment fragment = root.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(fragment);
        assertNotNull(fragment.getView());
        return fragment;
    }

    @Test
    public void theFirstGameStartGoesThroughTheGuardThenAsksForScreenCapture() throws Exception {
        PreferencesUtils.putBoolean(from, "GAME_ASSIST_GUARD_FIRST_03", true);
        ShadowSettings.setCanDrawOverlays(true);
        UIHelper.startWzGame(from);
        Intent guard = shadowOf(from).getNextStartedActivity();
        assertEquals(PermissionsGuardFragment.class.getName(), guard.getStringExtra(UIHelper.FRAGMENT_CLASS));
        open(guard);
        assertFalse(PreferencesUtils.getBoolean(from, "GAME_ASSIST_GUARD_FIRST_03", true));

        // Second start: the assistant's start screen asks for screen capture.
        UIHelper.startWzGame(from);
        Intent start = shadowOf(from).getNextStartedActivity();
        assertEquals(GameStartActivity.class.getName(), start.getComponent().getClassName());
        GameStartActivity game = Robolectric.buildActivity(GameStartActivity.class, start).setup().get();
        assertTrue(started(GameAssistantService.class));
        org.robolectric.shadows.ShadowActivity.IntentForResult consent = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(102, consent.requestCode);
        assertEquals(consent.intent, shadowOf(game).getNextStartedActivity());

        // The user allows capture; the game is not installed here, so nothing is launched.
        shadowOf(game).receiveResult(consent.intent, Activity.RESULT_OK, new Intent());
        assertTrue(game.isFinishing());
        Intent next = shadowOf(game).getNextStartedActivity();
        assertTrue(next == null || !"com.tencent.tmgp.sgame".equals(next.getComponent().getPackageName()));
    }

    /** The game is installed on the device. */
    private static void installGame() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.tencent.tmgp.sgame";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(game);
    }

    @Test
    public void aTeamLinkInAChatStartsTheGameIntoTheTeamAfterTheCaptureConsent() throws Exception {
        installGame();
        JsonObject captain = BackendUsers.newUser("队长");
        JsonObject me = BackendUsers.newUser("队员");
        String captainId = String.valueOf(BackendUsers.uid(captain));
        IMStore.getInstance().login(captainId, captain.get("impwd").getAsString());
        OpenImChatTest.logInApp(me);
        String team = "ShareTeam_0_0_0_0_0_0_0_1_1_20011_0_0_0_5";
        IMStore.getInstance().sendP2PText(captainId, String.valueOf(BackendUsers.uid(me)),
                "上车 http://gamecenter.qq.com/gcjump?appid=1104466820&pf=invite&plat=qq&ADTAG=gameobj.msg_invite&gamedata=" + team);

        UIHelper.startOpenImChatActivity(from, captainId);
        ChattingActivity chat = Robolectric.buildActivity(ChattingActivity.class,
                AppTestSupport.nextStarted(from, 5000)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        IMGameLinkView card = OpenImChatTest.findFirst(chat.getWindow().getDecorView(), IMGameLinkView.class);
        assertNotNull(OpenImChatTest.findText(card, "匹配 - 王者峡谷"));
        card.performClick();

        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameStartActivity.class.getName(), start.getComponent().getClassName());
        GameStartActivity game = Robolectric.buildActivity(GameStartActivity.class, start).setup().get();
        assertTrue(started(GameAssistantService.class));
        Intent consent = shadowOf(game).getNextStartedActivityForResult().intent;
        shadowOf(game).receiveResult(consent, Activity.RESULT_OK, new Intent());
        assertTrue(game.isFinishing());
        Intent next;
        do {
            next = shadowOf(game).getNextStartedActivity();
        } while (next == consent);
        assertEquals("com.tencent.tmgp.sgame", next.getComponent().getPackageName());
        assertEquals(team, next.getStringExtra("gamedata"));
    }

    @Test
    public void withCaptureRunningTheGameStartsWithoutAskingAgain() throws Exception {
        installGame();
        ScreenShotFactory.getInstance().init();
        ScreenShotFactory.getSDKIns().startScreenShot();
        UIHelper.startWZShareTeamActivity("ShareTeam_1");
        GameStartActivity game = Robolectric.buildActivity(GameStartActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult asked;
        while ((asked = shadowOf(game).getNextStartedActivityForResult()) != null) {
            assertNotEquals(102, asked.requestCode);
        }
        assertTrue(game.isFinishing());
        assertEquals("ShareTeam_1", shadowOf(game).getNextStartedActivity().getStringExtra("gamedata"));
    }

    @Test
    public void theAssistantRunsWhileTheUsageEventsShowTheGameInFrontAndStopsUnderTheAppsScreen() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.app.AppOpsManager) app.getSystemService(android.content.Context.APP_OPS_SERVICE)).setMode(
                android.app.AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(),
                android.app.AppOpsManager.MODE_ALLOWED);
        ScreenShotFactory.getInstance().init();
        org.robolectric.android.controller.ServiceController<GameAssistantService> service =
                Robolectric.buildService(GameAssistantService.class).create().startCommand(0, 1);
        try {
            // The system records the game's move to the front; the service checks every second.
            shadowOf((android.app.usage.UsageStatsManager) app.getSystemService(android.content.Context.USAGE_STATS_SERVICE))
                    .addEvent(org.robolectric.shadows.ShadowUsageStatsManager.EventBuilder.buildEvent()
                            .setPackage("com.tencent.tmgp.sgame").setClass("com.tencent.tmgp.sgame.SGameActivity")
                            .setTimeStamp(System.currentTimeMillis())
                            .setEventType(android.app.usage.UsageEvents.Event.MOVE_TO_FOREGROUND).build());
            assertTrue(AppTestSupport.idleUntil(() -> ScreenShotFactory.getInstance().isRunning(), 5000));
            assertTrue(PreferencesUtils.getBoolean(app, "is_sgame_running", false));

            // A screen of the app comes to the front: the game is no longer there.
            Robolectric.buildActivity(FragmentActivity.class).setup();
            assertTrue(AppTestSupport.idleUntil(() -> !PreferencesUtils.getBoolean(app, "is_sgame_running", true), 5000));
        } finally {
            // The service stops the loop on its worker thread, as the app does.
            service.destroy();
            AppTestSupport.idleUntil(() -> !ScreenShotFactory.getInstance().isRunning(), 5000);
        }
    }

    private static boolean started(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (service.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void assistantSettingsTogglesPersist() throws Exception {
        LanteVikLogic logic = AppLogic.INSTANCE.getLogic(LanteVikLogic.class);
        boolean timer = logic.isEnableMapTimer();
        UIHelper.startLanteVikSettingActivity(from);
        Fragment setting = open(shadowOf(from).getNextStartedActivity());
        ((CheckBox) setting.getView().findViewById(R.id.btn_map_timer)).performClick();
        assertEquals(!timer, logic.isEnableMapTimer());

        UIHelper.startLanteVikSettingActivity(from);
        Fragment again = open(shadowOf(from).getNextStartedActivity());
        assertEquals(!timer, ((CheckBox) again.getView().findViewById(R.id.btn_map_timer)).isChecked());
    }

    @Test
    public void giftPacksShowTheServersPacks() throws Exception {
        UIHelper.startGameGiftActivity(from);
        Fragment gifts = open(shadowOf(from).getNextStartedActivity());
        assertTrue(gifts instanceof GameGiftFragment);
        GameGiftList list = (GameGiftList) gifts.getView().findViewById(R.id.gl_gift_list);
        TextView center = (TextView) gifts.getView().findViewById(R.id.tv_game_center_title);
        AppTestSupport.idleUntil(() -> list.Size() > 0, 10000);
        assertEquals(1, list.Size());
        assertEquals("每日礼包", center.getText().toString());
        assertEquals("每天分享一次即可领取",
                ((TextView) gifts.getView().findViewById(R.id.tv_gift_tips)).getText().toString());

        // The QQ game centre button opens the centre's link in the device's browser.
        ComponentName browser = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        gifts.getView().findViewById(R.id.btn_qq).performClick();
        Intent centre = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, centre.getAction());
        assertTrue(centre.getDataString().startsWith(AppTestSupport.startBackend().baseUrl()));
    }

    @Test
    public void skinAndShardScreensShowTheirBundledData() throws Exception {
        UIHelper.startSkinExchangeActivity(from);
        Fragment exchange = open(shadowOf(from).getNextStartedActivity());
        assertEquals("120", ((TextView) exchange.getView().findViewById(R.id.tv_score_count)).getText().toString());

        UIHelper.startSuipianStoreActivity(from);
        Fragment store = open(shadowOf(from).getNextStartedActivity());
        assertEquals("35", ((TextView) store.getView().findViewById(R.id.tv_suipian)).getText().toString());
        RecyclerView products = (RecyclerView) store.getView().findViewById(R.id.product_list);
        assertEquals(3, products.getAdapter().getItemCount());

        UIHelper.startOrderLobbyActivity(from);
        Fragment orders = open(shadowOf(from).getNextStartedActivity());
        PullToLoadAdapter<?> rows = (PullToLoadAdapter<?>) HomeViews.recycler(orders.getView()).getAdapter();
        assertEquals(2, rows.getItems().size());
    }

    @Test
    public void theGuardInstallsTheServersGameSpaceToolAndItsLoadingCloses() throws Exception {
        UIHelper.startPermissionsGuardActivity(from);
        Fragment guard = open(shadowOf(from).getNextStartedActivity());
        // The home screen fetches the tool's release info ahead (MainFragment.onCreateView).
        GameSpaceInstallLogic logic = AppLogic.INSTANCE.getLogic(GameSpaceInstallLogic.class);
        logic.queryNewVersionInfo();
        AppTestSupport.idleUntil(() -> logic.getGameSpaceInstallInfo() != null, 10000);
        String apk = logic.getGameSpaceInstallInfo().getDurl();
        assertFalse(apk.isEmpty());

        guard.getView().findViewById(R.id.btn_install_px).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The release was known: the download starts at once and the loading dialog is gone.
        assertNull(guard.getActivity().getSupportFragmentManager().findFragmentByTag(LoadingDialog.class.getName()));
        Intent download = null;
        Intent next;
        while ((next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloadService.class.getName().equals(next.getComponent().getClassName())) {
                download = next;
            }
        }
        assertNotNull(download);
        assertEquals(apk, download.getStringExtra("url"));
    }
}
