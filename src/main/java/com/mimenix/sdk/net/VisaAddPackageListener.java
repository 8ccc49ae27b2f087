/*
 * Handles the response to visa_addpackage. On -103 it refreshes the payment-scoped token and
 * builds a VisaRefreshRetryListener from every stored field, which calls
 * SDKRequest.getVisaUrlPayment again with the same product data, visa value, account and caller.
 * Any other code reaches the caller unchanged.
 */
package com.mimenix.sdk.net;

import com.mimenix.sdk.callback.OnCallBaseListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.TypeRefreshToken;
import com.mimenix.sdk.model.VegaObject;

class VisaAddPackageListener implements OnCallBaseListener {
	/**
	 * None of these fields is read here except to build the retry listener, so they must match the
	 * first request exactly for the retry to resend the same purchase.
	 */
	private final String productId;
	private final String productType;
	private final String productName;
	private final String amount;
	private final String visa;
	private final String account;
	private final OnRequestListener listener;

	VisaAddPackageListener(OnRequestListener listener, String productId, String productType, String productName,
			String amount, String visa, String account) {
		super();
		this.listener = listener;
		this.productId = productId;
		this.productType = productType;
		this.productName = productName;
		this.amount = amount;
		this.visa = visa;
		this.account = account;
	}

	@Override
	public void onResult(boolean result, VegaObject<String> object) {
		// -103: token expired, refresh it and retry
		if(object.getCode() == -103){
			SDKRequest.refreshToken(TypeRefreshToken.VGSDK_EXP_PAYMENT, 
					new VisaRefreshRetryListener(productId, productType, productName, amount, visa, account, listener));
		}else{
			listener.onResult(result, object.getCode(), object.getMessage(), object.getData());
		}
	}

}
