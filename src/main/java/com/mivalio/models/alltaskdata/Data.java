/*
 * A plain record of one order: ids, status codes and options as ints, amount, time, address and
 * coordinates as strings, and its order lines. All fields are read through getters only. The
 * recurring-order Result extends it without adding fields, so changes here reach both.
 */
package com.mivalio.models.alltaskdata;

import java.util.ArrayList;
import java.util.List;

/** An order (a task) of the customer. */
public class Data {
    private int jobId;
    private int jobStatus;
    private int editJobStatus;
    private int formId;
    /**
     * Boxed, unlike jobId, so it may be null; compare with equals.
     */
    private Integer merchantId;
    private int businessType;
    private int pd_or_appointment;
    private int showStatus;
    private int isCustomOrder;
    private int isMenuEnabled;
    private int delivery_method;
    private String jobPickupDatetime;
    /**
     * A string, not a number; callers must parse it before arithmetic.
     */
    private String totalAmount;
    private String jobAddress;
    private String jobLatitude;
    private String jobLongitude;
    /**
     * Each line pairs a Product with the customization ids chosen for it.
     */
    private List<OrderDetails> orderDetails = new ArrayList<>();

    public int getJobId() {
        return jobId;
    }

    public int getJobStatus() {
        return jobStatus;
    }

    public int getEditJobStatus() {
        return editJobStatus;
    }

    public int getFormId() {
        return formId;
    }

    public Integer getMerchantId() {
        return merchantId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public int getPd_or_appointment() {
        return pd_or_appointment;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getIsCustomOrder() {
        return isCustomOrder;
    }

    public int getIsMenuEnabled() {
        return isMenuEnabled;
    }

    public int getDelivery_method() {
        return delivery_method;
    }

    public String getJobPickupDatetime() {
        return jobPickupDatetime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getJobAddress() {
        return jobAddress;
    }

    public String getJobLatitude() {
        return jobLatitude;
    }

    public String getJobLongitude() {
        return jobLongitude;
    }

    public List<OrderDetails> getOrderDetails() {
        return orderDetails;
    }
}
