/*
 * Delivers the username/password login reply to the caller, unpacking the code, message and data
 * from the VegaObject.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.model.VegaObject;

class LoginResultListener implements OnCallBaseListener {

    private final OnRequestListener listener;

    LoginResultListener(OnRequestListener onRequestListener) {
        listener = onRequestListener;
    }

    @Override
    public void onResult(boolean isSuccess, VegaObject<String> dataResult) {
        if (dataResult != null)
            listener.onResult(isSuccess, dataResult.getCode(), dataResult.getMessage(), dataResult.getData());
        else {
            // A null reply becomes a failure with code -999 and the localized error_system text
            // read through the singleton's context, so the caller gets a callback on this path
            // too.
            listener.onResult(false, -999,
                    SDKSingleton.getInstance().context.getResources().getString(R.string.error_system),
                    "");

        }
    }
}
