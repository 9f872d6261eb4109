/*
 * Application entry point that sets up the app's modules and counts live activities through its
 * own lifecycle callbacks. onCreate sets up crash reporting and the game SDK in every process. The
 * remaining modules, including media, socket service, room logic, IM and feedback, start only when
 * shouldInit finds the current process running under the package name. When the last activity is
 * destroyed outside a configuration change, it runs the same release as onTerminate and sets
 * modulesReleased. The next created activity then starts those modules again. The two notification
 * channels are created in every process on Android 8.0 and later.
 */
package com.raldelor.jiuban;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;

import com.raldelor.jiuban.api.request.HttpResultParser;
import com.raldelor.jiuban.base.AppConfig;
import com.raldelor.jiuban.feedback.FeedBackHelper;
import com.raldelor.jiuban.logic.AppLogic;
import com.raldelor.jiuban.logic.FamilyLogic;
import com.raldelor.jiuban.logic.LBSInfoLogic;
import com.raldelor.jiuban.media.MediaSDK;
import com.raldelor.jiuban.openim.OpenImHelper;
import com.raldelor.jiuban.service.message.SocketServiceManager;
import com.raldelor.jiuban.ui.room.logic.core.RoomLogic;
import com.raldelor.jiuban.ui.utils.FloatWindow.rom.VivoUtills;
import com.raldelor.jiuban.ui.utils.RomUtils;
import com.galnoro.CommonApplication;
import com.galnoro.common.commonUtils.log.Logging;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.crash.CrashHelper;
import com.galnoro.httpbase.HttpResultManager;
import com.lantevik.SGameApp;
import com.microquation.linkedme.android.LinkedME;

import io.rong.imkit.RongIM;

import java.util.List;

public class CRApplication extends CommonApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities created and not yet destroyed, across the whole process.
     */
    private int activityCount = 0;
    /**
     * True between the release done when the count reaches zero and the re-init by the next
     * created activity.
     */
    private boolean modulesReleased = false;
    public static final String TAG = "com.raldelor";
    public static final String APP_ID_MI = "YOUR_MI_APP_ID";
    public static final String APP_KEY_MI = "YOUR_MI_APP_KEY";

    /**
     * Set during onCreate, so getAppContext returns null if called before it runs.
     */
    private static Context context;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Registered before the main-process check, so activity counting happens in every process,
        // not only the main one.
        registerActivityLifecycleCallbacks(this);
        MultiDex.install(this);
        CrashHelper.initCrash(this, String.format("%s.%s", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE));
        SGameApp.init(context = getApplicationContext());
        // Only the main process runs super.onCreate and the module setup below; other processes of
        // the app skip them.
        if (shouldInit()) {
            super.onCreate();
            if (RomUtils.checkIsVivoRom()) {
                //vivo悬浮球的相关设置
                registerActivityLifecycleCallbacks(VivoUtills.getCallbask());
            }
            Logging.init(BuildConfig.APPLICATION_ID);
            Logs.setsApplicationTag(TAG);
            MediaSDK.getInstance().init(this);
            LinkedME.getInstance(this).setImmediate(false);
            HttpResultManager.setJsonParser(new HttpResultParser());
            SocketServiceManager.getInstance().init();
            AppLogic.INSTANCE.init(getApplicationContext());
            RoomLogic.getInstance().init();
            OpenImHelper.init(this);
            FeedBackHelper.init(this);
            RongIM.init(CRApplication.context, AppConfig.getRongimAppkey());
        }
        createNotificationChannel();
    }



    /**
     * Finds the entry whose pid is this process and whose name equals the package name, which is
     * the name of the default main process. The result is false when no entry matches.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        Logs.v(String.format("mainProcessName: %s, myPID: %d", mainProcessName, myPid));
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTerminate() {
        // Also called from onActivityDestroyed when the last activity goes away, so each release
        // here must tolerate being followed by a later init.
        MediaSDK.getInstance().release();
        SocketServiceManager.getInstance().release();
        AppLogic.INSTANCE.getLogic(LBSInfoLogic.class).release();
        AppLogic.INSTANCE.getLogic(FamilyLogic.class).release();
        RoomLogic.getInstance().release();
        super.onTerminate();
    }

    public static Context getAppContext() {
        return context;
    }


    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "聊天消息";
            String description = "私聊消息";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel ids passed here are the ones notifications must name to be placed in
            // these channels.
            NotificationChannel chatChannel = new NotificationChannel("CHAT_NOTICE", name, importance);
            chatChannel.setImportance(importance);
            chatChannel.setDescription(description);
            // Chat notifications are silent, with no sound and no vibration. The system channel
            // below only turns vibration off and keeps the default sound.
            chatChannel.setSound(null, null);
            chatChannel.enableVibration(false);

            CharSequence sysName = "系统通知";
            String sysDescription = "系统通知";
            int sysImportance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel sysChannel = new NotificationChannel("SYS_NOTICE", sysName, sysImportance);
            sysChannel.setImportance(sysImportance);
            sysChannel.setDescription(sysDescription);
            sysChannel.enableVibration(false);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // This runs on every onCreate. Creating a channel whose id already exists does not
            // reset settings the user has changed.
            notificationManager.createNotificationChannel(chatChannel);
            notificationManager.createNotificationChannel(sysChannel);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activityCount++;
        // The process outlived its last activity, so onCreate does not run again: the first new
        // activity sets up again what that release undid.
        if (modulesReleased) {
            modulesReleased = false;
            // Starts again only the modules listed here, which is a subset of those released in
            // onTerminate.
            MediaSDK.getInstance().init(this);
            SocketServiceManager.getInstance().init();
            AppLogic.INSTANCE.getLogic(FamilyLogic.class).init();
            RoomLogic.getInstance().init();
        }
        Logs.d(TAG, "CRApplication::onActivityCreated,ActivityNum: " +activityCount);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Decremented for every destroyed activity, including one destroyed for a rotation.
        activityCount--;
        Logs.d(TAG, "CRApplication::onActivityDestroyed,ActivityNum: " +activityCount);
        // When the count reaches zero outside a configuration change, the same release as
        // onTerminate runs and the IM connection is dropped, until the next activity is created.
        if (activityCount <= 0 && !activity.isChangingConfigurations()){
            onTerminate();
            RongIM.getInstance().disconnect();
            modulesReleased = true;
        }
    }
}
