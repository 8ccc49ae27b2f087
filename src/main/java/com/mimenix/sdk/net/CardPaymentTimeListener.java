/*
 * Second step of the card payment chain. Using the salt from CardPaymentSaltListener and the
 * server time, it builds the card parameters and POSTs them to the billing "card_addpackage"
 * endpoint. CardPaymentResultListener receives the reply, along with the account and card details
 * it needs for a retry.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class CardPaymentTimeListener implements OnTimeListener{

	private final String cardCode, cardType, cardSerial, salt;
	private final OnRequestListener listener;
	private final String account;
	CardPaymentTimeListener(String cardCode, String cardType, String cardSerial, String salt, OnRequestListener listener, String account){
		this.cardCode = cardCode;
		this.cardType = cardType;
		this.cardSerial = cardSerial;
		this.salt = salt;
		this.listener = listener;
		this.account = account;
	}
	@Override
	public void onResult(boolean result, String message, String time) {
		if(result){
			// Salt and time both come from earlier asynchronous steps, so this is the first point
			// where the full parameter map can be built.
			Map<String, String> param = SDKParams.cardGameParams(cardCode, cardType, cardSerial, salt, time);
			Context context = SDKSingleton.getInstance().context;
			String url = SDKUtil.getBaseUrlBiling(context) + "card_addpackage";
			new Request(url, context)
					.setParam(param).setMethod(Method.POST)
					.setListener(new CardPaymentResultListener(listener, account, cardCode, cardType, cardSerial)).doRequest();
		} else {
			// No payment request is sent when the time lookup fails; the caller gets code -404 and
			// empty data.
			listener.onResult(result, -404, message, "");
		}
	}

}
