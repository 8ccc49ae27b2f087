package com.mimenix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
	 * Runs synchronously on the caller's thread and makes no network call. The listener fires
	 * before getTime returns, always with success and the device's current time from VegaUtil.
	 * Every request below uses that local value as its timestamp, so the time the server receives
	 * comes from the device clock.
	 */
	public static void getTime(final OnTimeListener onTime) {
		onTime.onResult(true, "Lấy thời gian thành công",
				VegaUtil.getCurrentTime());
	}

	public static void checkReview(OnCallBaseListener onCallback) {
		Context context = SDKSingleton.getInstance().context;
		// No timestamp, salt or session is added. Only checkReviewParams is posted, and the
		// caller's listener receives the parsed VegaObject directly.
		String url = SDKUtil.getBaseUrl(context) + "checkReview";
		new Request(url, context).setParam(SDKParams.checkReviewParams())
				.setMethod(Method.POST).setListener(onCallback).doRequest();
	}

	/**
	 * Fetches the server-side salt for an account before a signed request. On a reply the listener
	 * gets the server's code, message and salt string. It gets -999 when no response object was
	 * produced, and -404 when the timestamp step fails.
	 */
	public static void getSalt(final String account,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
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
									// A null response object is reported as code -999 with the
									// generic system error text and empty data. The listener still
									// gets all four arguments even when no response was parsed.
									// The caller's success flag is passed through unchanged.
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
					// Code -404 marks a failed timestamp step, not a reply from the server. The
					// message is the generic system error text and the data is empty.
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
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// Auto login identifies the device through DEVICE_SIGN and needs no account or
					// salt, so it can run on app start before any credentials are entered.
					String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
					Context context = SDKSingleton.getInstance().context;
					String device_fcmtoken = SDKUtil.getStringByKey(context,
							SDKConstants.KEY_FCMTOKEN);
					// A missing or empty FCM token is sent as the literal "none", so this
					// parameter is never blank.
					device_fcmtoken = TextUtils.isEmpty(device_fcmtoken) ? "none"
							: device_fcmtoken;
					// timecheck comes from SDKUtil.getTimeCheck and is sent as its own parameter,
					// separate from the getTime timestamp passed in data.
					String timecheck = SDKUtil.getTimeCheck();
					Map<String, String> params = SDKParams.autologinParams(
							device_sign_new, data, device_fcmtoken, timecheck);
					String url = SDKUtil.getBaseUrl(context) + "autologin";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doChangeAvatar(final Bitmap mAvatar,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.setupAvatarParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "set_avatar";
					// The avatar goes through RequestUpLoad with the bitmap attached and is sent
					// with doUpload rather than doRequest, unlike the plain form posts in the
					// other methods.
					new RequestUpLoad(url, context).setParam(params)
							.setBitmap(mAvatar).setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doUpload();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	// Cấp lại token
	public static void refreshToken(final TypeRefreshToken type,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
					Context context = SDKSingleton.getInstance().context;
					// The token seed is read from local storage under a key taken from string
					// resources. If nothing was stored, whatever getStringByKey returns for a
					// missing key is sent.
					String token_seed = SDKUtil.getStringByKey(context,
							context.getString(R.string.key_token_seed));
					String device_fcmtoken = SDKUtil.getStringByKey(context,
							SDKConstants.KEY_FCMTOKEN);
					device_fcmtoken = TextUtils.isEmpty(device_fcmtoken) ? "none"
							: device_fcmtoken;
					// type.type is the raw refresh kind sent to the server. The FCM token uses the
					// same "none" fallback as autoLogin.
					Map<String, String> params = SDKParams.refreshTokenParams(
							token_seed, device_sign_new, type.type, data,
							device_fcmtoken);
					String url = SDKUtil.getBaseUrl(context) + "refreshtoken";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	// GetBalance lấy dữ liệu số dư thời gian và vippoint
	public static void getBalance(final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams
							.getBalanceParams(SDKSingleton.getInstance().USER_AUTHENTICATE, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "get_balance";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	/**
	 * Login is a chain of two steps: the salt for this account, then the authorize post that uses
	 * that salt together with a new timestamp. A salt failure is passed to the listener with the
	 * server's own code and message, and the authorize request is not sent.
	 */
	public static void doLogin(final String account, final String pass,
			final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					// The timestamp is taken only after the salt has arrived, so the authorize
					// request carries a later time than the salt request did.
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess, String message,
								String data) {
							if (isSuccess) {
								Map<String, String> params = SDKParams
										.loginParams(account, pass, salt, data);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "authorize";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});

	}

	public static void doConvertAccount(final String account, final String pass,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.conveartParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, pass,
							account, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "account/convert";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doRegisterDevice(final OnRequestListener<String> listener) {
		// The device ID is the account key for the salt lookup. It is read again below for the
		// registration parameters, so both calls must return the same value or the salt and the ID
		// will not match.
		getSalt(VegaUtil.getDeviceId(SDKSingleton.getInstance().context),
				new OnRequestListener<String>() {

					@Override
					public void onResult(boolean isSuccess, int code,
							String message, final String salt) {
						// The chain goes on when the salt lookup succeeds, and also when it fails
						// with code -148. In the -148 case the salt passed on is whatever data
						// getSalt reported for that failure, so registerDeviceParams receives it
						// unchanged. Any other failure stops the chain and passes the server's
						// code and message to the listener.
						if (isSuccess | code == -148) {
							getTime(new OnTimeListener() {

								@Override
								public void onResult(boolean isSuccess,
										String message, String data) {
									if (isSuccess) {
										String device_id = VegaUtil
												.getDeviceId(SDKSingleton
														.getInstance().context);
										Map<String, String> params = SDKParams
												.registerDeviceParams(
														device_id, salt, data);
										Context context = SDKSingleton
												.getInstance().context;
										String url = SDKUtil
												.getBaseUrl(context)
												+ "registerdevice";
										new Request(url, context)
												.setParam(params)
												.setMethod(Method.POST)
												.setListener(
														new OnCallBaseListener() {

															@Override
															public void onResult(
																	boolean isSuccess,
																	VegaObject<String> object) {
																listener.onResult(
																		isSuccess,
																		object.getCode(),
																		object.getMessage(),
																		object.getData());
															}
														}).doRequest();
									} else {
										listener.onResult(isSuccess,
												-404,
												message, "");
									}
								}
							});
						} else {
							listener.onResult(isSuccess, code, message, "");
						}
					}
				});
	}

	public static void doLoginDevice(final OnRequestListener<String> listener) {
		// Same chain as doRegisterDevice, except that any salt failure ends it here, with no -148
		// exception, and the server's code reaches the listener.
		getSalt(VegaUtil.getDeviceId(SDKSingleton.getInstance().context),
				new OnRequestListener<String>() {

					@Override
					public void onResult(boolean isSuccess, int code,
							String message, final String salt) {
						if (isSuccess) {
							getTime(new OnTimeListener() {

								@Override
								public void onResult(boolean isSuccess,
										String message, String data) {
									if (isSuccess) {
										String device_id = VegaUtil
												.getDeviceId(SDKSingleton
														.getInstance().context);
										Map<String, String> params = SDKParams
												.autologinDeviceParams(
														device_id, salt, data);
										Context context = SDKSingleton
												.getInstance().context;
										String url = SDKUtil
												.getBaseUrl(context)
												+ "authorize/device";
										new Request(url, context)
												.setParam(params)
												.setMethod(Method.POST)
												.setListener(
														new OnCallBaseListener() {

															@Override
															public void onResult(
																	boolean isSuccess,
																	VegaObject<String> object) {
																listener.onResult(
																		isSuccess,
																		object.getCode(),
																		object.getMessage(),
																		object.getData());
															}
														}).doRequest();
									} else {
										listener.onResult(isSuccess,
												-404,
												message, "");
									}
								}
							});
						} else {
							listener.onResult(isSuccess, code, message, "");
						}
					}
				});
	}

	public static void doRegister(final String account, final String pass,
			final String emailPhone, final OnRequestListener<String> listener) {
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
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void doRegisterPhone(final String mobile,
			final OnRequestListener<String> listener) {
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
								// On both failure paths this method passes null as data, where
								// most other methods pass an empty string. Callers of
								// doRegisterPhone must handle null.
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

	public static void doLoginSocial(final String tokenSocial,
			final String typeLogin, final OnRequestListener<String> listener) {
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
										// Unlike the other null-response branches, this one sets
										// success to false, so a missing response body is never
										// reported as a successful social login.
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
		getTime(new OnTimeListener() {
			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// The timestamp goes third here, before emailPhone, following
					// confirmForgotParams's argument order rather than this method's own parameter
					// order.
					Map<String, String> params = SDKParams
							.confirmForgotParams(pass, otp, data, emailPhone);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "confirmforgot";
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

	// Cập nhật thông tin user
	public static void doUpdateInfoUser(final String fullname,
			final String address, final String birthday, final String sex,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// birthday is passed before address here, the reverse of this method's
					// parameter order. Keep the builder's order when adding or moving fields.
					Map<String, String> params = SDKParams.updateUserParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data,
							fullname, birthday, address, sex);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "update_user";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doUpdateIdentityCard(final String code,
			final String date, final String address,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.updateIdentityCardParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data,
							code, date, address);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "verifyidcid";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	// Xử lý thay đổi mật khẩu
	public static void doChangePass(final String oldPass,
			final String newPass, final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.changePassParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, oldPass, newPass, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "changepwd";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doChangePhone(final String mobile, final String card,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.changePhoneParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, mobile, card, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "changemobile";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doChangeEmail(final String mobile, final String card,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.changePhoneParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, mobile, card, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "changeemail";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				}
			}
		});
	}

	public static void doConfirmChangePhone(final String newMobile,
			final String CodeNewMobile, final String codeOldMobile,
			final String identityCard, final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {
			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// The confirmation sends both the code for the new number and the code for the
					// old number, together with the identity card. All three come from the caller
					// as given.
					Map<String, String> params = SDKParams
							.confirmChangePhoneParams(SDKSingleton.getInstance().USER_AUTHENTICATE,
									newMobile, CodeNewMobile, codeOldMobile,
									identityCard, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "confirmchangemobile";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doConfirmChangeEmail(final String newEmail,
			final String CodeNew, final String codeOld,
			final String identityCard, final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {
			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams
							.confirmChangeEmailParams(SDKSingleton.getInstance().USER_AUTHENTICATE,
									newEmail, CodeNew, codeOld, identityCard,
									data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "confirmchangeemail";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				}
			}
		});
	}

	public static void doCancelConnectSocial(final String Token,
			final String connectType, final String socialId,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// Token, connectType and socialId come after the timestamp in
					// cancelSocialParams. socialId selects which link to remove.
					Map<String, String> params = SDKParams.cancelSocialParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data, Token,
							connectType, socialId);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "removesocialconnect";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void getInfoConnectSocial(
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams
							.getInfoConnectSocialParams(SDKSingleton.getInstance().USER_AUTHENTICATE,
									data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "listsocialconnect";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doConnectSocial(final String Token,
			final String connectType, final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {
			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// connectSocial and confirmConnectSocial take the same arguments in the same
					// order but post to different endpoints, so the two steps can only be told
					// apart by the URL.
					Map<String, String> params = SDKParams.connectSocialParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data, Token,
							connectType);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "socialconnect";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void doConfirmConnectSocial(final String Token,
			final String connectType, final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams
							.confirmConnectSocialParams(SDKSingleton.getInstance().USER_AUTHENTICATE,
									data, Token, connectType);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context)
							+ "confirmsocialconnect";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	public static void getHistory(final int limit, final int offset,
			final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// limit and offset go to the builder as ints. Any paging bounds are left to
					// the builder and the server.
					Map<String, String> params = SDKParams.gethistoryParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data, limit, offset);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "gethistory";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}
	
	// Lấy về danh sách package
	public static void getListPaymentPackage(final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					Map<String, String> params = SDKParams.getListPackageParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "get_package";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});
	}

	// Lấy về url visa
	public static void getVisaUrlPayment(final String productId,
			final String productType, final String productName,
			final String amount, final String visa, final String account,
			final OnRequestListener<String> listener) {
		// account is used as the salt key and is also sent in the payment parameters together with
		// that salt.
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								// DEVICE_SIGN and USER_AUTHENTICATE are read here, after the salt
								// response has arrived. They therefore reflect the singleton's
								// state at that moment, not at the time getVisaUrlPayment was
								// called. The same holds in every method that fetches the salt
								// first.
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								Map<String, String> params = SDKParams
										.getVisaUrlPaymentParams(
												SDKSingleton.getInstance().USER_AUTHENTICATE,
												data, productId,
												device_sign_new, productType,
												productName, amount, visa,
												account, salt);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "visa";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});

	}

	public static void getMomoUrlRequest(final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								// The salt is fetched for the given account, while the session
								// comes from USER_AUTHENTICATE. The two are sent together, so the
								// caller must pass the account that owns the current session.
								Map<String, String> params = SDKParams
										.getMomoPamentParams(
												SDKSingleton.getInstance().USER_AUTHENTICATE, data, device_sign_new, account,
												salt);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "momo";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void getBankplusUrlRequest(final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								Map<String, String> params = SDKParams
										.bankPlusParams(
												SDKSingleton.getInstance().USER_AUTHENTICATE, data, device_sign_new, account,
												salt);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "smsdirectcarrier";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}
	
	// Thanh toán package bằng vxu
	public static void doVxuPaymentForPackage(final String productId,
			final String productType, final String productName,
			final String amount, final String vxu, final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								// Unlike the visa flow, account is used here only for the salt
								// lookup and is not passed to the builder. Only the salt derived
								// from it is sent.
								Map<String, String> params = SDKParams
										.doVxuPaymentForPackage(
												SDKSingleton.getInstance().USER_AUTHENTICATE,
												data, productId,
												device_sign_new, productType,
												productName, amount, vxu,
												salt);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "pay_vxu_for_package";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});

	}
	
	// Lấy về url atm
	public static void getAtmUrlPayment(final String productId,
			final String productType, final String productName,
			final String amount, final String atm, final String account,
			final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								// As with the vxu payment, account only selects the salt and is
								// not itself a parameter. atm is passed to the builder as the
								// caller gave it.
								Map<String, String> params = SDKParams
										.getAtmUrlPaymentParams(
												SDKSingleton.getInstance().USER_AUTHENTICATE,
												data, productId,
												device_sign_new, productType,
												productName, amount, atm,
												salt);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "atm";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	// Lấy về danh sách loại thẻ
	public static void getListCardType(final OnRequestListener<String> listener) {
		Context context = SDKSingleton.getInstance().context;
		// The card type list uses the billing base URL and a GET request with client_key in the
		// query string. It has no timestamp, salt or form body, so it can be sent without a
		// logged-in session.
		String url = SDKUtil.getBaseUrlBiling(context) + "listcardtype"
				+ "?client_key=" + SDKSingleton.getInstance().CLIENT_KEY;
		
		new Request(url, context).setMethod(Method.GET).setListener(
				new OnCallBaseListener() {

					@Override
					public void onResult(boolean isSuccess,
							VegaObject<String> object) {
						// The server's code, message and data are passed on unchanged. The caller
						// decides whether the list is usable.
						listener.onResult(isSuccess, object.getCode(),
								object.getMessage(), object.getData());

					}
				}).doRequest();

	}

	public static void doPayByCard(final String account,
			final String cardCode, final String cardType,
			final String cardSerial, final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								// The card code, type and serial are passed after the salt,
								// following payByCardParams's argument order rather than this
								// method's.
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								Map<String, String> params = SDKParams
										.payByCardParams(
												SDKSingleton.getInstance().USER_AUTHENTICATE, data, device_sign_new, account,
												salt, cardCode, cardType,
												cardSerial);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "pay_by_card";

								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void doInitGP(final OnRequestListener<String> listener) {
		getTime(new OnTimeListener() {

			@Override
			public void onResult(boolean isSuccess, String message, String data) {
				if (isSuccess) {
					// google_init sends only the session and timestamp. Unlike the in-app item and
					// confirm calls below, it needs no salt.
					Map<String, String> params = SDKParams.GoogleInitParams(
							SDKSingleton.getInstance().USER_AUTHENTICATE, data);
					Context context = SDKSingleton.getInstance().context;
					String url = SDKUtil.getBaseUrl(context) + "google_init";
					new Request(url, context).setParam(params)
							.setMethod(Method.POST)
							.setListener(new OnCallBaseListener() {

								@Override
								public void onResult(boolean isSuccess,
										VegaObject<String> object) {
									listener.onResult(isSuccess,
											object.getCode(),
											object.getMessage(),
											object.getData());
								}
							}).doRequest();
				} else {
					listener.onResult(isSuccess, -404,
							message, "");
				}
			}
		});

	}

	public static void doInitGPlay(final String account, final String itemId,
			final int quantity, final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								// The timestamp is the first argument of GoogleInitPlayParams,
								// ahead of account. quantity stays an int up to this builder.
								Map<String, String> params = SDKParams
										.GoogleInitPlayParams(
												data, account,
												SDKSingleton.getInstance().USER_AUTHENTICATE,
												salt, device_sign_new, itemId,
												quantity);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "google_in_app_init";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void confirmGPlay(final String account,
			final String mPurchaseData, final String mPurchaseSignature,
			final String orderId, final String productId,
			final OnRequestListener<String> listener) {
		getSalt(account, new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String message,
					final String salt) {
				if (isSuccess) {
					getTime(new OnTimeListener() {

						@Override
						public void onResult(boolean isSuccess,
								String message, String data) {
							if (isSuccess) {
								String device_sign_new = SDKSingleton.getInstance().DEVICE_SIGN;
								// The purchase data and signature are forwarded exactly as
								// received, together with orderId and productId. Altering them
								// before this call would change what the server checks.
								Map<String, String> params = SDKParams
										.confirmGooglePayPlayParams(
												data, account,
												SDKSingleton.getInstance().USER_AUTHENTICATE,
												salt, device_sign_new,
												mPurchaseData,
												mPurchaseSignature, orderId,
												productId);
								Context context = SDKSingleton.getInstance().context;
								String url = SDKUtil.getBaseUrl(context)
										+ "google_confirm";
								new Request(url, context).setParam(params)
										.setMethod(Method.POST)
										.setListener(new OnCallBaseListener() {

											@Override
											public void onResult(
													boolean isSuccess,
													VegaObject<String> object) {
												listener.onResult(
														isSuccess,
														object.getCode(),
														object.getMessage(),
														object.getData());
											}
										}).doRequest();
							} else {
								listener.onResult(isSuccess,
										-404, message,
										"");
							}
						}
					});
				} else {
					listener.onResult(isSuccess, code, message, "");
				}
			}
		});
	}

	public static void getMessageGame(final Response.Listener<String> successListener,
			final Response.ErrorListener errorListener) {
		Context context = SDKSingleton.getInstance().context;
		// This call bypasses the VegaObject wrapper. The raw response string goes to
		// successListener, and Volley errors go to errorListener unchanged. The path ends with
		// mAppId, so the request depends on the app ID set in the singleton.
		String url = "http://m-ext.notice-portal.example/notice/index/"
				+ SDKSingleton.getInstance().mAppId;
		// Volley.newRequestQueue builds and starts a new queue on each call, and the request is
		// added to that queue rather than to the one Request uses.
		RequestQueue queue = Volley.newRequestQueue(context);
		StringRequest sRequest = new StringRequest(Method.GET, url,
				successListener, errorListener);
		queue.add(sRequest);
	}
}
