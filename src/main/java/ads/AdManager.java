/*
 * Keeps a single preloaded interstitial in static state that every AdManager shares. start must
 * run first: it stores the application context, initializes the network and requests an ad, and
 * the load callback fills the slot. show empties the slot before displaying the ad, and a new load
 * starts only after the caller's action runs on close. Instances only carry an activity for the
 * back-press path.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import adnetwork.Interstitial;
import util.ActivityUtils;

/** Holds one loaded interstitial at a time and loads the next once it has been shown. */
public class AdManager {
    private static Context appContext;
    private static Interstitial interstitial;
    private final Activity activity;

    private AdManager(Activity activity) {
        this.activity = activity;
    }

    public static AdManager from(Activity activity) {
        return new AdManager(activity);
    }

    public static void start(Context context) {
        appContext = context.getApplicationContext();
        Interstitial.initialize(appContext);
        load();
    }

    private static void load() {
        Interstitial.load(appContext, ad -> interstitial = ad);
    }

    public static boolean isReady() {
        return interstitial != null;
    }

    /** Shows the loaded interstitial, runs afterClose once it is closed and loads the next. */
    public static void show(Runnable afterClose) {
        Interstitial ad = interstitial;
        // The slot is cleared before the ad is shown, so isReady stays false until the next load
        // succeeds.
        interstitial = null;
        ad.show(ActivityUtils.getActivity(), () -> {
            afterClose.run();
            load();
        });
    }

    /** Back shows an interstitial when one is ready and finishes the activity once it closes. */
    public void handleBackPress() {
        if (isReady()) {
            show(activity::finish);
        } else {
            activity.finish();
        }
    }
}
