/*
 * Draws a white-on-red counter that show adds, the first time it runs, to the target view's
 * parent, using the gravity and margins held in mParams; after that, show and hide only change
 * visibility.
 */
package com.mimenix.sdk.customview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small counter shown over a target view. It joins the target's parent the first time it is shown;
 * a null target, or one without a parent, gives a badge that only tracks its own visibility.
 */
public class BadgeView extends TextView {
    private final View mTarget;
    /**
     * Defaults to the top-right corner; setBadgePosition and setBadgeMargin edit this object,
     * which show passes to addView.
     */
    private final FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);

    public BadgeView(Context context, View target) {
        super(context);
        this.mTarget = target;
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.RED);
        setVisibility(View.GONE);
    }

    /** 1 top-left, 2 top-right, 3 bottom-left, 4 bottom-right. */
    public void setBadgePosition(int position) {
        // Odd positions pick left and positions above 2 pick bottom, e.g. 3 gives 3 % 2 == 1, so
        // LEFT, and 3 > 2, so BOTTOM. Values outside 1 to 4 still map: 0 gives right-top and 5
        // gives left-bottom.
        mParams.gravity = (position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT) | (position > 2 ? Gravity.BOTTOM : Gravity.TOP);
    }

    public void setBadgeMargin(int horizontal, int vertical) {
        mParams.setMargins(horizontal, vertical, horizontal, vertical);
    }

    public void show() {
        // The getParent() == null check stops a second show from adding the badge twice; the
        // gravity in mParams is honoured only by a parent that lays out with FrameLayout params.
        if (getParent() == null && mTarget != null && mTarget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mTarget.getParent()).addView(this, mParams);
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
