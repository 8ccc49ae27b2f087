/*
 * Lets the user finish a password reset: it shows where the one-time code was sent, collects the
 * code and a new password typed twice, checks them locally, then submits them and returns to the
 * login screen on success. initView reads the username and the destination (email or phone) from
 * the fragment arguments, then init looks up and sets up the views, and only then does listener
 * attach handlers, because the handlers reference those views. The resend link repeats the
 * forgot-password request for the stored username. Each onResume hands this screen's focusable
 * views to HomeActivity and moves focus and the keyboard back to the code field.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKConfirmForgotPassFragment extends FragmentBase{

    /**
     * mOtp, mPass and mRepass are refilled by isValidate on every submit and then read by the
     * request in mOnContinue; mData is the email or phone number the code went to, and it is also
     * sent as the account key.
     */
    private String mPass, mRepass, mData, mUsername, mOtp;
    private EditText mEtCode, mEtPass, mEtRepass;
    private TextView mBtnContinue, mTvTitle, mTvMessage, mTvContent, mBtnResendOtp;
    private RelativeLayout mROtp, mRNewPass, mRRePass;
    private ImageView mBtnClearTextOtp, mBtnClearTextPass, mBtnClearTextRepass;

    @Override
    protected int getLayoutId() {
        return R.layout.confirm_forgot_pass_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //get data
        mUsername = getArguments().getString("username momo");
        // The username is saved to preferences as soon as the screen opens, before any request
        // succeeds.
        PreferenceUtil.saveUserLogin(mAct, mUsername);
        mData = getArguments().getString("data after finish request forgot pass");
        // init has to run before listener, since listener dereferences the views that init looks
        // up.
        init();// init
        listener();
    }

    private void listener() {
        mBtnContinue.setOnClickListener(mOnContinue);
        mEtRepass.setOnEditorActionListener(mOnEnterListener);
        mROtp.setOnClickListener(onFocus(mEtCode));
        mRNewPass.setOnClickListener(onFocus(mEtPass));
        mRRePass.setOnClickListener(onFocus(mEtRepass));
        mBtnResendOtp.setOnClickListener(mOnResend);
    }

    /**
     * A new listener is made for each row, so tapping anywhere on a row focuses that row's
     * EditText and opens the keyboard for it.
     */
    private View.OnClickListener onFocus(final EditText et) {
        return new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                et.requestFocus();
                mAct.showKeyBoard(et);
            }
        };
    }

    private void init() {

        mROtp = (RelativeLayout) root.findViewById(R.id.relative_otp);
        mRNewPass = (RelativeLayout) root.findViewById(R.id.relative_new_pass);
        mRRePass = (RelativeLayout) root.findViewById(R.id.relative_re_pass);
        mBtnContinue = (TextView) root.findViewById(R.id.btn_complete_get_pass);
        mTvTitle = (TextView) root.findViewById(R.id.tv_forgot_title);
        mTvMessage = (TextView) root.findViewById(R.id.tv_forgot_message);
        mTvContent = (TextView) root.findViewById(R.id.tv_forgot_content);
        mEtCode = (EditText) root.findViewById(R.id.et_otp);
        mEtPass = (EditText) root.findViewById(R.id.et_pass);
        mEtRepass = (EditText) root.findViewById(R.id.et_repass);
        mBtnClearTextOtp = (ImageView) root.findViewById(R.id.clear_otp);
        mBtnClearTextPass = (ImageView) root.findViewById(R.id.clear_pass);
        mBtnClearTextRepass = (ImageView) root.findViewById(R.id.clear_repass);
        mBtnResendOtp = (TextView) root.findViewById(R.id.resend_otp);
        mAct.setVisibility(mEtCode, mBtnClearTextOtp);
        // Both password fields get the default typeface and a PasswordTransformationMethod, so
        // typed characters show as dots in the normal font.
        mEtPass.setTypeface(Typeface.DEFAULT);
        mEtPass.setTransformationMethod(new PasswordTransformationMethod());
        mEtRepass.setTypeface(Typeface.DEFAULT);
        mEtRepass.setTransformationMethod(new PasswordTransformationMethod());
        mAct.setStatusPassword(mEtPass, mBtnClearTextPass);
        mAct.setStatusPassword(mEtRepass, mBtnClearTextRepass);

        // the scroll view takes focus itself when touched
        ScrollView mScrollView = (ScrollView) root.findViewById(R.id.scrollview);
        // With FOCUS_BEFORE_DESCENDANTS and touch-mode focus, the scroll view itself can take
        // focus, so tapping an empty area pulls focus off the text fields.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so scrolling and taps on child
                // views still work.
                return false;
            }
        });

        if(!mData.isEmpty())
            if(VegaUtil.isEmail(mData)){
                mTvTitle.setText(getString(R.string.get_pass_email_title));
                mTvMessage.setText(getString(R.string.get_pass_email_message));
                mTvContent.setText(SDKUtil.showEmail(mData));
            }else{
                mTvTitle.setText(getString(R.string.get_pass_sms_title));
                mTvMessage.setText(getString(R.string.get_pass_sms_message));
                mTvContent.setText(SDKUtil.showPhoneNumber(mData, 2));
            }

        // The 300 ms delay lets the view be attached and laid out before it takes focus, so the
        // showSoftInput request is made on a focused field.
        mEtCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtCode.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEtCode, 0);
            }
        },300);


        mAct.setVisibility(mEtCode, mBtnClearTextOtp);
        mEtPass.setTypeface(Typeface.DEFAULT);
        mEtPass.setTransformationMethod(new PasswordTransformationMethod());
        mEtRepass.setTypeface(Typeface.DEFAULT);
        mEtRepass.setTransformationMethod(new PasswordTransformationMethod());
        mAct.setStatusPassword(mEtPass, mBtnClearTextPass);
        mAct.setStatusPassword(mEtRepass, mBtnClearTextRepass);

    }

    private View.OnClickListener mOnContinue = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // isValidate must run first because it also fills mOtp and mPass, which the request
            // reads.
            if(isValidate()){
                mAct.showLoadingActivity();
                // Only the VegaUtil.MD5 result of the new password is passed to the request, not
                // the typed text.
                SDKRequest.confirmForgotPass(VegaUtil.MD5(mPass),// new password
                        mOtp,// otp
                        mData,// phone number or email
                        new OnRequestListener<String>() {

                    @Override
                    public void onResult(boolean isSuccess, int code, String message, String data) {
                        // The server message is shown whether the request succeeded or failed, and
                        // the loading view is hidden before any navigation.
                        mAct.showToast(message);
                        mAct.hideLoadingActivity();

                        /** back to the login page **/

                        if(isSuccess){
                            // On success a new SDKLoginFragment with no arguments is shown through
                            // showFragmentClearCache; on failure the user stays here to correct
                            // the input.
                            showFragmentClearCache(new SDKLoginFragment(), null);
                        }

                    }
                });
            }
        }
    };

    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Search, Done, or a hardware Enter key-down all act like tapping Continue, so
            // validation and submission follow the same path.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                /** clicks the continue button when the user presses enter on the keyboard **/
                mBtnContinue.performClick();
            }
            // true is returned for every editor action, including ones that do not match, so the
            // default IME handling never runs on the repeat-password field.
            return true;
        }
    };

    /**
     *  RESEND OTP
     *  if OTP has not arrived.
     */
    private View.OnClickListener mOnResend = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mAct.showLoadingActivity();
            // The resend uses mUsername rather than mData, repeating the first forgot-password
            // request.
            SDKRequest.doForgotPass(mUsername, new OnRequestListener<String>() {

                @Override
                public void onResult(boolean isSuccess, int code, String message, String data) {
                    mAct.hideLoadingActivity();
                    // A success shows the fixed "OTP sent" text, while a failure shows the
                    // server's message.
                    if(isSuccess){
                        mAct.showToast(getString(R.string.otp_sent));
                    }else {
                        mAct.showToast(message);
                    }
                }
            });
        }
    };

    /**
     * The checks run in order and stop at the first failure, which focuses the field concerned and
     * shows a toast. For example, a code of "123" with the password "abc" passes the code check
     * but fails the length check (3 < 6), so the password field is focused.
     */
    public boolean isValidate(){

        boolean isValid = false;
        // Values are trimmed, so a field holding only spaces counts as empty, and any leading or
        // trailing spaces in a password are dropped before it is hashed.
        mOtp = mEtCode.getText().toString().trim();
        mPass = mEtPass.getText().toString().trim();
        mRepass = mEtRepass.getText().toString().trim();

        if(mOtp.isEmpty()){

            mEtCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCode, 0);
                }
            },300);

            mAct.showToast(getString(R.string.otp_empty));
        } else if(mPass.isEmpty()){

            mEtPass.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtPass.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtPass, 0);
                }
            },300);

            mAct.showToast(getString(R.string.new_password_empty));
        }else if(mPass.length()<6 || mPass.length()>35){

            mEtPass.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtPass.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtPass, 0);
                }
            },300);

            mAct.showToast(getString(R.string.pass_6_to_16));
        }else if(mRepass.isEmpty()){

            mEtRepass.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtRepass.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtRepass, 0);
                }
            },300);

            mAct.showToast(getString(R.string.renew_password_empty));
        }else if(!mPass.equals(mRepass)){

            mEtPass.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtPass.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtPass, 0);
                }
                },300);

            mAct.showToast(getString(R.string.password_not_same));
        }else{
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The order of this list is the order passed to HomeActivity.setViewIdFocus; the list is
        // rebuilt on every resume after the previous set is cleared.
        ArrayList<View> arrView = new ArrayList<View>();
        arrView.add(mROtp);
        arrView.add(mRNewPass);
        arrView.add(mRRePass);
        arrView.add(mBtnContinue);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);

        // The null check skips the focus request if onResume runs before init has looked up the
        // field.
        if (mEtCode != null) {
            mEtCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCode, 0);
                }
            }, 300);
        }
    }
}
