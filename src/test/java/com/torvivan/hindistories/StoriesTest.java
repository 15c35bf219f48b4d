/*
 * Walks the story part of the app under Robolectric. A category list is opened from a tapped
 * MainActivity tile and its rows are compared with StoryDatabase, then stories are opened from the
 * list's intents. The tests check the info popup, the interstitial on every fifth tap,
 * text-to-speech control and sharing. Lists and rows count from 0, while StoryDatabase categories
 * count from 1, so list 3 pairs with getCategoryInfo(4). Ad and speech checks read the
 * Interstitial log and the TextToSpeech shadows.
 */
package com.torvivan.hindistories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.Locale;

import data.StoryDatabase;

/** The story lists, the story screen with speech and sharing, the story data. */
@RunWith(RobolectricTestRunner.class)
public class StoriesTest {
    /**
     * Builds MainActivity, taps the tile for the zero-based category, and builds the list from the
     * intent that tap started.
     */
    private static RecipeList_Activity openList(int category) {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(RecipeList_Activity.class, Journeys.tapTile(home, category)).setup().get();
    }

    @Test
    public void eachListShowsItsTitlesWithPictures() {
        StoryDatabase stories = new StoryDatabase(RuntimeEnvironment.getApplication());
        for (int category = 0; category < 5; category++) {
            ListView rows = openList(category).findViewById(R.id.listview);
            // The database counts categories from 1, so list 0 reads getTitles(1).
            List<String> titles = stories.getTitles(category + 1);
            // The row count must match exactly. Each row's text and picture are then checked at
            // the same index.
            assertEquals(titles.size(), rows.getAdapter().getCount());
            for (int row = 0; row < titles.size(); row++) {
                assertEquals(titles.get(row), ((TextView) rows.getChildAt(row).findViewById(R.id.list_txt)).getText());
                assertNotNull(((ImageView) rows.getChildAt(row).findViewById(R.id.list_img)).getDrawable());
            }
        }
    }

    @Test
    public void infoPopupShowsTheDescriptionAndCloses() {
        RecipeList_Activity list = openList(3);
        RoboMenu menu = new RoboMenu(list);
        // The options menu is filled into a RoboMenu and its first item is clicked, standing in
        // for a tap on the action bar.
        list.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(new StoryDatabase(list).getCategoryInfo(4),
                ((TextView) popup.getContentView().findViewById(R.id.poptxt)).getText().toString());
        popup.getContentView().findViewById(R.id.btnclose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void tapOpensTheStoryWithTitlePictureAndText() {
        // getStoryText takes a one-based category and a zero-based row. Row 1 of list 1 is
        // therefore getStoryText(2, 1), whose title is the second entry of getTitles(2).
        Intent open = Journeys.tapRow(openList(1), 1);
        assertEquals(1, open.getIntExtra("lstpos", -1));
        assertEquals(1, open.getIntExtra("grdpos", -1));
        Recipe_Details story = Robolectric.buildActivity(Recipe_Details.class, open).setup().get();
        assertEquals("खरगोश और कछुआ", story.getActionBar().getTitle());
        assertNotNull(((ImageView) story.findViewById(R.id.imgvw)).getDrawable());
        assertEquals(new StoryDatabase(story).getStoryText(2, 1),
                ((TextView) story.findViewById(R.id.txtkruti)).getText().toString());
    }

    @Test
    public void fifthTapShowsTheAdThenOpensTheStory() {
        RecipeList_Activity list = openList(0);
        // Taps one to four must open the story directly, and no interstitial is logged.
        for (int tap = 1; tap <= 4; tap++) {
            assertEquals(Recipe_Details.class.getName(), Journeys.tapRow(list, 0).getComponent().getClassName());
        }
        assertTrue(ShadowLog.getLogsForTag("Interstitial").stream().noneMatch(log -> log.msg.startsWith("Interstitial shown")));
        // On the fifth tap the interstitial closes at once. That tap still yields the story intent
        // for row 2, the third title of category 1.
        Intent fifth = Journeys.tapRow(list, 2);
        assertTrue(ShadowLog.getLogsForTag("Interstitial").stream().anyMatch(log -> log.msg.startsWith("Interstitial shown")));
        assertEquals(2, fifth.getIntExtra("lstpos", -1));
        assertEquals("जादुई पेंसिल", fifth.getStringExtra("lstval"));
    }

    @Test
    public void soundBoxSpeaksAndUncheckingACallAndBackStop() {
        Recipe_Details story = Journeys.openStory(0, 0);
        CheckBox sound = story.findViewById(R.id.soundBtn);
        // This is the shadow of the engine the story made last. Later checks read its spoken text
        // and its stopped state.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Checking the box speaks the whole story text, and unchecking it stops speech.
        sound.performClick();
        assertEquals(((TextView) story.findViewById(R.id.txtkruti)).getText().toString(), tts.getLastSpokenText());
        sound.performClick();
        assertTrue(tts.isStopped());

        sound.performClick();
        assertFalse(tts.isStopped());
        // A ringing call, raised through the telephony shadow, must stop speech and uncheck the
        // box.
        shadowOf((TelephonyManager) story.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(tts.isStopped());
        assertFalse(sound.isChecked());

        // Leaving with back shuts the engine down.
        story.onBackPressed();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void storyIsReadInHindiAndItsEnginesAreShutDown() {
        int shutdowns = ShadowSpeakingTextToSpeech.shutdowns;
        ActivityController<Recipe_Details> story =
                Robolectric.buildActivity(Recipe_Details.class, Journeys.tapRow(openList(0), 0)).setup();
        // Setup alone adds one shutdown, so one engine is already closed while the story is on
        // screen. The last-made instance is the one checked below.
        assertEquals(shutdowns + 1, ShadowSpeakingTextToSpeech.shutdowns);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Fires the init callback with SUCCESS by hand. The story answers by setting the hi-IN
        // locale.
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(new Locale("hi", "IN"), tts.getCurrentLanguage());
        // The full teardown must shut down the remaining engine.
        story.pause().stop().destroy();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void shareMenuCarriesTheStoreLink() {
        Intent share = Journeys.shareIntent(Journeys.openStory(0, 0));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only the end of the shared text is fixed, so the wording before the link can change.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
                "https://play.google.com/store/apps/details?id=com.torvivan.hindistories&hl=en"));
    }

    @Test
    public void storyDataIsOrderedOneBasedAndEndsAfterTheLastRow() {
        StoryDatabase stories = new StoryDatabase(RuntimeEnvironment.getApplication());
        assertEquals(List.of("बंदर की टोपी", "मोनू का छाता", "जादुई पेंसिल"), stories.getTitles(1));
        assertEquals(List.of("प्यासा कौआ", "खरगोश और कछुआ"), stories.getTitles(2));
        // Category 6 has no stories and gives an empty list, not null, yet it still has info text.
        assertEquals(List.of(), stories.getTitles(6));
        assertTrue(stories.getStoryText(2, 0).startsWith("गर्मी के दिन एक कौए"));
        // Category 2 has rows 0 and 1 only, so row 2 gives null rather than throwing.
        assertNull(stories.getStoryText(2, 2));
        assertEquals("बच्चों के लिए हमारे दूसरे अॅप।", stories.getCategoryInfo(6));
    }
}
