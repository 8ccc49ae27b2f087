/*
 * Lets a signed-in user enter a new email address or phone number and submit it for change. The
 * verify type in SDKSingleton controls the title, icon, hint, prefilled value and validation rule.
 * When there is no account, the fragment goes to the login fragment instead. On Continue or the
 * keyboard's Done/Enter, the fragment validates the trimmed input. It then sends a change-email or
 * change-phone request, chosen by whether the input parses as an email, and on success opens
 * SDKConfirmUpdateMailPhoneFragment with the submitted value.
 */
package com.mimenix.sdk.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.mimenix.sdk.control.ServiceOTT;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKUpdateEmailOrPhoneFragment extends FragmentBase {
    private TextView mTvTitle;


    private ImageView mImgLogo, mBtnClearText;
    private EditText mEtEmailOrPhone;
    /**
     * Trimmed field text, written by isValidate on every check and read by onUpdate only after
     * isValidate returns true.
     */
    private String mEmailOrPhone;
    private TextView mBtnContinue;
    private RelativeLayout mREmailOrPhone;

    /**
     * Copy of the validated input that the request callbacks put into the confirm bundle; it holds
     * an email as well as a phone number, depending on the branch taken.
     */
    private String mPhoneNumber;

    @Override
    protected int getLayoutId() {
        return R.layout.vegaid_update_email_or_phone_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        listener();
    }

    private void listener() {
        mEtEmailOrPhone.setOnEditorActionListener(mOnEnterListener);
        mBtnContinue.setOnClickListener(mOnUpdateListener);
    }

    /**
     * Returns true for every editor action, so all actions are reported as handled; only Done or
     * an Enter key-down triggers a submit.
     */
    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done action or Enter key submits the form
            if(actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Going through performClick runs the same onUpdate path as a tap, so keyboard
                // submit and button submit validate and send identically.
                mBtnContinue.performClick();
            }
            return true;
        }
    };

    private View.OnClickListener mOnUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onUpdate();
        }
    };

    private void initView() {
        // Skips binding when the fragment is detached or the host activity reference is unset;
        // onResume null-checks the field for this reason.
        if (!isAdded() || mAct == null) {
            return;
        }
        mTvTitle = (TextView) root.findViewById(R.id.update_title);
        mBtnClearText = (ImageView) root.findViewById(R.id.clear_phone_number);
        mImgLogo = (ImageView) root.findViewById(R.id.update_logo);
        mBtnContinue = (TextView) root.findViewById(R.id.btn_complete);
        mEtEmailOrPhone = (EditText) root.findViewById(R.id.et_phone_number);
        mREmailOrPhone = (RelativeLayout) root.findViewById(R.id.relative_phone);

        mAct.setVisibility(mEtEmailOrPhone, mBtnClearText);

        // Prefill reads the account held in SDKSingleton. If the verify type is none of the three
        // handled values, title, icon and hint keep their layout defaults.
        if (SDKSingleton.getInstance().mAccount != null) {
            String email = SDKSingleton.getInstance().mAccount.mEmail;
            String phone = SDKSingleton.getInstance().mAccount.mMobile;
            SDKHelper.VegaIDVerifyType type = SDKSingleton.getInstance().mVerifyType;
            if (type == SDKHelper.VegaIDVerifyType.PHONE) {
                mTvTitle.setText(getString(R.string.confirm_update_phone_title));
                mImgLogo.setImageResource(R.drawable.ic_phone_edittext);
                mEtEmailOrPhone.setHint(getString(R.string.input_phone_hint));
                if (!phone.isEmpty()) {
                    mEtEmailOrPhone.setText(phone);
                }
            } else if (type == SDKHelper.VegaIDVerifyType.EMAIL) {
                mTvTitle.setText(getString(R.string.confirm_update_mail_title));
                mImgLogo.setImageResource(R.drawable.email_logo);
                mEtEmailOrPhone.setHint(R.string.input_email_hint);
                if (!email.isEmpty()) {
                    mEtEmailOrPhone.setText(email);
                }
            } else if (type == SDKHelper.VegaIDVerifyType.EMAIL_OR_PHONE) {
                mTvTitle.setText(getString(R.string.update_phone_or_mail_title));
                mImgLogo.setImageResource(R.drawable.email_logo);
                mEtEmailOrPhone.setHint(R.string.input_phone_or_email_hint);
                if (!phone.isEmpty()) {
                    mEtEmailOrPhone.setText(phone);
                    mImgLogo.setImageResource(R.drawable.ic_phone_edittext);
                } else if (!email.isEmpty()) {
                    mEtEmailOrPhone.setText(email);
                    mImgLogo.setImageResource(R.drawable.email_logo);
                } else {
                    mImgLogo.setImageResource(R.drawable.email_logo);
                }
            }
        } else {
            // With no account, either service branch replaces this screen with SDKLoginFragment
            // via showFragmentClearCache; the delayed focus below is still posted.
            if (SDKSingleton.getInstance().mServiceOTT == ServiceOTT.NHAC) {
                showFragmentClearCache(new SDKLoginFragment(), null);
            } else {
                showFragmentClearCache(new SDKLoginFragment(), null);
            }
        }
        // Focus and keyboard are deferred by 300 ms through the container view's queue rather than
        // requested immediately.
        mREmailOrPhone.postDelayed(new Runnable() {
            @Override
            public void run() {
                mEtEmailOrPhone.requestFocus();
                mAct.showKeyBoard(mEtEmailOrPhone);
            }
        }, 300L);
    }

    private void onUpdate() {
        if (isValidate()) {
            mPhoneNumber = mEmailOrPhone;
            if (VegaUtil.isEmail(mPhoneNumber)) {
                // The loading indicator is shown before the request, and each callback hides it
                // first, whether the request succeeded or failed.
                mAct.showLoadingActivity();
                SDKRequest.doChangeEmail(mPhoneNumber, SDKSingleton.getInstance().mAccount.mIdentity_Card, new OnRequestListener<String>() {
                    @Override
                    public void onResult(boolean isSuccess, int code, String message, String data) {
                        mAct.hideLoadingActivity();
                        if (isSuccess) {
                            Bundle bundle = new Bundle();
                            // On success the server's data string, an email flag of true and the
                            // submitted value are handed to the confirm screen; on failure the
                            // server message is toasted and the user stays here.
                            bundle.putString("message", data);
                            bundle.putBoolean("send email or phone number", true);
                            bundle.putString("confirm update email or phone", mPhoneNumber);
                            showFragment(new SDKConfirmUpdateMailPhoneFragment(), bundle);
                        } else {
                            mAct.showToast(message);
                        }
                    }
                });
            } else {
                mAct.showLoadingActivity();
                SDKRequest.doChangePhone(mPhoneNumber, SDKSingleton.getInstance().mAccount.mIdentity_Card, new OnRequestListener<String>() {

                    @Override
                    public void onResult(boolean isSuccess, int code, String message, String data) {
                        mAct.hideLoadingActivity();
                        if (isSuccess) {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", data);
                            // Same bundle keys as the email branch, with the flag false to mark a
                            // phone change.
                            bundle.putBoolean("send email or phone number", false);
                            bundle.putString("confirm update email or phone", mPhoneNumber);
                            showFragment(new SDKConfirmUpdateMailPhoneFragment(), bundle);
                        } else {
                            mAct.showToast(message);
                        }
                    }
                });
            }
        }
    }

    /**
     * Checks emptiness first, then format, for the current verify type. Each failure shows a
     * type-specific toast, refocuses the field after 300 ms and returns false. An unhandled type
     * skips all checks and returns true.
     */
    private boolean isValidate() {
        mEmailOrPhone = mEtEmailOrPhone.getText().toString().trim();
        SDKHelper.VegaIDVerifyType type = SDKSingleton.getInstance().mVerifyType;
        if (type == SDKHelper.VegaIDVerifyType.PHONE) {
            if (mEmailOrPhone.isEmpty()) {
                mAct.showToast(getString(R.string.phone_empty));
                this.mREmailOrPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtEmailOrPhone.requestFocus();
                        mAct.showKeyBoard(mEtEmailOrPhone);
                    }
                }, 300L);
                return false;
            } else if (!VegaUtil.isPhone(mEmailOrPhone)) {
                mAct.showToast(getString(R.string.error_phone_format));
                this.mREmailOrPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtEmailOrPhone.requestFocus();
                        mAct.showKeyBoard(mEtEmailOrPhone);
                    }
                }, 300L);
                return false;
            }
        } else if (type == SDKHelper.VegaIDVerifyType.EMAIL) {
            if (mEmailOrPhone.isEmpty()) {
                mAct.showToast(getString(R.string.email_empty));
                this.mREmailOrPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtEmailOrPhone.requestFocus();
                        mAct.showKeyBoard(mEtEmailOrPhone);
                    }
                }, 300L);
                return false;
            } else if (!VegaUtil.isEmail(mEmailOrPhone)) {
                mAct.showToast(getString(R.string.error_mail_format));
                this.mREmailOrPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtEmailOrPhone.requestFocus();
                        mAct.showKeyBoard(mEtEmailOrPhone);
                    }
                }, 300L);
                return false;
            }
        } else if (type == SDKHelper.VegaIDVerifyType.EMAIL_OR_PHONE) {
            if (mEmailOrPhone.isEmpty()) {
                mAct.showToast(getString(R.string.email_phone_empty));
                this.mREmailOrPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtEmailOrPhone.requestFocus();
                        mAct.showKeyBoard(mEtEmailOrPhone);
                    }
                }, 300L);
                return false;
            } else if (!VegaUtil.isPhone(mEmailOrPhone) && !VegaUtil.isEmail(mEmailOrPhone)) {
                mAct.showToast(getString(R.string.mail_phone_format_error));
                this.mREmailOrPhone.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtEmailOrPhone.requestFocus();
                        mAct.showKeyBoard(mEtEmailOrPhone);
                    }
                }, 300L);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field container and Continue button replace any earlier focus list on the host. The
        // casts assume the host is HomeActivity.
        ArrayList<View> arrId = new ArrayList<>();
        arrId.add(mREmailOrPhone);
        arrId.add(mBtnContinue);
        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrId);
        // The field can be unbound when initView returned early, hence the null check before
        // refocusing on every resume.
        if (mEtEmailOrPhone != null && mAct != null) {
            mEtEmailOrPhone.requestFocus();
            mAct.showKeyBoard(mEtEmailOrPhone);
        }
    }
}
