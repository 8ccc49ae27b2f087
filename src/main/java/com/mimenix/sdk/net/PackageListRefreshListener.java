/*
 * Holds only the caller's listener across the payment token refresh, since the package list
 * request takes no input besides the time.
 */
package com.mimenix.sdk.net;

/**
 * After the payment token refresh, success reruns SDKRequest.getListPaymentPackage. Failure
 * reports the refresh status with empty data.
 */
class PackageListRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  PackageListRefreshListener(PackageListCallListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      // The caller's listener is handed to the new run unchanged, so its result goes straight to
      // the caller.
      SDKRequest.getListPaymentPackage(listener);
    }
    else 
    {
      // Only the refresh status and error reach the caller.
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private PackageListCallListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
