/*
 * Builds the stories database on first open by running the SQL script from the assets, then
 * answers read-only queries on its story and category tables. onCreate runs only when stories.db
 * does not exist yet, and onUpgrade does nothing, so the data stays as first built. Each query
 * opens the readable database and closes it together with its cursor.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

/**
 * The stories and their categories, built on first use from assets/stories.sql. Categories are
 * 1-based, story rows 0-based.
 */
public class StoryDatabase extends SQLiteOpenHelper {
    private final Context context;

    public StoryDatabase(Context context) {
        super(context, "stories.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String script;
        try (InputStream in = context.getAssets().open("stories.sql")) {
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // stream as one string.
            script = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (IOException e) {
            throw new IllegalStateException("stories.sql is missing from the assets", e);
        }
        // Statements are split on a semicolon followed by a newline, so the script must end each
        // statement that way; blank pieces, such as the one after the last statement, are skipped.
        for (String statement : script.split(";\n")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<String> getTitles(int category) {
        ArrayList<String> titles = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery(
                "SELECT title FROM story WHERE category = ? ORDER BY position",
                new String[]{String.valueOf(category)})) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
            }
        }
        return titles;
    }

    /** The text of the category's row-th story, or null past its last story. */
    public String getStoryText(int category, int row) {
        return queryString("SELECT text FROM story WHERE category = ? AND position = ?",
                String.valueOf(category), String.valueOf(row));
    }

    public String getCategoryInfo(int category) {
        return queryString("SELECT info FROM category WHERE id = ?", String.valueOf(category));
    }

    private String queryString(String sql, String... args) {
        try (SQLiteDatabase db = getReadableDatabase(); Cursor cursor = db.rawQuery(sql, args)) {
            // Only the first column of the first row is read; an empty result gives null, as for a
            // row past the category's last story.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
