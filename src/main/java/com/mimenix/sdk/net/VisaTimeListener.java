/*
 * Sends the Visa add-package request once a server timestamp arrives. It builds POST parameters
 * from the product fields, visa value, salt and timestamp and posts them to the billing base URL
 * with visa_addpackage appended. The response goes to VisaAddPackageListener, which gets every
 * field except the salt so that a -103 retry can restart the chain with fresh salt and time.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class VisaTimeListener implements OnTimeListener {
	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String visa;
	private final String salt;
	private final OnRequestListener listener;
	/**
	 * The account is not among the request parameters; it is held only to pass on to
	 * VisaAddPackageListener for a retry.
	 */
	private final String account;

	VisaTimeListener(String productId, String productType, String productName, String amount, String visa, String salt,
			OnRequestListener listener, String account) {
		super();
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.visa = visa;
		this.salt = salt;
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, String message, String timestamp) {
		if(result){
			// The salt and timestamp go into the parameters but not into VisaAddPackageListener,
			// so each retry fetches new ones.
			Map<String, String> params = SDKParams.visaPackageParams(productId, productType, productName, amount, visa, salt, timestamp);
			Context context = SDKSingleton.getInstance().context;
			String baseUrlBiling = SDKUtil.getBaseUrlBiling(context);
			baseUrlBiling += "visa_addpackage";
			new Request(baseUrlBiling, context).setParam(params).setMethod(Method.POST)
			.setListener(new VisaAddPackageListener(listener,
					productId, productType, productName, amount, visa, account)).doRequest();
		}else{
			// The time callback carries no code, so failure is reported as -404 with its message.
			listener.onResult(result, -404, message, "");
		}
	}

}
