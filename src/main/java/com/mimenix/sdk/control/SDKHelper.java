/*
 * Exposes the SDK to a game as static calls that read and write shared state on the SDKSingleton
 * instance. initContext has to run first, because nearly every other method takes the activity
 * from SDKSingleton.context to start HomeActivity, show toasts and dialogs, or register receivers.
 * Screen requests store their listener and extra data in the singleton, then start HomeActivity
 * with a SCREEN_SHOW extra naming the screen. Network calls go through SDKRequest, and each answer
 * is converted into the callback form the game passed in. The floating button pairs a
 * StandOutWindow overlay with a broadcast receiver for two click actions, and the
 * isShowFloatingButton flag tracks whether the overlay is open.
 */
package com.mimenix.sdk.control;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKApplication;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnCheckReviewListener;
import com.mimenix.sdk.callback.OnCloseSDKListener;
import com.mimenix.sdk.callback.OnGetAccountInfoListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.OnTokenExpiredListener;
import com.mimenix.sdk.callback.OnVegaIDAutoLoginListener;
import com.mimenix.sdk.callback.OnVegaIDShowAccountInfoListener;
import com.mimenix.sdk.callback.OnVegaIdLoginListener;
import com.mimenix.sdk.callback.OnVegaIdPaymentListener;
import com.mimenix.sdk.callback.OnVegaIdVerifyListener;
import com.mimenix.sdk.callback.VegaIDGetBalanceListener;
import com.mimenix.sdk.callback.VegaIDLoginWithAutoLoginListener;
import com.mimenix.sdk.floating.FloatingButton;
import com.mimenix.sdk.model.MessageObject;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.model.SDKRoleObject;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.model.VegaObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.HomeActivity;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.Constant;
import com.mimenix.sdk.util.PreferenceUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

import wei.mark.standout.StandOutWindow;

public class SDKHelper {

	public enum VegaIDUpdateAccountType {
		LOGOUT, CHANGE_AVATAR, CHANGE_EMAIL, CHANGE_PHONE, CONNECT_SOCIAL, UPDATE_INFO, UPDATE_IDENTITY, CANCEL_CONNECT, RECHASE_ZEN, RECHARGE_VXU, CLOSE_APP, CHANGE_PASSWORD, UPGRADE_ACCOUNT
	}
	
	public enum VegaIDPaymentWay {
		CARD, ATM, ATMORVISA, VISA, GOOGLE, VXU, CLOSE_APP, CLIPCARD, TELCO
	}
	
	public enum VegaIDServiceType {
		VEGAID, VEGAGAME, ZENID, GABAID, GAME_OFFLINE
	}
	
	/**
	 * Constants are looked up by position: autoLogin indexes values() with the stored login type,
	 * so reordering or inserting constants changes which type a saved index maps to.
	 */
	public enum VegaIDLoginType{
		REGISTER_USERNAME, REGISTER_EMAIL, REGISTER_PHONE, NORMAL_LOGIN, LOGIN_FACEBOOK, LOGIN_GOOGLE, LOGIN_QUICK
	}
	
	public enum VegaIDQuickRegisterType {
		GONE_REGISTER_VIA_MAIL_PHONE, PHONE_REGISTER, EMAIL_REGISTER, PHONEORMAIL_REGISTER
	}
	
	public enum VegaIDRegisterWayFirst {
		QUICK_REGISTER, NORMAL_REGISTER
	}
	
	public enum VegaIDVerifyType {
		EMAIL, PHONE, EMAIL_OR_PHONE
	}
	
	static View mGameView; //view của game
	/**
	 * Khởi tạo context cho SDK.
	 */
	public static void initContext(Activity context) {
		// getInstance runs before the static context is assigned so the singleton exists first.
		// The context must not be null, since getApplication is called on it after the log line,
		// and the application object must be an SDKApplication or the cast throws
		// ClassCastException.
		SDKSingleton.getInstance();
		SDKSingleton.context = context;
		Log.e("initContext", context == null ? "context is null" : "context not null");
		((SDKApplication) context.getApplication()).checkConfirmPayGoogle();
	}
	
	/**
	 * Stored for other SDK code to call; a later call replaces the earlier listener.
	 */
	public static void setOnTokenExpired(OnTokenExpiredListener onTokenExpired) {
		SDKSingleton.getInstance().onTokenExpiredListener = onTokenExpired;
	}
	
	/**
	 * Kept in the singleton exactly as given, null included; each call overwrites the previous
	 * value.
	 */
	public static void setExtGame(String ext_game){
		SDKSingleton.getInstance().mExtGame = ext_game;
	}
	
	/**
	 * Hiển thị màn hình đăng nhập.
	 */
	public static void showLogin(OnVegaIdLoginListener onLoginListener){
		
		Context context = SDKSingleton.getInstance().context;
		
		// The listener is stored before the null check, so it is kept even when the method returns
		// without opening a screen.
		SDKSingleton.getInstance().onLoginListener = onLoginListener;
		if (context == null){
			Log.d("SDKHelper", "Context null in Login");
			return;
		}
		
		// Every screen method here starts the same HomeActivity and differs only in the
		// SCREEN_SHOW extra and the singleton fields it set first.
		Intent intentLogin= new Intent(context, HomeActivity.class);
		intentLogin.putExtra("SCREEN_SHOW", "LOGIN_SCREEN");
		context.startActivity(intentLogin);
	}
	
	
	/**
	 * Lấy thông tin tài khoản với thông tin đăng nhập đã lưu.
	 * 
	 */
	public static void getAccountInfo(final OnGetAccountInfoListener listener) {
		// Runs the same request as autoLogin but reports no login type and logs no login event. On
		// success with a non-empty body, the account JSON is parsed into the singleton and saved
		// to preferences before the listener runs, so hasLogin is already true inside the
		// callback.
		SDKRequest.autoLogin(new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String msg, String data) {
				// Auto login success
				if (isSuccess) {

					if (!data.isEmpty()) {
						Gson gson = new Gson();
						VegaIDAccountObject account= gson.fromJson(data, VegaIDAccountObject.class);
						SDKSingleton.getInstance().mAccount = account;
						PreferenceUtil.saveAccountInformation(SDKSingleton.getInstance().context, data);
						listener.onResult(code, msg,account );
					} else {
						// Success with an empty body still passes the server code, but with a
						// fixed message and no account, and the stored account is left untouched.
						listener.onResult(code, "Không có dữ liệu!", null );
					}
				} else {
					// On failure mAccount is not cleared, so an account from an earlier login
					// stays in place.
					listener.onResult(code, msg, null);
				}
			}
		});

	}

	/**
	 * Auto Login
	 * 
	 * - Tự động đăng nhập lấy thông tin người dùng qua thông tin đăng nhập đã lưu.
	 * - Trả về thông tin user nếu có.
	 */
	public static void autoLogin(final OnVegaIDAutoLoginListener autoListener) {
		// Same flow as getAccountInfo, plus the saved login type in every callback and an
		// AUTO_LOGIN event after a successful parse.
		SDKRequest.autoLogin(new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String msg, String data) {
				// Auto login success
				if (isSuccess) {

					if (!data.isEmpty()) {
						Gson gson = new Gson();
						VegaIDAccountObject account= gson.fromJson(data, VegaIDAccountObject.class);
						SDKSingleton.getInstance().mAccount = account;
						PreferenceUtil.saveAccountInformation(SDKSingleton.getInstance().context, data);
						// The stored login type is used as an ordinal of VegaIDLoginType: a stored
						// 3 gives NORMAL_LOGIN, while a value outside 0 to 6 throws
						// ArrayIndexOutOfBoundsException inside this callback. The event is logged
						// only after the listener returns.
						autoListener.onResult(code, msg,account,VegaIDLoginType.values()[PreferenceUtil.getLoginType(SDKSingleton.getInstance().context)] );
						CommonUtils.loginEvent(CommonUtils.TypeLogin.AUTO_LOGIN);
					} else {
						autoListener.onResult(code, "Không có dữ liệu!", null,VegaIDLoginType.values()[PreferenceUtil.getLoginType(SDKSingleton.getInstance().context)]);
					}
				} else {
					// Even a failed request reports the stored login type, alongside a null
					// account.
					autoListener.onResult(code, msg, null,VegaIDLoginType.values()[PreferenceUtil.getLoginType(SDKSingleton.getInstance().context)]);
				}
			}
		});

	}
	
	/**
	 * Computes a SHA digest of each certificate the app is signed with and logs it Base64-encoded;
	 * Base64.DEFAULT ends each logged value with a line break. Nothing is returned, and a missing
	 * package or algorithm is only logged.
	 */
	public static void getHashKey(Context context){
        try
        {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures)
                {
                        MessageDigest md = MessageDigest.getInstance("SHA");
                        md.update(signature.toByteArray());
                        String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                        Log.e("Facebook hash:", sign);
                }
        } catch (PackageManager.NameNotFoundException e)
        {
                Log.e("Facebook hash error:", e.toString());
        } catch (NoSuchAlgorithmException e)
        {
                Log.e("Facebook hash error:", e.toString());
        }
	}
	
	/**
	 * 
	 * @param listener nếu đã login - trả về kết quả đăng nhập. 
	 * <br/>ngược lại hiển thị màn hình login - trả về thông tin login
	 */
	public static void showLoginWithCheckAuto(final VegaIDLoginWithAutoLoginListener listener) {
		Log.e("Show-Login", "call show login screen");
		Log.e("Show-Login", SDKSingleton.getInstance().context == null ? "context is null" : "context not null");
		/*
		 * Kiem tra login
		 * */
		if (PreferenceUtil.getRememberAccessToken(SDKSingleton.getInstance().context) != null
				&& !PreferenceUtil.getRememberAccessToken(SDKSingleton.getInstance().context).isEmpty()) {
			// A non-empty remembered token leads to autoLogin first. Any code other than 0 falls
			// back to the login screen, so the game gets its result from one path or the other
			// through the same listener.
			Log.e("Show-Login", "auto login");
			autoLogin(new OnVegaIDAutoLoginListener() {

				@Override
				public void onResult(int code, String msg, VegaIDAccountObject data ,VegaIDLoginType typeLogin) {
					// Code 0 is treated as success here. An empty success body also passes the
					// server's code through, so 0 can arrive with a null account.
					if (code == 0) {
						listener.onResult(msg, data ,typeLogin);
					} else {
						// Login error
						showLogin(new OnVegaIdLoginListener() {
							
							@Override
							public void onResult(String msg, VegaIDAccountObject data ,VegaIDLoginType type) {
								listener.onResult(msg, data, type);
							}
						});
					}
				}
			});
		} else {
			// With no remembered token the login screen opens directly; the wrapper only forwards
			// its three values.
			Log.e("Show-Login", "show login screen");
			showLogin(new OnVegaIdLoginListener() {
				
				@Override
				public void onResult(String msg, VegaIDAccountObject data ,VegaIDLoginType type) {
					listener.onResult(msg, data, type);
				}
			});
		}
	}
	
	
	



	/**
	 * Copies three fields into the singleton. The argument must not be null, and a later call
	 * overwrites all three.
	 */
	public static void setRole(SDKRoleObject vegaIDRoleObject){
		SDKSingleton.getInstance().mRoleId = vegaIDRoleObject.getRoleId();
		SDKSingleton.getInstance().mRoleName = vegaIDRoleObject.getRoleName();
		SDKSingleton.getInstance().mServerId = vegaIDRoleObject.getServerId();
	}
	
	/**
	 * Hiển thị màn hình thông tin account.
	 * 
	 * @see com.mimenix.sdk.callback.OnVegaIDShowAccountInfoListener
	 * @param onListener 
	 */
	public static void showAccountInfo(final OnVegaIDShowAccountInfoListener onListener) {
		
		Context context = SDKSingleton.getInstance().context;
		
		// As in showLogin, the listener is stored before both checks, so it is replaced even when
		// nothing opens.
		SDKSingleton.getInstance().onShowAccountInfoListener = onListener;
		if (context == null){
			Log.d("SDKHelper", "Context null in Login");
			return;
		}

		// Needs an account set by getAccountInfo, autoLogin or other SDK code. After doLogout
		// clears it, this call only logs and returns.
		if (SDKSingleton.getInstance().mAccount == null){
			Log.d("SDKHelper", "Ch\u00c6\u00b0a login !");
			return;
		}
		
		Intent intent= new Intent(context, HomeActivity.class);
		intent.putExtra("SCREEN_SHOW", "show account information");
		context.startActivity(intent);
	}
	

	/**
	 * showPurchaseItem
	 * 
	 * - Thực hiện thanh toán sử dụng SDK VegaID.
	 * - Trả về kết quả.
	 * 
	 * @see com.mimenix.sdk.model.SDKProductObject
	 * @see com.mimenix.sdk.callback.OnVegaIdPaymentListener
	 */
	public static void showPurchaseItem(SDKProductObject productObject, OnVegaIdPaymentListener listener) {
		// Only a logged-in state opens the payment screen. The refresh-token type, product and
		// listener are stored first, before the activity starts.
		if (SDKSingleton.getInstance().mAccount != null) {
			SDKSingleton.getInstance().typeRefreshToken = TypeRefreshToken.VGSDK_EXP_PAYMENT;
			SDKSingleton.getInstance().mProductObject = productObject;
			SDKSingleton.getInstance().mPaymentListener = listener;
			Activity context = SDKSingleton.getInstance().context;

			Intent intentLogin = new Intent(context, HomeActivity.class);
			intentLogin.putExtra("SCREEN_SHOW", "thanh to\u00c3\u00a1n g\u00c3\u00b3i c\u00c6\u00b0\u00e1\u00bb\u203ac");
			SDKSingleton.getInstance().context.startActivity(intentLogin);
		} else {
			// Without an account the game sees a toast, and the listener is neither stored nor
			// called.
			Activity context = SDKSingleton.getInstance().context;
			Toast.makeText(context, SDKSingleton.getInstance().context.getString(R.string.not_login),
					Toast.LENGTH_SHORT).show();
		}
	}

	
	
	/**
	 * setFloatingPoint
	 * 
	 * - Hiển thị floating button
	 * - Khi đang trong game.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void setFloatingPoint(final OnVegaIDShowAccountInfoListener onShow, final OnVegaIdLoginListener onLoginListener) {
		
		// Both listeners are also kept in the singleton, but the receiver below calls the
		// parameters it captured, not these fields.
		SDKSingleton.getInstance().onShowUserInfoFloatingListener = onShow;
		SDKSingleton.getInstance().onLoginFloatingListener = onLoginListener;
		BroadcastReceiver myBroadcast = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.e("SDKHelper", "FLOATING POINT - RECEIVED CLICK");
				// The info action reuses showAccountInfo, which does nothing without an account;
				// the login action opens login and then sets isFloatingEventClick.
				if (intent.getAction().equals("com.action.SHOW_WINFORMATION_USER")) {
					showAccountInfo(onShow);
				
				} else if (intent.getAction().equals("com.action.SHOW_LOGIN_SCREEN")) {
					showLogin(onLoginListener);
					SDKSingleton.getInstance().isFloatingEventClick = true;
				}

			}
		};

		// The receiver of an earlier call is unregistered before this one replaces it.
		destroyFloatingButton();
		// Only one receiver is held in myBroadcast. The old one was removed by
		// destroyFloatingButton just above, so calling this method again does not leave two
		// receivers for the same actions.
		SDKSingleton.getInstance().myBroadcast = myBroadcast;
		IntentFilter filterFloating = new IntentFilter();
		filterFloating.addAction("com.action.SHOW_WINFORMATION_USER");
		filterFloating.addAction("com.action.SHOW_LOGIN_SCREEN");
		SDKSingleton.getInstance().context.registerReceiver(SDKSingleton.getInstance().myBroadcast, filterFloating);


		try {
			
			// On API 23 and later, drawing over other apps needs the overlay permission. Without
			// it, this call only offers the request dialog and shows no button.
			if (Build.VERSION.SDK_INT >= 23) {
				if (!Settings.canDrawOverlays(SDKSingleton.getInstance().context)) {
					// The dialog is built and shown inside runOnUiThread, so it is created on the
					// activity's UI thread whatever thread calls this method.
					SDKSingleton.getInstance().context.runOnUiThread(new Runnable() {
						public void run() {

							final Dialog dialog = new Dialog(SDKSingleton.getInstance().context,
									R.style.free_floating_dialog);

							dialog.setContentView(R.layout.dialog_request_draw);

							Button btnAccept = (Button) dialog.findViewById(R.id.btnAccept);
							Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

							btnAccept.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Uri uri = Uri.parse("package:" + SDKSingleton.getInstance().context.getPackageName());
									Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
											uri);
									// The settings screen's result returns to the game activity's
									// onActivityResult with
									// Constant.MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW as the
									// request code.
									SDKSingleton.getInstance().context.startActivityForResult(intent, Constant.MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW);
									final String message = SDKSingleton.getInstance().context.getString(R.string.control_show_floating_button_screen);
									SDKSingleton.getInstance().context.runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(SDKSingleton.getInstance().context, message, Toast.LENGTH_LONG).show();
										}
									});
									dialog.dismiss();

								}
							});

							btnCancel.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});

							dialog.show();
						}
					});
				} else {
					// isShowFloatingButton keeps a second window with id 0 from opening. It is set
					// true in both cases, so later calls skip showing.
					if (!SDKSingleton.getInstance().isShowFloatingButton) {
						Log.e("SDKHelper", "FLOATING POINT - SHOW FLOATING POINT");
						SDKSingleton.getInstance().isFloatingEventClick = true;
						StandOutWindow.show(SDKSingleton.getInstance().context, FloatingButton.class, 0);
					}
					SDKSingleton.getInstance().isShowFloatingButton = true;
				}
			} else {
				// Below API 23 no runtime check is made, and the button is shown at once under the
				// same show-once guard.
				if (!SDKSingleton.getInstance().isShowFloatingButton) {
					SDKSingleton.getInstance().isFloatingEventClick = true;
					StandOutWindow.show(SDKSingleton.getInstance().context, FloatingButton.class, 0);
					Log.e("SDKHelper", "FLOATING POINT - SHOW FLOATING POINT");
				}
				SDKSingleton.getInstance().isShowFloatingButton = true;

			}
		} catch (Exception e) {
			// Any exception in the permission path falls back to the same show-once logic, so the
			// button can appear without the dialog having run.
			e.printStackTrace();
			if (!SDKSingleton.getInstance().isShowFloatingButton) {
				SDKSingleton.getInstance().isFloatingEventClick = true;
				StandOutWindow.show(SDKSingleton.getInstance().context, FloatingButton.class, 0);
				Log.e("SDKHelper", "FLOATING POINT - SHOW FLOATING POINT");
			}
			SDKSingleton.getInstance().isShowFloatingButton = true;
		}
	}

	/**
	 * Unlike setFloatingPoint, it skips both the permission check and the shown-flag guard, then
	 * registers the receiver stored in myBroadcast for both actions again. It pairs with
	 * hideFloatingButton, which unregisters that receiver.
	 */
	public static void showFloatingButton() {
		Log.e("showFloatingButton", SDKSingleton.getInstance().context == null ? "context null" : "context not null");
		SDKSingleton.getInstance().isFloatingEventClick = true;
		SDKSingleton.getInstance().isShowFloatingButton = true;
		StandOutWindow.show(SDKSingleton.getInstance().context, FloatingButton.class, 0);

		if (SDKSingleton.getInstance().context != null) {
			IntentFilter filterFloating = new IntentFilter();
			filterFloating.addAction("com.action.SHOW_WINFORMATION_USER");
			filterFloating.addAction("com.action.SHOW_LOGIN_SCREEN");
			SDKSingleton.getInstance().context.registerReceiver(SDKSingleton.getInstance().myBroadcast, filterFloating);

		}
	}

	public static void hideFloatingButton() {
		Log.e("hideFloatingButton", SDKSingleton.getInstance().context == null ? "context null" : "context not null");
		// A button is closed and its receiver unregistered only when it is marked as shown. The
		// flags are cleared in every case, so a later setFloatingPoint shows the button again.
		if (SDKSingleton.getInstance().isShowFloatingButton) {
			StandOutWindow.closeAll(SDKSingleton.getInstance().context, FloatingButton.class);

			if (SDKSingleton.getInstance().context != null) {
				if (SDKSingleton.getInstance().myBroadcast != null) {
					SDKSingleton.getInstance().context.unregisterReceiver(SDKSingleton.getInstance().myBroadcast);
				}
			}
		}
		SDKSingleton.getInstance().isShowFloatingButton = false;
		SDKSingleton.getInstance().isFloatingEventClick = false;

	}

	public static void destroyFloatingButton() {
		Log.e("destroyFloatingButton", SDKSingleton.getInstance().context == null ? "context null" : "context not null");
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so the call is wrapped. myBroadcast stays set and the window is not closed
		// here.
		if (SDKSingleton.getInstance().context != null) {
			try {
				if (SDKSingleton.getInstance().myBroadcast != null) {
					SDKSingleton.getInstance().context.unregisterReceiver(SDKSingleton.getInstance().myBroadcast);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
	

	
	/**
	 * Xử lý sự kiện đóng app từ SDK
	 * 
	 * @see com.mimenix.sdk.callback.OnCloseSDKListener
	 */
	public static void setOnCloseSDKListener(OnCloseSDKListener listener) {
		// Stored only; no method shown in this class calls it.
		SDKSingleton.getInstance().onCloseSDKListener = listener;
	}
	
	/**
	 * @return boolean - Biến xác định xem đã login hay chưa?
	 */
	public static boolean hasLogin(){
		// True once an account object is in the singleton; it does not check whether the saved
		// token is still accepted.
		return SDKSingleton.getInstance().mAccount != null ;
	
		
	}

	/**
	 * - Lấy giá trị tiền Vxu có trong số dư tài khoản của bạn
	 * 
	 * - Trả về kết quả
	 */
	public static void getBalance(final VegaIDGetBalanceListener onListener) {
		// The answer body is JSON whose integer field total is the balance, e.g. {"total":500}
		// gives onResult(0, msg, 500).
		SDKRequest.getBalance(new OnRequestListener<String>() {

			@Override
			public void onResult(boolean isSuccess, int code, String msg, String data) {
				if (isSuccess) {
					try {
						JSONObject jsonObject = new JSONObject(data);
						int balance = jsonObject.getInt("total");
						// Code 0 only when the request succeeds and "total" parses as an int; any
						// failure gives its code (-999 for an unreadable answer) and balance 0.
						onListener.onResult(0, msg, balance);

					} catch (JSONException je) {
						je.printStackTrace();
						onListener.onResult(-999, msg, 0);
					}

				} else {
					onListener.onResult(code, msg, 0);
				}

			}
		});
	}
	


	/**
	 * - Thực hiện logout khỏi tài khoản.
	 */
	public static void doLogout() {
		// Only the remembered token and the in-memory account are cleared, and hasLogin returns
		// false afterwards. No request is made in this method.
		PreferenceUtil.removeRememberToken(SDKSingleton.getInstance().context);
		SDKSingleton.getInstance().mAccount = null;
	}
	
	public static void showVerifyScreen(OnVegaIdVerifyListener listener) {
		Activity context = SDKSingleton.getInstance().context;
		// Same login gate as showPurchaseItem. isVerifyScreenCall, the listener and the
		// refresh-token type are all set before the screen starts.
		if (SDKSingleton.getInstance().mAccount!= null) {
		    SDKSingleton.getInstance().isVerifyScreenCall = true;
		    SDKSingleton.getInstance().onVerifyListener = listener;
			SDKSingleton.getInstance().typeRefreshToken = TypeRefreshToken.VGSDK_EXP_VERIFY_ACCOUNT;
			Intent intentLogin= new Intent(context, HomeActivity.class);
			intentLogin.putExtra("SCREEN_SHOW", "verify");
			context.startActivity(intentLogin);
		}else {
			Toast.makeText(context, context.getString(R.string.not_login), Toast.LENGTH_SHORT).show();
		}
	}
	
	public static  void checkStatus(final OnCheckReviewListener onCheck){
		SDKRequest.checkReview(new OnCallBaseListener() {
            @Override
            public void onResult(boolean isSuccess, VegaObject<String> data) {
            	int checkViewData;
            	try {
            		// Parsing comes before the success check, so a missing or non-numeric value
            		// reports -999 even on success. On failure with a valid number, the listener
            		// still gets the server's code and value, but checkReview is not updated. For
            		// example, success with data "1" stores 1 and reports 1.
            		checkViewData = Integer.parseInt(data.getData());
            		if (isSuccess){
                		SDKSingleton.getInstance().checkReview = checkViewData;
	            	}
	            	onCheck.onResultReview(data.getCode(), data.getMessage(), checkViewData);
            	}catch(Exception ex){
            		onCheck.onResultReview(-999, "Có lỗi xảy ra!", 0);
            		
            	}
                
            }
		});
	}
	
	/**
	 * Hiển thị thông báo của game
	 */
	
	public static void showNotice(){
		// A notice is shown only when parseJson finds the current time inside its window. Pressing
		// its OK button ends the whole process with System.exit(0).
		SDKRequest.getMessageGame(new Response.Listener<String>() {

			public void onResponse(String response) {

				if (parseJson(response)) {
					Activity context =  SDKSingleton.getInstance().context; 
					AlertDialog alertDialog = new AlertDialog.Builder(context).create();
					// Setting Dialog Title
					alertDialog.setTitle("Thông báo");
	 
					// Setting Dialog Message
					alertDialog.setMessage(MessageObject.getInstance().getMsg());
	 
					// Setting OK Button: thoát ứng dụng
					alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL,"OK",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					} });
			
			// Showing Alert Message

					alertDialog.show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are only printed, and no dialog is shown.
				error.printStackTrace();

			}
		});
	}
	
		/**
		 * Fills the shared MessageObject from the JSON before the time check, so its fields change
		 * even when false is returned.
		 */
		public static boolean parseJson(String result) {
			boolean isShow = false;
			Log.e("log response", result + "|");
			try {
				JSONObject jObject = new JSONObject(result);
				MessageObject msgObject = MessageObject.getInstance();
				msgObject.setFrom(jObject.getString("from"));
				msgObject.setFts(jObject.getString("fts"));
				msgObject.setTo(jObject.getString("to"));
				msgObject.setTts(jObject.getString("tts"));
				msgObject.setMsg(jObject.getString("msg"));
				// Times are compared in whole seconds since the epoch, with both ends excluded:
				// with fts 100 and tts 200, the notice shows at 150 but not at 100 or 200.
				long time = System.currentTimeMillis() / 1000L;
				// A timestamp that is not numeric or lies outside the int range throws
				// NumberFormatException. That is caught below, and the method then returns false.
				long from = Integer.parseInt(jObject.getString("fts"));
				long to = Integer.parseInt(jObject.getString("tts"));
				Log.d("time", from + ".." + time + ".." + to);
				// Trong khoang thoi gian show thong bao
				if (from < time && time < to) {
					isShow= true;
				}

			} catch (JSONException | NumberFormatException e) {
				Log.e("error", e.toString());
				e.printStackTrace();
			}
			return isShow;
	
	}

}
