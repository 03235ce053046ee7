/*
 * Adds nothing to PlainActivity, so the screen is titled DynamicPagesActivity.
 */
package com.mivalio;

public class DynamicPagesActivity extends PlainActivity {
}
