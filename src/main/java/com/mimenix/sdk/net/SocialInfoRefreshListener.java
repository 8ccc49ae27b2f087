/*
 * Links the profile token refresh back into the social info request, holding just the caller's
 * listener because that request has no other inputs.
 */
package com.mimenix.sdk.net;

/**
 * After a token refresh, success reruns SDKRequest.getInfoConnectSocial with the same listener. A
 * failed refresh reports its own status with empty data.
 */
class SocialInfoRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  SocialInfoRefreshListener(SocialInfoCallListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      SDKRequest.getInfoConnectSocial(listener);
    }
    else 
    {
      // The refresh payload is dropped, and the caller sees only the refresh status and error.
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private SocialInfoCallListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
