/*
 * Runs once a time value has been fetched for account conversion. It builds the form from account,
 * password and that time and POSTs it to the changeaccount endpoint under the SDK base URL.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class ConvertAccountTimeListener implements OnTimeListener {

    private final OnRequestListener listener;
    private final String account;
    private final String pass;

    ConvertAccountTimeListener(String account, String pass, OnRequestListener listener) {
        this.account = account;
        this.pass = pass;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, String error, String time) {
        if (isSuccess) {
            Map<String, String> param = SDKParams.convertAccountParams(account, pass, time);
            Context context = SDKSingleton.getInstance().context;
            String baseUrl = SDKUtil.getBaseUrl(context);
            String url = baseUrl + "changeaccount";
            // ConvertAccountResultListener also gets account and pass, so it can start a token
            // refresh and rerun the conversion when the reply code is -103.
            new Request(url,context)
                    .setParam(param)
                    .setMethod(Method.POST)
                    .setListener(new ConvertAccountResultListener(listener, account, pass))
                    .doRequest();
        }
        else {
            // A failed time fetch never contacts the server; the caller gets code -404, the time
            // error text and empty data.
            listener.onResult(isSuccess, -404, error, "");
        }
    }
}
