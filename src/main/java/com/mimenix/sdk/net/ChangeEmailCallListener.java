/*
 * Handles the reply to the changeemail POST from ChangeEmailTimeListener. Code -103 starts a
 * VGSDK_EXP_PROFILE token refresh, and ChangeEmailRefreshListener then reruns the change with the
 * same mobile and card values.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ChangeEmailCallListener implements OnCallBaseListener {
   final ChangeEmailTimeListener parent;
   private final OnRequestListener listener;
   /**
    * These inputs are kept only so that a retry after a refresh can resend them.
    */
   private final String mobile;
   private final String card;

   ChangeEmailCallListener(ChangeEmailTimeListener parent, OnRequestListener listener, String mobile, String card) {
      this.parent = parent;
      this.listener = listener;
      this.mobile = mobile;
      this.card = card;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ChangeEmailRefreshListener(this, this.mobile, this.card, this.listener));
      } else {
         // All other replies go to the caller unchanged.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
