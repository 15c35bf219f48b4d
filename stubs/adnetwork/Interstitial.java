/*
 * Stand-in for the ad network behind ads.AdManager (ad services are not rebuilt here): an
 * interstitial that loads at once with no network and, when shown, reports that it was closed.
 */
package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class Interstitial {
    public interface LoadListener {
        void onLoaded(Interstitial ad);
    }

    public static void initialize(Context context) {
        Log.i("Interstitial", "Ad network started for " + context.getPackageName());
    }

    public static void load(Context context, LoadListener listener) {
        listener.onLoaded(new Interstitial());
    }

    public void show(Activity activity, Runnable onClosed) {
        Log.i("Interstitial", "Interstitial shown over " + activity.getLocalClassName());
        onClosed.run();
    }
}
