/*
 * Client front end for a PluginManager passed to its package-private constructor. Plugin
 * registration and controller lookup are forwarded as they are. The two plugin listing methods
 * turn the service's result into PluginConfig arrays through PluginConfig.create.
 */
package com.zenralix.md.service;

import android.content.pm.ApplicationInfo;
import android.os.IBinder;

import com.zenralix.doubleagent.service.plugin.PluginManager;
import com.zenralix.md.plugin.PluginConfig;

public class DAPluginManager {
    private PluginManager plugin;

    DAPluginManager(PluginManager plugin) {
        this.plugin = plugin;
    }

    public boolean registerPlugin(String apkPath) {
        return plugin.registerPlugin(apkPath);
    }

    public void unregisterPlugin(String apkPath) {
        plugin.unregisterPlugin(apkPath);
    }

    public IBinder getPluginController(String userAgent) {
        return plugin.getPluginController(userAgent);
    }

    /**
     * The user id and user agent both go to the service; only the conversion to PluginConfig
     * happens here.
     */
    public PluginConfig[] getEnabledPluginsForClient(int userId, String userAgent) {
        PluginConfig[] pluginConfigs = PluginConfig.create(plugin.getEnabledPluginsForClient(userId, userAgent));
        return pluginConfigs;
    }

    public PluginConfig[] getRegisteredPlugins() {
        PluginConfig[] pluginConfigs = PluginConfig.create(plugin.getRegisteredPlugins());
        return pluginConfigs;
    }

    /**
     * Static check that needs no instance; it asks PluginManager directly.
     */
    public static boolean isPluginType(ApplicationInfo info) {
        return PluginManager.isPluginType(info);
    }
}
