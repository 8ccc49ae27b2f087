/*
 * Callback delivering a message, VegaIDAccountObject and SDKHelper.VegaIDLoginType value.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;

public interface OnVegaIdLoginListener {
    void onResult(String message, VegaIDAccountObject content, SDKHelper.VegaIDLoginType onLogin);
}
