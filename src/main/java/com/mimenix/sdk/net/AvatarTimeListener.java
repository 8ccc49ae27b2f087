/*
 * Sends the avatar change once a server timestamp arrives. It builds POST parameters from the
 * bitmap and timestamp, posts them to the base URL with changeavatar appended, and routes the
 * response through AvatarRefreshRetryListener for token-expiry handling.
 */
package com.mimenix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class AvatarTimeListener implements OnTimeListener{
	private final OnRequestListener listener;
	private final Bitmap mAvatar;

	AvatarTimeListener (Bitmap bitmap, OnRequestListener listener){
		this.mAvatar = bitmap;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, String message, String timestamp) {
		if(result){
			Map<String, String> params = SDKParams.changeAvatarParams(mAvatar, timestamp);
			Context context = SDKSingleton.getInstance().context;
			// This flow uses SDKUtil.getBaseUrl, not the billing base URL that the payment chains
			// use.
			String baseUrlBiling = SDKUtil.getBaseUrl(context);
			baseUrlBiling += "changeavatar";
			new Request(baseUrlBiling, context).setParam(params).setMethod(Method.POST)
			.setListener(new AvatarRefreshRetryListener(listener, mAvatar)).doRequest();
		}else{
			// The time callback carries no code, so failure is reported as -404 with its message.
			listener.onResult(result, -404, message, "");
		}
	}

}
