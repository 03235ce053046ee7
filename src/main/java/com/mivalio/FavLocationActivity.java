/*
 * Adds nothing to PlainActivity, so the screen is titled FavLocationActivity.
 */
package com.mivalio;

public class FavLocationActivity extends PlainActivity {
}
