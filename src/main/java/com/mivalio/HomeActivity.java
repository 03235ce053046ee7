/*
 * Adds nothing to PlainActivity, so the screen is titled HomeActivity.
 */
package com.mivalio;

public class HomeActivity extends PlainActivity {
}
