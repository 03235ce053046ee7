/*
 * Sums the selected quantities of the shared cart list into totalQuantity. It shows the count once
 * its view is built and whenever asked later.
 */
package com.mivalio.bottomNevigation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.appdata.Dependencies;
import com.mivalio.fragments.BaseFragment;
import com.mivalio.models.ProductCatalogueData.Datum;

/**
 * The search tab: shows how many products the cart holds.
 */
public class MarketPlaceSearchNewFragment extends BaseFragment {

    private TextView tvTotalQuantity;
    private int totalQuantity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        tvTotalQuantity = view.findViewById(R.id.tvTotalQuantity);
        // The view field is assigned first, so the count is shown as soon as the view is created.
        setTotalQuantity(true);
        return view;
    }

    /**
     * Recounts the cart's quantity and, when asked and the view exists, shows it.
     */
    public void setTotalQuantity(boolean show) {
        // Reset before summing, so repeated calls don't add up; the count is refreshed even when
        // show is false or the view is gone.
        totalQuantity = 0;
        for (Datum product : Dependencies.getSelectedProductsArrayList())
            totalQuantity += product.getSelectedQuantity();
        if (show && tvTotalQuantity != null)
            tvTotalQuantity.setText(getString(R.string.total_quantity, totalQuantity));
    }
}
