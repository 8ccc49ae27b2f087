/*
 * Holds the limit, offset and caller listener across a profile token refresh, so the billing
 * history call can run again when the refresh succeeds.
 */
package com.mimenix.sdk.net;

/**
 * After the refresh, success reruns SDKRequest.getHistory with the kept limit, then offset.
 * Failure reports the refresh status with empty data.
 */
class HistoryRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  HistoryRefreshListener(HistoryCallListener parent, int limit, int offset, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.limit = limit;
    this.offset = offset;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      // SDKRequest.getHistory takes limit before offset, the same order in which this class stores
      // them.
      SDKRequest.getHistory(limit, offset, listener);
    }
    else 
    {
      // The refresh payload is not passed on; the caller gets only its status and error.
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private HistoryCallListener parent;
  private int limit;
  private int offset;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
