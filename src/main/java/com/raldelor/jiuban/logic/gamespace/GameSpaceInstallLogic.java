/*
 * Decides whether the companion game-tool app is installed at the version named by a remote
 * version file, and starts its download. The version info is fetched over HTTP and cached in
 * gameSpaceInstallInfo. checkNewVersion answers from that cache when it is filled, otherwise it
 * goes through _checkNewVersion. In both cases the result reaches GameSpaceCallback.installInfo
 * observers through NotificationCenter. The comparison reads the installed package's versionName
 * from PackageManager and compares three-part dotted versions as numbers.
 */
package com.raldelor.jiuban.logic.gamespace;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.CRApplication;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.BaseLogic;
import com.raldelor.jiuban.service.DownloadService;
import com.raldelor.jiuban.ui.utils.ToolUtil;
import com.galnoro.common.commonUtils.jsonUtils.JsonUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.uiUtils.BasicUiUtils;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;

public class GameSpaceInstallLogic extends BaseLogic {
    private static final String TAG = "GameSpaceInstallLogic";
    /**
     * Holds the cached response. It is shared by queryNewVersionInfo, the success path of
     * _checkNewVersion and checkNewVersion. It stays null until a request succeeds and is never
     * cleared here, so later checks reuse the first successful response.
     */
    private GameSpaceInstallInfo gameSpaceInstallInfo =  null;
    /**
     * Set to true once installGameSpace hands a download to DownloadService.
     */
    private boolean m_is_first_start = false;
    /**
     * Relative path resolved through getUrl. Both version requests use it.
     */
    private String checkVerUrl = "gamever/gametool/version.json";

    public GameSpaceInstallLogic(){

    }

    @Override
    public void init() {

    }
    /**
     * Parses the bundled gametool_version.json into the same type the server returns. Any
     * exception is printed and turned into a null result.
     */
    private GameSpaceInstallInfo buildFakeInfo()
    {
        try {
            return JsonUtils.JsonToObject(ToolUtil.getJsonData("gametool_version.json"), GameSpaceInstallInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only fills the cache. Success stores the info without notifying observers, and an error is
     * only logged, leaving any earlier cached value unchanged.
     */
    public void queryNewVersionInfo(){
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(GameSpaceInstallInfo.class)
                .method(Request.Method.GET)
                .addParams("_key", getKey())
                .url(getUrl(checkVerUrl))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                    }
                })
                .successListener(new Response.Listener<GameSpaceInstallInfo>() {
                    @Override
                    public void onResponse(GameSpaceInstallInfo info) {
                        gameSpaceInstallInfo = info;
                    }
                })
                .build());
    }

    /**
     * On error, if the hard-coded tool package is installed, observers get onPSIsNewVersion, which
     * treats the installed copy as current. Otherwise a toast is shown and onInstallInfoFailed is
     * sent. On success, the same installed-and-current rule as checkNewVersion chooses between
     * onPSHasNewVersion and onPSIsNewVersion.
     */
    private void _checkNewVersion(final String gameName,final boolean isInstall){
        HttpManager.request(new GsonRequest.RequestBuilder()
                .clazz(GameSpaceInstallInfo.class)
                .method(Request.Method.GET)
                .addParams("_key", getKey())
                .url(getUrl(checkVerUrl))
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.error(TAG, error);
                        if (isAppInstalled("com.gametool.jiuban")) {
                            NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.installInfo.class).onPSIsNewVersion(gameName, isInstall);
                        }else {
                            ToastHelper.toastBottom(getContext(), R.string.ps_check_version_failed);
                            NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.installInfo.class).onInstallInfoFailed(gameName,isInstall);
                        }
                    }
                })
                .successListener(new Response.Listener<GameSpaceInstallInfo>() {
                    @Override
                    public void onResponse(GameSpaceInstallInfo info) {
                        gameSpaceInstallInfo = info;
                        if (!isInstalledNewVersion(gameSpaceInstallInfo.getPacketname(), gameSpaceInstallInfo.getVersion())) {
                            NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.installInfo.class).onPSHasNewVersion(gameName, isInstall);
                        } else {
                            NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.installInfo.class).onPSIsNewVersion(gameName, isInstall);
                        }
                    }
                })
                .build());
    }

    /**
     * gameName and isInstall are passed unchanged to the observer. With a cached info the callback
     * fires synchronously inside this call; without one it arrives later, from the network
     * response.
     */
    public void checkNewVersion(final String gameName,final boolean isInstall)
    {
        Logger.info(TAG, "GameSpaceInstallLogic::queryInstallInfo game_name: %s", gameName);
        if (gameSpaceInstallInfo != null){
            if (!isInstalledNewVersion(gameSpaceInstallInfo.getPacketname(), gameSpaceInstallInfo.getVersion())) {
                NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.installInfo.class).onPSHasNewVersion(gameName, isInstall);
            } else {
                NotificationCenter.INSTANCE.getObserver(GameSpaceCallback.installInfo.class).onPSIsNewVersion(gameName, isInstall);
            }
        }else {
            _checkNewVersion(gameName,isInstall);
        }
    }

    /**
     * A null or empty url returns without starting anything. The intent targets DownloadService
     * through the application context but is started through the given context, with url, icon and
     * name extras.
     */
    public void installGameSpace(final Context activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Intent intent = new Intent(CRApplication.getAppContext(), DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("icon", R.drawable.ic_ps_logo);
        intent.putExtra("name",getString(R.string.game_assist));
        activity.startService(intent);
                    ToastHelper.toastBottom(activity, ToolUtil.getString(R.string.game_assist_begin_load));
        m_is_first_start = true;

    }

    /**
     * True only when the package is installed and its version is not older. For example, installed
     * 1.3.0 against latest 1.3.0 gives true, while a missing package gives false.
     */
    public boolean isInstalledNewVersion(String packageName, String latestVersion) {
        return isAppInstalled(packageName) && !hasNewVersion(packageName, latestVersion);
    }

    public boolean isAppInstalled(String packageName){
        return BasicUiUtils.isAppAvailable(getContext() ,packageName );
    }

    /**
     * A missing package is caught as NameNotFoundException, leaving localVersion empty. An empty
     * string splits into one element, so the three-part check fails and the result is true.
     */
    private boolean hasNewVersion(String packageName, String latestVersion) {
        String localVersion = "";
        final PackageManager pm = getContext().getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (TextUtils.equals(packageName, pi.packageName)) {
                localVersion = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        boolean hasNewVersion = false;
        // Identical version strings return false without parsing.
        if (!TextUtils.equals(latestVersion, localVersion)) {
            String[] splitLocal = localVersion.split("\\.");
            String[] splitNew = latestVersion.split("\\.");
            // Only two three-part versions are compared numerically. Any other shape, such as
            // local "1.2" against "1.2.1", counts as newer.
            if (splitLocal.length == splitNew.length && splitLocal.length == 3) {
                // Compare "x.y.z" versions as x * 10000 + y * 100 + z
                int major = NumberUtils.toInt(splitLocal[0]);
                int minor = NumberUtils.toInt(splitLocal[1]);
                int patch = NumberUtils.toInt(splitLocal[2]);

                int newMajor = NumberUtils.toInt(splitNew[0]);
                int newMinor = NumberUtils.toInt(splitNew[1]);
                int newPatch = NumberUtils.toInt(splitNew[2]);
                // Local 1.2.3 gives 10203 and latest 1.3.0 gives 10300. Because 10300 > 10203, the
                // result is true.
                hasNewVersion = (newMajor * 10000 + newMinor * 100 + newPatch > major * 10000 + minor * 100 + patch ? true : false);
            } else {
               hasNewVersion = true;
            }
        }
        return hasNewVersion;
    }

    /**
     * Returns null until one of the version requests has succeeded.
     */
    public GameSpaceInstallInfo getGameSpaceInstallInfo() {
        return gameSpaceInstallInfo;
    }
}
