/*
 * Final step of the ATM package chain: it unpacks the server's response object into the caller's
 * four-argument callback, with no token refresh or retry for any code.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.model.VegaObject;

class AtmAddPackageListener implements OnCallBaseListener{
	private final OnRequestListener listener;

	AtmAddPackageListener(OnRequestListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
	}

}
