/*
 * Holds one history entry as Gson reads it from keys such as CreatedTime, Amount and ServiceName,
 * and also lets code build one with a date and description. None of the fields has an initializer,
 * so any value not supplied stays null. The amount is kept as a String, so callers must parse it
 * before doing arithmetic.
 */
package com.mimenix.sdk.model;

import com.google.gson.annotations.SerializedName;

public class HistoryObject {

	@SerializedName("CreatedTime")
	public String date;

	@SerializedName("ServiceID")
	public String mId;

	/**
	 * The JSON "Amount" value is held as text under the name mVxu.
	 */
	@SerializedName("Amount")
	public String mVxu;

	@SerializedName("Description")
	public String mDescription;

	@SerializedName("ReferenceID")
	public String mReferenceID;

	/**
	 * Service name text from "ServiceName", separate from the numeric-looking ID in mId.
	 */
	@SerializedName("ServiceName")
	public String mService;

	@SerializedName("")
	public String mType;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getmService() {
		return mService;
	}

	public void setmService(String mService) {
		this.mService = mService;
	}

	public String getmVxu() {
		return mVxu;
	}

	public void setmVxu(String mVxu) {
		this.mVxu = mVxu;
	}

	public String getmDescription() {
		return mDescription;
	}

	public void setmDescription(String mDescription) {
		this.mDescription = mDescription;
	}

	public String getmId() {
		return mId;
	}

	public void setmId(String mId) {
		this.mId = mId;
	}

	public String getmReferenceID() {
		return mReferenceID;
	}

	public void setmReferenceID(String mReferenceID) {
		this.mReferenceID = mReferenceID;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	/**
	 * Builds an entry in code from only a date and a description; every other field stays null
	 * until its setter is called.
	 */
	public HistoryObject(String date, String description) {
		super();
		this.date = date;
		this.mDescription = description;
	}

}
