/*
 * Declares only a callback that hands one marketplace storefront Datum to a listener.
 */
package com.mivalio.restorentListFragments;

import com.mivalio.models.MarketplaceStorefrontModel.Datum;

public class RestaurantListFragment {

    public interface MerchantCallback {
        void onFetchSingleMerchantData(Datum merchant);
    }
}
