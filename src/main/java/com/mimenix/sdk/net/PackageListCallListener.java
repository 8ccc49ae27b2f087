/*
 * Sends the payment package list reply either to the caller's listener or, on -103, into a payment
 * token refresh whose listener asks for the list again.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "listrechargetypepackage" reply. Code -103 refreshes the payment token, not the
 * profile one, then retries; other codes pass through.
 */
class PackageListCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  PackageListCallListener(PackageListTimeListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      // The retry needs nothing but the caller's listener, since the list request has no inputs of
      // its own.
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, new PackageListRefreshListener(this, this.listener));
    }
    else
    {
      // The package data string reaches the caller as the server returned it.
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  private PackageListTimeListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
