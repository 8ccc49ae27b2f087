/*
 * Starts the purchase confirmation chain. When the first request succeeds, its data becomes the
 * salt for a ConfirmGPlayTimeListener, which is built with the purchase fields and then waits for
 * the server time. On failure, the caller gets the code and message with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ConfirmGPlaySaltListener implements OnRequestListener<String>{

	private final String purchaseData, purchaseSignature, orderId, productId;
	private final OnRequestListener listener;
	private final String account;
	ConfirmGPlaySaltListener(OnRequestListener listener, String purchaseData, String purchaseSignature, String orderId, String productId, String account){
		this.purchaseData = purchaseData;
		this.purchaseSignature = purchaseSignature;
		this.orderId = orderId;
		this.productId = productId;
		this.listener = listener;
		this.account = account;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.getTime(new ConfirmGPlayTimeListener(purchaseData, purchaseSignature, orderId, productId, data, listener , account));
		} else {
			listener.onResult(result, code, message, "");
		}
	}

	
}
