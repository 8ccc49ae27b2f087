/*
 * Receives the server time and uses it to build and send the balance POST, whose reply goes to
 * BalanceResultListener.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class BalanceTimeListener implements OnTimeListener{

	private final OnRequestListener listener;
	BalanceTimeListener(OnRequestListener listener){
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, String message, String time) {
		if(result){
			// The time string is part of the request parameters, so the request can be built only
			// after the time lookup answers.
			Map<String, String> param = SDKParams.balanceParams(time);
			Context context = SDKSingleton.getInstance().context;
			String url = SDKUtil.getBaseUrlBiling(context) + "billing/getbalance";
			new Request(url, context)
					.setParam(param).setMethod(Method.POST)
					.setListener(new BalanceResultListener(listener)).doRequest();
		} else {
			// A failed time lookup ends the chain here with code -404, the lookup's message and
			// empty data.
			listener.onResult(result, -404, message, "");
		}
	}

}
