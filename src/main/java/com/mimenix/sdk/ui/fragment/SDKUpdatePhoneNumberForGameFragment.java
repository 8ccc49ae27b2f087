/*
 * Shows one input that takes either a new email or a new phone number, chosen by a boolean
 * argument, and asks the server to change it. initView reads the mode. init binds the views and
 * sets the texts, hint and icon, and decides which explanation views are visible. listener then
 * wires the Enter key, the continue button and the surrounding row. Enter and continue both go
 * through onUpdate, which first runs isValidate. isValidate stores the trimmed text in
 * mPhoneNumber, which onUpdate and the request callbacks read afterwards. On success the next
 * screen is SDKConfirmUpdateMailPhoneFragment; on failure a toast shows the server message.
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
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKUpdatePhoneNumberForGameFragment extends FragmentBase {

    /**
     * True means email mode and false means phone mode. It is set once in initView from the
     * arguments and read by init for the layout and by isValidate for the checks.
     */
    private boolean mMailOrPhone = false;
    /**
     * Store instance variables
     */
    private EditText mEtPhoneNumber;
    private ImageView mBtnClearPhoneNumber;
    private TextView mBtnContinue, tvInformationForeign;
    /**
     * Trimmed field text saved by isValidate; onUpdate and the request callbacks send and forward
     * this value instead of rereading the field.
     */
    private String mPhoneNumber;
    private RelativeLayout mRPhone;
    private ImageView mLogoEditText;
    private TextView mTvTitle, mTvTitle1, mTvMessage, mTvMessage1, mTvMessage2;


    // khai bao, tu dong fall vao luong input phone.
    private View.OnClickListener mOnFocus = new View.OnClickListener() {
        // Tapping anywhere on the input row moves focus into the field and asks the activity to
        // show the keyboard for it.
        @Override
        public void onClick(View view) {
            mEtPhoneNumber.requestFocus();
            mAct.showKeyBoard(mEtPhoneNumber);
        }
    };

    /**
     * Dispatch event to execute when pressing enter
     */
    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Because && binds tighter than ||, the key test is one group. Search or Done actions
            // submit, and so does an Enter key on ACTION_DOWN with a non-null event. For example,
            // IME_ACTION_NEXT with a null event submits nothing.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                onUpdate();
            }
            // True is returned in every case, so the editor's own handling of the action is
            // consumed even when nothing is submitted.
            return true;
        }
    };

    /**
     * Request update phone or email
     */
    private View.OnClickListener mOnContinueListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onUpdate();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.update_phone_number_fragment_for_game;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // A missing key reads as false, which gives phone mode; the arguments bundle itself must
        // be set before this fragment is shown.
        mMailOrPhone = getArguments().getBoolean("send email or phone number");

        // init must run first, since listener attaches to views that init looks up.
        init();
        listener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The field and then the continue button become the host activity's focus list, after the
        // previous list is cleared. The casts require the host to be a HomeActivity.
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mEtPhoneNumber);
        arrView.add(mBtnContinue);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);
        mEtPhoneNumber.requestFocus();

        // Self back button
        mAct.showBackButton();
        // The back listener is set again on each resume and simply pops this screen off the
        // fragment back stack.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * The function use to set listener
     */
    private void listener() {
        mEtPhoneNumber.setOnEditorActionListener(mOnEnterListener);
        mBtnContinue.setOnClickListener(mOnContinueListener);
        mRPhone.setOnClickListener(mOnFocus);
    }

    /**
     * Attach view to data class
     */
    private void init() {
        tvInformationForeign = root.findViewById(R.id.tv_information_foreign);
        mRPhone = root.findViewById(R.id.relative_phone);
        mLogoEditText = root.findViewById(R.id.username_logo);
        mTvTitle1 = root.findViewById(R.id.update_title1);
        mTvTitle = root.findViewById(R.id.update_title);
        mTvMessage = root.findViewById(R.id.update_message);
        mTvMessage1 = root.findViewById(R.id.update_message1);
        mTvMessage2 = root.findViewById(R.id.update_message2);
        mEtPhoneNumber = root.findViewById(R.id.et_phone_number);
        mBtnClearPhoneNumber = root.findViewById(R.id.clear_phone_number);
        mBtnContinue = root.findViewById(R.id.btn_update_phone_continue);

        mAct.setVisibility(mEtPhoneNumber, mBtnClearPhoneNumber);

        // The scroll view takes focus only after its children decline it, and a touch on it
        // requests focus, so tapping outside the field draws focus away. Returning false lets the
        // touch still scroll.
        ScrollView mScrollView = root.findViewById(R.id.scrollview);
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        // Posted so focus and the soft keyboard are requested after the current pass, once the
        // field is attached to a window.
        mEtPhoneNumber.post(new Runnable() {
            public void run() {
                mEtPhoneNumber.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) mAct
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEtPhoneNumber, 0);
            }
        });

        // Email mode swaps the title, hint and icon and hides the extra title, the three messages
        // and the foreign-information text; phone mode shows all of them.
        if (mMailOrPhone) {
            mTvTitle.setText(getString(R.string.update_email));
            mEtPhoneNumber.setHint(getString(R.string.input_email_hint));
            mLogoEditText.setImageResource(R.drawable.email_logo);
            mTvTitle1.setVisibility(View.GONE);
            mTvMessage.setVisibility(View.GONE);
            mTvMessage1.setVisibility(View.GONE);
            mTvMessage2.setVisibility(View.GONE);
            tvInformationForeign.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(getString(R.string.update_phone_number));
            mEtPhoneNumber.setHint(getString(R.string.vg_input_phone));
            mLogoEditText.setImageResource(R.drawable.ic_phone_edittext);
            mTvTitle1.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage1.setVisibility(View.VISIBLE);
            mTvMessage2.setVisibility(View.VISIBLE);
            tvInformationForeign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Send request change phone number or email
     */
    private void onUpdate() {
        // Nothing is sent when validation fails, because isValidate has already shown the toast
        // and queued refocusing.
        if (isValidate()) {
            // The request type follows the text itself, not mMailOrPhone. A validated value that
            // VegaUtil.isEmail accepts goes to doChangeEmail, and anything else goes to
            // doChangePhone.
            if (VegaUtil.isEmail(mPhoneNumber)) {
                mAct.showLoadingActivity();
                // The current account's identity card goes along with the new value, so
                // SDKSingleton must hold a non-null account at this point.
                SDKRequest.doChangeEmail(mPhoneNumber, SDKSingleton.getInstance().mAccount.mIdentity_Card,
                        new OnRequestListener<String>() {
                            @Override
                            public void onResult(boolean isSuccess, int code, String message, String data) {
                                // The loading view is hidden before the branch so it goes away on
                                // both success and failure.
                                mAct.hideLoadingActivity();

                                if (isSuccess) {
                                    Bundle bundle = new Bundle();
                                    // These three keys are what the confirmation screen receives:
                                    // the server data as message, true for email, and the
                                    // submitted address.
                                    bundle.putString("message", data);
                                    bundle.putBoolean("send email or phone number", true);
                                    bundle.putString("confirm update email or phone", mPhoneNumber);
                                    showFragment(new SDKConfirmUpdateMailPhoneFragment(), bundle);
                                } else {
                                    // On failure the server's message is shown and the user stays
                                    // here to edit and retry.
                                    mAct.showToast(message);
                                }
                            }
                        });
            } else {
                mAct.showLoadingActivity();
                SDKRequest.doChangePhone(mPhoneNumber, SDKSingleton.getInstance().mAccount.mIdentity_Card,
                        new OnRequestListener<String>() {
                            @Override
                            public void onResult(boolean isSuccess, int code, String message, String data) {
                                mAct.hideLoadingActivity();

                                if (isSuccess) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("message", data);
                                    // Same bundle as the email branch, except that false marks
                                    // this as a phone change.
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
     * The function use to check valid phone number or email input
     */
    private boolean isValidate() {
        // Trimming means " 12345 " is checked and sent as "12345", and input made only of spaces
        // counts as empty.
        mPhoneNumber = mEtPhoneNumber.getText().toString().trim();
        // Each mode checks emptiness before format, so blank input gets its own message and the
        // format check never sees an empty string.
        if (mMailOrPhone) {
            if (mPhoneNumber.isEmpty()) {
                // After 300 ms the field retakes focus from touch and the keyboard is asked to
                // show, so the user can correct the value at once. The same step repeats for each
                // failure below.
                mEtPhoneNumber.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtPhoneNumber.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager) mAct
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(mEtPhoneNumber, 0);
                    }
                }, 300);
                mAct.showToast(getString(R.string.email_empty));
                return false;
            }
            if (!VegaUtil.isEmail(mPhoneNumber)) {
                mEtPhoneNumber.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtPhoneNumber.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager) mAct
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(mEtPhoneNumber, 0);
                    }
                }, 300);
                mAct.showToast(getString(R.string.error_mail_format));
                return false;
            }
        } else {
            // Phone mode follows the same order: an empty check with its own message, then
            // VegaUtil.isPhone for the format.
            if (mPhoneNumber.isEmpty()) {
                mEtPhoneNumber.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtPhoneNumber.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager) mAct
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(mEtPhoneNumber, 0);
                    }
                }, 300);
                mAct.showToast(getString(R.string.phone_empty));
                return false;
            }
            if (!VegaUtil.isPhone(mPhoneNumber)) {
                mEtPhoneNumber.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtPhoneNumber.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager) mAct
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(mEtPhoneNumber, 0);
                    }
                }, 300);
                mAct.showToast(getString(R.string.error_phone_format));
                return false;
            }
        }
        // Reached only when the value passed both checks for the current mode; mPhoneNumber then
        // holds it for onUpdate.
        return true;
    }
}
