/*
 * Fetches a reverse-geocoding answer for a point from the app's backend by a plain HTTP GET to the
 * base_url resource plus a geocode path carrying latlng=latitude,longitude.
 */
package com.mivalio.mapfiles;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.mivalio.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MapUtils {

    /**
     * Reverse geocodes a point on the backend; returns the first result (with its
     * formatted_address), or null. Runs off the main thread.
     */
    public static JSONObject getGapiJson(LatLng latLng, Context context) {
        try {
            URL url = new URL(context.getString(R.string.base_url) + "geocode?latlng=" + latLng.latitude + "," + latLng.longitude);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                // Copies the body in 4096-byte chunks until read reports no more bytes, so the
                // whole answer is held in memory before parsing.
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            JSONArray results = new JSONObject(out.toString("UTF-8")).getJSONArray("results");
            return results.length() > 0 ? results.getJSONObject(0) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
