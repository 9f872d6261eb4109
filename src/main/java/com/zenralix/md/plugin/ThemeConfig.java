/*
 * Read-only wrapper around the service-side theme config, exposing eight of its fields, including
 * two long timestamps and an icon-replace int. The private constructor leaves the two static
 * create methods as the only way to build one.
 */
package com.zenralix.md.plugin;

public class ThemeConfig {
    /**
     * Written fully qualified because the wrapped type shares this class's simple name.
     */
    private com.zenralix.doubleagent.service.plugin.ThemeConfig config;

    private ThemeConfig(com.zenralix.doubleagent.service.plugin.ThemeConfig config) {
        this.config = config;
    }

    public String getTheme() {
        return config.theme;
    }

    public String getTarget() {
        return config.target;
    }

    public int getMinSDK() {
        return config.minSdk;
    }

    public String getClientEntry() {
        return config.clientEntry;
    }

    public String getConfigEntry() {
        return config.configEntry;
    }

    /**
     * Both timestamps are long values read straight from the wrapped config, with no conversion.
     */
    public long getLastModified() {
        return config.lastModified;
    }

    public long getTargetLastModified() {
        return config.targetLastModified;
    }

    public int getIconReplace() {
        return config.iconReplace;
    }

    public static ThemeConfig create(com.zenralix.doubleagent.service.plugin.ThemeConfig config) {
        // A null config gives null, so callers must check before calling a getter.
        if (config == null) {
            return null;
        } else {
            return new ThemeConfig(config);
        }
    }

    public static ThemeConfig[] create(com.zenralix.doubleagent.service.plugin.ThemeConfig[] configArray) {
        // The output keeps the input's length and order; for example, three configs give three
        // wrappers at the same indexes. Elements skip the null check of the single form, so a null
        // slot becomes a wrapper whose getters throw NullPointerException.
        if (configArray == null) {
            return null;
        } else {
            ThemeConfig[] configs = new ThemeConfig[configArray.length];
            for (int i = 0; i < configArray.length; ++i) {
                configs[i] = new ThemeConfig(configArray[i]);
            }
            return configs;
        }
    }
}
