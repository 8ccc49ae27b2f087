/*
 * Receives the salt result in the ATM package chain and, on success, asks SDKRequest for a server
 * timestamp. It hands the stored product fields, ATM value and salt to an AtmTimeListener, which
 * sends the request.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class AtmSaltListener implements OnRequestListener<String> {

	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String atm;
	private final OnRequestListener listener;
	
	AtmSaltListener(OnRequestListener listener, String productId, String productType, String productName, String amount,
			String atm) {
		this.listener = listener;
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.atm = atm;
	}

	@Override
	public void onResult(boolean result, int code, String message, String salt) {
		if(result){
			SDKRequest.getTime(new AtmTimeListener(productId, productType, productName, amount, atm, salt, listener));
		}else{
			// On failure the chain stops here, and the caller gets the salt call's own code and
			// message with empty data.
			listener.onResult(result, code, message, "");
		}
	}

}
