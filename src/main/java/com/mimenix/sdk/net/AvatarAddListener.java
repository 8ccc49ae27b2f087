/*
 * Runs after a profile token refresh in the avatar flow. On success it restarts the avatar change
 * through SDKRequest.doChangeAvatar with the same bitmap; otherwise it reports the refresh failure
 * with empty data.
 */
package com.mimenix.sdk.net;

import android.graphics.Bitmap;

import com.mimenix.sdk.callback.OnRequestListener;

class AvatarAddListener implements OnRequestListener<String> {
	private final Bitmap mAvatar;
	private final OnRequestListener listener;
	
	AvatarAddListener(Bitmap mAvatar, OnRequestListener listener){
		this.mAvatar = mAvatar;
		this.listener = listener;
	}

	@Override
	public void onResult(boolean result, int code, String message, String data) {
		if(result){
			SDKRequest.doChangeAvatar(mAvatar, listener);
		}else{
			listener.onResult(result, code, message, "");
		}
	}

}
