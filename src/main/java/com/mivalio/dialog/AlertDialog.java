/*
 * Shows a non-cancelable platform alert with one button, built once in the private constructor
 * from a Builder that collects the activity, message, button text and listener. The only way out
 * is the button, whose click reports to the listener if one is set.
 */
package com.mivalio.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * A message with one button; the listener hears when it is pressed.
 */
public class AlertDialog {

    public interface Listener {
        void performPostAlertAction(int requestCode, android.os.Bundle bundle);
    }

    private final android.app.AlertDialog dialog;

    /**
     * Message and button text are copied into the platform dialog here, so builder changes after
     * build() do not show.
     */
    private AlertDialog(final Builder builder) {
        dialog = new android.app.AlertDialog.Builder(builder.activity).setMessage(builder.message).setCancelable(false)
                .setPositiveButton(builder.button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The listener is read from the builder at click time, so one set after
                        // build() still hears the click; it always gets request code 0 and a null
                        // bundle.
                        if (builder.listener != null)
                            builder.listener.performPostAlertAction(0, null);
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private String message, button;
        private Listener listener;

        public Builder(Activity activity) {
            this.activity = activity;
            this.button = activity.getString(android.R.string.ok);
        }

        public Builder(Fragment fragment) {
            // The fragment must be attached, since a null getActivity() fails on the getString
            // call in the other constructor.
            this(fragment.getActivity());
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder button(String button) {
            this.button = button;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog build() {
            return new AlertDialog(this);
        }
    }
}
