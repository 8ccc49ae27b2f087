/*
 * Opens the purchase init chain. The received data is kept as the salt and handed, with the item
 * id, quantity and account, to InitGPlayTimeListener before the server time is requested. Failures
 * end the chain here with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class InitGPlaySaltListener implements OnRequestListener<String>{

	private final String itemId;
	private final int quantity;
	private final OnRequestListener listener;
	private final String account;
	InitGPlaySaltListener(OnRequestListener listener, String itemId, int quantity, String account){
		this.itemId = itemId;
		this.quantity = quantity;
		this.listener = listener;
		this.account = account;
	}
	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.getTime(new InitGPlayTimeListener(itemId, data, quantity, listener , account));
		} else {
			listener.onResult(result, code, message, "");
		}
	}

	
}
