package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "verifyemail" reply. Code -103 refreshes the profile token and then retries. Any
 * other code, success or not, is passed straight through.
 */
class ConfirmChangeEmailCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  ConfirmChangeEmailCallListener(ConfirmChangeEmailTimeListener param, com.mimenix.sdk.callback.OnRequestListener onRequestListener, String str, String str2, String str3, String strActiveKey)
  {
    this.inner$ = param;
    this.listener = onRequestListener;
    this.newEmail = str;
    this.codeNew = str2;
    this.codeOld = str3;
    this.identityCard = strActiveKey;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      // The retry keeps the same new email, codes and identity card, so the repeated call matches
      // the first one.
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ConfirmChangeEmailRefreshListener(this, this.newEmail, this.codeNew, this.codeOld, this.identityCard, this.listener));
    }
    else
    {
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  private ConfirmChangeEmailTimeListener inner$;
  private com.mimenix.sdk.callback.OnRequestListener listener;
  private String newEmail;
  private String codeNew;
  private String codeOld;
  private String identityCard;
}
