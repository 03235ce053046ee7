package com.mivalio.appdata;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns true when every permission is granted; otherwise asks for them with the given
     * request code (showing the reason first when the user refused before) and returns false.
     */
    public boolean askUserToGrantPermission(Activity activity, String[] permissions, String reason, int requestCode) {
        boolean granted = true;
        boolean explain = false;
        for (String permission : permissions) {
            // Every permission is checked, even after one is found missing, so the reason shows if
            // any of them warrants it.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (!granted) {
            if (explain)
                Toast.makeText(activity, reason, Toast.LENGTH_LONG).show();
            // The whole array is requested, granted ones included. The answer arrives in the
            // activity's onRequestPermissionsResult under requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return granted;
    }
}
