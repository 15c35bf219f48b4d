/*
 * Stores favourites through FavouriteListHelper and reads them back as parallel lists. Every list
 * query orders by rowid, so index i of the names, grid positions and list positions all refer to
 * the same favourite. The pair (grid, list) is the primary key, so a story is stored at most once.
 */
package favourites;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * The favourite stories. A story is its category position (from 0) and its row (from 0); the
 * lists come back in the order the favourites were added.
 */
public class FavouriteDatabase {
    private final FavouriteListHelper helper;

    public FavouriteDatabase(Context context) {
        helper = new FavouriteListHelper(context);
    }

    public void addFavourite(int grid, int list, String title) {
        ContentValues values = new ContentValues();
        values.put("grid", grid);
        values.put("list", list);
        values.put("title", title);
        // CONFLICT_IGNORE turns adding a pair that already exists into a no-op, which keeps its
        // first title and its place in the order.
        helper.getWritableDatabase().insertWithOnConflict(FavouriteListHelper.TABLE, null, values,
                SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavourite(int grid, int list) {
        helper.getWritableDatabase().delete(FavouriteListHelper.TABLE, "grid = ? AND list = ?",
                new String[]{String.valueOf(grid), String.valueOf(list)});
    }

    /**
     * Takes the 1-based category, as the story screen passes it: 1 when the story is not a
     * favourite yet, 0 when it is.
     */
    public int checkFavourite(int category, int row) {
        long count = DatabaseUtils.queryNumEntries(helper.getReadableDatabase(),
                FavouriteListHelper.TABLE, "grid = ? AND list = ?",
                new String[]{String.valueOf(category - 1), String.valueOf(row)});
        return count == 0 ? 1 : 0;
    }

    public ArrayList<String> getFavouriteNames() {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = query("title")) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    public ArrayList<Integer> getGridPositions() {
        return positions("grid");
    }

    public ArrayList<Integer> getListPositions() {
        return positions("list");
    }

    /**
     * Shared by both position getters; reads the named column as an int for each row.
     */
    private ArrayList<Integer> positions(String column) {
        ArrayList<Integer> positions = new ArrayList<>();
        try (Cursor cursor = query(column)) {
            while (cursor.moveToNext()) {
                positions.add(cursor.getInt(0));
            }
        }
        return positions;
    }

    private Cursor query(String column) {
        // All lists use this same rowid order, which keeps them aligned with one another.
        return helper.getReadableDatabase().query(FavouriteListHelper.TABLE,
                new String[]{column}, null, null, null, null, "rowid");
    }
}
