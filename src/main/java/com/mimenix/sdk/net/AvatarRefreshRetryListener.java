/*
 * Handles the server response to the changeavatar request. A -103 code starts a profile-scoped
 * token refresh, and AvatarAddListener uses that refresh's outcome to resend the same bitmap.
 * Every other code goes straight to the caller.
 */
package com.mimenix.sdk.net;

import android.graphics.Bitmap;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class AvatarRefreshRetryListener implements OnCallBaseListener {
	private final OnRequestListener listener;
	private final Bitmap mAvatar;
	
	AvatarRefreshRetryListener(OnRequestListener listener, Bitmap mAvatar) {
		this.listener = listener;
		this.mAvatar = mAvatar;
	}


	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: token expired, refresh it and retry
		if(object.getCode() == -103){
			// Only the code is checked, so -103 triggers a refresh whatever the result flag says.
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new AvatarAddListener(mAvatar, listener));
		}else{
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}
}
