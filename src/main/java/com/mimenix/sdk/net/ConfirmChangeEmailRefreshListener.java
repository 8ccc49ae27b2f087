package com.mimenix.sdk.net;

/**
 * Runs after the token refresh that follows a -103 reply to "verifyemail".
 */
class ConfirmChangeEmailRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  ConfirmChangeEmailRefreshListener(ConfirmChangeEmailCallListener param1, String str, String str2, String str3, String strActiveKey, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param1;
    this.newEmail = str;
    this.codeNew = str2;
    this.codeOld = str3;
    this.identityCard = strActiveKey;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      SDKRequest.doConfirmChangeEmail(newEmail, codeNew, codeOld, identityCard, listener);
    }
    else 
    {
      // If the refresh fails, the caller gets the refresh's own status and error, with empty data
      // instead of the refresh payload.
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private ConfirmChangeEmailCallListener inner$;
  private String newEmail;
  private String codeNew;
  private String codeOld;
  private String identityCard;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
