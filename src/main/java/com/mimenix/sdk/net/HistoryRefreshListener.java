package com.mimenix.sdk.net;

/**
 * After the refresh, success reruns SDKRequest.getHistory with the kept limit, then offset.
 * Failure reports the refresh status with empty data.
 */
class HistoryRefreshListener implements com.mimenix.sdk.callback.OnRequestListener<String>
{
  
  HistoryRefreshListener(HistoryCallListener param, int i, int i2, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.inner$ = param;
    this.limit = i;
    this.offset = i2;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, int statusCode, java.lang.String error, java.lang.String data)
  {
    if (success)
    {
      SDKRequest.getHistory(limit, offset, listener);
    }
    else 
    {
      this.listener.onResult(success, statusCode, error, "");
    }
  }
  private HistoryCallListener inner$;
  private int limit;
  private int offset;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
