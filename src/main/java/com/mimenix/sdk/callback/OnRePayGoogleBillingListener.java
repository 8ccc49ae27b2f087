/*
 * Callback reporting a result code, description and VGPurchaseToken string.
 */
package com.mimenix.sdk.callback;

public interface OnRePayGoogleBillingListener {
    void onResult(int result, String desc, String VGPurchaseToken);
}
