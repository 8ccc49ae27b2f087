/*
 * Handles the server's reply to the account-conversion POST. Any code other than -103 goes
 * straight to the caller's listener with the reply's success flag, code, message and data.
 * dataResult must be non-null because it is read without a check.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ConvertAccountResultListener implements OnCallBaseListener {

    private final OnRequestListener listener;
    private final String account;
    private final String pass;

    ConvertAccountResultListener(OnRequestListener listener, String account, String pass) {
        this.listener = listener;
        this.account = account;
        this.pass = pass;
    }

    @Override
    public void onResult(boolean isSuccess, VegaObject<String> dataResult) {
        final int code = dataResult.getCode();
        final String message = dataResult.getMessage();
        final String data = dataResult.getData();
        // -103: token expired, refresh it and retry the conversion
        if(code == -103){
            // The retry listener keeps account, pass and the caller's listener, so whatever
            // happens after the refresh still reaches the same caller.
            SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ConvertAccountRetryListener(account, pass, listener));
        } else {
            listener.onResult(isSuccess, code, message, data);
        }

    }
}
