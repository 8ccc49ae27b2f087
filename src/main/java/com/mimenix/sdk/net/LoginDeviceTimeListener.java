/*
 * Runs with the salt from the device-login salt step once the client time arrives. It builds
 * quick-login parameters from both values and POSTs them to the quicklogin endpoint, and
 * LoginDeviceResultListener hands the reply to the caller.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class LoginDeviceTimeListener implements OnTimeListener {

    private final String salt;
    private final OnRequestListener listener;

    LoginDeviceTimeListener(String salt, OnRequestListener listener) {
        this.salt = salt;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String error, String clientTime) {
        if (isSuccess) {
            Map<String, String> param = SDKParams.loginDeviceParams(salt, clientTime);
            Context context = SDKSingleton.getInstance().context;
            String baseUrl = SDKUtil.getBaseUrl(context);
            String url = baseUrl + "quicklogin";
            new Request(url, context)
                    .setParam(param)
                    .setMethod(Method.POST)
                    .setListener(new LoginDeviceResultListener(listener))
                    .doRequest();
        } else {
            // No request is made when the time fetch fails; the caller gets code -404 with the
            // error text and empty data.
            listener.onResult(isSuccess, -404, error, "");
        }
    }

}
