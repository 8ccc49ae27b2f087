/*
 * Runs the code entry screen shown after an email registration: the address from the "send email
 * or phone number" argument is shown masked, and the user types a code of 4 to 10 characters.
 * initView(Bundle) reads that argument, init binds views and sets the texts, and listener
 * registers focus views with HomeActivity and wires the buttons. Both the complete button and the
 * keyboard Done or Enter action run isValidate, while the back button hands a new SDKLoginFragment
 * to showFragmentClearCache. onResume registers the code field and complete button for focus again
 * and reopens the keyboard on the code field.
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

public class SDKConfirmEmailRegisterFragment extends FragmentBase {

    private String mEmail;

    private EditText mEtConfirmCode;
    private TextView mBtnCompleteConfirm, mTvResendOtp, tvLogo, mTvTitle, mTvMessage, mBtnBackLogin;
    private TextView mTvEmail;
    private RelativeLayout mROtp;
    private String mCode;
    private ImageView mBtnClearTextOtp;

    public SDKConfirmEmailRegisterFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.confirm_email_register_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() is read without a null check, so an arguments bundle is required; init()
        // uses mEmail for the masked address, so this read must come first.
        mEmail = getArguments().getString("send email or phone number");
        init();
        listener();
    }

    /**
     * These focus views are replaced in onResume by the code field and the complete button.
     */
    private void listener() {
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mROtp);
        arrView.add(mBtnCompleteConfirm);
        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);
        mBtnCompleteConfirm.setOnClickListener(mOnCompleteConfirm);
        mROtp.setOnClickListener(mOnFocusOtp);
        mTvResendOtp.setOnClickListener(mOnResendListener);
        mBtnBackLogin.setOnClickListener(mOnBackLogin);
    }


    private void init() {
        mBtnBackLogin = (TextView) root.findViewById(R.id.btn_back_login);
        mROtp = (RelativeLayout) root.findViewById(R.id.relative_otp);
        mBtnClearTextOtp = (ImageView) root.findViewById(R.id.clear_register_username);
        mTvResendOtp = (TextView) root.findViewById(R.id.btn_resendotp);
        tvLogo = (TextView) root.findViewById(R.id.logo_register);
        if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.ZENID) {
            tvLogo.setVisibility(View.GONE);
        }
        mTvTitle = (TextView) root.findViewById(R.id.confirm_title);
        mTvMessage = (TextView) root.findViewById(R.id.message);
        mTvEmail = (TextView) root.findViewById(R.id.tv_email);
        mBtnCompleteConfirm = (TextView) root.findViewById(R.id.btn_complete);
        mEtConfirmCode = (EditText) root.findViewById(R.id.et_otp);
        mTvEmail.setText(SDKUtil.showEmail(mEmail));
        mTvTitle.setText(getString(R.string.confirm_register_email_title));
        mTvMessage.setText(getString(R.string.confirm_register_email_message));
        mEtConfirmCode.setOnEditorActionListener(mOnEnterListener);
        mAct.setVisibility(mEtConfirmCode, mBtnClearTextOtp);
        // The ScrollView takes focus ahead of its children and requests focus on every touch, so
        // tapping empty space pulls focus off the code field; returning false still lets the
        // ScrollView handle the touch and scroll.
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
        // Posting with a 300 ms delay defers the focus and keyboard request until after init has
        // returned; the flag 0 passes no extra options to showSoftInput.
        mROtp.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtConfirmCode.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEtConfirmCode, 0);
            }
        }, 300);
    }

    private View.OnClickListener mOnBackLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showLoginClearCache();
        }
    };

    /**
     * The FragmentBase helper showFragmentClearCache receives a new SDKLoginFragment and null as
     * its second argument.
     */
    private void showLoginClearCache() {
        showFragmentClearCache(new SDKLoginFragment(), null);
    }

    private View.OnClickListener mOnResendListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    /**
     * Tapping anywhere on the code row focuses the field and raises the keyboard.
     */
    private View.OnClickListener mOnFocusOtp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mEtConfirmCode.requestFocus();
            mAct.showKeyBoard(mEtConfirmCode);
        }
    };

    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // On Done or Enter key-down, isValidate runs first and the click happens only on
            // success, so a bad code shows one toast; on success the click runs isValidate a
            // second time.
            if (id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (isValidate()) {
                    mBtnCompleteConfirm.performClick();
                }
            }
            return true;
        }
    };

    private View.OnClickListener mOnCompleteConfirm = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isValidate();
        }
    };

    /**
     * The code is trimmed before checking, so "  12345  " becomes "12345" and returns true, while
     * "abc" fails the 4 to 10 length range and returns false. Each failure shows its toast at once
     * and refocuses the field 300 ms later.
     */
    public boolean isValidate() {
        boolean result = false;
        mCode = mEtConfirmCode.getText().toString().trim();
        if (mCode.isEmpty()) {
            mROtp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtConfirmCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtConfirmCode, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.code_empty));
        } else if (mCode.length() < 4 || mCode.length() > 10) {
            mROtp.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtConfirmCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtConfirmCode, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.otp_length_4_10));
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mEtConfirmCode);
        arrView.add(mBtnCompleteConfirm);
        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);
        // The clear icon is hidden on each resume before focus returns to the code field, here
        // with no delay.
        mBtnClearTextOtp.setVisibility(View.GONE);
        mEtConfirmCode.requestFocus();
        InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
        lManager.showSoftInput(mEtConfirmCode, 0);
    }
}
