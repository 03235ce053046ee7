/*
 * A screen class that adds no members, so all its behaviour comes from PlainActivity.
 */
package com.mivalio.modules.customerSubscription;

import com.mivalio.PlainActivity;

public class CustomerSubscriptionActivity extends PlainActivity {
}
