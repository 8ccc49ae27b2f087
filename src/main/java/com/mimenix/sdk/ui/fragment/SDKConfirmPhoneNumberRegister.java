/*
 * Confirms a registration made with a phone number: it shows the number the code was sent to,
 * collects the code and checks that its length is between 4 and 10. The phone number comes from
 * the fragment arguments, and init must set up the views before listener attaches handlers to
 * them. Tapping the resend link sets mCheckRequestMethod, and a confirm that passes validation
 * clears it through onConfirm. The back link returns to a new login screen, and onResume registers
 * the code field and the confirm button with HomeActivity for focus.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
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
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.SDKUtil;

import java.util.ArrayList;

public class SDKConfirmPhoneNumberRegister extends FragmentBase{

    private String mCode, mPhone;
    private EditText mEtConfirmCode;
    private TextView mBtnCompleteConfirm;
    private TextView mTvEmail, mBtnBackLogin, mTvResendOtp, mTvTitle, mTvMessage;
    private TextView tvLogo;
    private ImageView mBtnClearTextOtp;
    private RelativeLayout mROtp;
    /**
     * Set to true by the resend link and back to false by onConfirm; nothing else in this class
     * reads it.
     */
    private boolean mCheckRequestMethod = false;


    @Override
    protected int getLayoutId() {
        return R.layout.confirm_email_register_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The argument must be present; its value is passed straight to SDKUtil.showPhoneNumber in
        // init.
        mPhone = getArguments().getString("send email or phone number");
        init();
        listener();
    }

    private void listener() {
        mBtnCompleteConfirm.setOnClickListener(mOnCompleteConfirm);
        mTvResendOtp.setOnClickListener(mOnResendOtp);
        mBtnBackLogin.setOnClickListener(mOnBackLogin);
        mEtConfirmCode.setOnEditorActionListener(onEnterListener);
        mROtp.setOnClickListener(mOnFocusOtp);
    }

    private void init() {

        tvLogo = (TextView) root.findViewById(R.id.logo_register);
        // The logo is hidden only for the ZENID service type; for any other type it keeps its
        // layout visibility.
        if(SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.ZENID){
            tvLogo.setVisibility(View.GONE);
        }

        mROtp = (RelativeLayout) root.findViewById(R.id.relative_otp);
        mBtnClearTextOtp = (ImageView) root.findViewById(R.id.clear_register_username);
        mBtnBackLogin = (TextView) root.findViewById(R.id.btn_back_login);
        mTvResendOtp = (TextView) root.findViewById(R.id.btn_resendotp);
        // The resend link is forced visible here, whatever the layout sets.
        mTvResendOtp.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) root.findViewById(R.id.confirm_title);
        mTvMessage = (TextView) root.findViewById(R.id.message);
        mTvEmail = (TextView) root.findViewById(R.id.tv_email);
        mBtnCompleteConfirm = (TextView) root.findViewById(R.id.btn_complete);
        mEtConfirmCode = (EditText) root.findViewById(R.id.et_otp);

        // The number is formatted by SDKUtil.showPhoneNumber with the argument 3, and the title
        // and message always use the phone wording, even though the layout is shared with the
        // email confirmation.
        mTvEmail.setText(SDKUtil.showPhoneNumber(mPhone, 3));
        mTvTitle.setText(getString(R.string.confirm_register_by_phone_title));
        mTvMessage.setText(getString(R.string.confirm_register_by_phone_message));

        mAct.setVisibility(mEtConfirmCode, mBtnClearTextOtp);

        // the scroll view takes focus itself when touched
        ScrollView mScrollView = (ScrollView) root.findViewById(R.id.scrollview);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        // The delay lets the field be attached and laid out before it takes focus and the keyboard
        // is requested.
        mEtConfirmCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtConfirmCode.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEtConfirmCode, 0);
            }
        },300);

    }

    private View.OnClickListener mOnFocusOtp = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mEtConfirmCode.requestFocus();
            mAct.showKeyBoard(mEtConfirmCode);
        }
    };

    private View.OnClickListener mOnBackLogin = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showLoginClearCache();
        }
    };

    private void showLoginClearCache() {
        showFragmentClearCache(new SDKLoginFragment(),null);
    }

    private View.OnClickListener mOnResendOtp = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Resend only records the tap in mCheckRequestMethod; this handler sends no request.
            mCheckRequestMethod = true;
        }
    };

    private View.OnClickListener mOnCompleteConfirm = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(isValidate()) onConfirm();
        }
    };

    private TextView.OnEditorActionListener onEnterListener = new TextView.OnEditorActionListener(){
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // On Search, Done or Enter the code is validated before the click, and the click
            // handler validates again, so a valid code is checked twice, while an invalid one
            // shows its toast only once.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                /** clicks the complete button when the user presses enter on the keyboard **/
                if(isValidate())
                    mBtnCompleteConfirm.performClick();
            }
            // Every editor action is consumed, matched or not.
            return true;
        }
    };

    private void onConfirm() {
        // Confirming only resets the resend flag; no other work happens in this method.
        mCheckRequestMethod = false;
    }

    /**
     * An empty or spaces-only code fails first; otherwise it must be 4 to 10 characters long. For
     * example, "12" fails (2 < 4) and "123456" passes.
     */
    public boolean isValidate(){
        boolean isValid = false;
        mCode = mEtConfirmCode.getText().toString().trim();
        if(mCode.isEmpty()){

            mEtConfirmCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtConfirmCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtConfirmCode, 0);
                }
            },300);

            mAct.showToast(getString(R.string.code_empty));
        }else if(mCode.length()<4 || mCode.length() > 10){

            mEtConfirmCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtConfirmCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtConfirmCode, 0);
                }
            },300);

            mAct.showToast(getString(R.string.otp_length_4_10));
        }else{
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onResume() {
        super.onResume();

        ArrayList<View> arrView = new ArrayList<View>();
        arrView.add(mEtConfirmCode);
        arrView.add(mBtnCompleteConfirm);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);

        // Focus is requested at once, and again from touch 300 ms later together with the
        // keyboard, once the view has been laid out.
        mEtConfirmCode.requestFocus();
        if (mEtConfirmCode != null) {
            mEtConfirmCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtConfirmCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtConfirmCode, 0);
                }
            }, 300);
        }
    }
}
