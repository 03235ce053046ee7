/*
 * Callback taking a boxed storefront id, a position and a Banner.
 */
package com.mivalio.interfaces;

import com.mivalio.models.bannersData.Banner;

public interface RestaurantListingInterface {

    void redirectToMerchant(Integer storeFrontId, int position, Banner banner);
}
