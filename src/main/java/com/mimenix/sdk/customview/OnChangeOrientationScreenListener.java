/*
 * Callback passing one boolean, isHorizontal, to onChanged.
 */
package com.mimenix.sdk.customview;

public interface OnChangeOrientationScreenListener {
    void onChanged(boolean isHorizontal);
}
