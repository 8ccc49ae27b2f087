/*
 * With the salt and server time in hand, builds the init parameters from the item id, salt, time
 * and quantity and POSTs them to the billing "rechargepackagemobileinit" endpoint.
 * InitGPlayResultListener receives the reply, along with the account, item id and quantity it
 * needs to retry.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class InitGPlayTimeListener implements OnTimeListener{

	private final String itemId, salt;
	private final int quantity;
	private final OnRequestListener listener;
	private final String account;
	InitGPlayTimeListener(String itemId, String salt, int quantity, OnRequestListener listener, String account){
		this.itemId = itemId;
		this.salt = salt;
		this.quantity = quantity;
		this.listener = listener;
		this.account = account;
	}
	@Override
	public void onResult(boolean result, String message, String time) {
		if(result){
			Map<String, String> param = SDKParams.initGPlayParams(itemId, salt, time, quantity);
			Context context = SDKSingleton.getInstance().context;
			String url = SDKUtil.getBaseUrlBiling(context) + "rechargepackagemobileinit";
			new Request(url, context)
					.setParam(param).setMethod(Method.POST)
					.setListener(new InitGPlayResultListener(listener, account, itemId, quantity)).doRequest();
		} else {
			// A failed time lookup never sends the init request; the caller is told with code -404
			// and empty data.
			listener.onResult(result, -404, message, "");
		}
	}

}
