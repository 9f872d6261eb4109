/*
 * Produces one device identifier per process, computed on first request and cached in a static
 * field. It hashes hardware and SIM identifiers read through WifiManager and TelephonyManager.
 * When none is usable or reading fails, it uses a random UUID kept in preferences, prefixed with
 * "[d]".
 */
package com.raldelor.jiuban.common.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.raldelor.jiuban.CRApplication;
import com.galnoro.common.commonUtils.fileUtils.PreferencesUtils;
import com.galnoro.common.commonUtils.logUtils.Logs;

import java.util.UUID;

public class DeviceIDUtil {

    /**
     * Filled lazily by getDeviceId without locking, so concurrent first calls may each compute it.
     */
    private static String deviceId;

    public static String getDeviceId() {
        if (deviceId == null) {
            deviceId = fetchCompDeviceId();
        }
        return deviceId;
    }

    /**
     * 获取客户端设备id
     *
     * @return 设备id
     */
    public static String fetchCompDeviceId() {
        // Joins whichever of MAC, IMEI and SIM serial are non-blank as "[w]..-[i]..-[s]..". It
        // then hashes that with UUID.nameUUIDFromBytes, so the same values always give the same
        // id. The platform's placeholder MAC alone is shared by many devices, so it falls back to
        // the stored UUID.
        Context ctx = CRApplication.getAppContext();
        String d;
        StringBuilder sb = new StringBuilder();
        try {
            boolean meaningful = false;
            WifiManager wm = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            d = wm.getConnectionInfo().getMacAddress();
            if (d != null && d.trim().length() > 0) {
                meaningful = true;
                sb.append("[w]");
                sb.append(d.trim());
                Log.d("[DeviceID Wifi]", sb.toString());
            }

            TelephonyManager tmgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            d = tmgr.getDeviceId();
            if (d != null && d.trim().length() > 0) {
                if (meaningful)
                    sb.append("-");
                meaningful = true;
                sb.append("[i]");
                sb.append(d.trim());
                Log.d("[DeviceID IMEI]", sb.toString());
            }

            d = tmgr.getSimSerialNumber();
            if (d != null && d.trim().length() > 0) {
                if (meaningful)
                    sb.append("-");
                meaningful = true;
                sb.append("[s]");
                sb.append(d.trim());
                Log.d("[DeviceID SN]", sb.toString());
            }

            // With only the placeholder MAC found, the string is exactly "[w]02:00:00:00:00:00"
            // and the fallback is taken; adding any IMEI changes the string, so it is hashed.
            if (meaningful && !"[w]02:00:00:00:00:00".equals(sb.toString())) {
                d = UUID.nameUUIDFromBytes(sb.toString().getBytes("utf8")).toString();
                Logs.d("[DeviceID UUID]", d);
            } else {
                // Fallback ids carry a "[d]" prefix, which the hashed form, a bare UUID string,
                // never has, so the two kinds stay distinguishable.
                d = getComDeviceUUID();
                sb.delete(0, sb.length());
                sb.append("[d]");
                sb.append(d);
                d = sb.toString();
                Log.d("[DeviceID UUID]", d);
            }
        } catch (Exception e) {
            // Any exception while reading the services, such as a SecurityException from a missing
            // permission, takes the same stored-UUID fallback.
            Logs.e("[Error\u00a0Get\u00a0DeviceID]", e);
            d = getComDeviceUUID();
            sb.delete(0, sb.length());
            sb.append("[d]");
            sb.append(d);
            d = sb.toString();
            Log.d("[Using DeviceID UUID]", d);
        }
        return d;
    }

    /**
     * 获得当前设备的UUID(随机生成并保存在本地，如果软件卸载后重新安装，获得的设备号不同)
     */
    private static synchronized String getComDeviceUUID() {
        Context applicationContext = CRApplication.getAppContext();
        // Synchronized so two first-time callers cannot each generate and store a different UUID;
        // later calls read back the stored value.
        String key = "ComDeviceUUID";
        String result = PreferencesUtils.getString(applicationContext, key);
        if (TextUtils.isEmpty(result)) {
            result = UUID.randomUUID().toString();
            PreferencesUtils.putString(applicationContext, key, result);
        }
        return result;
    }

}
