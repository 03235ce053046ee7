/*
 * Shows a non-cancelable platform dialog with a message and two buttons, built once in the private
 * constructor from a Builder. One click listener serves both buttons and routes by which button
 * was pressed; the builder's default labels are the platform's Yes and No strings.
 */
package com.mivalio.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

/**
 * A message with a positive and a negative button; the listener hears which one is pressed.
 */
public class OptionsDialog {

    public interface Listener {
        void performPositiveAction(int dialogId, android.os.Bundle bundle);

        void performNegativeAction(int dialogId, android.os.Bundle bundle);
    }

    private final android.app.AlertDialog dialog;

    private OptionsDialog(final Builder builder) {
        // Shared by both buttons: BUTTON_POSITIVE goes to performPositiveAction and any other
        // value to performNegativeAction, which here can only be the negative button; both calls
        // pass id 0 and a null bundle.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The listener is read from the builder when clicked, so setting it after build()
                // still takes effect; with none, a click only closes the dialog.
                if (builder.listener == null)
                    return;
                if (which == DialogInterface.BUTTON_POSITIVE)
                    builder.listener.performPositiveAction(0, null);
                else
                    builder.listener.performNegativeAction(0, null);
            }
        };
        // Message and both labels are fixed here; changing the builder afterwards does not alter
        // the shown text.
        dialog = new android.app.AlertDialog.Builder(builder.activity).setMessage(builder.message).setCancelable(false)
                .setPositiveButton(builder.positiveButton, onClick).setNegativeButton(builder.negativeButton, onClick).create();
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Activity activity;
        private String message, positiveButton, negativeButton;
        private Listener listener;

        public Builder(Activity activity) {
            this.activity = activity;
            positiveButton = activity.getString(android.R.string.yes);
            negativeButton = activity.getString(android.R.string.no);
        }

        public Builder(Fragment fragment) {
            // Needs an attached fragment, since a null activity fails in the getString calls of
            // the other constructor.
            this(fragment.getActivity());
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder positiveButton(String positiveButton) {
            this.positiveButton = positiveButton;
            return this;
        }

        public Builder negativeButton(String negativeButton) {
            this.negativeButton = negativeButton;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public OptionsDialog build() {
            return new OptionsDialog(this);
        }
    }
}
