/*
 * Callback with a single no-argument onClose method.
 */
package com.mimenix.sdk.callback;

public interface OnCloseSDKListener {
    void onClose();
}
