/*
 * Collects a new email or phone number in a single field and submits it as a change request, with
 * a boolean argument choosing the mode. initView reads the mode; init binds views, applies the
 * service-type visibility rule, then the mode-specific texts. listener wires the Enter key, the
 * continue button and the input row, and all submissions go through onUpdate. onUpdate proceeds
 * only if isValidate accepts the trimmed text, which is kept in mPhoneNumber for the request and
 * its callbacks. A successful response opens SDKConfirmUpdateMailPhoneFragment with the server
 * data, a mode flag and the value; a failure shows the server message.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;

public class SDKUpdatePhoneNumberFragment extends FragmentBase {

    /**
     * Email mode when true, phone mode when false; set from the arguments in initView and read by
     * init and isValidate.
     */
    private boolean mMailOrPhone = false;
    /**
     * Store instance variables
     */
    private EditText mEtPhoneNumber;
    private ImageView mBtnClearPhoneNumber;
    private TextView mBtnContinue;
    /**
     * Value saved by isValidate after trimming; the request and the confirmation bundle use it
     * instead of the live field text.
     */
    private String mPhoneNumber;
    private RelativeLayout mRPhone;
    private ImageView mLogoEditText;
    private TextView mTvTitle, mTvTitle1, mTvMessage, mTvMessage1, mTvMessage2;


    // khai bao, tu dong fall vao luong input phone.
    private View.OnClickListener mOnFocus = new View.OnClickListener() {
        // A tap on the row around the field focuses the field and asks the activity to bring up
        // the keyboard.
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
            // With && grouping before ||, Search and Done submit on their own, while a key event
            // submits only when it is a non-null Enter press on ACTION_DOWN.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || event != null
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                onUpdate();
            }
            // Always true, so the action counts as handled even when no submit happened, for
            // example on IME_ACTION_NEXT.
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
        return R.layout.update_phone_number_fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // An absent key reads as false and gives phone mode, but getArguments must not be null.
        mMailOrPhone = getArguments().getBoolean("send email or phone number");

        // Order matters: listener uses view fields that only init assigns.
        init();
        listener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hands the field and the continue button, in that order, to the HomeActivity focus list
        // after clearing the old one; a host of any other type fails the cast.
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mEtPhoneNumber);
        arrView.add(mBtnContinue);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);
        mEtPhoneNumber.requestFocus();

        // Self back button
        mAct.showBackButton();
        // Registered on every resume; pressing back pops this fragment from the back stack.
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

        // ZenID service hides the extra title and messages
        if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.ZENID) {
            mTvMessage.setVisibility(View.GONE);
            mTvMessage1.setVisibility(View.GONE);
            mTvMessage2.setVisibility(View.GONE);
            mTvTitle1.setVisibility(View.GONE);
        } else {
            // Any other service type shows them. The email-or-phone branch at the end of init sets
            // these same four views again, and because it runs later its choice is what appears.
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage1.setVisibility(View.VISIBLE);
            mTvMessage2.setVisibility(View.VISIBLE);
            mTvTitle1.setVisibility(View.VISIBLE);
        }

        // Focus goes to the scroll view only when no child takes it, and touching it requests
        // focus so a tap outside the field pulls focus off it; returning false keeps scrolling
        // working.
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

        // Deferred with post so focusing and showing the keyboard happen once the field is
        // attached.
        mEtPhoneNumber.post(new Runnable() {
            public void run() {
                mEtPhoneNumber.requestFocusFromTouch();
                InputMethodManager lManager = (InputMethodManager) mAct
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(mEtPhoneNumber, 0);
            }
        });

        // Email mode uses the email title, hint and icon and hides the extra title and messages;
        // phone mode restores them with phone texts.
        if (mMailOrPhone) {
            mTvTitle.setText(getString(R.string.update_email));
            mEtPhoneNumber.setHint(getString(R.string.input_email_hint));
            mLogoEditText.setImageResource(R.drawable.email_logo);
            mTvTitle1.setVisibility(View.GONE);
            mTvMessage.setVisibility(View.GONE);
            mTvMessage1.setVisibility(View.GONE);
            mTvMessage2.setVisibility(View.GONE);
        } else {
            mTvTitle.setText(getString(R.string.update_phone_number));
            mEtPhoneNumber.setHint(getString(R.string.vg_input_phone));
            mLogoEditText.setImageResource(R.drawable.ic_phone_edittext);
            mTvTitle1.setVisibility(View.VISIBLE);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvMessage1.setVisibility(View.VISIBLE);
            mTvMessage2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Send request change phone number or email
     */
    private void onUpdate() {
        // Validation failures stop here; isValidate has already shown its toast and scheduled
        // refocusing.
        if (isValidate()) {
            // The value is written to the error log under the tag mPhoneNumber before the request.
            Log.e("mPhoneNumber", mPhoneNumber);
            // The branch depends on the text, not the mode flag: anything VegaUtil.isPhone rejects
            // is sent as an email change, and accepted phone numbers go to doChangePhone.
            if (!VegaUtil.isPhone(mPhoneNumber)) {
                mAct.showLoadingActivity();
                // The current account's identity card is sent along with the value, so
                // SDKSingleton needs a non-null account here.
                SDKRequest.doChangeEmail(mPhoneNumber, SDKSingleton.getInstance().mAccount.mIdentity_Card,
                        new OnRequestListener<String>() {
                            @Override
                            public void onResult(boolean isSuccess, int code, String message, String data) {
                                // Hidden first so the loading view closes whatever the outcome.
                                mAct.hideLoadingActivity();

                                if (isSuccess) {
                                    Bundle bundle = new Bundle();
                                    // The confirmation screen receives the server data as message,
                                    // true to mark an email change, and the submitted value.
                                    bundle.putString("message", data);
                                    bundle.putBoolean("send email or phone number", true);
                                    bundle.putString("confirm update email or phone", mPhoneNumber);
                                    showFragment(new SDKConfirmUpdateMailPhoneFragment(), bundle);
                                } else {
                                    // The server message is shown and the screen stays open for
                                    // another attempt.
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
                                    // False tells the confirmation screen this was a phone change;
                                    // the other two entries match the email branch.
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
        // Surrounding spaces are dropped, so " 12345 " becomes "12345" and a field holding only
        // spaces is treated as empty.
        mPhoneNumber = mEtPhoneNumber.getText().toString().trim();
        // Emptiness is tested before format in both modes, so an empty value gets the empty-value
        // toast rather than a format error.
        if (mMailOrPhone) {
            if (mPhoneNumber.isEmpty()) {
                // 300 ms later the field regains focus from touch and the keyboard is requested,
                // letting the user fix the entry right away. Each later failure does the same.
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
            // Phone mode mirrors email mode: the empty check first, then VegaUtil.isPhone for the
            // format.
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
        // Only a value that passed both checks for the current mode gets here, and it is already
        // stored in mPhoneNumber.
        return true;
    }
}
