/*
 * Callback with a success flag, message and a time String.
 */
package com.mimenix.sdk.callback;

public interface OnTimeListener {
    public void onResult(boolean isSuccess, String mes, String time);
}
