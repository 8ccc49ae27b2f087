/*
 * After a token refresh, resends the card payment by calling SDKRequest.doPayByCard again with the
 * saved card details and the caller's listener, so the caller hears only the final outcome.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class CardPaymentRetryListener implements OnRequestListener<String>{
	private final String account, cardCode, cardType, cardSerial;
	private final OnRequestListener listener;
	CardPaymentRetryListener(String account, String cardCode, String cardType, String cardSerial, OnRequestListener listener){
		this.account = account;
		this.cardCode = cardCode;
		this.cardType = cardType;
		this.cardSerial = cardSerial;
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.doPayByCard(account, cardCode, cardType, cardSerial, listener);
		} else {
			// If the refresh failed, its code and message reach the caller with empty data.
			listener.onResult(result, code, message, "");
		}
			
	}
}
