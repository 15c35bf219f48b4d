/*
 * Entry screen that leads to MainActivity and fills a cross-promotion area. Depending on a remote
 * config flag and a coin flip, it shows either a games card or a grid of other apps. The app list
 * is read from the "other_apps_data" preferences if it was cached less than seven days ago.
 * Otherwise it is fetched once from a fixed Firebase Realtime Database path and cached as JSON
 * along with its save time. A launch that carries a particular "from" extra also sends a broadcast
 * to FirebaseBroadcastReceiver.
 */
package com.torvivan.hindistories;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.Model.OtherApps;
import com.torvivan.utils.push_service.FirebaseBroadcastReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import data.OtherAppsAdapter;
import helper.AppHelper;
import helper.LogHelper;

public class Splash extends AppCompatActivity {
    private static boolean permissionGranted;
    private List<OtherApps> otherApps = new ArrayList<>();
    /**
     * getBoolean returns the last activated remote value, or false when the key has none.
     */
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private SharedPreferences prefs;

    private void loadOtherApps(RecyclerView recyclerView) {
        Gson gson = new Gson();
        // A missing save time reads as 0, which makes the cache age equal to the current epoch
        // time and therefore stale.
        long savedTime = prefs.getLong("saved_time", 0);
        long cacheAge = new Date().getTime() - savedTime;
        // Worked: a cache saved three days ago is 259,200,000 ms old, below the 604,800,000 ms
        // limit, so it is used. A cache exactly seven days old counts as stale.
        boolean sevenDays = cacheAge >= TimeUnit.DAYS.toMillis(7);
        recyclerView.setVisibility(View.VISIBLE);
        Splash.this.findViewById(R.id.gamezopCardView).setVisibility(View.GONE);

        if (!prefs.getString("other_apps", "").isEmpty() && !sevenDays) {

            // The anonymous TypeToken subclass carries the generic List<OtherApps> type that Gson
            // needs in order to build the elements.
            Type otherAppsType = new TypeToken<List<OtherApps>>() {
            }.getType();
            otherApps = gson.fromJson(prefs.getString("other_apps", ""), otherAppsType);
            recyclerView.setAdapter(new OtherAppsAdapter(getApplicationContext(), otherApps));
        } else {
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();
            // The single-value listener reads the node once. On failure the error is only logged,
            // and the grid gets no adapter.
            firebaseDatabase.getReference("/HindiStories/OtherApp").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    LogHelper.d("Failed to load Data." + databaseError.getMessage());
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each child is appended to the otherApps list as an OtherApps object.
                    for (DataSnapshot ds : dataSnapshot.getChildren()) {
                        otherApps.add(ds.getValue(OtherApps.class));
                    }
                    String json = gson.toJson(otherApps);
                    prefs.edit().putLong("saved_time", System.currentTimeMillis()).putString("other_apps", json).apply();
                    OtherAppsAdapter adapter =
                            new OtherAppsAdapter(getApplicationContext(), otherApps);
                    recyclerView.setAdapter(adapter);
                }
            });
        }
    }

    /**
     * Both open handlers start MainActivity and finish the splash, so going back from the main
     * screen does not return here.
     */
    private void openMainFromNewView(View view) {
        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
        Splash.this.startActivity(mainIntent);
        Splash.this.finish();
    }

    private void openMainFromPlay(View view) {
        Intent mainIntent = new Intent(Splash.this, MainActivity.class);
        Splash.this.startActivity(mainIntent);
        Splash.this.finish();
    }

    @Override
    public void onBackPressed() {
        // Finishes this activity together with those below it in the task, closing the app rather
        // than returning to another screen.
        finishAffinity();
    }

    private void openGamezop(View view) {
        AppHelper.openGames(this);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        AppHelper.init(this);

        // When a "from" extra names one specific topic, an explicit broadcast goes to
        // FirebaseBroadcastReceiver before the screen is built.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle intentBundle = getIntent().getExtras();

            if (intentBundle.containsKey("from")) {
                Object from = intentBundle.get("from");
                if (from.equals("/topics/HindiKidsStories")) {
                    Intent i = new Intent(Splash.this, FirebaseBroadcastReceiver.class);
                    sendBroadcast(i);
                }
            }
        }

        getSupportActionBar().hide();

        Random random = new Random();
        prefs = getSharedPreferences("other_apps_data", Context.MODE_PRIVATE);

        final Button button = findViewById(R.id.ply);
        final View layout = findViewById(R.id.newView);
        TextView tvPlaceholder = findViewById(R.id.textPlaceholder);

        layout.setOnClickListener(this::openMainFromNewView);

        // The alpha fades from 1 to 0 over 1000 ms and reverses forever, so the play button
        // completes one fade-out and fade-in every two seconds.
        final Animation animation = new AlphaAnimation(1, 0);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        button.startAnimation(animation);

        button.setOnClickListener(this::openMainFromPlay);

        // The grid starts hidden and is shown only by loadOtherApps. It has four columns and keeps
        // up to 20 off-screen views cached.
        final RecyclerView otherAppsRecyclerView = findViewById(R.id.crossPromoRecyclerView);
        otherAppsRecyclerView.setVisibility(View.GONE);
        otherAppsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        otherAppsRecyclerView.setHasFixedSize(true);
        otherAppsRecyclerView.setItemViewCacheSize(20);
        otherAppsRecyclerView.setDrawingCacheEnabled(true);
        otherAppsRecyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);

        // With the flag on, a coin flip shows either the games card with "Play Games" or the app
        // grid. With the flag off, the grid is always loaded.
        if (remoteConfig.getBoolean("show_gamezop_cards")) {
            if (random.nextBoolean()) {
                tvPlaceholder.setText("Play Games");
                otherAppsRecyclerView.setVisibility(View.GONE);
                Splash.this.findViewById(R.id.gamezopCardView).setOnClickListener(this::openGamezop);
            } else {
                loadOtherApps(otherAppsRecyclerView);
            }
        } else {
            loadOtherApps(otherAppsRecyclerView);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       // Only request code 909 is recorded. An empty result, as from a cancelled request, counts
       // as not granted.
       if (requestCode == 909) {
            permissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
