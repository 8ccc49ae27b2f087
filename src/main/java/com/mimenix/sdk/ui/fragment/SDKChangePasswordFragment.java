/*
 * Changes the user's password from three fields: old, new and repeated new. init binds the views
 * and lets the scroll view take focus on touch; listener masks the fields, wires the row taps and
 * the keyboard submit, and schedules focus on the old password field. The update button and the
 * keyboard action both call onChange, which runs isValidate to copy the trimmed text into the
 * string fields and then sends hashed old and new values through SDKRequest.doChangePass. On
 * success the token-expired listener is told that the password changed and the hosting activity is
 * closed.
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
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKChangePasswordFragment extends FragmentBase {


    /**
     * Written only by isValidate and read by onChange straight after, so they always hold the
     * input that was last checked.
     */
    private String mNewPassword, mReNewPassword, mOldPassword;

    private EditText mEtNewPassword, mEtReNewPassword, mEtOldPassword;
    private TextView tvLogo;

    private ImageView mBtnClearTextNewPass, mBtnClearTextRePass, mBtnClearTextOldPass;
    private TextView mBtnUpdate;
    private ScrollView mScrollView;
    private RelativeLayout mROldPass, mRNewPass, mRRePass;


    @Override
    protected int getLayoutId() {
        return R.layout.native_fragment_change_password;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // init must come before listener, because listener uses the views that init looks up.
        init();
        listener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on every resume after the previous one is cleared, so HomeActivity's
        // focus set matches this screen again after returning from another fragment.
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mRNewPass);
        arrView.add(mROldPass);
        arrView.add(mRRePass);
        arrView.add(mBtnUpdate);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);

        // The back button and its handler are set on every resume, so the back handler pops this
        // fragment even after another screen replaced it.
        mAct.showBackButton();
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Focus and the keyboard go back to the old password field on every resume, not only the
        // first time.
        if (mEtOldPassword != null) {
            mEtOldPassword.requestFocus();
            mAct.showKeyBoard(mEtOldPassword);
        }

    }


    private void listener() {
        mBtnUpdate.setOnClickListener(mOnUpdateListener);
        // Only the repeat field submits from the keyboard, because it is the last field.
        mEtReNewPassword.setOnEditorActionListener(mOnEnterListener);

        mROldPass.setOnClickListener(onFocus(mEtOldPassword));
        mRNewPass.setOnClickListener(onFocus(mEtNewPassword));
        mRRePass.setOnClickListener(onFocus(mEtReNewPassword));

        // Each field gets the default typeface and a password mask, so typed characters are
        // hidden.
        mEtNewPassword.setTypeface(Typeface.DEFAULT);
        mEtNewPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtOldPassword.setTypeface(Typeface.DEFAULT);
        mEtOldPassword.setTransformationMethod(new PasswordTransformationMethod());
        mEtReNewPassword.setTypeface(Typeface.DEFAULT);
        mEtReNewPassword.setTransformationMethod(new PasswordTransformationMethod());

        // The host activity links each password field to its clear icon.
        mAct.setStatusPassword(mEtNewPassword, mBtnClearTextNewPass);
        mAct.setStatusPassword(mEtOldPassword, mBtnClearTextOldPass);
        mAct.setStatusPassword(mEtReNewPassword, mBtnClearTextRePass);

        // Posted on the field with a 300 ms delay, so focus and the keyboard are requested on the
        // UI thread after layout instead of during listener.
        mEtOldPassword.postDelayed(new Runnable() {

            public void run() {
                mEtOldPassword.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEtOldPassword, 0);
            }
        }, 300);
    }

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
     * Both the button and the keyboard submit go through onChange, so there is a single validation
     * and request path.
     */
    private View.OnClickListener mOnUpdateListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onChange();
        }
    };

    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // && binds tighter than ||, so the key branch needs a non-null Enter key-down event,
            // while the IME search and done actions match on their own.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                onChange();
            }
            // Returns true for every action, including ones that do not submit.
            return true;
        }
    };

    private void onChange() {
        if (isValidate()) {
            mAct.showLoadingActivity();
            // Old and new passwords are sent as VegaUtil.MD5 results, not as raw text; the repeat
            // field is only compared here and is never sent.
            SDKRequest.doChangePass(VegaUtil.MD5(mOldPassword), VegaUtil.MD5(mNewPassword), new OnRequestListener<String>() {
                @Override
                public void onResult(final boolean isSuccess, int code, final String message, String data) {
                    mAct.hideLoadingActivity();
                    mAct.showToast(message);
                    if (isSuccess) {
                        GaUtil.getInstant(getActivity()).sendEvent("UPDATE_PASS", "SUCCESS", message);
                        if (SDKSingleton.getInstance().onTokenExpiredListener != null) {
                            // If the host set a token-expired listener, it gets 0, the server
                            // message and the change-password type before the activity closes.
                            SDKSingleton.getInstance().onTokenExpiredListener.onToken(0, message, TypeRefreshToken.VGSDK_EXP_CHANGE_PASSWORD);
                        }
                        // finish closes the whole hosting activity, not only this fragment.
                        mAct.finish();
                    } else {
                        GaUtil.getInstant(getActivity()).sendEvent("UPDATE_PASS", "ERROR", message);
                    }
                }
            });
        }
    }

    /**
     * Rules run in a fixed order and stop at the first failure, which focuses the field at fault
     * and shows its toast. For example, old "abc" and new "abc12" fail the length rule (5 < 6), so
     * the rule on spaces and the repeat check never run.
     */
    private boolean isValidate() {
        boolean isValid = false;
        mOldPassword = mEtOldPassword.getText().toString().trim();
        mNewPassword = mEtNewPassword.getText().toString().trim();
        mReNewPassword = mEtReNewPassword.getText().toString().trim();

        if (mOldPassword.equals("")) {
            mEtOldPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtOldPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtOldPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.old_password_empty));
        } else if (mNewPassword.equals("")) {
            mEtNewPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtNewPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtNewPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.new_password_empty));
        } else if (mNewPassword.length() < 6 || mNewPassword.length() > 50) {
            mEtNewPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtNewPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtNewPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.pass_6_to_16));

        } else if (mNewPassword.split(" ").length > 1) {
            mEtNewPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtNewPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtNewPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.pass_has_space));
        } else if (mNewPassword.equals(mOldPassword)) {
            mEtNewPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtNewPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtNewPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.old_same_new_pass));
        } else if (mReNewPassword.equals("")) {
            mEtReNewPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtReNewPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtReNewPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.renew_password_empty));
        } else if (!mReNewPassword.equals(mNewPassword)) {
            mEtNewPassword.postDelayed(new Runnable() {

                public void run() {
                    mEtNewPassword.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtNewPassword, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.password_not_same));
        } else {
            isValid = true;
        }
        return isValid;
    }



    private void init() {

        mROldPass = (RelativeLayout) root.findViewById(R.id.relative_old_pass);
        mRNewPass = (RelativeLayout) root.findViewById(R.id.relative_new_pass);
        mRRePass = (RelativeLayout) root.findViewById(R.id.relative_re_pass);

        mScrollView = (ScrollView) root.findViewById(R.id.scrollview);
        mEtOldPassword = (EditText) root.findViewById(R.id.et_old_password);
        mEtNewPassword = (EditText) root.findViewById(R.id.et_new_password);
        mEtReNewPassword = (EditText) root.findViewById(R.id.et_re_new_password);
        mBtnUpdate = (TextView) root.findViewById(R.id.btn_update_password);
        mBtnClearTextNewPass = (ImageView) root.findViewById(R.id.clear_text_new_pass);
        mBtnClearTextOldPass = (ImageView) root.findViewById(R.id.clear_text_old_pass);
        mBtnClearTextRePass = (ImageView) root.findViewById(R.id.clear_text_repass_new);

        // FOCUS_BEFORE_DESCENDANTS and focusable-in-touch-mode let the scroll view itself take
        // focus, so a tap on empty space pulls focus off the fields; returning false from the
        // touch listener still lets the scroll view handle the touch and scroll.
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

    }



}
