/*
 * Wraps an AMap location client to get a device fix, keep the last coordinates as integers scaled
 * by one million, and send them to the server while the user is logged in. initLbsInfo must run
 * first, because startLocation and stopLocation do nothing, and getLastLocation returns null,
 * while the client is null. A successful fix posts the position and stops locating. Every non-null
 * callback, successful or not, then passes its error code to LBSCallback observers.
 */
package com.raldelor.jiuban.logic;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raldelor.jiuban.api.SessionManager;
import com.raldelor.jiuban.api.bean.HttpResult;
import com.raldelor.jiuban.common.http.GsonRequest;
import com.raldelor.jiuban.common.http.HttpManager;
import com.raldelor.jiuban.common.notification.NotificationCenter;
import com.raldelor.jiuban.logic.callback.LBSCallback;
import com.raldelor.jiuban.ui.utils.LocationUtil;
import com.galnoro.common.commonUtils.log.Logger;
import com.galnoro.common.commonUtils.logUtils.Logs;

public class LBSInfoLogic extends BaseLogic{
	
	public static String TAG = "LBSInfoLogic";

	// initial value that 0
	private int lat = 0;
	/**
	 * Coordinates are stored as degrees times 1,000,000, cut to int, so 31.2304 becomes 31230400.
	 * The getters treat 0 as not yet known.
	 */
	private int lng = 0;
	
	/**
	 * True from startLocation until stopLocation or release. A successful fix clears it through
	 * stopLocation.
	 */
	private boolean isLocating = false;
	
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;

	@Override
	public void init() {

	}

	/**
	 * init lbs info
	 */
	public void initLbsInfo() {
		// On repeated calls only the first builds a client. After release, a call builds a new
		// one.
		if (locationClient != null) {
			return ;
		}

		Logger.info(TAG, "%s::initLbsInfo", TAG);
		locationClient = new AMapLocationClient(AppLogic.INSTANCE.getContext());
		locationOption = new AMapLocationClientOption();
		// High-accuracy mode with GPS first and a two-second interval: the client keeps reporting
		// every two seconds until a successful fix stops it.
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setGpsFirst(true);
		locationOption.setInterval(2 * 1000);
		locationClient.setLocationListener(new locationListener());
		locationClient.setLocationOption(locationOption);
	}

	/** 
	 * get the latest latitude value
	 * @return latitude value
	 */
	public int getLat() {
		// Falls back to the client's last known location only while lat is still 0, so a true
		// latitude of exactly 0 is read again on each call. The same applies to lng below.
		if (lat == 0 && getLastLocation() != null) {
			lat = (int) (getLastLocation().getLatitude() * 1000000);
		}
		return lat;
	}
	
	/**
	 * get the latest longitude value
	 * @return longitude value
	 */
	public int getLng() {
		if (lng == 0 && getLastLocation() != null) {
			lng = (int) (getLastLocation().getLongitude() * 1000000);
		}
		return lng;
	}

	/** 
	 * start location
	 */
	public void startLocation() {
		// Does nothing if initLbsInfo has not run or release has cleared the client.
		if (locationClient != null) { 
			Logger.info(TAG, "%s::startLocation", TAG);
			isLocating = true;
			locationClient.startLocation();
		}
	}
	
	/**
	 * stop location
	 */
	public void stopLocation() {
		if (locationClient != null) {
			Logger.info(TAG, "%s::stopLocation", TAG);
			isLocating = false;
			locationClient.stopLocation();
		}
	}
	
	/**
	 * get last location value
	 * @return {@link AMapLocation}
	 */
	public AMapLocation getLastLocation() {
		if (locationClient != null) {
			return locationClient.getLastKnownLocation();
		}
		
		return null;
	}
	
	/**
	 * the current state of location
	 * @return true is locating， false is not
	 */
	public boolean isLocating() {
		return isLocating;
	}
	
	/**
	 * release client
	 */
	public void release() {
		Logs.d(TAG, "release");
		if (locationClient != null) {
			isLocating = false;
			// Destroys the client and drops both references, so initLbsInfo can create fresh ones.
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
	
	/**
	 * post location info to server
	 * @param lat latitude value
	 * @param lng longitude value
	 * @param province user's province 
	 * @param city user's city
	 */
	private void postLBSValue(final int lat ,final int lng ,final String province ,final String city) {
		//if user is not login, do not need to post, ahead of return
		if(!SessionManager.getInstance().isLogin()) {
			return;
		}
		Logger.info(TAG, "%s::postLBSValue province: %s city: %s", TAG, province, city);
		// Observers are told with null that a post is starting, before the request is sent. The
		// request's own outcome is only logged.
		NotificationCenter.INSTANCE.getObserver(LBSCallback.PostLocationInfo.class).onPostLocation(null);

		HttpManager.request(new GsonRequest.RequestBuilder<HttpResult>()
				.clazz(HttpResult.class)
				.addParams("_key", getKey())
				.addParams("lat", String.valueOf(lat))
				.addParams("lng", String.valueOf(lng))
				.addParams("province", province)
				.addParams("city", city)
				.url(getUrl("position/send"))
				.errorListener(new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.error(TAG, error);
					}
				})
				.successListener(new Response.Listener<HttpResult>() {
					@Override
					public void onResponse(HttpResult result) {
						Logger.info(TAG, "%s::postLBSValue success lat:%d lng:%d" ,TAG ,lat ,lng);
					}
				})
				.build());
	}
	
	/**
	 * update location info and post
	 */
	private class locationListener implements AMapLocationListener {

		@Override
		public void onLocationChanged(AMapLocation location) {
			if (location != null) {
				Logs.d(TAG, LocationUtil.getLocationStr(location));
				int errorCode = location.getErrorCode();
				// Only a successful fix updates the stored coordinates and posts them.
				// stopLocation then ends the repeating updates, so each startLocation posts one
				// position.
				if (errorCode == AMapLocation.LOCATION_SUCCESS) {
					lat = (int) (location.getLatitude() * 1E6);
					lng = (int) (location.getLongitude() * 1E6);
					Logs.d(TAG, String.format("lat: %d, lng: %d", lat, lng));
					postLBSValue(lat, lng, location.getProvince(), location.getCity());
					stopLocation();
				}	
				// Runs for failed fixes too, so observers see every error code. On success,
				// locating has already stopped by this point.
				NotificationCenter.INSTANCE.getObserver(LBSCallback.LocationInfo.class).onLocationChanged(errorCode);
			}
		}	

	}
}
