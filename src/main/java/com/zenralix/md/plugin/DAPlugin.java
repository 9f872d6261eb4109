/*
 * Base class for a plugin. Subclasses may override the controller, the client-loading decision and
 * the lifecycle callbacks, whose defaults return null, return false or do nothing. attachContext
 * stores the context and root directory that the final getters return; both stay null until it is
 * called.
 */
package com.zenralix.md.plugin;

import android.content.Context;
import android.os.IBinder;

public class DAPlugin {
    private Context context;
    private String rootDir;

    public IBinder getPluginController() {
        return null;
    }

    public boolean shouldLoadInClient(int pid, String packageName) {
        return false;
    }

    public void onCreate() {
        // Do nothing
    }

    public void onDestroy() {
        // Do nothing
    }

    public final void attachContext(Context context, String rootDir) {
        this.context = context;
        this.rootDir = rootDir;
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getRootDir() {
        return this.rootDir;
    }
}
