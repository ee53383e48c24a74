/*
 * Runs an in-app billing flow for the product id passed in the "arg_sku_package" extra, then
 * reports the outcome through dialogs and the activity result. onCreate makes sure the settings
 * database is ready and calls startPurchase, which checks connectivity, sets up IabHelper,
 * registers a purchase-update receiver and queries the inventory. The inventory, purchase and
 * consume listeners chain into one another and end in updateUi, a thanks dialog or complain. Each
 * of those shows a non-cancelable dialog whose OK button finishes the activity. The back button
 * does nothing, so those dialog buttons are the way out.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.components.Connectivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;
import com.norrevex.qrbarcodescanner.util.google.IabBroadcastReceiver;
import com.norrevex.qrbarcodescanner.util.google.IabHelper;
import com.norrevex.qrbarcodescanner.util.google.IabResult;
import com.norrevex.qrbarcodescanner.util.google.Inventory;
import com.norrevex.qrbarcodescanner.util.google.Purchase;

public class UpgradeGoogleActivity extends Activity implements IabBroadcastReceiver.IabBroadcastListener {

    // Debug tag, for logging
    private static final String TAG = "UpgradeGoogleActivity";

    private IabHelper mHelper;

    private IabBroadcastReceiver mBroadcastReceiver;

    private String skuPackage;

    /**
     * Decides between finishing an existing purchase and starting a new one. A premium item that
     * is already owned is either consumed (empty payload) or applied (matching payload). A
     * donation that is already owned with the matching payload is consumed. Any other case falls
     * through to launchPurchaseFlow.
     */
    IabHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // mHelper is set to null in onDestroy, so a callback that arrives after teardown stops
            // here.
            if (null == mHelper) {
                complain("Could not set up in-app billing.");
                return;
            }
            if (result.isFailure()) {
                complain("Problem setting up in-app billing");
                return;
            }
            if (skuPackage.equals("qrcode_app_premium")) {
                // does the user have the premium upgrade?
                Purchase premiumPurchase = inventory.getPurchase("qrcode_app_premium");
                // update ui
                if (null != premiumPurchase) {
                    // An owned premium purchase with an empty payload is consumed. Because the sku
                    // is not the donation, onConsumeFinished then calls updateUi, so the upgrade
                    // is still applied.
                    if (premiumPurchase.getDeveloperPayload().isEmpty()) {
                        mHelper.consumeAsync(premiumPurchase, consumeFinishedListener);
                    } else {
                        if (verifyDeveloperPayload(premiumPurchase)) {
                            updateUi();
                        }
                    }
                    // Returns whether or not the payload matched, so an owned premium item never
                    // starts a second purchase flow.
                    return;
                }
            } else if (skuPackage.equals("qrcode_app_donation")) {
                // The donation is looked up again on the next line; both calls use the same
                // inventory and id.
                Purchase donationPurchase = inventory.getPurchase("qrcode_app_donation");
                if (null != donationPurchase && verifyDeveloperPayload(donationPurchase)) {
                    mHelper.consumeAsync(inventory.getPurchase("qrcode_app_donation"),
                            consumeFinishedListener);
                    return;
                }
            }
            // else launch the purchase flow
            launchPurchaseFlow();
        }
    };

    // Called when a purchase flow is finished
    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the result of the flow started with request code 101. Failures get a message
        // chosen by sku. Otherwise the purchase is consumed, rejected or applied, depending on its
        // payload and sku.
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (null == mHelper) {
                complain("Could not set up in-app billing.");
                return;
            }
            if (result.isFailure()) {
                if (skuPackage.equals("qrcode_app_premium")) {
                    complain("Upgrade failed.");
                } else if (skuPackage.equals("qrcode_app_donation")) {
                    complain("Donation failed.");
                } else {
                    complain("Operation failed.");
                }
                return;
            }
            if (purchase.getDeveloperPayload().isEmpty()) {
                mHelper.consumeAsync(purchase, consumeFinishedListener);
            } else {
                if (!verifyDeveloperPayload(purchase)) {
                    complain("Error purchasing. Authenticity verification failed.");
                    return;
                }
                // A purchase whose sku differs from skuPackage gets no further action and no
                // dialog.
                if (purchase.getSku().equals(skuPackage)) {
                    if (skuPackage.equals("qrcode_app_donation")) {
                        mHelper.consumeAsync(purchase, consumeFinishedListener);
                    } else if (skuPackage.equals("qrcode_app_premium")) {
                        // updates ui
                        updateUi();
                    }
                }
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // On success, a donation ends with RESULT_CANCELED and a thanks dialog. Any other sku goes
        // through updateUi, which sets RESULT_OK.
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if (null == mHelper) return;
            if (result.isSuccess()) {
                if (skuPackage.equals("qrcode_app_donation")) {
                    // show message
                    setReturnResult(false);
                    showMessageDialog("Donation Complete!","Thanks a lot for your donation. May Almighty ALLAH bless your (+ our) heart with Madina!  Ameen.");
                } else {
                    updateUi();
                }
            } else {
                complain("Error while consuming ...");
            }
        }
    };

    /**
     * Marks the result as not upgraded before showing the error, so the caller sees
     * RESULT_CANCELED once the dialog's OK finishes the activity.
     */
    private void complain(String message) {
        setReturnResult(false);
        showMessageDialog("Error!", message); // show error in alert dialog
    }

    private void launchPurchaseFlow() {
        if (null == mHelper) {
            complain("Could not set up in-app billing.");
            return;
        }
        // The payload "purchase_payload" must match the string that verifyDeveloperPayload checks,
        // or later purchases fail verification. handleActivityResult in onActivityResult matches
        // the result to this flow by request code 101.
        mHelper.launchPurchaseFlow(UpgradeGoogleActivity.this, skuPackage, 101,
                purchaseFinishedListener, "purchase_payload");
    }

    /**
     * RESULT_OK is set only through updateUi. Every other path passes false.
     */
    private void setReturnResult(boolean didUpgrade) {
        Intent result = new Intent();
        setResult(didUpgrade ? RESULT_OK : RESULT_CANCELED, result);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way to close it, and OK also finishes the
     * activity.
     */
    private void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpgradeGoogleActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    private void showUpgradeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(UpgradeGoogleActivity.this);
        builder.setTitle("Remove Ads!");
        builder.setMessage("Pro version has no ads, upgrade now!");
        builder.setCancelable(false);
        builder.setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startPurchase();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                finish();
            }
        });
        builder.create().show();
    }

    private void startPurchase() {
        // When offline, no helper is created, and the activity ends through the "No Internet
        // Connection" dialog.
        if (Connectivity.isInternetOn(UpgradeGoogleActivity.this, false, false)) {
            // app-specific public key from the Google Play developer console
            String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

            // create & initialize the helper class
            mHelper = new IabHelper(this, base64EncodedPublicKey);
            mHelper.enableDebugLogging(true);

            // Setup runs asynchronously. The receiver is registered and the inventory is queried
            // only after setup succeeds.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    if (!result.isSuccess()) {
                        complain("Problem setting up in-app billing");
                        return;
                    }

                    if (null == mHelper) {
                        complain("Could not set up in-app billing.");
                        return;
                    }

                    // this is our messenger for IAB messages
                    mBroadcastReceiver = new IabBroadcastReceiver(UpgradeGoogleActivity.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    // onDestroy unregisters this receiver only when it is non-null, which matches
                    // registration happening only on this success path.
                    registerReceiver(mBroadcastReceiver, broadcastFilter);

                    // IAB is fully set up. Now, let's get an inventory of stuff we own!
                    mHelper.queryInventoryAsync(queryInventoryFinishedListener);
                }
            });
        } else {
            setReturnResult(false);
            showMessageDialog("Message!", "No Internet Connection");
        }
    }

    private void updateUi() {
        // setResult
        setReturnResult(true);
        // Marks the app as pro by writing "version_pro" into the stored settings model, after
        // RESULT_OK has been set.
        SettingsModel settingsModel = DBAdapter.getSettingsData();
        settingsModel.setVersion("version_pro");
        DBAdapter.updateSettingsData(settingsModel);
        // show message
        showMessageDialog("Message!","Congratulations, " + getResources().getString(R.string.app_name) + " Application has been upgraded successfully!");
    }

    /**
     * Only the exact string "purchase_payload" passes; any other payload, including an empty one,
     * returns false.
     */
    private boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        return payload.equals("purchase_payload");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (null == mHelper) return;
        // If mHelper is null, the method returns before this point and the result is not passed to
        // super either.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // back button is disabled
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // do not finish this activity on touch outside the screen
        setFinishOnTouchOutside(false);
        // set background color to white
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // init settings manager
        if (!DBAdapter.isDatabaseAvailable()) {
            DBAdapter.init(UpgradeGoogleActivity.this);
        }
        // get package sku extra
        skuPackage = getIntent().getStringExtra("arg_sku_package");
        // call purchaseStart
        startPurchase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mBroadcastReceiver) {
            unregisterReceiver(mBroadcastReceiver);
        }
        // Clearing the field after dispose is what makes the listeners' null checks stop late
        // callbacks.
        if (null != mHelper) {
            mHelper.dispose();
            mHelper = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A purchases-updated broadcast re-runs the inventory query, so queryInventoryFinishedListener
     * runs again with the new inventory.
     */
    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        mHelper.queryInventoryAsync(queryInventoryFinishedListener);
    }

}
