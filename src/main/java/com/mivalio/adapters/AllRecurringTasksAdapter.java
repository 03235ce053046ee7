package com.mivalio.adapters;

import android.app.Activity;

import com.mivalio.bottomNevigation.adapter.OrderHistoryAdapterRecurring;
import com.mivalio.models.allrecurringdata.Result;
import com.mivalio.models.alltaskdata.Data;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The recurring orders list: OrderHistoryAdapterRecurring over the live list of results, each
 * result a group of its own.
 */
public class AllRecurringTasksAdapter extends OrderHistoryAdapterRecurring {

    public AllRecurringTasksAdapter(Activity activity, final ArrayList<Result> results) {
        super(activity, new ArrayList<ArrayList<Data>>() {
            @Override
            public ArrayList<Data> get(int index) {
                // This builds a fresh one-element list on every call, so edits to it are not kept.
                return new ArrayList<Data>(Collections.singletonList(results.get(index)));
            }

            @Override
            public int size() {
                // The size follows results live, so later additions count without rebuilding the
                // adapter.
                return results.size();
            }
        });
    }
}
