/*
 * Handles the reply to the changepwd POST from ChangePassTimeListener. Code -103 starts a
 * VGSDK_EXP_PROFILE token refresh, after which ChangePassRefreshListener resends the change with
 * the same old and new passwords.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ChangePassCallListener implements OnCallBaseListener {
   final ChangePassTimeListener parent;
   private final OnRequestListener listener;
   /**
    * Both passwords stay in memory until the reply arrives, so that a retry can use them.
    */
   private final String oldPass;
   private final String newPass;

   ChangePassCallListener(ChangePassTimeListener parent, OnRequestListener listener, String oldPass, String newPass) {
      this.parent = parent;
      this.listener = listener;
      this.oldPass = oldPass;
      this.newPass = newPass;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ChangePassRefreshListener(this, this.oldPass, this.newPass, this.listener));
      } else {
         // Any other reply is forwarded unchanged.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
