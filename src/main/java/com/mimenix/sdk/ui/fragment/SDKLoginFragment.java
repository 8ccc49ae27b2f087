/*
 * Shows the sign-in screen and runs four ways to log in: username and password, a Google token, a
 * Facebook token, and a quick login that registers the device or, when that fails, logs in with
 * it. Every path ends the same way on success: the server's JSON becomes an account, which is
 * saved to preferences, put in SDKSingleton and reported to its onLoginListener with the login
 * type, and then the host activity is finished. The host must be HomeActivity, which keeps the
 * shared Google token helper and the Facebook CallbackManager this fragment uses. initView finds
 * the views, then sets up Facebook, then attaches the listeners, since both later steps use the
 * views found first.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.mimenix.sdk.Config;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.SdkAccountPasswordObj;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.Constant;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import vn.com.vega.vegagoogle.GetTokenListen;
import vn.com.vega.vegagoogle.GooglePlusGetToken;

/**
 * Relies on FragmentBase for root, the inflated layout, and mAct, which gives the loading overlay,
 * toasts and keyboard helpers used by every login path.
 */
public class SDKLoginFragment extends FragmentBase {
    private RelativeLayout mRUsername;
    private RelativeLayout mRPassword;
    private ImageView mImgClearTextPass;
    private ImageView mImgClearTextUser;
    EditText mEtUserName;
    EditText mEtPassword;
    TextView mBtnLogin;
    TextView mBtnRegister;
    private TextView mBtnQuickLogin;
    LoginButton mBtnLoginFacebook;
    TextView mTvLoginFacebook;
    private TextView mBtnFacebook;
    TextView mBtnGooglePlus, mBtnForgotPassword, mTvLogoScreen;
    private FrameLayout layoutLoginFacebook;

    /**
     * Last trimmed username read by onLogin and sent to the server; it keeps its old value if the
     * field could not be read.
     */
    private String mUser;
    /**
     * Last trimmed plain password read by onLogin; only the result of VegaUtil.MD5 on it is passed
     * to the login request.
     */
    private String mPass;
    /**
     * Lets the keyboard submit the form from the password field by clicking the login button, so
     * it runs the same checks as a tap.
     */
    private TextView.OnEditorActionListener onEnter = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            // IME "done" matches with no key event, and a hardware Enter matches only on its
            // key-down, so one Enter press logs in once, not twice. Returning true below consumes
            // every editor action, including ones that match neither case.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                mBtnLogin.performClick();
            }
            return true;
        }
    };
    /**
     * Gets a Google token, exchanges it with the server for an account, and ends the screen on
     * success; the loading overlay is shown first and each outcome below hides it.
     */
    private View.OnClickListener onLoginGoogleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAct.showLoadingActivity();
            // The token helper is created on first use and kept on HomeActivity, so later clicks
            // reuse it; a host that is not HomeActivity fails the cast.
            if (((HomeActivity) getActivity()).doGetToken == null)
                ((HomeActivity) getActivity()).doGetToken = new GooglePlusGetToken(mAct);
            ((HomeActivity) getActivity()).doGetToken.getToken(new GetTokenListen() {

                @Override
                public void onGetTokenSuccess(String token) {

                    SDKRequest.doLoginSocial(token, Constant.TYPE_LOGIN_GOOGLE, new OnRequestListener<String>() {
                        @Override
                        public void onResult(boolean status, int code, String message, String data) {
                            // The overlay is hidden and the server message is shown for both
                            // success and failure.
                            mAct.hideLoadingActivity();
                            mAct.showToast(message);
                            if (status) {
                                GaUtil.getInstant(mAct).sendEvent("LOGIN_GG", "SUCCESS", message);
                                // Saves the remembered token and username before the singleton and
                                // listener are updated, so the stored login is in place when the
                                // caller hears of it.
                                VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
                                PreferenceUtil.saveRememberToken(getActivity(), account);
                                PreferenceUtil.saveUserLogin(getActivity(), account.mName);
                                SDKSingleton.getInstance().mAccount = account;
                                // The login type is stored as the enum's ordinal, so reordering
                                // SDKHelper.VegaIDLoginType would change what earlier saved values
                                // mean.
                                PreferenceUtil.saveLoginType(mAct, SDKHelper.VegaIDLoginType.LOGIN_GOOGLE.ordinal());
                                // onLoginListener must be set on SDKSingleton before a login
                                // finishes, or this call throws a NullPointerException.
                                SDKSingleton.getInstance().onLoginListener.onResult(message, account, SDKHelper.VegaIDLoginType.LOGIN_GOOGLE);
                                CommonUtils.loginEvent(CommonUtils.TypeLogin.GOOGLE_LOGIN);
                                // The fragment may already be detached when the response arrives;
                                // the null check skips finish() in that case.
                                if (getActivity() != null)
                                    getActivity().finish();
                            } else {
                                GaUtil.getInstant(mAct).sendEvent("LOGIN_GG", "ERROR", message);
                            }

                        }

                    });
                }

                @Override
                public void onCancelGetToken() {
                    mAct.hideLoadingActivity();
                    Log.e("Login Google", "Cancel");
                    GaUtil.getInstant(mAct).sendEvent("LOGIN_GG", "CONNECTION_ERROR", "login google cancel");
                }

                @Override
                public void onGetTokenFail() {
                    mAct.hideLoadingActivity();
                    Log.e("Login Google", "login Fail");
                    GaUtil.getInstant(mAct).sendEvent("LOGIN_GG", "ERROR", "login google fail");
                }
            });
        }
    };
    /**
     * Opens the forgot-password screen through FragmentBase.showFragment with no arguments.
     */
    private View.OnClickListener onForgotPassListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFragment(new SDKForgotPassFragment(), null);
        }
    };
    /**
     * Opens the registration screen the same way.
     */
    private View.OnClickListener onRegisterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showFragment(new SDKRegisterFragment(), null);
        }
    };
    private View.OnClickListener onLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onLogin();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment;
    }

    /**
     * Runs on every return to the screen, not only the first display.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The sign-in screen is the top of this flow, so no back button is shown.
        mAct.hideBackButton();
        // Username row, password row and login button are passed to HomeActivity as the views for
        // its focus handling, after its old list is cleared.
        ArrayList<View> arrId = new ArrayList<>();
        arrId.add(mRUsername);
        arrId.add(mRPassword);
        arrId.add(mBtnLogin);

        ((HomeActivity) getActivity()).clearArrViewIdFocus();
        ((HomeActivity) getActivity()).setViewIdFocus(arrId);
        // Clears any Facebook session left from before, so the Facebook button always starts a new
        // login.
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
        LoginFacebook();
        listener();
    }

    /**
     * Sets up the Facebook LoginButton. setFragment(this) sends the login result back to this
     * fragment's onActivityResult, which passes it to the CallbackManager registered here.
     */
    public void LoginFacebook() {
        mBtnLoginFacebook = (LoginButton) root.findViewById(R.id.btn_loginFacebook);
        mBtnLoginFacebook.setFragment(this);
        mBtnLoginFacebook.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        mBtnLoginFacebook.registerCallback(((HomeActivity) getActivity()).mCallBackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                // A result without an access token is ignored, with no toast and no overlay.
                if (loginResult != null && loginResult.getAccessToken() != null) {
                    // The overlay is only shown here, once Facebook has returned a token and the
                    // server request begins.
                    mAct.showLoadingActivity();
                    SDKRequest.doLoginSocial(loginResult.getAccessToken().getToken(), Constant.TYPE_LOGIN_FACEBOOK, new OnRequestListener<String>() {
                        @Override
                        public void onResult(boolean status, int code, String message, String data) {
                            // The server message is shown whether the exchange worked or not.
                            mAct.showToast(message);
                            mAct.hideLoadingActivity();
                            if (status) {
                                GaUtil.getInstant(mAct).sendEvent("LOGIN_FB", "SUCCESS", message);
                                VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
                                // The success steps match the Google path apart from the login
                                // type recorded.
                                PreferenceUtil.saveRememberToken(getActivity(), account);
                                PreferenceUtil.saveUserLogin(getActivity(), account.mName);
                                SDKSingleton.getInstance().mAccount = account;
                                PreferenceUtil.saveLoginType(mAct, SDKHelper.VegaIDLoginType.LOGIN_FACEBOOK.ordinal());
                                SDKSingleton.getInstance().onLoginListener.onResult(message, account, SDKHelper.VegaIDLoginType.LOGIN_FACEBOOK);
                                CommonUtils.loginEvent(CommonUtils.TypeLogin.FACEBOOK_LOGIN);

                                if (getActivity() != null)
                                    getActivity().finish();
                            } else {
                                GaUtil.getInstant(mAct).sendEvent("LOGIN_FB", "CONNECTION_ERROR", message);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                Log.e("cancel", "OK");
                GaUtil.getInstant(mAct).sendEvent("LOGIN_FB", "ERROR", "login facebook cancel");
                mAct.hideLoadingActivity();
            }

            @Override
            public void onError(FacebookException e) {
                // The error can arrive after the fragment is detached, so the toast and analytics
                // are skipped when mAct is null.
                if (mAct != null) {
                    mAct.hideLoadingActivity();
                    GaUtil.getInstant(mAct).sendEvent("LOGIN_FB", "ERROR", "error : error connect to facebook");
                    mAct.showToast(getString(R.string.error_system));
                }
            }
        });
    }

    /**
     * Attaches the click and editor listeners to the views found in init, so it must run after
     * init.
     */
    private void listener() {
        mBtnLogin.setOnClickListener(onLoginListener);
        mBtnRegister.setOnClickListener(onRegisterListener);
        mBtnForgotPassword.setOnClickListener(onForgotPassListener);
        mEtPassword.setOnEditorActionListener(onEnter);
        mBtnGooglePlus.setOnClickListener(onLoginGoogleListener);
        // onRegisterDevice is a field declared further down, but Java sets all field initializers
        // before the constructor finishes, so it is not null when used here.
        mBtnQuickLogin.setOnClickListener(onRegisterDevice);
    }

    /**
     * Finds every view from root, sets up the password field and Facebook area, and chooses which
     * field gets the keyboard first.
     */
    private void init() {
        mBtnFacebook = (TextView) root.findViewById(R.id.tv_LoginButton);
        mRUsername = (RelativeLayout) root.findViewById(R.id.relative_username);
        mRPassword = (RelativeLayout) root.findViewById(R.id.relative_password);
        mBtnQuickLogin = (TextView) root.findViewById(R.id.btn_fast_play);
        mImgClearTextPass = (ImageView) root.findViewById(R.id.clear_text_pass);
        mImgClearTextUser = (ImageView) root.findViewById(R.id.clear_text_user);
        mEtUserName = (EditText) root.findViewById(R.id.et_username);
        mEtPassword = (EditText) root.findViewById(R.id.et_password);
        mBtnLogin = (TextView) root.findViewById(R.id.btn_login);
        mBtnRegister = (TextView) root.findViewById(R.id.btn_register);
        mTvLogoScreen = (TextView) root.findViewById(R.id.tv_logo_screen);
        mBtnForgotPassword = (TextView) root.findViewById(R.id.btn_forgot_password);
        mBtnGooglePlus = (TextView) root.findViewById(R.id.tv_loginGooglePlus);
        layoutLoginFacebook = (FrameLayout) root.findViewById(R.id.layout_FacebookLogin);
        // Setting the typeface after a password input type keeps the hint in the default font, and
        // the transformation method keeps the text masked.
        mEtPassword.setTypeface(Typeface.DEFAULT);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
        if (Config.HIDE_LOGO_SCREEN)
            mTvLogoScreen.setVisibility(View.GONE);
        else
            mTvLogoScreen.setVisibility(View.VISIBLE);

        // The Facebook area is only made visible here for values other than 1; otherwise it keeps
        // the visibility set in the layout.
        if (SDKSingleton.getInstance().checkReview != 1) {
            layoutLoginFacebook.setVisibility(View.VISIBLE);
        }

        ScrollView mScrollView = (ScrollView) root.findViewById(R.id.scrollview);
        // Letting the scroll view take focus before its children, and asking for focus on every
        // touch, moves focus out of the edit fields when the user taps empty space; returning
        // false lets the touch still scroll.
        mScrollView.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

        // With a saved username, the field is filled and the cursor goes to the password; with an
        // empty saved value, the keyboard opens on the username.
        if (!PreferenceUtil.getUsernameLogin(getActivity()).equals("")) {
            mEtUserName.setText(PreferenceUtil.getUsernameLogin(mAct));
            mEtPassword.requestFocus();
            mAct.showKeyBoard(mEtPassword);
        } else
            mAct.showKeyBoard(mEtUserName);

        // These mAct helpers are given each field with its clear icon.
        mAct.setVisibility(mEtUserName, mImgClearTextUser);
        mAct.setStatusPassword(mEtPassword, mImgClearTextPass);
    }


    /**
     * Checks the fields in order and sends a username login. With both fields empty, only the
     * username message is shown, because the else-if chain stops at the first failure.
     */
    private void onLogin() {

        // Reading the fields is wrapped so any exception leaves mUser and mPass as they were; a
        // null view also keeps the old value.
        try {
            if (mEtUserName != null)
                mUser = mEtUserName.getText().toString().trim();
            if (mEtPassword != null)
                mPass = mEtPassword.getText().toString().trim();
        } catch (Exception ignored) {
        }

        // Input is trimmed first, so a username of only spaces counts as empty.
        if (mUser != null && mUser.isEmpty()) {
            mAct.showToast(getString(R.string.username_empty));
            mEtUserName.requestFocus();
            // After 300 ms the field takes focus again in touch mode and the keyboard is shown;
            // any exception there is only logged.
            mEtUserName.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mEtUserName.requestFocusFromTouch();
                        mAct.showKeyBoard(mEtUserName);
                    } catch (Exception e) {
                        Log.e("Error Login", e.toString());
                    }

                }
            }, 300);
        } else if (mPass != null && mPass.isEmpty()) {
            mAct.showToast(getString(R.string.login_error_pass));
            mEtPassword.requestFocus();
            mEtPassword.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        mEtPassword.requestFocusFromTouch();
                        mAct.showKeyBoard(mEtPassword);
                    } catch (Exception e) {
                        Log.e("Error Login", e.toString());
                    }
                }
            }, 300);
        } else {
            // The keyboard is hidden and the overlay shown before the request; the overlay is
            // hidden again as soon as the result arrives, whatever it is.
            mAct.hideKeyBoard();
            mAct.showLoadingActivity();
            SDKRequest.doLogin(mUser, VegaUtil.MD5(mPass), new OnRequestListener<String>() {
                @Override
                public void onResult(boolean status, int code, String message, String data) {
                    mAct.hideLoadingActivity();
                    if (status) {
                        GaUtil.getInstant(mAct).sendEvent("LOGIN", "SUCCESS", message);
                        VegaIDAccountObject account = new Gson().fromJson(data, VegaIDAccountObject.class);
                        // Unlike the social paths, the toast is only shown on failure; on success
                        // the screen simply closes.
                        PreferenceUtil.saveRememberToken(getActivity(), account);
                        SDKSingleton.getInstance().mAccount = account;
                        PreferenceUtil.saveUserLogin(getActivity(), account.mName);
                        PreferenceUtil.saveLoginType(mAct, SDKHelper.VegaIDLoginType.NORMAL_LOGIN.ordinal());
                        SDKSingleton.getInstance().onLoginListener.onResult(message, account, SDKHelper.VegaIDLoginType.NORMAL_LOGIN);
                        CommonUtils.loginEvent(CommonUtils.TypeLogin.USERNAME_LOGIN);
                        if (getActivity() != null)
                            getActivity().finish();
                    } else {
                        GaUtil.getInstant(mAct).sendEvent("LOGIN", "ERROR", message);
                        mAct.showToast(message);
                    }
                }
            });
        }
    }

    /**
     * Quick login: first asks the server to register this device; on most failures it tries to log
     * in with the device instead.
     */
    private View.OnClickListener onRegisterDevice = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mAct.showLoadingActivity();
            SDKRequest.doRegisterDevice(new OnRequestListener<String>() {
                @Override
                public void onResult(boolean status, int code, String message, String data) {
                    if (status) {
                        GaUtil.getInstant(mAct).sendEvent("LOGIN_QUICK", "SUCCESS", message);
                        // On success the overlay is hidden at once, before the account is built
                        // and the screen closes.
                        mAct.hideLoadingActivity();

                        // The registration reply is parsed as SdkAccountPasswordObj so its account
                        // fields can be copied; the hashed password is read from the raw JSON
                        // under the password_md5 key.
                        SdkAccountPasswordObj accDevice = new Gson().fromJson(data, SdkAccountPasswordObj.class);
                    /*Lưu username,pass đăng ký cho user*/
                        try {
                            // If password_md5 is missing, the JSONException skips both saves,
                            // because the second call comes after the first in the try, and only a
                            // stack trace is printed; login still goes on.
                            PreferenceUtil.saveRememberPassword(mAct, accDevice, new JSONObject(data).getString("password_md5"));
                            PreferenceUtil.savePassDevice(mAct, accDevice.mName, new JSONObject(data).getString("password_md5"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // SDKSingleton and onLoginListener take a VegaIDAccountObject, so the
                        // registered account is copied field by field into one; a field left out
                        // here stays at its default in acc.
                        VegaIDAccountObject acc = new VegaIDAccountObject();
                        acc.mId = accDevice.mId;
                        acc.mName = accDevice.mName;
                        acc.mAccess_Token = accDevice.mAccess_Token;
                        acc.mRefresh_Token = accDevice.mRefresh_Token;
                        acc.mFullName = accDevice.mFullName;
                        acc.mEmail = accDevice.mEmail;
                        acc.mMobile = accDevice.mMobile;
                        acc.mSex = accDevice.mSex;
                        acc.mVerify_Mobile_Status = accDevice.mVerify_Mobile_Status;
                        acc.mVerify_Email_Status = accDevice.mVerify_Email_Status;
                        acc.mTotal_Coin = accDevice.mTotal_Coin;
                        acc.mTotal_Pay = accDevice.mTotal_Pay;
                        acc.mVerify_Mobile_Status = accDevice.mVerify_Mobile_Status;
                        acc.mVerify_Email_Status = accDevice.mVerify_Email_Status;
                        acc.mLast_Change = accDevice.mLast_Change;
                        acc.mCreate_Date = accDevice.mCreate_Date;
                        acc.mAvatar = accDevice.mAvatar;
                        acc.mIdentity_Card = accDevice.mIdentity_Card;
                        acc.mIdentity_Card = accDevice.mIdentity_Card;
                        acc.mIdentity_card_date = accDevice.mIdentity_card_date;
                        acc.mIdentity_card_loc = accDevice.mIdentity_card_loc;
                        acc.mIs_Verify = accDevice.mIs_Verify;
                        acc.mBirdthday = accDevice.mBirdthday;
                        acc.mAddress = accDevice.mAddress;
                        acc.mLinkAccount = accDevice.mLinkAccount;
                        acc.mOriginalId = accDevice.mOriginalId;

                        // Unlike the other paths, the account is saved as the full raw reply
                        // through saveAccountInformation, and no remembered token or username is
                        // saved.
                        SDKSingleton.getInstance().mAccount = acc;

                        /*Save account*/
                        PreferenceUtil.saveLoginType(mAct, SDKHelper.VegaIDLoginType.LOGIN_QUICK.ordinal());
                        PreferenceUtil.saveAccountInformation(mAct, data);

                        // The listener gets the copied account and the LOGIN_QUICK type, the same
                        // type stored just above.
                        SDKSingleton.getInstance().onLoginListener.onResult(message, acc, SDKHelper.VegaIDLoginType.LOGIN_QUICK);
                        CommonUtils.loginEvent(CommonUtils.TypeLogin.QUICK_LOGIN);
                        if (getActivity() != null)
                            getActivity().finish();

                    } else if (code == -668) {
                        // For result code -668 the error is shown and no device login is tried;
                        // every other failure code goes to doLoginDevice below.
                        GaUtil.getInstant(mAct).sendEvent("LOGIN_QUICK", "ERROR", message);
                        mAct.hideLoadingActivity();
                        mAct.showToast(message);
                    } else {
                        // Registration failed otherwise: fall back to logging in with this device
                        SDKRequest.doLoginDevice(new OnRequestListener<String>() {
                            @Override
                            public void onResult(boolean status, int code, String message, String data) {
                                // The overlay stays up from the first request until this second
                                // result arrives.
                                if (status) {
                                    GaUtil.getInstant(mAct).sendEvent("LOGIN_QUICK", "SUCCESS", message);
                                    // This reply is parsed directly as VegaIDAccountObject and its
                                    // token is remembered, like the other login paths; no username
                                    // is saved here.
                                    VegaIDAccountObject acc = new Gson().fromJson(data, VegaIDAccountObject.class);
                                    SDKSingleton.getInstance().mAccount = acc;
                                    PreferenceUtil.saveRememberToken(mAct, acc);
                                    PreferenceUtil.saveLoginType(mAct, SDKHelper.VegaIDLoginType.LOGIN_QUICK.ordinal());
                                    SDKSingleton.getInstance().onLoginListener.onResult(message, acc, SDKHelper.VegaIDLoginType.LOGIN_QUICK);
                                    if (getActivity() != null)
                                        getActivity().finish();
                                } else {
                                    // A failed device login ends quick login: the overlay is
                                    // hidden and the server message is shown.
                                    GaUtil.getInstant(mAct).sendEvent("LOGIN_QUICK", "ERROR", message);
                                    mAct.hideLoadingActivity();
                                    mAct.showToast(message);
                                }
                            }
                        });
                    }

                }
            });
        }
    };

    /**
     * Facebook sends its login result here because the LoginButton was given this fragment;
     * passing it to HomeActivity's CallbackManager is what runs the FacebookCallback registered in
     * LoginFacebook.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The instanceof check skips forwarding when the fragment is detached or hosted by another
        // activity, instead of failing on the cast.
        if (this.getActivity() != null && this.getActivity() instanceof HomeActivity)
            ((HomeActivity) this.getActivity()).mCallBackManager.onActivityResult(requestCode, resultCode, data);
    }

}
