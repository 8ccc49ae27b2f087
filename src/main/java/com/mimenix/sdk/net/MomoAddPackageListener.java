/*
 * Handles the response to momo_addpackage. On -103 it refreshes the payment-scoped token and hands
 * the stored account to MomoRefreshRetryListener, which restarts the Momo request through
 * SDKRequest.getMomoUrlRequest. Any other code reaches the caller unchanged.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class MomoAddPackageListener implements OnCallBaseListener {
	private final OnRequestListener listener;
	/**
	 * In this class the account is used only to build the retry listener after a refresh.
	 */
	private final String account;

	MomoAddPackageListener(OnRequestListener listener, String account) {
		super();
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: token expired, refresh it and retry
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, 
					new MomoRefreshRetryListener(account, listener));
		}else{
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}

}
