/*
 * Continues the email change after a token refresh. On success it calls SDKRequest.doChangeEmail
 * again with the stored mobile, card and original listener.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ChangeEmailRefreshListener implements OnRequestListener<String> {
   final ChangeEmailCallListener parent;
   private final String mobile;
   private final String card;
   private final OnRequestListener listener;

   ChangeEmailRefreshListener(ChangeEmailCallListener parent, String mobile, String card, OnRequestListener listener) {
      this.parent = parent;
      this.mobile = mobile;
      this.card = card;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int code, String message, String data) {
      if(isSuccess) {
         SDKRequest.doChangeEmail(this.mobile, this.card, this.listener);
      } else {
         // On failure the refresh's code and message are passed on with empty data.
         this.listener.onResult(isSuccess, code, message, "");
      }

   }
}
