/*
 * Handles the reply to the card payment POST. On a -103 code, the account and card details kept
 * here let CardPaymentRetryListener resend the same payment after the token refresh. Any other
 * reply reaches the caller as received.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class CardPaymentResultListener implements OnCallBaseListener{

	private final OnRequestListener listener;
	/**
	 * This class never sends these fields itself; they are only handed to the retry listener.
	 */
	private final String account, cardCode, cardType, cardSerial;
	CardPaymentResultListener(OnRequestListener listener, String account, String cardCode, String cardType, String cardSerial){
		this.listener = listener;
		this.account = account;
		this.cardCode = cardCode;
		this.cardType = cardType;
		this.cardSerial = cardSerial;
	}
	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: refresh the token, then retry the payment
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, 
					new CardPaymentRetryListener(account, cardCode, cardType, cardSerial, listener));
		} else {
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}
	
	

}
