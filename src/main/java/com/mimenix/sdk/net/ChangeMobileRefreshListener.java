/*
 * Continues the mobile change after a token refresh. On success it calls SDKRequest.doChangePhone
 * with the stored mobile, card and the caller's listener.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ChangeMobileRefreshListener implements OnRequestListener<String> {
   final ChangeMobileCallListener parent;
   private final String mobile;
   private final String card;
   private final OnRequestListener listener;

   ChangeMobileRefreshListener(ChangeMobileCallListener parent, String mobile, String card, OnRequestListener listener) {
      this.parent = parent;
      this.mobile = mobile;
      this.card = card;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int code, String message, String data) {
      if(isSuccess) {
         SDKRequest.doChangePhone(this.mobile, this.card, this.listener);
      } else {
         // On failure the refresh's code and message reach the caller, with empty data.
         this.listener.onResult(isSuccess, code, message, "");
      }

   }
}
