/*
 * Lets a test create and fill one roulette table through DatabaseHelper in a single call, so the
 * screens under test read rows laid out as the app writes them.
 */
package com.zenlabex.rsroulette;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.roulette.ui.DatabaseHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * Seeds a roulette table as the create and edit screens write it: the name row with the skin key
 * and PARAM_3 1000000, then one row per slot text with an icon, a colour and the next PARAM_3.
 */
final class Tables {

    static void seed(String table, String name, String skin, String... slots) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // There is no "if not exists", so seeding the same table name twice in one test throws an
        // SQLException.
        db.execSQL("create table " + table + "(_id integer primary key, NAME text, PARAM_1 text,"
                + " PARAM_2 text, PARAM_3 text, PARAM_4 text, PARAM_5 text)");
        ContentValues row = new ContentValues();
        row.put("NAME", name);
        row.put("PARAM_1", skin);
        row.put("PARAM_3", 1000000);
        db.insert(table, null, row);
        for (int i = 0; i < slots.length; i++) {
            row = new ContentValues();
            row.put("NAME", slots[i]);
            // Even slots get an icon key such as sm_1_0 or sm_1_2, and odd slots get sm_null, so a
            // table with two or more slots holds both kinds.
            row.put("PARAM_1", i % 2 == 0 ? "sm_1_" + i : "sm_null");
            // The colour grows with the slot: slot 2 gives 255-20-100-200.
            row.put("PARAM_2", "255-" + (10 * i) + "-100-200");
            // Slot 0 gets 1000001, slot 1 gets 1000002, so the slots follow the name row's 1000000
            // in order.
            row.put("PARAM_3", 1000001 + i);
            db.insert(table, null, row);
        }
        db.close();
    }
}
