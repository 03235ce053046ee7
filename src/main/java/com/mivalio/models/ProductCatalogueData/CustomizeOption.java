/*
 * Most fields are read through getters only; isMultiSelect, customizeItemPos and the row fields
 * isItem, isCustomizeItem and longDescription have setters, and those last three have no getters
 * in this class.
 */
package com.mivalio.models.ProductCatalogueData;

/**
 * An option of a customization group, priced by customizePrice. The app also uses it as a row of
 * the customization list (isItem, isCustomizeItem, longDescription, customizeItemPos).
 */
public class CustomizeOption {
    /**
     * Boxed; it is the key a CustomizeItemSelected stores and the catalogue price sum looks up
     * with contains, which compares by equals.
     */
    private Integer customizeOptionId;
    /**
     * Added once per chosen option to an entry's customization total.
     */
    private double customizePrice;
    private int isDefault;
    private int isMultiSelect;
    private int isItem;
    private int isCustomizeItem;
    private int customizeItemPos;
    private String longDescription;

    public Integer getCustomizeOptionId() {
        return customizeOptionId;
    }

    public double getCustomizePrice() {
        return customizePrice;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public int getIsMultiSelect() {
        return isMultiSelect;
    }

    public void setIsMultiSelect(int isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    public void setIsItem(int isItem) {
        this.isItem = isItem;
    }

    public void setIsCustomizeItem(int isCustomizeItem) {
        this.isCustomizeItem = isCustomizeItem;
    }

    public int getCustomizeItemPos() {
        return customizeItemPos;
    }

    public void setCustomizeItemPos(int customizeItemPos) {
        this.customizeItemPos = customizeItemPos;
    }

    public void setLongDescription(String longDescription) {
        this.longDescription = longDescription;
    }
}
