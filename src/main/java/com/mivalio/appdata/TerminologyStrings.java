/*
 * Holds string constants, most of them a single word written twice and joined by an underscore.
 * Every field declared in an interface is implicitly public, static and final, so callers read
 * them as TerminologyStrings.NAME without any instance, or by name alone in a class that
 * implements the interface.
 */
package com.mivalio.appdata;

/**
 * Turns off every compiler and lint warning for the whole interface.
 */
@SuppressWarnings("ALL")
public interface TerminologyStrings {

    String APP_NAME = "APP_NAME";
    String TERMINOLOGY = "TERMINOLOGY_TERMINOLOGY";
    /**
     * AMOUNT and QUANTITY hold the same string, so a comparison by value cannot tell one from the
     * other.
     */
    String AMOUNT = "123";
    String QUANTITY = "123";
    String CHECKOUT = "CHECKOUT_CHECKOUT";
    String PRODUCT = "PRODUCT_PRODUCT";
    String TIP = "TIP_TIP";
    String DATE = "DATE_DATE";


    String ITEMS = "ITEMS_ITEMS";
    String ORDER = "ORDER_ORDER";
    String PRODUCTS = "PRODUCTS_PRODUCTS";
    String CART = "CART_CART";
    String COUNT_COUNT = "COUNT_COUNT";


    String CUSTOMER = "CUSTOMER_CUSTOMER";
    String WALLET = "WALLET_WALLET";

    String ADDRESS = "ADDRESS_ADDRESS";
    String LANDMARK = "LANDMARK_LANDMARK";

    String NAME = "NAME_NAME";
    String UNIT_TYPE = "UNITTYPE_UNITTYPE";
    String CURRENCY_CURRENCY = "CURRENCY_CURRENCY";
    String ITEM = "ITEM_ITEM";
    String PAYMENT = "PAYMENT_PAYMENT";
    /**
     * Unlike most entries, TAKE_AWAY, SURGE_MSG and HOME_DELIVERY hold their own name once rather
     * than a doubled word.
     */
    String TAKE_AWAY = "TAKE_AWAY";
    /**
     * START__TEXT_SMALL differs from START__TEXT only in letter case, so a case-insensitive
     * comparison treats the two as equal.
     */
    String START__TEXT_SMALL = "starttext_starttext";
    String START__TEXT = "STARTTEXT_STARTTEXT";

    String SURGE_MSG = "SURGE_MSG";



    String PROJECTS = "PROJECTS_PROJECTS";



    String END_TIME = "ENDTIME_ENDTIME";
    String START_TIME = "STARTTIME_STARTTIME";


    String PICKUP = "PICKUP_PICKUP";
    String DELIVERY = "DELIVERY_DELIVERY";

    String MERCHANT = "MERCHANT_MERCHANT";
    String AGENT = "AGENT_AGENT";
    String NOTIFICATION = "NOTIFICATIONS_NOTIFICATIONS";
    String CUSTOM_ORDER = "CUSTOMORDER_CUSTOMORDER";
    String GIFT_CARD = "GIFTCARD_GIFTCARD";
    String MERCHANTS = "MERCHANTS_MERCHANTS";


    String BUY = "BUY_BUY";
    String SELFPICKUP_SELFPICKUP = "SELFPICKUP_SELFPICKUP";
    String HOME_DELIVERY = "HOME_DELIVERY";

    String LOYALTY_POINTS = "LOYALTYPOINTS_LOYALTYPOINTS";

    String REDEEM = "REDEEM_REDEEM";
    String SURGE = "SURGE_SURGE";
    String STORE = "STORE_STORE";
    String STORES = "STORES_STORES";
    String ORDERS = "ORDERS_ORDERS";
}
