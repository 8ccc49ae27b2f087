/*
 * First step of the connect-social check: the token and connect type wait here for the time call,
 * then go out as a POST to the general base URL, and ConnectSocialCallListener handles the reply.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Posts the token, connect type and fetched time to "checkconnectsocial". The time must be in the
 * params, so nothing is sent before it arrives.
 */
class ConnectSocialTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  ConnectSocialTimeListener(String token, String connectType, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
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
      // ConfirmConnectSocialTimeListener uses this builder too and sends the same three values to
      // another endpoint.
      java.util.Map<String, String> params = SDKParams.connectSocialParams(token, connectType, time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrl(context))).append("checkconnectsocial").toString();
      // The call listener receives the token and connect type so that a -103 retry can send them
      // again.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new ConnectSocialCallListener(this, this.listener, token, connectType)).doRequest();
    }
    else 
    {
      // If the time call fails, the caller gets -404, the time call's message and empty data.
      this.listener.onResult(success, -404, message, "");
    }
  }
  /**
   * Stored once by the constructor and read only when the time arrives.
   */
  private String token;
  private String connectType;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
