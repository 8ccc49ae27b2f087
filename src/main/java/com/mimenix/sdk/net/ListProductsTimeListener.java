/*
 * Once the server time arrives, builds the product list parameters from it and POSTs them to the
 * billing "ListInAppProducts" endpoint, with ListProductsResultListener handling the reply.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class ListProductsTimeListener implements OnTimeListener{

	private final OnRequestListener listener;
	ListProductsTimeListener(OnRequestListener listener){
		this.listener = listener;
	}
	@Override
	public void onResult(boolean result, String message, String time) {
		if(result){
			Map<String, String> param = SDKParams.getListGPlay(time);
			Context context = SDKSingleton.getInstance().context;
			String url = SDKUtil.getBaseUrlBiling(context) + "ListInAppProducts";
			new Request(url, context)
					.setParam(param).setMethod(Method.POST)
					.setListener(new ListProductsResultListener(listener)).doRequest();
		} else {
			// Without a time, no request is made; the caller gets code -404, the lookup's message
			// and empty data.
			listener.onResult(result, -404, message, "");
		}
	}
}
