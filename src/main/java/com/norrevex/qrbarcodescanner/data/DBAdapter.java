/*
 * Stores scan history and app settings in a local SQLite database through static methods that
 * share one SQLiteOpenHelper. init must be called before any read or write, since every data
 * method goes through open(), which dereferences the helper. Text fields pass through
 * sqlEscapeString before they are stored and through sqlUnEscapeString when read back, so stored
 * text keeps doubled single quotes and the two helpers must stay paired. Reads map cursor columns
 * by position into HistoryModel or SettingsModel, and a missing row yields a model from the
 * no-argument constructor rather than null.
 */
package com.norrevex.qrbarcodescanner.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.norrevex.qrbarcodescanner.datamodels.HistoryModel;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import java.util.ArrayList;

public class DBAdapter {

    /**
     * When true, lifecycle steps are written to the Android log under LOG_TAG.
     */
    public static final boolean DEBUG = true;
    public static final int DATABASE_VERSION = 1;

    private static final String TABLE_HISTORY = "table_history";
    private static final String TABLE_SETTINGS = "table_settings";

    private static final String KEY_HISTORY_ID = "history_id";
    private static final String KEY_HISTORY_TITLE = "history_title";
    private static final String KEY_HISTORY_URL = "history_url";
    private static final String KEY_HISTORY_TIME = "history_time";

    private static final String KEY_SETTING_ID = "setting_id";
    private static final String KEY_SETTING_AWAKE = "setting_awake";
    private static final String KEY_SETTING_VERSION = "setting_version";
    private static final String KEY_SETTING_BEEP = "setting_beep";
    private static final String KEY_SETTING_VIBRATE = "setting_vibrate";
    private static final String KEY_SETTING_COPIED = "setting_copied";
    private static final String KEY_SETTING_AUTO_FOCUS = "setting_auto_focus";
    private static final String KEY_SETTING_TOUCH_FOCUS = "setting_touch_focus";

    /**
     * Column order here fixes the cursor positions 0 to 7 that the settings readers use, so
     * reorder both together.
     */
    private static final String CREATE_SETTINGS_TABLE = "create table table_settings(setting_id integer primary key autoincrement, setting_awake text not null, setting_version text not null, setting_beep text not null, setting_vibrate text not null, setting_copied text not null, setting_auto_focus text not null, setting_touch_focus text not null);";
    /**
     * Columns 0 to 3 of this table are read by position in getAllHistoryData and getHistoryModel,
     * so their order must match.
     */
    private static final String CREATE_HISTORY_TABLE = "create table table_history(history_id integer primary key autoincrement, history_title text not null, history_url text not null, history_time long not null);";

    // tables dropped on upgrade
    private static final String[] ALL_TABLES = {TABLE_SETTINGS};
    public static final String LOG_TAG = "DBAdapter"; // application log identifier

    public static final String DATABASE_NAME = "DB_QR_BAR_CODE_SCANNER";
    /**
     * Shared by every method; stays null until init, and closeDatabase closes it without clearing
     * it.
     */
    private static DataBaseHelper DBHelper = null;

    protected DBAdapter() {
        // disabled to protect usage of object creation.
    }

    /**
     * Only the first call creates the helper; later calls, even with another Context, are ignored.
     * Creating the helper does not open the file; tables are made on the first open().
     */
    public static void init(Context c) {
        if (DBHelper == null) {
            if (DEBUG) Log.i(LOG_TAG, c.toString());
            DBHelper = new DataBaseHelper(c);
        }
    }

    /**
     * Reports only that init has run, not that the database file is open.
     */
    public static boolean isDatabaseAvailable() {
        return (DBHelper != null);
    }

    /**
     * Synchronized on the class so concurrent callers do not race the helper's first open;
     * getWritableDatabase runs onCreate or onUpgrade when needed and reuses the open database
     * afterwards.
     */
    private static synchronized SQLiteDatabase open() {
        return DBHelper.getWritableDatabase();
    }

    /**
     * DBHelper stays set after closing, so isDatabaseAvailable still returns true and a later
     * open() reopens through the same helper.
     */
    public static void closeDatabase() {
        if (DBHelper != null) {
            DBHelper.close();
        }
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {

        public DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase _db) {
            if (DEBUG) Log.i(LOG_TAG, "new create");
            // The settings table is created before history; an exception from either is logged and
            // swallowed, so the open still completes with whatever tables were made.
            try {
                _db.execSQL(CREATE_SETTINGS_TABLE);
                _db.execSQL(CREATE_HISTORY_TABLE);
            } catch (Exception exception) {
                if (DEBUG) Log.i(LOG_TAG, "Exception onCreate() exception");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
            if (DEBUG)
                Log.e(LOG_TAG, "Upgrading database from version " + _oldVersion + " to " + _newVersion + " ...");
            // Only the tables listed in ALL_TABLES are dropped before onCreate runs again, so
            // their rows are lost on a version change.
            for (String table : ALL_TABLES) {
                _db.execSQL("DROP TABLE IF EXISTS " + table);
            }
            onCreate(_db);
        }
    }

    /**
     * Inserts a new row with the id left to autoincrement, so any id on the model is ignored. A
     * null title or URL becomes an empty string, which satisfies the not-null columns.
     */
    public static void addHistoryData(HistoryModel historyModel) {
        SQLiteDatabase sqLiteDatabase = open();

        String historyTitle = sqlEscapeString(historyModel.getTitle());
        String historyUrl = sqlEscapeString(historyModel.getUrl());
        long historyTime = historyModel.getTimeStamp();

        ContentValues values = new ContentValues();
        values.put(KEY_HISTORY_TITLE, historyTitle);
        values.put(KEY_HISTORY_URL, historyUrl);
        values.put(KEY_HISTORY_TIME, historyTime);

        // Inserting Row
        sqLiteDatabase.insert(TABLE_HISTORY, null, values);
    }

    /**
     * Same pattern as addHistoryData for the seven settings strings; each call adds a further row
     * rather than replacing an existing one.
     */
    public static void addSettingsData(SettingsModel settingsModel) {
        SQLiteDatabase sqLiteDatabase = open();

        String auto_focus = sqlEscapeString(settingsModel.getAutoFocus());
        String awake = sqlEscapeString(settingsModel.getStayAwake());
        String beep = sqlEscapeString(settingsModel.getBeep());
        String copied = sqlEscapeString(settingsModel.getCopied());
        String touch_focus = sqlEscapeString(settingsModel.getTouchFocus());
        String vibrate = sqlEscapeString(settingsModel.getVibrate());
        String version = sqlEscapeString(settingsModel.getVersion());

        ContentValues values = new ContentValues();
        values.put(KEY_SETTING_AWAKE, awake);
        values.put(KEY_SETTING_VERSION, version);
        values.put(KEY_SETTING_BEEP, beep);
        values.put(KEY_SETTING_VIBRATE, vibrate);
        values.put(KEY_SETTING_COPIED, copied);
        values.put(KEY_SETTING_AUTO_FOCUS, auto_focus);
        values.put(KEY_SETTING_TOUCH_FOCUS, touch_focus);

        // Inserting Row
        sqLiteDatabase.insert(TABLE_SETTINGS, null, values);
    }

    /**
     * Returns the number of rows removed, 0 on an empty table.
     */
    public static int deleteAllHistoryData() {
        SQLiteDatabase sqLiteDatabase = open();

        //delete
        return sqLiteDatabase.delete(TABLE_HISTORY, null, null);
    }

    public static int deleteAllSettingsData() {
        SQLiteDatabase sqLiteDatabase = open();

        //delete
        return sqLiteDatabase.delete(TABLE_SETTINGS, null, null);
    }

    /**
     * Matches on the model's id only; an id with no row deletes nothing and reports nothing.
     */
    public static void deleteHistoryData(HistoryModel historyModel) {
        SQLiteDatabase sqLiteDatabase = open();

        sqLiteDatabase.delete(TABLE_HISTORY, KEY_HISTORY_ID + " = ?",
                new String[]{String.valueOf(historyModel.getId())});
    }

    public static void deleteSettingsData(SettingsModel settingsModel) {
        SQLiteDatabase sqLiteDatabase = open();

        sqLiteDatabase.delete(TABLE_SETTINGS, KEY_SETTING_ID + " = ?",
                new String[]{String.valueOf(settingsModel.getId())});
    }

    /**
     * Builds the list from every row in ascending id order, which follows insertion order because
     * ids autoincrement; an empty table gives an empty list.
     */
    public static ArrayList<HistoryModel> getAllHistoryData() {
        ArrayList<HistoryModel> historyModels = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_HISTORY + " ORDER BY " + KEY_HISTORY_ID + " ASC";
        SQLiteDatabase sqLiteDatabase = open();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {

                    // Positions 0 to 3 are id, title, URL and time as laid out in
                    // CREATE_HISTORY_TABLE; text is un-escaped to undo the quote doubling done on
                    // write.
                    HistoryModel historyModel = new HistoryModel(
                            cursor.getInt(0),
                            sqlUnEscapeString(cursor.getString(1)),
                            sqlUnEscapeString(cursor.getString(2)),
                            cursor.getLong(3)
                    );

                    // adding to history list
                    historyModels.add(historyModel);
                } while (cursor.moveToNext());
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return history list
        return historyModels;
    }

    /**
     * Counts by running the full select and reading the cursor's row count.
     */
    public static int getHistoryCount() {
        String countQuery = "SELECT  * FROM " + TABLE_HISTORY;
        SQLiteDatabase sqLiteDatabase = open();

        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);

        int count = 0;

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }

        // return count
        return count;
    }

    /**
     * Looks up one row by id; if none matches, the model from the no-argument constructor is
     * returned, so callers cannot test for null to detect a miss.
     */
    public static HistoryModel getHistoryModel(int id) {
        SQLiteDatabase sqLiteDatabase = open();

        Cursor cursor = sqLiteDatabase.query(TABLE_HISTORY, new String[]{KEY_HISTORY_ID,
                        KEY_HISTORY_TITLE, KEY_HISTORY_URL, KEY_HISTORY_TIME}, KEY_HISTORY_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        HistoryModel historyModel = new HistoryModel();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                historyModel = new HistoryModel(
                        cursor.getInt(0),
                        sqlUnEscapeString(cursor.getString(1)),
                        sqlUnEscapeString(cursor.getString(2)),
                        cursor.getLong(3)
                );
            }

        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return historyModel;
    }

    /**
     * Same lookup as getHistoryModel over the eight settings columns, named explicitly so
     * positions 0 to 7 follow the projection order.
     */
    public static SettingsModel getSettingModel(int id) {
        SQLiteDatabase sqLiteDatabase = open();

        Cursor cursor = sqLiteDatabase.query(TABLE_SETTINGS,
                new String[]{
                        KEY_SETTING_ID,
                        KEY_SETTING_AWAKE,
                        KEY_SETTING_VERSION,
                        KEY_SETTING_BEEP,
                        KEY_SETTING_VIBRATE,
                        KEY_SETTING_COPIED,
                        KEY_SETTING_AUTO_FOCUS,
                        KEY_SETTING_TOUCH_FOCUS
                },
                KEY_SETTING_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        SettingsModel settingsModel = new SettingsModel();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                settingsModel = new SettingsModel(
                        cursor.getInt(0),
                        sqlUnEscapeString(cursor.getString(1)),
                        sqlUnEscapeString(cursor.getString(2)),
                        sqlUnEscapeString(cursor.getString(3)),
                        sqlUnEscapeString(cursor.getString(4)),
                        sqlUnEscapeString(cursor.getString(5)),
                        sqlUnEscapeString(cursor.getString(6)),
                        sqlUnEscapeString(cursor.getString(7))
                );
            }

        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return settingsModel;
    }

    public static int getSettingsCount() {
        String countQuery = "SELECT  * FROM " + TABLE_SETTINGS;
        SQLiteDatabase sqLiteDatabase = open();

        Cursor cursor = sqLiteDatabase.rawQuery(countQuery, null);

        int count = 0;

        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }

        // return count
        return count;
    }

    /**
     * Returns the first row the unordered select yields, or a no-argument SettingsModel when the
     * table is empty; it does not pick a row by id.
     */
    public static SettingsModel getSettingsData() {
        String selectQuery = "SELECT * FROM " + TABLE_SETTINGS;
        SQLiteDatabase sqLiteDatabase = open();
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);

        SettingsModel settingsModel = new SettingsModel();
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                settingsModel = new SettingsModel(
                        cursor.getInt(0),
                        sqlUnEscapeString(cursor.getString(1)),
                        sqlUnEscapeString(cursor.getString(2)),
                        sqlUnEscapeString(cursor.getString(3)),
                        sqlUnEscapeString(cursor.getString(4)),
                        sqlUnEscapeString(cursor.getString(5)),
                        sqlUnEscapeString(cursor.getString(6)),
                        sqlUnEscapeString(cursor.getString(7))
                );
            }
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // return settings
        return settingsModel;
    }

    /**
     * Null becomes an empty string. Otherwise DatabaseUtils.sqlEscapeString wraps the text in
     * single quotes and doubles inner ones, and the substring drops the outer pair: it's becomes
     * 'it''s' and then it''s, while abc becomes 'abc' and then abc.
     */
    private static String sqlEscapeString(final String toBeEscaped) {
        String escapedString = "";

        if (toBeEscaped != null) {
            escapedString = DatabaseUtils.sqlEscapeString(toBeEscaped);
            escapedString = escapedString.substring(1, escapedString.length() - 1);
        }

        return escapedString;
    }

    /**
     * Reverses sqlEscapeString by collapsing each doubled quote, so it''s reads back as it's; null
     * gives an empty string.
     */
    private static String sqlUnEscapeString(final String toUnEscaped) {
        String escapedString = "";

        if (toUnEscaped != null) {
            escapedString = toUnEscaped.replace("''", "'");
        }

        return escapedString;
    }

    /**
     * Rewrites title, URL and time of the row whose id matches the model, escaping text as on
     * insert; returns the number of rows changed, 0 if the id is absent.
     */
    public static int updateHistoryData(HistoryModel historyModel) {
        SQLiteDatabase sqLiteDatabase = open();

        int id = historyModel.getId();
        String history_title = sqlEscapeString(historyModel.getTitle());
        String history_url = sqlEscapeString(historyModel.getUrl());
        long history_timeStamp = historyModel.getTimeStamp();

        ContentValues values = new ContentValues();
        values.put(KEY_HISTORY_TITLE, history_title);
        values.put(KEY_HISTORY_URL, history_url);
        values.put(KEY_HISTORY_TIME, history_timeStamp);

        //updating row
        return sqLiteDatabase.update(TABLE_HISTORY, values, KEY_HISTORY_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

    /**
     * Same as updateHistoryData for the seven settings strings, matched on the model's id; returns
     * the number of rows changed.
     */
    public static int updateSettingsData(SettingsModel settingsModel) {
        SQLiteDatabase sqLiteDatabase = open();

        int id = settingsModel.getId();
        String auto_focus = sqlEscapeString(settingsModel.getAutoFocus());
        String awake = sqlEscapeString(settingsModel.getStayAwake());
        String beep = sqlEscapeString(settingsModel.getBeep());
        String copied = sqlEscapeString(settingsModel.getCopied());
        String touch_focus = sqlEscapeString(settingsModel.getTouchFocus());
        String vibrate = sqlEscapeString(settingsModel.getVibrate());
        String version = sqlEscapeString(settingsModel.getVersion());

        ContentValues values = new ContentValues();
        values.put(KEY_SETTING_AWAKE, awake);
        values.put(KEY_SETTING_VERSION, version);
        values.put(KEY_SETTING_BEEP, beep);
        values.put(KEY_SETTING_VIBRATE, vibrate);
        values.put(KEY_SETTING_COPIED, copied);
        values.put(KEY_SETTING_AUTO_FOCUS, auto_focus);
        values.put(KEY_SETTING_TOUCH_FOCUS, touch_focus);

        //updating row
        return sqLiteDatabase.update(TABLE_SETTINGS, values, KEY_SETTING_ID + " = ?",
                new String[]{String.valueOf(id)});
    }

}
