/*
 * Collects static UI and app helpers: snackbars and toasts, the store's term for orders, the
 * currency symbol, a network check, passing the customer's name to the chat SDK, bulk click wiring
 * and dp-to-pixel conversion. Each method works on its own arguments or on the shared
 * StorefrontCommonData, and none keeps state of its own.
 */
package com.mivalio.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.hippo.HippoConfig;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.userdata.Terminology;
import com.mivalio.models.userdata.UserData;
import com.mivalio.models.userdata.VendorDetails;

public class Utils {

    private static void snackbar(Activity activity, String message, int color) {
        // Anchored to the window's content view, so the activity must already have its layout set.
        Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static void snackbarSuccess(Activity activity, String message) {
        // The two public snackbars differ only in the background colour they pass.
        snackbar(activity, message, Color.rgb(46, 125, 50));
    }

    public static void snackBar(Activity activity, String message) {
        snackbar(activity, message, Color.rgb(183, 28, 28));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The store's term for orders, with its first letter upper or lower case, singular when
     * asked.
     */
    public static String getCallTaskAs(UserData userData, boolean upperCase, boolean singular) {
        // When singular is false a null term reaches firstLetter and comes back null, but when
        // singular is true endsWith runs first and a null term throws.
        String term = userData.getData().getTerminology().getOrders();
        // Only one trailing lowercase s is cut: "Orders" becomes "Order", then "order" when
        // upperCase is false; a term ending in an upper-case S is left as it is.
        if (singular && term.endsWith("s"))
            term = term.substring(0, term.length() - 1);
        return Terminology.firstLetter(term, upperCase);
    }

    public static String getCurrencySymbol() {
        return StorefrontCommonData.getFormSettings().getCurrencySymbol();
    }

    public static boolean internetCheck(Context context) {
        // getActiveNetworkInfo returns null when there is no network, and the call needs the
        // ACCESS_NETWORK_STATE permission.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void printStackTrace(Exception e) {
        // Logs under the tag "Utils" with the full stack trace attached.
        android.util.Log.e("Utils", "exception", e);
    }

    /**
     * Hands the current customer to the chat SDK.
     */
    public static void saveUserInfo(Context context, UserData userData, boolean isLoggedIn, int userType) {
        VendorDetails vendorDetails = userData.getData().getVendorDetails();
        // The name joins first and last with one space, so "A" and "B" give "A B"; a null part
        // shows as the text null, and a null vendorDetails throws.
        HippoConfig.getInstance().setUserName(vendorDetails.getFirstName() + " " + vendorDetails.getLastName());
    }

    public static void setOnClickListener(View.OnClickListener listener, View... views) {
        // Every view receives the same listener; a null entry in the array throws when it is
        // reached.
        for (View view : views)
            view.setOnClickListener(listener);
    }

    public static int convertDpToPixels(Context context, int dp) {
        // The result is rounded to the nearest pixel: 16 dp at density 2.75 gives 44, and 3 dp at
        // density 1.5 gives 4.5, which rounds to 5.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
