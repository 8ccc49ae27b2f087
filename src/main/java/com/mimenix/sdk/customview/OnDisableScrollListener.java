/*
 * Callback passing one boolean, enableScroll, to onScroll.
 */
package com.mimenix.sdk.customview;

public interface OnDisableScrollListener {
    void onScroll(boolean enableScroll);
}
