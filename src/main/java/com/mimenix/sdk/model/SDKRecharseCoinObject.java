/*
 * Holds Serializable recharge data: a price, a game extension string, a name and an amount, with
 * empty and 0 defaults. Accessor names do not match the fields, so pairs must be used as written.
 */
package com.mimenix.sdk.model;

import java.io.Serializable;

public class SDKRecharseCoinObject implements Serializable {

	private int productPrice = 0;

	private String mExtGame = "";
	private String mRecharseName = "";
	private int mRecharseAmount = 0;

	/**
	 * Returns productPrice; setRechargeReceiver writes the same field.
	 */
	public int getRechargeReceiver() {
		return this.productPrice;
	}

	public void setRechargeReceiver(int productPrice) {
		this.productPrice = productPrice;
	}

	public void setExtGame(String extGame) {
		this.mExtGame = extGame;
	}

	// lấy nội dung charge.
	public String getExtGame() {
		return mExtGame;
	}

	public String getRecharseName() {
		return mRecharseName;
	}

	public void setRecharseName(String recharseName) {
		this.mRecharseName = recharseName;
	}

	public int getRecharseAmount() {
		return mRecharseAmount;
	}

	/**
	 * Spelled differently from its getter getRecharseAmount, but both use mRecharseAmount.
	 */
	public void setRechargeAmout(int recharseAmount) {
		this.mRecharseAmount = recharseAmount;
	}

}
