/*
 * Once the token refresh succeeds, resends the purchase init through SDKRequest.doInitGPlay using
 * the saved account, item and quantity. A failed refresh reaches the caller with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class InitGPlayRetryListener implements OnRequestListener<String>{
	private final String account, itemId;
	private final int quantity;
	private final OnRequestListener listener;
	InitGPlayRetryListener(String account, String itemId, int quantity, OnRequestListener listener){
		this.account = account;
		this.itemId = itemId;
		this.quantity = quantity;
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.doInitGPlay(account, itemId, quantity, listener);
		} else {
			listener.onResult(result, code, message, "");
		}
			
	}
}
