/*
 * Handles the reply to the changeuserinfo POST from UpdateInfoTimeListener. Code -103 starts a
 * VGSDK_EXP_PROFILE token refresh. UpdateInfoRefreshListener then resends the update with the same
 * full name, address, birthday and sex.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class UpdateInfoCallListener implements OnCallBaseListener {
   final UpdateInfoTimeListener parent;
   private final OnRequestListener listener;
   /**
    * The profile fields are held only so that a retry after a refresh can send the same values.
    */
   private final String fullname;
   private final String address;
   private final String birthday;
   private final String sex;

   UpdateInfoCallListener(UpdateInfoTimeListener parent, OnRequestListener listener, String fullname, String address, String birthday, String sex) {
      this.parent = parent;
      this.listener = listener;
      this.fullname = fullname;
      this.address = address;
      this.birthday = birthday;
      this.sex = sex;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new UpdateInfoRefreshListener(this, this.fullname, this.address, this.birthday, this.sex, this.listener));
      } else {
         // Other replies go to the caller with their code, message and data unchanged.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
