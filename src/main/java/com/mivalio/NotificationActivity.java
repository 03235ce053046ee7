/*
 * Adds nothing to PlainActivity, so the screen is titled NotificationActivity.
 */
package com.mivalio;

public class NotificationActivity extends PlainActivity {
}
