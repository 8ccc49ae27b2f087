/*
 * Holds a social connection as Gson reads it: the connection type and the social account's email,
 * id and name.
 */
package com.mimenix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class SocialObject {
	
	@SerializedName("connect_type")
	public String mConnectType;
	
	@SerializedName("social_email")
	public String mSocialEmail;
	
	@SerializedName("social_id")
	public String mSocialID;
	
	@SerializedName("social_name")
	public String mSocialName;

}
