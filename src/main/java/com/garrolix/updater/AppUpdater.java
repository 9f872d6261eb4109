/*
 * Checks a remote JSON description for a newer version and picks one of three outcomes. NetManager
 * fetches the text, UpdateLogBean parses it, and the result is stored in BeanManager. The remote
 * versionCode is then compared with the installed one. When it is newer, an APK already saved
 * under the versioned name leads to the install dialog. Otherwise a forced update downloads at
 * once, and any other update shows the update dialog.
 */
package com.garrolix.updater;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.garrolix.updater.bean.BeanManager;
import com.garrolix.updater.bean.UpdateLogBean;
import com.garrolix.updater.net.INetCallback;
import com.garrolix.updater.net.NetManager;
import com.garrolix.updater.ui.RequestInstallDialog;
import com.garrolix.updater.ui.UpdateDialogFragment;
import com.garrolix.updater.utils.AppUtils;

import java.io.File;

public class AppUpdater {
    private static AppUpdater mAppUpdater = new AppUpdater();
    private NetManager mOkHttpManager = new NetManager();

    private AppUpdater() {
        // 单例，需要私有化构造函数
    }

    public static AppUpdater getInstance() {
        return mAppUpdater;
    }

    public NetManager getINetManager() {
        return mOkHttpManager;
    }

    /**
     * The context must be a FragmentActivity for the dialog branches. Both callback methods arrive
     * on the main thread because NetManager posts them there.
     */
    public void checkForUpdate(final Context context, String updaterJsonUrl) {
        mAppUpdater.getINetManager().checkNewestVersion(updaterJsonUrl, new INetCallback() {
            @Override
            public void success(final String responseString) {
                UpdateLogBean bean = UpdateLogBean.parse(responseString);
                // The bean is stored before the null check, so a parse failure also clears any
                // bean stored earlier.
                BeanManager.getInstance().setUpdateLogBean(bean);
                if (bean == null) {
                    return;
                }

                long remoteVersionCode = bean.getVersionCode();
                String path = String.valueOf(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));
                // This path matches the name that downloadNewestApk uses, so versionCode 5 gives
                // xigua_offical_5.apk in the app's Downloads directory. A null directory becomes
                // the text "null" here.
                File file = new File(path + "/xigua_offical_" + remoteVersionCode + ".apk");
                // With remote 3 and installed 3 nothing happens. A missing versionCode parses as
                // 0, so it is never treated as newer.
                if (remoteVersionCode <= AppUtils.getVersionCode(context)) {
                    return;
                }

                if (file.exists()) {
                    // 本地已下载过新版本包，提示安装
                    RequestInstallDialog.show((FragmentActivity) context);
                } else if (bean.getIsForceUpdate()) {
                    // 直接下载新版本并提示
                    String url = bean.getUrl();
                    long versionCode = bean.getVersionCode();
                    mAppUpdater.getINetManager().downloadNewestApk(context, url, versionCode);
                } else {
                    UpdateDialogFragment.show((FragmentActivity) context, bean);
                }
            }

            @Override
            public void failed(Throwable e) {
                Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
