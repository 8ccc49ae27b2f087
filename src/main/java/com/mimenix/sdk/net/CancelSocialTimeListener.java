/*
 * First step of the cancel-social flow: the caller's values wait here until the time call answers,
 * then a POST is built, and its reply goes to CancelSocialResultListener, which forwards it to the
 * same caller listener.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Cancels a social connection. Once the time call returns, it posts the token, connect type and
 * social id with that time to "cancelconnectsocial".
 */
class CancelSocialTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  CancelSocialTimeListener(String token, String connectType, String socialId, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.token = token;
    this.connectType = connectType;
    this.socialId = socialId;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, java.lang.String message, java.lang.String time)
  {
    if (success)
    {
      // The time from this callback goes into the params, so the request cannot be built any
      // earlier, such as in the constructor.
      java.util.Map<String, String> params = SDKParams.cancelSocialParams(token, connectType, socialId, time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      // The path is added to the general base URL; the billing calls use a different base.
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrl(context))).append("cancelconnectsocial").toString();
      // this is passed as parent, so the reply handler keeps a link back to the listener that sent
      // the request.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new CancelSocialResultListener(this, this.listener)).doRequest();
    }
    else 
    {
      // No time means no request. The caller gets -404 and the time call's message.
      this.listener.onResult(success, -404, message, "");
    }
  }
  private String token;
  private String connectType;
  private String socialId;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
