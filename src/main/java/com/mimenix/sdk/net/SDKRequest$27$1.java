package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "listrechargetypepackage" reply. Code -103 refreshes the payment token, not the
 * profile one, then retries; other codes pass through.
 */
class SDKRequest$27$1 implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  SDKRequest$27$1(SDKRequest$27 param, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, new SDKRequest$27$1$1(this, this.listener));
    }
    else
    {
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  private SDKRequest$27 inner$;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
