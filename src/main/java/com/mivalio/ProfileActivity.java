/*
 * Adds nothing to PlainActivity, so the screen is titled ProfileActivity.
 */
package com.mivalio;

public class ProfileActivity extends PlainActivity {
}
