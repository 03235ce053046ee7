/*
 * Packs the store, location, storefront and edit-order details into intent extras and starts the
 * merchant catalogue for a result.
 */
package com.mivalio.appdata;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.modules.merchantCatalog.activities.MerchantCatalogActivity;

public class StorefrontConfig {

    /**
     * Opens the storefront's catalogue with everything it is given; its result comes back as 546.
     */
    public static void getAppCatalogueV2(Activity activity, String storeName, String logo, LatLng storeLatLng, LatLng deliveryLatLng,
                                         String address, Datum storefront, String selectedCategories, Integer categoryId,
                                         boolean isEditOrder, int jobId) {
        Intent intent = new Intent(activity, MerchantCatalogActivity.class);
        intent.putExtra("store_name", storeName);
        intent.putExtra("store_logo", logo);
        intent.putExtra("store_latlng", storeLatLng);
        intent.putExtra("delivery_latlng", deliveryLatLng);
        intent.putExtra("pickup_address", address);
        intent.putExtra("storefront_data", storefront);
        intent.putExtra("admin_catalogue_selected_categories", selectedCategories);
        // categoryId is an Integer, which picks the Serializable overload, so a null is stored as
        // null rather than unboxed.
        intent.putExtra("category_id", categoryId);
        intent.putExtra("is_edit_order", isEditOrder);
        intent.putExtra("job_id", jobId);
        // The catalogue's result comes back to this activity's onActivityResult with request code
        // 546.
        activity.startActivityForResult(intent, 546);
    }
}
