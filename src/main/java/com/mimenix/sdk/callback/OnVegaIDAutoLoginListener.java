/*
 * Callback delivering a result code, description, VegaIDAccountObject and
 * SDKHelper.VegaIDLoginType value.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;

public interface OnVegaIDAutoLoginListener {
    void onResult(int m_result, String m_desc, VegaIDAccountObject vegaIDAccountObject, SDKHelper.VegaIDLoginType result);
}
