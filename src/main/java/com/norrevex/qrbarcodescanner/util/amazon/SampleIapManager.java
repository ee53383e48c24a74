/*
 * Sits between SamplePurchasingListener and UpgradeAmazonActivity. activate and deactivate toggle
 * a flag that every other method checks before doing anything. A premium receipt updates the
 * settings row through DBAdapter and then refreshes the screen. A donation receipt is confirmed to
 * the store and shown as a message.
 */
package com.norrevex.qrbarcodescanner.util.amazon;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Receipt;
import com.norrevex.qrbarcodescanner.activities.UpgradeAmazonActivity;
import com.norrevex.qrbarcodescanner.data.DBAdapter;
import com.norrevex.qrbarcodescanner.datamodels.SettingsModel;

/**
 * Turns In-App Purchasing responses into the upgrade screen's calls. Responses that arrive while
 * it is not active are dropped.
 */
public class SampleIapManager {

    private final UpgradeAmazonActivity mainActivity;
    /**
     * False until activate is called, so responses that come in before that are dropped.
     */
    private boolean active;

    public SampleIapManager(UpgradeAmazonActivity mainActivity) {
        this.mainActivity = mainActivity;
        // Opened here because handleReceipt writes to the settings table and may run before any
        // screen has opened the database.
        if (!DBAdapter.isDatabaseAvailable()) {
            DBAdapter.init(mainActivity);
        }
    }

    public void activate() {
        active = true;
    }

    public void deactivate() {
        active = false;
    }

    public void disableAllPurchases() {
        if (active) {
            mainActivity.disableAllPurchases();
        }
    }

    public void setPurchaseAvailable(boolean available) {
        if (!active) {
            return;
        }
        if (available) {
            mainActivity.initPurchase();
        } else {
            mainActivity.disablePurchase();
        }
    }

    public void purchaseFailed() {
        if (active) {
            mainActivity.complain("Purchase failed.");
        }
    }

    /**
     * Pro is stored as "version_pro". A donation is reported fulfilled, so that it can be made
     * again.
     */
    public void handleReceipt(Receipt receipt) {
        if (!active) {
            return;
        }
        // The SKU is matched through MySku. A receipt for any other SKU matches neither branch and
        // is ignored.
        if (MySku.PREMIUM.getSku().equals(receipt.getSku())) {
            SettingsModel settingsModel = DBAdapter.getSettingsData();
            settingsModel.setVersion("version_pro");
            // The database is written before updateUi, so the screen reads the new version.
            DBAdapter.updateSettingsData(settingsModel);
            mainActivity.updateUi();
        } else if (MySku.DONATION.getSku().equals(receipt.getSku())) {
            PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            mainActivity.showDonationCompleteMessage();
        }
    }
}
