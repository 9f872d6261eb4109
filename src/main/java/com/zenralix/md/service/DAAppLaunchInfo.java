/*
 * Provides one shared facade over the doubleagent LaunchedAppStore for recording, clearing and
 * querying whether a package has been launched for a given vuid.
 */
package com.zenralix.md.service;

import android.content.Context;

import com.zenralix.doubleagent.service.LaunchedAppStore;

public class DAAppLaunchInfo
{
    private static DAAppLaunchInfo instance;
    private LaunchedAppStore service;
    /**
     * Creates the instance on the first call only; later calls return it and ignore their Context.
     */
    public static DAAppLaunchInfo  getInstance(Context context){
        if (instance == null) {
            instance =  new DAAppLaunchInfo(context);
        }
        return instance;
    }

    private DAAppLaunchInfo(Context context)
    {
        service = LaunchedAppStore.getInstance(context);
    }

    public void removeLaunchedApp(int vuid,String packagename)
    {
        service.removeLaunchedApp(vuid,packagename);
    }

    public void addLaunchedApp(int vuid,String packagename)
    {
        service.addLaunchedApp(vuid,packagename);
    }

    public boolean isAppLaunched(int vuid,String packagename)
    {
        return service.isAppLaunched(vuid,packagename);
    }

}
