package com.mivalio.models.alltaskdata;

import java.util.ArrayList;
import java.util.List;

/** One line of an order: the product and the customization options chosen for it. */
public class OrderDetails {
    private Product product;
    /**
     * Starts empty; each entry is an option chosen for this line's product.
     */
    private List<Customization> customizations = new ArrayList<>();

    public Product getProduct() {
        return product;
    }

    public List<Customization> getCustomizations() {
        return customizations;
    }
}
