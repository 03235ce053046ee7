/*
 * An activity type that adds nothing to PlainActivity.
 */
package com.mivalio.filter;

import com.mivalio.PlainActivity;

public class FilterActivity extends PlainActivity {
}
