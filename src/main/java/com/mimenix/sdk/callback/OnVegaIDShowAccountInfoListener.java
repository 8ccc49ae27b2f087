/*
 * Callback delivering a message, VegaIDAccountObject content and SDKHelper.VegaIDUpdateAccountType
 * value.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;

public interface OnVegaIDShowAccountInfoListener {
    void onChanged(String message, VegaIDAccountObject content, SDKHelper.VegaIDUpdateAccountType onUpdate);
}
