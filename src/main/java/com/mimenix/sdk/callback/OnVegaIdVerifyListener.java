/*
 * Callback delivering a message, VegaIDAccountObject and SDKHelper.VegaIDVerifyType value.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;

public interface OnVegaIdVerifyListener {
    void onResult(String message, VegaIDAccountObject content, SDKHelper.VegaIDVerifyType onVerify);
}
