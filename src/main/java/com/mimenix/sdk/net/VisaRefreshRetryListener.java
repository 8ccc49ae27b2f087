/*
 * Runs after the payment token refresh in the Visa flow. On success it calls
 * SDKRequest.getVisaUrlPayment again with the same product fields, visa value, account and caller,
 * restarting the chain from its first step. On failure it reports the refresh error with empty
 * data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class VisaRefreshRetryListener implements OnRequestListener<String> {
	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String visa;
	private final String account;
	private final OnRequestListener listener;
	
	VisaRefreshRetryListener(String productId, String productType, String productName, String amount, String visa,
			String account, OnRequestListener listener) {
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.visa = visa;
		this.account = account;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.getVisaUrlPayment(productId, productType, productName, amount, visa, account, listener);
		}else{
			listener.onResult(result, code, message, "");
		}
	}

}
