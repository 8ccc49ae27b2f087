/*
 * Holds the username, password and salt gathered so far for account login. Once the client time
 * arrives it builds login parameters from all four values and POSTs them to authorize/login.
 * LoginResultListener then turns the reply, or a null reply, into the caller's callback.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class LoginTimeListener implements OnTimeListener {

    private final String account;
    private final String pass;
    private final String salt;
    private final OnRequestListener listener;

    LoginTimeListener(String username, String password, String salt, OnRequestListener onRequestListener) {
        this.account = username;
        this.pass = password;
        this.salt = salt;
        this.listener = onRequestListener;
    }

    @Override
    public void onResult(boolean isSuccess, String error, String clientTime) {
        if (isSuccess) {
            // SDKParams.loginParams turns the four values into the POST form fields; this class
            // only carries them to this point.
            Map<String, String> param = SDKParams.loginParams(account, pass, salt, clientTime);

            Context context = SDKSingleton.getInstance().context;
            String baseUrl = SDKUtil.getBaseUrl(context);
            String url = baseUrl + "authorize/login";
            new Request(url, context)
                    .setParam(param)
                    .setMethod(Method.POST)
                    .setListener(new LoginResultListener(listener))
                    .doRequest();
        } else {
            // A failed time fetch stops the chain before any login request; the caller gets code
            // -404, the time error text and empty data.
            listener.onResult(isSuccess, -404, error, "");
        }
    }

}
