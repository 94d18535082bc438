/*
 * Robolectric tests that write rows through DatabaseHelper and read them back. They cover switch
 * masters and states joined by node type, the safe-mode rows seen through ValueCache, master data
 * copied into App's statics, and a version-1 file upgraded to version 6. Each test begins with
 * Host.resetProcess so that DatabaseHelper.getInstance builds a new helper. rows turns a switch
 * cursor into short text lines for the asserts to compare.
 */
package com.drarodex.myhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drarodex.myhome.cache.ValueCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DatabaseHelper's switch, safe-mode and master-data rows, and its schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    Context context;
    DatabaseHelper database;

    @Before
    public void setUp() throws Exception {
        // Clears DatabaseHelper's static instance so the getInstance call below builds a new
        // helper rather than reusing one left by an earlier test.
        Host.resetProcess();
        context = RuntimeEnvironment.getApplication();
        database = DatabaseHelper.getInstance(context);
    }

    /**
     * Each line joins columns 1, 2, 4 and 6 with spaces; the asserts show these as switch id,
     * state, switch description and the last value given to saveNodeMaster.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<String>();
        while (cursor.moveToNext()) {
            rows.add(cursor.getString(1) + " " + cursor.getString(2) + " " + cursor.getString(4) + " " + cursor.getString(6));
        }
        return rows;
    }

    @Test
    public void switchQueriesFilterByTypeAndPutOnFirst() {
        // Three switches on two nodes: S3 and then S1 get a state, and S2 gets none.
        database.saveNodeMaster("N1", "Hall", "Light", "x", "80", "HomeNet", "S1", "Hall Light", "NO");
        database.saveNodeMaster("N1", "Hall", "Fans", "x", "80", "HomeNet", "S2", "Hall Fan", "YES");
        database.saveNodeMaster("N2", "Porch", "Light", "x", "80", "HomeNet", "S3", "Porch Light", "NO");
        database.saveNodeState("N2", "S3", "ON", "2026-01-02 03:04:05");
        database.saveNodeState("N1", "S1", "OFF", "2026-01-02 03:04:05");

        // The Light query keeps only the two Light switches, with S3, which is ON, before S1,
        // which is OFF; the Connected query returns all three.
        assertEquals("[S3 ON Porch Light NO, S1 OFF Hall Light NO]", rows(database.getSwitchStatesByNodeType("Light")).toString());
        List<String> all = rows(database.getSwitchStatesByNodeType("Connected"));
        assertEquals(3, all.size());
        assertEquals("a switch without a state reads OFF", "S2 OFF Hall Fan YES", all.get(2));

        // S9 has no master row, so updating it must not add a Light row, and the count stays at 2.
        database.updateSwitchState("N2", "S3", "OFF");
        database.updateSwitchState("N2", "S9", "ON");
        List<String> lights = rows(database.getSwitchStatesByNodeType("Light"));
        assertEquals(2, lights.size());
        assertTrue(lights.toString(), lights.contains("S3 OFF Porch Light NO"));
        assertEquals("N2", database.getNodeIdBySwitch("S3"));
        assertEquals("Hall Fan", database.getSwitchDescription("S2"));
        // An unknown switch id gives null, not an empty string.
        assertNull(database.getSwitchDescription("S9"));

        database.deleteAllNodes();
        assertEquals(0, database.getSwitchStates().getCount());
    }

    @Test
    public void upgradeFromVersionOneAddsEveryLaterTable() throws Exception {
        // Writes a version-1 file at the path the helper opens, with a NODE_MASTER that lacks the
        // column added later, so the calls below find version 1 and the helper upgrades it.
        context.getDatabasePath("MyHome").getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MyHome"), null);
        old.execSQL("CREATE TABLE NODE_MASTER ( NodeID STRING,Description TEXT,NodeType TEXT, IP_ADDRESS TEXT, PORT TEXT,"
                + " SSID TEXT,SwitchID TEXT, SwitchDescription TEXT,  PRIMARY KEY (NodeID,SwitchID))");
        // The old row has no value for the later column, so it reads back as null in the expected
        // text.
        old.execSQL("INSERT INTO NODE_MASTER VALUES ('N1','Hall','Light','x','80','HomeNet','S1','Hall Light')");
        old.setVersion(1);
        old.close();

        database.saveNodeMaster("N2", "Porch", "Light", "x", "80", "HomeNet", "S2", "Porch Light", "YES");
        database.saveMasterData("HOME-9", "Net", "Net2");
        database.saveNodeState("N2", "S2", "ON", "2026-01-02 03:04:05");
        // S2, saved after the upgrade with a state of ON, comes first; S1, which never got a
        // state, reads OFF.
        assertEquals("[S2 ON Porch Light YES, S1 OFF Hall Light null]", rows(database.getSwitchStates()).toString());
        assertEquals("HOME-9", database.getHomeId());
        // After the upgrade runs, the file's schema version is 6.
        assertEquals(6, database.getReadableDatabase().getVersion());
    }

    @Test
    public void safeModeRowsAndTheirCache() {
        // From these asserts, setting null drops ValueCache's held value, so the next getValue
        // reads the safe-mode table again.
        ValueCache cache = ValueCache.getInstance(context);
        assertEquals("an empty table reads the seeded OFF", "OFF", cache.getValue());

        database.saveSafeModeState("ON");
        database.saveSafeModeState("ON");
        cache.setValue(null);
        assertEquals("the last row wins", "ON", cache.getValue());
        database.saveSafeModeState("OFF");
        cache.setValue(null);
        assertEquals("OFF", cache.getValue());
        // Three saves, two of them the same, leave two rows, so the row count is not one row per
        // call.
        assertEquals(2, database.getSafeModeState().getCount());
    }

    @Test
    public void homeIdFillsAppOnlyWhenStored() {
        // A marker set first lets the next assert show that getHomeId leaves App alone when no
        // master data is stored.
        App.wifiSsid1 = "unchanged";
        assertNull(database.getHomeId());
        assertEquals("unchanged", App.wifiSsid1);

        // Once master data is saved, getHomeId returns the home id, and App holds the home id and
        // both SSIDs.
        database.saveMasterData("HOME-001", "HomeNet", "HomeNet-5G");
        assertEquals("HOME-001", database.getHomeId());
        assertEquals("HOME-001", App.homeId);
        assertEquals("HomeNet", App.wifiSsid1);
        assertEquals("HomeNet-5G", App.wifiSsid2);
    }
}
