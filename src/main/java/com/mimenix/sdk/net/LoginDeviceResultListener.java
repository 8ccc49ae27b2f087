/*
 * Passes the quick-login reply to the caller's four-argument callback, copying the success flag,
 * code, message and data unchanged from the VegaObject. dataResult must be non-null, since it is
 * read without a check.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.model.VegaObject;

class LoginDeviceResultListener implements OnCallBaseListener {

    private final OnRequestListener listener;

    LoginDeviceResultListener(OnRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, VegaObject<String> dataResult) {
        listener.onResult(isSuccess, dataResult.getCode(), dataResult.getMessage(), dataResult.getData());
    }
}
