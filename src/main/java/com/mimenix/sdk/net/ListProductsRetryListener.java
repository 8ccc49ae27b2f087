/*
 * After a token refresh, repeats the request through SDKRequest.doInitGP with the caller's
 * listener if the refresh worked, or reports the refresh failure with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ListProductsRetryListener implements OnRequestListener<String>{

	private final OnRequestListener listener;
	ListProductsRetryListener(OnRequestListener listener){
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.doInitGP(listener);
		} else {
			listener.onResult(result, code, message, "");
		}
			
	}
}
