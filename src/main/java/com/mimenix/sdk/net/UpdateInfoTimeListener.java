/*
 * Sends the user-info update once a server time arrives. The full name, address, birthday, sex and
 * time are built into form parameters, which are POSTed to the changeuserinfo path under the base
 * URL. An UpdateInfoCallListener handles the reply and carries the same four fields, so a token
 * refresh can lead to a retry with identical data.
 */
package com.mimenix.sdk.net;

import android.content.Context;

import com.android.volley.Request.Method;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.util.SDKUtil;

import java.util.Map;

class UpdateInfoTimeListener implements OnTimeListener {
   private final String address;
   private final String birthday;
   private final OnRequestListener listener;
   private final String sex;
   private final String fullname;

   UpdateInfoTimeListener(String fullname, String address, String birthday, String sex, OnRequestListener listener) {
      this.fullname = fullname;
      this.address = address;
      this.birthday = birthday;
      this.sex = sex;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, String message, String time) {
      if(isSuccess) {
         Map<String, String> params = SDKParams.updateInfoParams(this.fullname, this.address, this.birthday, this.sex, time);
         // The context is read from the SDK singleton at the moment the time arrives, not when
         // this listener is created.
         Context context = SDKSingleton.getInstance().context;
         String url = SDKUtil.getBaseUrl(context) + "changeuserinfo";
         (new Request(url, context)).setParam(params).setMethod(Method.POST).setListener(new UpdateInfoCallListener(this, this.listener, this.fullname, this.address, this.birthday, this.sex)).doRequest();
      } else {
         // Without a time no request goes out, and the caller receives code -404, the time step's
         // message and empty data.
         this.listener.onResult(isSuccess, -404, message, "");
      }

   }
}
