/*
 * Static helpers: init starts a Remote Config fetch-and-activate and only logs a failure, and
 * openGames opens the games_url string resource as a VIEW intent.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.hindistories.R;

public class AppHelper {
    /** Fetches and activates Remote Config, so that its flags are current. */
    public static void init(Activity activity) {
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnFailureListener(e -> LogHelper.d("Remote config not fetched: " + e));
    }

    public static void openGames(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(context.getString(R.string.games_url))));
    }
}
