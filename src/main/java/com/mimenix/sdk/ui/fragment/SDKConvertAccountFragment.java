/*
 * Collects a username, password and repeated password, checks them locally and, only if every rule
 * passes, sends a convert-account request whose reply becomes the signed-in account. init wires
 * the views and listeners once. onResume shows the back button and the keyboard again each time
 * the screen returns. The convert button can also be pressed from the keyboard on the
 * repeat-password field, and it always runs isValidate before any request. isValidate fills mUser,
 * mPass and mRePass as a side effect and the request reads those fields, so validation must run
 * first in the same click. On failure a toast appears and the failing field gets focus and the
 * keyboard.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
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

import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKConvertAccountFragment extends FragmentBase {
	private EditText mEtUsername, mEtPassword, mEtRePassword;
	private TextView mBtnConvert;
	private ScrollView mScrollView;
	private ImageView mBtnClearTextUsername, mBtnClearTextPass, mBtnClearTextRePass;
	
	/**
	 * Trimmed copies of the three inputs. Only isValidate writes them and the convert request
	 * reads them, so they keep old values until the next validation.
	 */
	private String mUser, mPass, mRePass;
	private RelativeLayout mRUser, mRPass, mRRepass;

	/**
	 * Attached only to the repeat-password field: the Done action or an Enter key-down presses the
	 * convert button, so a keyboard submit goes through the same validation as a tap.
	 */
	private TextView.OnEditorActionListener onEnterListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null
					&& event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				mBtnConvert.performClick();
			}
			// Returning true for every action, including ones that trigger no click, consumes it,
			// so the keyboard's default handling never runs.
			return true;
		}
	};
	@Override
	protected int getLayoutId() {
		return R.layout.native_convert_account_fragment;
	}

	// layout onresume
		@Override
		public void onResume() {
			super.onResume();
			mAct.showBackButton();
			// The back control pops this fragment off the back stack.
			setBackListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					getActivity().getSupportFragmentManager().popBackStack();
				}
			});
			
			// Posting defers the focus and keyboard request until the view's message queue runs,
			// after the resumed layout is in place; asking for the keyboard earlier may have no
			// effect.
			mEtUsername.post(new Runnable() {
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			});

			
		};

	@Override
	protected void initView(Bundle savedInstanceState) {

		init();
	}

	// take value from layout
	private void init() {

		mEtPassword = (EditText) root.findViewById(R.id.et_password);
		mEtUsername = (EditText) root.findViewById(R.id.et_username);
		mEtRePassword = (EditText) root.findViewById(R.id.et_re_password);

		mRUser = (RelativeLayout) root.findViewById(R.id.relative_username);
		mRPass = (RelativeLayout) root.findViewById(R.id.relative_password);
		mRRepass = (RelativeLayout) root.findViewById(R.id.relative_repassword);

		mScrollView = (ScrollView) root.findViewById(R.id.scrollview);

		mBtnConvert = (TextView) root.findViewById(R.id.btn_convert);

		mBtnClearTextUsername = (ImageView) root.findViewById(R.id.clear_register_username);
		mBtnClearTextPass = (ImageView) root.findViewById(R.id.clear_register_pass);
		mBtnClearTextRePass = (ImageView) root.findViewById(R.id.clear_register_repass);

		// The typeface is reset next to the masking transformation so the masked fields keep the
		// default typeface.
		mEtPassword.setTypeface(Typeface.DEFAULT);
		mEtPassword.setTransformationMethod(new PasswordTransformationMethod());

		mEtRePassword.setTypeface(Typeface.DEFAULT);
		mEtRePassword.setTransformationMethod(new PasswordTransformationMethod());

		
		// The focusable rows and the button are handed to HomeActivity in this order after its
		// earlier list is cleared. The casts throw ClassCastException unless HomeActivity hosts
		// this fragment.
		ArrayList<View> arrId = new ArrayList<View>();
		arrId.add(mRUser);
		arrId.add(mRPass);
		arrId.add(mRRepass);
		arrId.add(mBtnConvert);

		((HomeActivity) getActivity()).clearArrViewIdFocus();
		((HomeActivity) getActivity()).setViewIdFocus(arrId);
		
		mAct.setVisibility(mEtUsername, mBtnClearTextUsername);
		mAct.setStatusPassword(mEtPassword, mBtnClearTextPass);
		mAct.setStatusPassword(mEtRePassword, mBtnClearTextRePass);

		// A tap anywhere on a row focuses that row's edit text and opens the keyboard, so the
		// whole row works as the input's touch target.
		mRUser.setOnClickListener(mOnFocusUsername);
		mRPass.setOnClickListener(mOnFocusPassword);
		mRRepass.setOnClickListener(mOnFocusRepassword);

		// The scroll view takes focus before its children and grabs it on any touch, which pulls
		// focus off the edit texts when empty space is touched. Returning false lets the touch
		// still scroll.
		mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		mScrollView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		
		// Queued once during setup; onResume queues the same request again, so the username field
		// is focused whenever the screen shows.
		mRUser.post(new Runnable() {

			@Override
			public void run() {
				mEtUsername.requestFocusFromTouch();
				InputMethodManager lManager = (InputMethodManager) mAct
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.showSoftInput(mEtUsername, 0);
			}
		});

		mBtnConvert.setOnClickListener(mOnConvertListener);
		mEtRePassword.setOnEditorActionListener(onEnterListener);
		
	}

	// check isValidated for edittext
	private boolean isValidate() {
		// Rules run in a fixed order and only the first failure is reported. Username: empty, then
		// contains a space, then outside 6 to 35 characters. Password: empty, then outside 6 to
		// 35, then contains a space, then equal to the username. Repeat: empty, then different.
		// Only when all pass does result become true.
		boolean result = false;

		// Trimming comes before every check, so leading and trailing spaces never trip the space
		// rule, and the trimmed password is the one that gets sent.
		mUser = mEtUsername.getText().toString().trim();
		mPass = mEtPassword.getText().toString().trim();
		mRePass = mEtRePassword.getText().toString().trim();
		
		if (mUser.isEmpty()) {
			mAct.showToast(getString(R.string.username_empty));
			mRUser.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			}, 300);

		} else if (mUser.split(" ").length > 1) {
			// split(" ") gives more than one piece whenever an inner space remains: "john doe"
			// becomes ["john", "doe"], length 2, and is rejected. Only the space character is
			// checked, not tabs.
			mAct.showToast(getString(R.string.username_has_space));
			mRUser.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			}, 300);
			
		} else if (mUser.length() < 6 || mUser.length() > 35) {
			// Lengths are counted after trimming: "abcde" (5) or a 36-character name fails, and 6
			// through 35 pass.
			mRUser.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			}, 300);
			mAct.showToast(getString(R.string.username_6_to_16));
			
		} else {
			if (mPass.isEmpty()) {
				mAct.showToast(getString(R.string.pass_empty));
				// The empty-password and same-as-username cases refocus on the next queue pass;
				// most other failures wait 300 ms first.
				mRPass.post(new Runnable() {
					
					@Override
					public void run() {
						mEtPassword.requestFocusFromTouch();
						InputMethodManager lManager = (InputMethodManager) mAct
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(mEtPassword, 0);
					}
				});
				
			} else if (mPass.length() < 6 || mPass.length() > 35) {
				mRPass.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mEtPassword.requestFocusFromTouch();
						InputMethodManager lManager = (InputMethodManager) mAct
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(mEtPassword, 0);
					}
				}, 300);
				mAct.showToast(getString(R.string.pass_6_to_16));

			} else if (mPass.split(" ").length > 1) {
				mRPass.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mEtPassword.requestFocusFromTouch();
						InputMethodManager lManager = (InputMethodManager) mAct
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(mEtPassword, 0);
					}
				}, 300);
				mAct.showToast(getString(R.string.pass_has_space));
				
			} else if(mUser.equals(mPass)){
				// The compare is case-sensitive: "Player1" as both username and password is
				// rejected, but "player1" against "Player1" passes.
				mAct.showToast(getString(R.string.username_same_pass));
				mRPass.post(new Runnable() {
					
					@Override
					public void run() {
						mEtPassword.requestFocusFromTouch();
						InputMethodManager lManager = (InputMethodManager) mAct
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(mEtPassword, 0);
					}
				});
			}else {
				// The repeat field is checked only once the password itself is valid, and it must
				// match the trimmed password exactly.
				if (mRePass.isEmpty()) {
					mAct.showToast(getString(R.string.renew_password_empty));
					mRRepass.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mEtRePassword.requestFocusFromTouch();
							InputMethodManager lManager = (InputMethodManager) mAct
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							lManager.showSoftInput(mEtRePassword, 0);
						}
					}, 300);

				} else if (!mPass.equals(mRePass)) {
					mAct.showToast(getString(R.string.password_not_same));

					mRRepass.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mEtRePassword.requestFocusFromTouch();
							InputMethodManager lManager = (InputMethodManager) mAct
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							lManager.showSoftInput(mEtRePassword, 0);
						}
					}, 300);
				} else {
					result = true;
				}
			}
		}
		return result;
	}
	// listener for button on layout
	private OnClickListener mOnConvertListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A false result has already shown a toast, so the click does nothing more.
			if (isValidate()) {

				mAct.showLoadingActivity();
				// Only the username and VegaUtil.MD5 of the password go to the server; the repeat
				// password serves only the local match.
				SDKRequest.doConvertAccount(mUser, VegaUtil.MD5(mPass), new OnRequestListener<String>() {
					
					@Override
					public void onResult(boolean isSuccess, int code, String message, String data) {
						// The loading view is hidden before the result is examined, so it closes
						// on success and failure alike.
						mAct.hideLoadingActivity();
						if (isSuccess) {
							// On success the reply is parsed into the account object, which
							// becomes the SDKSingleton account and is saved as the remember token.
							// The raw JSON is stored as account information, the stored device
							// password is removed, and the account controller screen is shown.
							VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
							SDKSingleton.getInstance().mAccount = account;
							PreferenceUtil.saveRememberToken(mAct, account);
							PreferenceUtil.saveAccountInformation(mAct, data);
							PreferenceUtil.removePassDevice(mAct);
							showFragment(new SDKAccountControllerFragment(), null);
						} else {
							// The server's message is shown as given, and the form stays filled
							// for another try.
							mAct.showToast(message);
						}
					}
				});
			}
		}
	};

	// listener for onclick to focus when click layout
	private OnClickListener mOnFocusUsername = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mEtUsername.requestFocus();
			mAct.showKeyBoard(mEtUsername);
		}
	};
	private OnClickListener mOnFocusPassword = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mEtPassword.requestFocus();
			mAct.showKeyBoard(mEtPassword);
		}
	};
	private OnClickListener mOnFocusRepassword = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mEtRePassword.requestFocus();
			mAct.showKeyBoard(mEtRePassword);
		}
	};
}
