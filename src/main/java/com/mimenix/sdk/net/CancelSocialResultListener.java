/*
 * Turns the reply to the cancel-social request into the four-argument OnRequestListener callback,
 * passing the code, message and data on unchanged.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;

/**
 * Handles the "cancelconnectsocial" reply. No -103 token refresh is done here, so the code goes
 * straight to the caller.
 */
class CancelSocialResultListener implements com.mimenix.sdk.callback.OnCallBaseListener
{
  
  CancelSocialResultListener(CancelSocialTimeListener parent, com.mimenix.sdk.callback.OnRequestListener onRequestListener)
  {
    this.parent = parent;
    this.listener = onRequestListener;
  }
  
  @Override
  public void onResult(boolean success, com.mimenix.sdk.model.VegaObject<String> object)
  {
    if (object != null)
    {
      // The success flag is forwarded as received, apart from the code.
      this.listener.onResult(success, object.getCode(), object.getMessage(), object.getData());
    }
    else 
    {
      // No response object: report a generic system error
      this.listener.onResult(success, -404, SDKSingleton.getInstance().context.getResources().getString(R.string.error_system), "");
    }
  }
  /**
   * Holds the time listener that started this request; onResult reads only listener.
   */
  private CancelSocialTimeListener parent;
  private com.mimenix.sdk.callback.OnRequestListener listener;
}
