/*
 * Runs a small draggable overlay button as a StandOut floating window, and keeps its position
 * across restarts through PreferenceUtil. HandlerTouchEvent moves the window while dragging and
 * saves the layout position on release. A release that stayed within 10 px of the press counts as
 * a tap, which broadcasts one of two actions depending on whether an account is set. A shared
 * CountDownTimer of about three seconds is cancelled on each press and started again on each
 * release; when it ends, afterThreeSecond swaps in the transparent image and snaps the window to
 * the nearer side. createAndAttachView must run first, since it records mId and the button that
 * the timer and touch code use.
 */
package com.mimenix.sdk.floating;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.util.PreferenceUtil;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.Utils;
import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public class FloatingButton extends StandOutWindow {

	private boolean isClick = false;
	private ImageView button;
	/**
	 * Last position released by a drag, taken from the window's layout params on ACTION_UP and
	 * read later by that release's timer.
	 */
	private int xpos, ypos;
	/**
	 * The one pending snap timer shared by creation, touch and click handling; each release
	 * replaces the reference, so only the newest timer can be cancelled.
	 */
	private CountDownTimer mTimer;
	/**
	 * Window id recorded in createAndAttachView; afterThreeSecond looks up the window with it, so
	 * it stays 0 until the view is attached.
	 */
	private int mId = 0;
	/**
	 * Intent actions sent by the click handler; SHOW_INFO_USER is used when an account is present,
	 * SHOW_LOGIN_SCREEN otherwise.
	 */
	private static String SHOW_LOGIN_SCREEN = "com.action.SHOW_LOGIN_SCREEN";
	private static String SHOW_INFO_USER = "com.action.SHOW_WINFORMATION_USER";

	@Override
	public String getAppName() {
		return "L\u00e1\u00ba\u00a5y th\u00c3\u00b4ng tin c\u00c3\u00a1 nh\u00c3\u00a2n";
	}

	@Override
	public int getAppIcon() {
		return R.drawable.floating_game;
	}

	@Override
	public void createAndAttachView(int id, FrameLayout frame) {

		// Stored before the timer starts because the timer's onFinish reaches the window through
		// mId.
		mId = id;
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of frame and the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.floating_button_layout, frame, true);
		FrameLayout layout = (FrameLayout) frame
				.findViewById(R.id.layout_floating);
		button = (ImageView) frame.findViewById(R.id.btn);
		isClick = false;
		// Only this service type sets the icon here; for other types the button keeps the image
		// the layout gives it.
		if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME) {
			button.setImageResource(R.drawable.floating_game);
		}
		// after three seconds without touch, the button snaps to the nearest screen edge
		mTimer = new CountDownTimer(3001, 1) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// The first snap uses the saved preference position, because xpos and ypos are
				// only filled in once the button has been released.
				afterThreeSecond(
						PreferenceUtil.getFloatingX(getBaseContext()),
						PreferenceUtil.getFloatingY(getBaseContext()));

			}
		};
		mTimer.start();
		// This listener returns true for down, up and move, so the framework's own click detection
		// never runs; clicks arrive only through performClick in the ACTION_UP branch.
		button.setOnTouchListener(new HandlerTouchEvent(id));
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap stops the pending snap. The timer is not restarted here, because the
				// ACTION_UP path starts a new one after calling performClick.
				if (mTimer != null) {
					mTimer.cancel();
				}
				Log.e("SDKHelper", "FLOATING POINT - ONCLICK");
				Intent intent = new Intent();
				if (SDKSingleton.getInstance().mAccount != null) {
					intent.setAction(SHOW_INFO_USER);
				} else {
					intent.setAction(SHOW_LOGIN_SCREEN);
				}
				Log.e("SDKHelper", "FLOATING POINT - ONCLICK - TRUE");
				sendBroadcast(intent);
			}
		});

	}

	/**
	 * Picks the side by comparing x with half the screen width and keeps y. For example, with
	 * width 1080, x = 600 meets 600 >= 540 and moves to x = 985, while x = 300 moves to 0. If the
	 * window is gone, only the image changes and nothing is saved.
	 */
	private void afterThreeSecond(float x, float y) {
		button.setImageResource(R.drawable.floating_transparent);
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = display.getHeight(); // deprecated
		Log.e("xS,yS", width + " " + height);
		Log.e("xC,yC", x + " " + y);
		Window window = getWindow(mId);
		if (window != null) {
			if (x >= width / 2) {

				// Puts the window's left edge 95 px before the right border (the window is 80 px
				// wide), and saves the same value so getParams reopens it there.
				window.edit().setPosition(width - 95, (int) y).commit();
				PreferenceUtil.saveFloating(getBaseContext(), width - 95, y);
			} else {
				window.edit().setPosition(0, (int) y).commit();
				PreferenceUtil.saveFloating(getBaseContext(), 0, y);
			}
		}

	}

	/**
	 * Carries out drag and tap by hand, using the window's touchInfo to remember the press point
	 * and the previous event's position.
	 */
	class HandlerTouchEvent implements View.OnTouchListener {

		int windowId;

		public HandlerTouchEvent(int id) {
			windowId = id;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			Window window = getWindow(windowId);
			Log.e("id", windowId + " | " + R.id.btn);
			if (window != null) {
				// Computed before the switch updates lastX and lastY, so these totals run from the
				// press point to the previous event, not to the current one.
				int totalDeltaX = window.touchInfo.lastX
						- window.touchInfo.firstX;
				int totalDeltaY = window.touchInfo.lastY
						- window.touchInfo.firstY;

				switch (event.getAction()) {
				// A press cancels the pending snap, makes the button visible again, and resets
				// both first and last to the press point so the totals restart at 0.
				case MotionEvent.ACTION_DOWN:
					Log.e("ACTION_DOWN", totalDeltaX + " | " + totalDeltaY);
					if (mTimer != null) {
						mTimer.cancel();
					}
					button.setImageResource(R.drawable.floating_game);
					window.touchInfo.lastX = (int) event.getRawX();
					window.touchInfo.lastY = (int) event.getRawY();
					window.touchInfo.firstX = window.touchInfo.lastX;
					window.touchInfo.firstY = window.touchInfo.lastY;
					window.touchInfo.moving = false;

					return true;

				case MotionEvent.ACTION_UP:

					// update positioning properties
					window.touchInfo.lastX = (int) event.getRawX();
					window.touchInfo.lastY = (int) event.getRawY();
					// The window's actual position comes from its layout params rather than from
					// the raw touch point, which is a screen coordinate of the finger.
					xpos = window.getLayoutParams().x;
					ypos = window.getLayoutParams().y;
					PreferenceUtil.saveFloating(getBaseContext(), xpos, ypos);
					Log.e("ACTION_UP", xpos + " | " + ypos);
					// a release close to the press point counts as a click
					if (Math.abs(totalDeltaX) < 10 && Math.abs(totalDeltaY) < 10) {
						v.performClick();
					}
					// A new timer is created on each release; the previous one was already
					// cancelled on the press that began this gesture.
					mTimer = new CountDownTimer(3001, 1) {

						@Override
						public void onTick(long millisUntilFinished) {
						}

						@Override
						public void onFinish() {
							afterThreeSecond(xpos, ypos);
						}
					};
					mTimer.start();
					return true;

				case MotionEvent.ACTION_MOVE:
					// Each move shifts the window by the distance from the previous event. Moving
					// starts once the total from the press reaches params.threshold and then stays
					// on until the next press.
					StandOutLayoutParams params = window.getLayoutParams();

					// calculate delta
					int deltaX = (int) event.getRawX() - window.touchInfo.lastX;
					int deltaY = (int) event.getRawY() - window.touchInfo.lastY;
					Log.e("ACTION_MOVE 1", deltaX + " | " + deltaY);
					// update positioning properties
					window.touchInfo.lastX = (int) event.getRawX();
					window.touchInfo.lastY = (int) event.getRawY();
					Log.e("ACTION_MOVE 2", window.touchInfo.lastX + " | "
							+ window.touchInfo.lastY);
					// check for movement
					if (window.touchInfo.moving
							|| Math.abs(totalDeltaX) >= params.threshold
							|| Math.abs(totalDeltaY) >= params.threshold) {
						window.touchInfo.moving = true;

						// set new positioning
						if (Utils.isSet(window.flags,
								StandOutFlags.FLAG_BODY_MOVE_ENABLE)) {
							// With more than one pointer the position is not shifted, but the
							// unchanged position is still committed.
							if (event.getPointerCount() == 1) {
								params.x += deltaX;
								params.y += deltaY;
							}
							window.edit().setPosition(params.x, params.y)
									.commit();

						}
					}
					return true;
				default:
					break;
				}
			}

			// Returned for other actions, such as cancel, and when the window no longer exists, so
			// the view handles those itself.
			return false;

		}

	}

	@Override
	public StandOutLayoutParams getParams(int id, Window window) {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		int width = display.getWidth(); // deprecated
		int height = getResources().getDimensionPixelSize(R.dimen.size);
		return new StandOutLayoutParams(id, 80, 80,
				(int) PreferenceUtil.getFloatingX(getBaseContext()),
				(int) PreferenceUtil.getFloatingY(getBaseContext()));

	}

	// move the window by dragging the view
	@Override
	public int getFlags(int id) {
		// FLAG_BODY_MOVE_ENABLE is also the flag the ACTION_MOVE branch checks before shifting the
		// window.
		return StandOutFlags.FLAG_BODY_MOVE_ENABLE
				| StandOutFlags.FLAG_WINDOW_BRING_TO_FRONT_ON_TOUCH
				| StandOutFlags.FLAG_WINDOW_EDGE_LIMITS_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUS_INDICATOR_DISABLE
				| StandOutFlags.FLAG_WINDOW_PINCH_RESIZE_ENABLE
				| StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE;
	}

	@Override
	public String getPersistentNotificationMessage(int id) {
		return "Click to vegaid_close the SimpleWindow";
	}

	@Override
	public Intent getPersistentNotificationIntent(int id) {
		// Tapping the persistent notification sends the library's close intent for this window id.
		return StandOutWindow.getCloseIntent(this, FloatingButton.class, id);
	}
}
