/*
 * Generic callback: success flag, integer code, message and typed data.
 */
package com.mimenix.sdk.callback;

public interface OnRequestListener<T> {
    public void onResult(boolean isSuccess, int code, String mes, T data);
}
