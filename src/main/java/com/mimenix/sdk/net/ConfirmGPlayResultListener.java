/*
 * Handles the reply to the Google Play purchase confirmation POST. On a -103 code, it hands the
 * purchase data, signature, order id, product id and account to ConfirmGPlayRetryListener, so the
 * same confirmation can be resent once the token is refreshed. Other replies reach the caller as
 * received.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ConfirmGPlayResultListener implements OnCallBaseListener{

	/**
	 * This class only keeps these fields so the confirmation can be rebuilt on retry.
	 */
	private final String account, purchaseData, purchaseSignature, orderId, productId;
	private final OnRequestListener listener;
	ConfirmGPlayResultListener(OnRequestListener listener, String account, String purchaseData, String purchaseSignature,String orderId, String productId){
		this.listener = listener;
		this.account = account;
		this.purchaseData = purchaseData;
		this.purchaseSignature = purchaseSignature;
		this.orderId = orderId;
		this.productId = productId;
	}
	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: refresh the token, then retry the request
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, 
					new ConfirmGPlayRetryListener(account, purchaseData, purchaseSignature, orderId, productId, listener));
		} else {
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}
	
	

}
