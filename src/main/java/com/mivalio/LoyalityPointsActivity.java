/*
 * Adds nothing to PlainActivity, so the screen is titled LoyalityPointsActivity.
 */
package com.mivalio;

public class LoyalityPointsActivity extends PlainActivity {
}
