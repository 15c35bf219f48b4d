/*
 * Shared helpers for the UI tests. serve and restoreServer set or clear the firebase.stub.file
 * system property and then refetch Remote Config, so the flags are current before an activity is
 * built. The tap helpers click a view and return the intent the activity started, which the caller
 * feeds to Robolectric to build the next screen.
 */
package com.torvivan.hindistories;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ActivityChooserModel;
import android.widget.ListView;
import android.widget.ShareActionProvider;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** What the tests share: the stand-ins' server file, and the user's way to a story. */
final class Journeys {
    /** Points the Firebase stand-ins at a file holding these apps and games flag. */
    static void serve(File file, boolean games, String... apps) throws IOException {
        // With apps "A" and "B" this builds "app0" named A with a link ending in /0 and "app1"
        // named B ending in /1, separated by a comma.
        StringBuilder tree = new StringBuilder();
        for (int i = 0; i < apps.length; i++) {
            tree.append(i == 0 ? "" : ",").append("\"app").append(i).append("\":{\"name\":\"")
                    .append(apps[i]).append("\",\"link\":\"https://example.com/").append(i).append("\"}");
        }
        // The JSON holds the apps under database, HindiStories, OtherApp and holds the games flag
        // under remoteConfig.
        Files.write(file.toPath(), ("{\"database\":{\"HindiStories\":{\"OtherApp\":{" + tree
                + "}}},\"remoteConfig\":{\"show_gamezop_cards\":" + games + "}}").getBytes(UTF_8));
        System.setProperty("firebase.stub.file", file.getPath());
        // Refetches so that the new flag is active before any screen reads it.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    static void restoreServer() {
        System.clearProperty("firebase.stub.file");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    static Intent tapTile(Activity home, int position) {
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    static Intent tapRow(Activity activity, int row) {
        ListView rows = activity.findViewById(R.id.listview);
        // The row index serves as both the position and the id.
        rows.performItemClick(rows.getChildAt(row), row, row);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Home, the category's tile, then the story's row in the list. */
    static Recipe_Details openStory(int category, int row) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity list = Robolectric.buildActivity(RecipeList_Activity.class, tapTile(home, category))
                .setup().get();
        return Robolectric.buildActivity(Recipe_Details.class, tapRow(list, row)).setup().get();
    }

    /** Builds the activity's options menu and returns what its share provider would send. */
    static Intent shareIntent(Activity activity) {
        activity.openOptionsMenu();
        // Runs pending main-looper work so the share provider has set its intent before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ActivityChooserModel.get(activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME)
                .getIntent();
    }
}
