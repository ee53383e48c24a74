/*
 * Stand-in for Amazon's In-App Purchasing service (com.amazon.device.iap). The served
 * amazon-appstore-sdk has no IS_SANDBOX_MODE, which the app reads, and the Amazon Appstore can't
 * be had here. It answers like a store where this user owns nothing: each response is delivered
 * later on the main thread to the registered listener; user data and product data come back for
 * what was asked, purchase updates hold no receipts, and every purchase FAILS. Only a test's own
 * call to approvePurchase makes the next purchase of one SKU succeed.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class PurchasingService {

    /** This stand-in is never the live store. */
    public static final boolean IS_SANDBOX_MODE = true;

    private static PurchasingListener listener;
    private static final Set<String> approvedSkus = new HashSet<>();

    private PurchasingService() { }

    private static RequestId deliver(final Runnable response) {
        new Handler(Looper.getMainLooper()).post(response);
        return new RequestId();
    }

    /**
     * For tests only: the next purchase of this SKU succeeds with a receipt for it.
     */
    public static void approvePurchase(String sku) {
        approvedSkus.add(sku);
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL));
            }
        });
    }

    /**
     * Every SKU asked for is available.
     */
    public static RequestId getProductData(Set<String> skus) {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onProductDataResponse(new ProductDataResponse(
                        ProductDataResponse.RequestStatus.SUCCESSFUL, Collections.<String>emptySet()));
            }
        });
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
                        PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, Collections.<Receipt>emptyList()));
            }
        });
    }

    public static RequestId purchase(final String sku) {
        final boolean approved = approvedSkus.remove(sku);
        return deliver(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResponse(approved
                        ? new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL,
                                new Receipt(UUID.randomUUID().toString(), sku))
                        : new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, null));
            }
        });
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) { }
}
