/*
 * Handles the server reply to the balance POST sent by BalanceTimeListener, either restarting the
 * balance call after a token refresh or passing the reply to the caller.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class BalanceResultListener implements OnCallBaseListener{
	
	private final OnRequestListener listener;
	BalanceResultListener(OnRequestListener listener){
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: refresh the token, then retry the request
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_GET_BALANCE, 
					new BalanceRetryListener(listener));
		} else {
			// The result flag, code, message and data are passed on unchanged, whether the call
			// succeeded or failed.
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}

}
