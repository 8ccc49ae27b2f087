/*
 * Waits for the time call, then posts time-only params to listrechargetypepackage on the billing
 * base URL and lets PackageListCallListener handle the reply, including the payment token retry.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Lists payment packages from the billing base URL, sending only the fetched time to the params
 * builder.
 */
class PackageListTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  PackageListTimeListener(com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, java.lang.String message, java.lang.String time)
  {
    if (success)
    {
      java.util.Map<String, String> params = SDKParams.listPaymentPackageParams(time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      // Uses the billing base URL, as getHistory does; the social and profile calls use
      // SDKUtil.getBaseUrl.
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrlBiling(context))).append("listrechargetypepackage").toString();
      // The caller's listener goes with the reply handler and is the only state that handler
      // needs.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new PackageListCallListener(this, this.listener)).doRequest();
    }
    else 
    {
      // If the time call fails, nothing is sent. The caller gets -404 and the time call's message.
      this.listener.onResult(success, -404, message, "");
    }
  }
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
