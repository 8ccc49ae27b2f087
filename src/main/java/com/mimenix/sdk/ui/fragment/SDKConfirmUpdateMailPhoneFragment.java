/*
 * Drives the second step of changing an account's email or phone: the user enters the OTP sent to
 * the new address, the OTP for the current one if it is verified, and the identity card number if
 * the account holds one. initView reads the fragment arguments, init binds the views and picks
 * labels and visible rows from the account in SDKSingleton, and listener wires the buttons and the
 * enter key. The complete button runs isValidate, which also copies the trimmed inputs into
 * fields, and then onConfirm, which sends them. On success the shared account object is updated,
 * registered listeners are notified, and the screen either reports back to a verify flow or opens
 * the account controller screen.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKConfirmUpdateMailPhoneFragment extends FragmentBase {

	/**
	 * Trimmed field values, filled by isValidate just before onConfirm sends them, plus the new
	 * email or phone taken from the arguments.
	 */
	private String mOtp, mCmt, mEmailOrPhone, mOldOtp;

	private String mMessage;

	/**
	 * True means the screen labels and the resend button work on email, false on phone.
	 */
	private boolean mMailOrPhoneStatus;

	private EditText mEtOtp, mEtCMT, mEtOldOtp;

	private TextView mBtnResendOtp, mTvTitle, mTvTitle1, tvLogo,
			mTvMailPhone, mBtnComplete;

	private ImageView mImgOtpLogo, mBtnClearTextOtp, mBtnClearTextCMT,
			mBtnClearOldOtp;

	private RelativeLayout mShowIdentityCard, mRNewOtp, mROldOtp;

	@Override
	protected int getLayoutId() {
		return R.layout.confirm_update_info;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// getArguments() must not be null; the keys must match those the opening fragment put in
		// the bundle.
		mMessage = getArguments().getString("message");
		mMailOrPhoneStatus = getArguments().getBoolean(
				"send email or phone number");
		mEmailOrPhone = getArguments().getString(
				"confirm update email or phone");
		// init must run before listener, because listener attaches handlers to the views that init
		// looks up.
		init();
		listener();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Lists the rows and buttons HomeActivity may move focus between; the host activity must
		// be a HomeActivity or the casts below throw.
		ArrayList<View> arrView = new ArrayList<>();
		arrView.add(mRNewOtp);
		arrView.add(mROldOtp);
		arrView.add(mShowIdentityCard);
		arrView.add(mBtnComplete);
		arrView.add(mBtnResendOtp);
		((HomeActivity) getActivity()).clearArrViewIdFocus();
		((HomeActivity) getActivity()).setViewIdFocus(arrView);
		// The old OTP field takes focus even when its row is hidden by init.
		if (mEtOldOtp != null) {
			mEtOldOtp.requestFocus();
			InputMethodManager lManager = (InputMethodManager) mAct
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			lManager.showSoftInput(mEtOldOtp, 0);
		}
	}

	private void listener() {
		mBtnComplete.setOnClickListener(mOnContinueListener);

		// enter on the identity card field if it is shown, otherwise on the otp field
		if (SDKSingleton.getInstance().mAccount.mIdentity_Card
				.equals("-6969696969")
				|| SDKSingleton.getInstance().mAccount.mIdentity_Card
						.equals("")) {
			mEtOtp.setOnEditorActionListener(mOnEnterListener);
		} else {
			mEtCMT.setOnEditorActionListener(mOnEnterListener);
		}

		mBtnResendOtp.setOnClickListener(mOnResendOtpListener);

		// Tapping anywhere on a row focuses its text field and opens the keyboard.
		mRNewOtp.setOnClickListener(onFocus(mEtOtp));

		mROldOtp.setOnClickListener(onFocus(mEtOldOtp));

		mShowIdentityCard.setOnClickListener(onFocus(mEtCMT));
	}

	private void init() {

		mTvTitle = (TextView) root.findViewById(R.id.confirm_update_title);
		mRNewOtp = (RelativeLayout) root.findViewById(R.id.relative_new_otp);
		mROldOtp = (RelativeLayout) root.findViewById(R.id.relative_old_otp);
		mBtnClearOldOtp = (ImageView) root.findViewById(R.id.clear_otp_old);
		mEtOldOtp = (EditText) root.findViewById(R.id.et_otp_old);
		mImgOtpLogo = (ImageView) root.findViewById(R.id.otp_logo);
		mShowIdentityCard = (RelativeLayout) root
				.findViewById(R.id.identity_card);
		mTvTitle1 = (TextView) root.findViewById(R.id.confirm_update_title1);
		mTvMailPhone = (TextView) root.findViewById(R.id.mail_phone);
		mBtnResendOtp = (TextView) root.findViewById(R.id.btn_resendotp);
		mBtnComplete = (TextView) root.findViewById(R.id.btn_confirm_complete);
		mEtCMT = (EditText) root.findViewById(R.id.et_cmt);
		mEtOtp = (EditText) root.findViewById(R.id.et_otp);
		mBtnClearTextCMT = (ImageView) root.findViewById(R.id.clear_cmt);
		mBtnClearTextOtp = (ImageView) root.findViewById(R.id.clear_phone_number);

		// Links each input to its clear button through the activity's setVisibility helper.
		mAct.setVisibility(mEtOtp, mBtnClearTextOtp);
		mAct.setVisibility(mEtCMT, mBtnClearTextCMT);
		mAct.setVisibility(mEtOldOtp, mBtnClearOldOtp);

		if (mMailOrPhoneStatus) {

			mTvTitle1.setText(getString(R.string.confirm_update_email_title));
			mTvTitle.setText(getString(R.string.update_email));

			// A status of 0 means the current email is unverified, so no old OTP is asked for and
			// only the new address is shown. Otherwise both addresses are shown as "new -
			// current", each passed through SDKUtil.showEmail.
			if (SDKSingleton.getInstance().mAccount.mVerify_Email_Status == 0) {
				mEtOtp.setHint(getString(R.string.input_otp));
				mROldOtp.setVisibility(View.GONE);
				mTvMailPhone.setText(SDKUtil.showEmail(mEmailOrPhone));
			} else {
				mROldOtp.setVisibility(View.VISIBLE);
				mEtOtp.setHint(getString(R.string.new_otp_email_code));
				mEtOldOtp.setHint(getString(R.string.old_otp_email_code));
				mTvMailPhone.setText(SDKUtil.showEmail(mEmailOrPhone) + " - "
						+ SDKUtil.showEmail(SDKSingleton.getInstance().mAccount.mEmail));
			}

			if (SDKSingleton.getInstance().mAccount.mIdentity_Card
					.equals("-6969696969")
					|| SDKSingleton.getInstance().mAccount.mIdentity_Card
							.equals("")) {
				mShowIdentityCard.setVisibility(View.GONE);
			} else {
				mShowIdentityCard.setVisibility(View.VISIBLE);
			}

			// The 300 ms delay lets the layout settle before focus is requested and the keyboard
			// shown.
			mEtOldOtp.postDelayed(new Runnable() {

				@Override
				public void run() {
					mEtOldOtp.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtOldOtp, 0);
				}
			}, 300L);
		} else {

			// Same rule as for email: the old OTP row and the current number appear only when the
			// current mobile is verified. Numbers pass through SDKUtil.showPhoneNumber with the
			// argument 2.
			if (SDKSingleton.getInstance().mAccount.mVerify_Mobile_Status == 0) {
				mROldOtp.setVisibility(View.GONE);
				mTvMailPhone.setText(SDKUtil.showPhoneNumber(mEmailOrPhone, 2));
			} else {
				mROldOtp.setVisibility(View.VISIBLE);
				mTvMailPhone.setText(SDKUtil.showPhoneNumber(mEmailOrPhone, 2)
						+ " - "
						+ SDKUtil.showPhoneNumber(
								SDKSingleton.getInstance().mAccount.mMobile, 2));
			}
			
			if (SDKSingleton.getInstance().mAccount.mIdentity_Card
					.equals("-6969696969")
					|| SDKSingleton.getInstance().mAccount.mIdentity_Card
							.equals("")) {
				mShowIdentityCard.setVisibility(View.GONE);
			} else {
				mShowIdentityCard.setVisibility(View.VISIBLE);
			}

			mEtOtp.setHint(getString(R.string.new_otp_code));
			mEtOldOtp.setHint(getString(R.string.old_otp_code));

			mTvTitle1
					.setText(getString(R.string.confirm_update_phone_title1));
			mTvTitle.setText(getString(R.string.update_phone_number));

			mEtOldOtp.postDelayed(new Runnable() {

				@Override
				public void run() {
					mEtOldOtp.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtOldOtp, 0);
				}
			}, 300L);
		}
	}

	/**
	 * Always returns true, so the editor event is used up here whether or not it caused a click. A
	 * matching action goes through performClick, so the same validation as the complete button
	 * applies.
	 */
	private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// For the search and done actions, the check stops before reading event, so event is
			// read only for other action ids, and only when there is one.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_DONE
					|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event
							.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
				mBtnComplete.performClick();
			}
			return true;
		}
	};

	/**
	 * Resend repeats the change request for the same new email or phone with the account's stored
	 * identity card; the loading view is hidden in the callback whatever the outcome.
	 */
	private View.OnClickListener mOnResendOtpListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mMailOrPhoneStatus) {
				mAct.showLoadingActivity();
				SDKRequest.doChangeEmail(mEmailOrPhone,
						SDKSingleton.getInstance().mAccount.mIdentity_Card,
						new OnRequestListener<String>() {

							@Override
							public void onResult(boolean isSuccess, int code,
									String message, String data) {
								mAct.hideLoadingActivity();
								if (isSuccess) {
									mAct.showToast(getString(R.string.otp_sent));
								} else {
									mAct.showToast(message);
								}
							}
						});
			} else {
				mAct.showLoadingActivity();
				SDKRequest.doChangePhone(mEmailOrPhone,
						SDKSingleton.getInstance().mAccount.mIdentity_Card,
						new OnRequestListener<String>() {

							@Override
							public void onResult(boolean isSuccess, int code,
									String message, String data) {
								mAct.hideLoadingActivity();
								if (isSuccess) {
									mAct.showToast(getString(R.string.otp_sent));
								} else {
									mAct.showToast(message);
								}
							}
						});
			}
		}
	};

	/**
	 * These runnables are posted with a delay by isValidate to move focus to the field that failed
	 * and open the keyboard.
	 */
	private Runnable mRunnableFocusOTP = new Runnable() {

		@Override
		public void run() {
			mEtOtp.requestFocusFromTouch();
			InputMethodManager lManager = (InputMethodManager) mAct
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			lManager.showSoftInput(mEtOtp, 0);

		}
	};

	private Runnable mRunnableFocusCMT = new Runnable() {

		@Override
		public void run() {
			mEtCMT.requestFocusFromTouch();
			InputMethodManager lManager = (InputMethodManager) mAct
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			lManager.showSoftInput(mEtCMT, 0);
		}
	};

	private Runnable mRunnableFocusOldOTP = new Runnable() {

		@Override
		public void run() {
			mEtOldOtp.requestFocusFromTouch();
			InputMethodManager lManager = (InputMethodManager) mAct
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			lManager.showSoftInput(mEtOldOtp, 0);
		}
	};
	private View.OnClickListener mOnContinueListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			onConfirm();
		}
	};

	private View.OnClickListener onFocus(final EditText et) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et.requestFocus();
				mAct.showKeyBoard(et);

			}
		};
	}

	/**
	 * Nothing is sent when validation fails; isValidate has already shown the message and queued
	 * focus.
	 */
	private void onConfirm() {
		if (isValidate()) {
			String storedIdentityCard = SDKSingleton.getInstance().mAccount.mIdentity_Card;
			// When the account has a card, isValidate only passes if mCmt equals it, so both
			// choices give the stored value; for example, stored "012345678" and typed "012345678"
			// both send "012345678". With no card, the stored value itself, -6969696969 or empty,
			// is sent.
			final String identityCard = (storedIdentityCard.equals("-6969696969")
					|| storedIdentityCard.equals("")) ? storedIdentityCard : mCmt;
			mAct.showLoadingActivity();
			// The request type is chosen from the format of mEmailOrPhone, not from the argument
			// flag used for the labels.
			if (VegaUtil.isEmail(mEmailOrPhone)) {
				mAct.showLoadingActivity();
				SDKRequest.doConfirmChangeEmail(mEmailOrPhone,
						mOtp,
						mOldOtp,
						identityCard,
						new OnRequestListener<String>() {

							@Override
							public void onResult(boolean isSuccess, int code,
									String message, String data) {
								mAct.hideLoadingActivity();
								// The server message is shown on both success and failure.
								mAct.showToast(message);
								if (isSuccess) {
									GaUtil.getInstant(getActivity()).sendEvent(
											"CHANGE_EMAIL",
											"SUCCESS", message);
									// On success the shared account now holds the new email and
									// counts as verified, so later screens read the new value.
									SDKSingleton.getInstance().mAccount.mEmail = mEmailOrPhone;
									SDKSingleton.getInstance().mAccount.mVerify_Email_Status = 1;
									if (SDKSingleton.getInstance().onShowAccountInfoListener != null) {
										SDKSingleton.getInstance().onShowAccountInfoListener
												.onChanged(
														message,
														SDKSingleton
																.getInstance().mAccount,
														SDKHelper.VegaIDUpdateAccountType.CHANGE_EMAIL);
									}
									// When the screen was reached from a verify flow, the result
									// goes to onVerifyListener and the flag is cleared, and no
									// screen change happens here. If that listener is null the
									// flag stays set and nothing further runs.
									if (SDKSingleton.getInstance().isVerifyScreenCall) {
										if (SDKSingleton.getInstance().onVerifyListener != null) {
											SDKSingleton
													.getInstance().onVerifyListener
													.onResult(
															message,
															SDKSingleton
																	.getInstance().mAccount,
															SDKSingleton
																	.getInstance().mVerifyType);
											SDKSingleton.getInstance().isVerifyScreenCall = false;
										}
									} else {
										// Otherwise the app returns to the account controller
										// screen through showFragmentClearCache.
										showFragmentClearCache(
												new SDKAccountControllerFragment(),
												null);
									}
								} else {
									GaUtil.getInstant(getActivity()).sendEvent(
											"CHANGE_EMAIL",
											"ERROR", message);
								}
							}
						});
			} else {
				mAct.showLoadingActivity();
				SDKRequest.doConfirmChangePhone(
						mEmailOrPhone,
						mOtp,
						mOldOtp,
						identityCard, new OnRequestListener<String>() {

							@Override
							public void onResult(boolean isSuccess, int code,
									String message, String data) {
								mAct.hideLoadingActivity();
								mAct.showToast(message);
								if (isSuccess) {
									GaUtil.getInstant(getActivity()).sendEvent(
											"UPDATE_PHONE",
											"SUCCESS", message);
									// Same success path as email, but it stores the new mobile
									// number and marks the mobile as verified.
									SDKSingleton.getInstance().mAccount.mMobile = mEmailOrPhone;
									SDKSingleton.getInstance().mAccount.mVerify_Mobile_Status = 1;
									if (SDKSingleton.getInstance().onShowAccountInfoListener != null) {
										SDKSingleton.getInstance().onShowAccountInfoListener
												.onChanged(
														message,
														SDKSingleton
																.getInstance().mAccount,
														SDKHelper.VegaIDUpdateAccountType.CHANGE_PHONE);
									}
									if(SDKSingleton.getInstance().isVerifyScreenCall)
									{
										if (SDKSingleton.getInstance().onVerifyListener != null) {
											SDKSingleton
													.getInstance().onVerifyListener
													.onResult(
															message,
															SDKSingleton
																	.getInstance().mAccount,
															SDKSingleton
																	.getInstance().mVerifyType);
											SDKSingleton.getInstance().isVerifyScreenCall = false;
										}
									}
									else
									{
										showFragmentClearCache(
												new SDKAccountControllerFragment(),
												null);
									}
								} else {
									GaUtil.getInstant(getActivity()).sendEvent(
											"UPDATE_PHONE",
											"ERROR", message);
								}
							}
						});
			}
		}
	}

	/**
	 * These fields are refreshed on every call, so onConfirm always sends what the user typed at
	 * the moment of the press.
	 */
	private boolean isValidate() {
		mOtp = mEtOtp.getText().toString().trim();
		mCmt = mEtCMT.getText().toString().trim();
		mOldOtp = mEtOldOtp.getText().toString().trim();
		if (VegaUtil.isEmail(mEmailOrPhone)) {
			// The old OTP is checked only when the current email is verified, which matches the
			// rows init shows.
			if (SDKSingleton.getInstance().mAccount.mVerify_Email_Status != 0) {
				if (mOldOtp.isEmpty()) {
					mEtOldOtp.postDelayed(mRunnableFocusOldOTP, 300L);
					mAct.showToast(getString(R.string.old_otp_email_empty));
					return false;
				} else {
					// Allowed length is 4 to 10 characters inclusive: "123" fails, "1234" and
					// "1234567890" pass, and 11 characters fail.
					if (mOldOtp.length() < 4 || mOldOtp.length() > 10) {
						mEtOldOtp.postDelayed(mRunnableFocusOldOTP, 300L);
						mAct.showToast(getString(R.string.otp_length_4_10));
						return false;
					}
				}
			}
		} else {
			if (SDKSingleton.getInstance().mAccount.mVerify_Mobile_Status != 0) {
				if (mOldOtp.isEmpty()) {
					mEtOldOtp.postDelayed(mRunnableFocusOldOTP, 300L);
					mAct.showToast(getString(R.string.old_otp_phone_empty));
					return false;
				} else {
					if (mOldOtp.length() < 4 || mOldOtp.length() > 10) {
						mEtOldOtp.postDelayed(mRunnableFocusOldOTP, 300L);
						mAct.showToast(getString(R.string.otp_length_4_10));
						return false;
					}
				}
			}
		}
		
		// Checks run in this order: old OTP, new OTP, identity card. Only the first failure is
		// reported and focused.
		if (mOtp.isEmpty()) {
			mEtOtp.postDelayed(mRunnableFocusOTP, 300L);
			if (VegaUtil.isEmail(mEmailOrPhone)) {
				mAct.showToast(getString(R.string.new_otp_email_empty));
			} else {
				mAct.showToast(getString(R.string.new_otp_phone_empty));
			}
		} else if (mOtp.length() < 4 || mOtp.length() > 10) {
			mEtOtp.postDelayed(mRunnableFocusOTP, 300L);
			mAct.showToast(getString(R.string.otp_length_4_10));
		} else if (!SDKSingleton.getInstance().mAccount.mIdentity_Card
				.equals("-6969696969")
				&& !SDKSingleton.getInstance().mAccount.mIdentity_Card
						.equals("")) {
			if (mCmt.isEmpty()) {
				mEtCMT.postDelayed(mRunnableFocusCMT, 300L);
				mAct.showToast(getString(R.string.cmt_empty));
			} else if (!mCmt.equals(SDKSingleton.getInstance().mAccount.mIdentity_Card)) {
				mAct.showToast(getString(R.string.identity_card_not_true));
				// This branch focuses with requestFocus and the activity's showKeyBoard rather
				// than the shared runnable.
				mEtCMT.postDelayed(new Runnable() {

					@Override
					public void run() {
						mEtCMT.requestFocus();
						mAct.showKeyBoard(mEtCMT);
					}
				}, 300);
				
			} else {
				return true;
			}
		} else {
			return true;
		}
		// Every failing branch above falls through to here after showing its message.
		return false;
	}
}
