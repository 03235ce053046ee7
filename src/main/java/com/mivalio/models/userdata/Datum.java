/*
 * Keeps one form's settings. Many fields are int flags, and the ones UIManager reads count as on
 * only when they equal exactly 1, so 0, 2 or any other value means off. Three setters (user id,
 * minimum order and payment methods) let callers change a record after it is read; every other
 * field is read-only.
 */
package com.mivalio.models.userdata;

import java.io.Serializable;
import java.util.ArrayList;

/** The store's form settings: pickup modes, views, prices, payment methods and feature flags. */
public class Datum implements Serializable {
    private String formName;
    /**
     * Boxed, so it can be null when the data has no user id; callers must check before unboxing,
     * and setUserId may overwrite it.
     */
    private Integer userId;
    private int selfPickup;
    private int homeDelivery;
    private int productView;
    private int displayMerchantDetailsPage;
    private double merchantMinimumOrder;
    /**
     * Boxed and starting at 1, so a record read without this key reports prices as shown; being an
     * Integer it can still become null, and unboxing null into an int throws.
     */
    private Integer showProductPrice = 1;
    /**
     * Utils.getCurrencySymbol returns this text as it is stored, with no default.
     */
    private String currencySymbol;
    /**
     * UIManager.getDateTimeFormatOrders hands this pattern on unchanged, so it must be a pattern
     * the caller's date formatter accepts.
     */
    private String dateTimeFormat;
    /**
     * Starts empty; the getter returns this live list, and setPaymentMethods swaps in the caller's
     * list itself, so passing null makes the getter return null.
     */
    private ArrayList<PaymentMethod> paymentMethods = new ArrayList<>();
    private int customOrderActive;
    private int recurringTaskActive;
    private int facebookAvailable;
    private int gPlusAvailable;
    private int instagramAvailable;
    private int otpLoginAvailable;
    /**
     * UIManager.getIsLoyaltyEnable passes this value through raw instead of comparing it with 1.
     */
    private int isLoyaltyEnable;
    private int rewardsActive;
    private int fuguChatEnabled;
    private int businessCategoryEnabled;
    private int bannerEnabled;
    private int toggleView;
    private int isDemo;
    private int isLaundry;

    public String getFormName() {
        return formName;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public int getSelfPickup() {
        return selfPickup;
    }

    public int getHomeDelivery() {
        return homeDelivery;
    }

    public int getProductView() {
        return productView;
    }

    public int getDisplayMerchantDetailsPage() {
        return displayMerchantDetailsPage;
    }

    public double getMerchantMinimumOrder() {
        return merchantMinimumOrder;
    }

    public void setMerchantMinimumOrder(double merchantMinimumOrder) {
        this.merchantMinimumOrder = merchantMinimumOrder;
    }

    public Integer getShowProductPrice() {
        return showProductPrice;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getDateTimeFormat() {
        return dateTimeFormat;
    }

    public ArrayList<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public void setPaymentMethods(ArrayList<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public int getCustomOrderActive() {
        return customOrderActive;
    }

    public int getRecurringTaskActive() {
        return recurringTaskActive;
    }

    public int getFacebookAvailable() {
        return facebookAvailable;
    }

    public int getGPlusAvailable() {
        return gPlusAvailable;
    }

    public int getInstagramAvailable() {
        return instagramAvailable;
    }

    public int getOtpLoginAvailable() {
        return otpLoginAvailable;
    }

    public int getIsLoyaltyEnable() {
        return isLoyaltyEnable;
    }

    public int getRewardsActive() {
        return rewardsActive;
    }

    public int getFuguChatEnabled() {
        return fuguChatEnabled;
    }

    public int getBusinessCategoryEnabled() {
        return businessCategoryEnabled;
    }

    public int getBannerEnabled() {
        return bannerEnabled;
    }

    public int getToggleView() {
        return toggleView;
    }

    public int getIsDemo() {
        return isDemo;
    }

    public int getIsLaundry() {
        return isLaundry;
    }
}
