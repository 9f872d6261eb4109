package com.garrolix.updater.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * App version and APK install helpers of the updater.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    private static final String APK_MIME = "application/vnd.android.package-archive";

    /**
     * @return the installed version code of this app, or -1 when it cannot be read
     */
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                return info.getLongVersionCode();
            }
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getVersionCode", e);
            return -1;
        }
    }

    /**
     * Hands the APK to the system installer. From Android 7 on the file is shared through the
     * app's FileProvider ({@code <package>.fileprovider}, which must cover the file); before
     * that as a file uri.
     */
    public static void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        String authority = context.getPackageName() + ".fileprovider";
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(authority, 0);
        if (Build.VERSION.SDK_INT >= 24 && provider != null) {
            uri = FileProvider.getUriForFile(context, authority, apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, APK_MIME);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            // No installer, or (Android 7+ without the provider) the file uri was refused.
            Log.e(TAG, "installApk " + apkFile, e);
            Toast.makeText(context, "安装出错...", Toast.LENGTH_SHORT).show();
        }
    }
}
