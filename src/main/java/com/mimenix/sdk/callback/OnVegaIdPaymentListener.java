/*
 * Callback reporting result, description, SDKHelper.VegaIDPaymentWay and integer price.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.SDKHelper;

public interface OnVegaIdPaymentListener {
    void onPayment(int m_result, String m_desc, SDKHelper.VegaIDPaymentWay item, int price);
}
