/*
 * Sits between the salt step and BankPlusAddPackageListener in the BankPlus chain. The request
 * parameters come only from the application context, salt and timestamp. The account is not sent
 * and is carried forward only so a token-expiry retry can restart the chain.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

/**
 * Sends bankplus_addpackage once the timestamp arrives. The constructor's salt comes from the
 * previous step.
 */
class BankPlusTimeListener implements OnTimeListener {
	private final String salt;
	private final OnRequestListener listener;
	private final String account;

	BankPlusTimeListener(String salt, OnRequestListener listener, String account) {
		super();
		this.salt = salt;
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, String message, String timestamp) {
		if(result){
			Context context = SDKSingleton.getInstance().context;
			// The context is fetched before the parameters are built, because
			// bankPlusPackageParams takes it as an argument.
			Map<String, String> packageParams = SDKParams.bankPlusPackageParams(context, salt, timestamp);
			String baseUrlBiling = SDKUtil.getBaseUrlBiling(context);
			baseUrlBiling += "bankplus_addpackage";
			new Request(baseUrlBiling, context).setParam(packageParams).setMethod(Method.POST)
			.setListener(new BankPlusAddPackageListener(listener, account)).doRequest();
		}else{
			// The time callback has no code, so failure is reported as -404 with its message.
			listener.onResult(result, -404, message, "");
		}
	}

}
