// Stand-in for the Play billing helper's BillingProcessor. There is no Play store here, and the
// stand-in ANSWERS UNPAID: purchase() charges nothing, and its result is a cancel that reaches the
// handler as onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, throwable) - unless a test has
// called
//
//   BillingProcessor.setTestPurchase(String responseData, String signature)
//
// (only tests call it; the next purchase() takes it, once). That purchase() then succeeds:
// onProductPurchased(productId, details whose purchaseInfo.responseData is responseData,
// signature) and the product counts as owned until consumePurchase(productId).
//
// Flow: the constructor posts onBillingInitialized() to the main thread (the handler may use the
// processor only after the constructor has returned). purchase() builds the activity result the
// Play purchase screen would return and, because nothing returns activity results here, posts
// handleActivityResult(PURCHASE_FLOW_REQUEST_CODE, ...) to the main thread itself. A host's own
// handleActivityResult call for that request code delivers the pending purchase instead, once.
// After release() nothing more is delivered.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BillingProcessor {

    /** Receives the billing events. */
    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details, String signature);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final String TAG = "BillingProcessor";

    public static final int PURCHASE_FLOW_REQUEST_CODE = 32459;

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static String testResponseData;
    private static String testSignature;
    private static boolean testPurchaseSet;

    /** Products bought and not consumed yet, by product id (the "store" of this process). */
    private static final Map<String, TransactionDetails> owned = new HashMap<>();

    private final IBillingHandler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released;
    private String pendingProductId;

    /** The license key is not checked: there are no real Play signatures to verify. */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        if (handler == null) {
            throw new IllegalArgumentException("handler must not be null");
        }
        this.handler = handler;
        mainHandler.post(() -> {
            if (!released) {
                this.handler.onBillingInitialized();
            }
        });
    }

    /**
     * Makes the next purchase() succeed with this receipt and signature (for tests only). Null for
     * both clears it.
     */
    public static synchronized void setTestPurchase(String responseData, String signature) {
        testResponseData = responseData;
        testSignature = signature;
        testPurchaseSet = responseData != null || signature != null;
    }

    /** Consumes an owned product so it can be bought again; false if it was not owned. */
    public boolean consumePurchase(String productId) {
        if (released || productId == null) {
            return false;
        }
        synchronized (BillingProcessor.class) {
            return owned.remove(productId) != null;
        }
    }

    /** The owned products are this process's own record, so there is nothing to fetch. */
    public boolean loadOwnedPurchasesFromGoogle() {
        return !released;
    }

    /**
     * Starts the purchase of productId. Its outcome is delivered on the main thread through
     * handleActivityResult.
     *
     * @return false if the processor was released or productId is empty
     */
    public boolean purchase(Activity activity, String productId) {
        if (released || productId == null || productId.isEmpty()) {
            return false;
        }
        final Intent data = new Intent();
        final int resultCode;
        synchronized (BillingProcessor.class) {
            if (testPurchaseSet) {
                resultCode = Activity.RESULT_OK;
                data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
                data.putExtra(INAPP_PURCHASE_DATA, testResponseData == null ? "" : testResponseData);
                data.putExtra(INAPP_DATA_SIGNATURE, testSignature == null ? "" : testSignature);
                testResponseData = null;
                testSignature = null;
                testPurchaseSet = false;
            } else {
                resultCode = Activity.RESULT_CANCELED;
                data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
            }
        }
        pendingProductId = productId;
        Log.d(TAG, "purchase " + productId + " -> "
                + (resultCode == Activity.RESULT_OK ? "purchased (test)" : "not paid"));
        mainHandler.post(() -> handleActivityResult(PURCHASE_FLOW_REQUEST_CODE, resultCode, data));
        return true;
    }

    /**
     * Delivers the result of the pending purchase to the handler.
     *
     * @return true if the result belonged to a purchase started by this processor
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_FLOW_REQUEST_CODE || released || pendingProductId == null) {
            return false;
        }
        String productId = pendingProductId;
        pendingProductId = null;
        int responseCode = data == null
                ? BILLING_RESPONSE_RESULT_ERROR
                : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_ERROR);
        if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
            String receipt = data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
            TransactionDetails details = new TransactionDetails(productId,
                    new PurchaseInfo(receipt == null ? "" : receipt, signature == null ? "" : signature));
            synchronized (BillingProcessor.class) {
                owned.put(productId, details);
            }
            handler.onProductPurchased(productId, details, details.purchaseInfo.signature);
        } else {
            if (responseCode == BILLING_RESPONSE_RESULT_OK) {
                responseCode = resultCode == Activity.RESULT_CANCELED
                        ? BILLING_RESPONSE_RESULT_USER_CANCELED : BILLING_RESPONSE_RESULT_ERROR;
            }
            handler.onBillingError(responseCode, new IllegalStateException(
                    "Purchase of " + productId + " not completed (response " + responseCode + ")"));
        }
        return true;
    }

    /** Ends this processor; nothing is delivered to the handler afterwards. */
    public void release() {
        released = true;
        pendingProductId = null;
    }
}
