package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "listrechargetypepackage" reply. Code -103 refreshes the payment token, not the
 * profile one, then retries; other codes pass through.
 */
class PackageListCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  PackageListCallListener(PackageListTimeListener param, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, new PackageListRefreshListener(this, this.listener));
    }
    else
    {
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  private PackageListTimeListener inner$;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
