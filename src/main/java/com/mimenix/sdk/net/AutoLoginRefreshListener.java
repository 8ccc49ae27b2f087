/*
 * After a token refresh, this either restarts auto login through SDKRequest.autoLogin with the
 * original listener or, on failure, reports the refresh's code and message with empty data.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class AutoLoginRefreshListener implements OnRequestListener<String> {
   final AutoLoginCallListener parent;
   private final OnRequestListener listener;

   AutoLoginRefreshListener(AutoLoginCallListener parent, OnRequestListener listener) {
      this.parent = parent;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int code, String message, String data) {
      if(isSuccess) {
         SDKRequest.autoLogin(this.listener);
      } else {
         this.listener.onResult(isSuccess, code, message, "");
      }

   }
}
