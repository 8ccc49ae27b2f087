/*
 * Receives the verify-email reply and either retries after a profile token refresh or hands the
 * code, message and data to the caller's listener; it keeps the four request values for the retry.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "verifyemail" reply. Code -103 refreshes the profile token and then retries. Any
 * other code, success or not, is passed straight through.
 */
class ConfirmChangeEmailCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  ConfirmChangeEmailCallListener(ConfirmChangeEmailTimeListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener, String newEmail, String codeNew, String codeOld, String identityCard)
  {
    this.parent = parent;
    this.listener = onRequestListener;
    this.newEmail = newEmail;
    this.codeNew = codeNew;
    this.codeOld = codeOld;
    this.identityCard = identityCard;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    // On -103 the caller hears nothing yet; its listener is called later, by the refresh listener
    // or by the request that is run again.
    if (object.getCode() == -103)
    {
      // The retry keeps the same new email, codes and identity card, so the repeated call matches
      // the first one.
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new ConfirmChangeEmailRefreshListener(this, this.newEmail, this.codeNew, this.codeOld, this.identityCard, this.listener));
    }
    else
    {
      // Success and failure replies both arrive here with the server's code, message and data
      // unchanged.
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  /**
   * Set to the time listener that sent the request; onResult does not read it.
   */
  private ConfirmChangeEmailTimeListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
  private String newEmail;
  private String codeNew;
  private String codeOld;
  private String identityCard;
}
