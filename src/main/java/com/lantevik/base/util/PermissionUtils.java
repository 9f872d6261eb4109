/*
 * Gathers Android permission helpers: runtime permission checks that request whatever is missing,
 * a dialog that sends the user to settings for refused permissions, usage-access detection, the
 * last foreground component from usage events, a screen-capture consent request and a reflective
 * app-op check. checkPermission fills a shared static list of missing permissions and passes it to
 * the system request. The caller later hands the system's answer to requestPermissionsResult,
 * which builds the hint dialog from PERMISSION_HINT labels. Usage-event queries go through a
 * lazily created UsageStatsManager taken from the host application context. Every method is
 * static, so all callers share the missing-permission list and the cached manager.
 */
package com.lantevik.base.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.lantevik.SGameApp;
import com.lantevik.plugin.Constants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@SuppressLint("NewApi")
public class PermissionUtils
{
    private static final String TAG = "PermissionUtils";

    public static final long USAGE_STATS_TIME_CHANGE = 2500;

    /**
     * Scratch list of permissions still missing. checkPermission clears it at the start of each
     * call and applyPermission reads it, so it only holds the result of the latest check.
     */
    private static List<String> mNeedsPermissionList = new ArrayList<>();

    public static final int DEFAULT_REQUEST_CODE = 10;

    /* ROM White list begin */

    private static final HashSet<String> sSonyM4List = new HashSet<>(
            Arrays.asList("e2303", "e2306", "e2353", "e2312", "e2333", "e2363"));

    /* ROM White list end */

    /**
     * 权限的最低支持版本
     */
    private static final SimpleArrayMap<String, Integer> MIN_SDK_PERMISSIONS;
    /**
     * READ_EXTERNAL_STORAGE is treated as a real permission only from API 16. Below that level
     * permissionExists rejects it, so on API 15 it is never queued and counts as granted.
     */
    static
    {
        MIN_SDK_PERMISSIONS = new SimpleArrayMap<>(1);
        MIN_SDK_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", 16);
    }

    /**
     * Display labels for the refusal dialog, keyed by permission name; requestPermissionsResult
     * joins the labels of the refused permissions into one sentence.
     */
    private static final SimpleArrayMap<String, String> PERMISSION_HINT = new SimpleArrayMap<>(3);
    static
    {
        PERMISSION_HINT.put("android.permission.CAMERA", "摄像头");
        PERMISSION_HINT.put("android.permission.RECORD_AUDIO", "录音");
        PERMISSION_HINT.put("android.permission.READ_EXTERNAL_STORAGE", "读写本地文件");
    }


    private static UsageStatsManager sUsageManager = null;

    /**
     * 获取系统UsageStatsManager
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private static UsageStatsManager getUsageManager()
    {
        // The value is checked once without the lock and again inside it, so only the first
        // callers pay for synchronization and the manager is fetched once.
        if (sUsageManager == null)
        {
            synchronized (PermissionUtils.class)
            {
                if (sUsageManager == null)
                {
                    // Uses the host application's context, so the cached manager does not depend
                    // on whichever context a caller holds.
                    sUsageManager = (UsageStatsManager) SGameApp.getHostContext().getSystemService(Context.USAGE_STATS_SERVICE);
                }
            }
        }
        return sUsageManager;
    }

    public static boolean checkPermission(String[] permissions, Activity activity){
        return checkPermission(permissions, activity, DEFAULT_REQUEST_CODE);
    }

    /**
     * Returns true when nothing needs asking. Otherwise it fires the system request with
     * requestCode and returns false, and the answer arrives later in the activity's
     * onRequestPermissionsResult. Below API 23 hasSelfPermission always reports granted, so no
     * request is made. An empty array also returns true.
     */
    public static boolean checkPermission(String[] permissions, Activity activity, int requestCode) {
        mNeedsPermissionList.clear();
        if(permissions.length>0){
            for(String permission : permissions){
                checkSinglePermission(permission, activity);
            }
        }
        if(mNeedsPermissionList.size()>0){
            applyPermission(activity, requestCode);
            return false;
        }
        return true;
    }

    private static boolean permissionExists(String permission) {
        Integer minSdk = MIN_SDK_PERMISSIONS.get(permission);
        // A permission absent from MIN_SDK_PERMISSIONS exists on every API level.
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
    }

    private static boolean hasSelfPermission(String permission, Activity activity) {
        // Before API 23 permissions are granted at install time, so this short-circuits to true
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 处理请求权限结果，有被拒绝的权限时弹出提示
     */
    public static boolean requestPermissionsResult(Context context, String[] permissions, int[] grantResults){
        // Walks grantResults by index and pairs each result with permissions[i], so both arrays
        // must line up. An empty grantResults yields no denials and returns true.
        List<String> deny = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if(grantResults[i]!= PackageManager.PERMISSION_GRANTED){
                deny.add(permissions[i]);
            }
        }
        if(deny.size()==0){
            return true;
        }else{
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("你没有允许");
            // Example: if CAMERA and RECORD_AUDIO are refused, the message is the prefix, the
            // camera label, the joining word, the audio label and the suffix, all in one sentence.
            for (int i = 0; i < deny.size(); i++) {
                if (i != 0) {
                    sBuilder.append("和");
                }
                sBuilder.append(PERMISSION_HINT.get(deny.get(i)));
            }
            sBuilder.append("权限，请在【应用权限管理】打开");
            showRationaleDialog(context, sBuilder.toString());
        }
        return false;
    }

    private static void checkSinglePermission(String permission, Activity activity) {
        // Only permissions that exist on this API level and are not yet granted are queued.
        if (permissionExists(permission)&&!hasSelfPermission(permission, activity)) {
            mNeedsPermissionList.add(permission);
        }
    }

    private static void applyPermission(Activity activity, int requestCode){
        String[] needPermissions = new String[mNeedsPermissionList.size()];
        for(int i=0;i<mNeedsPermissionList.size();i++){
            needPermissions[i] = mNeedsPermissionList.get(i);
        }
        // Below API 23 the array is built but no request is sent; the list is empty there anyway,
        // because hasSelfPermission returns true.
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            activity.requestPermissions(needPermissions, requestCode);
        }
    }

    private static void showRationaleDialog(final Context context, String permission) {
        // The permission parameter carries the full message text. The dialog cannot be dismissed
        // by back or outside taps, so the user must press one of the two buttons.
        new AlertDialog.Builder(context)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // NEW_TASK lets a non-Activity context start the settings screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // A package URI naming this app opens this app's own details page.
                        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                        intent.setData(uri);
                        // Starting the settings screen can throw if no activity handles the
                        // intent; the exception is only printed.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("知道了", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).setMessage(permission).show();
    }

    private static boolean isSonyM4() {
        // Model names in the set are lower case, so the device model is lowered before the exact
        // match.
        return sSonyM4List.contains(android.os.Build.MODEL.toLowerCase());
    }

    private static boolean isCoolpad() {
        return android.os.Build.MODEL.toLowerCase().contains("coolpad");
    }

    /**
     * 判断应用是否有权限查看应用使用情况
     */
    public static boolean isAppUsagePermissionGranted(Context ctx)
    {
        // Usage stats exist only from API 21, so earlier levels always report no access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return false;

        if (isSonyM4() || isCoolpad())
        {
            //索尼m4、coolpad的系统特殊处理，通过能否查询到UsageStats来判断
            long lNow = System.currentTimeMillis();
            UsageStatsManager sUsageManager =(UsageStatsManager) ctx.getSystemService(Context.USAGE_STATS_SERVICE);

            // The window runs from now minus the uptime since boot (which excludes deep sleep) up
            // to now. Any stats returned at all are taken as proof of access on these devices.
            List<UsageStats> dataList =
                    sUsageManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, lNow - SystemClock.uptimeMillis(), lNow);

            if (dataList == null)
                return false;
            else
            {
                // Returns false only when the result is null or is the very same shared empty-list
                // instance; this compares references, not sizes.
                if (dataList == Collections.EMPTY_LIST)
                    return false;
                else
                    return true;
            }

        }
        else
        {
            AppOpsManager appOps = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            // Asks the app-op service about this app's own uid and package. Only MODE_ALLOWED
            // counts, so MODE_DEFAULT or MODE_IGNORED report false.
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                    ctx.getPackageName());
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
    }

    /*
     *  列表中的组件包名、类名、时间戳
     */
    public static class AppOpenData
    {
        public String mstrPkgName; //包名
        public String mstrClassName; //类名
        public long mlTimeStamp; //事件时间戳
    }

    public static class ComponentBean
    {
        public ComponentName comName;
        /**
         * -1 means no event time has been recorded.
         */
        public long  lastEventTime = -1;
    }

    /**
     * 获取时间段内最后一个移到前台的组件
     */
    public static ComponentBean getMoveToFgComponent(long lBegin, long lEnd)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return null; //版本太低，返回null
        try
        {
            UsageStatsManager manager = getUsageManager();
            // The loop overwrites package, class and time with each MOVE_TO_FOREGROUND it meets,
            // so the last one iterated wins. Example: A to foreground at 100, B at 200, then A to
            // background at 250 gives B with time 200.
            UsageEvents uEvents = manager.queryEvents(lBegin, lEnd);
            long lLastTime = -1;

            String strPkg = null;
            String strClazz = null;
            while(uEvents != null && uEvents.hasNextEvent())
            {
                // A fresh Event object is filled by getNextEvent on each pass.
                UsageEvents.Event tmpEvent = new UsageEvents.Event();
                uEvents.getNextEvent(tmpEvent);

                if (tmpEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND)
                {
                    strPkg = tmpEvent.getPackageName();//包名
                    strClazz = tmpEvent.getClassName(); //类名
                    lLastTime = tmpEvent.getTimeStamp(); //时间戳
                }
            }

            // A window with no foreground event gives null, and so do an API level below 21 and
            // any error thrown while querying.
            if (strPkg == null || strClazz == null)
                return null;

            ComponentName comName = new ComponentName(strPkg, strClazz);

            ComponentBean comBean = new ComponentBean();
            comBean.comName = comName;
            comBean.lastEventTime = lLastTime;

            return comBean;
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * 请求录屏权限
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void requestScreenCapturePermission(Activity act)
    {
        // The returned intent launches the system consent screen for screen capture.
        MediaProjectionManager mpMgr = (MediaProjectionManager) act.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        Intent intent = mpMgr.createScreenCaptureIntent();
        // The user's choice arrives in onActivityResult under SCREEN_CAPTURE_REQUEST_CODE.
        act.startActivityForResult(intent, Constants.SCREEN_CAPTURE_REQUEST_CODE);
    }

    /**
     * Check an app op for the calling uid via reflection
     * @param ctx context
     * @param op op int code
     * @return boolean
     */
    public static boolean checkOp(Context ctx, int op) {
        final int version = Build.VERSION.SDK_INT;
        // AppOpsManager only exists from API 19; below that the method logs and returns false.
        if (version >= 19) {
            AppOpsManager manager = (AppOpsManager) ctx.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class c = AppOpsManager.class;
                // The int-code checkOp overload is looked up and invoked through reflection rather
                // than called directly.
                Method method = c.getDeclaredMethod("checkOp", int.class, int.class, String.class);
                // Binder.getCallingUid gives the uid of the caller in an incoming binder
                // transaction, or this process's own uid outside one. Any reflection failure is
                // logged and falls through to false.
                int mode = (int)method.invoke(manager, op, Binder.getCallingUid(), ctx.getPackageName());
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                Log.e(TAG, Log.getStackTraceString(e));
            }
        } else {
            Log.e(TAG, "Below API 19 cannot invoke!");
        }
        return false;
    }


}
