/*
 * Takes the salt result in the Vxu flow. On success it requests a server timestamp through a
 * VxuTimeListener that carries the product fields, vxu value and salt forward. On failure the
 * caller gets the salt call's code and message with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class VxuSaltListener implements OnRequestListener<String> {
	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String vxu;
	private final OnRequestListener listener;
	
	VxuSaltListener(OnRequestListener listener, String productId, String productType, String productName, String amount,
			String vxu) {
		this.listener = listener;
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.vxu = vxu;
	}

	@Override
	public void onResult(boolean result, int code, String message, String salt) {
		if(result){
			SDKRequest.getTime(new VxuTimeListener(productId, productType, productName, amount, vxu, salt, listener));
		}else{
			listener.onResult(result, code, message, "");
		}
	}

}
