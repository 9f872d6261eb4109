package com.lantevik.plugin.core.skin;

import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.lantevik.plugin.util.ToolUtil;

import java.util.ArrayList;

/**
 * The local skin theme table, read from the assets file {@link #LOCAL_THEME_FILE}, shaped
 * {"themes":[SkinTheme, ...]}.
 */
public class SkinThemeResult {

    private static final String TAG = "SkinThemeResult";

    public static final String LOCAL_THEME_FILE = "skin/skin_theme.json";

    private ArrayList<SkinTheme> themes;

    /**
     * Reads and parses the table each time (Skin changes the entries it gets, so every game gets
     * a fresh copy). Returns null when the file is missing, unreadable or holds no theme.
     */
    public static SkinThemeResult buildLocalThemes() {
        String json = ToolUtil.getJsonData(LOCAL_THEME_FILE);
        SkinThemeResult result = JsonUtils.JsonToObject(json, SkinThemeResult.class);
        if (result == null || result.themes == null || result.themes.isEmpty()) {
            Logger.error(TAG, "no local skin theme in " + LOCAL_THEME_FILE);
            return null;
        }
        return result;
    }

    public ArrayList<SkinTheme> getThemes() {
        return themes;
    }
}
