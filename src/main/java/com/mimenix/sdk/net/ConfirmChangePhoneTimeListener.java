/*
 * Confirms a change of mobile number in two steps: the constructor stores the new number, the
 * codes for the new and old numbers and the identity card, and when the time call answers they are
 * posted with the time to verifymobile. The reply and the same four values go to
 * ConfirmChangePhoneCallListener.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * Sends the "verifymobile" request only after the time call returns, because the time goes into
 * the params.
 */
class ConfirmChangePhoneTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  ConfirmChangePhoneTimeListener(String newMobile, String codeNewMobile, String codeOldMobile, String identityCard, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.newMobile = newMobile;
    this.codeNewMobile = codeNewMobile;
    this.codeOldMobile = codeOldMobile;
    this.identityCard = identityCard;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean isSuccess, java.lang.String message, java.lang.String time)
  {
    if (isSuccess)
    {
      // The order is new number, its code, old number's code, identity card, then time, and it
      // must match the builder's parameters.
      java.util.Map<String, String> params = SDKParams.confirmPhoneParams(this.newMobile, this.codeNewMobile, this.codeOldMobile, this.identityCard, time);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrl(context))).append("verifymobile").toString();
      // The reply handler gets this listener, the caller's listener and the four values, in the
      // same order as this constructor.
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new ConfirmChangePhoneCallListener(this, this.listener, this.newMobile, this.codeNewMobile, this.codeOldMobile, this.identityCard)).doRequest();
    }
    else 
    {
      // If the time call fails, no request is sent. The caller gets -404, the time call's message
      // and empty data.
      this.listener.onResult(isSuccess, -404, message, "");
    }
  }
  /**
   * Set once in the constructor and read only in onResult.
   */
  private String newMobile;
  private String codeNewMobile;
  private String codeOldMobile;
  private String identityCard;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
