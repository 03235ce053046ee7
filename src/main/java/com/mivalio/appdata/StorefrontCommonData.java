/*
 * The user data is set once it is loaded and read through these static getters. All but
 * getUserData and getString go through userData, so setUserData must have run first.
 */
package com.mivalio.appdata;

import android.content.Context;

import com.mivalio.models.userdata.AppConfiguration;
import com.mivalio.models.userdata.Datum;
import com.mivalio.models.userdata.Language;
import com.mivalio.models.userdata.Terminology;
import com.mivalio.models.userdata.UserData;

/**
 * Holds the user data loaded at start, with the form settings, app configuration, terms and
 * language that come with it.
 */
public class StorefrontCommonData {

    private static UserData userData;

    public static UserData getUserData() {
        return userData;
    }

    public static void setUserData(UserData data) {
        userData = data;
    }

    public static Datum getFormSettings() {
        // Only the first form-settings entry is used; an empty list throws
        // IndexOutOfBoundsException.
        return userData.getData().getFormSettings().get(0);
    }

    public static AppConfiguration getAppConfigurationData() {
        return userData.getData().getAppConfiguration();
    }

    public static Terminology getTerminology() {
        return userData.getData().getTerminology();
    }

    public static Language getSelectedLanguageCode() {
        return userData.getData().getLanguage();
    }

    public static String getString(Context context, int stringResId) {
        // Does not touch userData, so it works before any data is loaded.
        return context.getString(stringResId);
    }
}
