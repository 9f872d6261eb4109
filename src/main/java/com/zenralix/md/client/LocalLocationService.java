/*
 * Gives the rest of the app one shared object for location work, forwarding each call unchanged to
 * the LocationClient instance captured when this singleton is built. It keeps no state besides
 * that reference, so listener bookkeeping, geofence registration and last-known locations all live
 * behind LocationClient. Calls reach the client in the order callers make them, with no checks or
 * conversion added here.
 */
package com.zenralix.md.client;

import android.app.PendingIntent;
import android.location.Geofence;
import android.location.ILocationListener;
import android.location.Location;
import android.location.LocationRequest;
import android.os.Bundle;

import com.zenralix.doubleagent.client.LocationClient;

public class LocalLocationService {
    /**
     * Created lazily on the first getInstance call and then reused for the rest of the process.
     */
    private static LocalLocationService instance;
    private LocationClient locationAgent;
    /**
     * Builds the instance only when none exists yet, so every later call returns the same object
     * and therefore the same LocationClient.
     */
    public static LocalLocationService getInstance() {
        if (instance == null) {
            instance = new LocalLocationService();
        }
        return instance;
    }
    private LocalLocationService() {
        // The client is fetched once here and never re-read, so this wrapper keeps talking to
        // whichever LocationClient instance existed at construction.
        locationAgent = LocationClient.getInstance();
    }
    
    public boolean isProviderSupported(String provider) {
        return locationAgent.isProviderSupported(provider);
    }

    public void removeGeofence(Geofence fence, PendingIntent intent, String packageName) {
        locationAgent.removeGeofence(fence, intent, packageName);
    }

    public void requestGeofence(LocationRequest request, Geofence fence, PendingIntent intent, String packageName) {
        locationAgent.requestGeofence(request, fence, intent, packageName);
    }

    public boolean sendExtraCommand(String provider, String command, Bundle extras) {
        return locationAgent.sendExtraCommand(provider, command, extras);
    }

    public void removeUpdates(ILocationListener listener, PendingIntent intent, String packageName) {
        locationAgent.removeUpdates(listener, intent, packageName);
    }

    public Location getLastLocation(LocationRequest rq, String pkgName) {
        return locationAgent.getLastLocation(rq, pkgName);
    }

    public void locationCallbackFinished(ILocationListener listener) {
        locationAgent.locationCallbackFinished(listener);
    }

    public void requestLocationUpdates(LocationRequest request, ILocationListener listener, PendingIntent intent, String packageName) {
        locationAgent.requestLocationUpdates(request, listener, intent, packageName);
    }

    public void reportLocation(Location loc) {
        locationAgent.reportLocation(loc);
    }
}
