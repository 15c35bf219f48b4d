/*
 * Launches the app the way its manifest declares rather than by naming a class. It resolves the
 * MAIN/LAUNCHER activity through the package manager, builds it with the launch intent and taps
 * play. It then builds whichever activity that tap started. Nothing is asserted, so the test fails
 * only if a step throws and otherwise just prints the home screen's rows.
 */
package com.torvivan.hindistories;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher would, with Robolectric as its host: the MAIN/LAUNCHER activity,
 * then a tap on play, and prints the titles that the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity follows the manifest, so a change of launch activity needs no edit here.
        // If nothing matches, the null fails at the next line.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        Class<? extends Activity> splashClass =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launch).setup().get();
        // Robolectric does not start the next activity by itself. The tap only queues its intent
        // on the shadow, so the home activity is built here from that intent's component.
        splash.findViewById(R.id.ply).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        System.out.println("Home screen of " + home.getTitle() + ":");
        // Only rows that have been laid out are printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.list_txt)).getText());
        }
    }
}
