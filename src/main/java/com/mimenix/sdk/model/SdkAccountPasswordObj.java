/*
 * Holds the same account record keys as AccountPassObj, each bound through @SerializedName, but
 * this class implements Serializable and declares its no-argument constructor. Every field is a
 * String or an int, so Java serialization can write a whole instance. Strings start empty and ints
 * start at 0, so keys absent from the JSON never leave nulls here.
 */
package com.mimenix.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SdkAccountPasswordObj implements Serializable {

    /**
     * Copied from the "password_md5" JSON key; this class never derives or compares it.
     */
    @SerializedName("password_md5")
    public String mPassMD5 = "";

    @SerializedName("accountid")
    public String mId = "";

    @SerializedName("name")
    public String mName = "";

    /**
     * Both tokens arrive as plain strings from the JSON and default to empty until set.
     */
    @SerializedName("access_token")
    public String mAccess_Token = "";

    @SerializedName("refresh_token")
    public String mRefresh_Token = "";

    @SerializedName("fullname")
    public String mFullName = "";

    @SerializedName("email")
    public String mEmail = "";

    @SerializedName("mobile")
    public String mMobile = "";

    /**
     * The raw integer sent for "sex"; 0 is what remains when the key is missing.
     */
    @SerializedName("sex")
    public int mSex = 0;// male - female

    @SerializedName("verifymobilestatus")
    public int mVerify_Mobile_Status = 0;

    @SerializedName("verifyemailstatus")
    public int mVerify_Email_Status = 0;

    @SerializedName("lastchange")
    public String mLast_Change = "";

    @SerializedName("createdate")
    public String mCreate_Date = "";

    /**
     * Pay and coin totals are ints, so JSON values that are not whole numbers for these keys
     * cannot be parsed into them.
     */
    @SerializedName("totalpay")
    public int mTotal_Pay = 0;

    @SerializedName("totalcoin")
    public int mTotal_Coin = 0;

    @SerializedName("avatar")
    public String mAvatar = "";

    @SerializedName("identity_card")
    public String mIdentity_Card = "";

    @SerializedName("identity_card_date")
    public String mIdentity_card_date = "";

    @SerializedName("identity_card_loc")
    public String mIdentity_card_loc = "";

    /**
     * A flag kept as an int, separate from the mobile and email verification statuses above.
     */
    @SerializedName("isverify")
    public int mIs_Verify = 0;

    @SerializedName("bird_day")
    public String mBirdthday = "";

    @SerializedName("address")
    public String mAddress = "";

    @SerializedName("linkaccount")
    public String mLinkAccount = "";

    @SerializedName("originalId")
    public int mOriginalId = 0;

    /**
     * Gson can build instances with this constructor, which runs the field initializers, so their
     * defaults apply to any keys missing from the JSON.
     */
    public SdkAccountPasswordObj() {
        super();
    }

}
