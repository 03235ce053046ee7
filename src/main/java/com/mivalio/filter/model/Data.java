package com.mivalio.filter.model;

import java.util.ArrayList;

/** The store-list filters: whether they are on, and each filter with its values. */
public class Data {
    private int isFiltersEnabled;
    /**
     * Starts empty, so a new instance has no filters rather than a null list.
     */
    private ArrayList<Result> result = new ArrayList<>();

    public int getIsFiltersEnabled() {
        return isFiltersEnabled;
    }

    public ArrayList<Result> getResult() {
        return result;
    }
}
