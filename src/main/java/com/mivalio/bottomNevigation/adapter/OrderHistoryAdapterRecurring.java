/*
 * Fills a RecyclerView with recurring-order rows, reading only the first Data element of each
 * order group. Each bind sets a status badge and a price using the same hide rules as the main
 * order-history adapter, without a badge background, reorder button or click handling.
 */
package com.mivalio.bottomNevigation.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.appdata.Constants;
import com.mivalio.appdata.StorefrontCommonData;
import com.mivalio.models.alltaskdata.Data;
import com.mivalio.models.userdata.Datum;
import com.mivalio.utility.UIManager;
import com.mivalio.utility.Utils;

import java.util.ArrayList;

public class OrderHistoryAdapterRecurring extends RecyclerView.Adapter<OrderHistoryAdapterRecurring.ViewHolder> {

    public interface Callback {
    }

    /**
     * Each inner list is one order. Element 0 must exist for every group.
     */
    private ArrayList<ArrayList<Data>> dataList;
    private Activity activity;

    public OrderHistoryAdapterRecurring(Activity activity, ArrayList<ArrayList<Data>> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public OrderHistoryAdapterRecurring.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_all_ruccring_task, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OrderHistoryAdapterRecurring.ViewHolder holder, final int position) {

        // The row's adapter position is used to pick the group, and its first entry supplies every
        // shown value.
        Data data = dataList.get(holder.getAdapterPosition()).get(0);

        // && binds before ||, so the badge is hidden for business type 2 with pd_or_appointment 2,
        // for any show status other than 1, or for job status -1.
        if (data.getBusinessType() == 2 && data.getPd_or_appointment() == 2 || data.getShowStatus() != 1 || data.getJobStatus() == -1) {
            holder.tvOrderStatus.setVisibility(View.GONE);
        } else {
            holder.tvOrderStatus.setVisibility(View.VISIBLE);
            // The label and text colour are both looked up from the job status value.
            holder.tvOrderStatus.setText(Constants.TaskStatus.getTaskStatusByValue(data.getJobStatus()).getPassive(activity));
            holder.tvOrderStatus.setTextColor(activity.getResources().getColor(Constants.TaskStatus.getColorRes(data.getJobStatus())));
        }
        holder.tvOrderId.setText(data.getJobId() + "");

        // The price is hidden only when the first form setting disables prices and the total is at
        // most zero. For example, prices off with a total of 0 hides it, while a total of 3 shows
        // it.
        if (((Datum) StorefrontCommonData.getUserData().getData().getFormSettings().get(0)).getShowProductPrice().intValue() == 0 && Double.valueOf(data.getTotalAmount()) <= 0.0) {
            holder.tvOrderPrice.setVisibility(View.GONE);
        } else {
            holder.tvOrderPrice.setVisibility(View.VISIBLE);
            holder.tvOrderPrice.setText(UIManager.getCurrency(Utils.getCurrencySymbol() + data.getTotalAmount()));
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Holds the row views found once per inflated layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOrderId, tvOrderStatus, tvOrderPrice, tvOrderTime;

        public ViewHolder(View v) {
            super(v);

            tvOrderId = v.findViewById(R.id.tvOrderId);
            tvOrderStatus = v.findViewById(R.id.tvOrderStatus);
            tvOrderTime = v.findViewById(R.id.tvOrderTime);
            tvOrderPrice = v.findViewById(R.id.tvOrderPrice);
        }
    }
}
