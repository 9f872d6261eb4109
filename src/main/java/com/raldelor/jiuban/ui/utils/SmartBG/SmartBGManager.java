package com.raldelor.jiuban.ui.utils.SmartBG;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.raldelor.jiuban.actionbar.ActionBarFragment;
import com.raldelor.jiuban.ui.utils.RomUtils;
import com.raldelor.jiuban.ui.utils.UIHelper;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;

/**
 * Background protection ("auto-start" / "run in background") that vendor systems keep apart from
 * the Android permissions: whether this phone has such a screen, the vendor tutorial for it, and
 * opening the screen itself (MIUI's battery saver screen separately).
 */
public class SmartBGManager {

    private static final String TAG = "SmartBGManager";

    private static final String[][] HUAWEI = {
            {"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity"},
    };
    private static final String[][] OPPO = {
            {"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity"},
    };
    private static final String[][] VIVO = {
            {"com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager"},
    };
    private static final String[][] MEIZU = {
            {"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
    };
    private static final String[][] AMIGO = {
            {"com.gionee.softmanager", "com.gionee.softmanager.MainActivity"},
    };

    private static volatile SmartBGManager instance;

    public static SmartBGManager getInstance() {
        if (instance == null) {
            synchronized (SmartBGManager.class) {
                if (instance == null) {
                    instance = new SmartBGManager();
                }
            }
        }
        return instance;
    }

    private SmartBGManager() {
    }

    private String[][] vendorScreens() {
        if (RomUtils.checkIsHuaweiRom()) {
            return HUAWEI;
        }
        if (RomUtils.checkIsOppoRom()) {
            return OPPO;
        }
        if (RomUtils.checkIsVivoRom()) {
            return VIVO;
        }
        if (RomUtils.checkIsMeizuRom()) {
            return MEIZU;
        }
        if (RomUtils.checkIsAmigoRom()) {
            return AMIGO;
        }
        return null;
    }

    /**
     * Whether this phone has a vendor background-protection screen the user should visit.
     */
    public boolean isNeedSetting() {
        String[][] screens = vendorScreens();
        if (screens == null) {
            return false;
        }
        Context context = com.raldelor.jiuban.logic.AppLogic.INSTANCE.getContext();
        if (context == null) {
            return false;
        }
        for (String[] screen : screens) {
            if (BasicUiUtils.isIntentAvailable(context, componentIntent(screen))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the vendor's tutorial (its result, request 123, then opens openSetting). False when
     * this phone has none.
     */
    public boolean openTutorial(ActionBarFragment fragment) {
        if (fragment == null || fragment.getContext() == null) {
            return false;
        }
        if (RomUtils.checkIsHuaweiRom()) {
            UIHelper.startHuaWeiPermissionsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsAmigoRom()) {
            UIHelper.startAmigoPermissionsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsOppoRom()) {
            UIHelper.startOppoBackstagePermissionsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsMeizuMxRom()) {
            UIHelper.startMeizuMxBackstagePermissionsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsMeizuRom()) {
            UIHelper.startMeizuBackstagePermissionsActivity(fragment);
            return true;
        }
        if (RomUtils.checkIsVivoRom()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                UIHelper.startVivoSixBackstagePermissionsActivity(fragment);
            } else {
                UIHelper.startVivoBackstagePermissionsActivity(fragment);
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the vendor background-protection screen, or this app's details page without one.
     */
    public void openSetting(Context context) {
        if (context == null) {
            return;
        }
        String[][] screens = vendorScreens();
        if (screens != null) {
            for (String[] screen : screens) {
                if (tryStart(context, componentIntent(screen))) {
                    return;
                }
            }
        }
        openAppDetails(context);
    }

    /**
     * Opens MIUI's battery saver ("神隐模式") app list, or this app's details page.
     */
    public void openXiaomi(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName("com.miui.powerkeeper",
                "com.miui.powerkeeper.ui.HiddenAppsContainerManagementActivity"));
        if (!tryStart(context, intent)) {
            openAppDetails(context);
        }
    }

    private static Intent componentIntent(String[] screen) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(screen[0], screen[1]));
        return intent;
    }

    private static void openAppDetails(Context context) {
        tryStart(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())));
    }

    private static boolean tryStart(Context context, Intent intent) {
        if (!BasicUiUtils.isIntentAvailable(context, intent)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, "SmartBGManager::tryStart %s", intent, e);
            return false;
        }
    }
}
