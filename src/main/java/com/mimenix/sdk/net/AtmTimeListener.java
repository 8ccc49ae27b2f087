/*
 * Sends the ATM add-package request once a server timestamp arrives. It builds POST parameters
 * from the product fields, ATM value and salt gathered by AtmSaltListener plus the timestamp, and
 * posts them to the billing base URL with atm_addpackage appended. The response goes to
 * AtmAddPackageListener, which forwards it to the caller unchanged.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class AtmTimeListener implements OnTimeListener {

	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String atm;
	private final String salt;
	private final OnRequestListener listener;

	AtmTimeListener(String productId, String productType, String productName, String amount, String atm, String salt,
			OnRequestListener listener) {
		super();
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.atm = atm;
		this.salt = salt;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, String message, String timestamp) {
		if(result){
			// The parameters come from SDKParams.visaPackageParams, with the ATM value passed in
			// the slot the Visa flow fills with its visa value.
			Map<String, String> params = SDKParams.visaPackageParams(productId, productType, productName, amount, atm, salt, timestamp);
			Context context = SDKSingleton.getInstance().context;
			String baseUrlBiling = SDKUtil.getBaseUrlBiling(context);
			// The path is joined by plain string concatenation; no separator is added here.
			baseUrlBiling += "atm_addpackage";
			new Request(baseUrlBiling, context).setParam(params).setMethod(Method.POST)
			.setListener(new AtmAddPackageListener(listener)).doRequest();
		}else{
			// OnTimeListener supplies no code of its own, so a failed time lookup is reported as
			// -404 with the time call's message.
			listener.onResult(result, -404, message, "");
		}
	}

}
