/*
 * Takes the salt result in the Momo flow. On success it requests a server timestamp through a
 * MomoTimeListener holding that salt; on failure the caller gets the salt call's code and message
 * with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class MomoSaltListener implements OnRequestListener<String> {

	private final OnRequestListener listener;
	private final String account;

	MomoSaltListener(OnRequestListener listener, String account) {
		super();
		this.listener = listener;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, int code, String message, String salt) {
		if(result){
			SDKRequest.getTime(new MomoTimeListener(salt, listener, account));
		}else{
			listener.onResult(result, code, message, "");
		}
	}

}
