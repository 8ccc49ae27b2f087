/*
 * Callback passing one boolean, enable, to onScroll.
 */
package com.mimenix.sdk.customview;

public interface OnScrollTabListener {
    void onScroll(boolean enable);
}
