/*
 * Receives the server time and uses it to send the token refresh POST to the
 * "authorize/refreshtoken" path of SDKUtil.getBaseUrl, not the billing base URL the other requests
 * here use. RefreshTokenResultListener handles the reply and carries the request type along.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class RefreshTokenTimeListener implements OnTimeListener{

	private final OnRequestListener listener;
	private final TypeRefreshToken type;
	RefreshTokenTimeListener(OnRequestListener listener, TypeRefreshToken type){
		this.listener = listener;
		this.type = type;
	}
	@Override
	public void onResult(boolean result, String message, String time) {
		if(result){
			Map<String, String> param = SDKParams.refreshTokenParams(time);
			Context context = SDKSingleton.getInstance().context;
			String url = SDKUtil.getBaseUrl(context) + "authorize/refreshtoken";
			new Request(url, context)
					.setParam(param).setMethod(Method.POST)
					.setListener(new RefreshTokenResultListener(listener, type)).doRequest();
		} else {
			// A failed time lookup reports code -404 with empty data to the waiting listener, and
			// no refresh request is sent.
			listener.onResult(result, -404, message, "");
		}
	}

}
