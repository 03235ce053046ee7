/*
 * Each query first fills the two maps from the form settings, then answers from them. Card methods
 * are keyed by name, and all others by type.
 */
package com.mivalio.appdata;

import com.mivalio.models.userdata.PaymentMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Sorts the form settings' payment methods by type; the maps are built on first use and kept
 * until cleared.
 */
public class PaymentMethodsClass {

    private static HashMap<String, PaymentMethod> cardPaymentMethods = new HashMap<>();
    private static HashMap<String, PaymentMethod> otherPaymentMethods = new HashMap<>();

    private static void fillPaymentHashMaps() {
        // Any non-empty map counts as filled, so later form settings are ignored until
        // clearPaymentHashMaps runs. A null or empty method list leaves both maps empty, so the
        // next call tries again.
        if (!cardPaymentMethods.isEmpty() || !otherPaymentMethods.isEmpty())
            return;
        ArrayList<PaymentMethod> methods = StorefrontCommonData.getFormSettings().getPaymentMethods();
        if (methods == null)
            return;
        for (PaymentMethod method : methods) {
            if ("card".equals(method.getType()))
                cardPaymentMethods.put(method.getName(), method);
            else
                otherPaymentMethods.put(method.getType(), method);
        }
    }

    public static void clearPaymentHashMaps() {
        cardPaymentMethods.clear();
        otherPaymentMethods.clear();
    }

    public static Set<String> getCardPaymentMethodsKeySet() {
        fillPaymentHashMaps();
        return cardPaymentMethods.keySet();
    }

    public static boolean isInAppWalletPaymentEnabled() {
        fillPaymentHashMaps();
        return otherPaymentMethods.containsKey("wallet");
    }

    public static boolean isPaytmEnabled() {
        fillPaymentHashMaps();
        return otherPaymentMethods.containsKey("paytm");
    }
}
