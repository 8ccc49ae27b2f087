/*
 * Continues account conversion after a token refresh. On success it calls
 * SDKRequest.doConvertAccount again with the stored account, password and caller listener. On
 * failure it passes the refresh's code and message to the caller with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ConvertAccountRetryListener implements OnRequestListener<String> {

    private final String account;
    private final String pass;
    private final OnRequestListener listener;

    ConvertAccountRetryListener(String account, String pass, OnRequestListener listener) {
        this.account = account;
        this.pass = pass;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, int code, String message, String access_token) {
        if (isSuccess) {
            SDKRequest.doConvertAccount(account, pass, listener);
        } else {
            listener.onResult(isSuccess, code, message, "");
        }
    }
}
