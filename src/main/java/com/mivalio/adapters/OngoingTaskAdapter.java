/*
 * Serves one page per entry of the orders list. Each page is a single inflated TextView that is
 * both the page view and its key object. instantiateItem adds it to the container and destroyItem
 * removes it.
 */
package com.mivalio.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.OnGoingOrdersData.OnGoingOrderData;

import java.util.ArrayList;

/**
 * A page per ongoing order: its number, store and status.
 */
public class OngoingTaskAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<OnGoingOrderData> orders;

    public OngoingTaskAdapter(Activity activity, ArrayList<OnGoingOrderData> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as the page's key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        OnGoingOrderData order = orders.get(position);
        TextView tvOngoingOrder = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_ongoing_order, container, false);
        // The lookup gives null for a status number outside the enum, and the status part is then
        // left off; order 42 at store Cafe with status 2 reads as the orders term, then " #42 ·
        // Cafe · " and the successful text.
        Constants.TaskStatus status = Constants.TaskStatus.getTaskStatusByValue(order.getJobStatus());
        tvOngoingOrder.setText(StorefrontCommonData.getTerminology().getOrders() + " #" + order.getJobId() + " · " + order.getStoreName()
                + (status == null ? "" : " · " + status.getPassive(activity)));
        container.addView(tvOngoingOrder);
        return tvOngoingOrder;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
