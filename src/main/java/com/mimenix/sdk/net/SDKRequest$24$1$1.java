package com.mimenix.sdk.net;

/**
 * After the refresh, success reruns SDKRequest.doConnectSocial with the kept token and connect
 * type. Failure reports the refresh status with empty data.
 */
class SDKRequest$24$1$1 implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  SDKRequest$24$1$1(SDKRequest$24$1 param, String str, String str2, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
    this.token = str;
    this.connectType = str2;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      SDKRequest.doConnectSocial(token, connectType, listener);
    }
    else 
    {
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private SDKRequest$24$1 inner$;
  private String token;
  private String connectType;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
