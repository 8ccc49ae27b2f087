/*
 * Callback passing one integer content-view height to getHeight.
 */
package com.mimenix.sdk.callback;

public interface OnGetHeightContentViewListener {
    void getHeight(int heightContentView);
}
