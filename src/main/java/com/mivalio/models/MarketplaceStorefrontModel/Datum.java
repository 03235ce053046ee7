/*
 * A Serializable record of one storefront, whose fields are all boxed, primitive or String so
 * default Java serialization covers it. Coordinates stay as strings, options such as canServe,
 * homeDelivery and selfPickup are kept as ints, and selectedPickupMode is the only field with a
 * setter.
 */
package com.mivalio.models.MarketplaceStorefrontModel;

import java.io.Serializable;

/** One storefront (a merchant) of the marketplace. */
public class Datum implements Serializable {
    /**
     * Boxed, so it may be null; compare ids with equals, since == on Integer compares references
     * outside the small cached range.
     */
    private Integer storefrontUserId;
    private String storeName;
    private String logo;
    /**
     * Kept as text, like longitude; callers must parse it to a number before use.
     */
    private String latitude;
    private String longitude;
    private int canServe;
    private int isStorefrontOpened;
    private int scheduledTask;
    private int isStartEndTimeEnable;
    private int homeDelivery;
    private int selfPickup;
    private int selectedPickupMode;
    private double merchantMinimumOrder;
    private double minimumSelfPickupAmount;
    private int multipleProductInSingleCart;

    public Integer getStorefrontUserId() {
        return storefrontUserId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getLogo() {
        return logo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public int getCanServe() {
        return canServe;
    }

    public int getIsStorefrontOpened() {
        return isStorefrontOpened;
    }

    public int getScheduledTask() {
        return scheduledTask;
    }

    public int getIsStartEndTimeEnable() {
        return isStartEndTimeEnable;
    }

    public int getHomeDelivery() {
        return homeDelivery;
    }

    public int getSelfPickup() {
        return selfPickup;
    }

    public int getSelectedPickupMode() {
        return selectedPickupMode;
    }

    /**
     * Changing it changes every holder of this same instance, such as a product whose
     * storefrontData points here.
     */
    public void setSelectedPickupMode(int selectedPickupMode) {
        this.selectedPickupMode = selectedPickupMode;
    }

    public double getMerchantMinimumOrder() {
        return merchantMinimumOrder;
    }

    public double getMinimumSelfPickupAmount() {
        return minimumSelfPickupAmount;
    }

    public int getMultipleProductInSingleCart() {
        return multipleProductInSingleCart;
    }
}
