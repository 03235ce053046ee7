/*
 * Registers itself with the platform LocationManager on every enabled provider and hands each fix
 * to one listener together with a fixed request code, so one listener can tell several fetchers
 * apart. connect() starts the updates and destroy() removes them; the status and provider
 * callbacks do nothing.
 */
package com.mivalio.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Passes the platform's location updates to its listener, with the request code it was given.
 */
public class LocationFetcher implements LocationListener {

    public interface OnLocationChangedListener {
        void onLocationChanged(Location location, int requestCode);
    }

    private final OnLocationChangedListener listener;
    private final long interval;
    private final int requestCode;
    private final LocationManager locationManager;

    public LocationFetcher(OnLocationChangedListener listener, long interval, int requestCode, Context context) {
        this.listener = listener;
        this.interval = interval;
        this.requestCode = requestCode;
        // Fetched once from the context here; the context itself is not kept.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
    public void connect() {
        // Only providers enabled at call time get a request, with the interval as the minimum time
        // in milliseconds and no minimum distance; updates arrive on the main thread's looper.
        for (String provider : locationManager.getProviders(true))
            locationManager.requestLocationUpdates(provider, interval, 0, this, Looper.getMainLooper());
    }

    public void destroy() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        listener.onLocationChanged(location, requestCode);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
