/*
 * Handles the server reply to the add-card POST sent by AddCardTimeListener. A reply with code
 * -103 is not passed on. Instead it starts a VGSDK_EXP_PROFILE token refresh, and
 * AddCardRefreshListener then repeats the request with the same code, date and address.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class AddCardCallListener implements OnCallBaseListener {
   /**
    * Reference to the time listener whose request produced the reply handled here.
    */
   final AddCardTimeListener parent;
   private final OnRequestListener listener;
   private final String code;
   private final String date;
   private final String address;

   AddCardCallListener(AddCardTimeListener parent, OnRequestListener listener, String code, String date, String address) {
      this.parent = parent;
      this.listener = listener;
      this.code = code;
      this.date = date;
      this.address = address;
   }

   @Override
   public void onResult(boolean isSuccess, VegaObject<String> object) {
      // -103: refresh the token, then retry the call
      if(object.getCode() == -103) {
         SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new AddCardRefreshListener(this, this.code, this.date, this.address, this.listener));
      } else {
         // Every other code, success or not, reaches the caller unchanged along with the server's
         // message and data.
         this.listener.onResult(isSuccess, object.getCode(), object.getMessage(), object.getData());
      }

   }
}
