/*
 * Holds a Serializable product descriptor with id, type, name, an int amount and an expiry string.
 * Strings start empty and the amount starts at 0, so the getters never return null unless a setter
 * is passed null.
 */
package com.mimenix.sdk.model;

import java.io.Serializable;

public class SDKProductObject implements Serializable {

	private String mProductId = "";
	private String mProductType = "";
	private String mProductName = "";
	/**
	 * Read and written through the "RequestPrice" accessors, so the price and the amount are the
	 * same value.
	 */
	private int mProductAmount = 0;
	private String mProductExpired = "";

	public void setProductId(String productId) {
		this.mProductId = productId;
	}

	public void setProductType(String productType) {
		this.mProductType = productType;
	}

	public void setProductName(String productName) {
		this.mProductName = productName;
	}

	/**
	 * Stores into mProductAmount; getProductRequestPrice reads it back.
	 */
	public void setProductRequestPrice(int productRequestPrice) {
		this.mProductAmount = productRequestPrice;
	}

	public String getProductId() {
		return this.mProductId;
	}

	public String getProductType() {
		return this.mProductType;
	}

	public String getProductName() {
		return this.mProductName;
	}

	public int getProductRequestPrice() {
		return this.mProductAmount;
	}

	public String getProductExpired() {
		return this.mProductExpired;
	}

	public void setProductExpired(String productExpired) {
		this.mProductExpired = productExpired;
	}

}
