/*
 * Handles the reply to the token refresh POST. A successful reply replaces the in-memory and
 * stored account and token before the waiting listener is told. Codes -214 and -213 clear stored
 * credentials and fire the global token-expired callback. Other failures pass through unchanged.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.google.gson.Gson;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.model.VegaObject;
import com.mimenix.sdk.util.PreferenceUtil;

class RefreshTokenResultListener implements OnCallBaseListener{
	
	private final OnRequestListener listener;
	/**
	 * Identifies which kind of request asked for the refresh; it is only passed on to
	 * onTokenExpiredListener.
	 */
	private final TypeRefreshToken type;
	RefreshTokenResultListener(OnRequestListener listener, TypeRefreshToken type){
		this.listener = listener;
		this.type = type;
	}
	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		if(result){
			Context con = SDKSingleton.getInstance().context;
			// The raw JSON string in data is parsed into the account model, and the same string is
			// also saved as account information below.
			VegaIDAccountObject modelVG = new Gson().fromJson(object.data, VegaIDAccountObject.class);
			// The singleton account is replaced before the listener runs, so any retry started
			// from that callback finds the refreshed account already set.
			SDKSingleton.getInstance().mAccount = modelVG;
			PreferenceUtil.saveRememberToken(con, modelVG);
			PreferenceUtil.saveAccountInformation(con, object.data);
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		} else {
			// -214 / -213: the session can no longer be refreshed, drop stored credentials and notify
			if(object.getCode() == -214 || object.getCode() == -213){
				// onTokenExpiredListener, if set, learns of the failure, and the waiting listener
				// gets it too (result false) so that its caller stops waiting.
				PreferenceUtil.removeRememberToken(SDKSingleton.getInstance().context);
				PreferenceUtil.removePassDevice(SDKSingleton.getInstance().context);
				if(SDKSingleton.getInstance().onTokenExpiredListener != null){
					SDKSingleton.getInstance().onTokenExpiredListener.onToken(object.getCode(), object.getMessage(), type);
				}
				listener.onResult(false, object.getCode(), object.getMessage(), object.getData());
			} else {
				listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
			}
		}
	}
	
	

}
