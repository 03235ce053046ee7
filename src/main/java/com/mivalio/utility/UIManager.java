/*
 * Each switch reads the current form settings from StorefrontCommonData on every call and counts
 * as on only when its value is exactly 1. Those settings must be loaded before any switch is read.
 * The location values live in the private "location" preferences as the long bit patterns of
 * doubles.
 */
package com.mivalio.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivalio.MyApplication;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.userdata.Datum;

/**
 * The store's switches, read from the form settings of the user data, and the stored location.
 */
public class UIManager {

    /**
     * Fetched anew on each call, so switches follow the latest form settings; a null result would
     * make every switch method throw.
     */
    private static Datum settings() {
        return StorefrontCommonData.getFormSettings();
    }

    private static SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("location", Context.MODE_PRIVATE);
    }

    public static boolean getCustomOrderActive() {
        return settings().getCustomOrderActive() == 1;
    }

    public static boolean getRecurringTaskActive() {
        return settings().getRecurringTaskActive() == 1;
    }

    public static boolean isFacebookAvailable() {
        return settings().getFacebookAvailable() == 1;
    }

    public static boolean isGPlusAvailable() {
        return settings().getGPlusAvailable() == 1;
    }

    public static boolean isInstagramAvailable() {
        return settings().getInstagramAvailable() == 1;
    }

    public static boolean isOtpLoginAvailable() {
        return settings().getOtpLoginAvailable() == 1;
    }

    /**
     * Unlike its neighbours, this returns the raw value rather than a boolean.
     */
    public static int getIsLoyaltyEnable() {
        return settings().getIsLoyaltyEnable();
    }

    public static boolean isRewardsActive() {
        return settings().getRewardsActive() == 1;
    }

    public static boolean isFuguChatEnabled() {
        return settings().getFuguChatEnabled() == 1;
    }

    public static boolean getIsBusinessCategoryEnabled() {
        return settings().getBusinessCategoryEnabled() == 1;
    }

    public static boolean getIsBannerEnabled() {
        return settings().getBannerEnabled() == 1;
    }

    public static String getDateTimeFormatOrders() {
        return settings().getDateTimeFormat();
    }

    /**
     * Returns the amount unchanged, with no currency symbol added.
     */
    public static String getCurrency(String amount) {
        return amount;
    }

    public static double getLatitude() {
        // The writer must store Double.doubleToLongBits of the value. With no key stored, the
        // default 0 bits read back as 0.0, so an unset location comes out as 0.0, 0.0. A value
        // stored under this key with another type makes getLong throw a ClassCastException.
        return Double.longBitsToDouble(prefs().getLong("latitude", 0));
    }

    public static double getLongitude() {
        return Double.longBitsToDouble(prefs().getLong("longitude", 0));
    }

    public static String getAddress() {
        // Null when no address has been stored.
        return prefs().getString("address", null);
    }

    /**
     * Reads the separate splash keys, so these can differ from the location that getLatitude and
     * getLongitude return.
     */
    public static double getMerchetApiLatitudeSplash() {
        return Double.longBitsToDouble(prefs().getLong("splash_latitude", 0));
    }

    public static double getMerchantApiLongitudeSplash() {
        return Double.longBitsToDouble(prefs().getLong("splash_longitude", 0));
    }
}
