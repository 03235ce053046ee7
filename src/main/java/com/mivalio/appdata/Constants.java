/*
 * Holds the analytics label for a restaurant click and the order status enum. The enum maps
 * backend status numbers to a string, a colour and a drawable resource.
 */
package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.R;

public class Constants {

    public interface GoogleAnalyticsValues {
        String RESTAURANT_CLICK = "Restaurant Click";
    }

    /**
     * Order statuses as the backend numbers them, each with its passive text, colour and
     * background.
     */
    public enum TaskStatus {
        SUCCESSFUL(2, R.string.status_successful, R.color.status_successful, R.drawable.bg_status_successful),
        FAILED(3, R.string.status_failed, R.color.status_failed, R.drawable.bg_status_failed),
        PENDING_STATUS(6, R.string.status_pending, R.color.status_pending, R.drawable.bg_status_pending),
        ACCEPTED(7, R.string.status_accepted, R.color.status_accepted, R.drawable.bg_status_accepted),
        DECLINED(8, R.string.status_declined, R.color.status_declined, R.drawable.bg_status_declined),
        CANCELLED(9, R.string.status_cancelled, R.color.status_cancelled, R.drawable.bg_status_cancelled),
        DELIVERED(13, R.string.status_delivered, R.color.status_delivered, R.drawable.bg_status_delivered),
        REJECTED(14, R.string.status_rejected, R.color.status_rejected, R.drawable.bg_status_rejected);

        /**
         * The backend's status number, the key that getTaskStatusByValue matches on.
         */
        public final int value;
        private final int passiveRes, colorRes, drawableRes;

        TaskStatus(int value, int passiveRes, int colorRes, int drawableRes) {
            this.value = value;
            this.passiveRes = passiveRes;
            this.colorRes = colorRes;
            this.drawableRes = drawableRes;
        }

        /**
         * A linear scan over the eight constants; any number without a constant, such as 1 or 4,
         * gives null.
         */
        public static TaskStatus getTaskStatusByValue(int value) {
            for (TaskStatus status : values()) {
                if (status.value == value)
                    return status;
            }
            return null;
        }

        /**
         * Resolves the text through the given context, so it follows that context's resources and
         * locale.
         */
        public String getPassive(Context context) {
            return context.getString(passiveRes);
        }

        /**
         * Expects a jobStatus that has a constant; for any other number, such as 5, the lookup
         * yields null and reading its field throws NullPointerException.
         */
        public static int getColorRes(int jobStatus) {
            return getTaskStatusByValue(jobStatus).colorRes;
        }

        /**
         * Same precondition as getColorRes: the status number must have a constant.
         */
        public static int getDrawableRes(int jobStatus) {
            return getTaskStatusByValue(jobStatus).drawableRes;
        }
    }
}
