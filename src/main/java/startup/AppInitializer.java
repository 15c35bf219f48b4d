/*
 * A single startup hook that hands the application to AdManager.start.
 */
package startup;

import android.app.Application;

import ads.AdManager;

public class AppInitializer {
    /** Starts the ad network and loads the first interstitial. */
    public static void init(Application application) {
        AdManager.start(application);
    }
}
