/*
 * Wraps Google Play's in-app billing AIDL service. startSetup binds the service, and
 * queryInventoryAsync, launchPurchaseFlow and consumeAsync all call through the mService it sets.
 * Inventory and consume calls run on a new thread and post their results through a main-looper
 * Handler. launchPurchaseFlow stores its listener and request code, so handleActivityResult, fed
 * from the activity's onActivityResult, can complete it. verifyPurchase is the signature check
 * shared by inventory and purchase results.
 */
package com.norrevex.qrbarcodescanner.util.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to Google Play's in-app billing service (API version 3) for one-time in-app products.
 * Every listener is called on the main thread. A purchase counts only when its signature verifies
 * against the app's public key.
 */
public class IabHelper {

    /**
     * Response codes as the billing service sends them. Codes without a name here still pass
     * through IabResult unchanged.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    // Failures found on this side of the service
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    /**
     * Negative, unlike the service's own codes above.
     */
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;

    private static final String TAG = "IabHelper";
    /**
     * Passed to every service call, including the isBillingSupported check in setup.
     */
    private static final int API_VERSION = 3;
    /**
     * Limits every call to one-time products; subscriptions are never queried.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * The application context. The binding and the package name come from it, never from an
     * activity passed in.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Tied to the main looper, so listeners of worker-thread calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;
    /**
     * Null until onServiceConnected runs, and again after a disconnect or dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Compared in handleActivityResult; it stays 0 until a purchase flow starts.
     */
    private int mRequestCode;
    /**
     * Non-null only while a purchase flow is open. handleActivityResult clears it before calling
     * it, so each flow completes once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    private void logDebug(String msg) {
        if (mDebugLog) Log.d(TAG, msg);
    }

    /**
     * RSA with SHA1 over the purchase JSON, with the Base64 X.509 public key. Anything that does
     * not parse or verify is false.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // A missing data string or signature fails before any crypto work.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // The key is rebuilt on each call from the Base64 X.509 string. A malformed key throws
            // into the catch, which returns false.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The bytes are in the platform default charset, which is UTF-8 on Android.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            logDebug("Signature check failed: " + e);
            return false;
        }
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the billing service and checks that it supports in-app products. A refused bind is
     * reported at once as billing unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The callbacks run later on the main thread, so on a good bind the listener is called
        // from onServiceConnected, not from startSetup.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // A dropped service leaves mService null. On reconnect, onServiceConnected runs
                // the support check again and calls the listener a second time.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (RemoteException e) {
                    // A remote failure becomes the local code instead of an exception.
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                logDebug("isBillingSupported: " + response);
                // Only a response of 0 counts as success. Every other code, negative ones
                // included, is reported as not supported.
                listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Setup successful." : "In-app billing is not supported."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package limits the bind to the Play Store app's service.
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            // Cleared so that dispose does not unbind a connection that was never made.
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    /**
     * Reads the owned in-app purchases on a worker thread. Purchases whose signature does not
     * verify are left out.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Filled across all pages. On an error, the listener still gets whatever was added
                // before it.
                final Inventory inventory = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    // Null asks for the first page. Each page's token asks for the next, until the
                    // service returns none.
                    String continueToken = null;
                    do {
                        Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(),
                                ITEM_TYPE_INAPP, continueToken);
                        int response = owned.getInt("RESPONSE_CODE");
                        // Any non-OK page ends the loop with that code, keeping the purchases from
                        // earlier pages.
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            result = new IabResult(response, "Error refreshing inventory.");
                            break;
                        }
                        ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                        // The two lists are paired by index: signature i belongs to data string i.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                                inventory.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
                            } else {
                                logDebug("Purchase not verified: " + dataList.get(i));
                            }
                        }
                        // A null or empty token ends the loop.
                        continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
                    } while (!TextUtils.isEmpty(continueToken));
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    // Thrown when a purchase data string does not parse. One bad entry ends the
                    // whole query with this code.
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }

                // Copied into a final local because the posted Runnable can only capture final
                // values.
                final IabResult finalResult = result;
                // Posted to the main thread so the listener can touch views.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inventory);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the service for a buy intent and starts it for result. The outcome arrives through
     * handleActivityResult, or at once when the service refuses.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            // A remote call made on the caller's thread.
            Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku,
                    ITEM_TYPE_INAPP, extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                logDebug("Unable to buy item, response: " + response);
                // When the buy intent is refused, the listener hears at once with a null purchase,
                // and no flow state is stored.
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // Stored before the intent starts, because the result can only come back through
            // handleActivityResult.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // The three zeros are the flag mask, the flag values and the extra flags; the empty
            // Intent adds no fill-in data.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow."), null);
        }
    }

    /**
     * Returns false when the result is not the purchase flow's. Otherwise the purchase that came
     * back goes to the flow's listener, and a purchase whose signature does not verify fails.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A different request code, or no open flow, leaves the result for the caller to handle.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared first, so a second result with the same code returns false.
        mPurchaseListener = null;

        // A result other than RESULT_OK, or a missing intent, is reported as a user cancel.
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase canceled."), null);
            return true;
        }
        // A missing RESPONSE_CODE extra counts as OK, so the purchase data decides the outcome.
        int response = data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
            return true;
        }
        if (purchaseData == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No purchase data returned."), null);
            return true;
        }
        try {
            // Parsed before the check so a failure report can name the SKU; a parse error goes to
            // the catch instead.
            Purchase purchase = new Purchase(purchaseData, signature);
            if (!verifyPurchase(purchaseData, signature)) {
                // A failed check still passes the parsed purchase, together with a failure result,
                // so the listener has to read the result before granting anything.
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED,
                        "Signature verification failed for sku " + purchase.getSku()), purchase);
                return true;
            }
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
        }
        return true;
    }

    /**
     * Consumes the purchase on a worker thread, so that it can be bought again.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    // The purchase's token tells the service which purchase to consume.
                    response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Only a response of 0 counts as success; any other code, the local remote-failure
                // code included, reads as an error.
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                        ? "Successful consume of sku " + purchase.getSku()
                        : "Error consuming sku " + purchase.getSku());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /**
     * Unbinds the billing service. The helper is not used after this.
     */
    public void dispose() {
        if (mServiceConn != null) {
            // Unbinds only when startSetup's bind succeeded, since a refused bind set the
            // connection back to null.
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
    }
}
