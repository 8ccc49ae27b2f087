/*
 * Fetches the connected-social info: once the time call answers, the time-only params are posted
 * to the general base URL, and SocialInfoCallListener handles the reply, including the -103 retry.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Posts to "getinfoconnectsocial" once the time arrives. The time is the only argument given to
 * the params builder.
 */
class SocialInfoTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  SocialInfoTimeListener(com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, java.lang.String message, java.lang.String time)
  {
    if (success)
    {
      java.util.Map<String, String> params = SDKParams.getInfoConnectSocialParams(time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      // Uses the general base URL, unlike the billing calls for history and package lists.
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrl(context))).append("getinfoconnectsocial").toString();
      // The reply handler needs only the caller's listener to retry, since the params hold nothing
      // but the time.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new SocialInfoCallListener(this, this.listener)).doRequest();
    }
    else 
    {
      // No time, no request: the caller gets -404 and the time call's message.
      this.listener.onResult(success, -404, message, "");
    }
  }
  /**
   * Set once by the constructor and the only state carried through the chain.
   */
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
