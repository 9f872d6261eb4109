/*
 * Checks a remote version file for a newer release and reports to either the home screen or the
 * settings screen through NotificationCenter observers. init loads the installed version name and
 * code, plus the last prompted version and its reminder expiry, from preferences. It must run
 * before any check, because hasNewVersion splits curVer. checkUpdate sends a GET with the key and
 * install channel, parses the JSON into VersionInfoEntity and stores it in mNewVersion, which
 * hasNewVersion and needForceUpdate then compare with the installed version. The home path
 * persists lastVer and expiresTime, so an optional update for the same version is not shown again
 * until three days have passed.
 */
package com.raldelor.jiuban.logic;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.R;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.common.util.NumberUtils;
import com.raldelor.jiuban.logic.callback.UpdateCallback;
import com.galnoro.common.commonUtils.basicUtils.BasicUtils;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;
import com.galnoro.common.commonUtils.uiUtils.ToastHelper;
import com.google.gson.Gson;

public class UpdateLogic extends BaseLogic {

    private static final String TAG = "UpdateLogic";

    /**
     * Preference keys for the last version the home screen prompted for, and the time after which
     * that same prompt may repeat.
     */
    public static final String LAST_VER = "last_ver";
    public static final String EXPIRES_TIME = "expires_time";
    /**
     * Three days in milliseconds: 3 × 24 × 60 × 60 × 1000 = 259,200,000.
     */
    public static final long THREE_DAY = 3 * 24 * 60 * 60 * 1000L;

    /**
     * Latest server response whose status was 1. It is null until the first successful check, and
     * while it is null both hasNewVersion and needForceUpdate return false.
     */
    private VersionInfoEntity mNewVersion;

    private String curVer;
    private int curVersionCode;
    private String lastVer;
    private long expiresTime;

    /**
     * Check modes passed to checkUpdate. They are compared with == rather than tested as bits, so
     * any value other than SHOW_IN_HOME takes the settings path.
     */
    public static final int SHOW_IN_HOME = 0b1;
    public static final int SHOW_IN_SETTING = 0b10;

    @Override
    public void init() {
        curVer = BasicUtils.getVersionName(getContext());
        curVersionCode = BasicUtils.getVersionCode(getContext());
        // With nothing stored, lastVer defaults to the installed version and expiresTime to the
        // moment init runs, so a first reminder for a different version is not held back.
        lastVer = PreferencesUtils.getString(getContext(), LAST_VER, curVer);
        expiresTime = PreferencesUtils.getLong(getContext(), EXPIRES_TIME, System.currentTimeMillis());
    }

    /**
     * Gson target for the version JSON, so field names must match the response keys. A status of 1
     * marks a usable response, an updateType of 1 allows the optional home prompt, and minVersion
     * is compared with the installed version code for forced updates.
     */
    class VersionInfoEntity {
        private String address;
        private String message;
        private String newVersion;
        private int status;
        private int updateType;
        private int minVersion;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getNewVersion() {
            return newVersion;
        }

        public void setNewVersion(String newVersion) {
            this.newVersion = newVersion;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }
    }

    private void checkUpdate(final int check_type) {
        Logger.info(TAG, "UpdateLogic::checkUpdate check_type: %d", check_type);

        // The channel stays empty if the package lookup throws NameNotFoundException, and the
        // request is still sent with an empty chanl parameter.
        String channelId = "";
        try {
            ApplicationInfo appInfo = getContext().getPackageManager()
                    .getApplicationInfo(getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            channelId = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HttpManager.request(new GsonRequest.RequestBuilder()
                .method(Request.Method.GET)
                .addParams("_key", getKey())
                .addParams("chanl", channelId)
                .url("https://cdn.update-server.example/version/version.json")
                .errorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP failure the error is logged and the same failure
                        // toast as an unusable response is shown; no observer is called.
                        Logger.error(UpdateLogic.this, error);

                        ToastHelper.toastBottom(getContext(),
                                getString(R.string.update_check_version_fail));
                    }
                })
                .successListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logs.d(TAG, response);
                        try {
                            // A malformed body throws here, and an empty body gives null, which
                            // then fails on getStatus. Both cases are caught and end in the
                            // failure toast below.
                            VersionInfoEntity versionInfo = new Gson().fromJson(response, VersionInfoEntity.class);
                            if (versionInfo.getStatus() == 1) {
                                Logger.info(TAG, "UpdateLogic::checkUpdate success.");

                                // Stored before branching because hasNewVersion and
                                // needForceUpdate read mNewVersion rather than versionInfo.
                                mNewVersion = versionInfo;
                                if (check_type == SHOW_IN_HOME) {
                                    // A forced update takes priority over the optional prompt and
                                    // leaves the reminder state untouched.
                                    if (needForceUpdate()) {
                                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.homeCheckResult.class)
                                                .onForceUpdate(versionInfo.getAddress(), versionInfo.getMessage());
                                    } else if (versionInfo.getUpdateType() == 1
                                            && hasNewVersion() // 有新版本
                                            &&
                                            // 与上次提示的版本相同，且已过提醒间隔
                                            ((TextUtils.equals(versionInfo.getNewVersion(), lastVer)
                                            && System.currentTimeMillis() > expiresTime)
                                            // 与上次提示的版本不同
                                            || !TextUtils.equals(versionInfo.getNewVersion(), lastVer))) {
                                        // Reached when updateType is 1, the version is newer, and
                                        // it either differs from lastVer or equals it with
                                        // expiresTime already past. For example, with lastVer
                                        // 1.2.0 a server 1.3.0 is shown at once, and a second
                                        // check for 1.3.0 within three days is skipped.
                                        NotificationCenter.INSTANCE.getObserver(UpdateCallback.homeCheckResult.class)
                                                .onNewVersionUpdate(versionInfo.getAddress(), versionInfo.getMessage());
                                        // Records the prompted version and moves the next reminder
                                        // three days out. Both values are persisted, so the
                                        // interval survives restarts.
                                        lastVer = versionInfo.getNewVersion();
                                        expiresTime = System.currentTimeMillis() + THREE_DAY;
                                        PreferencesUtils.putString(getContext(), LAST_VER, lastVer);
                                        PreferencesUtils.putLong(getContext(), EXPIRES_TIME, expiresTime);
                                    }
                                } else if (hasNewVersion()) {
                                    NotificationCenter.INSTANCE.getObserver(UpdateCallback.settingCheckResult.class)
                                            .onNewVersionUpdate(versionInfo.getAddress(), versionInfo.getMessage());
                                } else {
                                    NotificationCenter.INSTANCE.getObserver(UpdateCallback.settingCheckResult.class)
                                            .onNoNewVersionUpdate();
                                }
                                // Returning here skips the failure log and toast, which run only
                                // when status is not 1 or an exception was caught.
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Logger.error(UpdateLogic.this, "update version info failed.");

                        ToastHelper.toastBottom(getContext(),
                                getString(R.string.update_check_version_fail));
                    }
                })
                .build());
    }

    public void autoCheckUpdate() {
        checkUpdate(SHOW_IN_HOME);
    }

    public void userCheckUpdate() {
        checkUpdate(SHOW_IN_SETTING);
    }

    /**
     * Returns true when the server version string differs from curVer and either the formats do
     * not match or its weight is higher. The weight is major×10000 + minor×100 + patch, so 1.2.3
     * gives 10203 and 1.3.0 gives 10300, making 1.3.0 newer. An older server version such as 1.1.9
     * (10109) returns false.
     */
    public boolean hasNewVersion() {
        if (mNewVersion != null && !TextUtils.equals(mNewVersion.getNewVersion(), curVer)) {
            String[] curVers = curVer.split("\\.");
            String[] newVers = mNewVersion.getNewVersion().split("\\.");
            // Versions whose part counts differ, or that do not have exactly three parts, are not
            // compared numerically and count as new. For example, 1.2 against 1.2.3 returns true.
            if (curVers.length != newVers.length || curVers.length != 3) {
                return true;
            }

            int curVerWeight = NumberUtils.toInt(curVers[0]) * 10000 + NumberUtils.toInt(curVers[1]) * 100 + NumberUtils.toInt(curVers[2]);
            int newVerWeight = NumberUtils.toInt(newVers[0]) * 10000 + NumberUtils.toInt(newVers[1]) * 100 + NumberUtils.toInt(newVers[2]);

            if (newVerWeight > curVerWeight) {
                return true;
            }
        }

        return false;
    }

    /**
     * Uses the installed integer version code, not the version name. An equal minVersion does not
     * force an update.
     */
    public boolean needForceUpdate() {
        return mNewVersion != null && curVersionCode < mNewVersion.getMinVersion();
    }

}
