/*
 * Adds nothing to PlainActivity, so the screen is titled WalletDetailsActivity.
 */
package com.mivalio;

public class WalletDetailsActivity extends PlainActivity {
}
