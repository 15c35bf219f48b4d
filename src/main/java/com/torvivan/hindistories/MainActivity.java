/*
 * Builds the home screen: a fullscreen window, a styled action bar and a two-column grid of icon
 * tiles whose titles come from string resources. A Remote Config flag decides whether some grid
 * items span the full row. The options menu adds icon-only entries that open the favourites list
 * and the information screen. Back presses go to AdManager unless exitPending is set.
 */
package com.torvivan.hindistories;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.adapters.Information;

import java.util.ArrayList;

import ads.AdManager;
import home.HomeAdapter;
import home.HomeItem;

public class MainActivity extends AppCompatActivity {

	String[] menuTitles;
	boolean resumed;
	boolean exitPending;
	AdManager adManager;

	/**
	 * Pairs each drawable id in the iconimg typed array with the title at the same index.
	 * menuTitles must be filled first and have an entry for every array item, or the index throws.
	 * The value 1 is the fallback getResourceId returns for an entry that is not a resource.
	 */
	public ArrayList<HomeItem> buildIconList() {
		ArrayList<HomeItem> data = new ArrayList<>();
		TypedArray items = getResources().obtainTypedArray(R.array.iconimg);
		for (int i = 0; i < items.length(); i++) {
			data.add(new HomeItem(items.getResourceId(i, 1), menuTitles[i]));
		}
		// The typed array is released back to the system after its ids are copied out.
		items.recycle();
		return data;
	}

	@Override
	public void onBackPressed() {
		// While exitPending is true, back shows a toast and nothing else. Otherwise AdManager
		// decides what back does.
		if (exitPending) {
			Toast.makeText(getApplication(), "Click on 'i' Button Again.", Toast.LENGTH_SHORT)
					.show();
		} else {
			adManager.handleBackPress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		util.ActivityUtils.init(this);
		adManager = AdManager.from(this);
		// Action bar in main activity
		ActionBar bar = getSupportActionBar();
		bar.setLogo(R.drawable.ic_launcher);
		bar.setDisplayUseLogoEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable();
		// Set new colour you want to change to
		colorDrawable.setColor(0xFF06114E);
		bar.setBackgroundDrawable(colorDrawable);
		bar.setDisplayShowHomeEnabled(true);
		// The font tag in the parsed HTML is what makes the title text white.
		bar.setTitle(Html.fromHtml("<font color='#FFFFFF'>हिंदी किड्स स्टोरी  </font>"));

		// The order here sets which icon each title goes with in buildIconList, so it must match
		// the order of the iconimg array.
		menuTitles = new String[] { getResources().getString(R.string.menu1),
				getResources().getString(R.string.menu2),
				getResources().getString(R.string.menu3),
				getResources().getString(R.string.menu4),
				getResources().getString(R.string.menu5),
				getResources().getString(R.string.menu6) };

		RecyclerView recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemViewCacheSize(20);
		recyclerView.setDrawingCacheEnabled(true);
		recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
		// buildIconList must run after menuTitles is assigned, since it indexes that array.
		HomeAdapter adapter = new HomeAdapter(config, buildIconList());
		final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
		// When the flag is false, the default lookup gives every item one span, so items fill the
		// grid two to a row.
		boolean enableGameZop = config.getBoolean("show_gamezop_cards");

		if (enableGameZop) {
			// With spanCount 2, items of view types 0, 0, 1 and 0 lay out as a row of two cells,
			// then a full-width row, then a single cell.
			layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// view type 0 takes one column, everything else the full row
					if (adapter.getItemViewType(position) == 0) {
						return 1;
					}
					return 2;
				}
			});
		}

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items have empty titles and show only as icons. Each click is handled by its own
		// listener, not by onOptionsItemSelected.
		menu.add("")
				.setIcon(R.drawable.fav)
				.setOnMenuItemClickListener(favouriteMenuListener)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

		menu.add("")
				.setIcon(R.drawable.info)
				.setOnMenuItemClickListener(infoMenuListener)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return super.onCreateOptionsMenu(menu);
	}

	MenuItem.OnMenuItemClickListener favouriteMenuListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent favouriteIntent = new Intent(getApplication(), Favourite_list.class);
			startActivity(favouriteIntent);
			// Returning true consumes the click once Favourite_list has been started.
			return true;
		}
	};

	MenuItem.OnMenuItemClickListener infoMenuListener = new MenuItem.OnMenuItemClickListener() {
		@Override
		public boolean onMenuItemClick(MenuItem item) {
			Intent infoIntent = new Intent(MainActivity.this, Information.class);
			MainActivity.this.startActivity(infoIntent);
			// Returning false leaves the click unconsumed, so the activity's own menu handling
			// still runs after Information is started.
			return false;
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		resumed = true;
		super.onResume();
	}
}
