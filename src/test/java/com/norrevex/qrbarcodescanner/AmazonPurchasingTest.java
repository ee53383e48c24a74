/*
 * Drives the Amazon upgrade screen straight from an intent that carries the SKU, once per outcome,
 * and checks both the result code it leaves for its caller and the version stored in the settings
 * row. Each test starts from the default settings row, so the version begins as "version_lite".
 * Approving a SKU on PurchasingService beforehand is what turns the failed purchase into a
 * completed one. A donation completes but leaves the result canceled and the version lite, so in
 * these tests only the premium SKU upgrades.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.norrevex.qrbarcodescanner.activities.UpgradeAmazonActivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AmazonPurchasingTest {

    @Before
    public void setUp() {
        AppHost.installWithDefaultSettings();
    }

    /**
     * Takes the screen through its whole start and runs the main looper so the purchase response
     * is handled. It then asserts that the last dialog shows the expected ending before returning
     * the activity for the result checks.
     */
    private static Activity buy(String sku, String ending) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeAmazonActivity.class)
                .putExtra("arg_sku_package", sku);
        Activity upgrade = Robolectric.buildActivity(UpgradeAmazonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow(), ending));
        return upgrade;
    }

    @Test
    public void unpaidStoreEndsInErrorAndKeepsLite() {
        // Nothing was approved for this SKU, so the purchase fails and the stored version must
        // stay lite.
        Activity upgrade = buy("qrcode_app_premium", "Purchase failed.");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upgrade).getResultCode());
        assertEquals("version_lite", DBAdapter.getSettingsData().getVersion());
    }

    @Test
    public void approvedProPurchaseStoresProAndReturnsOk() {
        PurchasingService.approvePurchase("qrcode_app_premium");
        Activity upgrade = buy("qrcode_app_premium", "upgraded successfully");
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
        assertEquals("version_pro", DBAdapter.getSettingsData().getVersion());
    }

    @Test
    public void approvedDonationIsThankedAndKeepsCanceled() {
        PurchasingService.approvePurchase("qrcode_app_donation");
        Activity upgrade = buy("qrcode_app_donation", "Donation Complete!");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upgrade).getResultCode());
        assertEquals("version_lite", DBAdapter.getSettingsData().getVersion());
    }
}
