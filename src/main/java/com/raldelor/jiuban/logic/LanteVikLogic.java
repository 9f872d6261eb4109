/*
 * Stores game-assist settings through PreferencesUtils and keeps no state in memory. The map timer
 * and speech toggles default to on, the speech language to "mandarin", and each getter reads the
 * same key its setter writes.
 */
package com.raldelor.jiuban.logic;

import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;

public class LanteVikLogic extends BaseLogic {
    private static final String TAG = "LanteVikLogic";

    private static final String GAME_ASSIST_SPEECH_TOGGLE = "GAME_ASSIST_SPEECH_TOGGLE";
    private static final String GAME_ASSIST_MAP_TIMER = "GAME_ASSIST_MAP_TIMER";
    private static final String GAME_ASSIST_FIRST_HUAWEI_PROTECT = "GAME_ASSIST_FIRST_HUAWEI_PROTECT";

    @Override
    public void init() {

    }

    public boolean isEnableMapTimer() {
        return PreferencesUtils.getBoolean(getContext(), GAME_ASSIST_MAP_TIMER, true);
    }

    public boolean isFirstHuaweiProtect() {
        // One-shot flag: the first call returns true and clears it, and every later call returns
        // false, even if the caller did not show anything.
        boolean shouldShow = PreferencesUtils.getBoolean(getContext(), GAME_ASSIST_FIRST_HUAWEI_PROTECT, true);
        PreferencesUtils.putBoolean(getContext(), GAME_ASSIST_FIRST_HUAWEI_PROTECT, false);
        return shouldShow;
    }

    public void enableMapTimer(boolean enable) {
        PreferencesUtils.putBoolean(getContext(), GAME_ASSIST_MAP_TIMER, enable);
    }

    public void enableSpeech(boolean enable) {
        PreferencesUtils.putBoolean(getContext(), GAME_ASSIST_SPEECH_TOGGLE, enable);
    }

    public boolean isEnableSpeech() {
        return PreferencesUtils.getBoolean(getContext(), GAME_ASSIST_SPEECH_TOGGLE, true);
    }

    public void setSpeechLanguage(String language) {
        // Uses a literal key rather than one of the constants above, so setter and getter must
        // keep the same string.
        PreferencesUtils.putString(getContext(), "speech_accent", language);
    }

    public String getSpeechLanguage() {
        return PreferencesUtils.getString(getContext(), "speech_accent", "mandarin");
    }
}
