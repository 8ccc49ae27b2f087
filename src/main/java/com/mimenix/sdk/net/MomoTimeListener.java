/*
 * Sits between the salt step and MomoAddPackageListener in the Momo chain. Parameters are built
 * from the application context, salt and timestamp and posted to the billing base URL. The account
 * is not sent and is kept only so a token-expiry retry can restart the chain.
 */
package com.mimenix.sdk.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

/**
 * Gets the timestamp and sends momo_addpackage. The constructor's salt comes from the previous
 * step.
 */
class MomoTimeListener implements OnTimeListener {

	private final String salt;
	private final OnRequestListener listener;
	private final String account;

	MomoTimeListener(String salt, OnRequestListener listener, String account) {
		super();
		this.salt = salt;
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, String message, String timestamp) {
		if(result){
			Context context = SDKSingleton.getInstance().context;
			// momoPackageParams takes the context, which is why the context is read first.
			Map<String, String> packageParams = SDKParams.momoPackageParams(context, salt, timestamp);
			String baseUrlBiling = SDKUtil.getBaseUrlBiling(context);
			baseUrlBiling += "momo_addpackage";
			// Logs the full endpoint URL at error level, under the tag getMomoUrlRequest, on every
			// send.
			Log.e("getMomoUrlRequest", baseUrlBiling);
			new Request(baseUrlBiling, context).setParam(packageParams).setMethod(Method.POST)
			.setListener(new MomoAddPackageListener(listener, account)).doRequest();
		}else{
			// The time callback carries no code, so failure is reported as -404 with its message.
			listener.onResult(result, -404, message, "");
		}
	}

}
