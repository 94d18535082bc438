/*
 * Process-wide singleton that lazily caches one string read from the database's safe-mode query.
 * The first getValue runs the query, and later calls return the cached string until setValue
 * replaces it.
 */
package com.drarodex.myhome.cache;

import android.content.Context;
import android.database.Cursor;

import com.drarodex.myhome.DatabaseHelper;

public class ValueCache {

    DatabaseHelper database = null;

    private String value;

    static ValueCache instance = null;

    private ValueCache(Context context) {
        if (database == null) {
            database = DatabaseHelper.getInstance(context);
        }
    }

    public static ValueCache getInstance(Context context) {
        if (instance == null) {
            instance = new ValueCache(context);
        }
        return instance;
    }

    private void loadValue(){
        Cursor cursor = database.getSafeModeState();
        // If several rows come back, column 0 of the last row wins. If no rows come back, value
        // stays null and the next getValue queries again.
        while (cursor.moveToNext()) {
            value = cursor.getString(0);
        }
        cursor.close();
    }

    public String getValue() {
       if (value == null) {
           loadValue();
       }
        return value;
    }

    public void setValue(String value) {
        // Changes only the in-memory copy. Setting null makes the next getValue reload from the
        // database.
        this.value = value;
    }
}
