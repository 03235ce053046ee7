/*
 * Holds store-wide switches as ints plus a list of dynamic page entries, with getters only.
 * Nothing in the class assigns the int fields, so each stays 0 unless it is filled when the object
 * is read from data, by Gson or by Java deserialization.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;
import java.util.ArrayList;

/** The app configuration of the store. */
public class AppConfiguration implements Serializable {
    private int isLandingPageEnable;
    private int enableVegNonVegFilter;
    private int isGiftCardActivated;
    private int isDynamicPagesActive;
    /**
     * Starts as an empty list, so an instance built without this key still returns a list rather
     * than null; the getter hands out this same list, not a copy.
     */
    private ArrayList<Object> dynamicPagesDetails = new ArrayList<>();
    private int isCustomerSubscriptionEnabled;

    public int getIsLandingPageEnable() {
        return isLandingPageEnable;
    }

    public int getEnableVegNonVegFilter() {
        return enableVegNonVegFilter;
    }

    public int getIsGiftCardActivated() {
        return isGiftCardActivated;
    }

    public int getIsDynamicPagesActive() {
        return isDynamicPagesActive;
    }

    public ArrayList<Object> getDynamicPagesDetails() {
        return dynamicPagesDetails;
    }

    public int getIsCustomerSubscriptionEnabled() {
        return isCustomerSubscriptionEnabled;
    }
}
