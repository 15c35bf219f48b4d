/*
 * Drives the favourite flow through real screens under Robolectric. It stars stories, lists them
 * in Favourite_list and FavouriteRecipe, opens, shares and deletes them, and also checks
 * FavouriteDatabase directly. Journeys.openStory takes the 0-based tile and row, while
 * StoryDatabase takes a 1-based category, so category 2, row 1 is compared with getStoryText(3,
 * 1).
 */
package com.torvivan.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torvivan.adapters.Recipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import data.StoryDatabase;
import favourites.FavouriteDatabase;

/** The star, the favourites and both screens that list them. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Titles of the two stories that starMonkeyAndBird stars: category 0, row 0 and category 2,
     * row 1.
     */
    private static final String MONKEY = "बंदर की टोपी", BIRD = "चिड़िया का गाना";

    private static void starMonkeyAndBird() {
        // Only the first star's toast is checked; the second star is clicked the same way.
        Journeys.openStory(0, 0).findViewById(R.id.checkBox).performClick();
        assertEquals("Recipe is added to favourite", ShadowToast.getTextOfLatestToast());
        Journeys.openStory(2, 1).findViewById(R.id.checkBox).performClick();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void longPressAndDelete(Activity screen, int row, int menuRes) {
        ListView rows = screen.findViewById(R.id.listview);
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(row), row, row);
        RoboMenu menu = new RoboMenu(screen);
        // The RoboMenu is inflated from the screen's own menu resource, so item 0 is the entry the
        // screen handles.
        screen.getMenuInflater().inflate(menuRes, menu);
        assertTrue(screen.onContextItemSelected(menu.getItem(0)));
    }

    private static int rowCount(Activity screen) {
        return ((ListView) screen.findViewById(R.id.listview)).getAdapter().getCount();
    }

    @Test
    public void starredStoriesAreListedOpenedDeletedAndUnstarred() {
        starMonkeyAndBird();
        Favourite_list list = start(Favourite_list.class, null);
        ListView rows = list.findViewById(R.id.listview);
        // Rows follow the order in which the stars were added.
        assertEquals(2, rowCount(list));
        assertEquals(MONKEY, rows.getAdapter().getItem(0));
        assertEquals(BIRD, rows.getAdapter().getItem(1));
        assertNotNull(((ImageView) rows.getChildAt(1).findViewById(R.id.list_img)).getDrawable());
        // Opening row 1 must show the bird story's text from the stories database.
        Recipe_Details bird = start(Recipe_Details.class, Journeys.tapRow(list, 1));
        assertEquals(new StoryDatabase(bird).getStoryText(3, 1),
                ((TextView) bird.findViewById(R.id.txtkruti)).getText().toString());

        longPressAndDelete(list, 0, R.menu.context_menu);
        // Deleting finishes the list screen and restarts it; the next started intent rebuilds it
        // with one row left.
        assertTrue(list.isFinishing());
        Favourite_list reloaded = start(Favourite_list.class, shadowOf(list).getNextStartedActivity());
        assertEquals(1, rowCount(reloaded));
        assertEquals(BIRD, ((ListView) reloaded.findViewById(R.id.listview)).getAdapter().getItem(0));

        View star = Journeys.openStory(2, 1).findViewById(R.id.checkBox);
        // The star's background resource shows its state: starred while the story is a favourite,
        // stargray after unstarring.
        assertEquals(R.drawable.starred, shadowOf(star.getBackground()).getCreatedFromResId());
        star.performClick();
        assertEquals(R.drawable.stargray, shadowOf(star.getBackground()).getCreatedFromResId());
        assertEquals("Recipe is removed from favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rowCount(start(Favourite_list.class, null)));
        // Unstarring takes the story out of the older store too; the list's Delete does not.
        assertEquals(Set.of("000"), RuntimeEnvironment.getApplication()
                .getSharedPreferences("Kruti", Context.MODE_PRIVATE).getAll().keySet());
    }

    @Test
    public void olderFavouritesAreListedOpenedSharedAndDeleted() throws Exception {
        starMonkeyAndBird();
        FavouriteRecipe screen = start(FavouriteRecipe.class, null);
        ListView rows = screen.findViewById(R.id.listview);
        // Titles are collected into a set because this screen's row order is not asserted.
        Set<Object> titles = new HashSet<>();
        for (int row = 0; row < rowCount(screen); row++) {
            titles.add(rows.getAdapter().getItem(row));
            assertNotNull(rows.getChildAt(row).findViewById(R.id.list_img).getBackground());
        }
        assertEquals(Set.of(MONKEY, BIRD), titles);

        // Row 0 may be either story, so the expected text is picked from the title that the tap
        // sent in its value extra.
        Intent open = Journeys.tapRow(screen, 0);
        Recipe recipe = start(Recipe.class, open);
        String title = open.getStringExtra("value");
        StoryDatabase stories = new StoryDatabase(recipe);
        String text = title.equals(MONKEY) ? stories.getStoryText(1, 0) : stories.getStoryText(3, 1);
        assertEquals(title, recipe.getActionBar().getTitle());
        assertEquals(text, ((TextView) recipe.findViewById(R.id.txtkruti)).getText().toString());
        assertNotNull(((ImageView) recipe.findViewById(R.id.imgvw)).getDrawable());
        assertTrue(Journeys.shareIntent(recipe).getStringExtra(Intent.EXTRA_TEXT)
                .contains("details?id=com.torvivan.hindistories"));

        // Creates the shared-images folder with a file in it, so the test can see that back
        // deletes it.
        File shared = new File(Environment.getExternalStorageDirectory(), "Shared_Images");
        assertTrue(shared.mkdirs() && new File(shared, "story.png").createNewFile());
        recipe.onBackPressed();
        assertFalse(shared.exists());

        // This screen uses its own context menu resource and stays open, dropping to one row.
        longPressAndDelete(screen, 0, R.menu.contextmenu);
        assertEquals(1, rowCount(screen));
        // Deleting keeps the three older preference files in step, so each holds one entry for the
        // remaining story.
        for (String file : new String[]{"Favourite", "Kruti", "Images"}) {
            assertEquals(1, screen.getSharedPreferences(file, Context.MODE_PRIVATE).getAll().size());
        }
    }

    @Test
    public void noOlderFavouritesShowsAToast() {
        // With nothing starred, the older screen shows a toast instead of a list.
        start(FavouriteRecipe.class, null);
        assertEquals("No Favorite Items", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesTakeTheOneBasedCategoryAndKeepTheirOrder() {
        FavouriteDatabase favourites = new FavouriteDatabase(RuntimeEnvironment.getApplication());
        // checkFavourite(3, 1) looks up grid 2, list 1, which is not stored yet, so it returns 1.
        assertEquals(1, favourites.checkFavourite(3, 1));
        favourites.addFavourite(2, 1, BIRD);
        favourites.addFavourite(0, 2, MONKEY);
        // Adding the same pair again is ignored, so the lists keep two entries in the order they
        // were first added.
        favourites.addFavourite(2, 1, BIRD);
        assertEquals(0, favourites.checkFavourite(3, 1));
        // checkFavourite(2, 1) asks about grid 1, which was never added.
        assertEquals(1, favourites.checkFavourite(2, 1));
        assertEquals(List.of(BIRD, MONKEY), favourites.getFavouriteNames());
        assertEquals(List.of(2, 0), favourites.getGridPositions());
        assertEquals(List.of(1, 2), favourites.getListPositions());
        favourites.removeFavourite(2, 1);
        assertEquals(1, favourites.checkFavourite(3, 1));
        assertEquals(List.of(MONKEY), favourites.getFavouriteNames());
    }
}
