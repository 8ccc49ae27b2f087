/*
 * Resumes a purchase confirmation after the token refresh. A successful refresh calls
 * SDKRequest.confirmGPlay again with the saved purchase fields and the caller's listener. A failed
 * one reports the refresh's code and message with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ConfirmGPlayRetryListener implements OnRequestListener<String>{
	private final String account, purchaseData, purchaseSignature, orderId, productId;
	private final OnRequestListener listener;
	ConfirmGPlayRetryListener(String account, String purchaseData, String purchaseSignature, String orderId,String productId, OnRequestListener listener){
		this.account = account;
		this.purchaseData = purchaseData;
		this.purchaseSignature = purchaseSignature;
		this.orderId = orderId;
		this.productId = productId;
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.confirmGPlay(account, purchaseData, purchaseSignature, orderId, productId, listener);
		} else {
			listener.onResult(result, code, message, "");
		}
			
	}
}
