/*
 * Adds nothing to PlainActivity, so the screen is titled ReferActivity.
 */
package com.mivalio;

public class ReferActivity extends PlainActivity {
}
