/*
 * Creates the favourites table when favourites.db is first opened. The composite primary key on
 * grid and list rejects a second row for the same story. onUpgrade is empty because the schema is
 * at version 1.
 */
package favourites;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The favourites table: category position (from 0), story row (from 0) and title. */
public class FavouriteListHelper extends SQLiteOpenHelper {
    public static final String TABLE = "favourite";

    public FavouriteListHelper(Context context) {
        super(context, "favourites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE
                + " (grid INTEGER, list INTEGER, title TEXT, PRIMARY KEY (grid, list))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
