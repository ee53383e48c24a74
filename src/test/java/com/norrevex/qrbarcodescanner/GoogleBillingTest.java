/*
 * Follows the Google billing path from the scanner's drawer. A drawer item's confirmation dialog
 * starts the upgrade screen for result with request code 102, and that screen binds the billing
 * service that AppHost registers, then ends in a dialog. The registered service has nothing paid,
 * so purchases fail, and a refused bind ends at setup. The success path is reached by calling the
 * screen's purchase listener directly, and signature checks run on IabHelper with a freshly made
 * key pair.
 */
package com.norrevex.qrbarcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Base64;

import com.android.vending.billing.BillingServiceStandIn;
import com.norrevex.qrbarcodescanner.activities.MainActivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.util.google.IabHelper;
import com.norrevex.qrbarcodescanner.util.google.IabResult;
import com.norrevex.qrbarcodescanner.util.google.Inventory;
import com.norrevex.qrbarcodescanner.util.google.Purchase;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoogleBillingTest {

    private MainActivity main;

    @Before
    public void setUp() {
        AppHost.installWithDefaultSettings();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** From the drawer item through its dialog's button to the upgrade screen's end. */
    private Activity buyFromDrawer(int itemId, final String ending) throws Exception {
        AppHost.tapDrawerItem(main, itemId);
        AppHost.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The upgrade screen is started for result; request code 102 is what matches its answer to
        // MainActivity.
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(102, opened.requestCode);
        final Activity upgrade = AppHost.start(opened.intent);
        // Billing work can answer from other threads, so the main looper runs until the last
        // dialog shows the ending. The assertion after the wait fails if 10 s pass without it.
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null
                        && AppHost.shows(ShadowDialog.getLatestDialog().getWindow(), ending);
            }
        });
        assertTrue(AppHost.shows(ShadowDialog.getLatestDialog().getWindow(), ending));
        return upgrade;
    }

    @Test
    public void upgradeAndDonationFailAgainstTheUnpaidStore() throws Exception {
        Activity upgrade = buyFromDrawer(R.id.action_remove_ads, "Upgrade failed.");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(upgrade).getResultCode());
        assertEquals("version_lite", DBAdapter.getSettingsData().getVersion());

        buyFromDrawer(R.id.action_donate_us, "Donation failed.");
    }

    @Test
    public void refusedBindEndsInSetupProblem() throws Exception {
        // An unbindable action makes the bind fail, so the screen ends at setup, before any
        // purchase starts.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(AppHost.BILLING_INTENT.getAction());
        buyFromDrawer(R.id.action_remove_ads, "Problem setting up in-app billing");
    }

    @Test
    public void verifiedProPurchaseStoresProAndReturnsOk() throws Exception {
        Activity upgrade = buyFromDrawer(R.id.action_remove_ads, "Upgrade failed.");
        // Calls the screen's private listener with a success result and a purchase whose payload
        // is "purchase_payload", as the store would. The screen then stores "version_pro" and sets
        // RESULT_OK, even though a failure dialog was shown earlier.
        IabHelper.OnIabPurchaseFinishedListener listener = ReflectionHelpers.getField(upgrade, "purchaseFinishedListener");
        listener.onIabPurchaseFinished(new IabResult(IabHelper.BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(
                "{\"productId\":\"qrcode_app_premium\",\"developerPayload\":\"purchase_payload\"}", "signature"));
        assertEquals("version_pro", DBAdapter.getSettingsData().getVersion());
        assertEquals(Activity.RESULT_OK, shadowOf(upgrade).getResultCode());
    }

    @Test
    public void purchaseWhoseSignatureDoesNotVerifyIsNotOwned() throws Exception {
        // Makes a new 1024-bit RSA pair in each run. The private key signs only the premium JSON,
        // and IabHelper gets the public key as Base64.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        final String signed = "{\"productId\":\"qrcode_app_premium\",\"purchaseToken\":\"a\"}";
        final String forged = "{\"productId\":\"qrcode_app_donation\",\"purchaseToken\":\"b\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(signed.getBytes());
        // The same signature goes to both entries, but it matches only the bytes of signed, so the
        // donation entry's signature does not match its data.
        final String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                AppHost.BILLING_INTENT, new ComponentName("com.android.vending", "InAppBillingService"),
                new BillingServiceStandIn() {
                    @Override
                    public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
                        Bundle owned = super.getPurchases(apiVersion, packageName, type, token);
                        owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(signed, forged)));
                        owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList(signature, signature)));
                        return owned;
                    }
                });

        IabHelper helper = new IabHelper(main, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        final Inventory[] found = new Inventory[1];
        // The query starts inside the setup callback because setup must finish first. The
        // inventory goes into a one-element array so the anonymous listener can write it through a
        // final reference.
        helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                    @Override
                    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                        found[0] = inventory;
                    }
                });
            }
        });
        AppHost.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found[0] != null;
            }
        });
        // The premium entry verified and is owned, while the donation entry failed verification
        // and is left out, so looking it up gives null.
        assertNotNull(found[0].getPurchase("qrcode_app_premium"));
        assertNull(found[0].getPurchase("qrcode_app_donation"));
    }
}
