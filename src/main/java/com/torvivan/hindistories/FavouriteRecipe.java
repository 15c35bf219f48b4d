/*
 * Lists favourites kept in three SharedPreferences files, Images, Kruti and Favourite, each read
 * into a pair of parallel key and value lists. Row i joins the i-th entry of each file's getAll
 * iteration, so the lists line up only while the files hold matching entries in matching order. A
 * tap opens Recipe with that row's kruti text, title and image name. A long press records the row
 * and opens a context menu whose delete action removes the row from all three files and from every
 * list.
 */
package com.torvivan.hindistories;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvivan.adapters.Recipe;

import java.util.ArrayList;
import java.util.Map;

public class FavouriteRecipe extends Activity {
	ListView listView;
	/**
	 * Lists filled in onCreate and indexed by list row. An entry at index i in one list belongs
	 * with index i in the others.
	 */
	ArrayList favouriteKeys, krutiKeys, imageKeys, unusedList, favouriteTitles, unusedList2,
	krutiValues, imageValues;
	/**
	 * Row last long-pressed. It is set before the context menu opens and read by removeFavourite.
	 */
	private int selectedPosition;
	FavouriteRecipeAdapter favouriteAdapter;
	SharedPreferences krutiPrefs, sahityaPrefs, favouritePrefs, imagesPrefs;
	SharedPreferences.Editor favouriteEditor, krutiEditor, sahityaEditor, imagesEditor;

	/**
	 * Keeps references to the activity's own title and image lists, so removals made there show
	 * after notifyDataSetChanged.
	 */
	public class FavouriteRecipeAdapter extends BaseAdapter {
		@SuppressWarnings("unused")
		Integer unusedCount = null, unusedIndex = 0;
		Context context;
		ArrayList titles, imageNames;
		Resources resources;
		private LayoutInflater inflater = null;

		public FavouriteRecipeAdapter(Context context, ArrayList titles, ArrayList imageNames) {
			this.context = context;
			this.titles = titles;
			this.imageNames = imageNames;
			this.resources = context.getResources();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// The row count comes from titles alone, so imageNames must be at least as long or
			// getView throws IndexOutOfBoundsException.
			return titles.size();
		}

		@Override
		public Object getItem(int position) {
			return titles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class FavouriteViewHolder {
			TextView titleView;
			ImageView imageView;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A new row is inflated on every call and the recycled view passed in is not used. The
			// holder only groups this row's two lookups.
			FavouriteViewHolder holder = new FavouriteViewHolder();
			View rowView = inflater.inflate(R.layout.listview_item, null);
			holder.titleView = rowView.findViewById(R.id.list_txt);
			holder.imageView = rowView.findViewById(R.id.list_img);
			holder.titleView.setText((CharSequence) titles.get(position));
			// resolve the row's image from res/raw by name
			int id = resources.getIdentifier((String) imageNames.get(position),
					"raw", context.getPackageName());
			// An unknown image name resolves to id 0, which leaves the row with no background
			// image.
			holder.imageView.setBackgroundResource(id);
			return rowView;
		}
	}

	/**
	 * Removes the selected row's key from the Favourite, Images and Kruti files, then drops the
	 * same index from all five parallel lists. For example, deleting row 1 of 3 moves the old row
	 * 2 to row 1 in every list at once.
	 */
	private void removeFavourite() {
		// A fresh editor is taken here because onCreate opens editors only for the Images, Kruti
		// and Sahitya files.
		favouriteEditor = favouritePrefs.edit();
		favouriteEditor.remove(
				(String) favouriteKeys.get(selectedPosition));
		imagesEditor.remove((String) imageKeys.get(selectedPosition));
		krutiEditor.remove(
				(String) krutiKeys.get(selectedPosition));
		// commit writes each file synchronously, before the in-memory lists are changed.
		favouriteEditor.commit();
		krutiEditor.commit();
		imagesEditor.commit();
		favouriteTitles.remove(selectedPosition);
		// keep the parallel lists aligned with the titles
		favouriteKeys.remove(selectedPosition);
		imageKeys.remove(selectedPosition);
		krutiKeys.remove(selectedPosition);
		krutiValues.remove(selectedPosition);
		imageValues.remove(selectedPosition);
		favouriteAdapter.notifyDataSetChanged();
		listView.invalidateViews();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only the delete item is handled here; any other item falls through to the default
		// handling.
		switch (item.getItemId()) {
		case R.id.delete_action:
			removeFavourite();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		listView = findViewById(R.id.listview);
		favouriteTitles = new ArrayList();
		krutiKeys = new ArrayList();
		favouriteKeys = new ArrayList();
		unusedList2 = new ArrayList();
		imageKeys = new ArrayList();
		unusedList = new ArrayList();
		krutiValues = new ArrayList();
		imageValues = new ArrayList();
		imagesPrefs = FavouriteRecipe.this.
				getSharedPreferences("Images", MODE_PRIVATE);
		imagesEditor = imagesPrefs.edit();
		favouritePrefs = this.getSharedPreferences("Favourite", MODE_PRIVATE);
		sahityaPrefs = this
				.getSharedPreferences("Sahitya", MODE_PRIVATE);
		sahityaEditor = sahityaPrefs.edit();
		krutiPrefs = this.getSharedPreferences("Kruti", MODE_PRIVATE);
		krutiEditor = krutiPrefs.edit();
		// getting all favourites
		Map<String,?> keys = imagesPrefs.getAll();
		for (Map.Entry<String,?> entry : keys.entrySet()) {
			imageKeys.add(entry.getKey());
			// toString turns each stored value, whatever its type, into the string form that the
			// adapter and Recipe read.
			imageValues.add(entry.getValue().toString());
			Log.e("image values:", entry.getValue().toString());
		}
		Map<String,?> krutiMap = krutiPrefs.getAll();
		for (Map.Entry<String,?> entry : krutiMap.entrySet()) {
			krutiKeys.add(entry.getKey());
			krutiValues.add(entry.getValue().toString());
		}
		keys = favouritePrefs.getAll();
		for (Map.Entry<String,?> entry : keys.entrySet()) {
			favouriteKeys.add(entry.getKey());
			favouriteTitles.add(entry.getValue().toString());
		}
		// The adapter shares favouriteTitles and imageValues, which come from separate getAll
		// maps, so titles and images pair up by iteration position only.
		favouriteAdapter = new FavouriteRecipeAdapter(this, favouriteTitles, imageValues);
		listView.setAdapter(favouriteAdapter);
		// Emptiness is judged by the Kruti file, not by the Favourite file that supplies the
		// titles.
		if (krutiMap.isEmpty()) {
			Toast.makeText(this, "No Favorite Items", Toast.LENGTH_LONG)
			.show();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				Log.d("Fav List", (String) favouriteTitles.get(position));
				Log.d("FavList Postion", String.valueOf(position));
				Intent recipeIntent = new Intent(FavouriteRecipe.this,
						Recipe.class);
				// The extras use the keys Recipe reads: kruti for the text, value for the title
				// and ipos for the raw image name.
				recipeIntent.putExtra("kruti",
						(String) krutiValues.get(position));
				recipeIntent.putExtra("value",
						(String) favouriteTitles.get(position));
				recipeIntent.putExtra("ipos",
						(String) imageValues.get(position));
				startActivity(recipeIntent);
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id) {
				// The context menu callback carries no row, so the pressed position is kept for
				// removeFavourite. Returning true consumes the long click, so no item click follows.
				selectedPosition = position;
				// Registering and then opening the menu from code makes onCreateContextMenu run
				// for the list on each long press.
				registerForContextMenu(listView);
				openContextMenu(listView);
				return true;
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// The inflated items include delete_action, the id onContextItemSelected acts on.
		inflater.inflate(R.menu.contextmenu, menu);
		menu.setHeaderTitle("Select Actions");
	}
}
