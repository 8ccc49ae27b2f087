/*
 * Takes the salt result in the Visa flow. On success it requests a server timestamp through a
 * VisaTimeListener that carries the product fields, visa value, salt and account forward. On
 * failure the caller gets the salt call's code and message with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class VisaSaltListener implements OnRequestListener<String> {
	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String visa;
	private final OnRequestListener listener;
	private final String account;
	
	VisaSaltListener(OnRequestListener listener, String productId, String productType, String productName, String amount,
			String visa, String account) {
		this.listener = listener;
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.visa = visa;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, int code, String message, String salt) {
		if(result){
			// The salt is inserted before the caller and the account, matching VisaTimeListener's
			// constructor order.
			SDKRequest.getTime(new VisaTimeListener(productId, productType, productName, amount, visa, salt, listener, account));
		}else{
			listener.onResult(result, code, message, "");
		}
	}

}
