/*
 * Drives the history screen through MainActivity in a Robolectric-built app. Each test starts from
 * default settings and a fresh scanner activity, then opens history through the drawer. It checks
 * the list against scans fed straight to handleResult, or the empty row when nothing was scanned.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.norrevex.qrbarcodescanner.activities.MainActivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.installWithDefaultSettings();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taps the drawer's history item and takes the activity MainActivity started for a result,
     * pinning its request code at 103. It then starts that intent itself, because the shadow only
     * records the start.
     */
    private Activity openHistory() throws Exception {
        AppHost.tapDrawerItem(main, R.id.action_history);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, opened.requestCode);
        return AppHost.start(opened.intent);
    }

    @Test
    public void savedScansAreListedAndOpen() throws Exception {
        main.handleResult(new Result("first scan", null, null, BarcodeFormat.QR_CODE));
        main.handleResult(new Result("example.com", null, null, BarcodeFormat.QR_CODE));
        // Both scans go through handleResult rather than the camera, so each one saves a history
        // row without a preview frame.
        RecyclerView list = openHistory().findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // The first scan sits at position 0, so the oldest entry is on top; clicking its click
        // area opens a dialog with the scanned text.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertEquals("first scan", ((TextView) first.itemView.findViewById(R.id.textViewHistoryDetail)).getText().toString());
        first.itemView.findViewById(R.id.viewClickItem).performClick();
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow(), "first scan"));
    }

    @Test
    public void emptyHistoryShowsOneRowThatReturnsToTheScanner() throws Exception {
        Activity history = openHistory();
        assertTrue(AppHost.shows(history.getWindow(), "No History!"));
        // With no scans the list shows one No History! row, and tapping it closes the history
        // screen.
        history.findViewById(R.id.linearLayoutNoConnectionItem).performClick();
        assertTrue(history.isFinishing());
    }
}
