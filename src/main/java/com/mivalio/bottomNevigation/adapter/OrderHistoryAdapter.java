/*
 * Fills a RecyclerView with order-history rows, where each outer list entry is one order and only
 * its first Data element is read. onBindViewHolder sets three parts of each row from the job
 * status, business type and order flags: the status badge, the reorder or edit-order button, and
 * the price. Tapping a row opens the order details screen. Tapping the reorder button passes the
 * position, the data and an edit flag to the hosting OrderHistoryFragment. The activity supplies
 * colours, drawables and text, and it also launches the details transition.
 */
package com.mivalio.bottomNevigation.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.Dependencies;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.bottomNevigation.fragments.OrderHistoryFragment;
import com.mivalio.models.alltaskdata.Data;
import com.mivalio.models.userdata.Datum;
import com.mivalio.utility.DateUtils;
import com.mivalio.utility.Transition;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.ViewHolder> {

    public interface Callback {
    }

    /**
     * Each inner list is one order. Only element 0 is read, so every inner list must hold at least
     * one item.
     */
    private ArrayList<ArrayList<Data>> dataList;
    private Activity activity;
    /**
     * Reorder clicks reach the host only when this is an OrderHistoryFragment. With any other
     * fragment the button does nothing.
     */
    private Fragment fragment;
    public OrderHistoryAdapter(Activity activity, ArrayList<ArrayList<Data>> dataList, Fragment fragment) {
        this.activity = activity;
        this.dataList = dataList;
        this.fragment = fragment;
    }

    @Override
    public OrderHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_order_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapter.ViewHolder holder, final int pos) {
        Data data = dataList.get(holder.getAdapterPosition()).get(0);

        // Because && binds tighter than ||, the badge is hidden when business type and
        // pd_or_appointment are both 2, or when show status is not 1, or when job status is -1.
        // For example, type 1 with show status 1 and job status 2 shows the badge.
        if (data.getBusinessType() == 2 && data.getPd_or_appointment() == 2 || data.getShowStatus() != 1 || data.getJobStatus() == -1) {
            holder.tvOrderStatus.setVisibility(View.GONE);
        } else {
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            // Text, colour and background all come from the same job status value, so the three
            // always match.
            holder.tvOrderStatus.setText(Constants.TaskStatus.getTaskStatusByValue(data.getJobStatus()).getPassive(activity));
            holder.tvOrderStatus.setTextColor(ContextCompat.getColor(activity, Constants.TaskStatus.getColorRes(data.getJobStatus())));
            holder.tvOrderStatus.setBackgroundDrawable(activity.getResources().getDrawable(Constants.TaskStatus.getDrawableRes(data.getJobStatus())));
        }

        // Only these seven statuses can show the button. Any other status falls to the final else
        // and hides it.
        if ((data.getJobStatus() == Constants.TaskStatus.CANCELLED.value || data.getJobStatus() == Constants.TaskStatus.REJECTED.value ||
                data.getJobStatus() == Constants.TaskStatus.SUCCESSFUL.value || data.getJobStatus() == Constants.TaskStatus.FAILED.value ||
                data.getJobStatus() == Constants.TaskStatus.PENDING_STATUS.value || data.getJobStatus() == Constants.TaskStatus.DECLINED.value ||
                data.getJobStatus() == Constants.TaskStatus.DELIVERED.value)) {

            // The button is also limited to business type 1 orders that are not custom orders,
            // have menus disabled and are not in the laundry app.
            if (data.getBusinessType() == 1 && data.getIsCustomOrder() == 0 && data.getIsMenuEnabled() == 0 && !Dependencies.isLaundryApp()) {
                // A pending order with edit flag 1 gets the edit-order label. A pending order
                // without the flag hides the button, and any other listed status gets the reorder
                // label. Every branch sets visibility explicitly because recycled holders keep
                // their previous state.
                if (data.getJobStatus() == Constants.TaskStatus.PENDING_STATUS.value && data.getEditJobStatus() == 1) {
                    holder.tvReOrder.setText(StorefrontCommonData.getTerminology().getEditOrder());
                    holder.tvReOrder.setVisibility(View.VISIBLE);
                } else if (data.getJobStatus() != Constants.TaskStatus.PENDING_STATUS.value) {
                    holder.tvReOrder.setText(StorefrontCommonData.getTerminology().getReorder());
                    holder.tvReOrder.setVisibility(View.VISIBLE);
                } else {
                    holder.tvReOrder.setVisibility(View.GONE);
                }
            } else {
                holder.tvReOrder.setVisibility(View.GONE);
            }
        } else {
            holder.tvReOrder.setVisibility(View.GONE);
        }

        holder.tvOrderId.setText(data.getJobId() + "");
        // The pickup time is parsed with a pattern whose trailing Z is a quoted literal, then
        // reformatted to the orders display format.
        holder.tvOrderTime.setText(DateUtils.getInstance().parseDateAs(data.getJobPickupDatetime(),
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", UIManager.getDateTimeFormatOrders()));
        // The price is hidden only when the first form setting turns product prices off and the
        // total is zero or less. With prices off, a total of 0 hides it and a total of 5 shows it.
        // If prices are on, it always shows.
        if (((Datum) StorefrontCommonData.getUserData().getData().getFormSettings().get(0)).getShowProductPrice().intValue() == 0 && Double.valueOf(data.getTotalAmount()) <= 0.0) {
            holder.tvOrderPrice.setVisibility(View.GONE);
        } else {
            holder.tvOrderPrice.setVisibility(View.VISIBLE);
            holder.tvOrderPrice.setText(UIManager.getCurrency(Utils.getCurrencySymbol() + data.getTotalAmount()));
        }

        // The bind position is stored as a tag so the row click can look up its order group later.
        holder.llOrderDetailsLayout.setTag(pos);
        holder.llOrderDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                Bundle bundle = new Bundle();
                ArrayList<Data> model = dataList.get(position);
                // The details screen receives the job id, origin flag 1 and form id, all taken
                // from the group's first entry.
                bundle.putInt("job_id", model.get(0).getJobId());
                bundle.putInt("from", 1);
                bundle.putInt("form_id", model.get(0).getFormId());
                Transition.startActivity(activity, Transition.launchOrderDetailsActivity(), bundle, false);
            }
        });

        holder.tvReOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit flag passed here uses the same test that chose the edit-order label, so
                // the label and the action agree.
                if (fragment instanceof OrderHistoryFragment) {
                    ((OrderHistoryFragment)fragment).getMarketplaceStorefronts(pos, data, data.getJobStatus() == Constants.TaskStatus.PENDING_STATUS.value
                            && data.getEditJobStatus() == 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of an exception.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated layout so binds can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId, tvOrderStatus, tvOrderPrice, tvOrderTime, tvReOrder;
        private RelativeLayout llOrderDetailsLayout;

        public ViewHolder(View v) {
            super(v);
            llOrderDetailsLayout = v.findViewById(R.id.llOrderDetailsLayout);
            tvReOrder = v.findViewById(R.id.tvReOrder);
            tvOrderId = v.findViewById(R.id.tvOrderId);
            tvOrderStatus = v.findViewById(R.id.tvOrderStatus);
            tvOrderTime = v.findViewById(R.id.tvOrderTime);
            tvOrderPrice = v.findViewById(R.id.tvOrderPrice);
        }
    }
}
