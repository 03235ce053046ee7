/*
 * A mutable cart entry holding a restaurant item id, quantity, unit count, a total and a
 * customization price, and the per-group CustomizeItemSelected records. The prices are only stored
 * here and none is derived from the others, so setting quantity does not update totalPrice; the
 * catalogue Datum's option-price sum is computed from this entry's records.
 */
package com.mivalio.models.ProductCatalogueData;

import java.util.ArrayList;
import java.util.List;

/** One cart entry of a customizable product: quantity, prices and the chosen customizations. */
public class ItemSelected {
    private Integer restaurantItemId;
    private int quantity;
    private double totalPrice;
    private double customizationPrice;
    private int unitCount;
    private List<CustomizeItemSelected> customizeItemSelectedList = new ArrayList<>();

    public void setRestaurantItemId(Integer restaurantItemId) {
        this.restaurantItemId = restaurantItemId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double getCustomizationPrice() {
        return customizationPrice;
    }

    public void setCustomizationPrice(double customizationPrice) {
        this.customizationPrice = customizationPrice;
    }

    public void setUnitCount(int unitCount) {
        this.unitCount = unitCount;
    }

    public List<CustomizeItemSelected> getCustomizeItemSelectedList() {
        // A null field becomes a stored empty list, so records added through the returned list
        // stay on the entry.
        if (customizeItemSelectedList == null) {
            customizeItemSelectedList = new ArrayList<>();
        }
        return customizeItemSelectedList;
    }
}
