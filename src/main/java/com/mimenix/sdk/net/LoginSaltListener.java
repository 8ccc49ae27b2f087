/*
 * Callback for the salt step of account login. A fetched salt is put, with the stored username and
 * password, into a LoginTimeListener, and a time fetch is started. A failed salt fetch reaches the
 * caller with its own code and message and empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class LoginSaltListener implements OnRequestListener<String> {

    private final OnRequestListener listener;
    private final String account;
    private final String pass;

    LoginSaltListener(String username, String password, OnRequestListener onRequestListener) {
        this.listener = onRequestListener;
        this.account = username;
        this.pass = password;
    }

    @Override
    public void onResult(boolean isSuccess, int code, String message, String salt) {
        if (isSuccess) {
            SDKRequest.getTime(new LoginTimeListener(account, pass, salt, listener));
        } else {
            listener.onResult(isSuccess, code, message, "");
        }
    }
}
