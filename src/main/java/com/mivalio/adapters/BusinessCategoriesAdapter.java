/*
 * Binds each category to a single TextView. It is styled filled with white text when its id equals
 * selectedId, and light with the theme colour otherwise. A tap can move the selection, redraws the
 * whole strip and reports the tap to the listener.
 */
package com.mivalio.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivalio.R;
import com.mivalio.models.businessCategoriesData.Result;

import java.util.ArrayList;

/**
 * The business categories strip; the selected one is filled in.
 */
public class BusinessCategoriesAdapter extends RecyclerView.Adapter<BusinessCategoriesAdapter.ViewHolder> {

    /**
     * Called on every tap, including taps that leave the selection where it was.
     */
    public interface BusinessCategoryListener {
        void onBusinessCategorySelected(int position, Result result, boolean isAllBusinessCategory);
    }

    private final Activity activity;
    private final ArrayList<Result> categories;
    /**
     * Null means no category is selected; onBindViewHolder compares it with each category's id.
     */
    private Integer selectedId;
    private final BusinessCategoryListener listener;

    public BusinessCategoriesAdapter(Activity activity, ArrayList<Result> categories, Integer selectedId, BusinessCategoryListener listener) {
        this.activity = activity;
        this.categories = categories;
        this.selectedId = selectedId;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder((TextView) LayoutInflater.from(activity).inflate(R.layout.item_business_category, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Result category = categories.get(position);
        // The null check comes first, so while selectedId is null every category is drawn
        // unselected.
        boolean selected = selectedId != null && selectedId == category.getId();
        holder.tvCategoryName.setText(category.getName());
        holder.tvCategoryName.setBackgroundResource(selected ? R.drawable.app_butto_round_corners_new_ui : R.drawable.app_button_round_corners_newui_light);
        holder.tvCategoryName.setTextColor(ContextCompat.getColor(activity, selected ? R.color.white : R.color.colorNewTheme));
        holder.tvCategoryName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A category whose custom-order flag is 1 does not take the selection, but the
                // listener below still hears of the tap.
                if (category.getIsCustomOrderActive() != 1) {
                    selectedId = category.getId();
                    notifyDataSetChanged();
                }
                // The position is read at tap time rather than captured at bind time, so it
                // follows later moves of the row; the last argument is true only when the
                // category's all-category flag is 1.
                listener.onBusinessCategorySelected(holder.getAdapterPosition(), category, category.getIs_all_category() == 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategoryName;

        ViewHolder(TextView view) {
            super(view);
            tvCategoryName = view;
        }
    }
}
