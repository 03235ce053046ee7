/*
 * Serializable wrapper around a list of storefronts.
 */
package com.mivalio.models.MarketplaceStorefrontModel;

import java.io.Serializable;
import java.util.ArrayList;

/** A list of storefronts. */
public class CityStorefrontsModel implements Serializable {
    private ArrayList<Datum> data = new ArrayList<>();

    public ArrayList<Datum> getData() {
        return data;
    }

    public void setData(ArrayList<Datum> data) {
        // Null becomes an empty list, so getData after setData never returns null.
        this.data = data != null ? data : new ArrayList<Datum>();
    }
}
