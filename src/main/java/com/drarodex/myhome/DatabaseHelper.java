/*
 * Stores the app's local data in one SQLite database: node and switch definitions, last known
 * switch states, favorites, an event log, the safe-mode flag and the home and Wi-Fi master record.
 * The constructor is private, so all access goes through one lazily created instance, and every
 * caller shares that helper and its connection. The save methods use replace, which is
 * insert-or-replace on the primary key, so saving the same switch twice keeps one row. Readers
 * either return an open Cursor that the caller must close, or read one value and close the cursor
 * themselves. onCreate builds the current schema directly, while onUpgrade moves older databases
 * forward through migrateSchema.
 */
package com.drarodex.myhome;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Used by updateSwitchState; HH gives a 24-hour clock, so these timestamps also sort correctly
     * as text.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set to the current time by saveNodeState and saveNodeMaster.
     */
    Date lastUpdated;
    /**
     * The Context from the first getInstance call; contexts passed to later calls are not used.
     */
    Context context;

    private static DatabaseHelper instance = null;

    /**
     * Always opens the database file MyHome at schema version 6; raising that number is what makes
     * existing installs run onUpgrade.
     */
    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, "MyHome", null, 6);
        this.context = context;
    }

    /**
     * Creates the helper on the first call and returns that same instance on every later call.
     */
    public static DatabaseHelper getInstance(Context context) {
        if(instance==null) {
            instance = new DatabaseHelper(context,"",null,6);
        }
        return instance;
    }

    /**
     * Runs only when the database file does not exist yet, and creates the version-6 schema
     * directly. Any table change must therefore be made both here and as a new case in
     * migrateSchema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String INITIALIZER = "";
        // NodeID and SwitchID together form the key, so a node with several switches has one row
        // per switch.
        INITIALIZER = "CREATE TABLE IF NOT EXISTS NODE_MASTER ( "
                +"NodeID STRING,"
                +"Description TEXT,"
                +"NodeType TEXT, "
                +"IP_ADDRESS TEXT, "
                +"PORT TEXT, "
                +"SSID TEXT,"
                +"SwitchID TEXT, "
                +"SwitchDescription TEXT,"
                +"DIMMABLE TEXT, "
                +" PRIMARY KEY (NodeID,SwitchID));  ";
        db.execSQL(INITIALIZER);

        // Shares NODE_MASTER's two-column key so that getSwitchStates can left-join on both
        // columns.
        INITIALIZER = "CREATE TABLE IF NOT EXISTS NODE_STATE ( "
                +"NodeID TEXT,"
                +"SwitchID TEXT, "
                +"STATUS TEXT,"
                +"_timestamp DATETIME, "
                +"PRIMARY KEY (NodeID,SwitchID)); ";

        db.execSQL(INITIALIZER);

        INITIALIZER = "CREATE TABLE IF NOT EXISTS FAVORITE ( "
                +"NodeID TEXT,"
                +"SwitchID TEXT, "
                +"PRIMARY KEY (NodeID,SwitchID)); ";

        db.execSQL(INITIALIZER);

        INITIALIZER = "CREATE TABLE IF NOT EXISTS EVENT_LOG ( "
                +"LOG_ID TEXT,"
                +"EVENT_TYPE TEXT, "
                +"EVENT_VALUE TEXT,"
                +"DEVICE_ID TEXT,"
                +"DEVICE_TYPE TEXT,"
                +"_timestamp DATETIME,"
                +"PRIMARY KEY (LOG_ID)); ";
        db.execSQL(INITIALIZER);

        // SAFE_STATE is its own key, so each distinct value can appear in at most one row.
        INITIALIZER = "CREATE TABLE IF NOT EXISTS SAFE_MODE_STATUS ( "
                +"SAFE_STATE TEXT,"
                +"PRIMARY KEY (SAFE_STATE)); ";
        db.execSQL(INITIALIZER);

        // getHomeId reads these columns by position, so the order HOMEID, WIFI_SSID1, WIFI_SSID2
        // must stay.
        INITIALIZER = "CREATE TABLE IF NOT EXISTS MASTERDATA ( "
                +"HOMEID TEXT,WIFI_SSID1 TEXT,WIFI_SSID2 TEXT,"
                +"PRIMARY KEY (HOMEID)); ";
        db.execSQL(INITIALIZER);

    }

    /**
     * SQLiteOpenHelper calls this when the stored version is below 6.
     */
    @Override
    public  void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion){
        migrateSchema(db,oldVersion,newVersion);
    }

    /**
     * Example: a version-3 database gets SAFE_MODE_STATUS, then MASTERDATA, then the DIMMABLE
     * column. A version-1 database first creates NODE_MASTER without DIMMABLE, which case 5 then
     * adds. An oldVersion with no case, such as 6, changes nothing.
     */
    public void migrateSchema(SQLiteDatabase database, int oldVersion, int newVersion) {
        String INITIALIZER = "";
        // Cases fall through so every later migration step runs as well.
        switch(oldVersion) {
            case 1:
                {
                    INITIALIZER = "CREATE TABLE IF NOT EXISTS NODE_MASTER ( NodeID STRING,Description TEXT,NodeType TEXT, IP_ADDRESS TEXT, PORT TEXT, SSID TEXT,SwitchID TEXT, SwitchDescription TEXT,  PRIMARY KEY (NodeID,SwitchID));  ";
                    database.execSQL(INITIALIZER);

                    INITIALIZER = "CREATE TABLE IF NOT EXISTS NODE_STATE ( NodeID TEXT,SwitchID TEXT, STATUS TEXT,_timestamp DATETIME, PRIMARY KEY (NodeID,SwitchID)); ";
                    database.execSQL(INITIALIZER);

                    INITIALIZER = "CREATE TABLE IF NOT EXISTS FAVORITE ( NodeID TEXT,SwitchID TEXT, PRIMARY KEY (NodeID,SwitchID)); ";
                    database.execSQL(INITIALIZER);
                }
            case 2:
                {
                    INITIALIZER = "CREATE TABLE IF NOT EXISTS EVENT_LOG ( LOG_ID TEXT,EVENT_TYPE TEXT, EVENT_VALUE TEXT,DEVICE_ID TEXT,DEVICE_TYPE TEXT,_timestamp DATETIME,PRIMARY KEY (LOG_ID)); ";
                    database.execSQL(INITIALIZER);
                }
            case 3:
                {
                    INITIALIZER = "CREATE TABLE IF NOT EXISTS SAFE_MODE_STATUS ( SAFE_STATE TEXT,PRIMARY KEY (SAFE_STATE)); ";
                    database.execSQL(INITIALIZER);
                }
            case 4:
                {
                    INITIALIZER = "CREATE TABLE IF NOT EXISTS MASTERDATA ( HOMEID TEXT,WIFI_SSID1 TEXT,WIFI_SSID2 TEXT,PRIMARY KEY (HOMEID)); ";
                    database.execSQL(INITIALIZER);
                }

            case 5:
                {
                    // SQLite rejects ADD for a column that already exists, so this step must only
                    // reach NODE_MASTER tables created without DIMMABLE.
                    INITIALIZER = "ALTER TABLE NODE_MASTER ADD DIMMABLE TEXT;";
                    database.execSQL(INITIALIZER);
                }

        }
    }

    public void saveNodeState(String nodeId, String switchId, String status, String timestamp){

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues mapValues = new ContentValues();
        lastUpdated = new Date();
        mapValues.put("NodeID", nodeId);
        mapValues.put("SwitchID", switchId);
        mapValues.put("STATUS",status);
        mapValues.put("_timestamp", timestamp);
        // Inserts or overwrites the row for this NodeID and SwitchID pair. NodeID is only the
        // column SQLite sets to NULL if the values were empty.
        database.replace("NODE_STATE", "NodeID", mapValues);
    }

    public void saveMasterData(String HOME_ID, String WIFI_SSID1, String WIFI_SSID2){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues mapValues = new ContentValues();
        mapValues.put("HOMEID", HOME_ID);
        mapValues.put("WIFI_SSID1", WIFI_SSID1);
        mapValues.put("WIFI_SSID2",WIFI_SSID2);

        // Replace is keyed on HOMEID, so saving a different home id adds a second row instead of
        // overwriting the first. getHomeId then uses whichever row the query returns first.
        database.replace("MASTERDATA", "HOMEID", mapValues);

    }

    public void saveNodeMaster(String _nodeId, String _location, String _nodeType, String _ipAddress, String _port, String _ssid, String _switchId, String switchDescription, String _dimmable){

        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues mapValues = new ContentValues();
        lastUpdated = new Date();
        mapValues.put("NodeID", _nodeId);
        mapValues.put("Description", _location);
        mapValues.put("NodeType",_nodeType);
        mapValues.put("IP_ADDRESS",_ipAddress);
        mapValues.put("PORT",_port);
        mapValues.put("SSID",_ssid);
        mapValues.put("SwitchID",_switchId);
        mapValues.put("SwitchDescription",switchDescription);
        mapValues.put("DIMMABLE",_dimmable);
        // Overwrites every column of the switch row, so callers must pass all nine values,
        // DIMMABLE included; a null argument stores NULL.
        database.replace("NODE_MASTER", "NodeID", mapValues);
    }

    public Cursor countNodesByType() {
        SQLiteDatabase db = this.getReadableDatabase();

        // Returns one row per NodeType, with the count in column 1. The count is of switch rows
        // rather than distinct nodes, because NODE_MASTER holds one row per switch. The caller
        // closes the cursor.
        String sqlString = "select NodeType,COUNT(*)  FROM NODE_MASTER GROUP BY NodeType";

        return db.rawQuery(sqlString,null);
    }

    public void saveSafeModeState(String state){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues mapValues = new ContentValues();
        mapValues.put("SAFE_STATE", state);
        String strFilter = "";
        // Because SAFE_STATE is the key, saving the same value leaves one row, while saving ON
        // next to an existing OFF adds a second row. replace returns -1 on error, and in that case
        // a plain insert is tried.
        long _id = database.replace("SAFE_MODE_STATUS", strFilter, mapValues);
        if(_id < 0){
            database.insert("SAFE_MODE_STATUS",strFilter,mapValues);
        }

    }

    public void updateSwitchState(String nodeId,String switchId,String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues args = new ContentValues();
        String[] whereArgs = new String[] {nodeId,switchId};
        args.put("STATUS",status);
        args.put("_timestamp",dateTimeFormat.format(Calendar.getInstance().getTime()));
        // Only changes an existing NODE_STATE row. When no state was ever saved for this pair,
        // nothing is written and rows is 0. The timestamp is the device's current local time.
        long rows = db.update("NODE_STATE", args, "NodeID = ? AND SwitchID = ?", whereArgs);
        Log.i("My Home","updated switch state-> " + status);
    }

    /**
     * An empty table is seeded with "OFF", and the returned cursor reads the seeded state.
     */
    public Cursor getSafeModeState(){
        SQLiteDatabase db = this.getReadableDatabase();
        String sqlString = "select SAFE_STATE from SAFE_MODE_STATUS";
        Cursor cursor = db.rawQuery(sqlString,null);
        // The first cursor is closed before the second query so only the returned cursor stays
        // open; the caller must close it.
        if (cursor.getCount() <= 0) {
            saveSafeModeState("OFF");
            cursor.close();
            cursor = db.rawQuery(sqlString,null);
        }
        return cursor;
    }

    public Cursor getSwitchStates() {
        SQLiteDatabase db = this.getReadableDatabase();
        // The left join lists every NODE_MASTER switch, even one with no NODE_STATE row, filling
        // in STATUS 'OFF' and the current time. Sorting uses the raw A.STATUS, so 'ON' (N after F)
        // comes before 'OFF', and switches with no state row (NULL, the smallest value in SQLite)
        // come last. The columns are NodeID, SwitchID, STATUS, Description, SwitchDescription,
        // _timestamp and DIMMABLE.
        String sqlString = "select B.NodeID,B.SwitchID,ifnull(A.STATUS,'OFF') STATUS, B.Description,B.SwitchDescription,ifnull(A._timestamp,CURRENT_TIMESTAMP) _timestamp, DIMMABLE FROM NODE_MASTER AS B  LEFT OUTER JOIN NODE_STATE AS A ON B.NodeID = A.NodeID AND B.SwitchID = A.SwitchID ORDER BY A.STATUS DESC";
        return db.rawQuery(sqlString,null);
    }

    public Cursor getSwitchStatesByNodeType(String nodeType) {
        SQLiteDatabase db = this.getReadableDatabase();
        // 'Connected' means no type filter and returns every switch. nodeType must not be null,
        // since equals is called on it.
        if(nodeType.equals("Connected"))
            return getSwitchStates();

        String sqlString = "select B.NodeID,B.SwitchID,ifnull(A.STATUS,'OFF') STATUS, B.Description,B.SwitchDescription,ifnull(A._timestamp,CURRENT_TIMESTAMP) _timestamp, DIMMABLE FROM NODE_MASTER AS B  LEFT OUTER JOIN NODE_STATE AS A ON B.NodeID = A.NodeID AND B.SwitchID = A.SwitchID WHERE B.NodeType = ? ORDER BY A.STATUS DESC";
        return db.rawQuery(sqlString,new String[] {nodeType});
    }

    public String getNodeIdBySwitch(String switchId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select NodeID from NODE_MASTER where SwitchID = ?";
        Cursor cursor = db.rawQuery(sql,new String[] {switchId});
        // The first matching row wins. switchId must exist: with no match, moveToNext returns
        // false and getString throws.
        cursor.moveToNext();
        String nodeId = cursor.getString(0);
        cursor.close();
        return nodeId;
    }

    public String getHomeId() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from MASTERDATA",null);

        String homeId = null;
        // Copies the first MASTERDATA row into App's static fields as a side effect. With an empty
        // table it returns null and leaves those fields as they were.
        if(cursor.moveToNext()){
            App.homeId = cursor.getString(0);
            App.wifiSsid1 = cursor.getString(1);
            App.wifiSsid2 = cursor.getString(2);
            homeId = App.homeId;
        }
        cursor.close();
        return homeId;
    }

    public String getSwitchDescription(String switchId) {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select SwitchDescription from NODE_MASTER where SwitchID = ?";
        Cursor cursor = db.rawQuery(sql,new String[] {switchId});

        // Stays null when no NODE_MASTER row has this switch id.
        String description = null;
        if(cursor.moveToNext()){
            description = cursor.getString(0);
        }
        cursor.close();
        return description;
    }

    /**
     * Removes node definitions only; NODE_STATE, FAVORITE and the other tables keep their rows.
     * The catch rethrows the same SQLException unchanged.
     */
    public void deleteAllNodes() {
        SQLiteDatabase db = this.getReadableDatabase();
        try
        {
            db.execSQL("delete from NODE_MASTER ");
        } catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    /**
     * Open cursor over SwitchID and SwitchDescription for every switch row; the caller must close
     * it.
     */
    public Cursor getSwitchIdsAndDescriptions() {
        SQLiteDatabase db = this.getReadableDatabase();
        String sql = "select SwitchID,SwitchDescription from NODE_MASTER";
        Cursor cursor = db.rawQuery(sql,null);

        return cursor;
    }
}
