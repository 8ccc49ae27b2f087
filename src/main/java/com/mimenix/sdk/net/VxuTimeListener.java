/*
 * Sends the Vxu add-package request once a server timestamp arrives. It builds POST parameters
 * from the product fields, vxu value, salt and timestamp and posts them to the billing base URL
 * with vxu_addpackage appended. The response goes to VxuAddPackageListener, which forwards it to
 * the caller unchanged.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class VxuTimeListener implements OnTimeListener {
	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String vxu;
	private final String salt;
	private final OnRequestListener listener;

	VxuTimeListener(String productId, String productType, String productName, String amount, String vxu, String salt,
			OnRequestListener listener) {
		super();
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.vxu = vxu;
		this.salt = salt;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, String message, String timestamp) {
		if(result){
			// The parameters come from SDKParams.visaPackageParams, with the vxu value passed in
			// the slot the Visa flow fills with its visa value.
			Map<String, String> params = SDKParams.visaPackageParams(productId, productType, productName, amount, vxu, salt, timestamp);
			Context context = SDKSingleton.getInstance().context;
			String baseUrlBiling = SDKUtil.getBaseUrlBiling(context);
			baseUrlBiling += "vxu_addpackage";
			new Request(baseUrlBiling, context).setParam(params).setMethod(Method.POST)
			.setListener(new VxuAddPackageListener(listener)).doRequest();
		}else{
			// The time callback carries no code, so failure is reported as -404 with its message.
			listener.onResult(result, -404, message, "");
		}
	}

}
