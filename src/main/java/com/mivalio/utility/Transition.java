/*
 * Starts screens with a bundle of extras, optionally finishing the calling activity, and names the
 * order-details and checkout screens in one place.
 */
package com.mivalio.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mivalio.CheckOutActivity;
import com.mivalio.OrderDetailsActivity;

public class Transition {

    public static void startActivity(Activity activity, Class<?> target, Bundle bundle, boolean finishCurrent) {
        activity.startActivity(new Intent(activity, target).putExtras(bundle));
        // Finishing after the start removes the caller from the back stack, so Back does not
        // return to it.
        if (finishCurrent)
            activity.finish();
    }

    public static void transitForResult(Activity activity, Class<?> target, int requestCode, Bundle bundle, boolean finishCurrent) {
        activity.startActivityForResult(new Intent(activity, target).putExtras(bundle), requestCode);
        // A caller finished here is gone when the result arrives, so its onActivityResult is not
        // called.
        if (finishCurrent)
            activity.finish();
    }

    public static void transitForResult(Activity activity, Class<?> target, int requestCode, Bundle bundle) {
        // Keeps the caller alive so it can receive the result.
        transitForResult(activity, target, requestCode, bundle, false);
    }

    /**
     * Returns the class only; the caller starts it itself, for example through startActivity here.
     */
    public static Class<?> launchOrderDetailsActivity() {
        return OrderDetailsActivity.class;
    }

    /**
     * Both checkout helpers open CheckOutActivity the same way and keep the caller open.
     */
    public static void openCheckoutActivity(Activity activity, Bundle bundle) {
        startActivity(activity, CheckOutActivity.class, bundle, false);
    }

    public static void openCustomCheckoutActivity(Activity activity, Bundle bundle) {
        startActivity(activity, CheckOutActivity.class, bundle, false);
    }
}
