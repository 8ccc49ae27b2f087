/*
 * Runs the username and password sign-up screen. It validates the form, sends a register request
 * and, on success, stores the returned account and closes the hosting activity. initView builds
 * the views with init and then wires them in listener, so init must run first. When the
 * singleton's service type is VEGAGAME, onResume adds four extra rows to the activity's focus
 * list, and isValidate reads and checks them. A birthday or CMT date picked in showCalendar is
 * kept both as dd/MM/yyyy text and as epoch milliseconds; isValidate reads the milliseconds for
 * the age check.
 */
package com.mimenix.sdk.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimenix.sdk.Config;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.Constant;
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SDKRegisterFragment extends FragmentBase{

	private TextView mBtnRegister, mTvLogoScreen;
	
	private RelativeLayout mRCmtDate;
	/**
	 * Epoch milliseconds of the CMT date chosen in the picker; it stays 0 until a date is picked.
	 */
	private long mCmtDate;
	private String cmtDate = "";
	private Calendar newCalendar;
	private SimpleDateFormat mDateFormatter;
	private DatePickerDialog mDialogDate;
	
	private RelativeLayout mRBirthday;
	/**
	 * Epoch milliseconds of the picked birthday. 0 means no date was chosen, and isValidate then
	 * skips the age check.
	 */
	private long mBirthday;
	private String birthday = "";
	
	private RelativeLayout mRCmtCode, mRCmtAddress;
	private EditText mEtCmtCode, mEtCmtAddress;
	private String cmtCode = "", cmtAddress = "";
	
	private RelativeLayout mRIconUser, mRIconPass, mRIconRePass;
	private ImageView mImgIcon1, mImgIcon2, mImgIcon3;
	private ImageView mBtnClearTextUsername, mBtnClearTextPass, mBtnClearTextRePass,
			mBtnClearCmtCode, mBtnClearCmtDate, mBtnClearCmtAddress, mBtnClearBirthday;
	private TextView mTvBackLogin, mBtnRegisterByPhone;

	private EditText mEtUsername,  mEtPassword, mEtRePassword;
	private TextView mEtCmtDate, mEtBirthday;
	private String mAppName = "waka";
	/**
	 * Flags passed to showCalendar; they match its case 0 and case 1 labels, which pick the target
	 * field.
	 */
	private int CMTDATE = 0, BIRTHDAY = 1;
	private String email = "";
	
	/**
	 * Filled by isValidate from the trimmed inputs; the register listener then sends these values.
	 */
	private String username;
	private String password;
	private String rePassword;
	
	protected int getLayoutId() {
		return R.layout.register_fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		mAct.showBackButton();
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		
		ArrayList<View> arrId = new ArrayList<View>();
		arrId.add(mRIconPass);
		arrId.add(mRIconRePass);
		arrId.add(mRIconUser);
		arrId.add(mBtnRegister);
		
		// The four extra rows join the focus list only for VEGAGAME, the same condition under
		// which isValidate reads them.
		if(SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME){
			arrId.add(mRCmtCode);
			arrId.add(mRCmtDate);
			arrId.add(mRCmtAddress);
			arrId.add(mRBirthday);
		}
		((HomeActivity) getActivity()).clearArrViewIdFocus();
		((HomeActivity) getActivity()).setViewIdFocus(arrId);

	}
	/**
	 * init fills every view field; listener dereferences them, so it must come after.
	 */
	protected void initView(Bundle savedInstanceState) {
		init();
		listener();
	}
	/**
	 * Checks the form in a fixed order and stops at the first failed rule, showing one toast and
	 * usually moving focus to that field. It returns true only when every rule passes.
	 */
	private boolean isValidate() {
		username = mEtUsername.getText().toString().trim();
		password = mEtPassword.getText().toString().trim();
		rePassword = mEtRePassword.getText().toString().trim();
		
		// Outside VEGAGAME the four extra values keep their previous contents, which start as
		// empty strings.
		if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME) {
			cmtCode = mEtCmtCode.getText().toString().trim();
			cmtDate = mEtCmtDate.getText().toString().trim();
			cmtAddress = mEtCmtAddress.getText().toString().trim();
			birthday = mEtBirthday.getText().toString().trim();
		}
		
		if(username.isEmpty()){
			mAct.showToast(getString(R.string.username_empty));
			// Focus and the soft keyboard are requested 300 ms later through the row's message
			// queue, so they run after the current click handling ends.
			mRIconUser.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			}, 300);
			return false;
		}else if(username.split(" ").length > 1){
			mAct.showToast(getString(R.string.username_has_space));
			mRIconUser.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			}, 300);
			return false;
		}else if(username.length() < 6 || username.length() > 20){
			mRIconUser.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtUsername.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) mAct
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(mEtUsername, 0);
				}
			}, 300);
			mAct.showToast(getString(R.string.username_6_to_16_old));
			return false;
		}else if(password.isEmpty()) {
			mAct.showToast(getString(R.string.pass_empty));
			mRIconPass.post(new Runnable() {
				@Override
				public void run() {
					mEtPassword.requestFocusFromTouch();
					mAct.showKeyBoard(mEtPassword);
				}
			});
			return false;
		}else if(password.length() < 6 || password.length() > 50) {
			mRIconPass.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtPassword.requestFocusFromTouch();
					mAct.showKeyBoard(mEtPassword);
				}
			}, 300);
			mAct.showToast(getString(R.string.pass_6_to_16_old));
			return false;
		}else if(password.split(" ").length > 1) {
			mRIconPass.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtPassword.requestFocusFromTouch();
					mAct.showKeyBoard(mEtPassword);
				}
			}, 300);
			mAct.showToast(getString(R.string.pass_has_space));
			return false;
		}else if(username.equals(password)) {
			mAct.showToast(getString(R.string.username_same_pass));
			mRIconPass.post(new Runnable() {
				@Override
				public void run() {
					mEtPassword.requestFocusFromTouch();
					mAct.showKeyBoard(mEtPassword);
				}
			});
			return false;
		}else if(rePassword.isEmpty()) {
			mAct.showToast(getString(R.string.renew_password_empty));
			mRIconRePass.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtRePassword.requestFocusFromTouch();
					mAct.showKeyBoard(mEtRePassword);
				}
			}, 300);
			
			return false;
		}else if(!password.equals(rePassword)) {
			mAct.showToast(getString(R.string.password_not_same));
			mRIconRePass.postDelayed(new Runnable() {
				@Override
				public void run() {
					mEtRePassword.requestFocusFromTouch();
					mAct.showKeyBoard(mEtRePassword);
				}
			}, 300);
			return false;
		} else {
			// So sánh tuổi
			if(mBirthday != 0){
				
				Calendar cal = Calendar.getInstance();
				long currentTime = cal.getTime().getTime();
				// Tiến hành tính toán
				long age = (currentTime - mBirthday) / 1000/60/60/24/365;
				
				if(age < 18){
					mAct.showToast(getString(R.string.not_enough_18_old));
					Log.e("OLD", age + "|");
					return false;
				}
			}
			
			// With the 18+ constant, birthday, CMT code, CMT date and CMT address are all
			// required, checked in that order.
			if(Constant.GAME_18_PLUS.equals("GAME 18+")){
				
				if(birthday.isEmpty()){
					mAct.showToast(getString(R.string.birdthday_empty));
					return false;
				}else if(cmtCode.isEmpty()){
					mAct.showToast(getString(R.string.cmt_empty));
					mRCmtCode.postDelayed(new Runnable() {
						@Override
						public void run() {
							mEtCmtCode.requestFocus();
							mAct.showKeyBoard(mEtCmtCode);
						}
					}, 300);
					return false;
				}else if(cmtDate.isEmpty()){
					mAct.showToast(getString(R.string.cmt_date_empty));
					return false;
				}else if(cmtAddress.isEmpty()){
					mAct.showToast(getString(R.string.cmt_address_empty));
					mRCmtAddress.postDelayed(new Runnable() {
						@Override
						public void run() {
							mEtCmtAddress.requestFocus();
							mAct.showKeyBoard(mEtCmtAddress);
						}
					}, 300);
					return false;
				}
			}else{
				// Otherwise the three CMT fields are all or nothing. All empty passes, but once
				// any one is filled the others become required, and birthday is not required here.
				if(cmtCode.isEmpty() && cmtDate.isEmpty() && cmtAddress.isEmpty()){
					
				}else{
					if(cmtCode.isEmpty()){
						mAct.showToast(getString(R.string.cmt_empty));
						mRCmtCode.postDelayed(new Runnable() {
							@Override
							public void run() {
								mEtCmtCode.requestFocus();
								mAct.showKeyBoard(mEtCmtCode);
							}
						}, 300);
						return false;
					}else if(cmtDate.isEmpty()){
						mAct.showToast(getString(R.string.cmt_date_empty));
						return false;
					}else if(cmtAddress.isEmpty()){
						mAct.showToast(getString(R.string.cmt_address_empty));
						mRCmtAddress.postDelayed(new Runnable() {
							@Override
							public void run() {
								mEtCmtAddress.requestFocus();
								mAct.showKeyBoard(mEtCmtAddress);
							}
						}, 300);
						return false;
					}
				}
			}
				
			return true;
		}
	}
	/**
	 * The two date rows may be absent from the layout, so they are null-checked before clicks are
	 * attached. The other views are used directly.
	 */
	private void listener() {
		if (mRCmtDate != null) {
			mRCmtDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCalendar(CMTDATE);
				}
			});
		}
		
		if (mRBirthday != null) {
			mRBirthday.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCalendar(BIRTHDAY);
				}
			});
		}
		
		mTvBackLogin.setOnClickListener(mBackLoginListener);
		mBtnRegister.setOnClickListener(mOnRegisterListener);
		// Pressing done or enter on the re-password field submits the form; see mOnEnterListener.
		mEtRePassword.setOnEditorActionListener(mOnEnterListener);
		mBtnRegisterByPhone.setOnClickListener(mOnRegisterByPhoneListener);
		
		// Thao tác hiện thị khi ấn or cancel (up)
		mAct.setVisibility(mEtUsername, mBtnClearTextUsername);
		mAct.setStatusPassword(mEtPassword, mBtnClearTextPass);
		mAct.setStatusPassword(mEtRePassword, mBtnClearTextRePass);
	}
	
	/**
	 * Opens a date picker preset from the target field's dd/MM/yyyy text, or from today when that
	 * field is empty. A chosen date is written back as text and as epoch milliseconds. flag 0
	 * targets the CMT date and flag 1 the birthday; any other value presets year 0, month 0, day 0
	 * and stores nothing.
	 */
	public void showCalendar(final int flag){
		
		// Rebuilt on each call and captured by the picker callback, so the text written back
		// always uses this pattern.
		mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        newCalendar = Calendar.getInstance();
        
        int year = 0;
        int month = 0;
        int day = 0;
        
        switch (flag) {
		case 0:
			String date = mEtCmtDate.getText().toString();
			if(!date.isEmpty()){
				// Text such as "05/03/1990" presets year 1990, month index 2 and day 5. The text
				// comes only from this picker's own formatter.
				year = Integer.parseInt(date.split("/")[2]);
				// the text holds a 1-based month, the picker expects a 0-based one
				month = Integer.parseInt(date.split("/")[1]) - 1;
				day = Integer.parseInt(date.split("/")[0]);
			}else{
				year = newCalendar.get(Calendar.YEAR);
				month = newCalendar.get(Calendar.MONTH);
				day = newCalendar.get(Calendar.DAY_OF_MONTH);
			}
			break;
		case 1:
			String birthday = mEtBirthday.getText().toString();
			if(!birthday.isEmpty()){
				year = Integer.parseInt(birthday.split("/")[2]);
				month = Integer.parseInt(birthday.split("/")[1]) - 1;
				day = Integer.parseInt(birthday.split("/")[0]);
			}else{
				year = newCalendar.get(Calendar.YEAR);
				month = newCalendar.get(Calendar.MONTH);
				day = newCalendar.get(Calendar.DAY_OF_MONTH);
			}
			
			break;
		}
        
        mDialogDate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear,  int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Only year, month and day are set, so the stored milliseconds keep the current
                // time of day from Calendar.getInstance.
                newDate.set(year, monthOfYear, dayOfMonth);
                
                switch (flag) {
				case 0:
					mEtCmtDate.setText(mDateFormatter.format(newDate.getTime()));
					mCmtDate = newDate.getTime().getTime();
					break;
				case 1:
					mEtBirthday.setText(mDateFormatter.format(newDate.getTime()));
					mBirthday = newDate.getTime().getTime();
					break;
				}
                
            }

        }, year, month, day);
        mDialogDate.show();
        
	}
	
	/**
	 * Looks up all views under root and sets up the optional CMT and birthday rows, the logo and
	 * the alternative-register button. It must run before listener and before onResume uses the
	 * view fields.
	 */
	public void init() {
		
		mTvLogoScreen = (TextView) root.findViewById(R.id.tv_logo_screen);
		
		mRCmtCode = (RelativeLayout) root.findViewById(R.id.show_cmt_code);
		mRCmtDate = (RelativeLayout) root.findViewById(R.id.show_cmt_date);
		mRCmtAddress = (RelativeLayout) root.findViewById(R.id.show_cmt_address);
		mRBirthday = (RelativeLayout) root.findViewById(R.id.show_birthday);
		
		mEtCmtCode = (EditText) root.findViewById(R.id.et_cmt_code);
		mEtCmtDate = (TextView) root.findViewById(R.id.et_cmt_date);
		mEtCmtAddress = (EditText) root.findViewById(R.id.et_cmt_address);
		mEtBirthday = (TextView) root.findViewById(R.id.et_birthday);
		
		mBtnClearCmtCode = (ImageView) root.findViewById(R.id.clear_cmt_code);
		mBtnClearCmtDate = (ImageView) root.findViewById(R.id.clear_cmt_date);
		mBtnClearCmtAddress = (ImageView) root.findViewById(R.id.clear__cmt_address);
		mBtnClearBirthday = (ImageView) root.findViewById(R.id.clear_birthday);
		
		mAct.setVisibility(mEtCmtCode, mBtnClearCmtCode);
		mAct.setVisibility(mEtCmtAddress, mBtnClearCmtAddress);
		
		// The CMT and birthday rows are made visible here only when the singleton's check value is
		// 2. The hint set depends on whether the 18+ constant matches.
		if(SDKSingleton.getInstance().checkReview == 2){
			mRCmtCode.setVisibility(View.VISIBLE);
			mRCmtDate.setVisibility(View.VISIBLE);
			mRCmtAddress.setVisibility(View.VISIBLE);
			mRBirthday.setVisibility(View.VISIBLE);
			// Done on the address field, the last extra row, also submits the form.
			mEtCmtAddress.setOnEditorActionListener(mOnEnterListener);
			
			if(!Constant.GAME_18_PLUS.equals("GAME 18+")){
				mEtCmtCode.setHint(getString(R.string.register_cmt_code_hint));
				mEtCmtDate.setHint(getString(R.string.register_cmt_date_hint));
				mEtCmtAddress.setHint(getString(R.string.register_cmt_address_hint));
				mEtBirthday.setHint(getString(R.string.register_birthday_hint));
			}else{
				mEtCmtCode.setHint(getString(R.string.register_cmt_code_hint_1));
				mEtCmtDate.setHint(getString(R.string.register_cmt_date_hint_1));
				mEtCmtAddress.setHint(getString(R.string.register_cmt_address_hint_1));
				mEtBirthday.setHint(getString(R.string.register_birthday_hint_1));
			}
		}
		
		if(Config.HIDE_LOGO_SCREEN){
			mTvLogoScreen.setVisibility(View.GONE);
		}else{
			mTvLogoScreen.setVisibility(View.VISIBLE);
		}
		
		mRIconUser = (RelativeLayout) root.findViewById(R.id.relative_username);
		mRIconPass = (RelativeLayout) root.findViewById(R.id.relative_password);
		mRIconRePass = (RelativeLayout) root.findViewById(R.id.relative_repassword);
		mImgIcon1 = (ImageView) root.findViewById(R.id.icon1);
		mImgIcon2 = (ImageView) root.findViewById(R.id.icon2);
		mImgIcon3 = (ImageView) root.findViewById(R.id.icon3);
		mTvBackLogin = (TextView) root.findViewById(R.id.btn_back_login);
		mBtnRegister = (TextView) root.findViewById(R.id.btn_register);
		mEtUsername = (EditText) root.findViewById(R.id.et_register_username);
		mEtUsername.setFocusable(true);
		mEtPassword = (EditText) root.findViewById(R.id.et_register_password);
		mEtRePassword = (EditText) root.findViewById(R.id.et_register_repassword);
		mBtnClearTextUsername = (ImageView) root.findViewById(R.id.clear_register_username);
		mBtnClearTextPass = (ImageView) root.findViewById(R.id.clear_register_pass);
		mBtnClearTextRePass = (ImageView) root.findViewById(R.id.clear_register_repass);
		mBtnRegisterByPhone = (TextView) root.findViewById(R.id.btn_register_phone);
		mBtnRegisterByPhone.setVisibility(View.VISIBLE);
		// The typeface is set before the password transformation so the masked fields keep the
		// default font.
		mEtPassword.setTypeface(Typeface.DEFAULT);
		mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
		mEtRePassword.setTypeface(Typeface.DEFAULT);
		mEtRePassword.setTransformationMethod(new PasswordTransformationMethod());
	
	
	
		// Picks the label of the alternative-register button from the quick-register type. Any
		// other type leaves it visible with its layout text.
		SDKHelper.VegaIDQuickRegisterType type = SDKSingleton.getInstance().mQuickRegisterType;
		if (type == SDKHelper.VegaIDQuickRegisterType.GONE_REGISTER_VIA_MAIL_PHONE) {
			mBtnRegisterByPhone.setVisibility(View.GONE);
		} else if (type == SDKHelper.VegaIDQuickRegisterType.EMAIL_REGISTER) {
			mBtnRegisterByPhone.setVisibility(View.VISIBLE);
			mBtnRegisterByPhone.setText(R.string.register_by_email);
		} else if (type == SDKHelper.VegaIDQuickRegisterType.PHONE_REGISTER) {
			mBtnRegisterByPhone.setVisibility(View.VISIBLE);
			mBtnRegisterByPhone.setText(R.string.register_by_phone);
		} else if (type == SDKHelper.VegaIDQuickRegisterType.PHONEORMAIL_REGISTER) {
			mBtnRegisterByPhone.setVisibility(View.VISIBLE);
			mBtnRegisterByPhone.setText(R.string.register_by_email_or_phone);
		}
	}
	
	/**
	 * Opens the email or phone sign-up screen in place of this one, whichever label the button
	 * shows.
	 */
	private View.OnClickListener mOnRegisterByPhoneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showFragment(new SDKRegisterEmailPhoneFragment(), null);
		}
	};
	/**
	 * Fires the register button on IME done or on an enter key-down. It returns true for every
	 * editor action, so the event is always consumed.
	 */
	private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode()  == KeyEvent.KEYCODE_ENTER))) {
					mBtnRegister.performClick();
	            }
	            return true;
		
		}
	};
	private View.OnClickListener mBackLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getFragmentManager().popBackStack();
		}
	};

	/**
	 * Validates the form, shows the loading view and sends the username with the MD5 of the
	 * password. The reply runs the callback below.
	 */
	private View.OnClickListener mOnRegisterListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (isValidate()) {
				mAct.showLoadingActivity();
				SDKRequest.doRegister(username, VegaUtil.MD5(password), "", new OnRequestListener<String>() {
							// REGISTER 
					 		@Override
							public void onResult(boolean isSuccess, int code, String message, String data) {
								// The loading view is hidden first, so it closes on both success
								// and failure.
								mAct.hideLoadingActivity();
								if (isSuccess) {
									// The data string is parsed as JSON into the account. The
									// account is then stored in the singleton and preferences, and
									// the login type is saved as the REGISTER_USERNAME ordinal.
									VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
									SDKSingleton.getInstance().mAccount = account;
									PreferenceUtil.saveRememberToken(mAct, account);
									PreferenceUtil.saveLoginType(mAct, SDKHelper.VegaIDLoginType.REGISTER_USERNAME.ordinal());

									// The host's login listener is optional, and a null listener
									// is skipped. After the register event is logged, the activity
									// finishes whether or not a listener was set.
									if (SDKSingleton.getInstance().onLoginListener != null)
										SDKSingleton
												.getInstance()
												.onLoginListener
												.onResult(message,account,SDKHelper.VegaIDLoginType.REGISTER_USERNAME);

									CommonUtils.loginEvent(CommonUtils.TypeLogin.REGISTER);
									mAct.finish();
									
								} else {
									// error
									mAct.showToast(message);
								}
							}
						});
			}
		}
	};
}
