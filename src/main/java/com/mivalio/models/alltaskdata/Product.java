package com.mivalio.models.alltaskdata;

/** The product of an order line and its quantity. */
public class Product {
    /**
     * Boxed and possibly null; compare with equals.
     */
    private Integer productId;
    private int quantity;

    public Integer getProductId() {
        return productId;
    }

    public int getQuantity() {
        return quantity;
    }
}
