/*
 * Sends the add-card request once a server time is available. The time is merged with the code,
 * date and address into form parameters, which are POSTed to the addcard path under the base URL.
 * The reply goes to an AddCardCallListener, which keeps the same inputs so it can retry after a
 * token refresh.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class AddCardTimeListener implements OnTimeListener {
   private final String code;
   private final String address;
   private final OnRequestListener listener;
   private final String date;

   AddCardTimeListener(String code, String date, String address, OnRequestListener listener) {
      this.code = code;
      this.date = date;
      this.address = address;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, String message, String time) {
      if(isSuccess) {
         Map<String, String> params = SDKParams.addCardParams(this.code, this.date, this.address, time);
         // The context comes from the shared SDK singleton, so it must be set before any request
         // runs.
         Context context = SDKSingleton.getInstance().context;
         String url = SDKUtil.getBaseUrl(context) + "addcard";
         (new Request(url, context)).setParam(params).setMethod(Method.POST).setListener(new AddCardCallListener(this, this.listener, this.code, this.date, this.address)).doRequest();
      } else {
         // Without a time no request is sent, and the caller receives code -404 with the time
         // step's message and empty data.
         this.listener.onResult(isSuccess, -404, message, "");
      }

   }
}
