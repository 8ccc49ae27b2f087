/*
 * Runs after the payment token refresh in the Momo flow. On success it calls
 * SDKRequest.getMomoUrlRequest again with the same account and caller; otherwise it reports the
 * refresh failure with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class MomoRefreshRetryListener implements OnRequestListener<String> {
	private final String account;
	private final OnRequestListener listener;
	
	MomoRefreshRetryListener(String account, OnRequestListener listener) {
		this.account = account;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.getMomoUrlRequest(account, listener);
		}else{
			listener.onResult(result, code, message, "");
		}
	}

}
