package com.raldelor.jiuban.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantevik.plugin.core.GameState;
import com.lantevik.plugin.core.GlobalGameConfig;
import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.ImageRect;
import com.lantevik.plugin.model.RecognizeInfo;
import com.lantevik.plugin.recognizelib.ImageRecognizerMaps;
import com.lantevik.plugin.screenshot.ScreenShotCache;
import com.lantevik.plugin.screenshot.ScreenShotFactory;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;
import com.lantevik.view.ui.floatWnd.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The assistant's recognition loop (capture, native recogniser, game state) on a given screenshot:
 * the game's loading screen, its emblem where the game draws it, is recognised as loading; in the
 * game, the overlays show.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionLoopTest {

    /** The state the loop last recorded (the config keeps it for the add-ons, in its own package). */
    private static Object state() throws Exception {
        Field state = GlobalGameConfig.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.get(GameState.getInstance().getGameConfig());
    }

    /** A screenshot of the game's size with these reference images where the game draws them. */
    private static Bitmap screen(RecognizeInfo... shown) {
        Point size = ScreenUtil.getInstance().getPoint();
        int width = Math.max(size.x, size.y);
        int height = Math.min(size.x, size.y);
        int[] pixels = new int[width * height];
        Random noise = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            int grey = 60 + noise.nextInt(40);
            pixels[i] = 0xFF000000 | grey << 16 | grey << 8 | grey;
        }
        Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        shot.setPixels(pixels, 0, width, 0, 0, width, height);
        for (RecognizeInfo info : shown) {
            Bitmap emblem = ImageRecognizerMaps.getInstance().getBitmap(info.mPath);
            assertNotNull(emblem);
            ImageRect at = info.mImageRect;
            Rect rect = CoordinateUtil.getInstance().anchorToAbsolute(at.flag, at.left, at.top, at.width, at.height);
            int w = Math.min(emblem.getWidth(), rect.width());
            int h = Math.min(emblem.getHeight(), rect.height());
            int[] part = new int[w * h];
            emblem.getPixels(part, 0, w, 0, 0, w, h);
            shot.setPixels(part, 0, w, rect.left, rect.top, w, h);
        }
        return shot;
    }

    @Test
    public void aTickOnTheLoadingScreenReportsTheGameLoading() throws Exception {
        ScreenShotFactory factory = ScreenShotFactory.getInstance();
        factory.init();
        ScreenShotCache.getInstance().update(screen(GameStateConstant.GAME_STATE_LOADING));

        factory.start();
        try {
            // The loop ticks every 300 ms of the (test-driven) clock.
            for (int i = 0; i < 50 && state() != GameStateConstant.State.GAME_STATE_LOADING; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                Thread.sleep(50);
            }
            assertEquals(GameStateConstant.State.GAME_STATE_LOADING, state());
        } finally {
            // As the assistant service ends a session when it is destroyed.
            factory.stop();
            factory.uninit();
        }
    }

    /** The overlay windows shown now (the app adds them through the window manager). */
    private static List<View> overlays() {
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        List<View> shown = new ArrayList<>();
        for (View root : roots) {
            if (root.getVisibility() == View.VISIBLE) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** The colour in the middle of the skin layer's first image. */
    private static int skinColour(List<View> windows) {
        for (View v : windows) {
            if (v instanceof RelativeLayout && ((RelativeLayout) v).getChildCount() > 0) {
                Bitmap image = ((BitmapDrawable) ((ImageView) ((RelativeLayout) v).getChildAt(0)).getDrawable()).getBitmap();
                return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
            }
        }
        throw new AssertionError("no skin layer");
    }

    @Test
    public void inTheGameTheOverlaysShowAndTheBallOpensTheSwitchesTheyRead() throws Exception {
        ScreenShotFactory factory = ScreenShotFactory.getInstance();
        // A session that has ended before leaves the assistant ready to start again.
        factory.init();
        factory.uninit();
        factory.init();
        ScreenShotCache.getInstance().update(screen(GameStateConstant.GAME_SHOP_MENU_RIGHT,
                GameStateConstant.SETTING_BUTTON_2, GameStateConstant.S9_5V5_MAP_1_RECOGNIZE_INFO,
                GameStateConstant.LARGE_MAP_HIDE));
        factory.start();
        try {
            for (int i = 0; i < 50 && overlays().size() < 6; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                Thread.sleep(50);
            }
            // Four buff timers, the skin layer and the settings ball.
            List<View> shown = overlays();
            assertEquals(6, shown.size());
            int skin = skinColour(shown);
            ImageView ball = null;
            for (View v : shown) {
                ball = v instanceof ImageView ? (ImageView) v : ball;
            }
            ball.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The ball opens the panel and is heard by the skin, which moves on to its next colours.
            View panel = null;
            for (View v : overlays()) {
                panel = v.findViewById(com.lantevik.R.id.check_bufftimer) != null ? v : panel;
            }
            assertNotNull(panel);
            assertNotEquals(skin, skinColour(overlays()));
            // The panel's timer switch is the one the overlay reads: the timers go.
            ((CheckBox) panel.findViewById(com.lantevik.R.id.check_bufftimer)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(SettingManager.getInstance().isEnableBuffTimer());
            assertEquals(3, overlays().size());
        } finally {
            // As the assistant service ends a session when it is destroyed.
            factory.stop();
            factory.uninit();
        }
    }
}
