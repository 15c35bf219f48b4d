/*
 * Holds one static activity reference; init replaces it and getActivity returns the last one set.
 */
package util;

import android.app.Activity;

/** Keeps the activity that the ads of AdManager's static calls are shown over. */
public class ActivityUtils {
    private static Activity activity;

    public static void init(Activity current) {
        activity = current;
    }

    public static Activity getActivity() {
        return activity;
    }
}
