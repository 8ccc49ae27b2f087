/*
 * Callback receiving an ObservableScrollView with its new and previous x, y positions.
 */
package com.mimenix.sdk.customview;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
}
