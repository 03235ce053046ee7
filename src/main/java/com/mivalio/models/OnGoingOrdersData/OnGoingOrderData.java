package com.mivalio.models.OnGoingOrdersData;

/** An order of the signed-in customer that is still under way. */
public class OnGoingOrderData {
    /**
     * Primitive fields: an absent value reads as 0, not null.
     */
    private int jobId;
    private int jobStatus;
    private String storeName;

    public int getJobId() {
        return jobId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public String getStoreName() {
        return storeName;
    }
}
