/*
 * First callback in the card payment chain. The data it receives is carried forward as the salt,
 * and a server time lookup follows, which CardPaymentTimeListener answers.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class CardPaymentSaltListener implements OnRequestListener<String>{

	private final String cardCode, cardType, cardSerial;
	private final OnRequestListener listener;
	private final String account;
	CardPaymentSaltListener(OnRequestListener listener, String cardCode, String cardType, String cardSerial, String account){
		this.cardCode = cardCode;
		this.cardType = cardType;
		this.cardSerial = cardSerial;
		this.listener = listener;
		this.account = account;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.getTime(new CardPaymentTimeListener(cardCode, cardType, cardSerial, data, listener , account));
		} else {
			// If the salt step fails, the chain stops and the caller gets its code and message
			// with empty data.
			listener.onResult(result, code, message, "");
		}
	}

	
}
