/*
 * Handles the reply to the getprofile POST issued by AutoLoginTimeListener. A reply with code -103
 * starts a refresh of type VGSDK_EXP_AUTO_LOGIN, rather than the profile type used by the other
 * call listeners. After that, AutoLoginRefreshListener runs SDKRequest.autoLogin again.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class AutoLoginCallListener implements OnCallBaseListener {
   final AutoLoginTimeListener parent;
   private final OnRequestListener listener;

   AutoLoginCallListener(AutoLoginTimeListener parent, OnRequestListener listener) {
      this.parent = parent;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_AUTO_LOGIN, new AutoLoginRefreshListener(this, this.listener));
      } else {
         // Any other reply is forwarded with its own code, message and data.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
