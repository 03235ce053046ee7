package com.mivalio.models.userdata;

import java.io.Serializable;

/** A payment method the store takes, for example type "card", name "Stripe". */
public class PaymentMethod implements Serializable {
    /**
     * Field names are the JSON keys; renaming one stops it being read.
     */
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
