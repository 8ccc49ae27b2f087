/*
 * Shows the purchase screen for one package: a header with the package name, price and the user's
 * balance, a step indicator, then one row per store product parsed from a JSON array passed as the
 * "LIST_PACKAGE_GPLAY" argument. initView fills arrPayment in a fixed order: the header item, then
 * the step item, then the products. The adapter depends on that order, mapping position 0 to the
 * header, position 1 to the step row and every later position to a product row. Tapping a product
 * row asks the server to initialise an order and, on success, starts PayGoogleActivity with the
 * product id and the returned order data.
 */
package com.mimenix.sdk.ui.fragmentbilling;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimenix.sdk.R;
import com.mimenix.sdk.SDKSingleton;
import com.mimenix.sdk.base.FragmentBase;
import com.mimenix.sdk.callback.OnClickItemPaymentListener;
import com.mimenix.sdk.callback.OnRequestListener;
import com.mimenix.sdk.callback.VegaIDGetBalanceListener;
import com.mimenix.sdk.control.SDKHelper;
import com.mimenix.sdk.model.CardTypeObj;
import com.mimenix.sdk.model.PaywayObject;
import com.mimenix.sdk.model.SDKProductObject;
import com.mimenix.sdk.net.SDKRequest;
import com.mimenix.sdk.ui.activity.PayGoogleActivity;
import com.mimenix.sdk.util.SDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKGPlayPaymentForPackageFragment extends FragmentBase {
	private RecyclerView mRecyclerView;
	private PaymentByCardAdapter adapter;
	/**
	 * Backing list for the adapter. Index 0 must hold the header item and index 1 the step item,
	 * because getItemViewType chooses a row type by position alone.
	 */
	private List<PaywayObject> arrPayment;
	private String productID = "";
	private String productType = "";
	private String productName = "";
	private int productAmount = 0;
	private SDKProductObject product;
	private String dataListPayment;
	/**
	 * Set by the row click handler and read inside its request callback, so it holds whichever
	 * product was tapped most recently.
	 */
	private String productIDGoogle = "";
	private List<CardTypeObj> arrCardType;
	private List<String> arrCardTypeStr;

	public SDKGPlayPaymentForPackageFragment() {
		arrPayment = new ArrayList<PaywayObject>();
		arrCardType = new ArrayList<CardTypeObj>();
		arrCardTypeStr = new ArrayList<String>();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.card_package_fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered in onResume rather than initView, so the back action is set each time the
		// fragment becomes visible. It pops this fragment off the back stack.
		setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// When checkReview is 1, the back button is hidden so the user cannot leave this screen
		// that way.
		if (SDKSingleton.getInstance().checkReview == 1) {

			mAct.hideBackButton();
		} else
			mAct.showBackButton();
		if (getArguments() != null)
			dataListPayment = getArguments().getString("LIST_PACKAGE_GPLAY");
		if (SDKSingleton.getInstance().mProductObject != null) {
			product = SDKSingleton.getInstance().mProductObject;
		}
		SDKSingleton.getInstance().mProductObject = product;
		// Without a package, only a toast is shown. The RecyclerView is never set up, so the list
		// stays empty.
		if (product == null) {
			mAct.showToast("Không nhận diện được thông tin gói cước");
		} else {

			productID = product.getProductId();
			productType = product.getProductType();
			productName = product.getProductName();
			productAmount = product.getProductRequestPrice();
			// Header item. Its price string is later parsed with Integer.parseInt in
			// onBindViewHolder, so productAmount is stored here as plain digits.
			arrPayment.add(new PaywayObject(productName, productAmount + "",
					SDKSingleton.getInstance().mAccount.mTotal_Pay + ""));
			// Step-indicator item at position 1. Its mStepPayment decides which step
			// onBindViewHolder highlights.
			arrPayment.add(new PaywayObject(1));
			if (dataListPayment != null && !dataListPayment.isEmpty()) {
				try {
					JSONArray jsData = new JSONArray(dataListPayment);
					// Each JSON object becomes one product row. A missing key, or a "price_vnd"
					// that getInt cannot read, throws JSONException. That ends the loop at the
					// catch, and rows added before the bad entry are kept.
					for (int i = 0; i < jsData.length(); i++) {
						JSONObject jsObject = jsData.getJSONObject(i);
						PaywayObject coin = new PaywayObject();
						coin.mIDGoogle = jsObject.getString("id");
						coin.mProductIDGoogle = jsObject.getString("product_id");
						coin.mProductNameGoogle = jsObject.getString("product_name");
						coin.mPriceUSAGoogle = jsObject.getString("price_usa");
						coin.mPriceVNDGoogle = jsObject.getInt("price_vnd")
								+ "";
						coin.mPriceVegaGoogle = jsObject
								.getString("price_vega");
						coin.isSub = jsObject.getString("issub");
						// Each product gets its own click handler. The bound row calls it with the
						// same object, so object.mProductIDGoogle is that row's product id.
						coin.onClick = new OnClickItemPaymentListener() {
							@Override
							public void onClick(PaywayObject object) {
								productIDGoogle = object.mProductIDGoogle;
								SDKRequest.doInitGPlay(
										SDKSingleton.getInstance().mAccount.mName,
										productIDGoogle, 1,
										new OnRequestListener<String>() {

											@Override
											public void onResult(boolean isSuccess, int code,
																 String message, String data) {
												// Runs on every result, success or failure, before
												// branching.
												mAct.hideLoadingActivity();
												if (isSuccess) {
													// On success, the data returned by the server is
													// passed on as the order value for
													// PayGoogleActivity, together with the product id
													// read from the shared field.
													Intent intent = new Intent(getActivity(), PayGoogleActivity.class);
													intent.putExtra("product id recharge package", productIDGoogle);
													intent.putExtra("no order", data);
													getActivity().startActivity(intent);
												} else {
													mAct.showToast(message);
												}
											}

										});

							}
						};
						arrPayment.add(coin);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			mRecyclerView = (RecyclerView) root.findViewById(R.id.recycleView);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(
					getActivity()));
			adapter = new PaymentByCardAdapter();
			mRecyclerView.setAdapter(adapter);
		}
	}

	/**
	 * Renders arrPayment with three row types. Positions 0 and 1 are fixed to header and step, and
	 * all later positions are product rows.
	 */
	class PaymentByCardAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final int VIEW_TYPE_HEADER = 0;
		private final int VIEW_TYPE_STEP = 1;
		private final int VIEW_TYPE_GPLAY = 2;

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return VIEW_TYPE_HEADER;
			} else if (position == 1) {
				return VIEW_TYPE_STEP;
			}
			return VIEW_TYPE_GPLAY;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
														  int viewType) {

			// Stays null only for an unknown viewType. getItemViewType returns just the three
			// handled values.
			RecyclerView.ViewHolder holder = null;
			if (viewType == VIEW_TYPE_GPLAY) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_gplay_layout, parent, false);
				holder = new GPlayViewHolder(view);
			} else if (viewType == VIEW_TYPE_HEADER) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_header_payment_layout, parent, false);
				holder = new HeaderViewHolder(view);
			} else if (viewType == VIEW_TYPE_STEP) {
				View view = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_step_payment_layout, parent, false);
				holder = new StepViewHolder(view);

			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
									 final int position) {
			if (holder instanceof HeaderViewHolder) {
				final HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
				PaywayObject infoPayment = arrPayment.get(position);
				// The balance is fetched asynchronously and fills tvMyCoin later. isAdded() is
				// checked because getString needs the fragment attached, and the reply may arrive
				// after it has been detached.
				SDKHelper.getBalance(new VegaIDGetBalanceListener() {
					@Override
					public void onResult(int code, String message, int amount) {
						if (viewHolder != null && code == 0 && isAdded())
							viewHolder.tvMyCoin.setText(" " + amount + " "
									+ getString(R.string.coin));
					}
				});
				viewHolder.tvTypePay.setText(" "
						+ infoPayment.getmTypePayment());
				// The price is shown in VNĐ, followed by its coin value. The coin value uses
				// integer division by the rate_recharge resource, so the remainder is dropped:
				// with a rate of 100, 25050 shows as 250 coins.
				int amount = Integer.parseInt(infoPayment.getmPriceCoin());
				viewHolder.tvPriceCoin.setText(" "
						+ SDKUtil.doubleToStringNoDecimal(amount) + " VNĐ"
						+ " ("
						+ Integer.parseInt(infoPayment.getmPriceCoin())
						/ getResources().getInteger(R.integer.rate_recharge)
						+ getString(R.string.coin) + ")");
			} else if (holder instanceof StepViewHolder) {
				StepViewHolder viewHolder = (StepViewHolder) holder;
				PaywayObject infoPayment = arrPayment.get(position);
				// Step 0, 1 or 2 marks step 1, 2 or 3 as current and the other two as inactive.
				// Any other value leaves the images and activation state as the recycled view had
				// them.
				switch (infoPayment.mStepPayment) {
					case 0:
						setBlue(viewHolder.mImgStep1, R.drawable.step1_blue,
								viewHolder.mTvStep1);
						setWhite(viewHolder.mImgStep2, R.drawable.step2_white,
								viewHolder.mTvStep2);
						setWhite(viewHolder.mImgStep3, R.drawable.step3_white,
								viewHolder.mTvStep3);
						break;

					case 1:
						setBlue(viewHolder.mImgStep2, R.drawable.step2_blue,
								viewHolder.mTvStep2);
						setWhite(viewHolder.mImgStep1, R.drawable.step1_white,
								viewHolder.mTvStep1);
						setWhite(viewHolder.mImgStep3, R.drawable.step3_white,
								viewHolder.mTvStep3);
						break;
					case 2:
						setBlue(viewHolder.mImgStep3, R.drawable.step3_blue,
								viewHolder.mTvStep3);
						setWhite(viewHolder.mImgStep2, R.drawable.step2_white,
								viewHolder.mTvStep2);
						setWhite(viewHolder.mImgStep1, R.drawable.step1_white,
								viewHolder.mTvStep1);
						break;
					default:
						break;
				}
			} else if (holder instanceof GPlayViewHolder) {
				final PaywayObject data = arrPayment.get(position);
				// Each product row's click calls back into the handler that initView attached to
				// the same PaywayObject.
				if (data != null) {
					final GPlayViewHolder viewHolder = (GPlayViewHolder) holder;
					viewHolder.tvTitle.setText(data.mProductNameGoogle + " ("
							+ data.mPriceVNDGoogle + " VNĐ)");
					viewHolder.mOptionMenu
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									data.onClick.onClick(data);
								}
							});
				}
			}
		}

		@Override
		public int getItemCount() {
			// Counts every row, the header and step items included, so the list shows two rows
			// even when no products were parsed.
			return arrPayment == null ? 0 : arrPayment.size();
		}

		/**
		 * Sets the given step image and marks its label as activated. setWhite clears that state.
		 */
		private void setBlue(ImageView img, int imgRe, TextView tv) {
			img.setImageResource(imgRe);
			tv.setActivated(true);
		}

		private void setWhite(ImageView img, int imgRe, TextView tv) {
			img.setImageResource(imgRe);
			tv.setActivated(false);
		}
	}

	static class HeaderViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout line1, line2, line3;
		public TextView tvMyCoin, tvTypePay, tvPriceCoin;

		public HeaderViewHolder(View view) {
			super(view);
			line1 = (LinearLayout) view.findViewById(R.id.tai_khoan_co_title);
			line2 = (LinearLayout) view.findViewById(R.id.thanh_toan_cho_title);
			line3 = (LinearLayout) view.findViewById(R.id.gia_tien_title);
			tvMyCoin = (TextView) view.findViewById(R.id.tv_my_coin);
			tvTypePay = (TextView) view.findViewById(R.id.tv_type_pay);
			tvPriceCoin = (TextView) view.findViewById(R.id.tv_price_coin);
		}
	}

	static class StepViewHolder extends RecyclerView.ViewHolder {
		public ImageView mImgStep1, mImgStep2, mImgStep3;
		public TextView mTvStep1, mTvStep2, mTvStep3;

		public StepViewHolder(View view) {
			super(view);
			mImgStep1 = (ImageView) view.findViewById(R.id.step1);
			mImgStep2 = (ImageView) view.findViewById(R.id.step2);
			mImgStep3 = (ImageView) view.findViewById(R.id.step3);
			mTvStep1 = (TextView) view.findViewById(R.id.text_step1);
			mTvStep2 = (TextView) view.findViewById(R.id.text_step2);
			mTvStep3 = (TextView) view.findViewById(R.id.text_step3);
		}
	}

	class GPlayViewHolder extends RecyclerView.ViewHolder {
		public LinearLayout mOptionMenu;
		public TextView tvTitle;

		public GPlayViewHolder(View itemView) {
			super(itemView);
			tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
			mOptionMenu = (LinearLayout) itemView.findViewById(R.id.rootView);
		}
	}

}
