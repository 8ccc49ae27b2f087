/*
 * Unity game activity that passes the game's login, logout, payment, role and exit requests to
 * SDKHelper. Results go back through U3DInterface.SendMessage as ON_LOGIN or ON_LOGOUT. onCreate
 * prepares the SDK context and the token-expiry handling. Each game request then runs on the Unity
 * activity's UI thread. The floating account button is registered on the first Login, hidden on
 * pause and on destroy, and shown again on resumes after the first.
 */
package com.mx.mimenix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCheckReviewListener;
import com.mimenix.sdk.callback.OnTokenExpiredListener;
import com.mimenix.sdk.callback.OnVegaIDShowAccountInfoListener;
import com.mimenix.sdk.callback.OnVegaIdLoginListener;
import com.mimenix.sdk.callback.OnVegaIdPaymentListener;
import com.mimenix.sdk.callback.VegaIDLoginWithAutoLoginListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.model.SDKRoleObject;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.zhwq.jyjh.CommonBaseActivity;
import com.zhwq.jyjh.MessageType;
import com.zhwq.jyjh.U3DInterface;

public class MainActivity extends CommonBaseActivity {

	/**
	 * False until the first onResume, so the resume right after launch does not show the floating
	 * button; every later resume does.
	 */
	boolean isShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSDK();
	}

	/**
	 * Set once the floating point is registered, so repeated Login calls do not register it again.
	 */
	boolean isFloatingPointInit = false;

	private void initSDK() {
		SDKHelper.initContext(this);
		SDKHelper.showNotice();
		SDKHelper.getHashKey(this);
		isShow = false;
		// Review status is requested here, but the result is ignored.
		SDKHelper.checkStatus(new OnCheckReviewListener() {

			@Override
			public void onResultReview(int status, String message,
					int reviewTime) {
			}
		});
		// On token expiry the SDK session is logged out and the game gets ON_LOGOUT with no
		// payload.
		SDKHelper.setOnTokenExpired(new OnTokenExpiredListener() {

			@Override
			public void onToken(int status, String message, TypeRefreshToken type) {
				Print("-----"+message+"-----"+type);
				SDKHelper.doLogout();
				U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
			}
		});
	}

	@Override
	public void Login() {
		super.Login();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// On success the game gets a query-style string. For token abc and id 42 this is
				// access_token=abc&userId=42, and neither value is encoded.
				SDKHelper.showLoginWithCheckAuto(new VegaIDLoginWithAutoLoginListener() {

					@Override
					public void onResult(String message, VegaIDAccountObject accountObject,
							SDKHelper.VegaIDLoginType typeLogin) {
						String access_token = accountObject.mAccess_Token;
						String userId = accountObject.mId;
						String userinfo = "access_token=" + access_token
								+ "&userId=" + userId;
						U3DInterface.SendMessage(MessageType.ON_LOGIN, userinfo);
					}
				});
				// Guards the registration so the floating point and its listeners are set up only
				// once per activity instance.
				if (!isFloatingPointInit) {
					// Hiển thị floating point
					SDKHelper
							.setFloatingPoint(
									new OnVegaIDShowAccountInfoListener() {

											@Override
											public void onChanged(String access_token,
																  VegaIDAccountObject account,
																  SDKHelper.VegaIDUpdateAccountType type) {
												// Only LOGOUT and CANCEL_CONNECT act on the game:
												// both log out and send ON_LOGOUT, and the other
												// update types do nothing.
												if (type == SDKHelper.VegaIDUpdateAccountType.LOGOUT) {
													// Thực hiện đăng xuất
													SDKHelper.doLogout();

													U3DInterface
															.SendMessage(
																	MessageType.ON_LOGOUT,
																	null);
												}

												if (type == SDKHelper.VegaIDUpdateAccountType.CHANGE_AVATAR) {
												}
												if (type == SDKHelper.VegaIDUpdateAccountType.CHANGE_EMAIL) {
												}
												if (type == SDKHelper.VegaIDUpdateAccountType.CHANGE_PHONE) {
												}
												if (type == SDKHelper.VegaIDUpdateAccountType.CONNECT_SOCIAL) {
												}
												if (type == SDKHelper.VegaIDUpdateAccountType.CANCEL_CONNECT) {
													// Thực hiện đăng xuất
													SDKHelper.doLogout();
													U3DInterface
															.SendMessage(
																	MessageType.ON_LOGOUT,
																	null);
												}
												if (type == SDKHelper.VegaIDUpdateAccountType.UPDATE_INFO) {
												}

												if (type == SDKHelper.VegaIDUpdateAccountType.UPDATE_IDENTITY) {

												}
												if (type == SDKHelper.VegaIDUpdateAccountType.CHANGE_PASSWORD) {
												}
												if (type == SDKHelper.VegaIDUpdateAccountType.UPGRADE_ACCOUNT) {
												}

											}

										},
										new OnVegaIdLoginListener() {

											@Override
											public void onResult(String message, VegaIDAccountObject accountObject,
													SDKHelper.VegaIDLoginType typeLogin) {
												// Builds the same access_token and userId string as
												// the auto-login callback, for logins started from
												// the floating point.
												String access_token = accountObject.mAccess_Token;
												String userId = accountObject.mId;
												String userinfo = "access_token="
														+ access_token
														+ "&userId="
														+ userId;
												U3DInterface
														.SendMessage(
																MessageType.ON_LOGIN,
																userinfo);

											}
										});
					isFloatingPointInit = true;
				}
			}
		});
	}

	@Override
	public void LoginOut() {
		super.LoginOut();
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				SDKHelper.doLogout();
				U3DInterface.SendMessage(MessageType.ON_LOGOUT, null);
			}
		});
	}

	@Override
	public void Pay(final String payInfo) {
		super.Pay(payInfo);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {

				// payInfo is split on spaces: field 0 is the price, field 1 holds text before a
				// '|', and field 3 is the order id. Fewer than four fields throws
				// ArrayIndexOutOfBoundsException, and a non-numeric price throws
				// NumberFormatException.
				String[] arrPayInfo = payInfo.split(" ");
				String priceWeb = arrPayInfo[0];
				String orderId = arrPayInfo[3];

				// For payInfo "50 pkg|x y ord7" this gives extPayInfo "pkg-ord7", product id
				// "20700001050", name "50 Vxu" and request price 50000.
				String extPayInfo = arrPayInfo[1].split("\\|")[0] + "-"
						+ orderId;

				SDKProductObject product = new SDKProductObject();
				product.setProductId("207000010" + priceWeb);
				product.setProductType("1");
				product.setProductName(priceWeb + " Vxu");
				product.setProductRequestPrice(Integer.parseInt(priceWeb) * 1000);
				// The game's extension string is passed through SDKSingleton.mExtGame rather than
				// through the product object.
				SDKSingleton.getInstance().mExtGame = extPayInfo;

				SDKHelper.checkStatus(new OnCheckReviewListener() {

					@Override
					public void onResultReview(int status, String message,
											   int reviewTime) {
					}
				});

				// The payment listener is empty, so no payment result is sent back to the game
				// from here.
				SDKHelper.showPurchaseItem(product,
						new OnVegaIdPaymentListener() {

							@Override
							public void onPayment(int status, String message,
												  SDKHelper.VegaIDPaymentWay vegaIDPaymentWay, int codePacket) {

							}
						});
			}
		});
	}

	@Override
	public void UpdatePlayerInfo(String playerInfo) {
		super.UpdatePlayerInfo(playerInfo);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// The role is built from the roleId, roleName and zoneId fields; playerInfo itself
				// is not read here.
				SDKRoleObject role = new SDKRoleObject();
				role.setRoleId(roleId);
				role.setRoleName(roleName);
				role.setServerId(zoneId);
				SDKHelper.setRole(role);
			}
		});
	}

	@Override
	public void Exit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			public void run() {
				// OK ends the whole process through System.exit(0), and Cancel only closes the
				// dialog. setCancelable(false) stops the back key or an outside touch from closing
				// it.
				AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
						.setTitle("Cảnh báo").setMessage("Đại hiệp muốn thoát trò chơi?")
						.setCancelable(false)
						.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							    System.exit(0);
							}
						})
						.setNegativeButton("Hủy", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create();
				alert.show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Hidden before super.onDestroy, while the activity still exists.
		SDKHelper.hideFloatingButton();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		SDKHelper.hideFloatingButton();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Skipped on the first resume after onCreate, because initSDK left isShow false.
		if (isShow) {
			SDKHelper.showFloatingButton();
		}
		isShow = true;
	}
}
