package com.mivalio.models.allrecurringdata;

import com.mivalio.models.alltaskdata.Data;

/** A recurring order (a subscription) of the customer: an order of the same shape as the history's. */
public class Result extends Data {
}
