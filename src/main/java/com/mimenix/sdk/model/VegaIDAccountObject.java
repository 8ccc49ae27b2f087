/*
 * Holds an account profile read by Gson, using the keys of the account record classes without the
 * password hash and with an added nickname. Only the two totals have explicit initializers, so any
 * string key missing from the JSON stays null here instead of empty.
 */
package com.mimenix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class VegaIDAccountObject {

	@SerializedName("name")
	public String mName;

	/**
	 * Filled from "nickname", a key the other account classes do not map.
	 */
	@SerializedName("nickname")
	public String mNickName;

	@SerializedName("access_token")
	public String mAccess_Token;

	@SerializedName("refresh_token")
	public String mRefresh_Token;

	@SerializedName("email")
	public String mEmail;

	@SerializedName("mobile")
	public String mMobile;

	@SerializedName("verifymobilestatus")
	public int mVerify_Mobile_Status;

	@SerializedName("verifyemailstatus")
	public int mVerify_Email_Status;

	@SerializedName("lastchange")
	public String mLast_Change;

	@SerializedName("createdate")
	public String mCreate_Date;

	/**
	 * Explicitly set to 0, the same value an int field would have anyway.
	 */
	@SerializedName("totalpay")
	public int mTotal_Pay = 0;

	@SerializedName("totalcoin")
	public int mTotal_Coin = 0;

	@SerializedName("avatar")
	public String mAvatar;

	@SerializedName("bird_day")
	public String mBirdthday;

	@SerializedName("address")
	public String mAddress;

	@SerializedName("sex")
	public int mSex; // male - female

	@SerializedName("identity_card")
	public String mIdentity_Card;

	@SerializedName("identity_card_date")
	public String mIdentity_card_date;

	@SerializedName("identity_card_loc")
	public String mIdentity_card_loc;

	@SerializedName("isverify")
	public int mIs_Verify;

	@SerializedName("fullname")
	public String mFullName;

	@SerializedName("linkaccount")
	public String mLinkAccount;

	@SerializedName("originalId")
	public int mOriginalId;

	/**
	 * The account id comes last here but maps to the same "accountid" key as in the other account
	 * classes.
	 */
	@SerializedName("accountid")
	public String mId;

}
