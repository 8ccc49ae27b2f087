/*
 * Issues the auto-login request once the server time arrives. The form parameters carry only that
 * time, and they are POSTed to the getprofile path under the base URL. An AutoLoginCallListener
 * handles the reply.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class AutoLoginTimeListener implements OnTimeListener {
   private final OnRequestListener listener;

   AutoLoginTimeListener(OnRequestListener listener) {
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, String message, String time) {
      if(isSuccess) {
         Map<String, String> params = SDKParams.autoLoginParams(time);
         Context context = SDKSingleton.getInstance().context;
         String url = SDKUtil.getBaseUrl(context) + "getprofile";
         (new Request(url, context)).setParam(params).setMethod(Method.POST).setListener(new AutoLoginCallListener(this, this.listener)).doRequest();
      } else {
         // When no time could be obtained, no request is made and the caller receives code -404
         // with empty data.
         this.listener.onResult(isSuccess, -404, message, "");
      }

   }
}
