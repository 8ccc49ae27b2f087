/*
 * Runs the same code-confirmation screen as SDKConfirmRegisterByPhoneEmail over its own layout.
 * The address comes from the "phone_or_email" argument, isValidate checks and stores the typed
 * code, and the complete handler sends it with doVerifyRegister, reusing that class's static
 * onVerified so a confirmed account is saved, reported and the activity closed the same way.
 * onResume registers the focusable views with HomeActivity.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKConfirmRegisterByPhoneEmailForGame extends FragmentBase {

	private TextView mTvMessage, mTvEmailOrPhone, tvLogo;
	private TextView mBtnResendOtp, mBtnComplete;
	private EditText mEtCode;
	private ImageView mBtnClearText;
	/**
	 * mCode is written only by isValidate, which the complete handler calls right before reading
	 * it.
	 */
	private String mCode, mEmailOrPhone;
	private RelativeLayout mRCode;
	private OnClickListener mOnResendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Resending goes through doRegisterPhone with the stored address whether it is an
			// email or a phone number; only a toast reports the outcome.
			SDKRequest.doRegisterPhone(mEmailOrPhone, new OnRequestListener<String>() {
				@Override
				public void onResult(boolean isSuccess, int code, String message, String data) {
					mAct.showToast(isSuccess ? getString(R.string.otp_sent) : message);
				}
			});
		}
	};

	private OnEditorActionListener mOnEnterListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Done, or an Enter key-down with a non-null event, submits by clicking the complete
			// button.
			if ((actionId == EditorInfo.IME_ACTION_DONE)
					|| (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event
							.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

				mBtnComplete.performClick();
			}
			// Returning true marks every editor action as handled, including those that do not
			// submit.
			return true;
		}
	};

	private OnClickListener mOnCompleteListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isValidate()) {
				// A failed check shows its toast and sends nothing; a passing one verifies, and
				// the login type saved is picked by whether the address is an email.
				SDKRequest.doVerifyRegister(mEmailOrPhone, mCode, SDKConfirmRegisterByPhoneEmail.onVerified(mAct, mEmailOrPhone));
			}
		}

	};

	private void listener() {
		mEtCode.setOnEditorActionListener(mOnEnterListener);
		mBtnResendOtp.setOnClickListener(mOnResendListener);
		mBtnComplete.setOnClickListener(mOnCompleteListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.vegaid_confirm_register_by_email_for_game;
	}

	@Override
	protected void initView(Bundle savedInstanceState){

		// Views are looked up in init, so it has to run before listener attaches handlers to them.
		init();
		listener();
	}

	private void init() {

		if(getArguments() != null) {
			mEmailOrPhone = getArguments().getString("phone_or_email");
		}

		tvLogo = (TextView) root.findViewById(R.id.logo_register);

		if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.ZENID) {
			tvLogo.setVisibility(View.GONE);
		}

		mTvMessage = (TextView) root.findViewById(R.id.message);
		mTvEmailOrPhone = (TextView) root.findViewById(R.id.tv_email);
		mBtnResendOtp = (TextView) root.findViewById(R.id.btn_resendotp);
		mBtnComplete = (TextView) root.findViewById(R.id.btn_complete);
		mEtCode = (EditText) root.findViewById(R.id.et_otp);
		mBtnClearText = (ImageView) root.findViewById(R.id.clear_register_username);
		mRCode = (RelativeLayout) root.findViewById(R.id.relative_otp);

		mAct.setVisibility(mEtCode, mBtnClearText);

		if (VegaUtil.isEmail(mEmailOrPhone)) {
			mTvMessage.setText(getString(R.string.register_by_mail_message));
			mTvEmailOrPhone.setText(SDKUtil.showEmail(mEmailOrPhone));
		} else {
			mTvMessage.setText(getString(R.string.register_by_phone_message));
			mTvEmailOrPhone.setText(SDKUtil.showPhoneNumber(mEmailOrPhone, 2));
		}

		// The 300 ms post lets the field take focus and the keyboard open after initView has
		// returned.
		mRCode.postDelayed(new Runnable() {

			@Override
			public void run() {
				mEtCode.requestFocus();
				mAct.showKeyBoard(mEtCode);
			}
		}, 300);
	}

	private boolean isValidate(){
		boolean isValidate = false;
		// Example: "0042" passes at the minimum length of 4, "42" fails with the otp_length_4_10
		// toast, and whitespace alone trims to empty and gets the code_empty toast.
		mCode = mEtCode.getText().toString().trim();

		if (mCode.isEmpty()) {
			mAct.showToast(getString(R.string.code_empty));
			mRCode.postDelayed(new Runnable() {

				@Override
				public void run() {
					mEtCode.requestFocus();
					mAct.showKeyBoard(mEtCode);
				}
			}, 300);
		} else if(mCode.length() < 4 || mCode.length() > 10){
			// This branch reopens the keyboard with InputMethodManager.showSoftInput after
			// requestFocusFromTouch instead of showKeyBoard.
			mRCode.postDelayed(new Runnable() {

				@Override
				public void run() {
					mEtCode.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtCode, 0);
				}
			}, 300);
			mAct.showToast(getString(R.string.otp_length_4_10));
		} else {
			isValidate = true;
		}

		return isValidate;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Casting getActivity to HomeActivity throws if the fragment is hosted elsewhere; old
		// focus views are cleared first, so only these three remain registered.
		ArrayList<View> arrId = new ArrayList<>();
		arrId.add(mRCode);
		arrId.add(mBtnComplete);
		arrId.add(mBtnResendOtp);

		((HomeActivity)getActivity()).clearArrViewIdFocus();

		((HomeActivity)getActivity()).setViewIdFocus(arrId);

		// mEtCode stays null until init binds it, and the refocus is skipped then.
		if (mEtCode != null) {
			mEtCode.postDelayed(new Runnable() {

				@Override
				public void run() {
					mEtCode.requestFocus();
					mAct.showKeyBoard(mEtCode);
				}
			}, 300);
		}
	}
}
