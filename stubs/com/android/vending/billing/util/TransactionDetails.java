// Stand-in for the Play billing helper's TransactionDetails: one purchase, its receipt in purchaseInfo.
package com.android.vending.billing.util;

public class TransactionDetails {

    public final PurchaseInfo purchaseInfo;

    public TransactionDetails(PurchaseInfo purchaseInfo) {
        this.purchaseInfo = purchaseInfo;
    }
}
