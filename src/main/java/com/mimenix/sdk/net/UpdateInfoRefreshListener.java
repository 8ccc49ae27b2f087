/*
 * Continues the user-info update after a token refresh. On success it calls
 * SDKRequest.doUpdateInfoUser with the stored full name, address, birthday and sex, in that order,
 * and with the caller's original listener.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class UpdateInfoRefreshListener implements OnRequestListener<String> {
   final UpdateInfoCallListener parent;
   private final String fullname;
   private final String address;
   private final String birthday;
   private final String sex;
   private final OnRequestListener listener;

   UpdateInfoRefreshListener(UpdateInfoCallListener parent, String fullname, String address, String birthday, String sex, OnRequestListener listener) {
      this.parent = parent;
      this.fullname = fullname;
      this.address = address;
      this.birthday = birthday;
      this.sex = sex;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int code, String message, String data) {
      if(isSuccess) {
         SDKRequest.doUpdateInfoUser(this.fullname, this.address, this.birthday, this.sex, this.listener);
      } else {
         // A failed refresh ends the chain: its code and message are passed on with empty data.
         this.listener.onResult(isSuccess, code, message, "");
      }

   }
}
