/*
 * Lets the signed-in user edit the profile stored on SDKSingleton's account: full name, address,
 * birthday and gender, with an identity card row that leads to SDKAddCardFragment. initView calls
 * init, which fills the views from the account, and then listener, which wires the handlers; both
 * run only when an account exists. The update button runs isValidate, which copies the trimmed
 * field texts into fields that SDKRequest.doUpdateInfoUser then sends. On success, four returned
 * values are written back onto the shared singleton account, registered listeners are told, and
 * the screen moves on to SDKAccountControllerFragment.
 */
package com.mimenix.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.mimenix.sdk.util.SDKUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

@SuppressLint("ResourceAsColor")
public class SDKUpdateAccountFragment extends FragmentBase {

    // UI
    private RelativeLayout mRUsername, mRAddress;
    /**
     * The username field is only filled from the account and given a clear button; its text is not
     * part of the update request.
     */
    private EditText mEtFullName, mEtAddress, mEtUsername;
    /**
     * The birthday is a TextView set from the date dialog rather than typed. mEtCmt shows the
     * identity card through SDKUtil.showPhoneNumber, and mBtnUpdate starts validation and the
     * request.
     */
    private TextView mEtBirthday, mEtCmt, mBtnUpdate;
    private ImageView mBtnCalendar, mBtnClearTextUsername, mBtnUpdateCmt;
    // Calendar Birthday
    private DatePickerDialog mDialogDate;
    /**
     * Created in showCalendar and read by the date-set callback, so it stays null until the dialog
     * has been opened once.
     */
    private SimpleDateFormat mDateFormatter;
    private ImageView mBtnClearTextAddress, mBtnClearTextFullName;
    private Calendar newCalendar;
    // data
    private String mFullName, mBirthday;
    /**
     * Trimmed snapshots written by isValidate; the update request reads these fields, so
     * isValidate must run before the request is built.
     */
    private String mAddress;
    /**
     * Gender code sent with the update: "1" for male, "2" for female. init sets it from the shown
     * radio button, and the radio listeners keep it current after that.
     */
    private String mGender;
    private RadioButton mRbFemale, mRbMale;
    private RelativeLayout mRCmt;
    private ScrollView mScrollView;

    /**
     * Tapping the birthday text forwards to the calendar icon, so both open the same date dialog.
     */
    private OnClickListener mOnClickBirthday = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mBtnCalendar.performClick();
        }
    };

    /**
     * Only a check event writes the code; the matching uncheck event on the other button passes
     * false and is ignored.
     */
    private OnCheckedChangeListener mOnChangeFemaleListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                mGender = "2";

        }
    };

    private OnCheckedChangeListener mOnChangeMaleListener = new OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked)
                mGender = "1";

        }
    };

    /**
     * Used when an identity card is already on file; unlike the add flow, the bundle carries no
     * birthday.
     */
    private OnClickListener mOnViewIdentityCardListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            bundle.putString("Change username", "Change username");
            bundle.putString("send email or phone number", "");

            showFragment(new SDKAddCardFragment(), bundle);

        }
    };

    /**
     * Routes taps on the identity card text to the arrow icon, so text and icon share
     * mOnUpdateIdentityCardListener.
     */
    private OnClickListener mOnCmtListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            mBtnUpdateCmt.performClick();

        }
    };

    /**
     * Passes the birthday text as currently shown, which may be freshly picked and not yet saved,
     * to SDKAddCardFragment under the "birthday" key.
     */
    private OnClickListener mOnUpdateIdentityCardListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            String birthday = mEtBirthday.getText().toString().trim();

            Bundle bundle = new Bundle();
            bundle.putString("Change username", "Change username");
            bundle.putString("send email or phone number", "");
            bundle.putString("birthday", birthday);

            showFragment(new SDKAddCardFragment(), bundle);
        }
    };

    /**
     * When isValidate fails it has already shown a toast and scheduled focus on the bad field, so
     * no request is sent.
     */
    private OnClickListener mOnUpdateAccountListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (isValidate()) {
                mAct.showLoadingActivity();
                SDKRequest.doUpdateInfoUser(mFullName, mAddress, mBirthday, mGender, new OnRequestListener<String>() {

                    @Override
                    public void onResult(boolean isSuccess, int code, String message, String data) {
                        // The loading indicator is hidden and the server message is toasted on
                        // both success and failure.
                        mAct.hideLoadingActivity();
                        mAct.showToast(message);
                        if (isSuccess) {
                            // The response data is parsed as account JSON. Only name, birthday,
                            // address and sex are copied onto the singleton account, so its other
                            // values, such as the identity card, are kept.
                            VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
                            // update new infomation
                            SDKSingleton.getInstance().mAccount.mFullName = account.mFullName;
                            SDKSingleton.getInstance().mAccount.mBirdthday = account.mBirdthday;
                            SDKSingleton.getInstance().mAccount.mAddress = account.mAddress;
                            SDKSingleton.getInstance().mAccount.mSex = account.mSex;

                            // Listeners registered on the singleton receive the updated account,
                            // tagged UPDATE_INFO.
                            if (SDKSingleton.getInstance().onShowAccountInfoListener != null)
                                SDKSingleton.getInstance().onShowAccountInfoListener.onChanged(message,
                                        SDKSingleton.getInstance().mAccount,
                                        SDKHelper.VegaIDUpdateAccountType.UPDATE_INFO);
                            // Leaves this screen for SDKAccountControllerFragment only after the
                            // new values are stored on the singleton.
                            showFragmentClearCache(new SDKAccountControllerFragment(), null);

                        }

                    }
                });
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.native_fragment_infomation_account;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAct.showBackButton();
        init();
        // Without an account init() looks up no views, so there is nothing to listen to.
        if (SDKSingleton.getInstance().mAccount != null)
            listener();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The two field rows and the update button are registered with HomeActivity as this
        // screen's focus views, replacing the list a previous screen left.
        ArrayList<View> arrView = new ArrayList<View>();
        arrView.add(mRUsername);
        arrView.add(mRAddress);
        arrView.add(mBtnUpdate);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrView);

        // mEtFullName is null when init found no account, hence the check.
        if (mEtFullName != null)
            mEtFullName.requestFocus();

        // Back pops this fragment off the stack and sends nothing, so unsaved edits are dropped.
        setBackListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    public OnClickListener mOnShowCalendar = new OnClickListener() {

        @Override
        public void onClick(View v) {
            showCalendar();
        }
    };

    @SuppressLint("ResourceAsColor")
    private void listener() {

        mBtnCalendar.setOnClickListener(mOnShowCalendar);

        mBtnUpdate.setOnClickListener(mOnUpdateAccountListener);

        // Each text field is paired with its clear-text button through the activity helper.
        mAct.setVisibility(mEtAddress, mBtnClearTextAddress);
        mAct.setVisibility(mEtFullName, mBtnClearTextFullName);
        mAct.setVisibility(mEtUsername, mBtnClearTextUsername);

        mEtBirthday.setOnClickListener(mOnClickBirthday);

        // When the identity card matches either value checked here, the row gets the editable
        // border and next arrow, and both text and icon open the add flow with the birthday.
        // Otherwise it gets the check icon and only the icon responds.
        if (SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("-6969696969")
                || SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("")) {

            mBtnUpdateCmt.setOnClickListener(mOnUpdateIdentityCardListener);
            mEtCmt.setOnClickListener(mOnCmtListener);
            mRCmt.setBackgroundResource(R.drawable.vg_border_edittext);
            mBtnUpdateCmt
                    .setImageResource(R.drawable.ic_user_detail_next);
            mEtCmt.setTextColor(getResources().getColor(R.color.vg_text_color_default));
        } else {
            mEtCmt.setTextColor(getResources().getColor(R.color.black_fake));
            mRCmt.setBackgroundResource(R.drawable.bg_enable_true);
            mBtnUpdateCmt.setImageResource(R.drawable.check_ok);
            mBtnUpdateCmt.setOnClickListener(mOnViewIdentityCardListener);
        }

        mEtAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done, or a hardware Enter key-down on the address field submits the form
                // through the update button. Returning true for every action marks it as handled
                // by this listener.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    mBtnUpdate.performClick();
                }
                return true;
            }
        });

        mRbFemale.setOnCheckedChangeListener(mOnChangeFemaleListener);
        mRbMale.setOnCheckedChangeListener(mOnChangeMaleListener);

        // Tapping a row focuses its field and opens the keyboard; the username row's tap goes to
        // the full name field.
        mRUsername.setOnClickListener(onFocus(mEtFullName));
        mRAddress.setOnClickListener(onFocus(mEtAddress));

    }

    /**
     * Builds a separate listener per field, so each row focuses its own EditText.
     */
    private OnClickListener onFocus(final EditText et) {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                et.requestFocus();
                mAct.showKeyBoard(et);
            }
        };
    }

    /**
     * Opens the date dialog preset from the account's stored birthday, not from the text currently
     * shown. A picked date is written into the birthday text and is saved only when update is
     * tapped.
     */
    public void showCalendar() {

        mDateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        newCalendar = Calendar.getInstance();
        // parse the stored birthday (dd/MM/yyyy)
        String date = SDKSingleton.getInstance().mAccount.mBirdthday;
        // Splits the stored birthday, less any time part after a space, on "/", e.g.
        // "05/03/1990 00:00:00" gives day 5, month 3, year 1990, and the dialog then receives
        // month 2.
        date = date.split(" ")[0];
        int day = Integer.parseInt(date.split("/")[0]);
        int month = Integer.parseInt(date.split("/")[1]);
        int year = Integer.parseInt(date.split("/")[2]);

        // DatePickerDialog expects a zero-based month
        mDialogDate = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                // Example: picking 7 August 1991 arrives as monthOfYear 7 and is shown as
                // 07/08/1991.
                mEtBirthday.setText(mDateFormatter.format(newDate.getTime()));

            }

        }, year, month - 1, day);

        mDialogDate.show();

    }

    /**
     * Copies the trimmed field texts into mFullName, mBirthday and mAddress, then checks in order:
     * an empty name, a name for which SDKUtil.validatePass returns true, and a non-empty address
     * for which it returns true. Only the first failure is reported, with a toast and, after 300
     * ms, focus and the keyboard on that field. Birthday and gender are not checked. The method
     * returns true when no check fails.
     */
    private boolean isValidate() {
        boolean result = true;
        // get data
        mFullName = mEtFullName.getText().toString().trim();

        mBirthday = mEtBirthday.getText().toString().trim();

        mAddress = mEtAddress.getText().toString().trim();
        if (mFullName.equals("")) {
            result = false;
            mEtFullName.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mEtFullName.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtFullName, 0);

                }
            }, 300);

            mAct.showToast(getString(R.string.full_name_empty));
        } else if (SDKUtil.validatePass(mFullName)) {
            result = false;
            mEtFullName.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mEtFullName.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtFullName, 0);

                }
            }, 300);

            mAct.showToast(getString(R.string.fullname_has_special_char));

        }

        else if (!mAddress.isEmpty() && SDKUtil.validatePass(mAddress)) {
            // Reached only for a non-empty address; an empty address skips this check and passes.
            result = false;
            mEtAddress.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mEtAddress.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) mAct
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtAddress, 0);

                }
            }, 300);

            mAct.showToast(getString(R.string.address_has_special_char));
        }

        return result;
    }

    /**
     * Looks up every view and fills it from the singleton account. Without an account nothing
     * happens and all view fields stay null, which initView and onResume account for.
     */
    private void init() {

        // check data
        if (SDKSingleton.getInstance().mAccount != null) {

            mRUsername = (RelativeLayout) root.findViewById(R.id.relative_username);
            mRAddress = (RelativeLayout) root.findViewById(R.id.relative_address);
            mRbFemale = (RadioButton) root.findViewById(R.id.rb_gender_female);
            mRbMale = (RadioButton) root.findViewById(R.id.rb_gender_male);
            mRCmt = (RelativeLayout) root.findViewById(R.id.update_cmt_relative);
            mBtnClearTextFullName = (ImageView) root.findViewById(R.id.clear_text_fullname);
            mBtnClearTextAddress = (ImageView) root.findViewById(R.id.clear_text_address);
            mEtUsername = (EditText) root.findViewById(R.id.et_username);
            mBtnClearTextUsername = (ImageView) root.findViewById(R.id.clear_text_username);

            mEtCmt = (TextView) root.findViewById(R.id.et_cmt);
            mBtnUpdateCmt = (ImageView) root.findViewById(R.id.update_cmt);
            mScrollView = (ScrollView) root.findViewById(R.id.scrollview);

            // calender
            mBtnCalendar = (ImageView) root.findViewById(R.id.btn_calendar);

            // edit text infomation
            mEtFullName = (EditText) root.findViewById(R.id.et_full_name);
            mEtBirthday = (TextView) root.findViewById(R.id.et_birthday);
            mEtAddress = (EditText) root.findViewById(R.id.et_address);

            // button update
            mBtnUpdate = (TextView) root.findViewById(R.id.btn_update_infomation_account);

            // For either value checked here the identity card text keeps its layout default.
            // Otherwise it is shown through SDKUtil.showPhoneNumber with argument 2.
            if (SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("-6969696969")
                    || SDKSingleton.getInstance().mAccount.mIdentity_Card.equals("")) {

            } else {
                mEtCmt.setText(
                        SDKUtil.showPhoneNumber(SDKSingleton.getInstance().mAccount.mIdentity_Card, 2));
            }

            mEtFullName.setText(SDKSingleton.getInstance().mAccount.mFullName);
            mEtAddress.setText(SDKSingleton.getInstance().mAccount.mAddress);
            // Only the part before the first space is shown, e.g. "05/03/1990 00:00:00" becomes
            // "05/03/1990".
            mEtBirthday.setText(SDKSingleton.getInstance().mAccount.mBirdthday.split(" ")[0]);
            mEtUsername.setText(SDKSingleton.getInstance().mAccount.mName);

            // The scroll view takes focus ahead of its children and requests focus on every touch,
            // which pulls focus off the text fields. Returning false lets the touch still scroll.
            mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            mScrollView.setFocusable(true);
            mScrollView.setFocusableInTouchMode(true);

            mScrollView.setOnTouchListener(new OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    v.requestFocusFromTouch();
                    return false;
                }
            });

            // Any sex value other than 1 selects female.
            if (SDKSingleton.getInstance().mAccount.mSex == 1)
                mRbMale.setChecked(true);
            else
                mRbFemale.setChecked(true);
            // The change listeners are set later, so the shown gender is taken here.
            mGender = mRbMale.isChecked() ? "1" : "2";

            // After 300 ms the name field takes focus with the keyboard shown, and the address
            // clear button is hidden.
            mEtFullName.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mEtFullName.requestFocusFromTouch();
                    mBtnClearTextAddress.setVisibility(View.GONE);
                    InputMethodManager lManager = (InputMethodManager) mAct
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(mEtFullName, 0);

                }
            }, 300);

            // The identity card row is hidden entirely when the singleton's isForeign flag is set.
            if (SDKSingleton.getInstance().isForeign)
                mRCmt.setVisibility(View.GONE);
            else
                mRCmt.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard for whichever view holds focus as the fragment pauses; with no
        // focused view there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mAct.getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

}
