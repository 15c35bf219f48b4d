/*
 * Writes debug messages under the single HindiStories log tag.
 */
package helper;

import android.util.Log;

public class LogHelper {
    public static final String TAG = "HindiStories";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
