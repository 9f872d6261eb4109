package com.raldelor.jiuban.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Looper;

import com.lantevik.plugin.core.GameState;
import com.lantevik.plugin.core.GlobalGameConfig;
import com.lantevik.plugin.model.GameStateConstant;
import com.lantevik.plugin.model.ImageRect;
import com.lantevik.plugin.recognizelib.ImageRecognizerMaps;
import com.lantevik.plugin.screenshot.ScreenShotCache;
import com.lantevik.plugin.screenshot.ScreenShotFactory;
import com.lantevik.plugin.util.CoordinateUtil;
import com.lantevik.plugin.util.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

/**
 * The assistant's recognition loop (capture, native recogniser, game state) on a given screenshot:
 * the game's loading screen, its emblem where the game draws it, is recognised as loading.
 */
@RunWith(RobolectricTestRunner.class)
public class RecognitionLoopTest {

    /** The state the loop last recorded (the config keeps it for the add-ons, in its own package). */
    private static Object state() throws Exception {
        Field state = GlobalGameConfig.class.getDeclaredField("state");
        state.setAccessible(true);
        return state.get(GameState.getInstance().getGameConfig());
    }

    @Test
    public void aTickOnTheLoadingScreenReportsTheGameLoading() throws Exception {
        ScreenShotFactory factory = ScreenShotFactory.getInstance();
        factory.init();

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

        Bitmap emblem = ImageRecognizerMaps.getInstance().getBitmap(GameStateConstant.GAME_STATE_LOADING.mPath);
        assertNotNull(emblem);
        ImageRect at = GameStateConstant.GAME_STATE_LOADING.mImageRect;
        Rect rect = CoordinateUtil.getInstance().anchorToAbsolute(at.flag, at.left, at.top, at.width, at.height);
        int w = Math.min(emblem.getWidth(), rect.width());
        int h = Math.min(emblem.getHeight(), rect.height());
        int[] part = new int[w * h];
        emblem.getPixels(part, 0, w, 0, 0, w, h);
        shot.setPixels(part, 0, w, rect.left, rect.top, w, h);
        ScreenShotCache.getInstance().update(shot);

        factory.start();
        try {
            // The loop ticks every 300 ms of the (test-driven) clock.
            for (int i = 0; i < 50 && state() != GameStateConstant.State.GAME_STATE_LOADING; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                Thread.sleep(50);
            }
            assertEquals(GameStateConstant.State.GAME_STATE_LOADING, state());
        } finally {
            factory.stop();
        }
    }
}
