package com.mivalio.models.alltaskdata;

/** A customization option (custId = its customizeOptionId) chosen on an order line. */
public class Customization {
    /**
     * Boxed like customizeOptionId; compare with equals, and it may be null.
     */
    private Integer custId;

    public Integer getCustId() {
        return custId;
    }
}
