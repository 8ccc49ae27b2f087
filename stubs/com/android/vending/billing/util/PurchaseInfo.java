// Stand-in for the Play billing helper's PurchaseInfo: the purchase receipt (the JSON Google Play
// returns, responseData) and its signature.
package com.android.vending.billing.util;

public class PurchaseInfo {

    public final String responseData;
    public final String signature;

    public PurchaseInfo(String responseData, String signature) {
        this.responseData = responseData;
        this.signature = signature;
    }
}
