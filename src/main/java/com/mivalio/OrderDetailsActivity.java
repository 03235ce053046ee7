/*
 * Adds nothing to PlainActivity, so the screen is titled OrderDetailsActivity.
 */
package com.mivalio;

public class OrderDetailsActivity extends PlainActivity {
}
