/*
 * Runs after the token refresh started by BalanceResultListener. If the refresh succeeds, it
 * repeats the balance request with the caller's listener; if not, it reports the refresh failure
 * with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class BalanceRetryListener implements OnRequestListener<String>{
	private final OnRequestListener listener;
	BalanceRetryListener(OnRequestListener listener){
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.getBalance(listener);
		} else {
			listener.onResult(result, code, message, "");
		}
			
	}
}
