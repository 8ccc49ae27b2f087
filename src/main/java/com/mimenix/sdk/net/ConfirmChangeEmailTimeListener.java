/*
 * Starts the email confirmation once the server time is known: the new email, both codes and the
 * identity card, held from the constructor, are joined with the time into POST params, and the
 * reply goes to ConfirmChangeEmailCallListener with the same values so that a -103 retry can send
 * them again.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Sends the email confirmation to "verifyemail" once the time call returns, with that time in the
 * params.
 */
class ConfirmChangeEmailTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  ConfirmChangeEmailTimeListener(String newEmail, String codeNew, String codeOld, String identityCard, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.newEmail = newEmail;
    this.codeNew = codeNew;
    this.codeOld = codeOld;
    this.identityCard = identityCard;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, java.lang.String message, java.lang.String time)
  {
    if (success)
    {
      // The values go in the order newEmail, codeNew, codeOld, identityCard, then time, and the
      // builder takes them by position.
      java.util.Map<String, String> params = SDKParams.confirmPhoneParams(newEmail, codeNew, codeOld, identityCard, time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrl(context))).append("verifyemail").toString();
      // The call listener gets all four values because on -103 it must rebuild the request through
      // SDKRequest.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new ConfirmChangeEmailCallListener(this, this.listener, newEmail, codeNew, codeOld, identityCard)).doRequest();
    }
    else 
    {
      // If the time call fails, no request is sent. The caller gets -404 with the time call's
      // message and empty data.
      this.listener.onResult(success, -404, message, "");
    }
  }
  /**
   * Kept unchanged from the constructor, so this request and any retry use the same inputs.
   */
  private String newEmail;
  private String codeNew;
  private String codeOld;
  private String identityCard;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
