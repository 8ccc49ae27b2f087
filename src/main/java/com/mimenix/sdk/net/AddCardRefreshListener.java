/*
 * Receives the result of the token refresh started by AddCardCallListener. If the refresh
 * succeeded, it repeats the identity-card update through SDKRequest.doUpdateIdentityCard with the
 * stored inputs and the caller's original listener.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnRequestListener;

class AddCardRefreshListener implements OnRequestListener<String> {
   final AddCardCallListener parent;
   private final String code;
   private final String date;
   private final String address;
   private final OnRequestListener listener;

   AddCardRefreshListener(AddCardCallListener parent, String code, String date, String address, OnRequestListener listener) {
      this.parent = parent;
      this.code = code;
      this.date = date;
      this.address = address;
      this.listener = listener;
   }

   @Override
   public void onResult(boolean isSuccess, int resultCode, String message, String data) {
      if(isSuccess) {
         SDKRequest.doUpdateIdentityCard(this.code, this.date, this.address, this.listener);
      } else {
         // A failed refresh ends the chain: the caller gets the refresh's code and message, with
         // empty data rather than the refresh payload.
         this.listener.onResult(isSuccess, resultCode, message, "");
      }

   }
}
