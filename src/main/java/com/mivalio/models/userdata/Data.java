/*
 * Groups everything the user-data payload carries for the store: its name and admin-category flag
 * as plain values, nested objects for the customer, referral, language, app configuration and
 * terms, and the list of form-setting records. There are only getters. formSettings starts as an
 * empty list, and getFormSettings returns that same list typed as List.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The payload of the user data. */
public class Data implements Serializable {
    private String storeName;
    private int adminCategoryEnabled;
    private VendorDetails vendorDetails;
    private Referral referral;
    private Language language;
    private AppConfiguration appConfiguration;
    private Terminology terminology;
    private ArrayList<Datum> formSettings = new ArrayList<>();

    public String getStoreName() {
        return storeName;
    }

    public int getAdminCategoryEnabled() {
        return adminCategoryEnabled;
    }

    public VendorDetails getVendorDetails() {
        return vendorDetails;
    }

    public Referral getReferral() {
        return referral;
    }

    public Language getLanguage() {
        return language;
    }

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public Terminology getTerminology() {
        return terminology;
    }

    public List<Datum> getFormSettings() {
        return formSettings;
    }
}
