/*
 * Starts the scanner screen on the default settings row and drives its navigation drawer, ad
 * banner and drawer items, checking the intents and dialogs each one produces. The first start
 * opens the drawer by itself and a later start in the same test does not, so the first launch is
 * remembered across activities. Settings written before a start, such as the pro version, decide
 * what the screen shows.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.norrevex.qrbarcodescanner.activities.AboutActivity;
import com.norrevex.qrbarcodescanner.activities.MainActivity;
import com.norrevex.qrbarcodescanner.constants.HajveriAdsData;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.AdsModel;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        AppHost.installWithDefaultSettings();
    }

    /**
     * Each call builds a new MainActivity through create, start and resume, on the same database.
     */
    private static MainActivity startScanner() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void drawerOpensOnFirstLaunchOnlyAndHomeAndBackDriveIt() {
        MainActivity first = startScanner();
        DrawerLayout drawer = first.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back with the drawer open closes the drawer instead of finishing the activity. The
        // rendered frames let the close animation end before the state is read.
        first.onBackPressed();
        AppHost.renderFrames(first);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(first.isFinishing());

        MainActivity second = startScanner();
        drawer = second.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The action bar's home button opens the drawer, again only after the frames have run.
        shadowOf(second).clickMenuItem(android.R.id.home);
        AppHost.renderFrames(second);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void bannerTapOpensTheShownAdsStoreLink() {
        MainActivity main = startScanner();
        String shown = ((TextView) main.findViewById(R.id.textViewAdsTitle)).getText().toString();
        main.findViewById(R.id.viewClickAdItem).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        // The banner shows one of the ads at index 0 to 3, so the loop finds the one whose title
        // is on screen and compares its store link. If no title matches, only the action is
        // checked.
        for (int i = 0; i < 4; i++) {
            AdsModel ad = HajveriAdsData.getSingleAd(i);
            if (ad.getTitle().equals(shown)) {
                assertEquals("market://details?id=" + ad.getWebLink(), view.getDataString());
            }
        }
        assertEquals(Intent.ACTION_VIEW, view.getAction());
    }

    @Test
    public void proHidesTheBannerAndRemoveAds() {
        SettingsModel settings = DBAdapter.getSettingsData();
        settings.setVersion("version_pro");
        DBAdapter.updateSettingsData(settings);
        MainActivity main = startScanner();
        assertEquals(View.GONE, main.findViewById(R.id.frameLayoutAdsTop).getVisibility());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertFalse(nav.getMenu().findItem(R.id.action_remove_ads).isVisible());
    }

    @Test
    public void drawerItemsStartWhatTheyName() throws Exception {
        MainActivity main = startScanner();
        AppHost.tapDrawerItem(main, R.id.action_about);
        // The started intent is launched for real so that the about screen's text can be checked.
        AboutActivity about = (AboutActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
        assertTrue(AppHost.shows(about.getWindow(), main.getString(R.string.app_name)));

        AppHost.tapDrawerItem(main, R.id.action_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share item starts a chooser, so the share intent itself sits inside the chooser's
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(
                "http://play.google.com/store/apps/details?id=com.norrevex.qrbarcodescanner"));

        AppHost.tapDrawerItem(main, R.id.action_social_media);
        AlertDialog social = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping viewClickItem05 starts a view intent for its link and dismisses the social
        // dialog.
        social.findViewById(R.id.viewClickItem05).performClick();
        assertEquals("https://twitter.com/ExampleDeveloper", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(social.isShowing());

        // With no active network, confirming the remove-ads dialog shows a no-connection dialog
        // instead of starting the upgrade.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHost.tapDrawerItem(main, R.id.action_remove_ads);
        AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow(), "No Internet Connection."));
    }
}
