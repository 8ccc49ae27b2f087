package com.mimenix.sdk.net;

/**
 * After the refresh, success reruns SDKRequest.getHistory with the kept limit, then offset.
 * Failure reports the refresh status with empty data.
 */
class SDKRequest$26$1$1 implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  SDKRequest$26$1$1(SDKRequest$26$1 param, int i, int i2, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
    this.limit = i;
    this.offset = i2;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      SDKRequest.getHistory(limit, offset, listener);
    }
    else 
    {
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private SDKRequest$26$1 inner$;
  private int limit;
  private int offset;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
