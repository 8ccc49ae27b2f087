/*
 * Sends the SDK's account, social-link, history and payment calls to the server as static entry
 * points, with the server address, app id and client key taken from SDKSingleton, whose context
 * must be set before any call. Most calls first get a timestamp from getTime, and many also get a
 * per-account salt from getSalt. Parameters are then built with SDKParams and sent as a POST
 * through Request, and the VegaObject it returns is unpacked into the caller's OnRequestListener
 * as success flag, code, message and data. Many flows hand these later steps to named listener
 * classes. A failed time step reports code -404, and a null response object reports -999.
 */
package com.mimenix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTimeListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.util.Map;

/**
 * Các request tới server: lấy thời gian hiện tại, lấy salt theo tài khoản
 * rồi dựng request cho từng chức năng.
 */
public class SDKRequest {

	/**
	 * Calls back at once on the caller's thread with true and VegaUtil.getCurrentTime(), so each
	 * flow built on it goes on in the same call stack. As written, the failure branches that
	 * handle a false time result are not reached.
	 */
	public static void getTime(final OnTimeListener onTime) {
		onTime.onResult(true, "Lấy thời gian thành công",
				VegaUtil.getCurrentTime());
	}

	/**
	 * Needs no time or salt step; the caller's OnCallBaseListener gets the raw VegaObject, with no
	 * unpacking into code, message and data.
	 */
	public static void checkReview(OnCallBaseListener onCallback) {
		Context context = SDKSingleton.getInstance().context;
		String url = SDKUtil.getBaseUrl(context) + "checkReview";
		new Request(url, context).setParam(SDKParams.checkReviewParams())
				.setMethod(Method.POST).setListener(onCallback).doRequest();
	}

	public static void getSalt(final String account,
			final OnRequestListener<String> listener) {
		// Fetches the salt in two steps: the time first, then a POST to authorize/salt built from
		// the account and that time string. The caller gets the salt through the data argument of
		// its listener.
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// The time string from getTime goes into the parameters with the account, so a
					// salt request is tied to the moment it was built.
					Map<String, String> params = SDKParams.saltParams(account,
							data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "authorize/salt";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									// A null object means Request had no parsed response. The
									// listener then gets -999, the localized system error and
									// empty data, while isSuccess is passed on as Request reported
									// it.
									if (object != null)
										listener.onResult(isSuccess,
												object.getCode(),
												object.getMessage(), object
														.getData());
									else
										listener.onResult(
												isSuccess,
												-999,
												SDKSingleton
														.getInstance().context
														.getResources()
														.getString(
																R.string.error_system),
												"");
								}
							}).doRequest();
				} else {
					// -404 marks a failure in the time step, not a server reply, and the data is
					// an empty string.
					listener.onResult(
							isSuccess,
							-404,
							SDKSingleton.getInstance().context.getResources()
									.getString(R.string.error_system), "");
				}
			}
		});
	}

	// Auto Login tự động đăng nhập khi vừa khởi động lại app
	public static void autoLogin(final OnRequestListener<String> listener) {
		// Only the timestamp is fetched here; AutoLoginTimeListener builds and sends the request
		// once it gets the time.
		getTime(new AutoLoginTimeListener(listener));
	}

	public static void doChangeAvatar(final Bitmap avatar,
			final OnRequestListener<String> listener) {
		// The bitmap is held by the listener until the time arrives, so the caller must not
		// recycle it before the flow finishes.
		getTime(new AvatarTimeListener(avatar, listener));
	}

	// Cấp lại token
	public static void refreshToken(final TypeRefreshToken type,
			final OnRequestListener<String> listener) {
		// The refresh type goes with the listener so that the request built after the time step
		// matches that kind of token refresh.
		getTime(new RefreshTokenTimeListener(listener, type));
	}

	// GetBalance lấy dữ liệu số dư thời gian và vippoint
	public static void getBalance(final OnRequestListener<String> listener) {
		getTime(new BalanceTimeListener(listener));
	}

	public static void doLogin(final String account, final String pass,
			final OnRequestListener<String> listener) {
		// Login needs the salt of this exact account, so the salt is fetched for the same name
		// that LoginSaltListener later sends with the password.
		getSalt(account, new LoginSaltListener(account, pass, listener));
	}

	public static void doConvertAccount(final String account, final String pass,
			final OnRequestListener<String> listener) {
		getTime(new ConvertAccountTimeListener(account, pass, listener));
	}

	public static void doRegisterDevice(final OnRequestListener<String> listener) {
		// The device id takes the place of an account name when asking for a salt. Device
		// registration and device login therefore share one salt key per device.
		getSalt(VegaUtil.getDeviceId(SDKSingleton.getInstance().context), new RegisterDeviceSaltListener(listener));
	}

	public static void doLoginDevice(final OnRequestListener<String> listener) {
		getSalt(VegaUtil.getDeviceId(SDKSingleton.getInstance().context), new LoginDeviceSaltListener(listener));
	}

	public static void doRegister(final String account, final String pass,
			final String emailPhone, final OnRequestListener<String> listener) {
		// The chain is salt, then a fresh time, then the POST to register. The salt is captured as
		// a final parameter so the inner time callback can use it.
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess, String message,
								String data) {
							if (isSuccess) {
								Map<String, String> params = SDKParams
										.registerParams(account, pass, salt,
												data);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "register";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												if (object != null)
													listener.onResult(
															isSuccess,
															object.getCode(),
															object.getMessage(),
															object.getData());
												else
													listener.onResult(
															isSuccess,
															-999,
															SDKSingleton
																	.getInstance().context
																	.getResources()
																	.getString(
																			R.string.error_system),
															"");
											}
										}).doRequest();
							} else {
								// Here the time step failed after the salt succeeded, so -404 is
								// paired with the time step's own message.
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					// A salt failure passes the salt step's code and message through unchanged, so
					// the caller sees the server's reason and not a local one.
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void doRegisterPhone(final String mobile,
			final OnRequestListener<String> listener) {
		// Same salt-then-time chain as doRegister, but the mobile number stands in as the account
		// and the POST goes to otpregister.
		getSalt(mobile, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess, String message,
								String data) {
							if (isSuccess) {
								Map<String, String> params = SDKParams
										.registerPhoneParams(mobile, salt, data);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "otpregister";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												if (object != null)
													listener.onResult(
															isSuccess,
															object.getCode(),
															object.getMessage(),
															object.getData());
												else
													listener.onResult(
															isSuccess,
															-999,
															SDKSingleton
																	.getInstance().context
																	.getResources()
																	.getString(
																			R.string.error_system),
															"");
											}
										}).doRequest();
							} else {
								// Unlike the other flows, both failure branches here pass null as
								// data instead of an empty string. Callers of doRegisterPhone must
								// handle null data on failure.
								listener.onResult(isSuccess,
										-404, message,
										null);
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, null);
				}
			}
		});
	}

	public static void doVerifyRegister(final String emailPhone, final String otp,
			final OnRequestListener<String> listener) {
		// The OTP is checked against the salt of the same email or phone it was sent to, so the
		// value passed here must match the one used when registering.
		getSalt(emailPhone, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess, String message,
								String data) {
							if (isSuccess) {
								Map<String, String> params = SDKParams
										.verifyRegisterParams(emailPhone, otp, salt, data);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ ConstantAPI.VERIFY_BY_EMAIL_PHONE;
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new LoginResultListener(listener))
										.doRequest();
							} else {
								listener.onResult(isSuccess, -404, message, "");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void doLoginSocial(final String tokenSocial,
			final String typeLogin, final OnRequestListener<String> listener) {
		// Social login skips the salt step because it sends the social token and login type with
		// the time only.
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.socialParams(
							tokenSocial, typeLogin, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "authorizeOpenid";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									if (object != null)
										listener.onResult(isSuccess,
												object.getCode(),
												object.getMessage(),
												object.getData());
									else {
										// When the object is null, this branch always reports
										// false, whatever isSuccess Request gave, unlike the other
										// flows that pass isSuccess on.
										listener.onResult(false, -999,
												SDKSingleton
														.getInstance().context
														.getResources()
														.getString(
																R.string.error_system),
												"");
									}
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});

	}

	public static void doForgotPass(final String accountName,
			final OnRequestListener<String> listener) {
		// Uses the time only with no salt, so a password reset can be requested for an account
		// name without a salt lookup.
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams
							.forgotParams(accountName, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "forgotpwd";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									if (object != null)
										listener.onResult(isSuccess,
												object.getCode(),
												object.getMessage(),
												object.getData());
									else
										listener.onResult(
												isSuccess,
												-999,
												SDKSingleton
														.getInstance().context
														.getResources()
														.getString(
																R.string.error_system),
												"");
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void confirmForgotPass(final String pass, final String otp,
			final String emailPhone, final OnRequestListener<String> listener) {
		// Confirming the reset needs the new password, the OTP and the email or phone it was sent
		// to, all held by PwdResetTimeListener until the time arrives.
		getTime(new PwdResetTimeListener(pass, otp, emailPhone, listener));
	}

	// Cập nhật thông tin user
	public static void doUpdateInfoUser(final String fullname,
			final String address, final String birthday, final String sex,
			final OnRequestListener<String> listener) {
		getTime(new UpdateInfoTimeListener(fullname, address, birthday, sex, listener));
	}

	public static void doUpdateIdentityCard(final String code,
			final String date, final String address,
			final OnRequestListener<String> listener) {
		getTime(new AddCardTimeListener(code, date, address, listener));
	}

	// Xử lý thay đổi mật khẩu
	public static void doChangePass(final String oldPass,
			final String newPass, final OnRequestListener<String> listener) {
		getTime(new ChangePassTimeListener(oldPass, newPass, listener));
	}

	public static void doChangePhone(final String mobile, final String card,
			final OnRequestListener<String> listener) {
		getTime(new ChangeMobileTimeListener(mobile, card, listener));
	}

	public static void doChangeEmail(final String mobile, final String card,
			final OnRequestListener<String> listener) {
		getTime(new ChangeEmailTimeListener(mobile, card, listener));
	}

	public static void doConfirmChangePhone(final String newMobile,
			final String codeNewMobile, final String codeOldMobile,
			final String identityCard, final OnRequestListener<String> listener) {
		getTime(new ConfirmChangePhoneTimeListener(newMobile, codeNewMobile, codeOldMobile, identityCard, listener));
	}

	public static void doConfirmChangeEmail(final String newEmail,
			final String codeNew, final String codeOld,
			final String identityCard, final OnRequestListener<String> listener) {
		getTime(new ConfirmChangeEmailTimeListener(newEmail, codeNew, codeOld, identityCard, listener));
	}

	public static void doCancelConnectSocial(final String token,
			final String connectType, final String socialId,
			final OnRequestListener<String> listener) {
		getTime(new CancelSocialTimeListener(token, connectType, socialId, listener));
	}

	public static void getInfoConnectSocial(
			final OnRequestListener<String> listener) {
		getTime(new SocialInfoTimeListener(listener));
	}

	public static void doConnectSocial(final String token,
			final String connectType, final OnRequestListener<String> listener) {
		getTime(new ConnectSocialTimeListener(token, connectType, listener));
	}

	public static void doConfirmConnectSocial(final String token,
			final String connectType, final OnRequestListener<String> listener) {
		getTime(new ConfirmConnectSocialTimeListener(token, connectType, listener));
	}

	public static void getHistory(final int limit, final int offset,
			final OnRequestListener<String> listener) {
		// The listener takes offset before limit, the reverse of this method's order. For example,
		// getHistory(20, 0, l) builds HistoryTimeListener(0, 20, l).
		getTime(new HistoryTimeListener(offset, limit, listener));
	}
	
	// Lấy về danh sách package
	public static void getListPaymentPackage(final OnRequestListener<String> listener) {
		getTime(new PackageListTimeListener(listener));
	}

	// Lấy về url visa
	public static void getVisaUrlPayment(final String productId,
			final String productType, final String productName,
			final String amount, final String visa, final String account,
			final OnRequestListener<String> listener) {
		// The account both selects the salt and travels in the listener, so the Visa request after
		// the salt step is built for that same account.
		getSalt(account, new VisaSaltListener(listener, productId, productType, productName, amount, visa, account));
	}

	public static void getMomoUrlRequest(final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new MomoSaltListener(listener, account));
	}

	public static void getBankplusUrlRequest(final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new BankPlusSaltListener(listener, account));
	}
	
	// Thanh toán package bằng vxu
	public static void doVxuPaymentForPackage(final String productId,
			final String productType, final String productName,
			final String amount, final String vxu, final String account,
			final OnRequestListener<String> listener) {
		// VxuSaltListener gets the product fields and Vxu value but not the account; the account
		// here only selects the salt.
		getSalt(account, new VxuSaltListener(listener, productId, productType, productName, amount, vxu));
	}
	
	// Lấy về url atm
	public static void getAtmUrlPayment(final String productId,
			final String productType, final String productName,
			final String amount, final String atm, final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new AtmSaltListener(listener, productId, productType, productName, amount, atm));
	}

	// Lấy về danh sách loại thẻ
	public static void getListCardType(final OnRequestListener<String> listener) {
		Context context = SDKSingleton.getInstance().context;
		// The card type list comes from the billing base URL, not the main one, and is a GET with
		// the client key in the query string instead of signed parameters.
		String url = SDKUtil.getBaseUrlBiling(context) + "listcardtype"
				+ "?client_key=" + SDKSingleton.getInstance().CLIENT_KEY;
		
		new Request(url, context).setMethod(Method.GET).setListener(
				new OnCallBaseListener() {

					@Override
					public void onResult(boolean isSuccess,
							VegaObject<String> object) {
						// Passes the server's code, message and data straight to the caller, with
						// no local error code added.
						listener.onResult(isSuccess, object.getCode(),
								object.getMessage(), object.getData());

					}
				}).doRequest();

	}

	public static void doPayByCard(final String account,
			final String cardCode, final String cardType,
			final String cardSerial, final OnRequestListener<String> listener) {
		getSalt(account, new CardPaymentSaltListener(listener, cardCode, cardType, cardSerial, account));
	}

	public static void doInitGP(final OnRequestListener<String> listener) {
		// Initializing the product list needs only the time; ListProductsTimeListener sends the
		// request.
		getTime(new ListProductsTimeListener(listener));
	}

	public static void doInitGPlay(final String account, final String itemId,
			final int quantity, final OnRequestListener<String> listener) {
		getSalt(account, new InitGPlaySaltListener(listener, itemId, quantity, account));
	}

	public static void confirmGPlay(final String account,
			final String purchaseData, final String purchaseSignature,
			final String orderId, final String productId,
			final OnRequestListener<String> listener) {
		// Purchase data, signature, order id and product id go through unchanged, so the
		// confirmation sends the values received from the purchase.
		getSalt(account, new ConfirmGPlaySaltListener(listener, purchaseData, purchaseSignature, orderId, productId, account));
	}

	public static void getMessageGame(final Response.Listener<String> successListener,
			final Response.ErrorListener errorListener) {
		// Only needed to reach the shared queue; this request bypasses Request's parameter
		// handling and VegaObject parsing.
		Context context = SDKSingleton.getInstance().context;
		// Points at a fixed notice host with the app id appended, not at the SDK base URL, so
		// changing the SDK server does not move this call.
		String url = "http://m-ext.notice-portal.example/notice/index/"
				+ SDKSingleton.getInstance().mAppId;
		// The request goes to the one queue that Request uses.
		RequestQueue queue = Request.queue(context);
		StringRequest sRequest = new StringRequest(Method.GET, url,
				successListener, errorListener);
		// Adding the request only queues it and returns at once. Volley later calls
		// successListener with the raw response string, or errorListener on failure.
		queue.add(sRequest);
	}
}
