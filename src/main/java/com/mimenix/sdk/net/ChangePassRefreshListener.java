/*
 * Continues the password change after a token refresh. On success it calls SDKRequest.doChangePass
 * with the stored old and new passwords and the original listener.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ChangePassRefreshListener implements OnRequestListener<String> {
   final ChangePassCallListener parent;
   private final String oldPass;
   private final String newPass;
   private final OnRequestListener listener;

   ChangePassRefreshListener(ChangePassCallListener parent, String oldPass, String newPass, OnRequestListener listener) {
      this.parent = parent;
      this.oldPass = oldPass;
      this.newPass = newPass;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int code, String message, String data) {
      if(isSuccess) {
         SDKRequest.doChangePass(this.oldPass, this.newPass, this.listener);
      } else {
         // On failure the caller gets the refresh's code and message, with empty data in place of
         // the refresh payload.
         this.listener.onResult(isSuccess, code, message, "");
      }

   }
}
