/*
 * Records, for one customization group named by customizeId, the ids of the chosen options and a
 * defaultSelected flag.
 */
package com.mivalio.models.ProductCatalogueData;

import java.util.ArrayList;
import java.util.List;

/** The options chosen in one customization group (by customizeId) of a cart entry. */
public class CustomizeItemSelected {
    private Integer customizeId;
    /**
     * Holds option ids, which the price sum in the catalogue Datum matches against each
     * CustomizeOption's customizeOptionId; the list starts empty.
     */
    private List<Integer> customizeOptions = new ArrayList<>();
    private boolean defaultSelected;

    public CustomizeItemSelected(Integer customizeId) {
        this.customizeId = customizeId;
    }

    public Integer getCustomizeId() {
        return customizeId;
    }

    public List<Integer> getCustomizeOptions() {
        return customizeOptions;
    }

    public boolean isDefaultSelected() {
        return defaultSelected;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }
}
