/*
 * Checks the home screen under Robolectric: the grid of six tiles in two columns, the games card
 * switched on by a served config file, tile taps, the options menu and the information screen's
 * links, and back with the interstitial. The games test rewrites the served config, so the After
 * hook points Firebase back at its default data before the next test.
 */
package com.torvivan.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivan.adapters.Information;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

import ads.AdManager;

/** The home grid, its menu and back, and the information screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void restoreServer() {
        Journeys.restoreServer();
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsSixCategoriesInTwoColumns() {
        MainActivity home = start();
        assertEquals("हिंदी किड्स स्टोरी", home.getSupportActionBar().getTitle().toString().trim());
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // With the flag off, only the six category tiles are counted.
        assertEquals(6, grid.getAdapter().getItemCount());
        int[] titles = {R.string.menu1, R.string.menu2, R.string.menu3, R.string.menu4, R.string.menu5, R.string.menu6};
        for (int i = 0; i < 6; i++) {
            assertEquals(home.getString(titles[i]),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.list_txt)).getText().toString());
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.list_img)).getDrawable());
        }
    }

    @Test
    public void gamesFlagAddsAFullWidthGamesCard() throws Exception {
        // The games flag is served before the screen is built, because HomeAdapter reads it only
        // when it is constructed.
        Journeys.serve(folder.newFile(), true);
        MainActivity home = start();
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        assertEquals(7, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Each tile takes one of the two spans, and position 6, the card, takes both.
        assertEquals(1, spans.getSpanSize(5));
        assertEquals(2, spans.getSpanSize(6));
        // Tapping the card must start a view of games_url.
        grid.findViewHolderForAdapterPosition(6).itemView.performClick();
        assertEquals(home.getString(R.string.games_url), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void tileOpensItsCategoryAndStoresItsIndex() {
        MainActivity home = start();
        Intent list = Journeys.tapTile(home, 1);
        // Tile 1 sends position 1 and stores it as index, and the list screen takes the second
        // menu string as its title.
        assertEquals(1, list.getIntExtra("itempos", -1));
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(home).getInt("index", -1));
        RecipeList_Activity stories = Robolectric.buildActivity(RecipeList_Activity.class, list).setup().get();
        assertEquals(home.getString(R.string.menu2), stories.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void menuOpensFavouritesAndInformationWithItsLinks() {
        MainActivity home = start();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        assertEquals(Favourite_list.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        ((RoboMenuItem) menu.getItem(1)).click();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Information.class.getName(), info.getComponent().getClassName());

        Information screen = Robolectric.buildActivity(Information.class, info).setup().get();
        Spanned app = (Spanned) ((TextView) screen.findViewById(R.id.applink)).getText();
        Spanned web = (Spanned) ((TextView) screen.findViewById(R.id.weblink)).getText();
        assertTrue(app.getSpans(0, app.length(), URLSpan.class)[0].getURL().startsWith("https://play.google.com/store/apps/developer"));
        assertEquals("http://www.company.example/", web.getSpans(0, web.length(), URLSpan.class)[0].getURL());
    }

    @Test
    public void backShowsTheReadyAdThenFinishes() {
        MainActivity home = start();
        // An ad must be loaded before back so that the show path is taken.
        assertTrue(AdManager.isReady());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("Interstitial").stream()
                .anyMatch(log -> log.msg.startsWith("Interstitial shown")));
        // Closing the ad starts a reload, so a new ad is ready after the activity finishes.
        assertTrue(AdManager.isReady());
    }
}
