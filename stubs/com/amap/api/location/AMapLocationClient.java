// Stand-in for the AMap location SDK's client, acting as a device whose position comes from
// settings: the Java system properties amap.latitude and amap.longitude (decimal degrees), with
// optional amap.province, amap.city, amap.district and amap.address. Once started it reports on
// the main looper at once and then every option interval until stopped; without a usable setting
// each report is a failure (ERROR_CODE_FAILURE_LOCATION), as on a device without a fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocation mLastKnown;
    private boolean mStarted = false;
    private boolean mDestroyed = false;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            AMapLocation location = readSetting();
            if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mLastKnown = location;
            }
            mHandler.postDelayed(this, mOption.getInterval());
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            mOption = option;
        }
    }

    public void startLocation() {
        if (mDestroyed || mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    /** The last successful fix this client reported, or null. */
    public AMapLocation getLastKnownLocation() {
        return mLastKnown;
    }

    public void onDestroy() {
        stopLocation();
        mDestroyed = true;
        mListener = null;
    }

    private static AMapLocation readSetting() {
        AMapLocation location = new AMapLocation("gps");
        try {
            String lat = System.getProperty("amap.latitude");
            String lng = System.getProperty("amap.longitude");
            if (lat == null || lng == null) {
                throw new NumberFormatException("no position set");
            }
            double latitude = Double.parseDouble(lat.trim());
            double longitude = Double.parseDouble(lng.trim());
            if (Double.isNaN(latitude) || Double.isNaN(longitude)
                    || latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
                throw new NumberFormatException("position out of range");
            }
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setTime(System.currentTimeMillis());
            location.setProvince(System.getProperty("amap.province", ""));
            location.setCity(System.getProperty("amap.city", ""));
            location.setDistrict(System.getProperty("amap.district", ""));
            location.setAddress(System.getProperty("amap.address", ""));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("no location fix: " + e.getMessage());
        }
        return location;
    }
}
