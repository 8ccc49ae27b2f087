/*
 * Runs the screen where the user types the one-time code sent to the email address or phone number
 * given in the fragment arguments, and confirms the registration with the server. initView binds
 * the views and shows the masked address, then wires the keyboard action, resend and complete
 * handlers. Submitting runs isValidate, which stores the trimmed code in mCode, and only then
 * calls doVerifyRegister with the onVerified callback. onResume hands the focusable views to the
 * hosting HomeActivity and refocuses the code field.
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

import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.ActivityBase;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

/**
 * <p>
 * Class: Confirm register by sms, email fragment
 * </p>
 * 
 */
public class SDKConfirmRegisterByPhoneEmail extends FragmentBase {

	private TextView mTvMessage, mTvEmailOrPhone, tvLogo;
	private TextView mBtnResendOtp, mBtnComplete;
	private EditText mEtCode;
	private ImageView mBtnClearText;
	/**
	 * mEmailOrPhone is set once in init from the arguments; mCode is overwritten by each
	 * isValidate call and read right after it by the complete handler.
	 */
	private String mCode, mEmailOrPhone;
	private RelativeLayout mRCode;


	/**
	 * Logs the account whose code was confirmed in, as Register does: both confirm screens use it.
	 */
	static OnRequestListener<String> onVerified(final ActivityBase act, final String emailOrPhone) {
		return new OnRequestListener<String>() {
			@Override
			public void onResult(boolean isSuccess, int code, String message, String data) {
				if (isSuccess) {
					VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
					SDKHelper.VegaIDLoginType type = VegaUtil.isEmail(emailOrPhone)
							? SDKHelper.VegaIDLoginType.REGISTER_EMAIL : SDKHelper.VegaIDLoginType.REGISTER_PHONE;
					PreferenceUtil.saveRememberToken(act, account);
					// The enum ordinal is saved, so its meaning depends on the declaration order
					// of VegaIDLoginType; reordering its constants changes what stored values
					// mean.
					PreferenceUtil.saveLoginType(act, type.ordinal());
					SDKSingleton.getInstance().mAccount = account;
					if (SDKSingleton.getInstance().onLoginListener != null)
						SDKSingleton.getInstance().onLoginListener.onResult(message, account, type);
					act.finish();
				} else {
					act.showToast(message);
				}
			}
		};
	}

	private OnClickListener mOnResendListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Requests a new code for the same stored address; success shows the otp_sent text,
			// failure the server message, and the typed code is left untouched.
			SDKRequest.doRegisterPhone(mEmailOrPhone, new OnRequestListener<String>() {
				@Override
				public void onResult(boolean isSuccess, int code, String message, String data) {
					mAct.showToast(isSuccess ? getString(R.string.otp_sent) : message);
				}
			});
		}
	};
	/**
	 * <p>
	 * Handle when user click button done on keyboard
	 * </p>
	 */
	private OnEditorActionListener mOnEnterListener = new OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			// Either the Done action or a raw Enter key-down submits, through performClick, so the
			// same validation runs as for a tap.
			if ((actionId == EditorInfo.IME_ACTION_DONE)
					|| (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event
							.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {

				mBtnComplete.performClick();
			}
			// True is returned for every action, matched or not, so the keyboard's default
			// handling never runs for this field.
			return true;
		}
	};

	/**
	 * <p>
	 * Handle when user click Submit button
	 * </p>
	 */
	private OnClickListener mOnCompleteListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isValidate()) {
				// isValidate runs first and refreshes mCode, so the code sent is the field's
				// current trimmed text.
				SDKRequest.doVerifyRegister(mEmailOrPhone, mCode, onVerified(mAct, mEmailOrPhone));
			}
		}

	};

	/**
	 * <p>
	 * Set events onClick
	 * </p>
	 */
	private void listener() {
		mEtCode.setOnEditorActionListener(mOnEnterListener);
		mBtnResendOtp.setOnClickListener(mOnResendListener);
		mBtnComplete.setOnClickListener(mOnCompleteListener);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.vegaid_confirm_register_by_email;
	}

	@Override
	protected void initView(Bundle savedInstanceState){

		init();
		listener();
	}

	/**
	 * <p>
	 * Initialize method
	 * </p>
	 */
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

		// Focus and keyboard are deferred 300 ms through the view's message queue rather than
		// requested while initView is still running.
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
		// The text is trimmed before checking, so "  12345 " passes as the 5-character "12345";
		// lengths 4 to 10 inclusive pass, while "123" or an 11-character code are rejected.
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
			// For a wrong length the toast appears at once, and 300 ms later the field is
			// refocused with requestFocusFromTouch and the keyboard opened through
			// InputMethodManager directly.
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

		// The getActivity casts below need the host to be a HomeActivity, or a ClassCastException
		// is thrown; the old focus list is cleared before these three views are registered.
		ArrayList<View> arrId = new ArrayList<>();
		arrId.add(mRCode);
		arrId.add(mBtnComplete);
		arrId.add(mBtnResendOtp);

		((HomeActivity)getActivity()).clearArrViewIdFocus();

		((HomeActivity)getActivity()).setViewIdFocus(arrId);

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
