/*
 * Waits for the time call, then posts the token, connect type and time for the confirm step of a
 * social connection, and attaches a reply handler that can retry with the same token and connect
 * type.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Builds the same params as ConnectSocialTimeListener but posts them to "VerifyConnectSocial".
 * The path's letter case is kept as written.
 */
class ConfirmConnectSocialTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  ConfirmConnectSocialTimeListener(String token, String connectType, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.token = token;
    this.connectType = connectType;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, java.lang.String message, java.lang.String time)
  {
    if (success)
    {
      // Uses the same builder and arguments as the check step and only the endpoint differs, so a
      // change to connectSocialParams affects both requests.
      java.util.Map<String, String> params = SDKParams.connectSocialParams(token, connectType, time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrl(context))).append("VerifyConnectSocial").toString();
      // The reply handler gets the caller's listener and both values, so a -103 reply can be
      // retried without reading this object.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new ConfirmConnectSocialCallListener(this, this.listener, token, connectType)).doRequest();
    }
    else 
    {
      // If the time call fails, nothing is sent. The caller gets -404, the time call's message and
      // empty data.
      this.listener.onResult(success, -404, message, "");
    }
  }
  /**
   * Set once in the constructor and read only when the time arrives.
   */
  private String token;
  private String connectType;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
