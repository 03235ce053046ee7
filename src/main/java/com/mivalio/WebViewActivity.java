/*
 * Adds nothing to PlainActivity, so the screen is titled WebViewActivity.
 */
package com.mivalio;

public class WebViewActivity extends PlainActivity {
}
