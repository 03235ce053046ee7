/*
 * Holds the customer's names, image, ids and access token from the user data, all read-only except
 * userId. Ids are boxed Integers and may be null, so they must be checked before unboxing.
 * Utils.saveUserInfo joins the first and last name with a space for the chat SDK.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;

/** The customer (vendor) the user data is for; a guest has no appAccessToken and vendorId 0. */
public class VendorDetails implements Serializable {
    private String firstName;
    private String lastName;
    private String vendorImage;
    /**
     * A real boolean, unlike the 0/1 int flags of the other models, and its getter keeps the is
     * prefix.
     */
    private boolean isRewardActive;
    private Integer marketplaceUserId;
    private Integer vendorId;
    private Integer userId;
    private String appAccessToken;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getVendorImage() {
        return vendorImage;
    }

    public boolean getIsRewardActive() {
        return isRewardActive;
    }

    public Integer getMarketplaceUserId() {
        return marketplaceUserId;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getAppAccessToken() {
        return appAccessToken;
    }
}
