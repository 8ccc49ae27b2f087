/*
 * Sends the email-change request once a server time is known. The mobile, card and time are built
 * into form parameters through SDKParams.updatePhoneParams, and these are POSTed to the
 * changeemail path under the base URL. The reply is handled by a ChangeEmailCallListener that
 * carries the same inputs for a possible retry.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class ChangeEmailTimeListener implements OnTimeListener {
   private final String card;
   private final OnRequestListener listener;
   private final String mobile;

   ChangeEmailTimeListener(String mobile, String card, OnRequestListener listener) {
      this.mobile = mobile;
      this.card = card;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, String message, String time) {
      if(isSuccess) {
         Map<String, String> params = SDKParams.updatePhoneParams(this.mobile, this.card, time);
         Context context = SDKSingleton.getInstance().context;
         String url = SDKUtil.getBaseUrl(context) + "changeemail";
         (new Request(url, context)).setParam(params).setMethod(Method.POST).setListener(new ChangeEmailCallListener(this, this.listener, this.mobile, this.card)).doRequest();
      } else {
         // If the time step fails, nothing is sent; the caller gets code -404, the time step's
         // message and empty data.
         this.listener.onResult(isSuccess, -404, message, "");
      }

   }
}
