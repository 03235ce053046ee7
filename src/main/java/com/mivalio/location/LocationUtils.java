/*
 * Keeps the last location in a private preferences file named location and falls back to the
 * platform's last known fixes. saveLocation writes the two coordinates, and getLastLocation
 * prefers them over any provider data, so once a point is saved it is returned instead of a
 * fresher platform fix.
 */
package com.mivalio.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

public class LocationUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    private static LocationManager locationManager(Context context) {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The last location saved by the app, else the platform's last known one, else null.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastLocation(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only the latitude key is checked; saveLocation always writes both keys in one edit.
        if (prefs.contains("latitude")) {
            Location location = new Location("saved");
            // Doubles are stored as their raw long bits because preferences have no double type;
            // longBitsToDouble restores them exactly, so 52.52 saved comes back as 52.52.
            location.setLatitude(Double.longBitsToDouble(prefs.getLong("latitude", 0)));
            location.setLongitude(Double.longBitsToDouble(prefs.getLong("longitude", 0)));
            return location;
        }
        try {
            // Returns the first non-null fix in the order of the enabled providers, not the newest
            // one.
            for (String provider : locationManager(context).getProviders(true)) {
                Location location = locationManager(context).getLastKnownLocation(provider);
                if (location != null)
                    return location;
            }
        } catch (SecurityException e) {
            // no permission: no platform location
        }
        return null;
    }

    public static void saveLocation(Context context, Location location) {
        prefs(context).edit().putLong("latitude", Double.doubleToLongBits(location.getLatitude()))
                .putLong("longitude", Double.doubleToLongBits(location.getLongitude())).apply();
    }

    public static boolean isGPSEnabled(Context context) {
        return locationManager(context).isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
