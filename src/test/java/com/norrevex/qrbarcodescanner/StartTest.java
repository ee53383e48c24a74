/*
 * Launches the app from its launcher intent against different settings tables and checks what
 * start-up leaves behind. setUp installs the app without default settings. Each test then seeds
 * rows itself through DBAdapter and QRAppData, or leaves the database empty or unopenable, before
 * launching.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.norrevex.qrbarcodescanner.activities.MainActivity;
import com.norrevex.qrbarcodescanner.constants.QRAppData;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The splash screen's database check, from the launcher activity to the scanner. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppHost.install();
    }

    /**
     * Reads the settings row, changes only beep and writes the row back, so it differs from the
     * defaults that a reseed would restore.
     */
    private static void storeBeep(String beep) {
        SettingsModel settings = DBAdapter.getSettingsData();
        settings.setBeep(beep);
        DBAdapter.updateSettingsData(settings);
    }

    @Test
    public void freshDatabaseGetsOneDefaultRowAndTheScannerOpens() throws Exception {
        assertTrue(AppHost.launch() instanceof MainActivity);
        assertEquals(1, DBAdapter.getSettingsCount());
        assertEquals("version_lite", DBAdapter.getSettingsData().getVersion());
    }

    @Test
    public void matchingCountKeepsTheStoredChoices() throws Exception {
        DBAdapter.init(RuntimeEnvironment.getApplication());
        QRAppData.addSettingsData();
        storeBeep("beep_no");
        assertTrue(AppHost.launch() instanceof MainActivity);
        assertEquals("beep_no", DBAdapter.getSettingsData().getBeep());
    }

    @Test
    public void countMismatchWipesAndReseeds() throws Exception {
        DBAdapter.init(RuntimeEnvironment.getApplication());
        QRAppData.addSettingsData();
        storeBeep("beep_no");
        // A second addSettingsData call leaves more rows than start-up expects. Launch must
        // replace them with one default row, so beep returns to beep_yes.
        QRAppData.addSettingsData();
        assertTrue(AppHost.launch() instanceof MainActivity);
        assertEquals(1, DBAdapter.getSettingsCount());
        assertEquals("beep_yes", DBAdapter.getSettingsData().getBeep());
    }

    @Test
    public void databaseThatCannotOpenIsReportedAndTheSplashCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A directory at the database's path means the file can't be opened. assertTrue also
        // confirms that nothing existed at that path before.
        assertTrue(app.getDatabasePath(DBAdapter.DATABASE_NAME).mkdirs());
        final Activity splash = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // The splash does not finish at once, so the loopers are idled until it does rather than
        // for a fixed span.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertTrue(splash.isFinishing());
        assertEquals("Error2! Database is not available", ShadowToast.getTextOfLatestToast());
    }
}
