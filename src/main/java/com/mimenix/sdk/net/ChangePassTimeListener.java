/*
 * Sends the password-change request once a server time is available. The old password, new
 * password and time are built into form parameters, which are POSTed to the changepwd path under
 * the base URL. A ChangePassCallListener handles the reply and keeps both passwords for a possible
 * retry after a token refresh.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class ChangePassTimeListener implements OnTimeListener {
   private final String newPass;
   private final String oldPass;
   private final OnRequestListener listener;

   ChangePassTimeListener(String oldPass, String newPass, OnRequestListener listener) {
      this.oldPass = oldPass;
      this.newPass = newPass;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, String message, String time) {
      if(isSuccess) {
         Map<String, String> params = SDKParams.changePasswordParams(this.oldPass, this.newPass, time);
         Context context = SDKSingleton.getInstance().context;
         String url = SDKUtil.getBaseUrl(context) + "changepwd";
         (new Request(url, context)).setParam(params).setMethod(Method.POST).setListener(new ChangePassCallListener(this, this.listener, this.oldPass, this.newPass)).doRequest();
      } else {
         // If no time was obtained, no request is made; the caller receives code -404 and empty
         // data.
         this.listener.onResult(isSuccess, -404, message, "");
      }

   }
}
