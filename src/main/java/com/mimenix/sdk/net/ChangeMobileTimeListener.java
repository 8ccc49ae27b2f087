/*
 * Sends the mobile-change request once a server time arrives. The mobile, card and time go into
 * form parameters, which are POSTed to the changemobile path under the base URL. The reply is
 * routed to a ChangeMobileCallListener holding the same inputs, so a token refresh can trigger a
 * retry.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class ChangeMobileTimeListener implements OnTimeListener {
   private final String card;
   private final OnRequestListener listener;
   private final String mobile;

   ChangeMobileTimeListener(String mobile, String card, OnRequestListener listener) {
      this.mobile = mobile;
      this.card = card;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, String message, String time) {
      if(isSuccess) {
         Map<String, String> params = SDKParams.updatePhoneParams(this.mobile, this.card, time);
         Context context = SDKSingleton.getInstance().context;
         String url = SDKUtil.getBaseUrl(context) + "changemobile";
         (new Request(url, context)).setParam(params).setMethod(Method.POST).setListener(new ChangeMobileCallListener(this, this.listener, this.mobile, this.card)).doRequest();
      } else {
         // With no time nothing is sent, and the caller gets code -404, the time step's message
         // and empty data.
         this.listener.onResult(isSuccess, -404, message, "");
      }

   }
}
