/*
 * Copies per-type node counts from the database into four static counters that any class can read.
 * Each cursor row holds a type label in column 0 and a count in column 1. Only the four labels
 * "Light", "Fans", "GEYSER" and "AirCons" are matched, exactly and case-sensitively, and other
 * labels are skipped. Counters are never reset, so a type that drops out of the query keeps its
 * last loaded value.
 */
package com.drarodex.myhome.cache;

import android.content.Context;
import android.database.Cursor;

import com.drarodex.myhome.DatabaseHelper;

public class ApplianceCounter {

    public static int lightCount = 0;
    public static int fanCount = 0;
    public static int geyserCount = 0;
    public static int airConCount = 0;

    static DatabaseHelper database = null;

    public static void loadCounts(Context context) {
        database = DatabaseHelper.getInstance(context);
        Cursor cursor = database.countNodesByType();
        cursor.getCount();
        // Runs getCount() times and advances the cursor once per pass, so every row is visited
        // exactly once.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToNext();
            if (cursor.getString(0).equals("Light")) {
                lightCount = cursor.getInt(1);
            } else if (cursor.getString(0).equals("Fans")) {
                fanCount = cursor.getInt(1);
            } else if (cursor.getString(0).equals("GEYSER")) {
                geyserCount = cursor.getInt(1);
            } else if (cursor.getString(0).equals("AirCons")) {
                airConCount = cursor.getInt(1);
            }
        }
        cursor.close();
    }
}
