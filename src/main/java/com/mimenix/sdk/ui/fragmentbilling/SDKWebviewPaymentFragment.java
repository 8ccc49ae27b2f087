/*
 * Loads a payment page in a WebView and watches its navigations for an "inapp" result link with
 * action "result_addpackage". A result link with status "0" reports success to the SDK's payment
 * listener and analytics, then finishes the activity. Any other status is logged as an error and
 * pops this fragment. Every other link is reloaded in the same WebView, and the loading indicator
 * shown for each navigation is hidden again when a page finishes.
 */
package com.mimenix.sdk.ui.fragmentbilling;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.util.CommonUtils;
import com.mimenix.sdk.util.GaUtil;

import java.net.URLDecoder;

public class SDKWebviewPaymentFragment extends FragmentBase {

	private WebView mWvPayment;
	private String mUrl, mType;
	private int mAmount = 0;
	private SDKHelper.VegaIDPaymentWay type;

	@Override
	protected int getLayoutId() {
		return R.layout.webview_payment_layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();

			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		mAct.showBackButton();
		mAct.showLoadingActivity();
		mType = getArguments().getString("phÆ°Æ¡ng thá»©c thanh toÃ¡n qua webview");
		mUrl = getArguments().getString("url payment");
		// Passed through to the payment listener as the paid amount on success. It defaults to 0
		// when the argument is absent.
		mAmount = getArguments().getInt("amount");
		mWvPayment = (WebView) root.findViewById(R.id.wvContent);
		mWvPayment.getSettings().setLoadWithOverviewMode(true);
		mWvPayment.getSettings().setJavaScriptEnabled(true);
		mWvPayment.getSettings().setUseWideViewPort(true);
		mWvPayment.getSettings().setSupportZoom(true);
		mWvPayment.getSettings().setDisplayZoomControls(true);
		mWvPayment.setWebChromeClient(new WebChromeClient());
		mWvPayment.setWebViewClient(new WebViewClient() {
			// Pages with invalid certificates are not loaded.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

				super.onReceivedSslError(view, handler, error);
				// Any certificate error cancels the load, so such pages never render.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				mAct.hideLoadingActivity();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("url receiver", url);
				Uri uri = Uri.parse(url);
				if (isAddPackageResult(uri)) {
					String urlChange = url.split("&")[2];
					String[] message = urlChange.split("=");
					Log.e("message", URLDecoder.decode(message[1]));
					// Only the exact status "0" counts as success. Every other value, including a
					// missing status, takes the error branch.
					if ("0".equals(uri.getQueryParameter("status"))) {
						GaUtil.getInstant(getActivity()).sendEvent("PAY_NOIDIA", "SUCCESS", URLDecoder.decode(message[1]));
						if (SDKSingleton.getInstance().mPaymentListener != null) {
							SDKSingleton.getInstance().mPaymentListener.onPayment(0, URLDecoder.decode(message[1]), SDKHelper.VegaIDPaymentWay.ATM, mAmount);
						}
						CommonUtils.paymentEvent(CommonUtils.TypePayment.BANK_PAYMENT);
						mAct.finish();
					} else {
						GaUtil.getInstant(getActivity()).sendEvent("PAY_NOIDIA", "ERROR", URLDecoder.decode(message[1]));
						mAct.getSupportFragmentManager().popBackStack();
					}
				} else
					view.loadUrl(url);
				// Runs after every intercepted URL. For reloaded links, onPageFinished hides the
				// indicator again.
				mAct.showLoadingActivity();
				// Returning true stops the WebView from loading the URL itself. Non-result links
				// still open because of the loadUrl call above.
				return true;
			}

		});
		mWvPayment.loadUrl(mUrl);
	}

	/**
	 * The link must be hierarchical, use the "inapp" scheme in any letter case, and have an
	 * "action" query value of exactly "result_addpackage".
	 */
	private static boolean isAddPackageResult(Uri uri) {
		return uri != null && uri.isHierarchical()
				&& "inapp".equalsIgnoreCase(uri.getScheme())
				&& "result_addpackage".equals(uri.getQueryParameter("action"));
	}
}
