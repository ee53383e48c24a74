/*
 * Receives each In-App Purchasing response and reduces it to one manager call. A failed user-data
 * request disables all purchases, and product data sets availability. A purchase hands over its
 * receipt or reports a failure, and purchase updates replay each receipt. SampleIapManager drops
 * all of these while it is inactive.
 */
package com.norrevex.qrbarcodescanner.util.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;

/**
 * Hands each In-App Purchasing response to the manager by its status.
 */
public class SamplePurchasingListener implements PurchasingListener {

    private final SampleIapManager iapManager;

    public SamplePurchasingListener(SampleIapManager iapManager) {
        this.iapManager = iapManager;
    }

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // A successful user-data response leads to no call at all.
        if (response.getRequestStatus() != UserDataResponse.RequestStatus.SUCCESSFUL) {
            iapManager.disableAllPurchases();
        }
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        // True only if the request succeeded and no SKU came back unavailable. A single
        // unavailable SKU makes the whole answer false.
        iapManager.setPurchaseAvailable(response.getRequestStatus() == ProductDataResponse.RequestStatus.SUCCESSFUL
                && response.getUnavailableSkus().isEmpty());
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            iapManager.handleReceipt(response.getReceipt());
        } else {
            // Any status other than SUCCESSFUL is reported as the same failure.
            iapManager.purchaseFailed();
        }
    }

    /**
     * Receipts of what the user already owns are handled like new purchases.
     */
    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        if (response.getRequestStatus() == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
            // Each receipt in this response goes through handleReceipt in turn, so a premium
            // receipt writes the settings again even if pro is already stored.
            for (Receipt receipt : response.getReceipts()) {
                iapManager.handleReceipt(receipt);
            }
        }
    }
}
