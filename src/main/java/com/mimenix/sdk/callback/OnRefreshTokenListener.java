/*
 * Callback passing one boolean, named errorCode, to onResult.
 */
package com.mimenix.sdk.callback;

public interface OnRefreshTokenListener {
    void onResult(boolean errorCode);
}
