/*
 * Callback invoked with the PaywayObject of the clicked item.
 */
package com.mimenix.sdk.callback;

import com.mimenix.sdk.model.PaywayObject;

public interface OnClickItemPaymentListener {
    void onClick(PaywayObject item);
}
