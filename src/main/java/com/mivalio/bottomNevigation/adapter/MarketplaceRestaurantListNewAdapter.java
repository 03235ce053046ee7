/*
 * Binds each storefront to a row of two TextViews: the name, and an info line. The info line is
 * built from the delivery, pickup and open flags using the loaded terminology. A row tap passes
 * the storefront's user id, the row's current position and an empty Banner to the listener, the
 * same callback the banner pager uses.
 */
package com.mivalio.bottomNevigation.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.interfaces.RestaurantListingInterface;
import com.mivalio.models.MarketplaceStorefrontModel.Datum;
import com.mivalio.models.bannersData.Banner;

import java.util.List;

/**
 * A row per storefront: its name, how it serves and whether it is open. A tap opens it.
 */
public class MarketplaceRestaurantListNewAdapter extends RecyclerView.Adapter<MarketplaceRestaurantListNewAdapter.ViewHolder> {

    private final Activity activity;
    private final List<Datum> storefronts;
    private final RestaurantListingInterface listener;

    public MarketplaceRestaurantListNewAdapter(Activity activity, List<Datum> storefronts, RestaurantListingInterface listener) {
        this.activity = activity;
        this.storefronts = storefronts;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_storefront, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Datum storefront = storefronts.get(position);
        holder.tvStoreName.setText(storefront.getStoreName());
        StringBuilder info = new StringBuilder();
        // Each service flag counts only when exactly 1; the separator goes in only when a term
        // already precedes it.
        if (storefront.getHomeDelivery() == 1)
            info.append(StorefrontCommonData.getTerminology().getHomeDelivery());
        if (storefront.getSelfPickup() == 1)
            info.append(info.length() > 0 ? " · " : "").append(StorefrontCommonData.getTerminology().getSelfPickup());
        // The open state always carries a leading separator: pickup only and closed reads as the
        // pickup term then " · Closed", and neither service gives just " · Open" or " · Closed".
        info.append(storefront.getIsStorefrontOpened() == 1 ? " · Open" : " · Closed");
        holder.tvStoreInfo.setText(info);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A list row has no banner, so a new, empty Banner is passed in its place.
                listener.redirectToMerchant(storefront.getStorefrontUserId(), holder.getAdapterPosition(), new Banner());
            }
        });
    }

    @Override
    public int getItemCount() {
        return storefronts.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvStoreName, tvStoreInfo;

        ViewHolder(View view) {
            super(view);
            tvStoreName = view.findViewById(R.id.tvStoreName);
            tvStoreInfo = view.findViewById(R.id.tvStoreInfo);
        }
    }
}
