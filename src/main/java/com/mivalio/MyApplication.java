/*
 * Keeps a static handle to the application object and writes tracking calls to the log under the
 * Analytics tag.
 */
package com.mivalio;

import android.app.Application;
import android.util.Log;

/**
 * The application. Screen and event tracking go to the log.
 */
public class MyApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void trackScreenView(String screenName) {
        Log.i("Analytics", "screen " + screenName);
    }

    public void trackEvent(String category, String action) {
        Log.i("Analytics", "event " + category + ": " + action);
    }
}
