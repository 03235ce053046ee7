/*
 * Holds a catalogue product's fields and, for the cart, its storefront, selected quantity and list
 * of ItemSelected entries, each carrying CustomizeItemSelected records. getCustomizeItemSelected
 * finds or adds the selection for one group inside one entry, and
 * getCustomizeItemsSelectedPriceForItemSelected walks an entry's selections against this product's
 * customizeItem groups to price them. Both read an entry's selections through
 * ItemSelected.getCustomizeItemSelectedList, which never returns null.
 */
package com.mivalio.models.ProductCatalogueData;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of a merchant's catalogue, and as a cart item also its storefront, the quantity chosen
 * and the customized entries (itemSelectedList).
 */
public class Datum {
    private Integer productId;
    private Integer userId;
    private Integer parentCategoryId;
    private double price;
    private String longDescription = "";
    private int unitCount;
    private int minProductquantity;
    private int maxProductquantity;
    private int inventoryEnabled;
    private int availableQuantity;
    private List<CustomizeItem> customizeItem = new ArrayList<>();
    /**
     * Assigned by reference, not copied, so edits to it, such as the pickup mode, are shared with
     * its other holders.
     */
    private com.mivalio.models.MarketplaceStorefrontModel.Datum storefrontData;
    private int selectedQuantity;
    private List<ItemSelected> itemSelectedList = new ArrayList<>();

    public Integer getProductId() {
        return productId;
    }

    public Integer getUserId() {
        return userId;
    }

    public Integer getParentCategoryId() {
        return parentCategoryId;
    }

    public double getPrice() {
        return price;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public int getUnitCount() {
        return unitCount;
    }

    public int getMinProductquantity() {
        return minProductquantity;
    }

    public int getMaxProductquantity() {
        return maxProductquantity;
    }

    public int getInventoryEnabled() {
        return inventoryEnabled;
    }

    public int getAvailableQuantity() {
        return availableQuantity;
    }

    public List<CustomizeItem> getCustomizeItem() {
        return customizeItem;
    }

    public com.mivalio.models.MarketplaceStorefrontModel.Datum getStorefrontData() {
        return storefrontData;
    }

    public void setStorefrontData(com.mivalio.models.MarketplaceStorefrontModel.Datum storefrontData) {
        this.storefrontData = storefrontData;
    }

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public List<ItemSelected> getItemSelectedList() {
        // A null field is replaced by a stored empty list, so additions to the returned list
        // persist on this product.
        if (itemSelectedList == null) {
            itemSelectedList = new ArrayList<>();
        }
        return itemSelectedList;
    }

    /**
     * The selection of the given group in the given entry (matched by customizeId); when there is
     * none, a new one is added to the entry if create is true, else null is returned.
     */
    public CustomizeItemSelected getCustomizeItemSelected(CustomizeItem item, boolean create, ItemSelected itemSelected) {
        // Linear search by customizeId using equals; a record with a null id is skipped, and the
        // first match wins if several exist.
        for (CustomizeItemSelected selected : itemSelected.getCustomizeItemSelectedList()) {
            if (selected.getCustomizeId() != null && selected.getCustomizeId().equals(item.getCustomizeId())) {
                return selected;
            }
        }
        if (!create) {
            return null;
        }
        // The new record starts with an empty option list and is already attached to the entry
        // when returned.
        CustomizeItemSelected selected = new CustomizeItemSelected(item.getCustomizeId());
        itemSelected.getCustomizeItemSelectedList().add(selected);
        return selected;
    }

    /** The sum of the prices of the options chosen in the given entry. */
    public double getCustomizeItemsSelectedPriceForItemSelected(ItemSelected itemSelected) {
        // Per-unit customization price, with no quantity applied. Example: the entry chose options
        // 11 and 12 of group 7, priced 1.5 and 2.0, while option 13 at 3.0 was not chosen, so the
        // sum is 3.5.
        double sum = 0;
        for (CustomizeItemSelected selected : itemSelected.getCustomizeItemSelectedList()) {
            for (CustomizeItem item : getCustomizeItem()) {
                if (selected.getCustomizeId() == null || !selected.getCustomizeId().equals(item.getCustomizeId())) {
                    continue;
                }
                // contains tests membership once per catalogue option, so an id listed twice in
                // the selection still adds its price once.
                for (CustomizeOption option : item.getCustomizeOptions()) {
                    if (selected.getCustomizeOptions().contains(option.getCustomizeOptionId())) {
                        sum += option.getCustomizePrice();
                    }
                }
            }
        }
        return sum;
    }
}
