/*
 * Exercises DBAdapter's static history and settings operations on a fresh database in each test:
 * adding, listing, reading by id, updating and deleting, plus how quotes and unknown ids are
 * handled. AppHost.install closes any database left by an earlier test before init opens a new
 * one, so history counts start from zero. Settings rows exist only where a test adds them through
 * QRAppData.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrevex.qrbarcodescanner.constants.QRAppData;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.HistoryModel;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    @Before
    public void setUp() {
        AppHost.install();
        DBAdapter.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void historyIsAddedListedUpdatedAndDeleted() {
        // Both rows are added with id 0, and the listed models come back with their stored ids.
        // The list follows insertion order, so index 0 is "first" and index 1 carries time stamp
        // 2000.
        DBAdapter.addHistoryData(new HistoryModel(0, "Text", "first", 1000L));
        DBAdapter.addHistoryData(new HistoryModel(0, "Weblink", "example.com", 2000L));
        assertEquals(2, DBAdapter.getHistoryCount());
        List<HistoryModel> all = DBAdapter.getAllHistoryData();
        assertEquals("first", all.get(0).getUrl());
        assertEquals(2000L, all.get(1).getTimeStamp());

        HistoryModel second = all.get(1);
        second.setTitle("Email");
        // The update is matched by the model's id and returns the number of rows changed, here 1.
        assertEquals(1, DBAdapter.updateHistoryData(second));
        assertEquals("Email", DBAdapter.getHistoryModel(second.getId()).getTitle());

        DBAdapter.deleteHistoryData(all.get(0));
        assertEquals(1, DBAdapter.getHistoryCount());
        // Returns how many rows it removed: one row is left after the single delete, so the result
        // is 1.
        assertEquals(1, DBAdapter.deleteAllHistoryData());
        assertEquals(0, DBAdapter.getHistoryCount());
    }

    @Test
    public void settingsAreAddedReadUpdatedAndDeleted() {
        QRAppData.addSettingsData();
        assertEquals(1, DBAdapter.getSettingsCount());
        SettingsModel settings = DBAdapter.getSettingsData();
        assertEquals("copied_yes", settings.getCopied());

        settings.setVersion("version_pro");
        assertEquals(1, DBAdapter.updateSettingsData(settings));
        assertEquals("version_pro", DBAdapter.getSettingModel(settings.getId()).getVersion());

        DBAdapter.deleteSettingsData(settings);
        assertEquals(0, DBAdapter.getSettingsCount());
    }

    @Test
    public void quotesAreStoredEscapedAndReadBackWhole() {
        DBAdapter.addHistoryData(new HistoryModel(0, "Text", "it's 'quoted'", 1L));
        assertEquals("it's 'quoted'", DBAdapter.getAllHistoryData().get(0).getUrl());

        // Reading through the private static open shows the raw stored text. Each single quote is
        // doubled on write, and DBAdapter's own reads undo this, so callers get the text whole.
        SQLiteDatabase db = ReflectionHelpers.callStaticMethod(DBAdapter.class, "open");
        try (Cursor row = db.rawQuery("SELECT history_url FROM table_history", null)) {
            row.moveToFirst();
            assertEquals("it''s ''quoted''", row.getString(0));
        }
    }

    @Test
    public void missingIdGivesDefaultsAndIsNeverUpdated() {
        DBAdapter.addHistoryData(new HistoryModel(0, "Text", "kept", 1L));
        QRAppData.addSettingsData();

        // An id with no row gives a model with empty strings rather than null.
        assertEquals("", DBAdapter.getHistoryModel(99).getUrl());
        assertEquals("", DBAdapter.getSettingModel(99).getVersion());
        assertEquals(0, DBAdapter.updateHistoryData(new HistoryModel(99, "Text", "changed", 2L)));
        SettingsModel unknown = new SettingsModel(DBAdapter.getSettingsData());
        // Built from the stored settings but given an id that has no row, so the update changes 0
        // rows and the real row stays lite.
        unknown.setId(99);
        unknown.setVersion("version_pro");
        assertEquals(0, DBAdapter.updateSettingsData(unknown));

        assertEquals("kept", DBAdapter.getAllHistoryData().get(0).getUrl());
        assertEquals("version_lite", DBAdapter.getSettingsData().getVersion());
    }
}
