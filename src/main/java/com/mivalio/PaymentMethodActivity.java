/*
 * Adds nothing to PlainActivity, so the screen is titled PaymentMethodActivity.
 */
package com.mivalio;

public class PaymentMethodActivity extends PlainActivity {
}
