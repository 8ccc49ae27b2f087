/*
 * Handles the reply to the in-app product list POST. A -103 code triggers a token refresh followed
 * by ListProductsRetryListener. Anything else is forwarded to the caller with its own result,
 * code, message and data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ListProductsResultListener implements OnCallBaseListener{
	
	private final OnRequestListener listener;
	ListProductsResultListener(OnRequestListener listener){
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: refresh the token, then retry the request
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, 
					new ListProductsRetryListener(listener));
		} else {
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}

}
