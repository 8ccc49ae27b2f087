// Stand-in for the Play billing helper's BillingProcessor. There is no Play store here and it
// ANSWERS UNPAID: purchase() charges nothing and the handler hears onBillingError - unless a test's
// own call to setTestPurchase(receipt, signature) has set a paid purchase, which the next purchase()
// takes and reports through onProductPurchased. Every answer comes on the main thread.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details, String signature);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** The error code of a purchase the user did not pay for. */
    public static final int NOT_PAID = 1;

    private static String testReceipt;
    private static String testSignature;

    private final IBillingHandler handler;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean released;

    /** The licence key is not checked: nothing here is signed by Play. */
    public BillingProcessor(Context context, String licenseKey, IBillingHandler handler) {
        this.handler = handler;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    BillingProcessor.this.handler.onBillingInitialized();
                }
            }
        });
    }

    /** Makes the next purchase() a paid one with this receipt and signature; for tests only. */
    public static synchronized void setTestPurchase(String receipt, String signature) {
        testReceipt = receipt;
        testSignature = signature;
    }

    /** Nothing stays owned here, so there is nothing to consume. */
    public boolean consumePurchase(String productId) {
        return false;
    }

    /**
     * Always false here, as nothing is loaded from Play.
     */
    public boolean loadOwnedPurchasesFromGoogle() {
        return false;
    }

    /**
     * Shows no store screen and never uses activity: the answer is posted straight to the handler,
     * unlike the real purchase flow.
     */
    public boolean purchase(Activity activity, final String productId) {
        final String receipt;
        final String signature;
        synchronized (BillingProcessor.class) {
            receipt = testReceipt;
            signature = testSignature;
            testReceipt = null;
            testSignature = null;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                if (receipt == null) {
                    handler.onBillingError(NOT_PAID, null);
                } else {
                    handler.onProductPurchased(productId, new TransactionDetails(new PurchaseInfo(receipt)), signature);
                }
            }
        });
        return true;
    }

    /** purchase() answers by itself, so no store result comes back through the activity. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Only sets the flag that drops answers still queued; there is no billing service connection
     * to unbind, unlike the real helper.
     */
    public void release() {
        released = true;
    }
}
