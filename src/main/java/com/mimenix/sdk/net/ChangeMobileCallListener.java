/*
 * Handles the reply to the changemobile POST from ChangeMobileTimeListener. Code -103 triggers a
 * VGSDK_EXP_PROFILE token refresh, and ChangeMobileRefreshListener then repeats the change with
 * the stored mobile and card.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class ChangeMobileCallListener implements OnCallBaseListener {
   final ChangeMobileTimeListener parent;
   private final OnRequestListener listener;
   /**
    * These values are held so the retry after a refresh can send the same request.
    */
   private final String mobile;
   private final String card;

   ChangeMobileCallListener(ChangeMobileTimeListener parent, OnRequestListener listener, String mobile, String card) {
      this.parent = parent;
      this.listener = listener;
      this.mobile = mobile;
      this.card = card;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ChangeMobileRefreshListener(this, this.mobile, this.card, this.listener));
      } else {
         // Other replies pass to the caller with their own code, message and data.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
