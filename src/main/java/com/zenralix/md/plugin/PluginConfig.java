/*
 * Read-only wrapper around the service-side plugin config, exposing four of its fields through
 * getters. The constructor is private, so instances come only from the two static create methods.
 */
package com.zenralix.md.plugin;

public class PluginConfig {
    /**
     * The wrapped type has this class's simple name, so it is written fully qualified.
     */
    private com.zenralix.doubleagent.service.plugin.PluginConfig config;

    private PluginConfig(com.zenralix.doubleagent.service.plugin.PluginConfig config) {
        this.config = config;
    }

    public String getPlugin() {
        return config.plugin;
    }

    public String getEntry() {
        return config.entry;
    }

    public String getController() {
        return config.controller;
    }

    public int getMinSDK() {
        return config.minSdk;
    }


    public static PluginConfig create(com.zenralix.doubleagent.service.plugin.PluginConfig config) {
        // A null input yields null, not a wrapper, so callers must check the result.
        if (config == null) {
            return null;
        } else {
            return new PluginConfig(config);
        }
    }

    public static PluginConfig[] create(com.zenralix.doubleagent.service.plugin.PluginConfig[] configArray) {
        // A null array yields null, and an empty array yields an empty one. Elements go straight
        // to the constructor rather than through create, so a null element still becomes a
        // wrapper, and that wrapper's getters then throw NullPointerException.
        if (configArray == null) {
            return null;
        } else {
            PluginConfig[] configs = new PluginConfig[configArray.length];
            for (int i = 0; i < configArray.length; ++i) {
                configs[i] = new PluginConfig(configArray[i]);
            }
            return configs;
        }
    }
}
