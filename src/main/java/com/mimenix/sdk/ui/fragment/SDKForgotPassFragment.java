/*
 * Asks for a username and, once a non-empty trimmed name is entered, sends a forgot-password
 * request and moves to the confirmation screen with the reply. init finds the views and sets up
 * focus handling, and listener wires the button, the keyboard action and the row tap. onResume
 * restores the back button and the keyboard each time the screen returns. The continue click
 * stores the name in mUserName, which requestForgotPass then sends and forwards. Each outcome is
 * logged as an analytics event before the screen changes or a toast appears.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.GaUtil;

import java.util.ArrayList;

public class SDKForgotPassFragment extends FragmentBase {
	private EditText mEtUsername;
	private TextView mBtnContinue;
	/**
	 * The trimmed username, written by the continue click and read later inside the request
	 * callback.
	 */
	private String mUserName;
	private ImageView mBtnClearTextEmail;

	private RelativeLayout mRUsername;

	@Override
	protected int getLayoutId() {
		return R.layout.forgot_password_fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAct.showBackButton();
		setBackListener(new OnClickListener() {

			@Override 
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});

		// Focusing waits 300 ms so the resumed screen settles before the keyboard is asked to
		// open; init queues the same request on first setup.
		mEtUsername.postDelayed(new Runnable() {

			@Override
			public void run() {
				mEtUsername.requestFocusFromTouch();
				InputMethodManager lManager = (InputMethodManager) mAct
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.showSoftInput(mEtUsername, 0);
			}
		}, 300);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		init();
		listener();
	}

	private void requestForgotPass() {
		mAct.showLoadingActivity();
		SDKRequest.doForgotPass(mUserName, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message, String data) {
				// The loading view is hidden before the isAdded check, so it closes even if this
				// screen has already been left.
				mAct.hideLoadingActivity();
				// A screen that was left before the answer shows nothing more.
				if (!isAdded()) return;
				if (isSuccess) {
					GaUtil.getInstant(getActivity()).sendEvent("MISS PASSWORD", "SUCCESS", message);
					
					// The next screen gets the raw reply and the username under these exact key
					// strings, so it must read the same keys.
					Bundle bundle = new Bundle();
					bundle.putString("data after finish request forgot pass", data);
					bundle.putString("username momo", mUserName);
					showFragment(new SDKConfirmForgotPassFragment(), bundle);
				} else {
					GaUtil.getInstant(getActivity()).sendEvent("MISS PASSWORD", "ERROR", message);
					mAct.showToast(message);
				}
			}
		});
	}

	private void init() {

		mRUsername = (RelativeLayout) root.findViewById(R.id.relative_username);
		mEtUsername = (EditText) root.findViewById(R.id.et_username);
		mBtnContinue = (TextView) root.findViewById(R.id.btn_forgot_continue);
		mBtnClearTextEmail = (ImageView) root.findViewById(R.id.clear_text_email);
		ScrollView mScrollView = (ScrollView) root.findViewById(R.id.scrollview);
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		
		mEtUsername.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mEtUsername.requestFocusFromTouch();
				InputMethodManager lManager = (InputMethodManager) mAct
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.showSoftInput(mEtUsername, 0);
			}
		}, 300);
		
	}

	private void listener() {
		// The row and the button go to HomeActivity in this order after its old list is cleared.
		// The casts fail unless HomeActivity hosts this fragment.
		ArrayList<View> arrView = new ArrayList<View>();
		arrView.add(mRUsername);
		arrView.add(mBtnContinue);

		((HomeActivity) getActivity()).clearArrViewIdFocus();
		((HomeActivity) getActivity()).setViewIdFocus(arrView);

		mBtnContinue.setOnClickListener(mOnContinue);
		mAct.setVisibility(mEtUsername, mBtnClearTextEmail);
		mEtUsername.setOnEditorActionListener(mOnEnterListener);
		mRUsername.setOnClickListener(onFocus);
	}

	// continue button -> if a username is entered, request and go to forgot pass confirm fragment
	private OnClickListener mOnContinue = new OnClickListener() {

		@Override 
		public void onClick(View v) {
			mUserName = mEtUsername.getText().toString().trim();
			// Only emptiness is checked, so "  " counts as empty after trimming and any other text
			// is sent as it is.
			if (mUserName.isEmpty()) {
				mRUsername.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mEtUsername.requestFocusFromTouch();
						mAct.showKeyBoard(mEtUsername);
					}
				}, 300);
				mAct.showToast(getString(R.string.username_empty));
			} else {
				requestForgotPass();

			}
		}
	};
	// press continue when the keyboard action or enter key is used
	private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Search, Done or an Enter key-down each press continue, so a keyboard submit runs the
			// same empty check. True is returned for every action, which consumes it.
			if ((actionId == EditorInfo.IME_ACTION_SEARCH)
					|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				mBtnContinue.performClick();
			}
			return true;
		}

	};

	// listener for onclick to focus when click layout
		private OnClickListener onFocus = new OnClickListener() {

			@Override
			public void onClick(View v) {
				mEtUsername.requestFocus();
				mAct.showKeyBoard(mEtUsername);
			}
		};
}
