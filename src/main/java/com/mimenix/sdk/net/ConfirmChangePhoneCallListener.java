/*
 * Handles the reply to the phone-change confirmation request made by
 * ConfirmChangePhoneTimeListener. Code -103 starts a VGSDK_EXP_PROFILE token refresh.
 * ConfirmChangePhoneRefreshListener then repeats the confirmation with the same new mobile, the
 * code for the new mobile, the code for the old mobile and the identity card.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ConfirmChangePhoneCallListener implements OnCallBaseListener {
   final ConfirmChangePhoneTimeListener parent;
   private final OnRequestListener listener;
   /**
    * All four inputs are kept so that a retry can resend exactly what the first attempt sent.
    */
   private final String newMobile;
   private final String codeNewMobile;
   private final String codeOldMobile;
   private final String identityCard;

   ConfirmChangePhoneCallListener(ConfirmChangePhoneTimeListener parent, OnRequestListener listener, String newMobile, String codeNewMobile, String codeOldMobile, String identityCard) {
      this.parent = parent;
      this.listener = listener;
      this.newMobile = newMobile;
      this.codeNewMobile = codeNewMobile;
      this.codeOldMobile = codeOldMobile;
      this.identityCard = identityCard;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ConfirmChangePhoneRefreshListener(this, this.newMobile, this.codeNewMobile, this.codeOldMobile, this.identityCard, this.listener));
      } else {
         // Every code other than -103 reaches the caller together with the server's message and
         // data.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
