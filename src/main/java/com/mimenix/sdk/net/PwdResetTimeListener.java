/*
 * Sends the password-reset confirmation once a server time is available. The password, OTP and
 * email-or-phone value are combined with the timestamp into form parameters, which are POSTed to
 * the pwd_reset path under the base URL. Unlike the other time listeners here, this one forwards
 * the reply through an anonymous listener, so a -103 reply reaches the caller with no token
 * refresh or retry.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.model.VegaObject;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class PwdResetTimeListener implements OnTimeListener {

    private final String emailPhone, otp, pass;
    private final OnRequestListener listener;

    /**
     * The arguments arrive as pass, otp, emailPhone, which is also the order passed to
     * confirmForgotParams.
     */
    PwdResetTimeListener(String pass, String otp, String emailPhone, OnRequestListener listener) {
        this.pass = pass;
        this.otp = otp;
        this.emailPhone = emailPhone;
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isOk, String message, String timestamp) {
        if (isOk) {
            final Map<String, String> param = SDKParams.confirmForgotParams(pass, otp, emailPhone, timestamp);

            Context context = SDKSingleton.getInstance().context;
            String url = SDKUtil.getBaseUrl(context) + "pwd_reset";

            new Request(url, context)
                    .setParam(param)
                    .setMethod(Method.POST)
                    .setListener(new OnCallBaseListener() {
                        @Override
                        public void onResult(boolean isOk, VegaObject<String> vegaObject) {
                            // The inner isOk belongs to the server reply and shadows the outer
                            // flag. Code, message and data go through unchanged.
                            listener.onResult(isOk, vegaObject.getCode(), vegaObject.getMessage(), vegaObject.getData());
                        }
                    })
                    .doRequest();
        } else
            listener.onResult(isOk, -404, message, "");
    }
}
