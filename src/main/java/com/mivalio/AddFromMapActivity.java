/*
 * Adds nothing to PlainActivity, so the screen is titled AddFromMapActivity.
 */
package com.mivalio;

public class AddFromMapActivity extends PlainActivity {
}
