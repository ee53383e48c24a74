/*
 * Runs one in-app purchase for the SKU passed in the "arg_sku_package" intent extra. onCreate
 * creates and activates a SampleIapManager, registers a SamplePurchasingListener wrapping it with
 * PurchasingService, and requests the purchase at once. onStart asks for product data for every
 * MySku value, onResume reactivates the manager and asks for user data and purchase updates, and
 * onPause deactivates it. The outcome is reported through complain, disableAllPurchases, updateUi
 * or showDonationCompleteMessage; each sets the result code and shows a dialog whose OK button
 * finishes the activity. Only updateUi returns RESULT_OK.
 */
package com.norrevex.qrbarcodescanner.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.RequestId;
import com.norrevex.qrbarcodescanner.R;
import com.norrevex.qrbarcodescanner.util.amazon.MySku;
import com.norrevex.qrbarcodescanner.util.amazon.SampleIapManager;
import com.norrevex.qrbarcodescanner.util.amazon.SamplePurchasingListener;

import java.util.HashSet;
import java.util.Set;

public class UpgradeAmazonActivity extends Activity
{
    private static final String TAG = UpgradeAmazonActivity.class.getSimpleName();

    /**
     * Only gates debug logging; it has no effect on the purchase flow.
     */
    private boolean DEBUG = false;

    private SampleIapManager sampleIapManager;
    private String skuPackage;

    /**
     * The returned intent is empty, so callers can read only the result code.
     */
    private void setReturnResult(boolean upgraded)
    {
        Intent intent = new Intent();
        this.setResult(upgraded ? Activity.RESULT_OK: Activity.RESULT_CANCELED, intent);
    }

    private void setupIAPOnCreate()
    {
        sampleIapManager = new SampleIapManager(this);
        // The manager is activated before the listener is registered and the purchase is
        // requested, so it is active when callbacks arrive.
        sampleIapManager.activate();

        PurchasingListener purchasingListener = new SamplePurchasingListener(sampleIapManager);

        if (DEBUG) { Log.d(TAG, "onCreate: registering PurchasingListener"); }
        // Registered with the application context rather than the activity.
        PurchasingService.registerListener(this.getApplicationContext(), purchasingListener);

        if (DEBUG) { Log.d(TAG, "IS_SANDBOX_MODE:" + PurchasingService.IS_SANDBOX_MODE); }
        // The request id is only logged; results arrive through the registered listener.
        final RequestId requestId = PurchasingService.purchase(skuPackage);
        if (DEBUG) { Log.d(TAG, "onBuyOrangeClick: requestId (" + requestId + ")"); }
    }

    private void showMessageDialog(final String title, final String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        // OK both dismisses the dialog and finishes the activity, so each outcome dialog ends the
        // purchase screen with the result code set just before it.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                dialogInterface.dismiss();
                finish();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public void initPurchase() { }

    /**
     * Notifies the user that the purchase has failed
     */
    public void complain(String error)
    {
        // The result is set before the dialog appears, so it is already in place when OK calls
        // finish.
        setReturnResult(false);
        showMessageDialog("Error!", error);
    }

    public void disablePurchase() { }

    /**
     * Reports that the server could not be reached
     */
    public void disableAllPurchases()
    {
        // Reuses complain, so a connection failure returns RESULT_CANCELED and shows an error
        // dialog.
        complain("Could not connect to server!");
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        super.onConfigurationChanged(config);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Together with the non-cancelable dialogs, this keeps the screen open until an outcome is
        // acknowledged.
        setFinishOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        Intent i = getIntent();
        // Read before setupIAPOnCreate, which passes skuPackage unchanged to
        // PurchasingService.purchase.
        skuPackage = i.getStringExtra("arg_sku_package");

        setupIAPOnCreate();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Deactivated here and reactivated in onResume, so the manager is active only while the
        // activity is in the foreground.
        sampleIapManager.deactivate();
    }

    @Override
    protected void onResume(){
        super.onResume();

        sampleIapManager.activate();
        PurchasingService.getUserData();
        // Passing false asks only for purchase updates since the last sync, not for the full
        // history.
        PurchasingService.getPurchaseUpdates(false);
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (DEBUG) { Log.d(TAG, "onStart: call getProductData for skus: " + MySku.values()); }
        // Collects the SKU string of every MySku constant, so product data is requested for all of
        // them, not just skuPackage.
        final Set<String> skus = new HashSet<String>();
        for (final MySku mysku : MySku.values()) {
            skus.add(mysku.getSku());
        }
        PurchasingService.getProductData(skus);
    }

    /**
     * Notifies the user that the donation is complete.
     */
    public void showDonationCompleteMessage()
    {
        // A donation returns RESULT_CANCELED, the same code as a failure, so callers read
        // RESULT_OK only as a completed upgrade.
        setReturnResult(false);
        showMessageDialog("Donation Complete!", "Thanks a lot for your donation. May Almighty ALLAH bless your (+ our) heart with Madina!  Ameen.");
    }

    /**
     * Notifies the user that the upgrade has succeeded
     */
    public void updateUi()
    {
        // The only path that reports RESULT_OK to the caller.
        setReturnResult(true);
        showMessageDialog("Message!", "Congratulations, "+ getResources().getString(R.string.app_name) +" Application has been upgraded successfully!");
    }
}
