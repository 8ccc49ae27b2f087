/*
 * Handles the get-info-connect-social reply for SocialInfoTimeListener, either passing the result
 * on or starting a profile token refresh whose listener asks for the info again.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "getinfoconnectsocial" reply. Code -103 refreshes the profile token and then
 * retries; every other code reaches the listener as returned.
 */
class SocialInfoCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  SocialInfoCallListener(SocialInfoTimeListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      // The caller is not told anything yet; the refresh listener or the new run calls it later.
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new SocialInfoRefreshListener(this, this.listener));
    }
    else
    {
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  /**
   * Links back to the time listener that sent the request; onResult does not read it.
   */
  private SocialInfoTimeListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
