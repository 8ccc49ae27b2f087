/*
 * Runs the screen where the user confirms a change of email or phone by typing a code and, when
 * the account holds an identity card value, that card number too. initView(Bundle) reads the
 * target address from the "phone_or_email" argument, and the private initView then binds the
 * views, titles the screen by whether that address is an email, and chooses whether the identity
 * row is shown. The keyboard Done or Enter action on the last visible field clicks the complete
 * button, whose listener runs isValidate. onResume registers the code row, identity row and
 * complete button with HomeActivity's focus list and puts the keyboard on the code field.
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
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKConfirmEmailPhoneFragment extends FragmentBase {

    private TextView mBtnResend, mBtnComplete, mTvMessage, tvLogo, mTvTitle;
    private TextView mTvEmailOrPhone;
    private EditText mEtCode, mEtIdentity;
    private ImageView mBtnClearTextCode, mBtnClearTextIdentity;
    /**
     * mCode and mIdentity are read again from the fields, trimmed, on each isValidate call, so
     * they only hold the last values checked.
     */
    private String mEmailOrPhone, mCode, mIdentity;
    private RelativeLayout mRCode, mRIdentity;

    public SDKConfirmEmailPhoneFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vegaid_confirm_update_email_or_phone_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // This must come before initView(), which reads mEmailOrPhone to pick the title and the
        // masked address.
        if (getArguments() != null) {
            mEmailOrPhone = getArguments().getString("phone_or_email");
        }
        initView();
        listener();
    }

    private void listener() {
        mBtnComplete.setOnClickListener(mOnContinue);
        mBtnResend.setOnClickListener(onResendListener);
    }

    private void initView() {
        tvLogo = (TextView) root.findViewById(R.id.logo_register);
        // The logo is hidden only when the service type is ZENID.
        if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.ZENID) {
            tvLogo.setVisibility(View.GONE);
        }
        mTvTitle = (TextView) root.findViewById(R.id.title);
        mTvEmailOrPhone = (TextView) root.findViewById(R.id.mail_phone);
        mTvMessage = (TextView) root.findViewById(R.id.message);
        mBtnResend = (TextView) root.findViewById(R.id.btn_resendotp);
        mBtnComplete = (TextView) root.findViewById(R.id.btn_confirm_complete);

        //========Ô nhập mã === //
        mBtnClearTextCode = (ImageView) root.findViewById(R.id.clear_phone_number);
        mEtCode = (EditText) root.findViewById(R.id.et_otp);

        //========Ô nhập Identity===========//
        mEtIdentity = (EditText) root.findViewById(R.id.et_cmt);
        mBtnClearTextIdentity = (ImageView) root.findViewById(R.id.clear_cmt);
        mRCode = (RelativeLayout) root.findViewById(R.id.relative_new_otp);
        mRIdentity = (RelativeLayout) root.findViewById(R.id.identity_card);
        mAct.setVisibility(mEtCode,mBtnClearTextCode);
        mAct.setVisibility(mEtIdentity,mBtnClearTextIdentity);

        if (!mEmailOrPhone.isEmpty()) {
            // An email gets the mail title and SDKUtil.showEmail formatting; any other non-empty
            // value is treated as a phone number and passed to SDKUtil.showPhoneNumber with 2.
            if (VegaUtil.isEmail(mEmailOrPhone)) {
                mTvTitle.setText(getString(R.string.confirm_update_mail_title));
                mTvEmailOrPhone.setText(SDKUtil.showEmail(mEmailOrPhone));
            } else {
                mTvTitle.setText(getString(R.string.confirm_update_phone_title));
                mTvEmailOrPhone.setText(SDKUtil.showPhoneNumber(mEmailOrPhone, 2));
            }
        }
        // Posting with a 300 ms delay defers the focus and keyboard request until after this setup
        // has returned.
        mRCode.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtCode.requestFocus();
                mAct.showKeyBoard(mEtCode);
            }
        }, 300);

        // When the stored identity card equals "-6969696969" or is empty, the identity row is
        // hidden and Enter on the code field submits; otherwise the row is shown and Enter on the
        // identity field submits, so Enter always comes from the last visible field.
        if(SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("-6969696969") || SDKSingleton.getInstance().mAccount.mIdentity_Card.isEmpty()){
            mRIdentity.setVisibility(View.GONE);
            mEtCode.setOnEditorActionListener(mOnEnterListener);
        }
        else  {
            mRIdentity.setVisibility(View.VISIBLE);
            mEtIdentity.setOnEditorActionListener(mOnEnterListener);
        }
    }

    private View.OnClickListener onResendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!VegaUtil.isEmail(mEmailOrPhone)) {
                VegaUtil.isPhone(mEmailOrPhone);
            }
        }
    };

    /**
     * The checks run in order and stop at the first failure, which shows a toast and refocuses the
     * offending field; true is returned only when all pass. Example: code "12" has length 2, fails
     * the 4 to 10 range, and returns false; code "123456" with a stored card "A1" and typed "A1 "
     * trims to "A1", matches, and returns true.
     */
    private boolean isValidate() {
        boolean result = false;
        mCode = mEtCode.getText().toString().trim();
        mIdentity = mEtIdentity.getText().toString().trim();
        if (mCode.isEmpty()) {
            mAct.showToast(getString(R.string.code_empty));
            mRCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtCode.requestFocus();
                    mAct.showKeyBoard(mEtCode);
                }
            }, 300);

        } else if (mCode.length() < 4 || mCode.length() > 10) {
            mRCode.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCode, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.otp_length_4_10));
        } else if (SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("-6969696969") || SDKSingleton.getInstance().mAccount.mIdentity_Card.isEmpty()){
            result = true;
        } else {
            if (mIdentity.isEmpty()) {
                mAct.showToast(getString(R.string.identity_card_empty));
                mRIdentity.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtIdentity.requestFocus();
                        mAct.showKeyBoard(mEtIdentity);
                    }
                }, 300);
            } else if(!mIdentity.equals(SDKSingleton.getInstance().mAccount.mIdentity_Card)){
                mAct.showToast(getString(R.string.identity_card_not_true));
            mRIdentity.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mEtIdentity.requestFocus();
                    mAct.showKeyBoard(mEtIdentity);
                }
            }, 300);
            }
            else {
                result = true;
            }

        }
        return result;
    }

    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
            // Soft keyboard actions arrive with a null keyEvent and are matched by
            // IME_ACTION_DONE, while a hardware Enter is matched on its key-down only, so one
            // press clicks once. Returning true consumes every action, including ones that do not
            // click.
            if(id == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                mBtnComplete.performClick();
            }
            return true;
        }
    };

    private View.OnClickListener mOnContinue = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            isValidate();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The activity's focus list is cleared first, then these three views are registered, on
        // each resume.
        ArrayList<View> arrId = new ArrayList<>();
        arrId.add(mRCode);
        arrId.add(mRIdentity);
        arrId.add(mBtnComplete);
        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrId);
        // The null check covers a resume reached before the views were bound.
        if (mEtCode != null) {
            mEtCode.requestFocus();
            mAct.showKeyBoard(mEtCode);
        }

    }
}
