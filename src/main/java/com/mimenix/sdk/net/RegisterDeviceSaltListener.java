/*
 * Receives the salt for device registration. On success it starts a time fetch through
 * SDKRequest.getTime with a RegisterDeviceTimeListener that holds the salt. Otherwise it forwards
 * the salt step's code and message with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class RegisterDeviceSaltListener implements OnRequestListener<String> {

    private final OnRequestListener listener;

    RegisterDeviceSaltListener(OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, int code, String message, String salt) {
        if (isSuccess) {
            SDKRequest.getTime(new RegisterDeviceTimeListener(salt, listener));
        } else {
            listener.onResult(isSuccess, code, message, "");
        }
    }
}
