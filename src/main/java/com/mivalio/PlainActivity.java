package com.mivalio;

import android.os.Bundle;
import android.widget.TextView;

/**
 * A screen that the home screen opens and that shows only its name.
 */
public class PlainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is the runtime class's simple name, so each empty subclass labels itself.
        setContentView(R.layout.activity_plain);
        ((TextView) findViewById(R.id.tvTitle)).setText(getClass().getSimpleName());
    }
}
