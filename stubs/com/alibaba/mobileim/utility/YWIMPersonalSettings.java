// Stand-in for part of the Alibaba OpenIM SDK: personal settings of the signed-in user; the tribe
// message settings come from the in-process IM store.
package com.alibaba.mobileim.utility;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.gingko.model.settings.YWTribeSettingsModel;

import java.util.Map;

public class YWIMPersonalSettings {
    private static final YWIMPersonalSettings INSTANCE = new YWIMPersonalSettings();

    public static YWIMPersonalSettings getInstance() {
        return INSTANCE;
    }

    /** tribe id -> setting, for tribes whose setting the current user changed. */
    public Map<Long, YWTribeSettingsModel> getTribeSettingCache() {
        IMStore store = IMStore.getInstance();
        return store.getTribeSettings(store.getCurrentUserId());
    }
}
