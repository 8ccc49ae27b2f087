/*
 * Hosts every SDK screen in one content container, swapping fragments with fixed enter, exit and
 * pop animations under three back stack rules. onCreate initializes the Facebook SDK and a
 * callback manager, inflates the layout and caches the toolbar, loading and display references the
 * helpers rely on. Helpers drive one shared progress dialog, a touch-blocking loading overlay, the
 * soft keyboard, clear and show-password icons, and two-button alerts. Activity results go to a
 * login fragment in the container. On configuration changes the account or login screen is rebuilt
 * after the orientation listener held by SDKSingleton is notified.
 */
package com.mimenix.sdk.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.control.ServiceOTT;
import com.mimenix.sdk.ui.fragment.SDKAccountControllerFragment;
import com.mimenix.sdk.ui.fragment.SDKLoginFragment;
import com.mimenix.sdk.util.Constant;
import com.mimenix.sdk.util.VegaIdFragmentTransactionBuilder;

public class ActivityBase extends FragmentActivity {
    private RelativeLayout mLoading, mToolbar;
    private FrameLayout mainView;
    private Display display;
    public ProgressDialog mProgressDialog;
    private ImageView btnBack, btnClose, imgLogo;
    public CallbackManager mCallBackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this);
        mCallBackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_vega);
        mainView = (FrameLayout) findViewById(R.id.vega_content);
        display = getWindowManager().getDefaultDisplay();
        mLoading = (RelativeLayout) findViewById(R.id.loadingContanner);
        mToolbar = (RelativeLayout) findViewById(R.id.toolbar);
        btnBack = (ImageView) findViewById(R.id.back_navigation_fake);
        btnClose = (ImageView) findViewById(R.id.close_navigation_fake);
        imgLogo = (ImageView) findViewById(R.id.tittle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every saved state carries Constant.APP_IS_KILLED set to true, so a Bundle handed to
        // onCreate after the system recreates the activity includes this flag, while a fresh
        // launch receives a null Bundle.
        outState.putBoolean(Constant.APP_IS_KILLED, true);
        super.onSaveInstanceState(outState);
    }

    public boolean isLanscapeScreen() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getScreenWidth() {
        return display.getWidth();
    }

    public void setImageLogo(int res) {
        imgLogo.setImageResource(res);
    }

    public void setOnClickBackListener(View.OnClickListener onClick) {
        btnBack.setOnClickListener(onClick);
    }

    public void setOnClickCloseListener(View.OnClickListener onClick) {
        btnClose.setOnClickListener(onClick);
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showBackButton() {
        btnBack.setVisibility(View.VISIBLE);
    }

    public void hideBackButton() {
        btnBack.setVisibility(View.GONE);
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, null);
    }

    /**
     * Reuses one dialog per activity: a showing dialog is dismissed, then its message and cancel
     * listener are replaced and it is shown again, so only one progress dialog is visible at a
     * time.
     */
    public void showProgressDialog(String message, DialogInterface.OnCancelListener onCancelListener) {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        if (mProgressDialog == null) {
            synchronized (this.getClass()) {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(this);
                    // getProgressDialogDrawable is a hook for subclasses; the base version returns
                    // null, which keeps the platform's default spinner.
                    if (getProgressDialogDrawable() != null)
                        mProgressDialog.setIndeterminateDrawable(getProgressDialogDrawable());
                }
            }
        }

        mProgressDialog.setMessage(message);
        // Passing null clears a listener left by an earlier call, since the dialog object is
        // shared between calls.
        mProgressDialog.setOnCancelListener(onCancelListener);
        // Back and outside touches cannot dismiss the dialog, so the cancel listener runs only if
        // code calls cancel on mProgressDialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);

        if (mProgressDialog != null)
            mProgressDialog.show();
    }

    protected Drawable getProgressDialogDrawable() {
        return null;
    }

    /**
     * Hides the keyboard, then replaces the container's fragment, adding a back stack entry only
     * when no existing entry is named with this fragment's class name.
     */
    public void showScreen(Fragment fragment, Bundle bundle) {
        hideKeyBoard();
        VegaIdFragmentTransactionBuilder transaction = new VegaIdFragmentTransactionBuilder(R.id.vega_content, getSupportFragmentManager(), fragment)
                .setAgument(bundle)
                .setAnim(R.anim.enter, R.anim.exit)
                .setAnimPop(R.anim.pop_enter, R.anim.pop_exit)
                .setType(VegaIdFragmentTransactionBuilder.TransactionType.REPLACE);
        if (getSupportFragmentManager() != null) {
            int i;
            // Stops at the first entry whose name matches, and otherwise ends with i equal to the
            // entry count. With no entries, count is 0, i stays 0 and the entry is added. With a
            // match at index 0 of 2 entries, i is 0, not 2, so nothing is added.
            for (i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
                Log.e("NAME FRAGMENT BACKSTACK", getSupportFragmentManager().getBackStackEntryAt(i).getName());
                if (fragment.getClass().getName().equals
                        (getSupportFragmentManager().getBackStackEntryAt(i).getName())) {
                    break;
                }
            }

            if (i == getSupportFragmentManager().getBackStackEntryCount()) {
                transaction.addToBackStack();
            }
        }
        transaction.commit();
    }

    /**
     * Same animated replace, but it adds no back stack entry and leaves the keyboard as it is.
     */
    public void showScreenNoCache(Fragment fragment, Bundle bundle) {
        VegaIdFragmentTransactionBuilder transaction = new VegaIdFragmentTransactionBuilder(R.id.vega_content, getSupportFragmentManager(), fragment)
                .setAgument(bundle)
                .setAnim(R.anim.enter, R.anim.exit)
                .setAnimPop(R.anim.pop_enter, R.anim.pop_exit)
                .setType(VegaIdFragmentTransactionBuilder.TransactionType.REPLACE);
        transaction.commit();
    }

    /**
     * Asks the builder for clearBackStack before the replace, and adds no new entry.
     */
    public void showScreenClearCache(Fragment fragment, Bundle bundle) {
        VegaIdFragmentTransactionBuilder transaction = new VegaIdFragmentTransactionBuilder(R.id.vega_content, getSupportFragmentManager(), fragment)
                .setAgument(bundle)
                .clearBackStack()
                .setAnim(R.anim.enter, R.anim.exit)
                .setAnimPop(R.anim.pop_enter, R.anim.pop_exit)
                .setType(VegaIdFragmentTransactionBuilder.TransactionType.REPLACE);
        transaction.commit();
    }

    /**
     * Returns whatever fragment currently occupies the content container, or null when it is
     * empty.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.vega_content);
    }

    /**
     * Looks the views up again if the cached references are null. It then makes the overlay
     * visible and clickable so it takes touches, while the content underneath is set not
     * clickable.
     */
    public void showLoadingActivity() {
        if (mLoading == null)
            mLoading = (RelativeLayout) findViewById(R.id.loadingContanner);
        if (mainView == null)
            mainView = (FrameLayout) findViewById(R.id.vega_content);
        mLoading.setVisibility(View.VISIBLE);
        mLoading.setClickable(true);
        mainView.setClickable(false);
    }

    /**
     * Reverses showLoadingActivity by hiding the overlay and making the content clickable again.
     */
    public void hideLoadingActivity() {
        if (mLoading == null)
            mLoading = (RelativeLayout) findViewById(R.id.loadingContanner);
        if (mainView == null)
            mainView = (FrameLayout) findViewById(R.id.vega_content);
        mLoading.setVisibility(View.GONE);
        mLoading.setClickable(false);
        mainView.setClickable(true);
    }

    /**
     * Wires a clear icon to a text field; btnClick has to be an EditText, since it is cast without
     * a check. The icon shows while the field holds text and hides on focus loss. Clicking it
     * empties the field, which fires onTextChanged with length 0 and hides the icon.
     */
    public void setVisibility(final View btnClick, final View btnVisibility) {
        if (btnClick != null && btnVisibility != null) {
            ((EditText) btnClick)
                    .setOnFocusChangeListener(
                            new View.OnFocusChangeListener() {
                                @Override
                                public void onFocusChange(View v, boolean hasFocus) {
                                    if (hasFocus) {
                                        // On focus gain the text is trimmed, so whitespace alone
                                        // counts as empty; for example, "  " hides the icon here.
                                        if (((EditText) btnClick).getText().toString().trim().isEmpty()) {
                                            btnVisibility.setVisibility(View.GONE);
                                        } else {
                                            btnVisibility.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        btnVisibility.setVisibility(View.GONE);
                                    }
                                }
                            }
                    );

            ((EditText) btnClick).addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Here the raw length is used with no trim and no focus check, so typing a
                    // single space shows the icon, and setting text on an unfocused field shows it
                    // as well.
                    if (s.length() == 0) {
                        btnVisibility.setVisibility(View.GONE);
                    } else {
                        btnVisibility.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            btnVisibility.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((EditText) btnClick).setText("");
                }
            });
        }
    }

    /**
     * Toggles a password field between masked and plain; btnClick has to be an EditText and
     * btnVisibility an ImageView. A non-null transformation method means the text is masked, so a
     * click removes it and shows the open eye icon. Otherwise masking is restored with the closed
     * eye icon, and after either branch the cursor is put at the end of the text.
     */
    public void setStatusPassword(final View btnClick, final View btnVisibility) {
        if (btnVisibility != null && btnClick != null) {
            btnVisibility
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (((EditText) btnClick)
                                    .getTransformationMethod() != null) {
                                ((EditText) btnClick)
                                        .setTransformationMethod(null);
                                ((ImageView) btnVisibility)
                                        .setImageResource(R.drawable.ic_eyes_open);
                            } else {
                                ((EditText) btnClick)
                                        .setTransformationMethod(new PasswordTransformationMethod());
                                ((ImageView) btnVisibility)
                                        .setImageResource(R.drawable.ic_eye_close);
                            }
                            ((EditText) btnClick)
                                    .setSelection(((EditText) btnClick).getText().length());
                        }
                    });
        }
    }

    /**
     * Ignores a null field. Otherwise it waits 300 ms on the view's queue, then requests focus as
     * if touched and asks the input method to show the soft keyboard for that field.
     */
    public void showKeyBoard(final EditText et) {
        if (et != null) {
            et.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et.requestFocusFromTouch();
                    InputMethodManager lManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    lManager.showSoftInput(et, 0);
                }
            }, 300);
        }
    }

    /**
     * Acts only when some view in the window has focus and the input method is accepting text,
     * hiding the keyboard through that view's window token.
     */
    public void hideKeyBoard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Builds and shows a new two-button dialog on each call without keeping a reference; a button
     * with a null listener just closes the dialog.
     */
    public void showAlertWithEvent(String message, String iTextButton,
                                   DialogInterface.OnClickListener iListener, String titleNagative,
                                   DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(iTextButton, iListener)
                .setNegativeButton(titleNagative, negative).create()
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without a data Intent stop here and are not forwarded.
        if (resultCode == RESULT_CANCELED || data == null)
            return;

        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.vega_content);
        // Only a login fragment in the content container receives the result; any other fragment
        // shown there does not.
        if (currentFragment instanceof SDKLoginFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Runs only for configuration changes the activity handles itself instead of being
        // recreated. The container's fragment is looked up once. An account controller screen, or
        // a login screen unless mServiceOTT is NHAC, is then removed and replaced by a fresh
        // instance after the orientation listener hears true for landscape or false otherwise.
        Fragment fragment1 = getSupportFragmentManager().findFragmentById(R.id.vega_content);
        if (fragment1 instanceof SDKAccountControllerFragment) {
            if (SDKSingleton.getInstance().mOnChangeOrientation != null) {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                    SDKSingleton.getInstance().mOnChangeOrientation.onChanged(true);
                else
                    SDKSingleton.getInstance().mOnChangeOrientation.onChanged(false);
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.detach(fragment1);
            ft.remove(fragment1);
            // When isForeign is true, the old account screen is still removed but nothing replaces
            // it, which leaves the container empty.
            if (!SDKSingleton.getInstance().isForeign) {
                ft.replace(R.id.vega_content, new SDKAccountControllerFragment());
            }
            // commitAllowingStateLoss lets the transaction go through even if the activity's state
            // has already been saved, where commit would throw.
            ft.commitAllowingStateLoss();
        }

        if (SDKSingleton.getInstance().mServiceOTT != ServiceOTT.NHAC) {
            if (fragment1 instanceof SDKLoginFragment) {
                if (SDKSingleton.getInstance().mOnChangeOrientation != null) {
                    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        SDKSingleton.getInstance().mOnChangeOrientation.onChanged(true);
                    else
                        SDKSingleton.getInstance().mOnChangeOrientation.onChanged(false);
                }

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.detach(fragment1);
                ft.remove(fragment1);
                ft.replace(R.id.vega_content, new SDKLoginFragment());
                ft.commitAllowingStateLoss();
            }
        }

        super.onConfigurationChanged(newConfig);
    }
}
