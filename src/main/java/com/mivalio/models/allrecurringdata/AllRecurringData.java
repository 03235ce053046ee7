package com.mivalio.models.allrecurringdata;

import java.util.ArrayList;
import java.util.List;

/** A page of the customer's recurring orders. */
public class AllRecurringData {
    /**
     * Each Result is an order shaped like the history's Data.
     */
    private List<Result> result = new ArrayList<>();

    public List<Result> getResult() {
        return result;
    }
}
