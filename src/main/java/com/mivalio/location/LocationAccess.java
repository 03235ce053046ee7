/*
 * Shows a platform dialog asking to turn location on, whose OK button opens the system location
 * settings screen.
 */
package com.mivalio.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.mivalio.R;

public class LocationAccess {

    /**
     * Asks to switch location on, then opens the location settings for result 502.
     */
    public static void showImproveAccuracyDialog(final Activity activity) {
        new AlertDialog.Builder(activity).setMessage(R.string.turn_on_location)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity later receives request code 502 in onActivityResult; the
                        // Cancel button has no listener and only closes the dialog.
                        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 502);
                    }
                }).setNegativeButton(android.R.string.cancel, null).show();
    }
}
