/*
 * A floating button that can be dragged and then tapped to open either login or account info.
 * Dragging rewrites its layout margins so it follows the finger and is clamped near the screen
 * edges. Each constructor makes the button its own touch listener, builds a background that
 * changes when pressed, sets layout parameters (RelativeLayout at fixed margins or FrameLayout at
 * given ones) and stores the instance in SDKSingleton.mSgameButton. The _moved flag links the two
 * paths: onTouch sets it during a drag and the click handler ignores the tap when it is set.
 */
package com.mimenix.sdk.customview;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.util.PreferenceUtil;

public class VegaGameButton extends Button implements View.OnTouchListener {
    private String TAG = "SgameButton";

    /**
     * Offset from the raw touch point to the view's left and top margins, captured on ACTION_DOWN
     * so dragging keeps the same grab point.
     */
    private int _xDelta;
    private int _yDelta;
    /**
     * Raw touch position at ACTION_DOWN; a move of more than 5 px from it on either axis marks the
     * gesture as a drag.
     */
    private int _xPriv;
    private int _yPriv;
    /**
     * Set by onTouch during a drag and read by the click listener; reset on each ACTION_DOWN so
     * every gesture starts as a possible tap.
     */
    private boolean _moved;
    /**
     * Display size in pixels, captured once in the constructor and used as the clamping bounds in
     * onTouch.
     */
    private int _width;
    private int _height;
    /**
     * Half of this value is how far the button may extend past the right or bottom edge in
     * onTouch.
     */
    private int _buttonSize;
    private StateListDrawable stateList;

    public VegaGameButton(Context c) {
        super(c);
        this.setOnTouchListener(this);

        WindowManager w = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = w.getDefaultDisplay();
        int sizeScreen = display.getWidth();
        // Layout size in this constructor: 84 px, or 64 when the display is at most 480 px wide.
        int sizeFloating = 84;

        _width = display.getWidth();
        _height = display.getHeight();
        _buttonSize = 72;

        stateList = new StateListDrawable();
        if (sizeScreen <= 480) {
            sizeFloating = 64;
        }

        try {
            // The first matching entry wins, so the entry needing not-pressed shows
            // floating_transparent and pressed touches fall through to floating_game.
            int[] state_enabled = new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed};
            stateList.addState(state_enabled, c.getResources().getDrawable(R.drawable.floating_transparent));


            int[] state_pressed = new int[]{android.R.attr.state_pressed};
            stateList.addState(state_pressed, c.getResources().getDrawable(R.drawable.floating_game));

            setBackgroundDrawable(stateList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Anchored top-left, so leftMargin and topMargin are the position that onTouch reads and
        // rewrites.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeFloating, sizeFloating);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.setMargins(50, 50, 0, 0);

        this.setLayoutParams(layoutParams);


        // Registers this instance in a static field; each newly built button replaces the previous
        // reference.
        SDKSingleton.mSgameButton = this;

        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps that ended a drag are ignored. A null or empty remembered access token
                // opens login; otherwise the account info view opens.
                if (!_moved) {
                    String token = PreferenceUtil.getRememberAccessToken(c);
                    if (token == null || token.isEmpty()) {
                        //show dialog login
                        SDKHelper.showLogin(SDKSingleton.getInstance().onLoginFloatingListener);
                    } else {
                        SDKHelper.showAccountInfo(SDKSingleton.getInstance().onShowUserInfoFloatingListener);
                    }
                }
            }
        });
    }

    /**
     * Places the button at the given left and top pixel margins in a FrameLayout; here both the
     * layout size and the clamp size are _buttonSize, 72, or 64 on displays at most 480 px wide.
     */
    @SuppressWarnings("deprecation")
    public VegaGameButton(Context c, int left, int top) {
        super(c);
        this.setOnTouchListener(this);
        WindowManager w = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = w.getDefaultDisplay();
        int sizeScreen = display.getWidth();
        _width = display.getWidth();
        _height = display.getHeight();
        _buttonSize = 72;

        stateList = new StateListDrawable();
        if (sizeScreen <= 480) {
            _buttonSize = 64;
        }

        try {
            int[] state_enabled = new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed};
            stateList.addState(state_enabled, c.getResources().getDrawable(R.drawable.floating_transparent));


            int[] state_pressed = new int[]{android.R.attr.state_pressed};
            stateList.addState(state_pressed, c.getResources().getDrawable(R.drawable.floating_game));

            setBackgroundDrawable(stateList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(_buttonSize, _buttonSize);

        layoutParams.setMargins(left, top, 0, 0);

        this.setLayoutParams(layoutParams);


        SDKSingleton.mSgameButton = this;

        this.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!_moved) {
                    String token = PreferenceUtil.getRememberAccessToken(c);
                    if (token == null || token.isEmpty()) {
                        //show dialog login
                        SDKHelper.showLogin(SDKSingleton.getInstance().onLoginFloatingListener);
                    } else {
                        SDKHelper.showAccountInfo(SDKSingleton.getInstance().onShowUserInfoFloatingListener);
                    }
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Raw screen coordinates, which do not shift as the view moves under the finger.
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        // Masking drops the pointer index bits so multi-touch actions match these cases.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                _moved = false;
                _xPriv = X;
                _yPriv = Y;
                ViewGroup.LayoutParams lParams = view.getLayoutParams();
                // Exact class match: a subclass of these LayoutParams leaves the deltas from the
                // previous gesture in place.
                if (lParams.getClass() == FrameLayout.LayoutParams.class) {
                    FrameLayout.LayoutParams lo = (FrameLayout.LayoutParams) lParams;
                    _xDelta = X - lo.leftMargin;
                    _yDelta = Y - lo.topMargin;
                } else if (lParams.getClass() == RelativeLayout.LayoutParams.class) {
                    RelativeLayout.LayoutParams lo = (RelativeLayout.LayoutParams) lParams;
                    _xDelta = X - lo.leftMargin;
                    _yDelta = Y - lo.topMargin;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.LayoutParams lParams1 = view.getLayoutParams();
                // Example: DOWN at (300, 400) with margins (50, 50) gives deltas (250, 350); MOVE
                // to (320, 430) sets margins (70, 80) and, being more than 5 px away, marks a
                // drag.
                if (Math.abs(_xPriv - X) > 5
                        || Math.abs(_yPriv - Y) > 5)
                    _moved = true;

                if (lParams1.getClass() == FrameLayout.LayoutParams.class) {
                    FrameLayout.LayoutParams lo1 = (FrameLayout.LayoutParams) lParams1;
                    lo1.leftMargin = X - _xDelta;
                    lo1.topMargin = Y - _yDelta;
                    // Negative right and bottom margins keep the parent from shrinking the button
                    // when large left or top margins push it toward the far edges.
                    lo1.rightMargin = -250;
                    lo1.bottomMargin = -250;
                    // At most 36 px may go off the left or top; on the right, with width 1080 and
                    // size 72, leftMargin is capped at 1044, so half the button stays on screen.
                    if (lo1.leftMargin < -36) {
                        lo1.leftMargin = -36;
                    } else if (lo1.leftMargin + _buttonSize / 2 > _width) {
                        lo1.leftMargin = _width - _buttonSize / 2;
                    }
                    if (lo1.topMargin < -36) {
                        lo1.topMargin = -36;
                    } else if (lo1.topMargin + _buttonSize / 2 > _height) {
                        lo1.topMargin = _height - _buttonSize / 2;
                    }
                    view.setLayoutParams(lo1);
                } else if (lParams1.getClass() == RelativeLayout.LayoutParams.class) {
                    // Same movement and clamping for RelativeLayout parameters.
                    RelativeLayout.LayoutParams lo1 = (RelativeLayout.LayoutParams) lParams1;
                    lo1.leftMargin = X - _xDelta;
                    lo1.topMargin = Y - _yDelta;
                    lo1.rightMargin = -250;
                    lo1.bottomMargin = -250;
                    if (lo1.leftMargin < -36) {
                        lo1.leftMargin = -36;
                    } else if (lo1.leftMargin + _buttonSize / 2 > _width) {
                        lo1.leftMargin = _width - _buttonSize / 2;
                    }
                    if (lo1.topMargin < -36) {
                        lo1.topMargin = -36;
                    } else if (lo1.topMargin + _buttonSize / 2 > _height) {
                        lo1.topMargin = _height - _buttonSize / 2;
                    }
                    view.setLayoutParams(lo1);
                }
                // Consuming MOVE hides the drag from the button's own touch handling, so release
                // can still fire the click listener, which _moved then filters. Other actions
                // return false so normal press and click handling runs.
                return true;

            default:
                break;
        }
        return false;
    }
}
