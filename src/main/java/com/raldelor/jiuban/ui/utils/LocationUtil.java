package com.raldelor.jiuban.ui.utils;

import android.location.Location;

import com.amap.api.location.AMapLocation;

/**
 * Distance between two stored locations, and a one-line description of a location fix for the
 * log.
 */
public class LocationUtil {

    private static final double EARTH_RADIUS_METERS = 6371008.8;
    private static final double MICRO_DEGREES = 1E6;

    private LocationUtil() {
    }

    /**
     * Great-circle distance in metres between two points given in millionths of a degree
     * (x = latitude, y = longitude).
     */
    public static int calculateDistance(Point a, Point b) {
        double lat1 = Math.toRadians(a.x / MICRO_DEGREES);
        double lat2 = Math.toRadians(b.x / MICRO_DEGREES);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians((b.y - a.y) / MICRO_DEGREES);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        double c = 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        return (int) Math.round(EARTH_RADIUS_METERS * c);
    }

    public static String getLocationStr(Location location) {
        if (location == null) {
            return "location: null";
        }
        StringBuilder sb = new StringBuilder();
        if (location instanceof AMapLocation) {
            AMapLocation amap = (AMapLocation) location;
            sb.append("errorCode: ").append(amap.getErrorCode());
            if (amap.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
                sb.append(", errorInfo: ").append(amap.getErrorInfo());
                return sb.toString();
            }
            sb.append(", ");
        }
        sb.append("provider: ").append(location.getProvider())
                .append(", lat: ").append(location.getLatitude())
                .append(", lng: ").append(location.getLongitude())
                .append(", accuracy: ").append(location.getAccuracy()).append("m")
                .append(", time: ").append(location.getTime());
        if (location instanceof AMapLocation) {
            AMapLocation amap = (AMapLocation) location;
            sb.append(", province: ").append(amap.getProvince())
                    .append(", city: ").append(amap.getCity())
                    .append(", district: ").append(amap.getDistrict())
                    .append(", address: ").append(amap.getAddress());
        }
        return sb.toString();
    }
}
