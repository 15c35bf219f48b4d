/*
 * Shows one favourite item in detail: the action-bar title, the kruti text and an image, all taken
 * from extras on the launching intent. The image is looked up by name among raw resources, and the
 * options menu wires a share action to a fixed plain-text app link. Leaving the screen with back
 * also removes a Shared_Images folder from external storage.
 */
package com.torvivan.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.torvivan.hindistories.R;

import java.io.File;

public class Recipe extends Activity {
	TextView sahityaView, krutiView;
	ImageView recipeImage;
	String sahityaName, krutiName, recipeTitle, imageName;
	SharedPreferences sahityaPrefs, krutiPrefs;
	SharedPreferences.Editor sahityaEditor, krutiEditor;

	/**
	 * Builds a plain-text ACTION_SEND intent carrying a fixed message, which the share provider
	 * hands to whichever app the user picks.
	 */
	private Intent createShareIntent() {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Hey check out my app at: https://play.google.com/store/apps/details?id=com.torvivan.hindistories&hl=en");
		shareIntent.setType("text/plain");
		return shareIntent;
	}

	/**
	 * Depth-first delete: the children go before their directory, because File.delete does not
	 * remove a directory that still has entries.
	 */
	private void deleteRecursively(File file) {
		if (file.isDirectory())
			for (File child : file.listFiles())
				deleteRecursively(child);

		file.delete();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// getting SD card path
		String sdPath = Environment.getExternalStorageDirectory().toString();
		File f = new File(sdPath + "/Shared_Images");
		// If the folder does not exist, isDirectory is false and delete just returns false, so
		// nothing is removed.
		deleteRecursively(f);
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sahityaPrefs = this.getSharedPreferences("Sahitya", MODE_PRIVATE);
		sahityaEditor = sahityaPrefs.edit();
		krutiPrefs = this.getSharedPreferences("Kruti", MODE_PRIVATE);
		krutiEditor = krutiPrefs.edit();
		setContentView(R.layout.favsahitykruti);
		sahityaView = findViewById(R.id.txtsahity);
		krutiView = findViewById(R.id.txtkruti);
		recipeImage = findViewById(R.id.imgvw);
		Intent intent = getIntent();
		// The launching intent must carry extras, because bundle is used without a check. Any key
		// missing from them gives null from getString, as "sahitya" does when FavouriteRecipe
		// starts this screen.
		Bundle bundle = intent.getExtras();
		sahityaName = bundle.getString("sahitya");
		krutiName = bundle.getString("kruti");
		recipeTitle = bundle.getString("value");
		imageName = bundle.getString("ipos");
		getActionBar().setTitle(recipeTitle);
		krutiView.setText(krutiName);
		// Show the image from res/raw named by the "ipos" extra
		recipeImage.setImageResource(getResources().getIdentifier(imageName,
				"raw", getPackageName()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.action_share);
		// Fetch and store ShareActionProvider
		ShareActionProvider mShareActionProvider = (ShareActionProvider) item
				.getActionProvider();
		// The share intent is attached once, when the menu is built. A later change would need
		// another setShareIntent call.
		mShareActionProvider.setShareIntent(createShareIntent());
		return true;
	}
}
