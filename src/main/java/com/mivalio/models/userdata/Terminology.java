/*
 * Keeps each display term as a nullable string, bound to its JSON key by @SerializedName. Every
 * boolean getter routes through firstLetter, which changes only the first character. Null and
 * empty terms are left alone. Utils.getCallTaskAs also uses firstLetter on the orders term.
 */
package com.mivalio.models.userdata;

import com.google.gson.annotations.SerializedName;
import com.mivalio.appdata.TerminologyStrings;

import java.io.Serializable;

/**
 * The store's own words for things (its terms). The JSON key of a term is its TerminologyStrings
 * key where that file has one, else the field name. A getter with a boolean gives the term with its
 * first letter upper case (true) or lower case (false); the others give it as stored.
 */
public class Terminology implements Serializable {
    @SerializedName(TerminologyStrings.ADDRESS)
    private String address;
    private String announcements;
    @SerializedName(TerminologyStrings.CART)
    private String cart;
    @SerializedName(TerminologyStrings.CUSTOM_ORDER)
    private String customOrder;
    private String editOrder;
    @SerializedName(TerminologyStrings.GIFT_CARD)
    private String giftCard;
    @SerializedName(TerminologyStrings.HOME_DELIVERY)
    private String homeDelivery;
    @SerializedName(TerminologyStrings.ITEMS)
    private String items;
    @SerializedName(TerminologyStrings.LOYALTY_POINTS)
    private String loyaltyPoints;
    /**
     * The field name is plural while its key comes from the NOTIFICATION constant;
     * getNotifications(boolean) is its only getter, so the raw stored form is never handed out.
     */
    @SerializedName(TerminologyStrings.NOTIFICATION)
    private String notifications;
    @SerializedName(TerminologyStrings.ORDERS)
    private String orders;
    @SerializedName(TerminologyStrings.PAYMENT)
    private String payment;
    @SerializedName(TerminologyStrings.PRODUCT)
    private String product;
    @SerializedName(TerminologyStrings.PRODUCTS)
    private String products;
    /**
     * referral, reorder and rewards, like announcements and editOrder, have no annotation, so
     * their JSON keys are exactly these field names.
     */
    private String referral;
    private String reorder;
    private String rewards;
    @SerializedName(TerminologyStrings.SELFPICKUP_SELFPICKUP)
    private String selfPickup;
    @SerializedName(TerminologyStrings.STORE)
    private String store;
    @SerializedName(TerminologyStrings.WALLET)
    private String wallet;

    public String getAddress() {
        return address;
    }

    public String getAnnouncements() {
        return announcements;
    }

    public String getCart() {
        return cart;
    }

    /**
     * Example: a stored cart term "basket" gives "Basket" with true and "basket" with false, while
     * getCart() with no argument returns it untouched.
     */
    public String getCart(boolean upperCaseFirst) {
        return firstLetter(cart, upperCaseFirst);
    }

    public String getCustomOrder() {
        return customOrder;
    }

    public String getEditOrder() {
        return editOrder;
    }

    public String getGiftCard() {
        return giftCard;
    }

    public String getHomeDelivery() {
        return homeDelivery;
    }

    public String getItems(boolean upperCaseFirst) {
        return firstLetter(items, upperCaseFirst);
    }

    public String getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public String getNotifications(boolean upperCaseFirst) {
        return firstLetter(notifications, upperCaseFirst);
    }

    public String getOrders() {
        return orders;
    }

    public String getPayment(boolean upperCaseFirst) {
        return firstLetter(payment, upperCaseFirst);
    }

    public String getProduct() {
        return product;
    }

    public String getProducts() {
        return products;
    }

    public String getReferral(boolean upperCaseFirst) {
        return firstLetter(referral, upperCaseFirst);
    }

    public String getReorder() {
        return reorder;
    }

    public String getRewards() {
        return rewards;
    }

    public String getSelfPickup() {
        return selfPickup;
    }

    public String getStore() {
        return store;
    }

    public String getStore(boolean upperCaseFirst) {
        return firstLetter(store, upperCaseFirst);
    }

    public String getWallet() {
        return wallet;
    }

    /**
     * Only the first char changes and the rest is kept as it is, so "MY orders" with false becomes
     * "mY orders". The no-argument toUpperCase and toLowerCase use the device's default locale, so
     * letters such as i can map differently on some locales.
     */
    public static String firstLetter(String term, boolean upperCase) {
        // Null and empty terms pass through unchanged; without this check, substring(0, 1) on an
        // empty string would throw.
        if (term == null || term.isEmpty()) {
            return term;
        }
        String first = term.substring(0, 1);
        return (upperCase ? first.toUpperCase() : first.toLowerCase()) + term.substring(1);
    }
}
