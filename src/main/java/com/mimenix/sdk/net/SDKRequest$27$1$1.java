package com.mimenix.sdk.net;

/**
 * After the payment token refresh, success reruns SDKRequest.getListPaymentPackage. Failure
 * reports the refresh status with empty data.
 */
class SDKRequest$27$1$1 implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  SDKRequest$27$1$1(SDKRequest$27$1 param, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      SDKRequest.getListPaymentPackage(listener);
    }
    else 
    {
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private SDKRequest$27$1 inner$;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
