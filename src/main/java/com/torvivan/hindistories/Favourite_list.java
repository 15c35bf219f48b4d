/*
 * Lists favourites stored in FavouriteDatabase as three parallel lists: names, grid positions and
 * list positions, where index i describes one favourite. A tap sends that favourite's list and
 * grid positions to Recipe_Details. A long press records the row and opens a context menu. Delete
 * removes the favourite by its grid and list position pair, then restarts the activity so the list
 * is read again from the database.
 */
package com.torvivan.hindistories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.Serializable;
import java.util.ArrayList;

import favourites.FavouriteAdapter;
import favourites.FavouriteDatabase;
import favourites.FavouriteListHelper;

public class Favourite_list extends Activity {
	ArrayList favouriteNames = new ArrayList();
	int[] positions;
	ArrayList gridPositions = new ArrayList();
	ArrayList listPositions = new ArrayList();
	int selectedIndex, selectedGridPos, selectedListPos;
	ListView listView;
	ArrayList unusedNames = new ArrayList();
	ArrayList unusedNames2 = new ArrayList();
	/**
	 * Five array resources passed to FavouriteAdapter together with the grid and list positions.
	 */
	Integer[] imageArrays = new Integer[] { R.array.arr0, R.array.arr1,
			R.array.arr2, R.array.arr3, R.array.arr4 };
	FavouriteDatabase favouriteDb;
	FavouriteListHelper listAdapter;

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item is matched by its title text, so only an item titled exactly "Delete" deletes.
		// Any other item returns false, which lets normal menu handling continue.
		if (item.getTitle().equals("Delete")) {
			// deleting favourites
			selectedGridPos = (Integer) gridPositions.get(selectedIndex);
			selectedListPos = (Integer) listPositions.get(selectedIndex);
			favouriteDb.removeFavourite(selectedGridPos, selectedListPos);
			// Finishing and relaunching with the same intent rebuilds the list from the database
			// instead of editing the adapter in place.
			finish();
			startActivity(getIntent());
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_activity);
		listAdapter = new FavouriteListHelper(this);
		favouriteDb = new FavouriteDatabase(getApplicationContext());
		// All three lists come from the same database, and the adapter and listeners index them
		// with the same row position.
		favouriteNames = favouriteDb.getFavouriteNames();
		gridPositions = favouriteDb.getGridPositions();
		listPositions = favouriteDb.getListPositions();
		listView = findViewById(R.id.listview);
		FavouriteAdapter favouriteAdapter = new FavouriteAdapter(this, positions,
				favouriteNames, imageArrays, gridPositions, listPositions);
		listView.setAdapter(favouriteAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Favourite_list.this, Recipe_Details.class);
				// get returns Object, so the cast selects the Serializable overload of putExtra.
				intent.putExtra("lstpos", (Serializable) listPositions.get(position));
				intent.putExtra("grdpos", (Serializable) gridPositions.get(position));
				startActivity(intent);
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id) {
				// The context-menu callback has no row, so the position is kept here for the
				// Delete branch.
				selectedIndex = position;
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
		inflater.inflate(R.menu.context_menu, menu);
		menu.setHeaderTitle("Select Action");
		menu.setHeaderIcon(R.drawable.ic_launcher);
	}
}
