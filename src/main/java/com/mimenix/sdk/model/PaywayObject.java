/*
 * Describes a payment option that appears in several shapes, each chosen by a constructor. There
 * is a step-only form, a type with coin prices, and a name/url/type/icon form whose four fields
 * are the only ones bound to JSON keys. Store product fields and a click listener can be set
 * directly, since all fields are public and unset ones stay null.
 */
package com.mimenix.sdk.model;

import com.google.gson.annotations.SerializedName;
import com.mimenix.sdk.callback.OnClickItemPaymentListener;

import java.io.Serializable;

public class PaywayObject implements Serializable {
	/**
	 * Step number, set through the int constructor or setStepStatus; it defaults to 0.
	 */
	public int mStepPayment;
	public String mTypePayment;
	public String mPriceCoin;
	public String mMyCoin;
	public String mPriceVND;
	/**
	 * A callback reference carried alongside the data; it is not filled from JSON.
	 */
	public OnClickItemPaymentListener onClick;
	// google play
	public String mProductIDGoogle;
	public String mIDGoogle;
	public String mProductNameGoogle;
	public String mPriceUSAGoogle;
	public String mPriceVNDGoogle;
	public String mPriceVegaGoogle;
	public String isSub;

	public PaywayObject(int stepStatus) {
		mStepPayment = stepStatus;
	}

	/**
	 * Sets only the payment type and the two coin amounts; the VND price is left null, so
	 * getmPriceVND returns null for these objects.
	 */
	public PaywayObject(String typePayment, String priceCoin, String myCoin) {
		mTypePayment = typePayment;
		mPriceCoin = priceCoin;
		mMyCoin = myCoin;
	}

	public PaywayObject() {
	}

	public void setStepStatus(int stepStatus) {
		mStepPayment = stepStatus;
	}

	@SerializedName("name")
	public String mName;

	@SerializedName("url")
	public String mUrl;

	@SerializedName("type")
	public String mType;

	@SerializedName("icon")
	public String mIcon;

	/**
	 * Builds the form that mirrors the JSON keys name, url, type and icon.
	 */
	public PaywayObject(String name, String url, String type, String icon) {
		mName = name;
		mUrl = url;
		mType = type;
		mIcon = icon;
	}

	public String getmTypePayment() {
		return mTypePayment;
	}

	public String getmPriceCoin() {
		return mPriceCoin;
	}

	public String getmPriceVND() {
		return mPriceVND;
	}

	public String getmMyCoin() {
		return mMyCoin;
	}

}
