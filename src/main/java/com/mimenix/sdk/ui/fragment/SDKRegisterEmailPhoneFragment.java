/*
 * Collects an email address, a phone number or either one, depending on the quick-register type in
 * SDKSingleton, and starts registration with it. init adapts the logo, the hint and the cancel
 * label to that type, and listener wires the Enter key and both buttons. Continue runs isValidate,
 * which stores the trimmed input in mEmailPhone, or shows a toast and refocuses the field. A valid
 * value goes to SDKRequest.doRegisterPhone, and success opens a confirm fragment with the value.
 * Cancel and back pop the back stack, and onResume hands the focusable views to HomeActivity.
 */
package com.mimenix.sdk.ui.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.control.SDKHelper.VegaIDQuickRegisterType;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKRegisterEmailPhoneFragment extends FragmentBase {

	private EditText		mEtPhoneOrEmail;
	private TextView		mBtnContinue, mBtnCancel;
	/**
	 * Written by isValidate on each Continue, then read by the request callback and placed in the
	 * confirm fragment's arguments.
	 */
	private String			mEmailPhone;
	private RelativeLayout	mRPhoneOrEmail;
	private ImageView		mImgIcon1, mImgIcon2, mImgIcon3;
	private ImageView		mBtnClearText, mImgLogo;

	/**
	 * Get layout for fragment
	 */
	@Override
	protected int getLayoutId() {
		return R.layout.native_fragment_register_by_phone;
	}

	/**
	 * Init UI, event and some data for fragment
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		// init must run first, because listener attaches handlers to the views that init looks up.
		init();
		listener();
	}

	/*****************************************************
	 * Block Listener Action UI
	 ******************************************************/

	private void listener() {
		mEtPhoneOrEmail.setOnEditorActionListener(mOnEnterListener);
		mBtnCancel.setOnClickListener(mOnCancelRegisterByPhoneListener);
		mBtnContinue.setOnClickListener(mOnRegisterListener);
	}

	private void init() {
		mImgLogo = (ImageView) root.findViewById(R.id.logo_edt);
		mEtPhoneOrEmail = (EditText) root.findViewById(R.id.et_register_phone);
		mBtnContinue = (TextView) root.findViewById(R.id.btn_register_phone);
		mBtnCancel = (TextView) root.findViewById(R.id.btn_register_no_phone);
		mRPhoneOrEmail = (RelativeLayout) root.findViewById(R.id.show_email_or_phone);
		mImgIcon1 = (ImageView) root.findViewById(R.id.icon1);
		mImgIcon2 = (ImageView) root.findViewById(R.id.icon2);
		mImgIcon3 = (ImageView) root.findViewById(R.id.icon3);
		mBtnClearText = (ImageView) root.findViewById(R.id.clear_text_phone);
		mAct.setVisibility(mEtPhoneOrEmail, mBtnClearText);
		// Focuses the field and opens the keyboard 300 ms after the layout is set up.
		mRPhoneOrEmail.postDelayed(new Runnable() {
			@Override
			public void run() {
				mEtPhoneOrEmail.requestFocusFromTouch();
				mAct.showKeyBoard(mEtPhoneOrEmail);
			}
		}, 300);
		// Any type other than these three leaves the layout's own logo, hint and label.
		VegaIDQuickRegisterType type = SDKSingleton.getInstance().mQuickRegisterType;
		if (type == VegaIDQuickRegisterType.EMAIL_REGISTER) {
			mImgLogo.setImageResource(R.drawable.email_logo);
			mEtPhoneOrEmail.setHint(R.string.register_by_email_hint);
			mBtnCancel.setText(getString(R.string.not_need_email));
		} else if (type == VegaIDQuickRegisterType.PHONE_REGISTER) {
			mImgLogo.setImageResource(R.drawable.ic_phone_edittext);
			mEtPhoneOrEmail.setHint(R.string.register_by_phone_hint);
			mBtnCancel.setText(getString(R.string.not_need_phone));
		} else if (type == VegaIDQuickRegisterType.PHONEORMAIL_REGISTER) {
			mImgLogo.setImageResource(R.drawable.email_logo);
			mEtPhoneOrEmail.setHint(R.string.register_by_email_or_phone_hint);
			mBtnCancel.setText(getString(R.string.not_need_phone_or_email));
		}
	}

	private OnClickListener onClickIcon(final String url) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		};
	}

	private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Submits on the IME Done action or on a hardware Enter key-down; event can be null,
			// so it is checked before use.
			if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				// Goes through Continue's click handler, so Enter and the button share the same
				// validation and request.
				mBtnContinue.performClick();
			}
			// Returns true for every action, so the field consumes even actions that do not
			// submit.
			return true;
		}
	};

	private OnClickListener mOnCancelRegisterByPhoneListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			getActivity().getSupportFragmentManager().popBackStack();
		}
	};

	private OnClickListener mOnRegisterListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// isValidate also sets mEmailPhone, which the request and the bundle below use.
			if (isValidate()) {
				SDKRequest.doRegisterPhone(mEmailPhone, new OnRequestListener<String>() {
					@Override
					public void onResult(boolean isSuccess, int code, String message, String data) {
						if (isSuccess) {
							// The code was sent to the value; the confirm screen takes it from here.
							Log.e("REGISTER_PHONE", data + "|");
							Bundle bundle = new Bundle();
							bundle.putString("phone_or_email", mEmailPhone);
							// The VEGAGAME service type gets the game confirm screen; every other
							// type gets the default one.
							if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME)
								showFragment(new SDKConfirmRegisterByPhoneEmailForGame(), bundle);
							else
								showFragment(new SDKConfirmRegisterByPhoneEmail(), bundle);
						} else {
							// On failure the server's message is shown and the user stays on this
							// screen.
							mAct.showToast(message);
						}
					}
				});
			}
		}
	};

	private boolean isValidate() {
		// Never changes: each failure returns false early, so reaching the end means valid.
		boolean result = true;
		// Trimming means spaces around the value neither fail the format checks nor reach the
		// server.
		mEmailPhone = mEtPhoneOrEmail.getText().toString().trim();
		VegaIDQuickRegisterType type = SDKSingleton.getInstance().mQuickRegisterType;
		// Each branch checks for empty input first and then for format. A type that matches no
		// branch accepts any input, even an empty one.
		if (type == VegaIDQuickRegisterType.EMAIL_REGISTER) {
			if (mEmailPhone.isEmpty()) {
				mAct.showToast(getString(R.string.email_empty));
				// Every failure path refocuses the field and reopens the keyboard after the same
				// 300 ms delay that init uses.
				mRPhoneOrEmail.postDelayed(new Runnable() {
					@Override
					public void run() {
						mEtPhoneOrEmail.requestFocus();
						mAct.showKeyBoard(mEtPhoneOrEmail);
					}
				}, 300);
				return false;
			} else if (!VegaUtil.isEmail(mEmailPhone)) {
				mAct.showToast(getString(R.string.error_mail_format));
				mRPhoneOrEmail.postDelayed(new Runnable() {
					@Override
					public void run() {
						mEtPhoneOrEmail.requestFocus();
						mAct.showKeyBoard(mEtPhoneOrEmail);
					}
				}, 300);
				return false;
			}
		} else if (type == VegaIDQuickRegisterType.PHONE_REGISTER) {
			if (mEmailPhone.isEmpty()) {
				mAct.showToast(getString(R.string.phone_empty));
				mRPhoneOrEmail.postDelayed(new Runnable() {
					@Override
					public void run() {
						mEtPhoneOrEmail.requestFocus();
						mAct.showKeyBoard(mEtPhoneOrEmail);
					}
				}, 300);
				return false;
			} else if (!VegaUtil.isPhone(mEmailPhone)) {
				mAct.showToast(getString(R.string.error_phone_format));
				mRPhoneOrEmail.postDelayed(new Runnable() {

					@Override
					public void run() {
						mEtPhoneOrEmail.requestFocus();
						mAct.showKeyBoard(mEtPhoneOrEmail);
					}
				}, 300);
				return false;
			}
		} else if (type == VegaIDQuickRegisterType.PHONEORMAIL_REGISTER) {
			if (mEmailPhone.isEmpty()) {
				mAct.showToast(getString(R.string.email_phone_empty));
				mRPhoneOrEmail.postDelayed(new Runnable() {
					@Override
					public void run() {
						mEtPhoneOrEmail.requestFocus();
						mAct.showKeyBoard(mEtPhoneOrEmail);
					}
				}, 300);
				return false;
			} else if (!VegaUtil.isEmail(mEmailPhone) && !VegaUtil.isPhone(mEmailPhone)) {
				mAct.showToast(getString(R.string.mail_phone_format_error));
				mRPhoneOrEmail.postDelayed(new Runnable() {

					@Override
					public void run() {
						mEtPhoneOrEmail.requestFocus();
						mAct.showKeyBoard(mEtPhoneOrEmail);
					}
				}, 300);
				return false;
			}
		}

		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// These views become the focus targets; the old list is cleared first so views from a
		// previous screen are not kept.
		ArrayList<View> arrId = new ArrayList<View>();
		arrId.add(mRPhoneOrEmail);
		arrId.add(mBtnContinue);
		((HomeActivity) getActivity()).clearArrViewIdFocus();
		((HomeActivity) getActivity()).setViewIdFocus(arrId);
		// Guarded because the views and mAct may not be set when onResume runs.
		if (mEtPhoneOrEmail != null && mAct != null) {
			mEtPhoneOrEmail.requestFocus();
			mAct.showKeyBoard(mEtPhoneOrEmail);
		}
		// Back does the same as Cancel and returns to the previous fragment.
		setBackListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}
}
