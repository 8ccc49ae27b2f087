// Stand-in for the Play billing helper's TransactionDetails: one purchase, with its receipt in
// purchaseInfo.
package com.android.vending.billing.util;

public class TransactionDetails {

    public final String productId;
    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(String productId, PurchaseInfo purchaseInfo) {
        this.productId = productId;
        this.purchaseInfo = purchaseInfo;
    }
}
