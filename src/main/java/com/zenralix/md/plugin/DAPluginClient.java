/*
 * Base class for plugin code run inside a client. onCreate is an empty hook, and attachContext
 * sets the context and root directory that the final getters return. The register and set methods
 * forward to whatever ThemeResourceManager.getInstance returns, fetched afresh on each call.
 */
package com.zenralix.md.plugin;

import android.content.Context;
import android.util.SparseIntArray;

import com.zenralix.doubleagent.client.ThemeResourceManager;

public class DAPluginClient {
    private Context context;
    private String rootDir;

    public void onCreate(String packageName) {
        // Do nothing
    }

    public final void attachContext(Context context, String rootDir) {
        this.context = context;
        this.rootDir = rootDir;
    }

    public final String getRootDir() {
        return this.rootDir;
    }

    public final Context getContext() {
        return this.context;
    }


    /**
     * None of these theme methods keeps state in this object, so two client instances reach the
     * same manager returned by getInstance.
     */
    public void setThemeResourceCookie(int cookie) {
        ThemeResourceManager.getInstance().setThemeResourceCookie(cookie);
    }

    public void registerIdentifierMapping(SparseIntArray realToTheme) {
        ThemeResourceManager.getInstance().registerIdentifierMapping(realToTheme);
    }

    /**
     * Registers a single pair, while the SparseIntArray overload above passes a whole map in one
     * call.
     */
    public void registerIdentifierMapping(int themeResId, int refResId) {
        ThemeResourceManager.getInstance().registerIdentifierMapping(themeResId, refResId);
    }

    public void registerFileMapping(String realFile, String themeFile) {
        ThemeResourceManager.getInstance().registerFileMapping(realFile, themeFile);
    }

    public void registerColorMapping(SparseIntArray color) {
        ThemeResourceManager.getInstance().registerColorMapping(color);
    }
}
