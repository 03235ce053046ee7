/*
 * Wraps overridePendingTransition with platform animation pairs; each must be called right after
 * startActivity or finish to take effect.
 */
package com.mivalio.utility;

import android.app.Activity;

public class AnimationUtils {

    public static void BottonToTopTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void forwardTransition(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
