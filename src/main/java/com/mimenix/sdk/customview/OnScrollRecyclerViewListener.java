/*
 * Callback forwarding a MotionEvent to its onScroll method.
 */
package com.mimenix.sdk.customview;

import android.view.MotionEvent;

public interface OnScrollRecyclerViewListener {
    void onScroll(MotionEvent ev);
}
