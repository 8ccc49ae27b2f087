/*
 * Persists SDK state across app restarts in three SharedPreferences files opened in private mode
 * (0). "SAVE_DATA_INAPP" holds a pending billing purchase: data, signature, order, product and
 * account ids, and the last activity result stored as an intent URI with its request and result
 * codes. "refresh token" holds the access and refresh tokens, login type, the role and account
 * objects as Gson JSON, a floating position and a review flag. "save info device remember" holds
 * the remembered username and stored password. Every writer uses commit(), so the value is written
 * before the call returns and any later getter sees it.
 */
package com.mimenix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.model.SDKRoleObject;
import com.mimenix.sdk.model.SdkAccountPasswordObj;
import com.mimenix.sdk.model.VegaIDAccountObject;

import java.net.URISyntaxException;

public class PreferenceUtil {

	public static void saveDataBilling(String data,String sign) {
		// The returned instance is discarded and only the static SDKSingleton.context is read;
		// when it is null the whole save silently does nothing.
		SDKSingleton.getInstance();
		Context act = SDKSingleton.context;
		if (act != null) {
			SharedPreferences getDataInapp = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
			SharedPreferences.Editor editorDataInApp = getDataInapp.edit();
			editorDataInApp.putString("DATA_BILLING", data);
			editorDataInApp.putString("SIGNATURE_BILLING", sign);
			// Data and signature go out in one commit, so getDataBilling and getSignatureBilling
			// always read a matching pair.
			editorDataInApp.commit();
		}
	}

	public static String getDataBilling(Context act) {
		// A null context returns "", the same value as when nothing was saved, so callers cannot
		// tell the two cases apart.
		if (act == null)
			return "";
		SharedPreferences getDataInapp = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		return getDataInapp.getString("DATA_BILLING", "");
	}

	public static String getSignatureBilling(Context act) {
		if (act == null)
			return "";
		SharedPreferences getSignature = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		return getSignature.getString("SIGNATURE_BILLING", "");
	}

	/**
	 * The four values are replaced together in one commit; each getter below reads one of them
	 * back with "" as the default.
	 */
	public static void setOrderIDBillingGoogle(String orderid,String productID,String accountName,String accountID) {
		SDKSingleton.getInstance();
		Context act = SDKSingleton.context;
		if (act != null) {
			SharedPreferences getOrderID = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
			SharedPreferences.Editor editorOrderID = getOrderID.edit();
			editorOrderID.putString("DATA_ORDERID", orderid);
			editorOrderID.putString("DATA_PRODUCT_ID", productID);
			editorOrderID.putString("DATA_ACCOUNT_NAME", accountName);
			editorOrderID.putString("DATA_ACCOUNT_ID", accountID);
			editorOrderID.commit();
		}
	}

	public static String getOrderIDBillingGoogle(Context act) {
		if (act == null)
			return "";
		SharedPreferences getOrderID = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		return getOrderID.getString("DATA_ORDERID", "");
	}
	
	public static String getProductID(Context act) {
		if (act == null)
			return "";
		SharedPreferences getOrderID = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		return getOrderID.getString("DATA_PRODUCT_ID", "");
	}
	
	public static String getAccountName(Context act) {
		if (act == null)
			return "";
		SharedPreferences getOrderID = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		return getOrderID.getString("DATA_ACCOUNT_NAME", "");
	}
	
	public static String getAccountID(Context act) {
		if (act == null)
			return "";
		SharedPreferences getOrderID = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		return getOrderID.getString("DATA_ACCOUNT_ID", "");
	}

	/**
	 * Keeps an activity result so it can be replayed later through restoreIntent,
	 * restoreRequestCode and restoreResultCode.
	 */
	public static void saveIntent(int requestCode, int resultCode, Intent intent) {
		SDKSingleton.getInstance();
		Context act = SDKSingleton.context;
		if (act != null) {
			SharedPreferences getBytesInapp = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
			SharedPreferences.Editor editorBytesInApp = getBytesInapp.edit();
			if (intent == null) {
				// A null intent is stored as "", which restoreIntent maps back to null.
				editorBytesInApp.putString("DATA_INTENT", "");
			} else {
				Log.e("saveIntent", "save intent google billing : " + intent.toURI());
				// The intent is flattened to its URI string, and restoreIntent parses it back with
				// Intent.getIntent.
				editorBytesInApp.putString("DATA_INTENT", intent.toURI());
			}
			// Both codes are written even when the intent is null, so they always reflect the most
			// recent call.
			editorBytesInApp.putInt("DATA_REQUEST_CODE", requestCode);
			editorBytesInApp.putInt("DATA_RESULT_CODE", resultCode);
			editorBytesInApp.commit();
		}
	}

	/**
	 * Returns null for a null context, for an empty stored string, or when the stored string fails
	 * to parse as an intent URI.
	 */
	public static Intent restoreIntent(Context act) {
		if (act == null) return null;
		SharedPreferences getSignature = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		String d = getSignature.getString("DATA_INTENT", "");
		if (!d.isEmpty()) {
			try {
				Intent in = Intent.getIntent(d);
				return in;
			} catch (URISyntaxException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Returns 0 both for a null context and when nothing was saved, which cannot be told apart
	 * from a stored 0.
	 */
	public static int restoreRequestCode(Context act) {
		if (act == null) return 0;
		SharedPreferences getSignature = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		int d = getSignature.getInt("DATA_REQUEST_CODE", 0);
		return d;
	}

	public static int restoreResultCode(Context act) {
		if (act == null) return 0;
		SharedPreferences getSignature = act.getSharedPreferences("SAVE_DATA_INAPP", 0);
		int d = getSignature.getInt("DATA_RESULT_CODE", 0);
		return d;
	}

	/**
	 * The object is stored as Gson JSON under "save role game"; act must be non-null here, unlike
	 * in the billing getters.
	 */
	public static void saveRoleGame(Context act, SDKRoleObject sdkRoleObject) {
		String role = new Gson().toJson(sdkRoleObject);
		Log.e("role", role);
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		editorRemenber.putString("save role game", role);
		editorRemenber.commit();
	}

	public static SDKRoleObject getRoleGame(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		String rememberMe = getRemember.getString("save role game", "");
		// An empty string means no role was saved and yields null. Gson's fromJson throws on
		// malformed JSON, and nothing here catches it.
		if (!rememberMe.isEmpty()) {
			Gson gson = new Gson();
			SDKRoleObject roleGame = gson.fromJson(rememberMe, SDKRoleObject.class);
			return roleGame;
		}
		return null;
	}

	/**
	 * Both coordinates are saved in one commit. Each getter defaults to 0, so a position that was
	 * never saved reads as (0, 0).
	 */
	public static void saveFloating(Context act, float xPos, float yPos) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		editorRemenber.putFloat("save floating x", xPos);
		editorRemenber.putFloat("save floating y", yPos);
		editorRemenber.commit();
	}

	public static float getFloatingX(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		float rememberMe = getRemember.getFloat("save floating x", 0);
		return rememberMe;
	}

	public static float getFloatingY(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		float rememberMe = getRemember.getFloat("save floating y", 0);
		return rememberMe;
	}

	/**
	 * The string is stored as given, and getAccountInformation parses it with Gson, so info must
	 * be JSON for that object type.
	 */
	public static void saveAccountInformation(Context act, String info) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		editorRemenber.putString("save account information", info);
		editorRemenber.commit();
	}

	public static VegaIDAccountObject getAccountInformation(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		String rememberMe = getRemember.getString("save account information", "");
		if (!rememberMe.isEmpty()) {
			Gson gson = new Gson();
			VegaIDAccountObject account = gson.fromJson(rememberMe, VegaIDAccountObject.class);
			return account;
		}
		return null;
	}

	/**
	 * Takes an Activity, while getLoginType accepts any Context; both use the same file and key.
	 * An unsaved type reads as 0.
	 */
	public static void saveLoginType(Activity act, int type) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		editorRemenber.putInt("save login type", type);
		editorRemenber.commit();
	}

	public static int getLoginType(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		int rememberMe = getRemember.getInt("save login type", 0);
		return rememberMe;
	}

	/**
	 * Reads the token written by saveRememberToken or saveRememberPassword; it returns "" when
	 * none was saved or after removeRememberToken.
	 */
	public static String getRememberRefreshToken(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		String rememberMe = getRemember.getString("refresh token", "");
		return rememberMe;
	}

	public static String getRememberAccessToken(Context act) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		String rememberMe = "";
		if (getRemember != null) {
			rememberMe = getRemember.getString("access token", "");
		}
		return rememberMe;
	}

	/**
	 * Stored as an int in the token file; getCheckReview returns 0 when nothing was saved.
	 */
	public static void saveCheckReview(Context act,int check) {
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		editorRemenber.putInt("SAVE_CHECK_REVIEW", check);
		editorRemenber.commit();
	}
	
	public static int getCheckReview(Context act) {
		int rememberMe = 0;
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		if (getRemember != null) {
			rememberMe = getRemember.getInt("SAVE_CHECK_REVIEW", 0);
		}
		return rememberMe;
	}
	/**
	 * Saves the access and refresh tokens of the account so the login is remembered.
	 */
	public static void saveRememberToken(Context act,VegaIDAccountObject account){
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		// Both tokens are written in one commit, so the access and refresh tokens always change
		// together.
		editorRemenber.putString("access token", account.mAccess_Token);
		editorRemenber.putString("refresh token", account.mRefresh_Token);
		editorRemenber.commit();
	}
	
	/**
	 * Writes the same two keys as saveRememberToken, so whichever of the two ran last decides what
	 * the token getters return.
	 */
	public static void saveRememberPassword(Context act,SdkAccountPasswordObj pass,String password){
		SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
		SharedPreferences.Editor editorRemenber = getRemember.edit();
		editorRemenber.putString("access token", pass.mAccess_Token);
		editorRemenber.putString("refresh token", pass.mRefresh_Token);
		editorRemenber.commit();
	}
	
	/**
	 * Uses a separate file from the tokens, so removeRememberToken leaves this value in place;
	 * only removePassDevice clears it.
	 */
	public static void savePassDevice(Context act,String username,String pass){
		SharedPreferences sharedPref  = act.getSharedPreferences("save info device remember", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("password md5",pass);
		editor.commit();
	}
	
	public static String getPassDevice(Context act){
		SharedPreferences getRemember = act.getSharedPreferences("save info device remember", 0);
		String rememberMe = getRemember.getString("password md5", "");
		return rememberMe;
	}
	
	public static void removePassDevice(Context act){
		SharedPreferences sharedPref  = act.getSharedPreferences("save info device remember", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Overwrites the value with "" instead of removing the key; getPassDevice returns "" in
		// both cases.
		editor.putString("password md5","");
		editor.commit();
	}
	
	/**
	 * The username is kept in the same device file as the password, and getUsernameLogin returns
	 * "" until it is saved.
	 */
	public static void saveUserLogin(Context act,String username){
		SharedPreferences sharedPref  = act.getSharedPreferences("save info device remember", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("save data username",username);
		editor.commit();
	}
	
	public static String getUsernameLogin(Context act){
		SharedPreferences getRemember = act.getSharedPreferences("save info device remember", 0);
		String rememberMe = getRemember.getString("save data username", "");
		return rememberMe;
	}
	
	public static void removeRememberToken(Context act){
		try {
			SharedPreferences getRemember = act.getSharedPreferences("refresh token", 0);
			SharedPreferences.Editor editorRemenber = getRemember.edit();
			// Passing null to putString removes the key, so both token getters fall back to "".
			editorRemenber.putString("access token", null);
			editorRemenber.putString("refresh token", null);
			editorRemenber.commit();
		} 
		catch (Exception e) {
			Log.e("remove accesstoken", e.toString());
		}
	}
}
