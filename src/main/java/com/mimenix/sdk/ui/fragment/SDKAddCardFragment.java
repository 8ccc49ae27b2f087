/*
 * Lets a signed-in user enter identity card details (number, issue date and place) once, and shows
 * them read-only after they are set. initView reads the optional arguments and shows the back
 * button, then init binds the views and picks editable or read-only mode from the shared account
 * in SDKSingleton, and listener wires the clicks. The update click runs isValidate, which copies
 * the trimmed field text into mCode, mDate and mLocation, and the request then sends those values.
 * On success the three identity values returned by the server overwrite the singleton's account,
 * any account-info listener is told, and the account controller fragment is shown.
 */
package com.mimenix.sdk.ui.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.SDKUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class SDKAddCardFragment extends FragmentBase {

    /**
     * mCode, mDate and mLocation are written only by isValidate and read by the update request
     * straight after, so they always hold the last input that passed validation; mFlag,
     * mMobileOrMail and birthday come from the arguments bundle.
     */
    private String mCode, mLocation, mDate, mMobileOrMail, birthday, mHoline, mFlag;
    private TextView mEtCardDate, mBtnUpdate, mTvTitle, mBtnCmtSupport;
    private EditText mEtCardCode, mEtCardLocation;
    private RelativeLayout mRCmtDate, mRCmtAddress, mRCmtCode;
    private LinearLayout mTvMessage;
    private ImageView mBtnClearTextCmt, mBtnClearTextAddress;
    private TextView tvLogo;
    private DatePickerDialog mDialogDate;
    /**
     * mDateFormatter and newCalendar are rebuilt on every showCalendar call, and the date-set
     * callback reads mDateFormatter, so it always uses the formatter of the latest dialog.
     */
    private SimpleDateFormat mDateFormatter;
    private Calendar newCalendar;

    @Override
    protected int getLayoutId() {
        return R.layout.native_fragment_add_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments are optional; with no bundle the three fields stay null.
        if (getArguments() != null) {
            mFlag = getArguments().getString("Change username");
            mMobileOrMail = getArguments().getString("send email or phone number");
            birthday = getArguments().getString("birthday");
        }

        mAct.showBackButton();
        // init must run before listener, because listener attaches handlers to views that init
        // looks up; the other way round those fields would still be null.
        init();
        listener();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on each resume after HomeActivity's previous list is cleared, so
        // coming back from another fragment restores this screen's set: the code and address rows
        // and the update button, but not the date row.
        ArrayList<View> arrView = new ArrayList<>();
        arrView.add(mRCmtCode);
        arrView.add(mRCmtAddress);
        arrView.add(mBtnUpdate);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);

        // The back handler is attached in onResume rather than initView, so it is set again each
        // time the fragment returns to the front.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    private void listener() {
        // The date field is a TextView that is filled only through the picker, so a date cannot be
        // typed in free form.
        mEtCardDate.setOnClickListener(mOnShowCalendar);
        mBtnUpdate.setOnClickListener(mOnUpdateCardListener);
        // Only the last field, location, submits from the keyboard.
        mEtCardLocation.setOnEditorActionListener(mOnEnterListener);

        // Tapping the bordered row around a field focuses its EditText and opens the keyboard,
        // which gives a larger touch target than the field alone.
        mRCmtCode.setOnClickListener(onFocusEditText(mEtCardCode));
        mRCmtAddress.setOnClickListener(onFocusEditText(mEtCardLocation));
    }

    private void init() {
        mRCmtCode = (RelativeLayout) root.findViewById(R.id.relative_cmt_code);
        mRCmtAddress = (RelativeLayout) root.findViewById(R.id.relative_cmt_address);
        mRCmtDate = (RelativeLayout) root.findViewById(R.id.relative_cmt_date);
        mTvTitle = (TextView) root.findViewById(R.id.cmt_title);
        mTvMessage = (LinearLayout) root.findViewById(R.id.cmt_message);
        mBtnCmtSupport = (TextView) root.findViewById(R.id.cmt_support);

        mEtCardDate = (TextView) root.findViewById(R.id.et_card_date);
        mEtCardCode = (EditText) root.findViewById(R.id.et_card_code);
        mEtCardLocation = (EditText) root.findViewById(R.id.et_card_location);
        mBtnUpdate = (TextView) root.findViewById(R.id.btn_update_card);
        mBtnClearTextCmt = (ImageView) root.findViewById(R.id.clear_text_cmt);
        mBtnClearTextAddress = (ImageView) root.findViewById(R.id.clear_text_address);


        // No identity card on file yet: let the user enter one, otherwise show it read-only
        if (SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("-6969696969")
                || SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("")) {
            // Editable mode is chosen when either check above matches; the else branch runs only
            // when a stored card number is neither of those two values.
            mRCmtCode.setBackgroundResource(R.drawable.vg_border_edittext);
            mRCmtDate.setBackgroundResource(R.drawable.vg_border_edittext);
            mRCmtAddress.setBackgroundResource(R.drawable.vg_border_edittext);
            mTvMessage.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            mBtnUpdate.setVisibility(View.VISIBLE);
            mEtCardCode.setEnabled(true);
            mEtCardDate.setEnabled(true);
            mEtCardLocation.setEnabled(true);

            // The host activity pairs each field with its clear icon here; in read-only mode those
            // icons are hidden directly instead.
            mAct.setVisibility(mEtCardCode, mBtnClearTextCmt);
            mAct.setVisibility(mEtCardLocation, mBtnClearTextAddress);

            // Focus and the keyboard are requested 300 ms later, posted on the field so the
            // Runnable runs on the UI thread after the pending layout work, not during init.
            mEtCardCode.postDelayed(new Runnable() {

                public void run() {
                    mEtCardCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCardCode, 0);
                }
            }, 300);

        } else {
            mRCmtCode.setBackgroundResource(R.drawable.bg_enable_true);
            mRCmtDate.setBackgroundResource(R.drawable.bg_enable_true);
            mRCmtAddress.setBackgroundResource(R.drawable.bg_enable_true);
            mTvMessage.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            // Stored values pass through SDKUtil display helpers, and the same helper with
            // argument 2 is used for both the card number and the location.
            mEtCardCode.setText(SDKUtil.showPhoneNumber(SDKSingleton.getInstance().mAccount.mIdentity_Card, 2));
            mEtCardDate.setText(SDKUtil.showDate(SDKSingleton.getInstance().mAccount.mIdentity_card_date));
            mEtCardLocation.setText(SDKUtil.showPhoneNumber(SDKSingleton.getInstance().mAccount.mIdentity_card_loc, 2));
            mEtCardCode.setTextColor(getResources().getColor(R.color.black_fake));
            mEtCardLocation.setTextColor(getResources().getColor(R.color.black_fake));
            mEtCardDate.setTextColor(getResources().getColor(R.color.black_fake));
            // With the fields disabled and the update button and clear icons hidden, the screen
            // only displays the stored card.
            mEtCardCode.setEnabled(false);
            mEtCardDate.setEnabled(false);
            mEtCardLocation.setEnabled(false);

            mBtnClearTextCmt.setVisibility(View.GONE);
            mBtnClearTextAddress.setVisibility(View.GONE);
            mBtnUpdate.setVisibility(View.GONE);

        }

    }
    /**
     * Builds a separate listener for each field, so each row focuses its own EditText; et is final
     * so the anonymous class can capture it.
     */
    private View.OnClickListener onFocusEditText(final EditText et) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.requestFocus();
                mAct.showKeyBoard(et);
            }
        };
    }
    private View.OnClickListener mOnShowCalendar = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showCalendar();
        }
    };
    private TextView.OnEditorActionListener mOnEnterListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // && binds tighter than ||, so the key branch needs a non-null event that is an Enter
            // key-down, while the IME search and done actions match whatever the event is.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
                    || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // performClick reuses the update button's listener, so a keyboard submit goes
                // through the same validation and request.
                mBtnUpdate.performClick();
            }
            // Returns true for every action, including ones that do not submit, so the field
            // consumes all of them.
            return true;
        }
    };
    private View.OnClickListener mOnUpdateCardListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Besides checking the input, isValidate fills mCode, mDate and mLocation, which the
            // request below sends.
            if (isValidate()) {
                mAct.showLoadingActivity();
                SDKRequest.doUpdateIdentityCard(mCode, mDate, mLocation, new OnRequestListener<String>() {
                    @Override
                    public void onResult(final boolean isSuccess, int code, final String message, String data) {
                        // The loading view is hidden and the server message is toasted on both
                        // outcomes, before the branch.
                        mAct.hideLoadingActivity();
                        mAct.showToast(message);

                        if (isSuccess) {
                            GaUtil.getInstant(getActivity()).sendEvent("CMT", "SUCCESS", message);
                            // Only the three identity fields are copied from the parsed response
                            // into the shared account; every other field of the returned account
                            // is ignored.
                            VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
                            SDKSingleton.getInstance().mAccount.mIdentity_Card = account.mIdentity_Card;
                            SDKSingleton.getInstance().mAccount.mIdentity_card_date = account.mIdentity_card_date;
                            SDKSingleton.getInstance().mAccount.mIdentity_card_loc = account.mIdentity_card_loc;
                            // The account-info listener is optional, so it is only called when one
                            // is set, and it receives the updated shared account object.
                            if (SDKSingleton.getInstance().onShowAccountInfoListener != null) {
                                SDKSingleton.getInstance().onShowAccountInfoListener.onChanged(message, SDKSingleton.getInstance().mAccount, SDKHelper.VegaIDUpdateAccountType.UPDATE_IDENTITY);
                            }

                            // Only the success path leaves this screen; on error the user stays
                            // here with the input intact and can try again.
                            showFragmentClearCache(new SDKAccountControllerFragment(), null);
                        } else {
                            GaUtil.getInstant(getActivity()).sendEvent("CMT", "ERROR", message);
                        }
                    }
                });
            }
        }
    };

    /**
     * Checks code, then date, then location, and stops at the first empty one. For example, code
     * "123" with a blank date focuses the date field, shows the date-empty toast and returns false
     * without looking at location. Input made only of spaces counts as empty because it is trimmed
     * first.
     */
    private boolean isValidate() {
        boolean isValid = false;
        mCode = mEtCardCode.getText().toString().trim();
        mDate = mEtCardDate.getText().toString().trim();
        mLocation = mEtCardLocation.getText().toString().trim();

        if (mCode.equals("")) {
            mEtCardCode.postDelayed(new Runnable() {

                public void run() {
                    mEtCardCode.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCardCode, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.add_card_code_empty));
        } else if (mDate.equals("")) {
            mEtCardDate.postDelayed(new Runnable() {

                public void run() {
                    mEtCardDate.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCardDate, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.add_card_date_empty));
        } else if (mLocation.equals("")) {
            mEtCardLocation.postDelayed(new Runnable() {

                public void run() {
                    mEtCardLocation.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct.getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtCardLocation, 0);
                }
            }, 300);
            mAct.showToast(getString(R.string.add_card_location_empty));
        } else {
            isValid = true;
        }
        return isValid;
    }

    public void showCalendar() {

        // A fixed locale keeps the dd/MM/yyyy text the same whatever the device language is.
        mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        // The picker always opens on today's date, not on the date already in the field.
        newCalendar = Calendar.getInstance();
        mDialogDate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar.MONTH, so it is passed straight through;
                // month 0 is formatted as "01".
                newDate.set(year, monthOfYear, dayOfMonth);
                mEtCardDate.setText(mDateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        mDialogDate.show();
    }

}
