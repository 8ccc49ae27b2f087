/*
 * Continues the phone-change confirmation after a token refresh. On success it calls
 * SDKRequest.doConfirmChangePhone with the four stored inputs, in the order they were received,
 * and with the original listener.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class ConfirmChangePhoneRefreshListener implements OnRequestListener<String> {
   final ConfirmChangePhoneCallListener parent;
   private final String newMobile;
   private final String codeNewMobile;
   private final String codeOldMobile;
   private final String identityCard;
   private final OnRequestListener listener;

   /**
    * The argument order here differs from the order used by the call listener's constructor, so
    * the call that creates this listener must match this signature.
    */
   ConfirmChangePhoneRefreshListener(ConfirmChangePhoneCallListener parent, String newMobile, String codeNewMobile, String codeOldMobile, String identityCard, OnRequestListener listener) {
      this.parent = parent;
      this.newMobile = newMobile;
      this.codeNewMobile = codeNewMobile;
      this.codeOldMobile = codeOldMobile;
      this.identityCard = identityCard;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int code, String message, String data) {
      if(isSuccess) {
         SDKRequest.doConfirmChangePhone(this.newMobile, this.codeNewMobile, this.codeOldMobile, this.identityCard, this.listener);
      } else {
         // A failed refresh is reported with its own code and message and with empty data.
         this.listener.onResult(isSuccess, code, message, "");
      }

   }
}
