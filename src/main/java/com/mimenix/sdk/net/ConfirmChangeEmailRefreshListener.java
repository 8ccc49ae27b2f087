/*
 * Second half of the -103 retry for the email confirmation: it holds the four request values and
 * the caller's listener, and once the token refresh answers it either starts the whole
 * confirmation again or reports the failure.
 */
package com.mimenix.sdk.net;

/**
 * Runs after the token refresh that follows a -103 reply to "verifyemail".
 */
class ConfirmChangeEmailRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  ConfirmChangeEmailRefreshListener(ConfirmChangeEmailCallListener parent, String newEmail, String codeNew, String codeOld, String identityCard, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.newEmail = newEmail;
    this.codeNew = codeNew;
    this.codeOld = codeOld;
    this.identityCard = identityCard;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      // The retry goes through SDKRequest.doConfirmChangeEmail with the caller's original
      // listener, so the retried request's result reaches the caller directly.
      SDKRequest.doConfirmChangeEmail(newEmail, codeNew, codeOld, identityCard, listener);
    }
    else 
    {
      // If the refresh fails, the caller gets the refresh's own status and error, with empty data
      // instead of the refresh payload.
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private ConfirmChangeEmailCallListener parent;
  private String newEmail;
  private String codeNew;
  private String codeOld;
  private String identityCard;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
