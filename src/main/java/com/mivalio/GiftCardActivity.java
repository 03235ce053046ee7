/*
 * Adds nothing to PlainActivity, so the screen is titled GiftCardActivity.
 */
package com.mivalio;

public class GiftCardActivity extends PlainActivity {
}
