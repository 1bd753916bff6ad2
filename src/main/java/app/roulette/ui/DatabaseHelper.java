/*
 * Hands out readable and writable handles on the roulettes database at schema version 1. Because
 * onCreate and onUpgrade do nothing, opening the file adds no tables, and raising the version
 * would change no data.
 */
package app.roulette.ui;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the roulettes database. Each roulette is a table that CreateActivity creates, so the
 * helper creates none.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "roulettes.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
