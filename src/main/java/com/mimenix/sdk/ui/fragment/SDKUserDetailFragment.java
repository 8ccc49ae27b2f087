/*
 * Shows the signed-in account's detail screen: it fills the phone and email rows, sends taps to
 * the password, phone, email and guard screens, and links or unlinks Facebook and Google sign-ins.
 * initView first binds the views and registers the Facebook LoginButton callback. It then fills
 * the contact rows from the shared account through initData, hides rows in review or foreign mode,
 * and locks every row for device accounts. Last, it asks the server which social links exist and
 * wires each social row to either a connect handler or a cancel dialog. Both social flows first
 * get a fresh provider token into socialToken, and a mode flag set by the tapped handler decides
 * whether the server request connects or cancels. A connect is always followed by a confirm
 * request, and Facebook results reach this fragment only through onActivityResult.
 */
package com.mimenix.sdk.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKApplication;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.customview.OnDisableScrollListener;
import com.mimenix.sdk.model.SocialObject;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.Constant;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.SDKUtil;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;

import vn.com.vega.vegagoogle.GetTokenListen;
import vn.com.vega.vegagoogle.GooglePlusGetToken;

public class SDKUserDetailFragment extends FragmentBase {

	private RelativeLayout mRPass, mRGuard;
	private RelativeLayout mRPhone, mRConvert, mRMail;
	private RelativeLayout mRFacebook, mRGoogle;
	private LoginButton mBtnLoginFacebook;
	private TextView mPass, mTvConvert;
	private TextView mPhone;
	private TextView mEmail, mFacebook, mGmail, mProtected, mTvTitleConnectSocial;
	private ImageView mImgPass, mImgPhone, mImgEmail, mImgProtected, mImgFacebook, mImgGmail;
	/**
	 * True means the next Facebook login result links the account; false means it cancels the
	 * existing link. mOnConnectFacebook and onCancelFacebook set it just before clicking the login
	 * button.
	 */
	private boolean isConnectFacebook = false;
	/**
	 * Has the opposite sense to isConnectFacebook: true means the next Google token cancels the
	 * link, false means it connects.
	 */
	private boolean isConnectGoogle = false;
	private FrameLayout mLayoutConnectFacebook;
	/**
	 * Taken from SDKSingleton.mAccount in initData and read right after in initView, so the shared
	 * account must be set before this view is built.
	 */
	private VegaIDAccountObject account;

	/**
	 * Filled only when the server returns two or more links; only the first entry of each list is
	 * shown and used.
	 */
	private ArrayList<SocialObject> arrFace;
	private ArrayList<SocialObject> arrGoogle;
	private SocialObject mConnectSocial;
	/**
	 * The two social ids are server ids of existing links, passed to the cancel requests; they
	 * stay null when no link of that type came back. socialToken holds the latest provider token
	 * from either flow, so each new login overwrites it.
	 */
	private String mSocialIdFacebook, mSocialIdGoogle, socialToken;

	public OnDisableScrollListener mScrollListener;

	@Override
	protected int getLayoutId() {
		return R.layout.native_fragment_user_detail;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		arrFace = new ArrayList<SocialObject>();
		arrGoogle = new ArrayList<SocialObject>();
		mTvConvert = (TextView) root.findViewById(R.id.user_detail_convert);
		mRConvert = (RelativeLayout) root.findViewById(R.id.relative_convert);
		mRPass = (RelativeLayout) root.findViewById(R.id.relative_pass);
		mRPhone = (RelativeLayout) root.findViewById(R.id.relative_phone);
		mRMail = (RelativeLayout) root.findViewById(R.id.relative_mail);
		mRGuard = (RelativeLayout) root.findViewById(R.id.relative_guard);
		mTvTitleConnectSocial = (TextView) root.findViewById(R.id.title_connect_account);
		mRFacebook = (RelativeLayout) root.findViewById(R.id.relative_facebook);
		mRGoogle = (RelativeLayout) root.findViewById(R.id.relative_google);
		mBtnLoginFacebook = (LoginButton) root.findViewById(R.id.btn_loginFacebook);
		mPass = (TextView) root.findViewById(R.id.user_detail_password);
		mPhone = (TextView) root.findViewById(R.id.user_detail_phone);
		mEmail = (TextView) root.findViewById(R.id.user_detail_email);
		mFacebook = (TextView) root.findViewById(R.id.user_detail_facebook);
		mGmail = (TextView) root.findViewById(R.id.user_detail_gmail);
		mProtected = (TextView) root.findViewById(R.id.user_detail_protected);
		mImgPass = (ImageView) root.findViewById(R.id.user_detail_password_img);
		mImgPhone = (ImageView) root.findViewById(R.id.user_detail_phone_img);
		mImgEmail = (ImageView) root.findViewById(R.id.user_detail_email_img);
		mImgProtected = (ImageView) root.findViewById(R.id.user_detail_protected_img);
		mImgFacebook = (ImageView) root.findViewById(R.id.user_detail_facebook_img);
		mImgGmail = (ImageView) root.findViewById(R.id.user_detail_gmail_img);
		mLayoutConnectFacebook = (FrameLayout) root.findViewById(R.id.layout_connect_facebook);
		// Registers the Facebook callback once here; onResume registers it again.
		LoginFacebook();
		initData();

		// A checkReview of 1 hides phone, mail, guard and both social rows. The foreign branch
		// hides the same rows plus the login button. Only the last branch calls
		// setUpConnectAccount.
		if (SDKSingleton.getInstance().checkReview == 1) {
			mRPhone.setVisibility(View.GONE);
			mRMail.setVisibility(View.GONE);
			mRGuard.setVisibility(View.GONE);
			mLayoutConnectFacebook.setVisibility(View.GONE);
			mTvTitleConnectSocial.setVisibility(View.GONE);
			mRGoogle.setVisibility(View.GONE);
		} else if (SDKSingleton.getInstance().isForeign) {
			mRPhone.setVisibility(View.GONE);
			mRMail.setVisibility(View.GONE);
			mRGuard.setVisibility(View.GONE);
			mLayoutConnectFacebook.setVisibility(View.GONE);
			mRGoogle.setVisibility(View.GONE);
			mTvTitleConnectSocial.setVisibility(View.GONE);
			mBtnLoginFacebook.setVisibility(View.GONE);
		} else {
			mRPhone.setVisibility(View.VISIBLE);
			mRMail.setVisibility(View.VISIBLE);
			mRGuard.setVisibility(View.VISIBLE);
			mLayoutConnectFacebook.setVisibility(View.VISIBLE);
			mRGoogle.setVisibility(View.VISIBLE);
			mTvTitleConnectSocial.setVisibility(View.VISIBLE);
			mBtnLoginFacebook.setVisibility(View.VISIBLE);
			setUpConnectAccount();
		}
		// A name containing "_device", e.g. "abc_device", shows the convert row and disables every
		// other row and icon. The password row gets its click listener only in the else branch.
		if (account.mName.contains("_device")) {
			mRConvert.setVisibility(View.VISIBLE);
			mTvConvert.setOnClickListener(onConvertAccountListener);
			mRPass.setEnabled(false);
			mRFacebook.setEnabled(false);
			mRPhone.setEnabled(false);
			mRMail.setEnabled(false);
			mRGuard.setEnabled(false);
			mRGoogle.setEnabled(false);
			mImgPass.setEnabled(false);
			mImgPhone.setEnabled(false);
			mImgEmail.setEnabled(false);
			mImgProtected.setEnabled(false);
			mImgFacebook.setEnabled(false);
			mImgGmail.setEnabled(false);
		} else {
			mRConvert.setVisibility(View.GONE);
			mRPass.setOnClickListener(mChangePassListener);
			mRPass.setEnabled(true);
			mRFacebook.setEnabled(true);
			mRPhone.setEnabled(true);
			mRMail.setEnabled(true);
			mRGuard.setEnabled(true);
			mRGoogle.setEnabled(true);
			mImgPass.setEnabled(true);
			mImgPhone.setEnabled(true);
			mImgEmail.setEnabled(true);
			mImgProtected.setEnabled(true);
			mImgFacebook.setEnabled(true);
			mImgGmail.setEnabled(true);
		}
		// The loading indicator shown here is hidden at the start of the reply, whether or not the
		// request succeeded.
		mAct.showLoadingActivity();
		SDKRequest.getInfoConnectSocial(new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message, String data) {
				mAct.hideLoadingActivity();
				if (isSuccess) {
					try {
						// The reply is parsed as a JSON array of link objects, each turned into a
						// SocialObject by Gson.
						JSONArray arrayConnect = new JSONArray(data);
						// connect type "4" is Facebook, anything else is Google
						switch (arrayConnect.length()) {
						// No links: both rows and icons point to the connect handlers.
						case 0:
							mImgFacebook.setImageResource(R.drawable.ic_user_detail_next);
							mRFacebook.setOnClickListener(mOnConnectFacebook);
							mImgGmail.setImageResource(R.drawable.ic_user_detail_next);
							mRGoogle.setOnClickListener(mOnConnectGoogle);
							break;
						// One link fills its own row with SDKUtil.showEmail of its email, or with
						// the name when the email is empty, and binds that row to the cancel
						// dialog; the other row gets its connect handler.
						case 1:
							mConnectSocial = new Gson().fromJson(arrayConnect.getJSONObject(0).toString(),
									SocialObject.class);
							if (mConnectSocial.mConnectType.equals(Constant.CONNECT_TYPE_FACE)) {
								mImgFacebook.setImageResource(R.drawable.cancel_connect);
								mImgGmail.setImageResource(R.drawable.ic_user_detail_next);
								mRGoogle.setOnClickListener(mOnConnectGoogle);
								if(!mConnectSocial.mSocialEmail.isEmpty()){
									mFacebook.setText(SDKUtil.showEmail(mConnectSocial.mSocialEmail));
								}else{
									mFacebook.setText(mConnectSocial.mSocialName);
								}
								mRFacebook.setOnClickListener(mChangeFacebookListener);
								mSocialIdFacebook = mConnectSocial.mSocialID;
							} else {
								mImgFacebook.setImageResource(R.drawable.ic_user_detail_next);
								mImgGmail.setImageResource(R.drawable.cancel_connect);
								mRFacebook.setOnClickListener(mOnConnectFacebook);
								if(!mConnectSocial.mSocialEmail.isEmpty()){
									mGmail.setText(SDKUtil.showEmail(mConnectSocial.mSocialEmail));
								}else{
									mGmail.setText(SDKUtil.showEmail(mConnectSocial.mSocialName));
								}
								
								// The Google icon gets the cancel listener as well as the row, so
								// a tap on either opens the dialog.
								mImgGmail.setOnClickListener(mChangeGmailListener);
								mRGoogle.setOnClickListener(mChangeGmailListener);
								mSocialIdGoogle = mConnectSocial.mSocialID;
							}

							break;

						// Two or more links are split by connect type, and the first of each type
						// drives its row. Example: one Facebook and one Google link set both rows
						// to cancel; two Google links leave Facebook on connect and use the first
						// Google id.
						default:
							for (int i = 0; i < arrayConnect.length(); i++) {
								SocialObject social = new Gson().fromJson(arrayConnect.getJSONObject(i).toString(),
										SocialObject.class);
								if (social.mConnectType.equals(Constant.CONNECT_TYPE_FACE))
									arrFace.add(social);
								else
									arrGoogle.add(social);
							}

							if (arrFace.size() != 0) {
								mImgFacebook.setImageResource(R.drawable.cancel_connect);
								if(!arrFace.get(0).mSocialEmail.isEmpty()){
									mFacebook.setText(SDKUtil.showEmail(arrFace.get(0).mSocialEmail));
								}else{
									mFacebook.setText(SDKUtil.showEmail(arrFace.get(0).mSocialName));
								}
							
								mSocialIdFacebook = arrFace.get(0).mSocialID;
								mRFacebook.setOnClickListener(mChangeFacebookListener);
							} else {
								mImgFacebook.setImageResource(R.drawable.ic_user_detail_next);
								mRFacebook.setOnClickListener(mOnConnectFacebook);
							}
							if (arrGoogle.size() != 0) {
								mImgGmail.setImageResource(R.drawable.cancel_connect);
								mSocialIdGoogle = arrGoogle.get(0).mSocialID;
								if(!arrGoogle.get(0).mSocialEmail.isEmpty()){
									mGmail.setText(SDKUtil.showEmail(arrGoogle.get(0).mSocialEmail));
								}else{
									mGmail.setText(SDKUtil.showEmail(arrGoogle.get(0).mSocialName));
								}
								mImgGmail.setOnClickListener(mChangeGmailListener);
								mRGoogle.setOnClickListener(mChangeGmailListener);
								// Marks Google as linked; mOnConnectGoogle resets it to false
								// before a connect.
								isConnectGoogle = true;
							} else {
								mImgGmail.setImageResource(R.drawable.ic_user_detail_next);
								mRGoogle.setOnClickListener(mOnConnectGoogle);
							}
							break;
						}
					} catch (JSONException e) {
						// On a parse error the rows are wired to connect only when data is an
						// empty string. Any other malformed reply leaves the rows with the
						// listeners they already had.
						if (data.isEmpty()) {
							mImgFacebook.setImageResource(R.drawable.ic_user_detail_next);
							mImgGmail.setImageResource(R.drawable.ic_user_detail_next);
							mRFacebook.setOnClickListener(mOnConnectFacebook);
							mRGoogle.setOnClickListener(mOnConnectGoogle);
						}
						e.printStackTrace();
					}

				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Logging out puts the LoginButton in its logged-out state, so a click starts a new login
		// that returns a token instead of offering to log out.
		LoginManager.getInstance().logOut();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Logs out again and re-registers the callback each time the fragment resumes.
		LoginManager.getInstance().logOut();
		LoginFacebook();
	}

	private void setUpConnectAccount() {
		mLayoutConnectFacebook.setVisibility(View.VISIBLE);
		mTvTitleConnectSocial.setVisibility(View.VISIBLE);
		mRGoogle.setVisibility(View.VISIBLE);
	}

	/**
	 * Reuses the GooglePlusGetToken stored on the host HomeActivity and creates it on first use.
	 * The cast means this fragment must be hosted by HomeActivity.
	 */
	private void LoginGoogle() {
		if (((HomeActivity) getActivity()).doGetToken == null)
			((HomeActivity) getActivity()).doGetToken = new GooglePlusGetToken(mAct);
		((HomeActivity) getActivity()).doGetToken.getToken(new GetTokenListen() {

			@Override
			public void onGetTokenSuccess(String token) {
				Log.e("success", "google");
				socialToken = token;
				// True here means a link exists and the user accepted the cancel dialog.
				if (isConnectGoogle) {
					mAct.showLoadingActivity();
					SDKRequest.doCancelConnectSocial(socialToken, Constant.CONNECT_TYPE_GOOGLE, mSocialIdGoogle,
							new OnRequestListener<String>() {

								@Override
								public void onResult(boolean isSuccess, int code, String message, String data) {
									mAct.hideLoadingActivity();
									mAct.showToast(message);
									// After a successful cancel, the shared account and the
									// remembered token are cleared, and listeners get
									// CANCEL_CONNECT with a null account.
									if (isSuccess) {
										// remove old account
										SDKSingleton.getInstance().mAccount = null;
										PreferenceUtil.removeRememberToken(mAct);
										if (SDKSingleton.getInstance().onShowAccountInfoListener != null)
											SDKSingleton.getInstance().onShowAccountInfoListener.onChanged(message,
													null, SDKHelper.VegaIDUpdateAccountType.CANCEL_CONNECT);
									}
								}
							});

				} else {
					mAct.showLoadingActivity();
					// Connecting takes two steps: doConnectSocial, then doConfirmConnectSocial on
					// success. The loading indicator stays up until the confirm reply arrives or
					// the connect step fails.
					SDKRequest.doConnectSocial(socialToken, Constant.CONNECT_TYPE_GOOGLE, new OnRequestListener<String>() {

						@Override
						public void onResult(boolean isSuccess, int code, String message, String data) {
							if (isSuccess) {
								GaUtil.getInstant(getActivity()).sendEvent("CONNECT_GG", "SUCCESS", message);
								doConfirmConnectSocial(socialToken, Constant.CONNECT_TYPE_GOOGLE);
							} else {
								GaUtil.getInstant(getActivity()).sendEvent("CONNECT_GG", "ERROR", message);
								mAct.hideLoadingActivity();
								mAct.showToast(message);
							}
						}
					});

				}

			}

			@Override
			public void onCancelGetToken() {
				// A cancelled Google sign-in is only logged; no loading was shown, so nothing
				// needs hiding.
				Log.e("Cancel", "google");
			}

			@Override
			public void onGetTokenFail() {
				Log.e("fail", "google");
				// Shows a generic system error toast; no server request is made.
				mAct.showToast(getString(R.string.error_system));
			}
		});
	}

	/**
	 * Hides the loading indicator that the connect step left up and shows the server message,
	 * whether the request succeeded or failed.
	 */
	private void doConfirmConnectSocial(String accessToken, String connectType) {
		// Sends socialToken from the last social login. On success it notifies listeners with
		// the current account and replaces the screen with the account controller.
		SDKRequest.doConfirmConnectSocial(socialToken, connectType, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message, String data) {
				mAct.hideLoadingActivity();
				mAct.showToast(message);
				if (isSuccess) {
					GaUtil.getInstant(getActivity()).sendEvent("CONNECT_FB", "SUCCESS", message);
					if (SDKSingleton.getInstance().onShowAccountInfoListener != null)
						SDKSingleton.getInstance().onShowAccountInfoListener.onChanged(message,
								SDKSingleton.getInstance().mAccount, SDKHelper.VegaIDUpdateAccountType.CONNECT_SOCIAL);
					showFragmentClearCache(new SDKAccountControllerFragment(), null);
				} else {
					GaUtil.getInstant(getActivity()).sendEvent("CONNECT_FB", "ERROR", message);

				}
			}
		});
	}

	/**
	 * Sets connect mode, then clicks the LoginButton in code; the result arrives in the callback
	 * registered by LoginFacebook.
	 */
	private View.OnClickListener mOnConnectFacebook = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isConnectFacebook = true;
			mBtnLoginFacebook.performClick();
		}
	};
	/**
	 * Sets connect mode before fetching a Google token.
	 */
	private View.OnClickListener mOnConnectGoogle = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			isConnectGoogle = false;
			LoginGoogle();

		}
	};

	/**
	 * Only bound on device accounts, whose other rows are disabled.
	 */
	private View.OnClickListener onConvertAccountListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showFragment(new SDKConvertAccountFragment(), null);
		}
	};

	/**
	 * The first button has a null listener, so it only dismisses. The accept button runs the
	 * cancel flow, which needs a fresh provider login before the server request.
	 */
	private void showDialogCancelFacebook() {
		mAct.showAlertWithEvent(getString(R.string.cancel_facebook_message),
				getString(R.string.cancel_cancel_connect_btn), null, getString(R.string.accept_cancel_connect_btn),
				onCancelFacebook());
	}

	private void showDialogCancelGoogle() {
		mAct.showAlertWithEvent(getString(R.string.cancel_google_message),
				getString(R.string.cancel_cancel_connect_btn), null, getString(R.string.accept_cancel_connect_btn),
				onCancelGoogle());
	}

	private View.OnClickListener mChangePassListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showFragment(new SDKChangePasswordFragment(), null);
		}
	};
	/**
	 * A false first flag selects the phone path and the second flag marks an update. The VEGAGAME
	 * service type picks the game variant of the update fragment.
	 */
	private View.OnClickListener mChangePhoneListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("send email or phone number", false);
			bundle.putBoolean("update or change email or phone", true);
			if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME)
				showFragment(new SDKUpdatePhoneNumberForGameFragment(), bundle);
			else
				showFragment(new SDKUpdatePhoneNumberFragment(), bundle);
		}
	};

	/**
	 * Opens the same target fragments with the first flag true for the email path; the update flag
	 * is not put here.
	 */
	private View.OnClickListener mUpdateEmailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("send email or phone number", true);
			if (SDKSingleton.getInstance().mServiceType == SDKHelper.VegaIDServiceType.VEGAGAME)
				showFragment(new SDKUpdatePhoneNumberForGameFragment(), bundle);
			else
				showFragment(new SDKUpdatePhoneNumberFragment(), bundle);
		}
	};
	/**
	 * The guard row and its icon only show the developing toast.
	 */
	private View.OnClickListener mChangeProtectedListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mAct.showToast(getString(R.string.developing));
		}
	};

	private View.OnClickListener mChangeGmailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialogCancelGoogle();
		}
	};
	private View.OnClickListener mChangeFacebookListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showDialogCancelFacebook();
		}
	};

	/**
	 * Read only by initData, and nothing in this class sets it, so the guard icon keeps its
	 * default state.
	 */
	private boolean isProtected = false;

	/**
	 * Accepting the Facebook dialog sets cancel mode, then starts a Facebook login; the unlink
	 * request waits for the new token.
	 */
	private DialogInterface.OnClickListener onCancelFacebook() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isConnectFacebook = false;
				mBtnLoginFacebook.performClick();
			}
		};
	}

	/**
	 * Accepting the Google dialog sets cancel mode, then fetches a new Google token.
	 */
	private DialogInterface.OnClickListener onCancelGoogle() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				isConnectGoogle = true;
				LoginGoogle();
			}
		};
	}

	/**
	 * Does nothing while the fragment has no activity. setFragment sends the login result to this
	 * fragment's onActivityResult. The requested read permissions are public_profile, email and
	 * user_friends.
	 */
	public void LoginFacebook() {
		if (getActivity() != null) {
			mBtnLoginFacebook.setFragment(this);
			mBtnLoginFacebook.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
			mBtnLoginFacebook.registerCallback(SDKApplication.mCallBackManager, new FacebookCallback<LoginResult>() {

				@Override
				public void onSuccess(LoginResult loginResult) {
					socialToken = loginResult.getAccessToken().getToken();
					// Cancel mode sends the saved Facebook link id with the new token. On success
					// it clears the shared account and remembered token, and listeners get LOGOUT
					// rather than Google's CANCEL_CONNECT.
					if (!isConnectFacebook) {
						mAct.showLoadingActivity();
						SDKRequest.doCancelConnectSocial(socialToken, Constant.CONNECT_TYPE_FACE, mSocialIdFacebook,
								new OnRequestListener<String>() {

									@Override
									public void onResult(boolean isSuccess, int code, String message, String data) {
										mAct.hideLoadingActivity();
										mAct.showToast(message);
										if (isSuccess) {
											SDKSingleton.getInstance().mAccount = null;
											PreferenceUtil.removeRememberToken(mAct);
											if (SDKSingleton.getInstance().onShowAccountInfoListener != null)
												SDKSingleton.getInstance().onShowAccountInfoListener.onChanged(message,
														null, SDKHelper.VegaIDUpdateAccountType.LOGOUT);
										}
									}
								});

					} else {
						mAct.showLoadingActivity();
						// The connect path reuses doConfirmConnectSocial with the Facebook type,
						// like Google.
						SDKRequest.doConnectSocial(socialToken, Constant.CONNECT_TYPE_FACE, new OnRequestListener<String>() {

							@Override
							public void onResult(boolean isSuccess, int code, String message, String data) {
								if (isSuccess) {
									doConfirmConnectSocial(socialToken, Constant.CONNECT_TYPE_FACE);
								} else {
									GaUtil.getInstant(getActivity()).sendEvent("CONNECT_FB", "ERROR", message);
									mAct.hideLoadingActivity();
									mAct.showToast(message);
								}
							}
						});

					}

				}

				// Cancel and error are ignored; the loading indicator is only shown after success,
				// so there is nothing to hide.
				@Override
				public void onCancel() {
				}

				@Override
				public void onError(FacebookException error) {
				}

			});
		}
	}

	/**
	 * The phone is shown only when longer than 7 characters, so 8 digits pass and 7 do not; it
	 * goes through SDKUtil.showPhoneNumber with 3. The email needs any non-empty value. Each one
	 * shown switches its icon to the edit drawable. The listeners are attached in every case.
	 */
	private void initData() {
		account = SDKSingleton.getInstance().mAccount;

		if (account.mMobile != null && account.mMobile.length() > 7) {
			setDrawableConfig(mImgPhone);
			mPhone.setText(SDKUtil.showPhoneNumber(account.mMobile, 3));
		}
		if (account.mEmail != null && account.mEmail.length() > 0) {
			setDrawableConfig(mImgEmail);
			mEmail.setText(SDKUtil.showEmail(account.mEmail));
		}
		mRMail.setOnClickListener(mUpdateEmailListener);
		setProtectState(isProtected);
		mImgPhone.setOnClickListener(mChangePhoneListener);
		mImgPass.setOnClickListener(mChangePassListener);
		mImgProtected.setOnClickListener(mChangeProtectedListener);
		mRPhone.setOnClickListener(mChangePhoneListener);
		mRGuard.setOnClickListener(mChangeProtectedListener);
	}

	private void setDrawableConfig(ImageView view) {
		view.setImageResource(R.drawable.ic_user_detail_fix);
	}

	/**
	 * Swaps the guard icon between the active and default drawables.
	 */
	private void setProtectState(boolean isActive) {
		if (isActive) {
			mImgProtected.setImageResource(R.drawable.ic_protected_state_active);
		} else {
			mImgProtected.setImageResource(R.drawable.ic_protected_state_default);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to the shared Facebook CallbackManager; without this, the
		// LoginButton callback never fires.
		SDKApplication.mCallBackManager.onActivityResult(requestCode, resultCode, data);
	}
}
