/*
 * Serves one page per image URL, loading each through GlideUtil with a placeholder and center
 * crop; the page view is its own key object. A tap looks up the banner at the same index in
 * bannersData. imagesList and the banner list must therefore be in the same order.
 */
package com.mivalio.bottomNevigation.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivalio.R;
import com.mivalio.bottomNevigation.activity.NavigationActivity;
import com.mivalio.interfaces.RestaurantListingInterface;
import com.mivalio.models.bannersData.Banner;
import com.mivalio.models.bannersData.BannersData;
import com.mivalio.utility.GlideUtil;

import java.util.ArrayList;

/**
 * A page per banner image; a tap hands the banner to the listener.
 */
public class BannerNewAdapter extends PagerAdapter {

    private final NavigationActivity activity;
    private final RestaurantListingInterface listener;
    private final ArrayList<String> imagesList;
    private final BannersData bannersData;

    public BannerNewAdapter(NavigationActivity activity, RestaurantListingInterface listener, ArrayList<String> imagesList, BannersData bannersData) {
        this.activity = activity;
        this.listener = listener;
        this.imagesList = imagesList;
        this.bannersData = bannersData;
    }

    /**
     * Returns the live list; after changing it, notifyDataSetChanged keeps getCount and the pages
     * in step.
     */
    public ArrayList<String> getImagesList() {
        return imagesList;
    }

    @Override
    public int getCount() {
        // The page count follows imagesList alone, so if the banner list is shorter, a tap on a
        // page past its end throws.
        return imagesList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView ivBanner = (ImageView) LayoutInflater.from(activity).inflate(R.layout.item_banner, container, false);
        new GlideUtil.GlideUtilBuilder(ivBanner).setPlaceholder(R.mipmap.image_placeholder).setCenterCrop(true)
                .setLoadItem(imagesList.get(position)).build();
        ivBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is built, so the banner is looked up by that
                // index.
                Banner banner = bannersData.getBanner().get(position);
                // Hands on the banner's storefront user id, the page index and the banner itself.
                listener.redirectToMerchant(banner.getStorefrontUserId(), position, banner);
            }
        });
        container.addView(ivBanner);
        return ivBanner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
