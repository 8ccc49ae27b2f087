/*
 * Callback forwarding a MotionEvent to its onTouch method.
 */
package com.mimenix.sdk.customview;

import android.view.MotionEvent;

public interface TouchListener {
    void onTouch(MotionEvent ev);
}
