/*
 * Starts the billing history call once the time arrives: the offset and limit are joined with the
 * time into POST params for getHistory on the billing base URL, and HistoryCallListener handles
 * the reply.
 */
package com.mimenix.sdk.net;

import com.android.volley.Request.Method;
import com.mimenix.sdk.util.SDKUtil;

/**
 * The constructor takes offset then limit. The params builder takes time, offset, limit, and the
 * reply handler takes limit, offset. Keep each order when editing.
 */
class HistoryTimeListener implements com.mimenix.sdk.callback.OnTimeListener
{
  
  HistoryTimeListener(int offset, int limit, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    super();
    this.offset = offset;
    this.limit = limit;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, java.lang.String message, java.lang.String time)
  {
    if (success)
    {
      // For example, offset 40 and limit 20 become getHistory(time, 40, 20).
      java.util.Map<String, String> params = SDKParams.getHistory(time, offset, limit);
      android.content.Context context = com.mimenix.sdk.SDKSingleton.getInstance().context;
      // This call uses the billing base URL, not the general one.
      java.lang.String url = new StringBuilder(String.valueOf(SDKUtil.getBaseUrlBiling(context))).append("getHistory").toString();
      // The order is swapped here to limit, offset, so offset 40 and limit 20 reach
      // HistoryCallListener as (20, 40).
      new Request(url, context).setParam(params).setMethod(Method.POST).setListener(new HistoryCallListener(this, this.listener, limit, offset)).doRequest();
    }
    else 
    {
      // When the time call fails, no request is sent, and the caller gets -404 with the time
      // call's message.
      this.listener.onResult(success, -404, message, "");
    }
  }
  private int offset;
  private int limit;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
