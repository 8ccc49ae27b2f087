/*
 * Callback delivering a result code, description and VegaIDAccountObject.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.model.VegaIDAccountObject;

public interface OnGetAccountInfoListener {
    void onResult(int m_result, String m_desc, VegaIDAccountObject vegaIDAccountObject);
}
