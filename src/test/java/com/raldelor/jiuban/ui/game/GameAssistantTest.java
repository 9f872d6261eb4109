package com.raldelor.jiuban.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.lantevik.base.GameAssistantService;
import com.lantevik.view.ui.GameStartActivity;
import com.raldelor.jiuban.AppTestSupport;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.TestLogin;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.LanteVikLogic;
import com.raldelor.jiuban.logic.gamespace.GameSpaceInstallLogic;
import com.raldelor.jiuban.service.DownloadService;
import com.raldelor.jiuban.ui.RootActivity;
import com.raldelor.jiuban.ui.game.guard.PermissionsGuardFragment;
import com.raldelor.jiuban.ui.game.wangzhe.GameGiftFragment;
import com.raldelor.jiuban.ui.main.HomeViews;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.widget.GameGiftList;
import com.galnoro.uibase.widget.pulltoloadview.PullToLoadAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    public void theGuardInstallsThePublishedGameSpaceTool() throws Exception {
        String apk = AppTestSupport.startBackend().baseUrl() + "game/gametool-1.2.0.apk";
        AppTestSupport.startBackend().publishGameTool("1.2.0", apk, "新版游戏空间");
        UIHelper.startPermissionsGuardActivity(from);
        Fragment guard = open(shadowOf(from).getNextStartedActivity());
        // The home screen fetches the tool's release info ahead (MainFragment.onCreateView).
        GameSpaceInstallLogic logic = AppLogic.INSTANCE.getLogic(GameSpaceInstallLogic.class);
        logic.queryNewVersionInfo();
        AppTestSupport.idleUntil(() -> logic.getGameSpaceInstallInfo() != null
                && apk.equals(logic.getGameSpaceInstallInfo().getDurl()), 10000);

        guard.getView().findViewById(R.id.btn_install_px).performClick();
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
