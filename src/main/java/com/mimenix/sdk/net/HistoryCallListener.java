/*
 * Receives the billing history reply: on -103 it starts a profile token refresh that carries the
 * same limit and offset, and otherwise it reports the reply to the caller.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.control.TypeRefreshToken;

/**
 * Handles the "getHistory" reply. Code -103 refreshes the profile token and retries the same page;
 * other codes pass through. Arguments arrive as limit, then offset.
 */
class HistoryCallListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  HistoryCallListener(HistoryTimeListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener, int limit, int offset)
  {
    this.parent = parent;
    this.listener = onRequestListener;
    this.limit = limit;
    this.offset = offset;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object.getCode() == -103)
    {
      // Limit and offset go to HistoryRefreshListener in that order, matching its constructor;
      // e.g. limit 20 and offset 40 are retried as limit 20 and offset 40.
      SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PROFILE, new HistoryRefreshListener(this, this.limit, this.offset, this.listener));
    }
    else
    {
      // Codes other than -103 reach the caller as the server sent them.
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
  }
  private HistoryTimeListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
  private int limit;
  private int offset;
}
