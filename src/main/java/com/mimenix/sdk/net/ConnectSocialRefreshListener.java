/*
 * Completes the -103 path of the connect-social check: after a successful refresh it starts the
 * check again through SDKRequest, and it holds the token and connect type for that.
 */
package com.mimenix.sdk.net;

/**
 * After the refresh, success reruns SDKRequest.doConnectSocial with the kept token and connect
 * type. Failure reports the refresh status with empty data.
 */
class ConnectSocialRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  ConnectSocialRefreshListener(ConnectSocialCallListener parent, String token, String connectType, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.token = token;
    this.connectType = connectType;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      // The original listener is reused, so the new run's result goes straight to the caller.
      SDKRequest.doConnectSocial(token, connectType, listener);
    }
    else 
    {
      // The data from the refresh is replaced by an empty string.
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private ConnectSocialCallListener parent;
  private String token;
  private String connectType;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
