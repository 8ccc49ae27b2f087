package com.mimenix.sdk.net;

/**
 * After a token refresh, success reruns SDKRequest.getInfoConnectSocial with the same listener. A
 * failed refresh reports its own status with empty data.
 */
class SDKRequest$23$1$1 implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  SDKRequest$23$1$1(SDKRequest$23$1 param, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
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
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private SDKRequest$23$1 inner$;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
