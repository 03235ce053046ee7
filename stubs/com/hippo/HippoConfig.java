/*
 * Stand-in for the Hippo chat SDK, which is not served by any package registry: it shows the
 * title of the screen it was asked to open in a Toast and does nothing more.
 */
package com.hippo;

import android.app.Activity;
import android.widget.Toast;

public class HippoConfig {

    private static final HippoConfig INSTANCE = new HippoConfig();
    private String userName;

    public static HippoConfig getInstance() {
        return INSTANCE;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void showConversations(Activity activity, String title) {
        Toast.makeText(activity, title + (userName == null ? "" : ": " + userName), Toast.LENGTH_SHORT).show();
    }

    public void openMobileCampaigns(Activity activity, MobileCampaignBuilder builder) {
        Toast.makeText(activity, builder.getTitle(), Toast.LENGTH_SHORT).show();
    }
}
