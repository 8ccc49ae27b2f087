/*
 * Builds the form-parameter maps sent with each SDK request: login, registration, profile and
 * phone changes, social linking, history, and several payment flows. Most builders join their
 * call-specific fields with '|' and pass the result to getData twice. The URL-encoded result
 * becomes the "data" entry. The raw result goes into one of three signature helpers, whose digest
 * becomes "sign". Shared values such as the client key and secret, merchant, app, partner and role
 * ids, and the stored product are read from the SDKSingleton instance at call time, so it must be
 * filled in before any builder runs. Tokens come from PreferenceUtil, and each builder returns a
 * fresh HashMap.
 */
package com.mimenix.sdk.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.util.PreferenceUtil;
import com.mimenix.sdk.util.SDKUtil;
import com.mimenix.sdk.util.VegaUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method is static and keeps no state. The builders differ in which fields go into the
 * encrypted payload, which signature helper they use, and which extra entries are sent in clear
 * text.
 */
public class SDKParams implements ConstantAPI {
	/**
	 * Unlike the other builders, this one signs the caller's raw data_encrypt rather than the
	 * getData ciphertext. For data_encrypt "x" and request_time "t", getSign receives "x|t".
	 */
	public static Map<String, String> saltParams(String data_encrypt,
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getData(data_encrypt, true));
		params.put("sign", getSign(data_encrypt + "|" + request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put("mode", "client");
		return params;
	}

	/**
	 * Reads mProductObject without a null check, so calling it before a product is stored throws
	 * NullPointerException. cardGameParams and initGPlayParams substitute an empty
	 * SDKProductObject instead.
	 */
	public static Map<String, String> bankPlusPackageParams(Context ctx,
			String saltKey, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		SDKProductObject productObject = SDKSingleton.getInstance().mProductObject;
		// The payload is id|type|name|price|wallet|price: the request price appears twice with the
		// literal "wallet" between. For id "p1", type "1", name "Gem" and price "100" it reads
		// p1|1|Gem|100|wallet|100. visaPackageParams builds the same six-field shape from its
		// arguments.
		String dataEncypt = productObject.getProductId() + "|"
				+ productObject.getProductType() + "|"
				+ productObject.getProductName() + "|"
				+ productObject.getProductRequestPrice() + "|" + "wallet|"
				+ productObject.getProductRequestPrice();
		// The signature input is the raw ciphertext, not the URL-encoded form, followed by
		// saltKey. getSignHistory then places request_time after the IP address rather than next
		// to the data.
		String signBody = getData(dataEncypt, false) + "|" + saltKey;
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("access_token", PreferenceUtil.getRememberAccessToken(ctx));
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		// The device id here comes from SDKUtil.getDeviceId, while most other builders take it
		// from VegaUtil.getDeviceId.
		params.put("DeviceId", SDKUtil.getDeviceId(ctx));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("ServerId", SDKSingleton.getInstance().mServerId);
		params.put("roleId", SDKSingleton.getInstance().mRoleId);
		params.put("roleName", SDKSingleton.getInstance().mRoleName);
		params.put("data", getData(dataEncypt, true));
		params.put("sign", getSignHistory(signBody, request_time));
		params.put("request_time", request_time);
		params.put("client_type", "G");
		params.put("player", SDKSingleton.getInstance().mPlayer);
		params.put("product_expired", productObject.getProductExpired());
		params.put("mode", "client");
		return params;
	}

	/**
	 * Produces the same entries as bankPlusPackageParams, including the "wallet" field, and has
	 * the same null requirement on mProductObject. The only difference is that it logs the plain
	 * payload first.
	 */
	public static Map<String, String> momoPackageParams(Context ctx,
			String saltKey, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		SDKProductObject productObject = SDKSingleton.getInstance().mProductObject;
		String dataEncypt = productObject.getProductId() + "|"
				+ productObject.getProductType() + "|"
				+ productObject.getProductName() + "|"
				+ productObject.getProductRequestPrice() + "|" + "wallet|"
				+ productObject.getProductRequestPrice();
		Log.e("params", dataEncypt);
		String signBody = getData(dataEncypt, false) + "|" + saltKey;
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("access_token", PreferenceUtil.getRememberAccessToken(ctx));
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("DeviceId", SDKUtil.getDeviceId(ctx));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("ServerId", SDKSingleton.getInstance().mServerId);
		params.put("roleId", SDKSingleton.getInstance().mRoleId);
		params.put("roleName", SDKSingleton.getInstance().mRoleName);
		params.put("data", getData(dataEncypt, true));
		params.put("sign", getSignHistory(signBody, request_time));
		params.put("request_time", request_time);
		params.put("client_type", "G");
		params.put("player", SDKSingleton.getInstance().mPlayer);
		params.put("product_expired", productObject.getProductExpired());
		params.put("mode", "client");
		return params;
	}

	/**
	 * Takes no Context, so the stored access token is read through the static
	 * SDKSingleton.context, which must already be set.
	 */
	public static Map<String, String> convertAccountParams(
			String externalAccount, String authKey, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getData(externalAccount + "|" + authKey, true));
		// getSign receives cipher|request_time, so the string that gets hashed is
		// CLIENT_KEY|cipher|request_time|IP|CLIENT_SECRET.
		params.put(
				"sign",
				getSign(getData(externalAccount + "|" + authKey, false) + "|"
						+ request_time));
		params.put(
				"access_token",
				PreferenceUtil
						.getRememberAccessToken(SDKSingleton.context));
		params.put("request_time", request_time);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put("mode", "client");
		return params;
	}

	/**
	 * Login-style builders sign with getSignLogin, which mixes the caller's tokenValue into the
	 * digest between the ciphertext and the IP. The token itself is not placed in the map.
	 */
	public static Map<String, String> loginParams(String account,
			String password, String tokenValue, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		Log.e("CLIENT-KEY-LOGIN", SDKSingleton.getInstance().CLIENT_KEY
				+ " | ");
		params.put("data", getData(account + "|" + password, true));
		params.put("sign", getSignLogin(getData(account + "|" + password, false), tokenValue, request_time));
		params.put("request_time", request_time);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		// Unlike the payload, the device id is sent in clear here and is not covered by the
		// signature.
		params.put("DeviceId",
				VegaUtil
						.getDeviceId(SDKSingleton.context));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		// Campaign, channel, platform and version values are copied from the singleton as they
		// are. A null field is stored as a null value, which HashMap accepts.
		params.put("Ads_CampaignId", SDKSingleton.getInstance().mCampaignId);
		params.put("Ads_ChannelId", SDKSingleton.getInstance().mChannelId);
		params.put("Platform", SDKSingleton.getInstance().mPlatform);
		params.put("IosVersion", SDKSingleton.getInstance().mIosVersion);
		params.put("mode", "client");
		return params;
	}

	/**
	 * Carries no caller data. getDataSpecial encrypts only CLIENT_KEY|IP|CLIENT_SECRET, so the
	 * request is tied to the user only by the stored access token.
	 */
	public static Map<String, String> autoLoginParams(String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getDataSpecial(true));
		params.put("sign", getSign(getDataSpecial(false) + "|" + request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("mode", "client");
		return params;
	}

	/**
	 * Uses the same payload as autoLoginParams but signs it with getSignHistory, so request_time
	 * falls after the IP instead of before it. The two signature shapes produce different digests
	 * for the same inputs.
	 */
	public static Map<String, String> balanceParams(String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getDataSpecial(true));
		params.put("sign", getSignHistory(getDataSpecial(false), request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("mode", "client");
		return params;
	}

	/**
	 * The payload is the device id alone. Unlike loginDeviceParams, no plain DeviceId entry is
	 * added.
	 */
	public static Map<String, String> registerDeviceParams(String tokenValue,
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		String deviceId = VegaUtil.getDeviceId(SDKSingleton.context);
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getData(deviceId, true));
		params.put("sign",
				getSignLogin(getData(deviceId,		false),tokenValue, request_time));
		params.put("request_time", request_time);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put("Ads_CampaignId", SDKSingleton.getInstance().mCampaignId);
		params.put("Ads_ChannelId", SDKSingleton.getInstance().mChannelId);
		params.put("Platform", SDKSingleton.getInstance().mPlatform);
		params.put("IosVersion", SDKSingleton.getInstance().mIosVersion);
		params.put("mode", "client");
		return params;
	}

	public static Map<String, String> loginDeviceParams(String tokenValue,
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		String deviceId = VegaUtil.getDeviceId(SDKSingleton.context);
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		// Appends the literal "|device" to the id, so an id "abc" is encrypted as part of
		// "abc|device". The same string is rebuilt for the signature on the next line, so both
		// must be changed together.
		params.put("data", getData(deviceId + "|device", true));
		params.put("sign", getSignLogin(getData(deviceId + "|device",	false), tokenValue, request_time));
		params.put("request_time", request_time);
		params.put("DeviceId", deviceId);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put("Ads_CampaignId", SDKSingleton.getInstance().mCampaignId);
		params.put("Ads_ChannelId", SDKSingleton.getInstance().mChannelId);
		params.put("Platform", SDKSingleton.getInstance().mPlatform);
		params.put("IosVersion", SDKSingleton.getInstance().mIosVersion);
		params.put("mode", "client");
		return params;
	}

	public static Map<String, String> registerParams(String email,
			String password, String tokenValue, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getData(email + "|" + password + "|", true));
		params.put("sign", getSignLogin(getData(email + "|" + password + "|", false), tokenValue, request_time));
		params.put("request_time", request_time);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("DeviceId",VegaUtil.getDeviceId(SDKSingleton.context));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put("Ads_CampaignId", SDKSingleton.getInstance().mCampaignId);
		params.put("Ads_ChannelId", SDKSingleton.getInstance().mChannelId);
		params.put("Platform", SDKSingleton.getInstance().mPlatform);
		params.put("IosVersion", SDKSingleton.getInstance().mIosVersion);
		params.put("mode", "client");
		return params;
	}

	/**
	 * The device id is read twice, once for data and once for sign. Both reads must return the
	 * same value, or the signed ciphertext differs from the one sent. This builder and
	 * verifyRegisterParams add no "mode" entry.
	 */
	public static Map<String, String> registerPhoneParams(String mobileNumber,
			String tokenValue, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getData(mobileNumber + "|" + VegaUtil.getDeviceId(SDKSingleton.context), true));
		params.put("sign", getSignLogin(getData(mobileNumber + "|" + VegaUtil.getDeviceId(SDKSingleton.context), false), tokenValue, request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> verifyRegisterParams(String emailPhone,
			String otp, String tokenValue, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		// A null argument becomes the text "null" through string concatenation, which still fills
		// its slot, so the field count stays at two.
		params.put("data", getData(emailPhone + "|" + otp, true));
		params.put("sign", getSignLogin(getData(emailPhone + "|" + otp, false), tokenValue, request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> socialParams(String tokenSocial,
			String typeLogin, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		// login_type is sent in clear and also placed in the signature input between the
		// ciphertext and request_time, so a changed value no longer matches the sign.
		params.put("login_type", typeLogin);
		params.put("data", getData(tokenSocial, true));
		params.put(
				"sign",
				getSign(getData(tokenSocial, false) + "|" + typeLogin + "|"
						+ request_time));

		params.put("request_time", request_time);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("DeviceId",VegaUtil.getDeviceId(SDKSingleton.context));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId",SDKSingleton.getInstance().mMerchantId);
		params.put("Ads_CampaignId", SDKSingleton.getInstance().mCampaignId);
		params.put("Ads_ChannelId", SDKSingleton.getInstance().mChannelId);
		params.put("Platform", SDKSingleton.getInstance().mPlatform);
		params.put("IosVersion", SDKSingleton.getInstance().mIosVersion);
		params.put("mode", "client");
		return params;
	}

	/**
	 * Despite its name, data_encrypt is the caller's plain value. It goes through getData like
	 * every other payload, unlike in saltParams.
	 */
	public static Map<String, String> forgotParams(String data_encrypt,
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getData(data_encrypt, true));
		params.put("sign",
				getSign(getData(data_encrypt, false) + "|" + request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> confirmForgotParams(String newPW,
			String otp, String email, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		// The field order newPW|otp|email is fixed by position and repeated in the sign line, so
		// reordering one line without the other breaks the match.
		params.put("data", getData(newPW + "|" + otp + "|" + email, true));
		params.put("sign", getSign(getData(newPW + "|" + otp + "|" + email, false) + "|" + request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> updateInfoParams(String fullName,
			String address, String birthDay, String sex, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// Four profile fields are joined positionally. An empty argument still keeps its
		// separators, so an empty address gives "A||1990|M" and the later fields do not shift.
		params.put("data", getData(fullName + "|" + address + "|" + birthDay + "|" + sex, true));
		params.put("sign", getSign(getData(fullName + "|" + address + "|" + birthDay + "|" + sex, false) + "|" + request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> addCardParams(String cardNumber,
			String issuedOn, String placeOfIssue, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// Three card fields in the order number|issuedOn|placeOfIssue. The sign line rebuilds the
		// same string and must stay in step with it.
		params.put("data", getData(cardNumber + "|" + issuedOn + "|" + placeOfIssue, true));
		params.put("sign", getSign(getData(cardNumber + "|" + issuedOn + "|" + placeOfIssue, false) + "|" + request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> changePasswordParams(String password,
			String newPassword, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// The current password comes first and the new one second. Both travel only inside the
		// encrypted payload.
		params.put("data", getData(password + "|" + newPassword, true));
		params.put("sign", getSign(getData(password + "|" + newPassword, false) + "|" + request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> updatePhoneParams(String mobileNumber,
			String identityCard, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("data", getData(mobileNumber + "|" + identityCard, true));
		params.put(
				"sign",
				getSign(getData(mobileNumber + "|" + identityCard, false) + "|"
						+ request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("mode", "client");
		return params;
	}

	public static Map<String, String> confirmPhoneParams(String newMobile,
			String codeNewMobile, String codeOldMobile, String identityCard,
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// Four fields are joined in argument order. The new-mobile code precedes the old-mobile
		// code, then the identity card follows.
		params.put("data", getData(newMobile + "|" + codeNewMobile + "|"
				+ codeOldMobile + "|" + identityCard, true));
		params.put(
				"sign",
				getSign(getData(newMobile + "|" + codeNewMobile + "|"
						+ codeOldMobile + "|" + identityCard, false) + "|"
						+ request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> cancelSocialParams(String vegaToken,
			String connectType, String socialId, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// vegaToken is a caller-supplied value inside the payload, separate from the stored
		// access_token that is sent in clear.
		params.put("data", getData(vegaToken + "|" + connectType + "|" + socialId, true));
		params.put(
				"sign",
				getSign(getData(vegaToken + "|" + connectType + "|" + socialId, false) + "|"
						+ request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> getInfoConnectSocialParams(
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// Uses the fixed getDataSpecial payload, with the caller identified through the access
		// token. Its signature layout matches autoLoginParams.
		params.put("data", getDataSpecial(true));
		params.put("sign", getSign(getDataSpecial(false)+ "|" + request_time));
		params.put("request_time", request_time);
		params.put("mode", "client");
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> connectSocialParams(String tokenSocial,
			String loginType, String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("data", getData(tokenSocial  + "|" +loginType , true));
		params.put("sign", getSign(getData(tokenSocial  + "|" +loginType , false)+ "|" + request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("mode", "client");
		return params;
	}

	/**
	 * offset and limit are turned into strings by concatenation and sent only in clear. They lie
	 * outside the signed data, which is the same fixed payload for every page; for example offset
	 * 20 and limit 10 become "20" and "10".
	 */
	public static Map<String, String> getHistory(String request_time,
			int offset, int limit) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("data", getDataSpecial(true));
		params.put("sign", getSignHistory(getDataSpecial(false), request_time));
		params.put("request_time", request_time);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("offset", offset + "");
		params.put("limit", limit + "");
		params.put("mode", "client");
		return params;
	}

	// paygate
	public static Map<String, String> listPaymentPackageParams(String request_time) {

		// Lists packages using the fixed getDataSpecial payload. Build_Number and Build_Version
		// are read from the singleton and sent unsigned.
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getDataSpecial(true));
		params.put("sign", getSignHistory(getDataSpecial(false), request_time));
		params.put("request_time", request_time);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("Build_Number", SDKSingleton.getInstance().build_number);
		params.put("Build_Version", SDKSingleton.getInstance().build_version);
		params.put("mode", "client");
		return params;
	}

	public static Map<String, String> visaPackageParams(String productId,
			String productType, String productName, String productAmount,
			String methodType, String salt, String request_time) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		// The caller supplies the product fields directly rather than reading mProductObject.
		// productAmount is written at positions four and six, around methodType.
		params.put("data", getData(productId + "|" + productType + "|"
				+ productName + "|" + productAmount + "|" + methodType + "|"
				+ productAmount, true));
		// The signature input is the raw ciphertext followed by "|salt". getSignHistory then adds
		// the IP and request_time after it.
		params.put(
				"sign",
				getSignHistory(
						getData(productId + "|" + productType + "|"
								+ productName + "|" + productAmount + "|"
								+ methodType + "|" + productAmount, false)
								+ "|" + salt, request_time));
		params.put("request_time", request_time);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("roleId", SDKSingleton.getInstance().mRoleId);
		Log.e("role id", "|" + SDKSingleton.getInstance().mRoleId);
		params.put("roleName", SDKSingleton.getInstance().mRoleName);
		params.put("ServerId", SDKSingleton.getInstance().mServerId);
		Log.e("server id", "|" + SDKSingleton.getInstance().mServerId);
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("ext_game", SDKSingleton.getInstance().mExtGame);
		Log.e("EXT_GAME", "|" + SDKSingleton.getInstance().mExtGame);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("DeviceId",
				VegaUtil.getDeviceId(SDKSingleton.context));
		params.put("mode", "client");
		return params;
	}

	// card game
	public static Map<String, String> cardGameParams(String cardCode,
			String cardType, String cardSerial, String salt,
			String requestTime) {
		Map<String, String> params = new HashMap<String, String>();
		SDKProductObject productObject = SDKSingleton.getInstance().mProductObject;
		// A missing product does not stop the request. An empty SDKProductObject is used, so
		// whatever its default getters return goes into the payload and the signature.
		if (productObject == null) {
			productObject = new SDKProductObject();
		}
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		// Eight fields in the order product id|type|name|price|cardCode|cardSerial|cardType|price.
		// The serial comes before the type, unlike the argument order, and the sign line repeats
		// the identical string.
		params.put("data", getData(productObject.getProductId() + "|"
				+ productObject.getProductType() + "|"
				+ productObject.getProductName() + "|"
				+ productObject.getProductRequestPrice() + "|" + cardCode + "|"
				+ cardSerial + "|" + cardType + "|"
				+ productObject.getProductRequestPrice(), true));
		params.put("sign", getSignHistory(getData(productObject.getProductId()
				+ "|" + productObject.getProductType() + "|"
				+ productObject.getProductName() + "|"
				+ productObject.getProductRequestPrice() + "|" + cardCode + "|"
				+ cardSerial + "|" + cardType + "|"
				+ productObject.getProductRequestPrice(), false)
				+ "|" + salt, requestTime));
		params.put("request_time", requestTime);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("roleId", SDKSingleton.getInstance().mRoleId);
		params.put("roleName", SDKSingleton.getInstance().mRoleName);
		params.put("ServerId", SDKSingleton.getInstance().mServerId);
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("ext_game", SDKSingleton.getInstance().mExtGame);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("client_type", "G");
		params.put("DeviceId",VegaUtil.getDeviceId(SDKSingleton.context));
		params.put("mode", "client");
		return params;
	}

	public static Map<String, String> getListGPlay(String requestTime) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("data", getDataSpecial(true));
		params.put("sign", getSignHistory(getDataSpecial(false), requestTime));
		params.put("request_time", requestTime);
		params.put("access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("ext_game", SDKSingleton.getInstance().mExtGame);
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("client_type", "G");
		params.put("mode", "client");
		return params;
	}

	/**
	 * The productId argument is put before the stored product's id, type, name and price, with the
	 * price repeated. Unlike the wallet payloads, there is no method field between the two prices.
	 */
	public static Map<String, String> initGPlayParams(String productId,String salt, String requestTime, int quantity) {
		Map<String, String> params = new HashMap<String, String>();
		SDKProductObject productObject = SDKSingleton.getInstance().mProductObject;
		if (productObject == null) {
			productObject = new SDKProductObject();
		}
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("data", getData(productId + "|" + productObject.getProductId()
				+ "|" + productObject.getProductType() + "|"
				+ productObject.getProductName() + "|"
				+ productObject.getProductRequestPrice() + "|"
				+ productObject.getProductRequestPrice(), true));
		// quantity is appended after the salt in the signature input and is also sent in clear.
		// For salt "s" and quantity 2, getSignHistory receives cipher|s|2 as its data.
		params.put("sign", getSignHistory(getData(productId + "|"
				+ productObject.getProductId() + "|"
				+ productObject.getProductType() + "|"
				+ productObject.getProductName() + "|"
				+ productObject.getProductRequestPrice() + "|"
				+ productObject.getProductRequestPrice(), false)
				+ "|" + salt + "|" + quantity, requestTime));
		params.put("request_time", requestTime);
		params.put("quantity", quantity + "");
		params.put("player", SDKSingleton.getInstance().mPlayer);
		params.put("roleId", SDKSingleton.getInstance().mRoleId);
		params.put("roleName", SDKSingleton.getInstance().mRoleName);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("Refcode", SDKSingleton.getInstance().mRefcode);
		params.put("DeviceId",
				VegaUtil.getDeviceId(SDKSingleton.context));
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("ServerId", SDKSingleton.getInstance().mServerId);
		params.put("Build_Version", SDKSingleton.getInstance().build_version);
		params.put("ext_game", SDKSingleton.getInstance().mExtGame);
		params.put("client_type", "G");
		params.put("Build_Number", SDKSingleton.getInstance().build_number);
		params.put("mode", "client");
		return params;
	}

	public static Map<String, String> confirmGPlayParams(String purchaseData,String purchaseSignature, String orderId, String productId,String salt, String time) {
		Map<String, String> params = new HashMap<String, String>();
		// The purchase data and its signature are stored as given. They are not encrypted,
		// URL-encoded, or covered by "sign"; only orderId|productId is.
		params.put("inapp_purchase_data", purchaseData);
		params.put("inapp_data_signature", purchaseSignature);
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("access_token",PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		params.put("data", getData(orderId + "|" + productId, true));
		params.put("sign", getSignHistory(getData(orderId + "|" + productId,false)+ "|" + salt, time));
		params.put("request_time", time);
		params.put("ext_game", SDKSingleton.getInstance().mExtGame);
		params.put("MerchanrId", SDKSingleton.getInstance().mMerchantId);
		params.put("PartnerId", SDKSingleton.getInstance().mPartnerId);
		params.put("mode", "client");
		return params;
	}

	/**
	 * Sends the stored refresh token instead of an access token and omits "mode". Its signature
	 * follows the getSign layout with request_time before the IP.
	 */
	public static Map<String, String> refreshTokenParams(String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("request_time", request_time);
		params.put("refresh_token",
				PreferenceUtil
						.getRememberRefreshToken(SDKSingleton.context));
		params.put("data", getDataSpecial(true));
		params.put("sign", getSign(getDataSpecial(false)+ "|" + request_time));
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	public static Map<String, String> changeAvatarParams(Bitmap avatarBitmap,
			String request_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mode", "client");
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("request_time", request_time);
		// The client IP is also sent in clear here. getSign reads the address again on its own
		// when building the digest.
		params.put("client_ip", VegaUtil.getLocalIpAddress());
		params.put("MerchanrId",
				SDKSingleton.getInstance().mMerchantId);
		params.put(
				"access_token",
				PreferenceUtil.getRememberAccessToken(SDKSingleton.context));
		// The avatar does not go through getData. The text from convertBitmapToString is
		// URL-encoded directly as data, and the unencoded text is signed on the next line. The
		// bitmap is converted twice, so both conversions must give identical text for the sign to
		// match.
		params.put("data",
				URLEncoder.encode(VegaUtil.convertBitmapToString(avatarBitmap)));
		params.put("sign", getSign(VegaUtil.convertBitmapToString(avatarBitmap) + "|" + request_time));
		return params;
	}

	/**
	 * Carries only identifiers and build info. It has no data, sign, request_time or token
	 * entries.
	 */
	public static Map<String, String> checkReviewParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("client_key", SDKSingleton.getInstance().CLIENT_KEY);
		params.put("AppId", SDKSingleton.getInstance().mAppId);
		params.put("MerchanrId",SDKSingleton.getInstance().mMerchantId);
		params.put("Build_Version", SDKSingleton.getInstance().build_version);
		params.put("Build_Number", SDKSingleton.getInstance().build_number);
		Log.e("info", SDKSingleton.getInstance().mAppId+" | "+SDKSingleton.getInstance().mMerchantId);
		return params;
	}

	/**
	 * Returns a new, empty, mutable map for callers that fill in their own entries.
	 */
	public static Map<String, String> Params() {
		Map<String, String> params = new HashMap<String, String>();
		return params;
	}

	/**
	 * Wraps dt as CLIENT_KEY|dt|IP|CLIENT_SECRET and passes it to VegaUtil.tripleDesEncrypt with
	 * CLIENT_SECRET as the first argument. With code true, the result is URL-encoded for use as a
	 * form value. With code false, the raw result is returned for use inside a signature. For dt
	 * "u|p" the body is K|u|p|IP|S.
	 */
	public static String getData(String dt, boolean code) {
		// The local IP is read again on every call. The data entry and the signature each take
		// their own reading, so both must return the same address.
		String body = SDKSingleton.getInstance().CLIENT_KEY
				+ "|" + dt + "|" + VegaUtil.getLocalIpAddress() + "|"
				+ SDKSingleton.getInstance().CLIENT_SECRET;
		// The one-argument URLEncoder.encode uses the platform default charset.
		return code == true ? URLEncoder.encode(VegaUtil.tripleDesEncrypt(
				SDKSingleton.getInstance().CLIENT_SECRET, body)) : VegaUtil
				.tripleDesEncrypt(SDKSingleton.getInstance().CLIENT_SECRET, body);

	}

	/**
	 * Works like getData without a payload segment, so the body is CLIENT_KEY|IP|CLIENT_SECRET.
	 * For a given key and secret, it changes only when the local IP changes.
	 */
	public static String getDataSpecial(boolean code) {
		String body = SDKSingleton.getInstance().CLIENT_KEY + "|"
				+ VegaUtil.getLocalIpAddress() + "|"
				+ SDKSingleton.getInstance().CLIENT_SECRET;
		return code == true ? URLEncoder.encode(VegaUtil.tripleDesEncrypt(
				SDKSingleton.getInstance().CLIENT_SECRET, body)) : VegaUtil
				.tripleDesEncrypt(SDKSingleton.getInstance().CLIENT_SECRET, body);

	}

	/**
	 * Returns VegaUtil.MD5 of CLIENT_KEY|dt|IP|CLIENT_SECRET. Callers put request_time inside dt,
	 * so it comes before the IP: dt "c|t" gives K|c|t|IP|S.
	 */
	public static String getSign(String dt) {
		String sign = SDKSingleton.getInstance().CLIENT_KEY
				+ "|" + dt + "|" + VegaUtil.getLocalIpAddress() + "|"
				+ SDKSingleton.getInstance().CLIENT_SECRET;
		return VegaUtil.MD5(sign);
	}

	/**
	 * Places dt after the IP: K|data|IP|dt|S. Callers pass request_time as dt and may append a
	 * salt or quantity to data, so data "c|s" with time "t" gives K|c|s|IP|t|S.
	 */
	public static String getSignHistory(String data, String dt) {
		String sign = SDKSingleton.getInstance().CLIENT_KEY
				+ "|" + data + "|" + VegaUtil.getLocalIpAddress() + "|" + dt
				+ "|" + SDKSingleton.getInstance().CLIENT_SECRET;
		return VegaUtil.MD5(sign);
	}

	/**
	 * Puts tokenValue between the data and the IP, and request_time after the IP:
	 * K|cipher|token|IP|time|S.
	 */
	public static String getSignLogin(String data_encrypt, String tokenValue,
			String request_time) {
		String sign = SDKSingleton.getInstance().CLIENT_KEY
				+ "|" + data_encrypt + "|" + tokenValue + "|" + VegaUtil.getLocalIpAddress()
				+ "|" + request_time + "|"
				+ SDKSingleton.getInstance().CLIENT_SECRET;
		return VegaUtil.MD5(sign);

	}

}
