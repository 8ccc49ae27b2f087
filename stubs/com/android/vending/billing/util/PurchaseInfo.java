// Stand-in for the Play billing helper's PurchaseInfo: the purchase receipt (responseData).
package com.android.vending.billing.util;

public class PurchaseInfo {

    public final String responseData;

    public PurchaseInfo(String responseData) {
        this.responseData = responseData;
    }
}
