package com.lantevik.plugin.model;

/**
 * What GameState looks for on the screen. Each RecognizeInfo names a reference image in the
 * assets, the screen region (anchor, offset and size at 1080p, see ImageRect) it is compared with,
 * and the similarity it must exceed. The reference images shipped in assets/img/state are plain
 * placeholders of the right size; real ones are cut from game screenshots at 1080p.
 */
public class GameStateConstant {

    public enum State {
        GAME_STATE_NOTSTART,
        GAME_STATE_LOADING,
        GAME_STATE_RUNNING,
        GAME_STATE_FINISH
    }

    public enum AttackMode {
        MODE_FREE,
        MODE_LOCK,
        MODE_ADVANCED_FREE
    }

    private static final String PATH = "@assets:img/state/";

    private static RecognizeInfo info(String name, ImageRect rect, int threshold) {
        return new RecognizeInfo(PATH + name, rect, threshold);
    }

    /* game state: the loading screen's emblem, the result banner */
    public static final RecognizeInfo GAME_STATE_LOADING =
            info("loading.png", new ImageRect(4, -100, 20, 200, 60), 80);
    public static final RecognizeInfo GAME_STATE_FINISH_VICTORY =
            info("finish_victory.png", new ImageRect(5, -200, -250, 400, 150), 80);
    public static final RecognizeInfo GAME_STATE_FINISH_DEFEAT =
            info("finish_defeat.png", new ImageRect(5, -200, -250, 400, 150), 80);

    /* the 5v5 map, seen in two corners of the small map */
    public static final RecognizeInfo S9_5V5_MAP_1_RECOGNIZE_INFO =
            info("map_5v5_1.png", new ImageRect(1, 20, 20, 120, 120), 75);
    public static final RecognizeInfo S9_5V5_MAP_2_RECOGNIZE_INFO =
            info("map_5v5_2.png", new ImageRect(1, 240, 240, 100, 100), 75);

    /* setting button: position 1 with the shop on the left, position 2 with it on the right */
    public static final RecognizeInfo SETTING_BUTTON_1 =
            info("setting_button_1.png", new ImageRect(7, -100, 10, 70, 70), 80);
    public static final RecognizeInfo SETTING_BUTTON_2 =
            info("setting_button_2.png", new ImageRect(7, -190, 10, 70, 70), 80);

    public static final RecognizeInfo PAUSE_BUTTON_1 =
            info("pause_button_1.png", new ImageRect(7, -180, 10, 60, 60), 80);
    public static final RecognizeInfo PAUSE_BUTTON_2 =
            info("pause_button_2.png", new ImageRect(7, -270, 10, 60, 60), 80);

    /* the fourth skill slot of heroes with four skills (three looks, and the slot closed) */
    public static final RecognizeInfo FOUR_SKILL_HERO_RECOGNIZE_1 =
            info("four_skill_1.png", new ImageRect(9, -520, -470, 90, 90), 80);
    public static final RecognizeInfo FOUR_SKILL_HERO_RECOGNIZE_2 =
            info("four_skill_2.png", new ImageRect(9, -520, -470, 90, 90), 80);
    public static final RecognizeInfo FOUR_SKILL_HERO_RECOGNIZE_3 =
            info("four_skill_3.png", new ImageRect(9, -520, -470, 90, 90), 80);
    public static final RecognizeInfo FOUR_SKILL_HERO_RECOGNIZE_CLOSE =
            info("four_skill_close.png", new ImageRect(9, -520, -470, 90, 90), 80);

    /* third and fourth summoner skill slots */
    public static final RecognizeInfo SUMMONER_SKILL_COUNT_THIRD_SKILL =
            info("summoner_skill_3.png", new ImageRect(9, -760, -170, 80, 80), 80);
    public static final RecognizeInfo SUMMONER_SKILL_COUNT_FORTH_SKILL =
            info("summoner_skill_4.png", new ImageRect(9, -870, -170, 80, 80), 80);

    /* the shop (equipment) button on the left or the right edge */
    public static final RecognizeInfo GAME_SHOP_MENU_LEFT =
            info("shop_menu_left.png", new ImageRect(2, 10, -60, 90, 120), 80);
    public static final RecognizeInfo GAME_SHOP_MENU_RIGHT =
            info("shop_menu_right.png", new ImageRect(8, -100, -60, 90, 120), 80);

    /* attack mode switch; no match means the free mode */
    public static final RecognizeInfo HERO_ATTACK_MODE_ADVANCED_FREE =
            info("attack_mode_advanced_free.png", new ImageRect(9, -140, -470, 80, 80), 80);
    public static final RecognizeInfo HERO_ATTACK_MODE_LOCK =
            info("attack_mode_lock.png", new ImageRect(9, -140, -470, 80, 80), 80);

    public static final RecognizeInfo CHAT_WINDOW_RECOGNIZE_INFO =
            info("chat_window.png", new ImageRect(6, -300, -360, 600, 80), 80);

    /* large map: closed (small map frame), opened to the left, opened to the right */
    public static final RecognizeInfo LARGE_MAP_HIDE =
            info("large_map_hide.png", new ImageRect(1, 0, 0, 60, 60), 75);
    public static final RecognizeInfo LARGE_MAP_LEFT_ZOOMOUT =
            info("large_map_left_zoomout.png", new ImageRect(1, 380, 20, 60, 60), 75);
    public static final RecognizeInfo LARGE_MAP_RIGHT_ZOOMOUT =
            info("large_map_right_zoomout.png", new ImageRect(7, -440, 20, 60, 60), 75);

    public static final RecognizeInfo SETTING_WINDOW_RECOGNIZE_INFO =
            info("setting_window.png", new ImageRect(5, -300, -400, 600, 80), 80);

    /* an input method over the bottom of the screen */
    public static final RecognizeInfo INPUT_METHOD_RECOGNIZE_INFO =
            info("input_method.png", new ImageRect(6, -400, -100, 800, 100), 80);

    public static final RecognizeInfo[] HAS_PAUSE_BUTTON_RECOGNIZE_TABLE = {
            PAUSE_BUTTON_1, PAUSE_BUTTON_2
    };

    public static final RecognizeInfo[] HAS_SETTING_BUTTON_RECOGNZIE_TABLE = {
            SETTING_BUTTON_1, SETTING_BUTTON_2
    };

    public static final RecognizeInfo[] FOUR_SKILL_HERO_RECOGNIZE_TABLE = {
            FOUR_SKILL_HERO_RECOGNIZE_1, FOUR_SKILL_HERO_RECOGNIZE_2, FOUR_SKILL_HERO_RECOGNIZE_3,
            FOUR_SKILL_HERO_RECOGNIZE_CLOSE
    };
}
