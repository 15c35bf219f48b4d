/*
 * Drives the splash activity under Robolectric against the Firebase stubs. Each test either points
 * the firebase.stub.file property at a temporary path or serves apps through Journeys, then builds
 * Splash. It then checks ShadowLog messages, the promo grid, the games card and the intents the
 * screen starts. Grid checks read the text1 view of each laid-out child. Token checks must first
 * wait for Utils' background thread and then drain the main looper.
 */
package com.torvivan.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivan.utils.push_service.FirebaseBroadcastReceiver;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import util.Utils;

/** The start of the app and the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This runs after every test, because tests here set firebase.stub.file and serve files
     * through Journeys. Every Firebase stub reads that JVM-wide property on each call.
     */
    @After
    public void restoreServer() {
        Journeys.restoreServer();
    }

    /**
     * Matching by prefix lets a message with a variable tail, such as the token, still match.
     */
    private static boolean logged(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(prefix));
    }

    /**
     * setup() takes Splash through create, start, resume and visible, so its views are laid out
     * and can be read.
     */
    private static Splash start() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    /**
     * Only children the grid has laid out are read, so this lists what is on screen. A failed
     * fetch gives an empty list.
     */
    private static List<String> appNames(Splash splash) {
        RecyclerView grid = splash.findViewById(R.id.crossPromoRecyclerView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        return names;
    }

    /** The token is asked for on Utils' background thread and its answer handled on the main one. */
    private static void awaitTokenRequests() throws InterruptedException {
        CountDownLatch asked = new CountDownLatch(1);
        // Waits up to five seconds for a task queued on Utils after the app's request. The assert
        // fails the test if the task never runs.
        Utils.execute(asked::countDown);
        assertTrue(asked.await(5, TimeUnit.SECONDS));
        // Runs the main-looper tasks the token answer posted, so its log lines exist before the
        // test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartSubscribesToTopicAndLogsToken() throws InterruptedException {
        // No activity has been built yet, so the subscription must have been logged during
        // application start.
        assertTrue(logged("FirebaseMessaging", "Subscribed to topic EnglishKidsApp"));
        awaitTokenRequests();
        // The stub's token is a random UUID, so only the prefix is checked. A literal null after
        // it would mean the request failed.
        assertTrue(logged("HindiStories", "FirebaseMessaging Token: "));
        assertFalse(logged("HindiStories", "FirebaseMessaging Token: null"));
    }

    @Test
    public void offlineStartGoesOnWithoutAToken() throws InterruptedException {
        // This file is never created, so FirebaseMessaging.getToken sees it as unreadable and
        // fails as offline.
        System.setProperty("firebase.stub.file", new File(folder.getRoot(), "offline.json").getPath());
        // Application start is run again under the new property, because the start Robolectric
        // already ran used the default server file.
        RuntimeEnvironment.getApplication().onCreate();
        awaitTokenRequests();
        // The grid still shows, so a failed token request does not block the splash screen.
        assertTrue(start().findViewById(R.id.crossPromoRecyclerView).isShown());
    }

    @Test
    public void otherAppsAreFetchedCachedForSevenDaysAndOpen() throws Exception {
        File server = folder.newFile();
        Journeys.serve(server, false, "Alpha", "Beta");
        Splash first = start();
        assertEquals(List.of("Alpha", "Beta"), appNames(first));
        assertEquals(View.GONE, first.findViewById(R.id.gamezopCardView).getVisibility());
        RecyclerView grid = first.findViewById(R.id.crossPromoRecyclerView);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());

        // Tapping the second tile starts a VIEW intent for that app's link.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://example.com/1", store.getDataString());

        // The server now holds only Gamma, yet the grid still shows the cached pair. So the second
        // start did not fetch.
        Journeys.serve(server, false, "Gamma");
        assertEquals(List.of("Alpha", "Beta"), appNames(start()));

        // Backdates the saved stamp to eight days ago, one day past the seven-day limit. The next
        // start therefore fetches again and shows Gamma.
        RuntimeEnvironment.getApplication().getSharedPreferences("other_apps_data", Context.MODE_PRIVATE)
                .edit().putLong("saved_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit();
        assertEquals(List.of("Gamma"), appNames(start()));
    }

    @Test
    public void unreadableServerIsLoggedAndLeavesTheGridEmpty() {
        // With the file missing, DatabaseReference fails to open it and calls onCancelled. Splash
        // logs that and leaves the grid empty.
        System.setProperty("firebase.stub.file", new File(folder.getRoot(), "missing.json").getPath());
        Splash splash = start();
        assertEquals(List.of(), appNames(splash));
        assertTrue(logged("HindiStories", "Failed to load Data."));
    }

    @Test
    public void gamesFlagShowsEitherTheGamesCardOrTheGrid() throws Exception {
        Journeys.serve(folder.newFile(), true, "Alpha");
        boolean sawCard = false, sawGrid = false;
        // Which view appears varies from start to start. The loop starts up to 40 times and stops
        // once both outcomes are seen, and the test fails if either never appears.
        for (int i = 0; i < 40 && !(sawCard && sawGrid); i++) {
            Splash splash = start();
            View card = splash.findViewById(R.id.gamezopCardView);
            // The placeholder text tells which outcome this start took.
            if ("Play Games".contentEquals(((TextView) splash.findViewById(R.id.textPlaceholder)).getText())) {
                sawCard = true;
                assertEquals(View.GONE, splash.findViewById(R.id.crossPromoRecyclerView).getVisibility());
                card.performClick();
                assertEquals(splash.getString(R.string.games_url),
                        shadowOf(splash).getNextStartedActivity().getDataString());
            } else {
                sawGrid = true;
                assertEquals(View.GONE, card.getVisibility());
                assertEquals(List.of("Alpha"), appNames(splash));
            }
        }
        assertTrue(sawCard && sawGrid);
    }

    @Test
    public void playAndTheViewOpenHomeAndBackLeaves() {
        // Both the play button and newView must start MainActivity and finish the splash.
        for (int view : new int[]{R.id.ply, R.id.newView}) {
            Splash splash = start();
            splash.findViewById(view).performClick();
            assertEquals(MainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
        Splash splash = start();
        // Back finishes the splash as well.
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void notificationStartTellsTheReceiver() {
        // The from extra marks this start as coming from a topic notification.
        Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), Splash.class)
                .putExtra("from", "/topics/HindiKidsStories");
        Robolectric.buildActivity(Splash.class, fromNotification).setup();
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(FirebaseBroadcastReceiver.class.getName(), sent.get(0).getComponent().getClassName());
        // The receiver's log line appears only after the main looper is idled, which is where the
        // broadcast is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("HindiStories", "App opened from a notification"));
    }
}
