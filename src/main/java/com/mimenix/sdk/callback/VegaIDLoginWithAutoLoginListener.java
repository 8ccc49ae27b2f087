/*
 * Same shape as OnVegaIdLoginListener: message, VegaIDAccountObject and SDKHelper.VegaIDLoginType.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;

public interface VegaIDLoginWithAutoLoginListener {
    void onResult(String message, VegaIDAccountObject content, SDKHelper.VegaIDLoginType onLogin);
}
