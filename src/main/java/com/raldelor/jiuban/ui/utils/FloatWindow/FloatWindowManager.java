package com.raldelor.jiuban.ui.utils.FloatWindow;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.raldelor.jiuban.actionbar.ActionBarActivity;
import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.ui.utils.RomUtils;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.raldelor.jiuban.ui.utils.FloatWindow.rom.VivoUtills;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

import java.lang.reflect.Method;

/**
 * The "draw over other apps" permission the game assistant's floating windows need: whether the
 * phone has such a permission at all, whether it is granted, the vendor tutorial explaining
 * where to switch it on, and the settings screen that grants it.
 */
public class FloatWindowManager {

    private static final String TAG = "FloatWindowManager";
    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW, hidden before API 23. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    private static volatile FloatWindowManager instance;

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    private FloatWindowManager() {
    }

    /**
     * Whether the overlay is a permission the user can grant or refuse on this phone: always from
     * Android 6, and on the vendor systems that added one from Android 4.4.
     */
    public boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return RomUtils.checkIsMiuiRom() || RomUtils.checkIsHuaweiRom() || RomUtils.checkIsOppoRom()
                    || RomUtils.checkIsVivoRom() || RomUtils.checkIsMeizuRom();
        }
        return false;
    }

    /**
     * Whether the overlay permission is granted, as the system reports it.
     */
    public boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return Settings.canDrawOverlays(context);
            } catch (Throwable t) {
                Logger.error(TAG, "FloatWindowManager::checkPermission", t);
                return false;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, OP_SYSTEM_ALERT_WINDOW);
        }
        return true;
    }

    /**
     * Like checkPermission, but on vivo also the vendor's own floating-window switch must be on.
     */
    public boolean checkPermissionEx(Context context) {
        boolean granted = checkPermission(context);
        if (granted && RomUtils.checkIsVivoRom()) {
            int state = VivoUtills.getFloatWindowState();
            if (state == VivoUtills.STATE_UNKNOWN) {
                state = VivoUtills.refreshFloatWindowState(context);
            }
            return state != VivoUtills.STATE_DENIED;
        }
        return granted;
    }

    /**
     * Opens the screen where the overlay permission is granted: the system one from Android 6,
     * the vendor one before, and the app details page when neither exists.
     */
    public void applyPermission(ActionBarActivity activity) {
        if (activity == null) {
            return;
        }
        String pkg = activity.getPackageName();
        if (RomUtils.checkIsVivoRom()) {
            Intent vivo = new Intent("permission.intent.action.softPermissionDetail");
            vivo.putExtra("packagename", pkg);
            if (tryStart(activity, vivo)) {
                return;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + pkg));
            if (tryStart(activity, intent)) {
                return;
            }
        } else if (RomUtils.checkIsMiuiRom()) {
            Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
            intent.putExtra("extra_pkgname", pkg);
            if (tryStart(activity, intent)) {
                return;
            }
        } else if (RomUtils.checkIsMeizuRom()) {
            Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.putExtra("packageName", pkg);
            if (tryStart(activity, intent)) {
                return;
            }
        } else if (RomUtils.checkIsHuaweiRom()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                    "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
            if (tryStart(activity, intent)) {
                return;
            }
        } else if (RomUtils.checkIsOppoRom()) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.coloros.safecenter",
                    "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity"));
            if (tryStart(activity, intent)) {
                return;
            }
        }
        tryStart(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + pkg)));
    }

    /**
     * Shows the vendor's tutorial for the overlay permission (its result, request 121, then opens
     * applyPermission). False when this phone has no tutorial.
     */
    public boolean openTutorial(ActionBarFragment fragment) {
        if (fragment == null || fragment.getContext() == null) {
            return false;
        }
        if (RomUtils.checkIsMiuiRom()) {
            UIHelper.startAlertWindowActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsHuaweiRom()) {
            UIHelper.startHuaweiFloatWindowTipsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsOppoRom()) {
            UIHelper.startOppoFloatWindowTipsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsVivoRom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                UIHelper.startVivoSixHousekeeperActivity(fragment);
            } else {
                UIHelper.startVivoHousekeeperActivity(fragment);
            }
            return true;
        }
        return false;
    }

    private boolean checkOp(Context context, int op) {
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            Object result = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
            return result instanceof Integer && (Integer) result == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable t) {
            Logger.error(TAG, "FloatWindowManager::checkOp", t);
        }
        return false;
    }

    private static boolean tryStart(Context context, Intent intent) {
        if (!BasicUiUtils.isIntentAvailable(context, intent)) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "FloatWindowManager::tryStart %s", intent, e);
            return false;
        }
    }
}
