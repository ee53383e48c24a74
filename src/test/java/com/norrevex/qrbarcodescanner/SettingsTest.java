/*
 * Checks the settings screen that MainActivity opens for a result from its drawer. setUp starts
 * the scanner with default settings, then starts the settings activity from the captured intent.
 * Tests tap rows, read what the database stored, and pass the result back to the scanner.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.norrevex.qrbarcodescanner.activities.MainActivity;
import com.norrevex.qrbarcodescanner.activities.SettingsActivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private MainActivity main;
    private ShadowActivity.IntentForResult opened;
    private SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        AppHost.installWithDefaultSettings();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.tapDrawerItem(main, R.id.action_settings);
        opened = shadowOf(main).getNextStartedActivityForResult();
        settings = (SettingsActivity) AppHost.start(opened.intent);
    }

    /**
     * Clicks the whole row at the given position, not its checkbox. It returns that row's checkbox
     * so the caller sees the state the click left.
     */
    private CheckBox tapRow(int position) {
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        row.itemView.performClick();
        return row.itemView.findViewById(R.id.checkBoxSetting);
    }

    @Test
    public void tappedTogglesAreStoredAndTheScannerReappliesThem() {
        assertEquals(106, opened.requestCode);
        // Each tapped row ends unchecked, so all three start checked under the default settings.
        // Vibrate stays vibrate_yes, so none of these rows stores it.
        assertFalse(tapRow(0).isChecked());
        assertFalse(tapRow(2).isChecked());
        assertFalse(tapRow(3).isChecked());
        SettingsModel stored = DBAdapter.getSettingsData();
        assertEquals("beep_no", stored.getBeep());
        assertEquals("copied_no", stored.getCopied());
        assertEquals("vibrate_yes", stored.getVibrate());

        // Back after a change returns RESULT_OK. Feeding that result to MainActivity with the
        // original intent makes the scanner reapply the stored settings, which shows in the view's
        // private autofocus field.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(false, ReflectionHelpers.getField(main.findViewById(R.id.scannerView), "mAutofocusState"));
    }

    @Test
    public void leavingWithoutATapGivesCanceled() {
        // Without any tap, back gives RESULT_CANCELED.
        settings.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
    }
}
