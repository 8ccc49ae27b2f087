package com.mimenix.sdk.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Small counter shown over a target view. It is added to the target's parent the first time it is
 * shown, and stays hidden until then. A null target, or one without a parent, gives a badge that
 * only tracks its own visibility.
 */
public class BadgeView extends TextView {
    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private final View mTarget;
    private int mBadgePosition = POSITION_TOP_RIGHT;
    private int mHorizontalMargin = 0;
    private int mVerticalMargin = 0;
    private boolean mAttached = false;

    public BadgeView(Context context, View target) {
        super(context);
        this.mTarget = target;

        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        int padding = dipToPixels(5);
        setPadding(padding, 0, padding, 0);

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(dipToPixels(8));
        setBackground(background);

        setVisibility(View.GONE);
    }

    public void setBadgePosition(int position) {
        this.mBadgePosition = position;
        if (mAttached)
            applyLayoutParams();
    }

    /**
     * Margins in pixels from the target's edges given by the badge position.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.mHorizontalMargin = horizontal;
        this.mVerticalMargin = vertical;
        if (mAttached)
            applyLayoutParams();
    }

    public void show() {
        attachToTarget();
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private void attachToTarget() {
        if (mAttached || mTarget == null)
            return;
        ViewParent parent = mTarget.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(this);
            mAttached = true;
            applyLayoutParams();
        }
    }

    private void applyLayoutParams() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null)
            return;
        boolean left = mBadgePosition == POSITION_TOP_LEFT || mBadgePosition == POSITION_BOTTOM_LEFT;
        boolean bottom = mBadgePosition == POSITION_BOTTOM_LEFT || mBadgePosition == POSITION_BOTTOM_RIGHT;
        boolean center = mBadgePosition == POSITION_CENTER;

        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (center) {
                lp.gravity = Gravity.CENTER;
            } else {
                lp.gravity = (left ? Gravity.LEFT : Gravity.RIGHT) | (bottom ? Gravity.BOTTOM : Gravity.TOP);
                lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
            }
            setLayoutParams(lp);
        } else if (parent instanceof RelativeLayout && mTarget.getId() != View.NO_ID) {
            // Aligned to the target's edges, so the badge follows the target inside the layout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int id = mTarget.getId();
            if (center) {
                lp.addRule(RelativeLayout.ALIGN_TOP, id);
                lp.addRule(RelativeLayout.ALIGN_LEFT, id);
            } else {
                lp.addRule(left ? RelativeLayout.ALIGN_LEFT : RelativeLayout.ALIGN_RIGHT, id);
                lp.addRule(bottom ? RelativeLayout.ALIGN_BOTTOM : RelativeLayout.ALIGN_TOP, id);
                lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
            }
            setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(mHorizontalMargin, mVerticalMargin, mHorizontalMargin, mVerticalMargin);
            setLayoutParams(lp);
        }
    }

    private int dipToPixels(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
