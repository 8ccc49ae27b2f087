/*
 * Runs one Google Play in-app purchase and confirms it with the server. onCreate reads the product
 * id and order number from the intent and creates a BillingProcessor. When billing is initialized,
 * the product is consumed and then purchased. A completed purchase is stored locally and sent with
 * its signature to SDKRequest.confirmGPlay. On success the stored data is cleared, the payment
 * listener is notified and isPayGoogleSuccess is set so that HomeActivity also closes. Billing
 * errors, an empty signature, a non-OK activity result and a finished confirmation all end in
 * finish().
 */
package com.mimenix.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.android.vending.billing.util.BillingProcessor;
import com.android.vending.billing.util.TransactionDetails;
import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.ActivityBase;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.VegaIDAccountObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.GaUtil;
import com.mimenix.sdk.util.PreferenceUtil;

import java.net.URLEncoder;

public class PayGoogleActivity extends ActivityBase implements BillingProcessor.IBillingHandler {
	public final String TAG = this.getClass().getSimpleName();
	private String ITEM_SKU = "android.test.purchased";
	private BillingProcessor bp;
	private String licensekey = "";
	private String mProductId;
	private String orderId = "";
	private VegaIDAccountObject account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		licensekey = getString(R.string.licensekey_google);
		setContentView(R.layout.activity_native_recharge_google);
		// Both extras are read without a null check, so the activity must be started with extras
		// present.
		mProductId = getIntent().getExtras().getString(
				"product id recharge package");
		orderId = getIntent().getExtras()
				.getString("no order");
		bp = new BillingProcessor(this, licensekey, this);
		account = SDKSingleton.getInstance().mAccount;
	}

	@Override
	public void onProductPurchased(String productId,
			TransactionDetails transactionDetails, String purchaseresult) {
		// The receipt is the raw purchase response and the signature is the third callback
		// argument. Both are saved through PreferenceUtil before the server call and are reset
		// only after it succeeds.
		String receipt = transactionDetails.purchaseInfo.responseData;
		String signature = purchaseresult;
		PreferenceUtil.saveDataBilling(receipt, signature);
		{
			// The order id, product id and the account's name and id are stored together; account
			// must be non-null here.
			PreferenceUtil.setOrderIDBillingGoogle(orderId, mProductId,
					account.mName, account.mId);
		}
		// An empty signature skips the server call and is reported as a failed payment.
		if (!signature.isEmpty()) {
			showLoadingActivity();
			// The one-argument URLEncoder.encode uses the platform default charset for the receipt
			// and the signature.
			SDKRequest.confirmGPlay(SDKSingleton.getInstance().mAccount.mName,
					URLEncoder.encode(receipt), URLEncoder.encode(signature), orderId,
					mProductId, new OnRequestListener<String>() {
						@Override
						public void onResult(boolean isSuccess, int dataResult,
								String errorResult, String dataString) {
							if (isSuccess) {
								PreferenceUtil.saveIntent(0, 0, null);
								PreferenceUtil.saveDataBilling("", "");
								GaUtil.getInstant(PayGoogleActivity.this)
										.sendEvent(
												"INAPP_GG",
												"SUCCESS",
												errorResult);
								if (SDKSingleton.getInstance().mPaymentListener != null) {
									SDKSingleton
											.getInstance()
											.mPaymentListener
											.onPayment(dataResult, errorResult,
													SDKHelper.VegaIDPaymentWay.GOOGLE, 0);
								}
								CommonUtils
										.paymentEvent(CommonUtils.TypePayment.GOOGLE_PAYMENT);
								finish();
								// Set after finish() so that HomeActivity's onResume closes the
								// SDK screen as well and then resets the flag.
								SDKSingleton.getInstance().isPayGoogleSuccess = true;
							} else {
								GaUtil.getInstant(PayGoogleActivity.this)
										.sendEvent("INAPP_GG",
												"ERROR", errorResult);
								Toast.makeText(PayGoogleActivity.this,
										errorResult, Toast.LENGTH_SHORT).show();
							}
							// This posted finish runs after both success and failure, so a failed
							// confirmation shows its toast and still closes the activity.
							new Handler().post(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							});
						}
					});
		} else {
			Toast.makeText(PayGoogleActivity.this,
					getString(R.string.payment_google_fail), Toast.LENGTH_SHORT)
					.show();
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	@Override
	public void onPurchaseHistoryRestored() {
		// do nothing
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		// error may be null; String.valueOf then sends the text "null" as the event label.
		GaUtil.getInstant(this).sendEvent("INAPP_GG",
				"ERROR", String.valueOf(error));
		try {
			Toast.makeText(PayGoogleActivity.this,
					getString(R.string.payment_google_fail), Toast.LENGTH_SHORT)
					.show();
			Log.e("VEGA",
					"GOOGLE-IAP:onBillingError:"
							+ ((error != null) ? error.toString()
									: " Kh\u00c3\u00b4ng x\u00c3\u00a1c \u00c4\u2018\u00e1\u00bb\u2039nh \u00c4\u2018\u00c6\u00b0\u00e1\u00bb\u00a3c l\u00e1\u00bb\u2014i"));
		} catch (Exception e) {
			Log.e("VEGA", e.toString());
		}
		// Finishing is posted to the handler's looper, so it runs after this callback returns.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onBillingInitialized() {
		// Consuming first lets a product still owned from an earlier buy be bought again. Only
		// after that is the purchase flow started for mProductId.
		bp.consumePurchase(mProductId);
		bp.loadOwnedPurchasesFromGoogle();
		Log.e(TAG, "==> product id in onBillingInitialized: " + mProductId);
		bp.purchase(this, mProductId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is offered to BillingProcessor, and a result it does not claim goes to
		// the base class. Any other result code is logged and finishes the activity.
		if (resultCode == RESULT_OK) {
			if (bp.handleActivityResult(requestCode, resultCode, data)) {

			} else {
				super.onActivityResult(requestCode, resultCode, data);

			}
		} else {

			Log.e("VEGA", "GOOGLE-IAP:onActivityResult:CANCEL");
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		// bp is null only if onCreate stopped before creating it. release runs before
		// super.onDestroy.
		if (bp != null) {
			bp.release();
		}
		super.onDestroy();
	}

}
