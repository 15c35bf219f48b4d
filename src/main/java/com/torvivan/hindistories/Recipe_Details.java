/*
 * Shows one story: its picture, its text from StoryDatabase, a favourite star and a read-aloud
 * toggle. The category and row come from the intent extras grdpos and lstpos. From these the code
 * derives the picture index, the one-based database category and the favourite key, while the
 * category letter comes from the ImageLetter preferences written by the list screen. Toggling the
 * star updates FavouriteDatabase and three preference files keyed by recipeKey. The sound box
 * speaks the story text through a Hindi TextToSpeech engine and stops when a call rings or is
 * answered; the engine is shut down on back and on destroy.
 */
package com.torvivan.hindistories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import data.StoryDatabase;
import favourites.FavouriteDatabase;

public class Recipe_Details extends Activity {
    TextView krutiText;
    TextView sahityaText;
    ImageView imageView;
    Button favouriteButton;
    CheckBox  favouriteCheckBox, extraCheckBox, soundCheckBox;
    /**
     * Favourite stores keyed by recipeKey: favouritePrefs holds the title, krutiPrefs the story
     * text and imagesPrefs the image letter key.
     */
    SharedPreferences favouritePrefs;
    SharedPreferences sahityaPrefs;
    SharedPreferences krutiPrefs;

    SharedPreferences imagesPrefs;
    SharedPreferences imageLetterPrefs;

    SharedPreferences defaultPrefs;

    SharedPreferences.Editor favouriteEditor;
    SharedPreferences.Editor sahityaEditor;
    SharedPreferences.Editor krutiEditor;
    SharedPreferences.Editor imagesEditor;

    int itemPos, favouriteState, categoryPos, categoryKeyPos, ttsLanguageResult, ttsHindiResult;
    String recipeKey, renderedText, letterKey, recipeText, recipeTitle ;

    TextToSpeech tts;
    StoryDatabase recipeDbHelper;

    /**
     * Indexed by grdpos, so its order must match the arr0 to arr4 choice the list screen makes for
     * the same index.
     */
    int[] imageArrays = {R.array.arr0, R.array.arr1, R.array.arr2, R.array.arr3, R.array.arr4};

    FavouriteDatabase favouriteDbHelper;

    Uri shareUri = null;

    /**
     * Builds a plain-text ACTION_SEND intent for the share action provider.
     */
    private Intent createShareIntent() {

        String handMadeText = "Hey check out my app at: https://play.google.com/store/apps/details?id=com.torvivan.hindistories&hl=en";

        // A text/plain ACTION_SEND lets any app that accepts plain text receive the message.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, handMadeText);
        shareIntent.setType("text/plain");
        return shareIntent;
    }

    /**
     * Speech is stopped and the engine shut down here, so reading ends when the screen is left
     * with back. onDestroy does the same for every other way out.
     */
    public void onBackPressed() {
        super.onBackPressed();
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sahitya_kruti);

        // The favourite star is the view with id checkBox, used as a button whose background is
        // swapped.
        favouriteButton = findViewById(R.id.checkBox);

        sahityaPrefs = getSharedPreferences("Sahitya", Context.MODE_PRIVATE);
        sahityaEditor = sahityaPrefs.edit();

        krutiPrefs = getSharedPreferences("Kruti", Context.MODE_PRIVATE);
        krutiEditor = krutiPrefs.edit();

        favouritePrefs = getSharedPreferences("Favourite", Context.MODE_PRIVATE);
        favouriteEditor = favouritePrefs.edit();

        // The "index" value from the default preferences forms the category part of recipeKey, and
        // is 0 if it was never written.
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        categoryKeyPos = defaultPrefs.getInt("index", 0);

        imagesPrefs = getSharedPreferences("Images",MODE_PRIVATE);
        imagesEditor = imagesPrefs.edit();

        // RecipeList_Activity stores the category letter in this file before any row can open this
        // screen.
        imageLetterPrefs = getSharedPreferences("ImageLetter", Context.MODE_PRIVATE);

        imageView = findViewById(R.id.imgvw);

        sahityaText = findViewById(R.id.txtsahity);
        krutiText = findViewById(R.id.txtkruti);
        favouriteCheckBox = findViewById(R.id.chkfav);
        extraCheckBox = findViewById(R.id.button3);
        soundCheckBox = findViewById(R.id.soundBtn);

        Bundle bundle = getIntent().getExtras();

        // lstpos is the row within the category and grdpos is the category index, both zero-based;
        // lstval is the title.
        itemPos = bundle.getInt("lstpos");
        categoryPos = bundle.getInt("grdpos");
        recipeTitle = bundle.getString("lstval");
        getActionBar().setTitle(recipeTitle);

        tts = new TextToSpeech(Recipe_Details.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    // Note that a language may not be available, and the result will indicate this.
                    ttsLanguageResult = tts.setLanguage(new Locale("hi", "IN"));
                }
            }
        });

        // imageArrays has five entries, so grdpos must be 0..4. itemPos indexes the same arrays
        // the list used, so the image matches the tapped row.
        TypedArray images = getResources().obtainTypedArray(imageArrays[categoryPos]);
        // The drawable is taken before recycle() releases the TypedArray.
        Drawable img = images.getDrawable(itemPos);
        imageView.setImageDrawable(img);
        images.recycle();

        favouriteDbHelper = new FavouriteDatabase(getApplicationContext());
        // The star shows whether the story is a favourite already; checkFavourite gives 0 then.
        favouriteState = favouriteDbHelper.checkFavourite(categoryPos + 1, itemPos) == 0 ? 1 : 0;

        if (favouriteState == 1) {
            favouriteButton.setBackgroundResource(R.drawable.starred);
        } else if (favouriteState == 0) {
            favouriteButton.setBackgroundResource(R.drawable.stargray);
        }

        // Worked example: with the letter "c" stored and itemPos 4, the key is "c5", with the row
        // counted from one.
        letterKey = imageLetterPrefs.getString("Letter", null) + (itemPos + 1);

        // This engine replaces the one above in tts, which is shut down first. The speak and stop
        // calls below go to this one.
        tts.shutdown();
        tts = new TextToSpeech(Recipe_Details.this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    ttsHindiResult = tts.setLanguage(new Locale("hi", "IN"));
                } else {
                    Toast.makeText(Recipe_Details.this, "language not supported", Toast.LENGTH_SHORT).show();

                }
            }
        });

        recipeDbHelper = new StoryDatabase(Recipe_Details.this);
        // Uses the same one-based category number as the list screen, while itemPos is passed
        // zero-based.
        renderedText = recipeDbHelper.getStoryText(categoryPos + 1, itemPos);

        sahityaText.setText(recipeText);
        // The sound box reads the story back from this view, so what is spoken is whatever
        // krutiText shows.
        krutiText.setText(renderedText);

        // Each tap asks FavouriteDatabase again, so the action follows the stored state rather
        // than the value computed when the screen opened.
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                favouriteState = favouriteDbHelper.checkFavourite(categoryPos + 1, itemPos);
                if (favouriteState == 1) {
                    favouriteButton.setBackgroundResource(R.drawable.starred);
                    favouriteDbHelper.addFavourite(categoryPos, itemPos, recipeTitle);
                    // These are the favourites that FavouriteRecipe lists.
                    favouriteEditor.putString(recipeKey, recipeTitle).commit();
                    // Each commit() writes its file synchronously. All three files share
                    // recipeKey, so the favourites list finds the title, text and image together.
                    krutiEditor.putString(recipeKey, renderedText).commit();
                    imagesEditor.putString(recipeKey, letterKey).commit();
                    Toast.makeText(Recipe_Details.this, "Recipe is added to favourite", Toast.LENGTH_LONG).show();
                } else if (favouriteState == 0) {
                    favouriteButton.setBackgroundResource(R.drawable.stargray);
                    favouriteDbHelper.removeFavourite(categoryPos, itemPos);
                    // Removal clears the same key from all three files so they stay in step with
                    // the database.
                    favouriteEditor.remove(recipeKey).commit();
                    krutiEditor.remove(recipeKey).commit();
                    imagesEditor.remove(recipeKey).commit();
                    Toast.makeText(Recipe_Details.this, "Recipe is removed from favourite", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Set after the listener is registered, but before any tap can reach it, because taps
        // arrive only after onCreate returns. Worked: index 2 and itemPos 3 give "2" + "3" + "3" =
        // "233".
        recipeKey = String.valueOf(categoryKeyPos) + String.valueOf(itemPos) + String.valueOf(itemPos);


        soundCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // QUEUE_FLUSH drops anything still queued, so each check reads the whole text
                // again from the beginning.
                if (soundCheckBox.isChecked()) {
                    String toSpeak = krutiText.getText().toString();
                    tts.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);

                    // A new listener is created and registered on each check. It stops speech and
                    // unticks the box when a call rings or is answered.
                    PhoneStateListener phoneStateListener =
                            new PhoneStateListener() {
                                @Override
                                public void onCallStateChanged(int state,
                                                               String incomingNumber) {
                                    try {
                                        switch (state) {
                                            case TelephonyManager.CALL_STATE_IDLE:
                                                break;
                                            // Off-hook and ringing are handled the same way and
                                            // act only while speech is playing. Idle does nothing,
                                            // so reading does not resume after the call.
                                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                                if (tts.isSpeaking()) {
                                                    tts.stop();
                                                    soundCheckBox.setChecked(false);
                                                }
                                                break;
                                            case TelephonyManager.CALL_STATE_RINGING:
                                                if (tts.isSpeaking()) {
                                                    tts.stop();
                                                    soundCheckBox.setChecked(false);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    } catch (Exception ex) {
                                    }
                                    super.onCallStateChanged(state, incomingNumber);

                                }
                            };
                    TelephonyManager telephonyManager =
                            (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // LISTEN_CALL_STATE limits the callbacks to call state changes.
                    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

                } else if (!soundCheckBox.isChecked()) {
                    tts.stop();
                }
            }
        });
    }

    /**
     * Builds the share action from R.menu.main and gives it the fixed text intent once, when the
     * menu is created.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_share);

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The cast requires action_share to declare a ShareActionProvider in the menu resource.
        ShareActionProvider mShareActionProvider = (ShareActionProvider) item.getActionProvider();

        mShareActionProvider.setShareIntent(createShareIntent());
        return super.onCreateOptionsMenu(menu);
    }
}
