// Stand-in for Alibaba's crash-reporting (AliHA) SDK entry point: no reporting service here, so it
// records the plugins, the start configuration and the user nick, and logs them.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AliHaAdapter {
    private static final String TAG = "AliHaAdapter";
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    private final Set<Plugin> plugins = new LinkedHashSet<Plugin>();
    private AliHaConfig config;
    private String userNick;
    private boolean started;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    private AliHaAdapter() {
    }

    public synchronized void addPlugin(Plugin plugin) {
        if (plugin != null) {
            plugins.add(plugin);
        }
    }

    public synchronized Boolean start(AliHaConfig config) {
        if (config == null) {
            Log.w(TAG, "start: no config");
            return false;
        }
        this.config = config;
        if (config.userNick != null) {
            userNick = config.userNick;
        }
        started = true;
        Log.i(TAG, "start appKey=" + config.appKey + " version=" + config.appVersion
                + " channel=" + config.channel + " plugins=" + plugins);
        return true;
    }

    public synchronized void updateUserNick(String nick) {
        userNick = nick;
        if (config != null) {
            config.userNick = nick;
        }
        Log.i(TAG, "updateUserNick " + nick);
    }

    public synchronized String getUserNick() {
        return userNick;
    }

    public synchronized AliHaConfig getConfig() {
        return config;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized Set<Plugin> getPlugins() {
        return Collections.unmodifiableSet(new LinkedHashSet<Plugin>(plugins));
    }
}
