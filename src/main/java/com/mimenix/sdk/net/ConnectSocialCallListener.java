/*
 * Handles the check-connect-social reply for ConnectSocialTimeListener, either passing it on to
 * the caller or starting a profile token refresh whose listener runs the check again.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "checkconnectsocial" reply. Code -103 refreshes the profile token and retries with
 * the same token and connect type; other codes pass through unchanged.
 */
class ConnectSocialCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  ConnectSocialCallListener(ConnectSocialTimeListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener, String token, String connectType)
  {
    this.parent = parent;
    this.listener = onRequestListener;
    this.token = token;
    this.connectType = connectType;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      // The caller's listener is not called here; it hears from the new run or from a failed
      // refresh.
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ConnectSocialRefreshListener(this, this.token, this.connectType, this.listener));
    }
    else
    {
      // The code, message and data are passed on as received, error codes included.
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  /**
   * Links back to the time listener that sent the request; onResult does not use it.
   */
  private ConnectSocialTimeListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
  private String token;
  private String connectType;
}
