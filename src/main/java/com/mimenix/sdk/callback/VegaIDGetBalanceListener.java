/*
 * Callback reporting a result code, description and integer vxu value.
 */
package com.mimenix.sdk.callback;

public interface VegaIDGetBalanceListener {
    void onResult(int m_result, String m_desc, int vxu);
}
