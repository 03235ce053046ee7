package com.mivalio.models.alltaskdata;

import java.util.ArrayList;

/** A page of the customer's order history: a list of order groups. */
public class AllTaskResponse {
    private ArrayList<ArrayList<Data>> data = new ArrayList<>();

    public ArrayList<ArrayList<Data>> getData() {
        return data;
    }

    public void setData(ArrayList<ArrayList<Data>> data) {
        // A null argument becomes an empty outer list, so iteration needs no check.
        this.data = data != null ? data : new ArrayList<ArrayList<Data>>();
    }
}
