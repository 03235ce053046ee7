/*
 * Gives subclasses mActivity, set to the activity itself in onCreate, for use inside anonymous
 * callbacks where this means the callback.
 */
package com.mivalio;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }
}
