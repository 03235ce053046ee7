package com.mivalio.models.ProductCatalogueData;

import java.util.ArrayList;
import java.util.List;

/** A customization group of a product (for example "Size"); isCheckBox 1 allows several options. */
public class CustomizeItem {
    /**
     * Boxed and possibly null; selections are matched to groups by equals on this id.
     */
    private Integer customizeId;
    private int isCheckBox;
    private List<CustomizeOption> customizeOptions = new ArrayList<>();

    public Integer getCustomizeId() {
        return customizeId;
    }

    public int getIsCheckBox() {
        return isCheckBox;
    }

    public List<CustomizeOption> getCustomizeOptions() {
        return customizeOptions;
    }
}
