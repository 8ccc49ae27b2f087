/*
 * Builds and sends the purchase confirmation once the salt and the server time are both known. The
 * purchase fields, salt and time become the POST parameters for the billing
 * "rechargegoogleplayconfirm" endpoint. ConfirmGPlayResultListener takes the reply and keeps the
 * purchase fields for a retry.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class ConfirmGPlayTimeListener implements OnTimeListener{

	private final String purchaseData, purchaseSignature, orderId, productId, salt;
	private final OnRequestListener listener;
	private final String account;
	ConfirmGPlayTimeListener(String purchaseData, String purchaseSignature, String orderId, String productId,String salt, OnRequestListener listener, String account){
		this.purchaseData = purchaseData;
		this.purchaseSignature = purchaseSignature;
		this.orderId = orderId;
		this.productId = productId;
		this.salt = salt;
		this.listener = listener;
		this.account = account;
	}
	@Override
	public void onResult(boolean result, String message, String time) {
		if(result){
			Map<String, String> param = SDKParams.confirmGPlayParams(purchaseData, purchaseSignature, orderId, productId, salt, time);
			Context context = SDKSingleton.getInstance().context;
			String url = SDKUtil.getBaseUrlBiling(context) + "rechargegoogleplayconfirm";
			new Request(url, context)
					.setParam(param).setMethod(Method.POST)
					.setListener(new ConfirmGPlayResultListener(listener, account, purchaseData, purchaseSignature, orderId, productId)).doRequest();
		} else {
			// When the time lookup fails, no request is sent; the caller gets code -404, the
			// lookup's message and empty data.
			listener.onResult(result, -404, message, "");
		}
	}

}
