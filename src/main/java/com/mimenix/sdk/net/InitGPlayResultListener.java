/*
 * Handles the reply to the Google Play purchase init POST. A -103 code leads to a token refresh,
 * after which InitGPlayRetryListener resends the init with the same account, item id and quantity.
 * Every other reply, success or error, is forwarded with its own code, message and data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class InitGPlayResultListener implements OnCallBaseListener{

	private final String account, itemId;
	private final int quantity;
	private final OnRequestListener listener;
	InitGPlayResultListener(OnRequestListener  listener, String account, String itemId, int quantity){
		this.listener = listener;
		this.account = account;
		this.itemId = itemId;
		this.quantity = quantity;
	}
	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: refresh the token, then retry the request
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, 
					new InitGPlayRetryListener(account, itemId, quantity, listener));
		} else {
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}
}
