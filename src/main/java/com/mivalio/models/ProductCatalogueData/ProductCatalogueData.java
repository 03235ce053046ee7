/*
 * Mutable holder of a catalogue's products; setData stores the given list as is, null included.
 */
package com.mivalio.models.ProductCatalogueData;

import java.util.ArrayList;

/** The products of a merchant's catalogue. */
public class ProductCatalogueData {
    private ArrayList<Datum> data = new ArrayList<>();

    public ArrayList<Datum> getData() {
        return data;
    }

    public void setData(ArrayList<Datum> data) {
        this.data = data;
    }
}
